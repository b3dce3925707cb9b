/*
 * Parses a goods-detail response into scalar fields, a ManageAddress, a list of image strings from
 * gdia and a list of Sparam groups from sparam. The constructor reads the scalars with opt calls,
 * which never throw, then walks the two arrays with get calls, which can throw. Getters and
 * setters cover every field. gid, img, sn, pn, buyNum and specs are not filled by the constructor
 * and hold only what setters store.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.bean.ManageAddress;
import com.brinetor.mobile.bean.Sparam;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailResBean extends BaseResponseBean implements
		Serializable {
	private static final long serialVersionUID = 1L;
	private String gn;
	private int gid;
	private int time;
	private String dis;
	private String orderimg;
	private String countdown;
	private double oprice;
	private double price;
	private String img, intro;
	private long inven; // 库存量
	private double dc;
	private String imgdetail;
	private String sn; // 规格
	private String pn;
	private int buyNum;
	private String specs;
	/**
	 * Created up front so the constructor can write aid, name, phone and address straight into it.
	 */
	private ManageAddress address=new ManageAddress(); // 收货地址

	/**
	 * Each Sparam pairs one sn name with a String[] of pn values from a single sparam entry.
	 */
	private List<Sparam> sparams=new ArrayList<Sparam>();

	/**
	 * Strings from the gdia array, kept in response order.
	 */
	private List<String> gdias=new ArrayList<String>();

	public GoodsDetailResBean(String jsonStr) {
		super(jsonStr);
		JSONObject json = this.getJson();

		// A missing scalar key falls back to 0, to an empty string, or to NaN for doubles, instead
		// of throwing.
		try {
			gn = json.optString("gn");
			time = json.optInt("isrt");
			countdown = json.optString("rt");
			oprice = json.optDouble("pr");
			price = json.optDouble("sapr");
			intro = json.optString("git");
			inven = json.optLong("inven");
			dc = json.optDouble("dc");
			imgdetail = json.optString("giia");
			dis = json.optString("dis");
			// The delivery address fields arrive flat in the top-level object, not as a nested
			// object.
			address.aid = json.optInt("aid");
			address.name = json.optString("dn");
			address.phone = json.optString("dp");
			address.address = json.optString("daddr");
			orderimg = json.optString("goia");
			// From here on, the get calls throw on a missing or mistyped key, and the catch ends
			// parsing. The scalars above survive, but gdias or sparams may be empty or partial;
			// for example, a body without gdia leaves both lists empty.
			JSONArray array = json.getJSONArray("gdia");
			for (int i = 0; i < array.length(); i++) {
				String str = array.getString(i);
				gdias.add(str);
			}
			// The same local variable is reused for the second array; gdias is already filled by
			// this point.
			array = json.getJSONArray("sparam");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj=array.getJSONObject(i);
				Sparam p=new Sparam();
				p.setSn(obj.optString("sn"));
				// Each entry's pn must be an array. Its strings are copied into an array of the
				// same length, so ["S","M"] gives a String[2].
				JSONArray a=obj.getJSONArray("pn");
				String[] s=new String[a.length()];
				for (int j = 0; j < a.length(); j++) {
					s[j]=a.getString(j);
				}
				p.setPn(s);
				sparams.add(p);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getGn() {
		return gn;
	}

	public void setGn(String gn) {
		this.gn = gn;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getCountdown() {
		return countdown;
	}

	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}

	public double getOprice() {
		return oprice;
	}

	public void setOprice(double oprice) {
		this.oprice = oprice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImgdetail() {
		return imgdetail;
	}

	public void setImgdetail(String imgdetail) {
		this.imgdetail = imgdetail;
	}

	public long getInven() {
		return inven;
	}

	public void setInven(long inven) {
		this.inven = inven;
	}

	public double getDc() {
		return dc;
	}

	public void setDc(double dc) {
		this.dc = dc;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getDis() {
		return dis;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public String getOrderimg() {
		return orderimg;
	}

	public void setOrderimg(String orderimg) {
		this.orderimg = orderimg;
	}

	/**
	 * Returns the live list rather than a copy, so changes the caller makes show up in this bean.
	 */
	public List<Sparam> getSparams() {
		return sparams;
	}

	public void setSparams(List<Sparam> sparams) {
		this.sparams = sparams;
	}

	public List<String> getGdias() {
		return gdias;
	}

	public void setGdias(List<String> gdias) {
		this.gdias = gdias;
	}

	/**
	 * The constructor never sets this, so it stays 0 until setGid is called.
	 */
	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getSpecs() {
		return specs;
	}

	public void setSpecs(String specs) {
		this.specs = specs;
	}

	/**
	 * Returns the same ManageAddress the constructor filled; setAddress replaces it entirely.
	 */
	public ManageAddress getAddress() {
		return address;
	}

	public void setAddress(ManageAddress address) {
		this.address = address;
	}

}
