// Stand-in for com.umeng.share.bean.ShareContent (the app's Umeng share module, not in the
// first commit): what is shared, and to which platform.
package com.umeng.share.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareContent {

	private SHARE_MEDIA way;
	private int type;
	private String content;
	private String imgUrl;
	private String jumpUrl;

	public SHARE_MEDIA getWay() {
		return way;
	}

	public void setWay(SHARE_MEDIA way) {
		this.way = way;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
}
