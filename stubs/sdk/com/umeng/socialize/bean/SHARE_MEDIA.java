// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng social SDK): the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN_CIRCLE, SINA, TENCENT, QZONE, QQ, WEIXIN
}
