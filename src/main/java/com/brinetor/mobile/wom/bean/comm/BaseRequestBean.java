/*
 * Base for request beans. Each subclass names its endpoint path in getRequestTag and builds its
 * parameters in getParams, starting from getPubParams, which adds the shared device, network, user
 * and version fields. getPubParams reads all device and user data through the context stored by
 * setContext. A new bean starts with the encrypt flag set.
 */
package com.brinetor.mobile.wom.bean.comm;

import android.content.Context;

import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.wom.http.RequestParameters;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

public abstract class BaseRequestBean {
    /**
     * True from construction until setEncrypt changes it.
     */
    private boolean isEncrypt;

    public BaseRequestBean() {
        // 初始化为加密请求
        isEncrypt = true;

    }

    /**
     * 获取请求地址
     */
    public abstract String getRequestTag();

    public abstract RequestParameters getParams();

    /**
     * 获取公共请求参数，其中包含pc,tk等参数。<br>
     * 子类的getParams()应通过此方法创建RequestParameters。
     */
	  public RequestParameters getPubParams(){
		  RequestParameters params=new RequestParameters();
		  String mac=GetSystemInfo.getLocalMacAddress(getContext());
		  String did=MobileInfoUtils.getImei(getContext());
		    
		  int netWork=GetSystemInfo.getNetWorkType(getContext());
		  int se=MobileInfoUtils.getOperatorCode(getContext());
        String wver = AppInfo.getVersion(getContext());

        UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(getContext());
        int nw;
        // Remaps the network code before sending it: 0 stays 0, 2 becomes 1, 3 becomes 2 and 4
        // becomes 3, while 1 and any other value become -1.
        if (netWork == 0) {
            nw = 0;
        } else if (netWork == 1) {
            nw = -1;
        } else if (netWork == 2) {
            nw = 1;
        } else if (netWork == 3) {
            nw = 2;
        } else if (netWork == 4) {
            nw = 3;
        } else {
            nw = -1;
        }
        // pc and tk come from stored user info, not from fields of this bean.
        params.add("pc", userInfo.getPc()); // 平台code：1:古北，2:安徽
        params.add("tk", userInfo.getToken());
        // INV is a static field, so a change to it applies to every request built afterwards.
        params.add("inv", INV);// 流水号,无意义列表,一般为数字大小为一个字节
        params.add("mac", mac);
        params.add("did", did);
        params.add("nw", nw);// 网络标记
        // 0，未知网络
        // 1 ，wifi网络
        // 2 ，2G网络
        // 3 ，3G网络
        // 4 ，4G网络
        params.add("se", se); // 所属运营商
        // -1:未知运营商
        // 1：移动
        // 2：电信
        // 3：联通
        params.add("wver", wver);// 客户版本号
        // Every value added here goes into each subclass request, because getParams calls this
        // method first.
        params.add("ut", userInfo.getUserType());//登陆用户终端用户的类型
        return params;
    }

    public static String INV = "22";// 表明android系统

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
