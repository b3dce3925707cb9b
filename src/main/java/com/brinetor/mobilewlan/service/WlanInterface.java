/*
 * Result callbacks for login and logoff, each taking the result bean and an error code;
 * WlanService implements both.
 */
package com.brinetor.mobilewlan.service;

import com.brinetor.mobilewlan.bean.LoginBean;
import com.brinetor.mobilewlan.bean.LogoffBean;

public interface WlanInterface {
	   public void setLoginMessage(LoginBean bean,int err);
	   public void setLogoffMessage(LogoffBean bean,int err);
}
