/*
 * Parses the detail response after the base class has read the JSON. It takes the top-level ot, os
 * and oi strings. Each object in the tis array then becomes a Treatdetailbean with con and dt,
 * appended in array order.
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
 * 查询受理详情响应bean
 * 
 * 
 */
public class TreatmentProDetailResBean extends BaseResponseBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public List<Treatdetailbean> tdbean = new ArrayList<Treatdetailbean>();
	public String oi;
	public String os;
	public String ot;
	public String msg = "";

	public TreatmentProDetailResBean(String jsonStr)
	{
		super(jsonStr);
		JSONObject json = getJson();
		try
		{
		    // optString returns an empty string rather than null when a key is absent.
		    ot = json.optString("ot");
		    os = json.optString("os");
		    oi = json.optString("oi");
			// getJSONArray throws when tis is absent or is not an array. The catch then leaves
			// tdbean empty but keeps the three strings already read.
			JSONArray jarray = json.getJSONArray("tis");
			if (jarray != null)
			{
				for (int i = 0; i < jarray.length(); i++)
				{
					// A non-object element throws here, which ends the loop with the earlier
					// entries kept.
					JSONObject j = jarray.getJSONObject(i);
					Treatdetailbean t = new Treatdetailbean();

					t.setCon(j.optString("con"));
					t.setDt(j.optString("dt"));
					tdbean.add(t);

				}
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	public String getOt()
	{
		return ot;
	}

	public void setOt(String ot)
	{
		this.ot = ot;
	}

	public String getOs()
	{
		return os;
	}

	public void setOs(String os)
	{
		this.os = os;
	}

	public String getOi()
	{
		return oi;
	}

	public void setOi(String oi)
	{
		this.oi = oi;
	}

}
