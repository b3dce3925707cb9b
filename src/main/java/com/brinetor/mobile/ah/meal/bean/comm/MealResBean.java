/*
 * Parses the meal reply into balance, meal type and counters for calls, messages and data flows.
 * The static factory getMealResBean fills the bean through setters instead of the base JSON
 * constructor. Remaining money, type and the "calls", "msgs" and "flows" arrays are read only when
 * "success" is true; otherwise only success and message are set. A JSONException while reading the
 * arrays is printed, and the partly filled bean is still returned.
 */
package com.brinetor.mobile.ah.meal.bean.comm;

import android.util.Log;

import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealResBean extends BaseResponseBean implements Serializable{
	private static final long serialVersionUID = 5303950457940964379L;
	/**剩余话费*/
	private String remainMoney;
	/**套餐类型*/
	private String myMealType;
	/**国内通话*/
	private int chinaCall;
	/**
	 * Allowance paired with chinaCall. Both come from the tol and now values of calls element 0.
	 */
	private int chinaTotalCall;
	/**本地通话*/
	private int nativeCall;
	private int nativeTotalCall;
	/**手机上网通话*/
	private int visableCall;
	private int visableTotalCall;
	/**
	 * Kept in this class through the overridden isSuccess and setSuccess, which the factory uses.
	 */
	private boolean isSuccess;
	private String Msg;
	
	private List<Map<String,String>> flowList;
	
	private int smsedNum;
	
	private int totalSmsNum;
	
	private int totalMMSNum;
	
	private int mmsedNum;
	/**
	 * 解析JSON字符串
	 * @param jsonString
	 * @return 套餐信息对象
	 */
	public static MealResBean getMealResBean(String jsonString){
		JSONObject jsonObject = null;
		try {
			// If the text is not valid JSON, an empty object is used instead. optBoolean then
			// gives false, so the bean comes back with only success and message set.
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e1) {
			e1.printStackTrace();
			jsonObject = new JSONObject();
		}
		MealResBean mealBean = null;
		try {
			 mealBean = new MealResBean();
			 mealBean.setSuccess(jsonObject.optBoolean("success"));
			 // isNull is true for a missing key as well as a JSON null, so both give "" rather
			 // than the text "null".
			 mealBean.setMessage(jsonObject.isNull("msg") ? "" : jsonObject.getString("msg"));
			 if(mealBean.isSuccess()){
				// The default 0 means a missing pu is formatted as zero instead of NaN.
				mealBean.setRemainMoney(StringUtils.formatNumber(jsonObject.optDouble("pu", 0)));
				mealBean.setMyMealType(jsonObject.optString("me"));
				 // getJSONArray throws when "calls" is missing. That skips msgs and flows too,
				 // leaving every counter at 0 and flowList null.
				 JSONArray calls =  jsonObject.getJSONArray("calls");
				 for(int i = 0; i < calls.length(); i++){
					 // The index only picks which fixed element to read. At i 0 it reads element 1
					 // into the native fields, and at i 1 element 0 into the China fields. A
					 // one-element array therefore throws at i 0, and elements past index 2 are
					 // ignored.
					 if(i == 0){
						 JSONObject call = calls.getJSONObject(1);
						 mealBean.setNativeTotalCall(call.optInt("tol"));
						 mealBean.setNativeCall(call.optInt("now"));
					 }
					 if(i == 1){
						 JSONObject gcall = calls.getJSONObject(0);
						 mealBean.setChinaTotalCall(gcall.optInt("tol"));
						 mealBean.setChinaCall(gcall.optInt("now"));
					 }
					 if(i == 2){
						 JSONObject ksCall = calls.getJSONObject(2);
						 mealBean.setVisableTotalCall(ksCall.optInt("tol"));
						 mealBean.setVisableCall(ksCall.optInt("now"));
					 }
				 }
				 JSONArray msgs =  jsonObject.getJSONArray("msgs");
				 // Element 0 fills the MMS counters and element 1 the SMS counters. getInt throws
				 // when tol or now is missing or not numeric, which stops parsing before flows is
				 // read.
				 for(int i = 0; i < msgs.length(); i++){
					 if(i == 1){
						 JSONObject sms = msgs.getJSONObject(1);
						 mealBean.setTotalSmsNum(sms.getInt("tol"));
						 mealBean.setSmsedNum(sms.getInt("now"));
					 }
					 if(i == 0){
						 JSONObject mss = msgs.getJSONObject(0);
						 mealBean.setMmsedNum(mss.getInt("now"));
						 mealBean.setTotalMMSNum(mss.getInt("tol"));
					 }
				 }
				// Each flow becomes a map with tol and hflow (taken from now), both kept as
				// strings, in array order.
				JSONArray flowArr=jsonObject.getJSONArray("flows");
		        Log.d("size",""+flowArr.length());
				List<Map<String,String>> flowList=new ArrayList<Map<String,String>>();
				for(int j=0;j<flowArr.length();j++){
					JSONObject jo  = flowArr.getJSONObject(j);
					Map<String,String> map=new HashMap<String,String>();
					map.put("tol", jo.optString("tol"));
					map.put("hflow",jo.optString("now"));
					flowList.add(map);
				}
				mealBean.setFlowList(flowList);
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mealBean;
	}
	
	
	/**
	 * @return the isSuccess
	 */
	@Override
	public boolean isSuccess() {
		return isSuccess;
	}
	/**
	 * @param isSuccess the isSuccess to set
	 */
	@Override
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	/**
	 * @return the msg
	 */
	public String getMsg() {
		return Msg;
	}
	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		Msg = msg;
	}
	/**
	 * @return the remainMoney
	 */
	public String getRemainMoney() {
		return remainMoney;
	}
	/**
	 * @param remainMoney the remainMoney to set
	 */
	public void setRemainMoney(String remainMoney) {
		this.remainMoney = remainMoney;
	}
	/**
	 * @return the myMealType
	 */
	public String getMyMealType() {
		return myMealType;
	}
	/**
	 * @param myMealType the myMealType to set
	 */
	public void setMyMealType(String myMealType) {
		this.myMealType = myMealType;
	}
	/**
	 * @return the chinaCall
	 */
	public int getChinaCall() {
		return chinaCall;
	}
	/**
	 * @param chinaCall the chinaCall to set
	 */
	public void setChinaCall(int chinaCall) {
		this.chinaCall = chinaCall;
	}
	/**
	 * @return the chinaTotalCall
	 */
	public int getChinaTotalCall() {
		return chinaTotalCall;
	}
	/**
	 * @param chinaTotalCall the chinaTotalCall to set
	 */
	public void setChinaTotalCall(int chinaTotalCall) {
		this.chinaTotalCall = chinaTotalCall;
	}
	/**
	 * @return the nativeCall
	 */
	public int getNativeCall() {
		return nativeCall;
	}
	/**
	 * @param nativeCall the nativeCall to set
	 */
	public void setNativeCall(int nativeCall) {
		this.nativeCall = nativeCall;
	}
	/**
	 * @return the nativeTotalCall
	 */
	public int getNativeTotalCall() {
		return nativeTotalCall;
	}
	/**
	 * @param nativeTotalCall the nativeTotalCall to set
	 */
	public void setNativeTotalCall(int nativeTotalCall) {
		this.nativeTotalCall = nativeTotalCall;
	}
	/**
	 * @return the visableCall
	 */
	public int getVisableCall() {
		return visableCall;
	}
	/**
	 * @param visableCall the visableCall to set
	 */
	public void setVisableCall(int visableCall) {
		this.visableCall = visableCall;
	}
	/**
	 * @return the visableTotalCall
	 */
	public int getVisableTotalCall() {
		return visableTotalCall;
	}
	/**
	 * @param visableTotalCall the visableTotalCall to set
	 */
	public void setVisableTotalCall(int visableTotalCall) {
		this.visableTotalCall = visableTotalCall;
	}
	
	public List<Map<String, String>> getFlowList() {
		return flowList;
	}
	public void setFlowList(List<Map<String, String>> flowList) {
		this.flowList = flowList;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Returns the same constant as serialVersionUID.
		return 5303950457940964379L;
	}
	
	public int getSmsedNum() {
        return smsedNum;
    }


    public void setSmsedNum(int smsedNum) {
        this.smsedNum = smsedNum;
    }


    public int getTotalSmsNum() {
        return totalSmsNum;
    }


    public void setTotalSmsNum(int totalSmsNum) {
        this.totalSmsNum = totalSmsNum;
    }


    public int getTotalMMSNum() {
        return totalMMSNum;
    }


    public void setTotalMMSNum(int totalMMSNum) {
        this.totalMMSNum = totalMMSNum;
    }


    public int getMmsedNum() {
        return mmsedNum;
    }


    public void setMmsedNum(int mmsedNum) {
        this.mmsedNum = mmsedNum;
    }
}
