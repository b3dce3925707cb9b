/*
 * Drives the portal login and logoff over HTTP and holds what the replies returned. doLogin
 * fetches a fixed page, reads LoginURL from the redirect reply, appends the query parameters for
 * the city, requests that URL and parses the answer into logoffUrl, message type, response code
 * and user IP. doLogout requests logoffUrl and parses message type, response code and date. City
 * "ah" selects different parameter names and reply tags in both steps. The fields are plain
 * mutable state read afterwards through the getters, so they show only the latest call's results.
 */
package com.brinetor.mobilewlan.util;

import com.brinetor.mobile.utils.MLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WlanUtil {
	// 用户账号
	private String telnum = "";
	// 用户密码
	private String passwd = "";

	private String city = "";

	private String loginUrl;

	private String logoffUrl;

	private String mssageType;

	private String repCode;

	private String userIp;

	private String date;

	/**
	 * telnum must not be null, since it is trimmed; passwd and city are kept as given.
	 */
	public WlanUtil(String telnum, String passwd, String city) throws NullPointerException {
		super();
		this.telnum = telnum.trim();
		this.passwd = passwd;
		this.city = city;
	}

	public WlanUtil() {
	}

	/**
	 * 组装登录地址
	 * @param loginURL
	 * @return
	 */
	private String createLoginURL(String loginURL) {
		// Starts the query with '?', so the LoginURL must carry none. telnum and city go in
		// unencoded and only the password is URL-encoded. For example, base L and city X give
		// L?localarea=X&...&password=<encoded>&button=yes.
		loginURL += "?localarea=" + city;
		loginURL += "&localneedauthid=yes";
		loginURL += "&roamneedauthid=no";
		loginURL += "&allownumber=186%2C156%2C130%2C133%2C131%2C132%2C185";
		loginURL += "&basname=null";
		loginURL += "&username=" + telnum;
		loginURL += "&useropenaddress=" + city;
		loginURL += "&password=" + encodePasswd();
		loginURL += "&button=yes";
		return loginURL;
	}

	/**
	 * 组装 ah 地区的登录地址
	 * @param loginURL
	 * @return
	 */
	private String createAhLoginURL(String loginURL) {
		// Same order as createLoginURL, but with mixed-case names and passwordType in place of
		// button.
		loginURL += "?localArea=" + city;
		loginURL += "&localNeedAuthId=yes";
		loginURL += "&roamNeedAuthID=no";
		loginURL += "&allowNumber=186%2C156%2C130%2C133%2C131%2C132%2C185";
		loginURL += "&basname=null";
		loginURL += "&username=" + telnum;
		loginURL += "&userOpenAddress=" + city;
		loginURL += "&password=" + encodePasswd();
		loginURL += "&passwordType=6";
		return loginURL;
	}

	/**
	 * 组装 ah 地区的注销地址
	 * @param loginOffURL
	 * @return
	 */
	private String createAhLoginOffURL(String loginOffURL) {
		// Also opens the query with '?', so it expects a logoff URL without one.
		loginOffURL += "?showtime=no";
		loginOffURL += "&tipflag=no";
		loginOffURL += "&localArea=" + city;
		loginOffURL += "&openAddress=" + city;
		loginOffURL += "&loginTip=no";
		return loginOffURL;
	}

	/**
	 * 隐藏地址中的密码，用于写日志
	 * @param url
	 * @return
	 */
	private String maskPassword(String url) {
		// Matches the exact encoded text the builders appended, so password "a b" is found as
		// "a+b". With no password the URL comes back unchanged.
		if (url == null || passwd == null || passwd.length() == 0) {
			return url;
		}
		return url.replace("&password=" + encodePasswd(), "&password=***");
	}

	private String encodePasswd() {
		try {
			// String.valueOf turns a null password into the text "null" instead of failing.
			return URLEncoder.encode(String.valueOf(passwd), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return passwd;
		}
	}

	/**
	 * 解析授权信息
	 * @param auth
	 * @throws ParserConfigurationException
	 * @throws SAXException 
	 * @throws IOException 
	 */
	private void parseAuthInfo(String auth) throws ParserConfigurationException, SAXException, IOException {
		ReplyReader authReader = new ReplyReader(auth);
		// A tag missing from the reply leaves its field null rather than throwing.
		logoffUrl = authReader.getFriestTagValue("LogoffURL");
		mssageType = authReader.getFriestTagValue("MessageType");
		repCode = authReader.getFriestTagValue("ResponseCode");
		userIp = authReader.getFriestTagValue("UserIP");
	}

	/**
	 * 解析 ah 地区的授权信息
	 * @param auth
	 * @throws ParserConfigurationException
	 * @throws SAXException 
	 * @throws IOException 
	 */
	private void parseAhAuthInfo(String auth) throws ParserConfigurationException, SAXException, IOException {
		ReplyReader authReader = new ReplyReader(auth); 
		logoffUrl = authReader.getFriestTagValue("LogoffURL");
		repCode = authReader.getFriestTagValue("ResponseCode");
		// MessageType is not read from the ah reply, so a fixed value is used, and the user IP
		// comes from useronline_id.
		mssageType = "120";
		userIp = authReader.getFriestTagValue("useronline_id");
	}

	/**
	 * 登入
	 * 
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws URISyntaxException
	 */
	public void doLogin() throws IOException, SAXException, ParserConfigurationException, URISyntaxException {
		String url = "http://www.bing.com";
		// 打开请求地址
		String redeirect = HttpConnUtil.get(url);
		MLog.writeFileToSD( city + "\u91cd\u5b9a\u5411===>:" + redeirect);
		LogPool.getInstance().log("\u91cd\u5b9a\u5411\u6210\u529f:");
		LogPool.getInstance().log(redeirect);
		// 获取重定向的loginURL
		loginUrl = new ReplyReader(redeirect).getFriestTagValue("LoginURL");
		LogPool.getInstance().log("LoginURL(1)\uff1a"+loginUrl); 

		// An absent or empty LoginURL is reported as SAXException, which WlanLogin maps to error
		// 2.
		if ((loginUrl == null) || (loginUrl.equals(""))) {
			throw new SAXException("LoginURL="+loginUrl);
		}
		// 根据地市，组装loginurl
		if ("ah".equals(city)) { 
			loginUrl = createAhLoginURL(loginUrl);
		} else {
			loginUrl = createLoginURL(loginUrl);
		}

		// Logged only in masked form, because the built URL carries the encoded password.
		MLog.writeFileToSD( "loginUrl===>:" + maskPassword(loginUrl) );
		LogPool.getInstance().log("LoginURL(2)\uff1a"+maskPassword(loginUrl)); 

		// 按照拼装好的url，发送请求
		String auth = HttpConnUtil.get(loginUrl);
		MLog.writeFileToSD( "\u6388\u6743auth===>:" + auth);
		LogPool.getInstance().log("\u8bf7\u6c42\u6210\u529f:");
		LogPool.getInstance().log(auth);

		MLog.e("xml2", auth); 

		// Parsed with the same city switch used to build the URL.
		if ("ah".equals(city)) {
			parseAhAuthInfo(auth);
		} else {
			parseAuthInfo(auth);

		}

		MLog.writeFileToSD(  "logoffUrl:" + logoffUrl + ",mssageType:" + mssageType + ",repCode" + repCode + ",userIp" + userIp);
	
		LogPool.getInstance().log("\u8bf7\u6c42\u53cd\u9988:");
		LogPool.getInstance().log("LogoffURL\uff1a"+logoffUrl); 
		LogPool.getInstance().log("MessageType\uff1a"+mssageType); 
		LogPool.getInstance().log("ResponseCode\uff1a"+repCode); 
		LogPool.getInstance().log("UserIP\uff1a"+userIp); 
	}

	/**
	 * 注销
	 * 
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws URISyntaxException
	 */
	public void doLogout() throws IOException, SAXException, ParserConfigurationException, URISyntaxException {
		// 按地市组装url参数
		if ("ah".equals(city)) { 
			// Other cities request the logoff URL exactly as stored.
			logoffUrl = createAhLoginOffURL(logoffUrl);
		}

		MLog.writeFileToSD( "\u6ce8\u9500logoffUrl===>:" + logoffUrl);
		// 请求取消授权
		String logoff = HttpConnUtil.get(logoffUrl);

		LogPool.getInstance().log("\u767b\u51fa\u6210\u529f:");
		LogPool.getInstance().log(logoff);
 
		// The logoff reply must be XML too. LogoffURL is not read from it, so logoffUrl keeps the
		// value just requested, including any ah parameters.
		ReplyReader logoffReader = new ReplyReader(logoff);
		mssageType = logoffReader.getFriestTagValue("MessageType");
		repCode = logoffReader.getFriestTagValue("ResponseCode"); 
		date = logoffReader.getFriestTagValue("Date");
		
		LogPool.getInstance().log("\u767b\u51fa\u53cd\u9988:");
		LogPool.getInstance().log("MessageType\uff1a"+mssageType); 
		LogPool.getInstance().log("ResponseCode\uff1a"+repCode); 
		LogPool.getInstance().log("Date\uff1a"+date); 
	}

	public void destroy() {
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getLogoffUrl() {
		return logoffUrl;
	}

	public void setLogoffUrl(String logoffUrl) {
		this.logoffUrl = logoffUrl;
	}

	public String getMssageType() {
		return mssageType;
	}

	public void setMssageType(String mssageType) {
		this.mssageType = mssageType;
	}

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
