/*
 * Decodes a register reply TLV by reading a 2-byte tag and a 2-byte length, then walking the
 * remaining bytes and handing each offset to CmsObjectFactory. It keeps the result,
 * default-property and instance sub-beans it recognizes. Each sub-bean's getLength decides how far
 * the cursor moves, so correct parsing depends on those lengths including the sub-bean's own
 * header. toBytes and debug return null.
 */
package com.rensalia.power.wow.server.comm.bean.register;

import com.rensalia.power.wow.server.comm.CmsObjectFactory;
import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class CMSRegisterTlv implements CommandBean {
    private short tag;
    private short length;
    private CMSRegisterResultTlv resultTlv;
    private CMSRegisterDefaultProTlv defaultProTlv;
    private CMSRegisterInstanceTlv instanceTlv;

    @Override
    public byte[] toBytes() {
        return null;
    }

    public short getT(){
        return tag;
    }

    @Override
    public CommandBean toObject(byte[] bytes) {
        // The parsed data goes into a new instance that is returned; the receiver's own fields are
        // left as they were.
        CMSRegisterTlv obj = new CMSRegisterTlv();

        int index=0;
        obj.setT(ByteUtil.getShort(bytes,index));
        index+=2;
        obj.setL(ByteUtil.getShort(bytes,index));
        index+=2;

        // The loop ends at the end of the array, on a null from the factory, or on a non-positive
        // length, so unrecognized data cannot make it spin forever. Example: if a sub-bean at
        // offset 4 reports 10, index becomes 14 and the next lookup starts there.
        while(index<bytes.length){
            CommandBean bean = CmsObjectFactory.createObject(index,bytes);
            if(bean==null)
                break;

            int beanLength = bean.getLength();
            if(beanLength <= 0)
                break;

            index = index + beanLength;//tag 2+length 2+sub length
            // Beans of any other type are stepped over without being stored, and a later bean of
            // the same type replaces an earlier one.
            if(bean instanceof CMSRegisterResultTlv){
                obj.setResultTlv((CMSRegisterResultTlv)bean);
            }
            else if(bean instanceof CMSRegisterDefaultProTlv){
                obj.setDefaultProTlv((CMSRegisterDefaultProTlv)bean);
            }
            else if(bean instanceof CMSRegisterInstanceTlv){
                obj.setInstanceTlv((CMSRegisterInstanceTlv)bean);
            }

        }
        return obj;
    }

    public void setT(short t){
        this.tag = t;
    }

    public short getL(){
        return length;
    }
    public void setL(short l){
        this.length = l;
    }

    public CMSRegisterResultTlv getResultTlv() {
        return resultTlv;
    }

    public void setResultTlv(CMSRegisterResultTlv resultTlv) {
        this.resultTlv = resultTlv;
    }

    public CMSRegisterDefaultProTlv getDefaultProTlv() {
        return defaultProTlv;
    }

    public void setDefaultProTlv(CMSRegisterDefaultProTlv defaultProTlv) {
        this.defaultProTlv = defaultProTlv;
    }

    public CMSRegisterInstanceTlv getInstanceTlv() {
        return instanceTlv;
    }

    public void setInstanceTlv(CMSRegisterInstanceTlv instanceTlv) {
        this.instanceTlv = instanceTlv;
    }

    @Override
    public String debug() {
        return null;
    }

    @Override
    public short getTag() {
        return 0;
    }

    @Override
    public short getLength() {
        // Adds the 4 header bytes to the body length. The sum is cast to short, so a body above
        // 32763 wraps to a negative value.
        return (short)(length+4);
    }
}
