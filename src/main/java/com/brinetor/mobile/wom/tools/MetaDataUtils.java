/*
 * Parses server JSON replies into beans for broadband speed-up state, lottery and gift exchange,
 * call ranking and the user's plan, and fetches a month of usage detail from the network, caching
 * it in the database. The detail path shares static state: isSuc, the retry wait totals and the UI
 * listener. setUpdateUIListener must be called before getDetialData, because the failure paths
 * call mUpdateUIListener without checking it. getDetialData registers an instance with
 * ThreadMonitorTools, so a cancelled request sets isSuc through notifyControl and the next
 * response that arrives is dropped.
 */
package com.brinetor.mobile.wom.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.wom.bean.MyMealInfoBean;
import com.brinetor.mobile.wom.bean.TopRankBean;
import com.brinetor.mobile.wom.broadband.BroadStateModel;
import com.brinetor.mobile.wom.db.DBUtil;
import com.brinetor.mobile.wom.points.ConvertNowBean;
import com.brinetor.mobile.wom.points.GiftInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataUtils implements ThreadMonitorTools.ThreadInterruptNotify {
	private static final String TAG = "MetaDataUtils";

	/**
	 * Set by notifyControl when the monitored request is cancelled; getDetialDataFromNet checks it
	 * once a reply or exception arrives, skips all handling and clears it, so one cancellation
	 * suppresses exactly one result.
	 */
	private static boolean isSuc = false;// 标记
	/**
	 * Sum in seconds of every server-requested wait; it is only ever increased, so with sp=10
	 * retries start at totals 10 and 20, and the third failure reaches 30, which is not below
	 * maxTimeOut, so no further thread starts.
	 */
	private static int currTimeOut = 0;// 当前睡眠总时间
	private static int maxTimeOut = 30;// 睡眠的最大时长

	/**
	 * * 解析json数据
	 * @param jsonStr json数据
	 * @return 封装宽带提速信息
	 */
	public static BroadStateModel getBroadStateModel(String jsonStr) {
		// Null is returned when "success" is false, and also on any exception, including a missing
		// "success", which getBoolean throws on.
		BroadStateModel returnModel = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			boolean success = jsonObj.getBoolean("success");
			if (!success) {
				returnModel = null;
			} else {
				returnModel = new BroadStateModel();
				// For "tr", "maxTr" and "re", only the text before the first '#' is kept: "12#x"
				// gives "12"; a missing key gives "" through optString.
				returnModel.setTotalRemainTime(jsonObj.optString("tr").split("#")[0]);// 总剩余时间
				returnModel.setBroadStateCode(jsonObj.optInt("has"));
				String endTime = jsonObj.optString("eot");
				if (!StringUtils.isEmpty(endTime)) {
					// Drops the last three characters, so a 10-character value keeps 7; a
					// non-empty value shorter than 3 characters makes substring throw, and the
					// catch returns null.
					endTime = endTime.substring(0, endTime.length() - 3);
				}
				returnModel.setEndTime(endTime);
				returnModel.setMaxSpeedTime(jsonObj.optString("maxTr").split("#")[0]);

				returnModel.setSpeedValue(StringUtils.String2Double(jsonObj.optString("re").split("#")[0]));
				String subScr = jsonObj.optString("isRe");
				// Only "1" yields true: "0" and any other value, including a missing key (""),
				// give false.
				if ("0".equals(subScr)) {
					returnModel.setSubscribeSpeed(false);
				} else {
					returnModel.setSubscribeSpeed("1".equals(subScr) ? true : false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(TAG, "解析宽带提速出错");
			returnModel = null;
		}
		return returnModel;
	}

	/**
	 * 解析抽奖json数据
	 * @param jsonObj json数据对象
	 * @return 封装抽奖信息
	 */
	public static ConvertNowBean getConvertNowModel(JSONObject jsonObj) {
		// The bean is built before parsing; a missing "success" makes getBoolean throw and the
		// result null, while other absent keys fall back to "" or, for type, -1.
		ConvertNowBean returnModel = new ConvertNowBean();
		try {
			returnModel.setSuccess(jsonObj.getBoolean("success"));
			returnModel.setId(jsonObj.optString("id"));
			returnModel.setMsg(jsonObj.optString("msg"));
			returnModel.setName(jsonObj.optString("name"));
			returnModel.setPoins(jsonObj.optString("pts"));
			returnModel.setType(jsonObj.optInt("type", -1));
			returnModel.setRunNum(jsonObj.optString("fn"));
			returnModel.setCurrentPoints(jsonObj.optString("nowpts"));
			returnModel.setCurrentNum(jsonObj.optString("nownum"));

		} catch (JSONException e) {
			e.printStackTrace();
			returnModel = null;
		}
		return returnModel;
	}

	/**
	 * 解析兑换json数据
	 * @param jsonObj json数据对象
	 * @return 封装兑换信息
	 */
	public static GiftInfoModel getGiftInfoModel(JSONObject jsonObj) {
		GiftInfoModel returnModel = null;
		try {
			returnModel = new GiftInfoModel();

			returnModel.setSuccess(jsonObj.getBoolean("success"));
			// msg is always copied; the detail fields below are read only when success is true.
			returnModel.setMsg(jsonObj.optString("msg"));
			if (jsonObj.getBoolean("success")) {
				returnModel.setName(jsonObj.optString("name"));
				returnModel.setId(jsonObj.optString("pid"));
				returnModel.setPs(jsonObj.optString("ps"));
				returnModel.setExplain(jsonObj.optString("pd"));
				returnModel.setPointPrice(jsonObj.optString("pp"));
				returnModel.setNum(jsonObj.optInt("no", -1));

				ArrayList list = null;
				// If "img" is absent, jsonArr is null and the image list stays empty.
				JSONArray jsonArr = jsonObj.optJSONArray("img");
				list = new ArrayList();
				for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
					// A non-object element in "img" throws JSONException, and the whole result
					// becomes null.
					JSONObject jObj = jsonArr.getJSONObject(i);
					Map item = new HashMap();
					item.put("pa", jObj.optString("pa"));
					item.put("pab", jObj.optString("pab"));
					list.add(item);
				}
				returnModel.setImgList(list);
				returnModel.setObtainWay(jsonObj.optString("obt"));
				returnModel.setPhone(jsonObj.optString("ph"));
				returnModel.setCurrentState(jsonObj.optInt("st"));
				returnModel.setRunNum(jsonObj.optString("fn"));
				returnModel.setRemainTime(jsonObj.optLong("cd"));

				returnModel.setCmsg(jsonObj.optString("cmsg"));// 邮寄地址点我变灰提示信息
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			returnModel = null;
		}
		return returnModel;
	}

	/**
	 * 用解析callRank数据
	 * @param jsonObj json数据对象
	 * @return 封装用户信息
	 */
	public static TopRankBean getCallRank(JSONObject jsonObj) {

		TopRankBean returnModel = null;
		List dataList = new ArrayList();
		try {
			returnModel = new TopRankBean();
			returnModel.setSmCode(jsonObj.optString("sm"));
			returnModel.setWaitTime(jsonObj.optString("sp"));// 等待时间
			returnModel.setMsg(jsonObj.optString("msg"));
			// optBoolean defaults to false, so a reply without "success" still gives a bean,
			// marked unsuccessful, instead of null.
			returnModel.setSuccess(jsonObj.optBoolean("success", false));
			if (returnModel.isSuccess()) {
				// On success "data" is required; if it is missing, getJSONArray throws and the
				// result is null. Each entry becomes a map of mnum, time (0 when absent) and top.
				JSONArray dataArr = jsonObj.getJSONArray("data");
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject jo = dataArr.getJSONObject(i);

					Map data = new HashMap();
					data.put("mnum", jo.optString("mnum"));
					data.put("time", jo.optInt("time"));
					data.put("top", jo.optString("top"));

					dataList.add(data);
				}
				returnModel.setDataList(dataList);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			returnModel = null;
			MLog.d(TAG, "解析联络达人信息出错");
		}

		return returnModel;
	}

	/**
	 * MyMeal数据处理
	 * @param jsonObject json数据对象
	 * @return 封装我的套餐信息
	 */
	public static MyMealInfoBean getMyMealInfo(JSONObject jsonObject) {
		MyMealInfoBean returnMealInfo = null;
		try {
			returnMealInfo = new MyMealInfoBean();

			returnMealInfo.setSuccess(jsonObject.getBoolean("success"));
			// An absent key or a JSON null both yield "".
			returnMealInfo.setMsg(jsonObject.isNull("msg") ? "" : jsonObject.getString("msg"));

			if (returnMealInfo.isSuccess()) {

				// The name is wrapped in full-width parentheses, for example "张三" becomes "（张三）";
				// an absent name gives "".
				returnMealInfo.setUsername(jsonObject.isNull("nm") ? "" : "（" + jsonObject.getString("nm") + "）");

				// pe 1 gives the prepaid label, pe 2 the postpaid label, and anything else,
				// including absent, gives "".
				if (!jsonObject.isNull("pe") && jsonObject.getInt("pe") == 1) {
					returnMealInfo.setPayType("先付费");
				} else if (!jsonObject.isNull("pe") && jsonObject.getInt("pe") == 2) {
					returnMealInfo.setPayType("后付费");
				} else {
					returnMealInfo.setPayType("");
				}
				returnMealInfo.setRemainMoney(StringUtils.formatNumber(jsonObject.optDouble("pu", 0)));

				// "pg" is required; an entry with gx 1 sets the voice rule and gx 2 the data rule,
				// and a later entry with the same gx overwrites an earlier one.
				JSONArray voiceRuleArr = jsonObject.getJSONArray("pg");
				for (int i = 0; i < voiceRuleArr.length(); i++) {
					JSONObject jo = voiceRuleArr.getJSONObject(i);
					if (jo.getInt("gx") == 1) {
						returnMealInfo.setVoiceRule(jo.getString("gz"));

					}
					if (jo.getInt("gx") == 2) {
						returnMealInfo.setFlowRule(jo.getString("gz"));
					}
				}
				// 立即办理链接
				returnMealInfo.setWgz(jsonObject.optString("wgz"));

				// 优惠详情链接
				returnMealInfo.setWllb(jsonObject.optString("wllb"));

				// "vas" is required, and each of its entries must have "pn" and "pm", or the whole
				// parse fails and null is returned.
				JSONArray flowArray = jsonObject.getJSONArray("vas");

				List<Map<String, String>> flowPkgList = new ArrayList<Map<String, String>>();
				if (flowArray != null) {
					for (int i = 0; i < flowArray.length(); i++) {
						JSONObject jo = flowArray.getJSONObject(i);

						Map map = new HashMap();
						map.put("flowTitle", jo.getString("pn"));
						map.put("flowDesc", jo.getString("pm"));

						flowPkgList.add(map);
					}
				}
				returnMealInfo.setFlowPackageList(flowPkgList);
				returnMealInfo.setMyMealType(jsonObject.isNull("me") ? "未知套餐类型，详情请询10010" : jsonObject.getString("me"));

				// 语音数据
				JSONObject call = jsonObject.optJSONObject("call");
				if (call != null) {
					returnMealInfo.setTotalCallMin(call.getInt("call_tol"));
					returnMealInfo.setCalledMin(call.getInt("call_now"));
				}

				// 流量数据
				JSONObject flow = jsonObject.optJSONObject("flow");
				if (flow != null) {
					returnMealInfo.setFlowedMb(flow.getInt("flow_now"));
					returnMealInfo.setTotalFlowMb(flow.getInt("flow_tol"));
				}

				// 短信数据
				JSONObject sms = jsonObject.optJSONObject("sms");
				if (sms != null) {
					returnMealInfo.setTotalSmsNum(sms.getInt("sms_tol"));
					returnMealInfo.setSmsedNum(sms.getInt("sms_now"));
				}
				// 彩信数据
				JSONObject mss = jsonObject.optJSONObject("mss");
				if (mss != null) {
					returnMealInfo.setMmsedNum(mss.getInt("mss_now"));
					returnMealInfo.setTotalMMSNum(mss.getInt("mss_tol"));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			returnMealInfo = null;
			MLog.d(TAG, "解析我的套餐信息出错");
		}

		return returnMealInfo;
	}

	/**
	 * 拉取网络数据
	 * 
	 * @param context 上下文
	 * @param date 日期
	 * @return 详单数据集/null
	 * @throws Exception 接口调用异常
	 */
	public static List<DetialDataBean> getDetialData(Context context, String date) throws Exception {
		// A fresh instance becomes the interrupt notifier so that ThreadMonitorTools.stopThread
		// can reach notifyControl. The requested month goes from "yyyy年MM月" to "yyyyMM" and is
		// compared with the current month, read from the saved "wom_systime" or else today's date.
		ThreadMonitorTools.setmThreadInterruptNotify(new MetaDataUtils());
		date = StringUtils.convertDate(date, "yyyy年MM月", "yyyyMM");// 当前请求日期
		String currTime =
				SharedPreferencesUtil.getString(context, "wom_systime",
						StringUtils.now4Timestamp("yyyy-MM-dd", null));
		currTime = StringUtils.convertDate(currTime, "yyyy-MM-dd", "yyyyMM");// 当前系统日期，由yyyy-MM-dd转为yyyyMM
		List<DetialDataBean> detialList = getDetialDataFromNet(context, date, currTime);// 网络请求(取得的数据入库了)
		return detialList;
	}

	/**
	 * Returns the parsed list only on a first-pass success with a non-empty "data" array and isSuc
	 * false; every other path returns null. A retry runs on its own thread, and its return value
	 * is not used: its effects are the database writes and UI callbacks.
	 */
	private static List<DetialDataBean> getDetialDataFromNet(final Context context, final String date,
			final String currTime) {
		List<DetialDataBean> listAll = null;
		String username = SharedPreferencesUtil.getString(context, "username", "");
		try {
			JSONObject jsonObj = HttpConnectedTools.mobileMealDynamic(context, username, date);
			// A missing "msg" throws here and ends in the catch, which reports a network error
			// unless a cancellation is pending.
			String msg = jsonObj.getString("msg");
			MLog.d(TAG, "网络流中 isSuc : " + isSuc);
			if (!isSuc) {
				if (jsonObj.getBoolean("success")) {// 服务器返回true
					JSONArray jsonArray = jsonObj.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						listAll = new ArrayList<DetialDataBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							DetialDataBean ddb = new DetialDataBean();
							String call = json.getString("call");
							String flow = json.getString("flow");
							String sms = json.getString("sms");
							String da = json.getString("da");
							// Under org.json a JSON null reads back as the string "null"; a
							// one-digit day is padded, so "5" becomes "05", and the stored date
							// key becomes yyyyMM followed by "05".
							if (!"null".equals(da)) {
								if (da.length() == 1) {
									da = "0" + da;
								}
							}
							String dateTemp = null;
							if (!"null".equals(da)) {
								dateTemp = date + da;
							} else {
								dateTemp = date;
							}
							ddb.setCall(call);
							ddb.setFlow(flow);
							ddb.setSms(sms);
							ddb.setCdate(dateTemp);
							ddb.setPhone(username);
							if (!"null".equals(da)) {
								ddb.setDa(da + "日");
							}

							listAll.add(ddb);// 本月信息
							// Past months are stable and saved row by row. For the current month,
							// each row instead triggers a delete of that month's stored rows for
							// the user, because those figures keep changing.
							if (!date.equals(currTime)) {// 请求日期不等于当前日期，即数据代表以前月数据，存入数据
								DBUtil.saveDetialData(context, ddb);
							} else {// 请求日期等于当前日期，表示当前月份，数据是实时变化的，删除旧数据
								DBUtil.deleteDetialData(context, currTime, username);
							}
						}
						return listAll;
					}

				} else {
					String sm = jsonObj.getString("sm");
					if ("1".equals(sm)) {
						// sm "1" deletes every stored detail row for the user, not only this
						// month's.
						DBUtil.deleteDetialData(context, username);
					}
					mUpdateUIListener.updateUI(msg, false, false);
					// sp is a wait in seconds parsed with Integer.parseInt; a non-numeric value
					// throws, which goes to the catch and reports a network error.
					String sp = jsonObj.getString("sp");
					if (!TextUtils.isEmpty(sp)) {
						final int interval = Integer.parseInt(sp);
						if (interval > 0) {
							currTimeOut += interval;
							if (currTimeOut < maxTimeOut) {
								new Thread() {
									@Override
									public void run() {
										try {
											MLog.d(TAG, "开始睡眠 " + (interval * 1000) + "ms 后再次请求详单数据");
											sleep((interval * 1000));
											getDetialDataFromNet(context, date, currTime);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();
							}
						}
					}
				}
			} else {
				// A cancellation was flagged while this request was in flight, so the reply is
				// ignored and the flag is reset for the next request.
				isSuc = false;
			}
		} catch (Exception e1) {// 请求数据异常
			MLog.e(TAG, e1.getLocalizedMessage());
			if (!isSuc) {
				mUpdateUIListener.updateUI("网络连接异常，请检查您的手机是否联网", false, true);
			} else {
				isSuc = false;
			}

		}

		return null;
	}

	/**
	 * The first entry is a month ("yyyy年MM" to "yyyyMM") and the rest are days ("yyyy年MM月dd" to
	 * "yyyyMMdd"). Only the first stored row per key is kept, and keys with no rows are skipped,
	 * so the result can be shorter than dateList; an empty input gives an empty list.
	 */
	public static List<DetialDataBean> getDetialDataFromDb(Context context, List<String> dateList) {
		List<DetialDataBean> listAll = new ArrayList<DetialDataBean>();
		for (int i = 0; i < dateList.size(); i++) {
			String date = dateList.get(i);
			if (i == 0) {
				date = StringUtils.convertDate(date, "yyyy年MM", "yyyyMM");
			} else {
				date = StringUtils.convertDate(date, "yyyy年MM月dd", "yyyyMMdd");
			}
			List<DetialDataBean> list =
					DBUtil.queryDetialData(context, date,
							SharedPreferencesUtil.getString(context, "username", ""));
			if (list != null && list.size() != 0) {
				DetialDataBean ddb = list.get(0);
				listAll.add(ddb);
			}
		}
		return listAll;
	}

	public interface UpdateUIListener {
		/**
		 * Calls seen here: (msg, false, false) when the server reports failure, (text, false,
		 * true) on an exception, and ("", true, true) after a cancellation.
		 */
		public void updateUI(String msg, boolean isEmpty, boolean isNetworkError);
	}

	public static UpdateUIListener mUpdateUIListener;

	public static void setUpdateUIListener(UpdateUIListener updateUIListener) {
		mUpdateUIListener = updateUIListener;
	}

	@Override
	public void notifyControl() {
		isSuc = true;
		MLog.d(TAG, "接口中 isSuc : " + isSuc);
		ThreadMonitorTools.getSingleInstance().setSuc(false);
		mUpdateUIListener.updateUI("", true, true);
	}
}
