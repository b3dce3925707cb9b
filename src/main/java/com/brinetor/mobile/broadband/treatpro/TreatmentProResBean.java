/*
 * Builds the order list from a response. msg takes the base class message, tip is read, and each
 * element of ols becomes an Olsbean with con, dt, os, cn and oi copied in array order.
 */
package com.brinetor.mobile.broadband.treatpro;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询受理列表响应bean
 * 
 * 
 */
public class TreatmentProResBean extends BaseResponseBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public List<Olsbean> olsbean = new ArrayList<Olsbean>();
	public String tip;
	public String msg = "";

	public TreatmentProResBean(String jsonStr)
	{
		super(jsonStr);
		msg=getMessage();
		JSONObject jsonobject =getJson();
		try
		{
			tip = jsonobject.optString("tip");
			// A missing ols array throws JSONException, which is caught below. olsbean then stays
			// empty while msg and tip stay set.
			JSONArray jaonarray = jsonobject.getJSONArray("ols");
			if (jaonarray != null)
			{
				for (int i = 0; i < jaonarray.length(); i++)
				{
					Olsbean olsb = new Olsbean();
					JSONObject j = jaonarray.getJSONObject(i);
					if (j == null)
						return;
					// Absent keys become "" through optString; sqltype and timeLog are left null
					// on these rows.
					olsb.setCon(j.optString("con"));
					olsb.setDt(j.optString("dt"));
					olsb.setOs(j.optString("os"));
					olsb.setCn(j.optString("cn"));
					olsb.setOi(j.optString("oi"));
					olsbean.add(olsb);
				}
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		

	}

	public String getTip()
	{
		return tip;
	}

	public void setTip(String tip)
	{
		this.tip = tip;
	}

}
