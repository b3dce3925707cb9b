package com.brinetor.mobile.utility.bean.comm;

/**
 * 精彩3G的一项：类型 tp、地址 url、图片 img、是否用本地默认图 def、名称、描述、排序、需登录 lgc、跳转方式 turn
 */
public class Wonderful3G {

	private int tp;
	private String url;
	private String img;
	private boolean def;
	private String name;
	private String desc;
	private int order;
	private int lgc;
	private int turn;

	public int getTp() {
		return tp;
	}

	public void setTp(int tp) {
		this.tp = tp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public boolean isDef() {
		return def;
	}

	public void setDef(boolean def) {
		this.def = def;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getLgc() {
		return lgc;
	}

	public void setLgc(int lgc) {
		this.lgc = lgc;
	}

	public int getTurn() {
		return turn;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}
}
