/*
 * Decodes an instance-information TLV: a 4-byte header followed by a run of nested CmsModelTlv
 * records. Each record is parsed by CmsObjectFactory and collected into a list on a new instance.
 */
package com.rensalia.power.wow.server.comm.bean.register;

import com.rensalia.power.wow.server.comm.CmsObjectFactory;
import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CMSRegisterInstanceTlv
 * @Description: 实例信息
 */
public class CMSRegisterInstanceTlv implements CommandBean {
	
	private short tlvTag;
	private short tlvLength;
	/**
	 * Starts empty. addCmsModule appends to whichever list is current, including one handed to
	 * setCmsModuleTlvs.
	 */
	private List<CmsModelTlv> cmsModelTlvs = new ArrayList<CmsModelTlv>();


	@Override
	public short getTag() {
		return 0;
	}
	
	@Override
	public short getLength() {
		return (short) (tlvLength + 4);
	}

	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public CommandBean toObject(byte[] bytes) {
		CMSRegisterInstanceTlv obj = new CMSRegisterInstanceTlv();
		
		int index = 0;
		
		obj.setT(ByteUtil.getShort(bytes, index)); 		index+=2;
		obj.setL(ByteUtil.getShort(bytes, index)); 	index+=2;

		// Runs to the end of the array rather than to 4 + tlvLength, so the caller must pass only
		// this TLV's bytes. It stops at the first result that is null or not a CmsModelTlv.
		while ( index < bytes.length ){
			CommandBean bean = CmsObjectFactory.createObject(index, bytes);
			if ( bean instanceof CmsModelTlv){
				int beanLength = bean.getLength();
				// A length of zero or less would leave index unchanged and loop forever, so
				// parsing stops there.
				if ( beanLength <= 0 )
					break;
				// Each record advances the index by its own getLength. For example, records of 10
				// and 12 bytes start at 4 and 14.
				index += beanLength;
				obj.addCmsModule((CmsModelTlv)bean);
			}else
				break;
		}
		
		return obj;
	}

	public short getT() {
		return tlvTag;
	}

	public void setT(short tlvTag) {
		this.tlvTag = tlvTag;
	}

	public short getL() {
		return tlvLength;
	}

	public void setL(short tlvLength) {
		this.tlvLength = tlvLength;
	}

	public List<CmsModelTlv> getCmsModelTlvs() {
		return cmsModelTlvs;
	}

	public void setCmsModuleTlvs(List<CmsModelTlv> cmsModelTlvs) {
		this.cmsModelTlvs = cmsModelTlvs;
	}

	public void addCmsModule(CmsModelTlv obj){
		this.cmsModelTlvs.add(obj);
	}

	@Override
	public String debug() {
		return null;
	}
}
