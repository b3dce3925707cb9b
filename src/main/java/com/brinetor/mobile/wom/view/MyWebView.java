/*
 * A WebView subclass that enables JavaScript, DOM storage, databases, file access and an app cache
 * kept under the app's cache directory. Every load overload first registers an empty interface
 * object named "_VideoEnabledWebView", once per view. JsObject carries the @JavascriptInterface
 * methods a page can call: device and user info as strings, toasts, finishing the host activity,
 * starting StepService, reading screen metrics, opening business pages, composing an SMS and
 * sharing. JsObject is not registered here; callers get it from getJsObject and must register it
 * themselves. Several methods cast the context to Activity, so the view is expected to live in
 * one.
 */
package com.brinetor.mobile.wom.view;

import obvilor.ObviLorHandlingActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.brinetor.mobile.business.BusinessAndRechargeActivity;
import com.brinetor.mobile.entertainment.VideoEnabledWebChromeClient;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.module.pedometer.StepService;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class MyWebView extends WebView {
	/**
	 * Makes the first load call register the interface and later calls skip it.
	 */
	private boolean addedJavascriptInterface=false;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings websetting = this.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setDomStorageEnabled(true);
		websetting.setDatabaseEnabled(true);
		// The database and app cache paths both sit inside the app's cache directory.
		String path =  getContext().getCacheDir().getAbsolutePath();
		websetting.setDatabasePath(path + "/webViewDatabase");
		websetting.setAppCachePath(path + "/webViewCache");
		websetting.setAllowFileAccess(true);
		websetting.setAppCacheEnabled(true);
	}

	public  JsObject getJsObject() {
		// Returns a new instance on each call; the constructor is package-private, so outside code
		// gets one only through this method.
		return new JsObject();
	}

	@Override
	public void loadUrl(String url) {
		// Registers the interface before the load, so it exists for the page being loaded.
		addJavascriptInterface();
		super.loadUrl(url);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		addJavascriptInterface();
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl) {
		addJavascriptInterface();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// Turns JavaScript on again whenever a chrome client is set.
		getSettings().setJavaScriptEnabled(true);

		if (client instanceof VideoEnabledWebChromeClient) {
			// Kept only for the video-enabled type; setting any other client leaves the earlier
			// reference in place.
			videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
		}

		super.setWebChromeClient(client);
	}

	private VideoEnabledWebChromeClient videoEnabledWebChromeClient;
 
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		addJavascriptInterface();
		super.loadUrl(url, additionalHttpHeaders);
	}

	private void addJavascriptInterface() {
		System.out.println(addedJavascriptInterface);
		if (!addedJavascriptInterface) {
			// The object has no methods; only its name is exposed to page script.
			addJavascriptInterface(new Object() { // Create anonymous Java-object to use as an endpoint via JavaScript
			}, "_VideoEnabledWebView");
			
			addedJavascriptInterface = true;
		}
	}
	
	/**
	 * Javascript调用Native的接口
	 * 
	 * 
	 */
	public final class JsObject {
		JsObject() {
		}

		/**
		 * 获取手机设置信息
		 * ect:0，默认为0
		 * os:2：表示操作系统，2，android
		 * inv:BaseRequestBean.INV
		 * mac:mac 地址
		 * did:imei 手机序列号
		 * se:手机运营商代码
		 * idc:渠道号
		 * tk:包含登陆信息的string
		 * num:手机号
		 * mod:机型信息
		 * pc:用户pc值
		 * osv:系统版本
		 */
		@JavascriptInterface
		public  String getDevice(int ecs, String key) {
			UserInfoSharedPreferences mUser = new UserInfoSharedPreferences(
					getContext());
			// Built by concatenation with unquoted keys and single-quoted values, giving a
			// JavaScript object literal rather than strict JSON. ect and os are fixed at 0 and 2,
			// and se is left unquoted.
			String json = "{";
			json += "ect:0,";
			json += "os:2,";
			json += "inv:'" + BaseRequestBean.INV + "',";
			json += "mac:'" + GetSystemInfo.getLocalMacAddress(getContext())
					+ "',";
			json += "did:'" + MobileInfoUtils.getImei(getContext()) + "',";
			json += "se:" + MobileInfoUtils.getOperatorCode(getContext()) + ",";
			json += "idc:'" + AppInfo.getUmengChannel(getContext()) + "',";
			json += "tk:'" + mUser.getToken() + "',";
			json += "num:'" + mUser.getPhoneNumber()+ "',";
			json += "mod:'" + MobileInfoUtils.getModel() + "',";
			json += "pc:'" + mUser.getPc() + "',";
			json += "osv:'" + MobileInfoUtils.getSysVersion() + "'";
			json += "}";
			return json;
		}

		/**
		 * 获取用户信息
		 * @return
		 */
		@JavascriptInterface
		public  String getUser(int ecs, String key) {
			UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
					getContext());
			// Returns the phone number only while logged in, the same rule as the static getter.
			if (userInfo.isLogin()) {
				return userInfo.getPhoneNumber();
			}
			return "";
		}

		/**
		 * 获取版本号
		 * @return
		 */
		@JavascriptInterface
		public  String getVer(int ecs, String key) {
			return AppInfo.getVersion(getContext());
		}

		/**
		 * 经纬度（固定值）
		 * @return
		 */
		@JavascriptInterface
		public  String getLL(int ecs, String key) {
			return "{lat:106.15,lng:30.02}";
		}

		/**
		 * 获取下载列表信息（固定值）
		 * @return
		 */
		@JavascriptInterface
		public  String getSoftList(int ecs, String key) {
			return "[{name:'XX1',pkg:'com.born.wom'},{name:'XX2',pkg:'com.bron.wom1'}]";
		}

		/**
		 * 显示Toast
		 * @param obj JSON字符串，content：内容，time：时间  3：long，其他：short
		 */
		@JavascriptInterface
		public void showToast(String obj) {
			try {
				JSONObject json = new JSONObject(obj);
				// optInt gives 0 when "time" is missing, so the toast is short unless time is 3.
				int time = json.optInt("time");
				// getString throws when "content" is missing; the catch below prints the error and
				// no toast is shown.
				String msg = json.getString("content");
				switch (time) {
				case 3:
					MyToast.show(getContext(), msg, Toast.LENGTH_LONG);
					break;
				default:
					MyToast.show(getContext(), msg);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 回退到上一个界面
		 */
		@JavascriptInterface
		public void goback() {

			Activity activity;
			try {
				// Throws ClassCastException when the context is not an Activity; it is caught and
				// nothing is finished.
				activity = (Activity) getContext();

				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void startStepService() {
			// Calls startService every time; repeated calls go to the same service rather than
			// making copies.
			Intent intent = new Intent(getContext(), StepService.class);
			getContext().startService(intent);
		}

		@JavascriptInterface
		public void updateStepService() {

		}

		/**
		 * 获得当前显示信息
		 */
		@JavascriptInterface
		public String getCurrDisplay() {
			DisplayMetrics metric = new DisplayMetrics();
			WindowManager mWm=(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mWm.getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			int height = metric.heightPixels; // 屏幕高度（像素）
			float density = metric.density; // 屏幕密度
			int densityDpi = metric.densityDpi; // 屏幕密度DPI
			// Proper JSON with quoted keys; for example 1080×1920 at density 3.0 gives
			// {"width":1080,"height":1920,"density":3.0,"densityDpi":480}.
			String jsonText = "{\"width\":" + width + ",\"height\":" + height
					+ ",\"density\":" + density + ",\"densityDpi\":"
					+ densityDpi + "}";
			return jsonText;
		}

		/**
		 * 跳转到指定界面
		 * 
		 * @param jumpType
		 *            界面类型
		 *  1： 业务办理
		 * @param paramJSON
		 *            参数
		 */
		@JavascriptInterface
		public void jumpToView(int jumpType, String paramJSON) {
			// Only type 1 does anything; every other value returns silently and ignores paramJSON.
			switch (jumpType) {
			case 1: // 业务办理：根据pc显示不同的办理页面
				UserInfoSharedPreferences mUser = new UserInfoSharedPreferences( getContext());
				String pc = mUser.getPc();
				// A pc of "2" goes to the ObviLorHandlingActivity flow and returns early; any
				// other pc, including "", opens BusinessAndRechargeActivity.
				if("2".equals(pc)){
					ObviLorHandlingActivity.requestJSONDataAndStartActivity((Activity)getContext());
					return;
				}
				
				Intent intent = new Intent(getContext(), BusinessAndRechargeActivity.class);
				// The "Tag" extra tells BusinessAndRechargeActivity which page to show.
				intent.putExtra("Tag","business_handling");
				getContext().startActivity(intent);
				break;

			default:
				return ;
			}
		}

		/**
		 * 发送短信到指定号码
		 * 
		 * @param url
		 *            号码
		 * @param content
		 *            短信内容
		 */
		@JavascriptInterface
		public void sendSMS(String url, String content) {
			// The smsto: URI with ACTION_VIEW opens the messaging app with the number and body
			// filled in; the user still sends it.
			Uri uri = Uri.parse("smsto:" + url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.putExtra("sms_body", content);
			getContext().startActivity(it);
		}

		/**
		 * 分享功能
		 * @param content JSONObject格式,详见 ShareContentUtils的toShareContent()
		 */
		@JavascriptInterface
		public void localShare(final String content) {
			
			// JavaScript interface calls arrive off the UI thread, so the dialog is built and
			// shown on the main looper.
			Handler mainHandler = new Handler(Looper.getMainLooper()); // 加上Looper.getMainLooper()
			mainHandler.post(new Runnable() {
			    @Override
			    public void run() {
			    	   ShareEditDialog shareDialog = new ShareEditDialog(getContext(),new ShareEditDialog.WayCallBackListener() {
							@Override
							public void wayCallBack(SHARE_MEDIA way) {
								try{
								// The content is parsed only after the user picks a share way; bad
								// JSON is caught, and then nothing is logged or shared.
								JSONObject json = new JSONObject(content);
								ShareContent sc = ShareContentUtils.toShareContent(json);
								//填充分享方式
								sc.setWay(way);
								// The click log and the Umeng event are recorded before the share
								// starts, so they count attempts, not completed shares.
								DBUtil.saveClickLog("31");
								UmengUtils.reportEvent(getContext(), "webview_00_01");//分享统计UMENG
								//分享
								ShareManager.share((Activity)getContext(), sc,new ShareManager.ShareCallBackListener() {
									
									@Override
									public void onComplete(ShareContent shareContent) {
										
										
									}
								});
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						});		    	   
			    	   shareDialog.show();
			    }
			});

		}
	}
}
