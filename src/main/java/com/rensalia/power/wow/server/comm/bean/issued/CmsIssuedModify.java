package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CmsObjectFactory;
import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器下发修改包含多个API
 * 
 * <pre>
 * TOTAL[LLL]
 * 	VALUE[LLL]
 * 	FTP[LLL]
 * 	PING[LLL]
 * 	HTTP[LLL]
 * </pre>
 * 
 */
public class CmsIssuedModify implements CommandBean {
	// TAG
	private short t;
	// Length
	private short l;
	// CmsIssued Modify Value
	private List<CmsIssuedModifyValue> modifyValues = new ArrayList<CmsIssuedModifyValue>();
	// CmsIssued Modify FTP
	private CmsIssuedModifyFtp modifyFtp;
	// CmsIssued Modify Ping
	private CmsIssuedModifyPing modifyPing;
	// CmsIssued Modify HTTP
	private CmsIssuedModifyHttp modifyHttp;

	@Override
	public short getTag() {
		return 0;
	}

	/**
	 * Adds 4 for the 2-byte tag and 2-byte length header.
	 */
	@Override
	public short getLength() {
		return (short) (this.l + 4);
	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	/**
	 * Parses a container whose body is a run of child TLVs. It reads the 4-byte header, then hands
	 * each following offset to the factory until the buffer ends.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		int currLen = 0;
		CmsIssuedModify obj = new CmsIssuedModify();
		// TLV ---1
		obj.setT(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// TLV ---2
		obj.setL(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// The loop is bounded by the whole buffer length, not by l. Any bytes after this container
		// in the same buffer are also read as children.
		while (currLen < bytes.length) {
			CommandBean cb = CmsObjectFactory.createObject(currLen, bytes);
			// A null child or one with length 0 or less stops the loop. Otherwise currLen would
			// not move forward and the loop would never end.
			if (cb != null && cb.getLength() > 0) {
				// The offset moves forward before the type check. Child types not listed below are
				// skipped over rather than ending the parse.
				currLen += cb.getLength();

				if (cb instanceof CmsIssuedModifyValue) {
					// VALUE children add up in a list, in wire order.
					obj.addModifyValues((CmsIssuedModifyValue) cb);
				} else if (cb instanceof CmsIssuedModifyFtp) {
					// Only one FTP, HTTP or PING child is kept. A later one of the same kind
					// replaces the earlier one.
					obj.setModifyFtp((CmsIssuedModifyFtp) cb);
				} else if (cb instanceof CmsIssuedModifyHttp) {
					obj.setModifyHttp((CmsIssuedModifyHttp) cb);
				} else if (cb instanceof CmsIssuedModifyPing) {
					obj.setModifyPing((CmsIssuedModifyPing) cb);
				}
			} else {
				break;
			}
		}

		return obj;
	}

	@Override
	public String debug() {
		return null;
	}

	/**
	 * @return the t
	 */
	public short getT() {
		return t;
	}

	/**
	 * @param t
	 *            the t to set
	 */
	public void setT(short t) {
		this.t = t;
	}

	/**
	 * @return the l
	 */
	public short getL() {
		return l;
	}

	/**
	 * @return the modifyValues
	 */
	public List<CmsIssuedModifyValue> getModifyValues() {
		return modifyValues;
	}

	/**
	 * @param modifyValues
	 *            the modifyValues to set
	 */
	public void setModifyValues(List<CmsIssuedModifyValue> modifyValues) {
		this.modifyValues = modifyValues;
	}

	/**
	 * @return the modifyFtp
	 */
	public CmsIssuedModifyFtp getModifyFtp() {
		return modifyFtp;
	}

	/**
	 * @param modifyFtp
	 *            the modifyFtp to set
	 */
	public void setModifyFtp(CmsIssuedModifyFtp modifyFtp) {
		this.modifyFtp = modifyFtp;
	}

	/**
	 * @return the modifyPing
	 */
	public CmsIssuedModifyPing getModifyPing() {
		return modifyPing;
	}

	/**
	 * @param modifyPing
	 *            the modifyPing to set
	 */
	public void setModifyPing(CmsIssuedModifyPing modifyPing) {
		this.modifyPing = modifyPing;
	}

	/**
	 * @return the modifyHttp
	 */
	public CmsIssuedModifyHttp getModifyHttp() {
		return modifyHttp;
	}

	/**
	 * @param modifyHttp
	 *            the modifyHttp to set
	 */
	public void setModifyHttp(CmsIssuedModifyHttp modifyHttp) {
		this.modifyHttp = modifyHttp;
	}

	/**
	 * @param l
	 *            the l to set
	 */
	public void setL(short l) {
		this.l = l;
	}

	/**
	 * Appends to the list that starts empty at construction, unless setModifyValues has swapped in
	 * another list.
	 */
	public void addModifyValues(CmsIssuedModifyValue cb) {
		this.modifyValues.add(cb);
	}
}
