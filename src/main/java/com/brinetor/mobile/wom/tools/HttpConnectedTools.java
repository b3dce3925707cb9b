/*
 * Builds and sends the app's server requests and returns the replies. Most methods start a fresh
 * NameValuePair list, call everyport to append the shared device fields, then append their own
 * fields, nearly all run through des.encryptStr. They then pass the list and an endpoint path to
 * loadJson, which prefixes the base address, fetches the reply text via HttpFactory and parses it
 * into a JSONObject. A smaller group fills a RequestParameters or EpButtonHeart instead, wraps it
 * with CommunFactory.getRequestMessage, and calls HttpManager.getStringFromServer with a full URL.
 * The static des instance is the only state shared between calls.
 */
package com.brinetor.mobile.wom.tools;

import android.content.Context;
import android.os.Build;

import com.brinetor.mobile.util.AppInfo;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.net.tools.HttpFactory;
import com.brinetor.mobile.wom.net.util.HttpManager;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.service.EpButtonHeart;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网操作封装类
 * 
 */
public class HttpConnectedTools {
	/**
	 * One instance, built once when the class loads, serves every method; changing its key string
	 * changes the value of every field sent by everyport and by the list-based request methods.
	 */
	private static DESUtils des = new DESUtils("DES_KEY_PLACEHOLDER");

	/**
	 * 加载JSON数据,服务器返回的是JSON
	 * 
	 * @param uri
	 *            服务器地址后的接口路径
	 * @param params
	 *            请求参数
	 * @return 服务器返回的JSON对象
	 */
	public static JSONObject loadJson(String uri, List<NameValuePair> params) throws IOException, JSONException, NullPointerException {

		// The path is joined by plain string concatenation, so uri must start with "/" (for
		// example "/newwom/flow_flowQuery.cst"); an empty uri sends the request to the bare base
		// address.
		String serverUrl = "http://api-server.example:8080";
		serverUrl += uri;
		// Logs the full URL, and on the next logged line the raw reply, which helps match a failed
		// parse to the text that caused it.
		MLog.d("serverUrl", serverUrl);
		String result = HttpFactory.getHttp().getStringFromServer(serverUrl, params);
		MLog.d("result", result);
		// Throws JSONException when the reply text is not a single JSON object, for example an
		// HTML error page.
		JSONObject obj = new JSONObject(result);
		return obj;
	}

	/**
	 * 通用接口(每个接口都有的)
	 * 
	 * @param isweb
	 *            为 false 时把加密后的通用参数追加到 params 中
	 * @return 拼接好的通用参数查询串
	 */
	public static String everyport(Context context, List<NameValuePair> params, boolean isweb) {

		// These three device values feed every list-based request, because every such method in
		// this class calls everyport first.
		String mac = StringUtils.getLocalMacAddress(context);
		String did = StringUtils.getImei(context);
		int netWork = GetSystemInfo.getNetWorkType(context);
		// 把系统网络类型映射为服务器的网络编码
		int nw;
		if (netWork == 0) {
			nw = 0;
		} else if (netWork == 1) {
			nw = -1;
		} else if (netWork == 2) {
			nw = 1;
		} else if (netWork == 3) {
			nw = 2;
		} else if (netWork == 4) {
			nw = 3;
		} else {
			nw = -1;
		}
		// Uses the value returned by StringUtils.getmnc as se, logged unencrypted on the next line
		// together with mac, did and nw.
		String se = StringUtils.getmnc(context);

		MLog.d("port", "必传未加密数据 mac: " + mac + " did: " + did + " nw: " + nw + " se: " + se);
		// The params list is changed only when isweb is false; the returned query string is built
		// in both cases, so a true call is free of side effects on params.
		if (!isweb) {

			// Here inv is built from "7", while the query string returned at the end uses "3";
			// every caller in this class passes false and ignores the returned string, so only the
			// "7" value reaches the server from these methods.
			NameValuePair inv = new BasicNameValuePair("inv", des.encryptStr("7"));

			NameValuePair mac1 = new BasicNameValuePair("mac", des.encryptStr(mac));
			NameValuePair did1 = new BasicNameValuePair("did", des.encryptStr(did));
			// Only os and ect are added as plain constants; every other common field goes through
			// des.encryptStr.
			NameValuePair os = new BasicNameValuePair("os", "2");
			NameValuePair nw1 = new BasicNameValuePair("nw", des.encryptStr("" + nw));
			NameValuePair se1 = new BasicNameValuePair("se", des.encryptStr(se));
			NameValuePair ect = new BasicNameValuePair("ect", "1");
			// Adds the fields in a fixed order (inv, mac, did, os, nw, se, ect) ahead of anything
			// the caller appends afterwards, because callers invoke everyport before adding their
			// own fields.
			params.add(inv);
			params.add(mac1);
			params.add(did1);
			params.add(os);
			params.add(nw1);
			params.add(se1);
			params.add(ect);
		}
		// Joins the values with no URL encoding of their own, so the string can only be used as-is
		// if encryptStr output contains no "&", "=" or "+".
		return "?inv=" + des.encryptStr("3") + "&mac=" + des.encryptStr(mac) + "&did=" + des.encryptStr(did) + "&os=2&nw=" + des.encryptStr("" + nw) + "&se=" + des.encryptStr(se) + "&ect=1";

	}

	/**
	 * 心跳上报
	 */
	public static JSONObject heartbeatReported(Context context, String num, int ic, int im, int iso, String ver, String mod, String time, String token, String operate, String idcode, String ss, long cot, String wver, String wlan) throws NullPointerException, IOException, JSONException {
		// Copies every argument into one EpButtonHeart so that CommunFactory can build the request
		// from a single object; the argument order is kept unchanged so a field is easy to trace
		// to its setter.
		EpButtonHeart epb = new EpButtonHeart();
		epb.setNum(num);
		epb.setIc(ic);
		epb.setIm(im);
		epb.setIso(iso);
		epb.setVer(ver);
		epb.setMod(mod);
		epb.setTime(time);
		epb.setToken(token);
		epb.setOperate(operate);
		epb.setIdcode(idcode);
		epb.setSs(ss);
		epb.setCot(cot);
		epb.setWver(wver);
		epb.setWlan(wlan);
		// Unlike the list-based methods, this path skips everyport and des, and leaves all
		// wrapping of the fields to CommunFactory.getRequestMessage.
		RequestParameters params = CommunFactory.getRequestMessage(context, epb);
		String result = HttpManager.getStringFromServer(EpButtonHeart.URL, params, false, false);
		// Parses the reply directly, so a non-JSON reply surfaces as JSONException to the caller.
		return new JSONObject(result);
	}

	/**
	 * 登录
	 */
	public static String login(Context context, String username, String passwd, int israndom) throws IOException {
		// Fields are added in plain form here; any encoding is left to
		// CommunFactory.getRequestMessage, unlike the other login overload that calls
		// des.encryptStr field by field.
		RequestParameters requestParameters = new RequestParameters();
		requestParameters.add("pas", passwd);
		requestParameters.add("num", username);
		requestParameters.add("os_ver", Build.VERSION.RELEASE);
		// Stamps the request with the phone's current time as a 14-digit yyyyMMddHHmmss string,
		// taken at call time rather than passed in.
		requestParameters.add("phonetime", StringUtils.now4Timestamp("yyyyMMddHHmmss", null));
		// Divides by 1000L in long arithmetic and truncates, so an elapsed value of 125999 is sent
		// as "125".
		requestParameters.add("runtime", "" + AppInfo.getAppElapsedTime(context) / 1000L);
		requestParameters.add("israndom", israndom);
		requestParameters.add("wver", AppInfo.getVersion(context));
		RequestParameters params = CommunFactory.getRequestMessage(context, requestParameters);
		// This is the only call in the class that passes true as the third flag; every other
		// HttpManager call passes false, false.
		String result = HttpManager.getStringFromServer("http://api-server.example:8080/newwom/login_checkLogin.cst", params, true, false);
		// Returns the raw reply text, so the caller does its own JSON parsing.
		return result;
	}

	/**
	 * 登录
	 */
	public static JSONObject login(Context context, String pas, String num, String osVer, String runtime, int israndom, String wver) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Runs first so the common device fields sit at the front of the list, before the login
		// fields.
		everyport(context, params, false);

		NameValuePair pas_ = new BasicNameValuePair("pas", des.encryptStr(pas));
		NameValuePair num_ = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair os_ver_ = new BasicNameValuePair("os_ver", des.encryptStr(osVer));
		// The phone time is generated here rather than taken from a parameter, in the same
		// 14-digit format as the RequestParameters overload.
		NameValuePair phonetime_ = new BasicNameValuePair("phonetime", des.encryptStr(StringUtils.now4Timestamp("yyyyMMddHHmmss", null)));
		NameValuePair runtime_ = new BasicNameValuePair("runtime", des.encryptStr(runtime));
		// Ints are turned into decimal text before encoding; israndom 1 becomes "1".
		NameValuePair israndom_ = new BasicNameValuePair("israndom", des.encryptStr(israndom + ""));
		NameValuePair wver_ = new BasicNameValuePair("wver", des.encryptStr("" + wver));

		params.add(pas_);
		params.add(num_);
		params.add(os_ver_);
		params.add(phonetime_);
		params.add(runtime_);
		params.add(israndom_);
		params.add(wver_);
		// Posts to the same endpoint path as the other login overload, but through loadJson and
		// the list-based fields.
		return loadJson("/newwom/login_checkLogin.cst", params);

	}

	/**
	 * 启动主界面
	 */
	public static JSONObject main(Context context, String num, String acc, String pass) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same pattern as every list-based method: common fields first, then num, acc and pass,
		// each run through des.encryptStr.
		everyport(context, params, false);
		NameValuePair num6 = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair acc6 = new BasicNameValuePair("acc", des.encryptStr(acc));
		NameValuePair pass6 = new BasicNameValuePair("pass", des.encryptStr(pass));
		params.add(num6);
		params.add(acc6);
		params.add(pass6);
		return loadJson("/newwom/login_phoneMain.cst", params);
	}

	/**
	 * 上月套餐使用情况
	 */
	public static JSONObject packageInfo(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num2 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(num2);
		// The previous-month and current-month queries send the same fields and differ only in
		// endpoint path.
		return loadJson("/newwom/usemeal_getMealInfo.cst", params);
	}

	/**
	 * 本月套餐使用情况
	 */
	public static JSONObject packageMargin(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num3 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(num3);
		return loadJson("/newwom/usemeal_getJsonMealUseInfo.cst", params);
	}

	/**
	 * 套餐统计用量
	 */
	public static JSONObject TreeStatistics(Context context, String num, int type, int dtype, String date) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		BasicNameValuePair num7 = new BasicNameValuePair("num", des.encryptStr(num));
		// Int arguments are stringified with + "" before encoding, so type 2 and dtype 0 become
		// "2" and "0".
		BasicNameValuePair type7 = new BasicNameValuePair("type", des.encryptStr(type + ""));
		BasicNameValuePair dtype7 = new BasicNameValuePair("dtype", des.encryptStr(dtype + ""));
		BasicNameValuePair date7 = new BasicNameValuePair("date", des.encryptStr(date));
		params.add(num7);
		params.add(type7);
		params.add(dtype7);
		params.add(date7);
		return loadJson("/newwom/detail_getJsonMealUseTree.cst", params);
	}

	/**
	 * 本年度或本月度使用情况
	 */

	public static JSONObject packageDayOrMonth(Context context, String num, int type, int from) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		BasicNameValuePair num4 = new BasicNameValuePair("num", des.encryptStr(num));
		BasicNameValuePair type4 = new BasicNameValuePair("type", des.encryptStr(type + ""));
		BasicNameValuePair from4 = new BasicNameValuePair("from", des.encryptStr(from + ""));

		params.add(num4);
		params.add(type4);
		params.add(from4);
		// The path is empty, so this request goes to the bare base address with no endpoint path
		// appended.
		return loadJson("", params);
	}

	/**
	 * 话费余额
	 * 
	 */
	public static JSONObject callCredit(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num1 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(num1);
		// Takes only the phone number on top of the common fields; the reply is returned parsed
		// but unchecked.
		return loadJson("/newwom/usemeal_getCallBalance.cst", params);
	}

	/**
	 * 历史账单查询
	 */
	public static JSONObject billInquiries(Context context, String mtime, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		// Adds mtime ahead of num, which is the reverse of the parameter order.
		NameValuePair mtime5 = new BasicNameValuePair("mtime", des.encryptStr(mtime));
		NameValuePair num5 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(mtime5);
		params.add(num5);
		return loadJson("/newwom/usemeal_getJsonQueryReckoning.cst", params);
	}

	/**
	 * 查询本月上网等级
	 */

	public static JSONObject netAge(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num2 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(num2);
		return loadJson("/newwom/usemeal_getJsonNetsAgeUpgrade.cst", params);
	}

	/**
	 * 账单详情查询
	 */
	public static JSONObject detailInquiries(Context context, String num, int type, int dtype, String date, String pi) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num7 = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair type7 = new BasicNameValuePair("type", des.encryptStr(type + ""));
		NameValuePair dtype7 = new BasicNameValuePair("dtype", des.encryptStr(dtype + ""));
		NameValuePair date7 = new BasicNameValuePair("date", des.encryptStr(date));
		// Same fields as TreeStatistics plus pi, sent to the list endpoint instead of the tree
		// endpoint.
		NameValuePair pi7 = new BasicNameValuePair("pi", des.encryptStr(pi));
		params.add(num7);
		params.add(type7);
		params.add(dtype7);
		params.add(date7);
		params.add(pi7);
		return loadJson("/newwom/detail_getJsonMealUseList.cst", params);
	}

	/**
	 * 宽带测速（登录）
	 */
	public static JSONObject broadCastSpeedLogin(Context context, String acc, String pass, int sx, int sy, String num, String wver, String type, String mod, String ver) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair acc_1 = new BasicNameValuePair("acc", des.encryptStr(acc));
		NameValuePair pass_1 = new BasicNameValuePair("pass", des.encryptStr(pass));
		// Screen coordinates sx and sy are stringified ints, for example 720 becomes "720" before
		// encoding.
		NameValuePair sx_1 = new BasicNameValuePair("sx", des.encryptStr(sx + ""));
		NameValuePair sy_1 = new BasicNameValuePair("sy", des.encryptStr(sy + ""));
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair wver_1 = new BasicNameValuePair("wver", des.encryptStr(wver));
		NameValuePair type_1 = new BasicNameValuePair("type", des.encryptStr(type));
		NameValuePair mod_1 = new BasicNameValuePair("mod", des.encryptStr(mod));
		NameValuePair ver_1 = new BasicNameValuePair("ver", des.encryptStr(ver));

		params.add(acc_1);
		params.add(pass_1);
		params.add(sx_1);
		params.add(sy_1);
		params.add(num_1);
		params.add(wver_1);
		params.add(type_1);
		params.add(mod_1);
		params.add(ver_1);
		return loadJson("/newwom/bro_checkLogin.cst", params);
	}

	/**
	 * 宽带测速（申请带宽）
	 */
	public static JSONObject broadCastSpeedApply(Context context, double band, int st, String wver) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);

		// A double turns into text via Double.toString, so band 2 is sent as "2.0" and 0.5 as
		// "0.5" before encoding.
		NameValuePair band_1 = new BasicNameValuePair("band", des.encryptStr(band + ""));
		NameValuePair st_1 = new BasicNameValuePair("st", des.encryptStr(st + ""));
		NameValuePair wver_1 = new BasicNameValuePair("wver", des.encryptStr(wver));
		params.add(band_1);
		params.add(st_1);
		params.add(wver_1);
		return loadJson("/newwom/bro_applyBandSpeed.cst", params);
	}

	/**
	 * 宽带测速（停止宽带测速）
	 */
	public static JSONObject stopBroadCastSpeed(Context context, String efftime, String wver) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair efftime_1 = new BasicNameValuePair("efftime", des.encryptStr(efftime));
		NameValuePair wver_1 = new BasicNameValuePair("wver", des.encryptStr(wver));
		params.add(efftime_1);
		params.add(wver_1);
		return loadJson("/newwom/bro_stopBandSpeed.cst", params);
	}
 
 

	/**
     * 宽带测速(状态查询)
     */
    public static JSONObject broadCastSpeedStates(Context context) throws NullPointerException, IOException, JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends only the common fields; no argument beyond the context is needed.
        everyport(context, params, false);
        return loadJson("/newwom/bro_readHeartBeat.cst", params);
    }

	 
 
	/**
	 * 归属地查询
	 */
	public static JSONObject attributionInquiries(Context context, String phoneNum) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		// This endpoint takes the number under the key phoneNum rather than num.
		NameValuePair phoneNum_1 = new BasicNameValuePair("phoneNum", des.encryptStr(phoneNum));
		params.add(phoneNum_1);
		return loadJson("/newwom/usemeal_getAreaInfos.cst", params);

	}

	/**
	 * 发送随机码
	 */
	public static JSONObject sendRandomCode(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(num_1);
		return loadJson("/newwom/usemeal_getParticular.cst", params);
	}
 
	/**
	 * 营业厅地图查询
	 */
	public static JSONObject mapInquiries(Context context, String param, String flag, int radius) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair param_1 = new BasicNameValuePair("param", des.encryptStr(param));
		NameValuePair flag_1 = new BasicNameValuePair("flag", des.encryptStr(flag));
		// Radius is an int stringified before encoding, for example 1000 becomes "1000".
		NameValuePair radius_1 = new BasicNameValuePair("radius", des.encryptStr(radius + ""));
		params.add(param_1);
		params.add(flag_1);
		params.add(radius_1);
		return loadJson("/newwom/map_getBusinessHall.cst", params);
	}

	/**
	 * 营业厅详情查询
	 */
	public static JSONObject mapDetailInquiries(Context context, String id) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair id_1 = new BasicNameValuePair("id", des.encryptStr(id));
		params.add(id_1);
		return loadJson("/newwom/map_getBusinessHallInfo.cst", params);
	}


	/**
	 * 系统时间
	 */
	public static String getSysTime(Context context) throws NullPointerException, IOException, JSONException {
		RequestParameters financialQueryParams = new RequestParameters();
		// Starts from an empty RequestParameters, so the request carries only what
		// getRequestMessage adds; the reply text is returned unparsed.
		RequestParameters params = CommunFactory.getRequestMessage(context, financialQueryParams);
		String jsonStrin = HttpManager.getStringFromServer("http://api-server.example:8080/newwom/usemeal_getSysDate.cst", params, false, false);
		return jsonStrin;
	}

	/**
	 * 软件推荐
	 */
	public static JSONObject softwareRecommended(Context context, int from) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair from_1 = new BasicNameValuePair("from", des.encryptStr(from + ""));
		params.add(from_1);
		return loadJson("/newwom/bus_getSoftList.cst", params);
	}

	/**
	 * 软件推荐详情
	 * 
	 * @throws IOException
	 * @throws JSONException
	 * @throws NullPointerException
	 */
	public static JSONObject softwareRecommendedDetail(Context context, String id) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair id_1 = new BasicNameValuePair("id", des.encryptStr(id));
		params.add(id_1);
		return loadJson("/newwom/bus_getSoftInfo.cst", params);

	}

	/**
	 * 登录识别广告
	 */
	public static String loginAdvertising(Context context, int sx, int sy) throws IOException {
		RequestParameters requestParameters = new RequestParameters();
		// The int coordinates go in unencoded; the result of getRequestMessage is passed straight
		// to the HTTP call.
		requestParameters.add("sx", sx);
		requestParameters.add("sy", sy);
		String jsonStrin = HttpManager.getStringFromServer("http://api-server.example:8080/newwom/lastad_getAdInfo.cst", CommunFactory.getRequestMessage(context, requestParameters), false, false);
		return jsonStrin;
	}

	/**
	 * 根据名称或地址获取地图名称
	 */
	public static JSONObject getMapName(Context context, String param) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		// The search text is sent under the key param, as in mapInquiries.
		NameValuePair id_1 = new BasicNameValuePair("param", des.encryptStr(param));
		params.add(id_1);
		return loadJson("/newwom/map_getBusinessHallByName.cst", params);
	}

	/**
	 * 更新
	 */
	public static JSONObject hasNewVerson(Context context) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Carries only the common fields; the server works from device data alone.
		everyport(context, params, false);
		return loadJson("/newwom/login_updateVers.cst", params);
	}

	/**
	 * 流量停机保号查询
	 */
	public static JSONObject flowShutOffQuery(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair id_1 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(id_1);
		return loadJson("/newwom/flow_flowQuery.cst", params);
	}

	/**
	 * 流量停/启机保号
	 */
	public static JSONObject flowSwitch(Context context, String num, int switchFlag) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		// The switch flag is sent as plain text, unlike num, so a flag of 1 travels as "1".
		NameValuePair switch_1 = new BasicNameValuePair("switch", switchFlag + "");
		params.add(num_1);
		params.add(switch_1);
		return loadJson("/newwom/flow_flowChange.cst", params);
	}

	/**
	 * vas业务办理
	 */
	public static JSONObject vasTransaction(Context context, String num, String vasId) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		// vas_id is sent unencoded, while num goes through des.encryptStr.
		NameValuePair vas_id = new BasicNameValuePair("vas_id", vasId);
		params.add(num_1);
		params.add(vas_id);
		return loadJson("/newwom/vas_conduct.cst", params);
	}

	/**
	 * 我的套餐
	 */
	public static JSONObject myPackageQuery(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(num_1);
		return loadJson("/newwom/tPhoneMeal_myMeal.cst", params);
	}

	/**
	 * 登录奖励
	 */
	public static JSONObject loginReward(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		// The time field is generated at call time in yyyyMMddHHmmss form and then encoded.
		NameValuePair time_1 = new BasicNameValuePair("time", des.encryptStr(StringUtils.now4Timestamp("yyyyMMddHHmmss", null)));
		params.add(num_1);
		params.add(time_1);
		return loadJson("/newwom/activity_getInfo.cst", params);
	}

	/**
	 * 手机套包动态
	 */
	public static JSONObject mobileMealDynamic(Context context, String num, String date) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		// The date argument goes out under the key date, as in topCallRank.
		NameValuePair time_1 = new BasicNameValuePair("date", des.encryptStr(date));
		params.add(num_1);
		params.add(time_1);
		return loadJson("/newwom/cstwom_getPackageDynamicInfo.cst", params);
	}

	/**
	 * 查看详单大查场景
	 */
	public static JSONObject detailsSmash(Context context, String num) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(num_1);
		return loadJson("/newwom/cstwom_checkDetailSmash.cst", params);
	}

	/**
	 * Top通话排行榜
	 */
	public static JSONObject topCallRank(Context context, String num, String date) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair time_1 = new BasicNameValuePair("date", des.encryptStr(date));
		params.add(num_1);
		params.add(time_1);
		return loadJson("/newwom/cstwom_getPhoneTopInfo.cst", params);
	}

	/**
	 * 分享设置信息
	 */
	public static JSONObject shareSetInfo(Context context, String date, String num, String type, String msg) throws NullPointerException, IOException, JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		// All four fields, including the free-text msg, are run through des.encryptStr.
		NameValuePair date_1 = new BasicNameValuePair("date", des.encryptStr(date));
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair type_1 = new BasicNameValuePair("type", des.encryptStr(type));
		NameValuePair msg_1 = new BasicNameValuePair("msg", des.encryptStr(msg));
		params.add(date_1);
		params.add(num_1);
		params.add(type_1);
		params.add(msg_1);
		return loadJson("/newwom/share_setInfo.cst", params);
	}

	/**
	 * wlan热点查询
	 * 
	 * @throws Exception
	 */
	public static JSONObject searchWlanHotSpot(Context context, String lat, String lng, String num) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		// lon:经度,lat:纬度,nu:号码
		NameValuePair lng_1 = new BasicNameValuePair("lon", des.encryptStr(lng));
		// The longitude pair is built and added before the latitude pair, although lat comes first
		// in the parameter list.
		NameValuePair lat_1 = new BasicNameValuePair("lat", des.encryptStr(lat));
		NameValuePair num_1 = new BasicNameValuePair("nu", des.encryptStr(num));
		params.add(lng_1);
		params.add(lat_1);
		params.add(num_1);
		return loadJson("/newwom/wlan_getHotspot.cst", params);
	}

	/**
	 * 开通或办理wlan业务时,判断用户否适宜
	 * 
	 * @throws Exception
	 */
	public static JSONObject isOpenUpWlanBussiness(Context context, String num) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		// Only the number is added to the common fields.
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		params.add(num_1);
		return loadJson("/newwom/wlan_getUserWlanPwd.cst", params);
	}



	/**
	 * 绑定宽带新用户接口：
	 */
	public static JSONObject bindBroadBandAcc(Context context, String num, String ud, String un, String uid) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		// Re-decodes ud's bytes from the platform default charset as UTF-8 and then
		// percent-encodes it, so a space becomes "+" and each non-ASCII character becomes its
		// UTF-8 bytes as %XX, before des.encryptStr is applied; a null ud throws
		// NullPointerException.
		NameValuePair ud_1 = new BasicNameValuePair("ud", des.encryptStr(URLEncoder.encode(new String(ud.getBytes(), "utf-8"), "utf-8")));
		NameValuePair un_1 = new BasicNameValuePair("un", des.encryptStr(un));
		NameValuePair uid_1 = new BasicNameValuePair("uid", des.encryptStr(uid));
		params.add(num_1);
		params.add(ud_1);
		params.add(un_1);
		params.add(uid_1);
		return loadJson("/newwom/bro_bind.cst", params);
	}

	/**
	 * 申请开户：
	 */
	public static JSONObject newAccBroadBand(Context context, String num, String un, String ud, String pwd) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair un_1 = new BasicNameValuePair("un", des.encryptStr(un));
		// Same ud handling as bindBroadBandAcc; the fields are added in a different order (num,
		// un, ud, pwd).
		NameValuePair ud_1 = new BasicNameValuePair("ud", des.encryptStr(URLEncoder.encode(new String(ud.getBytes(), "utf-8"), "utf-8")));
		NameValuePair pwd_1 = new BasicNameValuePair("pwd", des.encryptStr(pwd));
		params.add(num_1);
		params.add(un_1);
		params.add(ud_1);
		params.add(pwd_1);
		return loadJson("/newwom/bro_dredge.cst", params);
	}

	/**
	 * 获取流量包详情
	 */
	public static JSONObject getGiftDetail(Context context, String num, String fn, String excid, String pid, int type, int tp) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair fn_1 = new BasicNameValuePair("fn", des.encryptStr(fn));
		NameValuePair excid_1 = new BasicNameValuePair("excid", des.encryptStr(excid));
		NameValuePair pid_1 = new BasicNameValuePair("pid", des.encryptStr(pid));
		// Both ints are stringified before encoding, under the separate keys type and tp.
		NameValuePair type_1 = new BasicNameValuePair("type", des.encryptStr(type + ""));
		NameValuePair tp_1 = new BasicNameValuePair("tp", des.encryptStr(tp + ""));
		params.add(num_1);
		params.add(fn_1);
		params.add(excid_1);
		params.add(pid_1);
		params.add(type_1);
		params.add(tp_1);
		return loadJson("/newwom/flows_getGiftInfo.cst", params);
	}

	/**
	 * 立刻兑换
	 */
	public static JSONObject convertGiftNow(Context context, String num, String pid, String excid, int type) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		NameValuePair pid_1 = new BasicNameValuePair("pid", des.encryptStr(pid));
		NameValuePair excid_1 = new BasicNameValuePair("excid", des.encryptStr(excid));
		// The parameter named type is sent under the key tp; getGiftDetail, by contrast, sends
		// both type and tp.
		NameValuePair type_1 = new BasicNameValuePair("tp", des.encryptStr(type + ""));
		params.add(num_1);
		params.add(pid_1);
		params.add(excid_1);
		params.add(type_1);
		return loadJson("/newwom/flows_convertNow.cst", params);
	}

	/**
	 * 获取分享信息
	 * 
	 * @param context
	 * @param num
	 *            号码
	 * @return 返回分享信息
	 * @throws IOException
	 */
	public static String getShareMsg(Context context, String num) throws IOException {
		RequestParameters requestParameters = new RequestParameters();
		// The number goes in plain, relying on CommunFactory.getRequestMessage for wrapping; the
		// reply text is returned unparsed.
		requestParameters.add("num", num);
		String shareMsg = HttpManager.getStringFromServer("http://api-server.example:8080/newwom/share_getShareMsg.cst", CommunFactory.getRequestMessage(context, requestParameters), false, false);
		return shareMsg;
	}

	/**
	 * 流量包退订
	 */
	public static JSONObject flowUnsubscribe(Context context, String num, String code) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		everyport(context, params, false);
		NameValuePair num_1 = new BasicNameValuePair("num", des.encryptStr(num));
		// The unsubscribe code is run through des.encryptStr like num.
		NameValuePair code_1 = new BasicNameValuePair("code", des.encryptStr(code));
		params.add(num_1);
		params.add(code_1);
		return loadJson("/newwom/vas_unBookFlux.cst", params);
	}
}
