/*
 * Turns a bill list reply into BillInfoBean rows. The base class parses the string, and the
 * constructor walks the "p" array and copies month, first-month flag and amount into one row per
 * element. A missing "p" leaves the list empty rather than null.
 */
package com.brinetor.mobile.ah.meal.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillResBean extends BaseResponseBean{

	/**
	 * The initializer runs after super(json) and before the parsing loop, so the list exists when
	 * rows are added.
	 */
	private List<BillInfoBean> list = new ArrayList<BillInfoBean>();



	public BillResBean(String json) {
		super(json);
		try {
			JSONArray p = getJson().optJSONArray("p");
			if(p != null){
				JSONObject o;
				for (int i = 0; i < p.length(); i++) {
					// getJSONObject throws when an element is not an object. That ends the loop at
					// the catch, keeping the rows already added and logging the error.
					o = p.getJSONObject(i);
					BillInfoBean bean = new BillInfoBean();
					bean.setFn(o.optString("fn"));
					// A missing or non-numeric "in" becomes 0 through optInt, and missing strings
					// become "".
					bean.setIn(o.optInt("in"));
					bean.setOb(o.optString("ob"));
					getList().add(bean);
				}
			}
		} catch (JSONException e) {
			Log.e(BaseResponseBean.class.getSimpleName(), e.getLocalizedMessage(), e);
		}
	}
	
	public List<BillInfoBean> getList() {
		return list;
	}

	public void setList(List<BillInfoBean> list) {
		this.list = list;
	}


	/**
	 * A non-static inner class, so each row keeps a reference to its enclosing BillResBean and
	 * needs an instance to be created.
	 */
	public class BillInfoBean{
		/**
			月份	
		 */
		private String fn;
		/**
			是否首月返回值
		 */
		private int in;
		/**
			金额
		 */
		private String ob;
		public String getFn() {
			return fn;
		}
		public void setFn(String fn) {
			this.fn = fn;
		}
		public int getIn() {
			return in;
		}
		public void setIn(int in) {
			this.in = in;
		}
		public String getOb() {
			return ob;
		}
		public void setOb(String ob) {
			this.ob = ob;
		}
		
	}
}
