/*
 * Request for ad data: getRequestTag gives a fixed path, and getParams adds the screen size sx and
 * sy to the parameters from getPubParams.
 */
package com.brinetor.mobile.wom.module.gdt;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class AdOpenReqBean extends BaseRequestBean {

    public int sx;//屏幕X轴的物理像素值
    public int sy;//屏幕Y轴的物理像素值

    @Override
    public String getRequestTag() {
        return "/unify/getad_getAdInfo.cst";
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        // sx and sy are public ints, so they are sent as 0 unless the caller sets them first.
        params.add("sx", sx);
        params.add("sy", sy);
        return params;
    }
}
