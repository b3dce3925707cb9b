/*
 * Routes taps on main-screen modules, ads and a few fixed entries to the right activity, checking
 * login state first. onPageJump reads a ModuleData's type, reports an analytics event and hands
 * off to one to* method. Most of those methods share one pattern: if the entry needs login (flag
 * 1) and the user is not logged in, they open LoginActivity for a result; otherwise they start the
 * target screen. A few targets first make an HTTP request through HttpTools and only open a screen
 * from its callback, with a loading dialog shown until the response or error arrives.
 */
package com.brinetor.mobile.wom.main;

import obvilor.ObviLorHandlingActivity;
import obvilor.LookingActivity;

import wellevel.fragment.StartingJobsFragment;

import jalvalor.ActiListActivity;
import jalvalor.AhMyGiftsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.ah.meal.AhMyMealActivity;
import com.brinetor.mobile.broadband.BbServicesActivity;
import com.brinetor.mobile.business.BusinessAndRechargeActivity;
import com.brinetor.mobile.entertainment.EntertainmentActivity;
import com.brinetor.mobile.ep.MobileEpActivity;
import com.brinetor.mobile.ep.UnifyMobileEpActivity;
import com.brinetor.mobile.job.JobListActivity;
import com.brinetor.mobile.meal.MyMealActivity;
import com.brinetor.mobile.message.MessageCenterListActivity;
import com.brinetor.mobile.points.MyGiftsActivity;
import com.brinetor.mobile.points.MyPointsActivity;
import com.brinetor.mobile.utility.AhUtilityActivity;
import com.brinetor.mobile.utility.UtilityActivity;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.bean.AdData;
import com.brinetor.mobile.wom.bean.ModuleData;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.ah.flowlist.FlowInfoListActivity;
import com.brinetor.mobile.wom.module.ah.video.AhVideoActivity;
import com.brinetor.mobile.wom.module.billquery.MyBillActivity;
import com.brinetor.mobile.wom.module.infriends.InviteFriendsActivity;
import com.brinetor.mobile.wom.points.comm.DuiBaLoginReqBean;
import com.brinetor.mobile.wom.points.comm.DuiBaLoginResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobilewlan.wifi.WifiMainPageActivity;
import com.garbefen.wom.wifi.bean.BillingRuleReqBean;
import com.garbefen.wom.wifi.bean.BillingRuleResBean;
import com.garbefen.wom.wifi.module.login.WifiPhoneLoginActivity;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;
import com.garbefen.wom.wifi.utils.DeviceInfo;

/**
 * Only static members; every method takes the calling activity or context and starts the next
 * screen from it.
 */
public class MainModuleFactory {

	/**
	 * Log tag used by the HTTP callbacks and by addPhoneNum.
	 */
	public static final String TAG = "MainModuleFactory";

	/**
	 * Request code passed to startActivityForResult when a module tap sends the user to
	 * LoginActivity, so the returned result can be told apart from the banner case.
	 */
	public static final int MODULE = 1010;

	/**
	 * Request code used instead of MODULE when an ad in toAdWebPage sends the user to
	 * LoginActivity.
	 */
	public static final int BANNER = 1011;

	/**
	 * Entry point for a module tap. Login-gated entries are blocked while auto-login is still
	 * running, so the user does not get a login screen that auto-login is about to make needless.
	 */
	public static void onPageJump(final MainActivity context, ModuleData data) {
		// 自动登录未完成时，需登录的模块只给出提示
		if ((data.flag == 1) && SingletonData.getInstance().mAutoLoginComplete == false) {
			MyToast.show(context, R.string.auto_login_hint, Toast.LENGTH_LONG);
		} else {
			// Each case maps one type code to one to* method; most report an analytics event
			// first. Types with no case, such as 15, fall to the default and only show data.tip.
			switch (data.type) {
			case 2:  //wifi 免费电话入口
				UmengUtils.reportEvent(context, "wifiphone_11_00");
				toWifiPhone(context, data);
				break;
			case 1:    //我的套餐
				UmengUtils.reportEvent(context, "mysetmeal_01_00");
				toMealPage(context, data);
				break;
			case 5:  //宽带服务
				UmengUtils.reportEvent(context, "broadbandservice_05_08");
				toBroadBandLoginPage(context, data);
				break;
			case 6:      //沃易享
				UmengUtils.reportEvent(context, "wifishake_04_00");
				toWifiPage(context, data);
				break;
			case 3:
				UmengUtils.reportEvent(context, "networktestspeed_06_00");
				toSpeedTestPage(context, data);
				break;
			case 4:	
				UmengUtils.reportEvent(context, "networkcheck_07_00");
				toSpeedDiagnosePage(context, data);
				break;
			case 7:
				UmengUtils.reportEvent(context, "activity_03_00");
				toJobPage(context, data);
				break;
			case 8:
				toVideoPage(context, data);
				break;
			case 9:
				UmengUtils.reportEvent(context, "tool_10_00");
				toUtilityPage(context, data);
				break;
			case 10:
			// Types 10 and 11 share one handler; toWebBrowse then picks the in-app web view for 10
			// and the system browser for 11.
			case 11:		
				toWebBrowse(context, data);
				break;
			// Type 12 is matched so it does not reach the default toast, and does nothing.
			case 12:
				break;
			case 13:
				UmengUtils.reportEvent(context, "chargethephone_08_00");
				toPhoneRechargePage(context, data);
				break;
			case 14:
				UmengUtils.reportEvent(context, "recreation_09_00");
				toEntertainment(context, data);
				break;
			case 21:
				UmengUtils.reportEvent(context, "AHmysetmeal_21_00");
				//安徽套餐
				toAhMealPage(context, data);
				break;
			case 22:
				UmengUtils.reportEvent(context, "AHmybill_22_00");
				toAhBillInfo(context, data);
				break;
			case 23:
				UmengUtils.reportEvent(context, "Obvilor_23_00");
				toObviLorHandlingPage(context, data); // 安徽业务办理跳转
				break;
			case 24:
				UmengUtils.reportEvent(context, "AHflow_24_00");
				toAhFlowInfo(context, data);
				break;
			case 25:
				UmengUtils.reportEvent(context, "AHcoupon_25_00");
				toAhGrapPointsPage(context, data);
				break;
			case 26:
				UmengUtils.reportEvent(context, "AHactivity_26_00");
				toWelleVelPage(context, data);
				break;
			case 29:
				UmengUtils.reportEvent(context, "tool_10_00");
				toAhUtilty(context,data);
				break;
			case 30:
				UmengUtils.reportEvent(context, "AHmovie_27_00");
				toAhVideo(context, data);
				break;
			case 31:  //积分兑换
				UmengUtils.reportEvent(context, "");
				toPPTicketPage(context, data);
				break;
			case 32: //业务办理跳转
				UmengUtils.reportEvent(context, "");
				toBusinessHandAndRecharge(context, data);
				break;
			default:
				MyToast.show(context, data.tip, Toast.LENGTH_LONG);
				break;
			}
		}
	}
	/**
	 * Login for this entry also passes the target activity class and startType 2, unlike most
	 * methods here, which send startType 1 and no target.
	 */
	private static void toWifiPage(final MainActivity context, ModuleData data) {
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("activity", WifiMainPageActivity.class);
			intent.putExtra("startType", 2);
			context.startActivityForResult(intent, MODULE);
		} else {
			Intent intent = new Intent(context, WifiMainPageActivity.class);
			context.startActivity(intent);
		}
	}
	private static void toBroadBandLoginPage(final MainActivity context, ModuleData data) {
		MLog.d("yr", "flag="+data.flag);

		// This entry reports a second event on top of the one sent by onPageJump before calling
		// here.
		UmengUtils.reportEvent(context, "broadbandservice_05_00");
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		} else {
				// When getPc() returns "35", LookingActivity opens with INTENT_IMG_TYPE 1 in place
				// of the broadband services screen. Any other value, including null, goes to
				// BbServicesActivity, since the literal is the receiver of equals.
				if ("35".equals(context.userInfoShared.getPc())) {
					Intent intent = new Intent(context, LookingActivity.class);
					intent.putExtra("INTENT_IMG_TYPE", 1);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, BbServicesActivity.class);
					context.startActivity(intent);
				}
		}
	}
	
	/**
	 * Same login gate as the other to* methods: flag 1 plus no login sends the user to
	 * LoginActivity; otherwise UnifyMobileEpActivity opens.
	 */
	public static void toSpeedTestPage(final MainActivity context, ModuleData data) {
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		} else {
			Intent intent = new Intent(context, UnifyMobileEpActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Same gate as toSpeedTestPage but opens MobileEpActivity.
	 */
	public static void toSpeedDiagnosePage(final MainActivity context, ModuleData data) {
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		} else {
			Intent intent = new Intent(context, MobileEpActivity.class);
			context.startActivity(intent);
		}
	}

	public static void toMealPage(final MainActivity context, ModuleData data) {
        // Parses as ((data != null) && data.flag != 1) ? false : true, so login is required when
        // data is null or flag is 1. For example, data with flag 0 gives false, while a null data
        // gives true.
        boolean loginRequired = (data != null) && data.flag != 1 ? false : true;
        if (loginRequired && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
            // The phone number comes from the stored user info, so this branch relies on the user
            // being logged in whenever login was required.
            MyMealActivity.startMyMealActivity(context, context.userInfoShared.getPhoneNumber());
        }
	}
	
	private static void toEntertainment(final MainActivity context, ModuleData data) {
		// 登录验证
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			Bundle mBundle = new Bundle();  
	        // The ModuleData travels under key "data" in both the login intent and the target
	        // intent. ModuleData must therefore be Serializable for putSerializable to accept it.
	        mBundle.putSerializable("data", data);
	        intent.putExtras(mBundle);
			context.startActivityForResult(intent, MODULE);
		} else {
			Intent intent = new Intent(context, EntertainmentActivity.class);
			Bundle mBundle = new Bundle();  
	        mBundle.putSerializable("data", data);
	        intent.putExtras(mBundle);
			context.startActivity(intent);
		}
		
	}
	
	private static void toWifiPhone(final MainActivity context, ModuleData data){
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			// Uses request code 1013 rather than MODULE, so this login result can be told apart
			// from ordinary module logins.
			context.startActivityForResult(intent, 1013);
		} else {
			// 判断sim卡是否存在
			if (!DeviceInfo.haveSim(context)) {
				MyToast.show(context, "手机无SIM卡，无法使用wifi电话");
			} else {
				reqBillingRule(context);
			}
		}
	}
	/**
	 * Asks the server for billing rules for the stored phone number. Then it picks the next screen
	 * from the reply, and the dialog shown here is dismissed in both callbacks.
	 */
	private static void reqBillingRule(final MainActivity context) {
		LoadingDialog.showDialog(context);
		BillingRuleReqBean mBean = new BillingRuleReqBean();
		mBean.num = UserInfoSharedPreferences.getPhoneNumber(context);
		HttpTools.addRequest(context, mBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int groupNum) {
				LoadingDialog.dismissDialog(context);
				MLog.d(TAG, "response:" + response);
				// The raw response string is parsed into BillingRuleResBean and also passed
				// unparsed to the next screen under "data".
				BillingRuleResBean bean = new BillingRuleResBean(response);
				if (bean.isSuccess()) {
					Intent intent = new Intent();
					intent.putExtra("data", response);
					String packageName = context.getPackageName();
					// WifiHomeActivity opens only when getMealOpen() is 1 and WomApplication
					// reports a wifi login; any other combination, such as mealOpen 1 without wifi
					// login, opens WifiPhoneLoginActivity.
					if (1 == bean.getMealOpen() && WomApplication.getInstance().isWifiLogin()) {
						// setClassName with the app's own package name makes an explicit intent,
						// the same effect as the Intent(context, Class) form used elsewhere.
						intent.setClassName(packageName, WifiHomeActivity.class.getName());
					} else {
						intent.setClassName(packageName, WifiPhoneLoginActivity.class.getName());
					}
					context.startActivity(intent);
				} else {
					MyToast.show(context, bean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int groupNum) {
				// On a Volley error the dialog is closed first so the screen is not left blocked,
				// then a network-failure toast is shown.
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "网络连接失败");
			}
		});
	}
	
	private static void toUtilityPage(final MainActivity context, ModuleData data) {
		// 登录验证
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		} else {
			Intent intent = new Intent(context, UtilityActivity.class);
			context.startActivity(intent);
		}

	}	
	
	private static void toVideoPage(final MainActivity context, ModuleData data) {
		// 登录验证
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			Bundle mBundle = new Bundle();
	        mBundle.putSerializable("data", data);
	        intent.putExtras(mBundle);
			context.startActivityForResult(intent, MODULE);
		} else {
			// Opens the module URL in the in-app web view with the module name as title and zoom
			// turned off.
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", data.name);
			intent.putExtra("url", data.url);
			intent.putExtra("zoom", false);
			context.startActivity(intent);
		}

	}
	
	/**
	 * Needs no ModuleData and always requires login. When getPc() is "2", the gifts screen from
	 * the jalvalor package opens; otherwise the one from the points package opens.
	 */
	public static void toMyGiftPage(final MainActivity context) {
		if (context.userInfoShared.isLogin()) {
			if ("2".equals(context.userInfoShared.getPc())) {
				AhMyGiftsActivity.startMyGiftsActivity(context, context.userInfoShared.getPhoneNumber(), 1);
			}else{
				MyGiftsActivity.startMyGiftsActivity(context, context.userInfoShared.getPhoneNumber(), 1);
			}
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		}
	}
	
	/**
	 * Always requires login, regardless of any flag.
	 */
	public static void toMyPointsPage(final MainActivity context) {
		if (context.userInfoShared.isLogin()) {
			MyPointsActivity.startMyPointsActivity(context, context.userInfoShared.getPhoneNumber());
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		}
	}
	
	/**
	 * The "Tag" extra "business_handling" lets BusinessAndRechargeActivity tell this entry from
	 * the recharge one, which sends "recharge".
	 */
	public static void toBusinessHandAndRecharge(final MainActivity context, ModuleData data){
        if (data.flag == 1 && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
            Intent intent = new Intent(context, BusinessAndRechargeActivity.class);
            intent.putExtra("Tag", "business_handling"); // 业务办理标识
            context.startActivity(intent);
        }
	}
	
	/**
	 * Applies the module login gate, then defers to the Activity overload, which does the network
	 * work.
	 */
	public static void toPPTicketPage(final MainActivity context, ModuleData data) {
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		} else {
			toPPTicketPage(context);
		}
	}
	
	/**
	 * Takes a plain Activity so it can be called outside MainActivity. It requests a login URL for
	 * the stored phone number and opens it in WebViewActivity with changeTitle and showClose set.
	 */
	public static void toPPTicketPage(final Activity context) {
		LoadingDialog.showDialog(context);
		DuiBaLoginReqBean bean = new DuiBaLoginReqBean();
		bean.num = UserInfoSharedPreferences.getPhoneNumber(context);
		HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int groupNum) {
				MLog.d(TAG, "response=" + response);
				LoadingDialog.dismissDialog(context);
				// The local bean here is the parsed response, distinct from the request bean built
				// above; its url field is what the web view loads.
				DuiBaLoginResBean bean = new DuiBaLoginResBean(response);
				if (bean.isSuccess()) {
					//积分兑换界面
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("changeTitle", true);
					intent.putExtra("showClose", true);
					intent.putExtra("url", bean.url);
					context.startActivity(intent);
				} else {
					MyToast.show(context, bean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int groupNum) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "网络连接失败");
			}
		});
	}
	
	public static void toPhoneRechargePage(final MainActivity context, ModuleData data) {
        if (data.flag == 1 && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
			// Same "35" branch as the broadband entry, but LookingActivity opens here without the
			// INTENT_IMG_TYPE extra.
			if ("35".equals(context.userInfoShared.getPc())) {
				Intent intent = new Intent(context, LookingActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, BusinessAndRechargeActivity.class);
				intent.putExtra("Tag", "recharge");// 充值标识
				context.startActivity(intent);
			}
        }
	}
	
	/**
	 * Always requires login and passes the stored phone number to the message center.
	 */
	public static void toMessageCenterPage(final MainActivity context) {
		if (context.userInfoShared.isLogin()) {
			MessageCenterListActivity.startMessageCenterActivity(context, context.userInfoShared.getPhoneNumber());
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		}
	}
	
	public static void toInviteFriendsPage(final Activity context) {
	    // A plain Activity has no userInfoShared field, so the user info is read through a new
	    // UserInfoSharedPreferences built from the context.
	    UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(context);
		if (userInfo.isLogin()) {
	        InviteFriendsActivity.startInviteFriendsPage(context, userInfo.getPhoneNumber());
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		}
	}

	/**
	 * 闪屏等跳转web浏览
	 * 
	 * @param context
	 * @param adData
	 */
	public static void toAdWebPage(Context context, AdData adData) {
		// 登录验证
	    UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(context);
		// Unlike module taps, this check does not wait for auto-login to finish; it only looks at
		// the ad's flag and the stored login state.
		if (adData.flag == 1 && !userInfo.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", adData);
			intent.putExtras(mBundle);
			((Activity) context).startActivityForResult(intent, BANNER);
		} else {
			Intent intent;
		    // The phone number is written back into adData.url, so the AdData object itself is
		    // changed before the jump.
		    adData.url = addPhoneNum(context, adData.url, adData.flag);
		    boolean flag = isForcedToJump(adData.url);
		    // Any ad type other than 1 opens in the system browser unless the URL carries
		    // womweb=yes. Type 1 ads and forced URLs always use the in-app WebViewActivity.
		    if (adData.type != 1 && !flag) {
		    	intent = new Intent(Intent.ACTION_VIEW);
		    	intent.setData(Uri.parse(adData.url));
		    } else {
		    	intent = new Intent(context, WebViewActivity.class);
		    	intent.putExtra("url", adData.url);
		    }
			context.startActivity(intent);
		}
	}

	/**
	 * 首页跳转web浏览
	 * 
	 * @param context
	 * @param data
	 */
	public static void toWebBrowse(MainActivity context, ModuleData data) {
		// 登录验证
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", data);
			intent.putExtras(mBundle);
			context.startActivityForResult(intent, MODULE);
		} else {
		    // As in toAdWebPage, the module's own url field is overwritten with the phone-filled
		    // URL.
		    data.url = addPhoneNum(context, data.url, data.flag);
		    boolean flag = isForcedToJump(data.url);
			// A forced URL overrides type 11, so a type 11 URL containing womweb=yes still opens
			// in-app. A type outside 10 and 11 without that marker opens nothing.
			if (data.type == 10 || flag) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", data.name);
				intent.putExtra("url", data.url);
				context.startActivity(intent);
			} else if (data.type == 11){
	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(data.url));
	            context.startActivity(intent);
			}
		}
	}

	/**
	 * Ignores data.flag: this entry always requires login. It passes the module's redFlag on as
	 * "isRedFlag".
	 */
	private static void toJobPage(final MainActivity context, ModuleData data) {
		if (context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, JobListActivity.class);
			intent.putExtra("isRedFlag", data.redFlag);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		}
	}


	/**
	 * Fills in the user's phone number only for flag 1 URLs, when logged in and when the URL has
	 * an empty "num=&" parameter. In any other case the URL comes back unchanged, null included.
	 */
	public static String addPhoneNum(Context context, String url, int flag) {
	    UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(context);
        if (flag == 1 && userInfo.isLogin() && url != null) {
            if (url.indexOf("num=&") != -1) {
                // String.replace substitutes every "num=" in the URL, not only the empty one. With
                // phone 12345, "a?num=&b=1" becomes "a?num=12345&b=1".
                url = url.replace("num=", "num=" + userInfo.getPhoneNumber());
                MLog.d(TAG, url);
            }
        }
        return url;
    }

	/**
	 * @return The boolean value is true if the url is forced.
	 */
	public static boolean isForcedToJump(String url) {
	    // A plain substring test, so womweb=yes anywhere in the URL counts; url must not be null.
	    if (url.contains("womweb=yes")) {
	        return true;
        }
	    return false;
	}

    /**
     * Same null-or-flag-1 login rule as toMealPage. After that, AhMyMealActivity does its own data
     * request before opening.
     */
    public static void toAhMealPage(final MainActivity context, ModuleData data) {
        boolean loginRequired = (data != null) && data.flag != 1 ? false : true;
        if (loginRequired && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
            AhMyMealActivity.requestJSONDataAndStartActivity(context);
        }
    }

    /**
     * Same login rule; MyBillActivity loads its data and starts itself from there.
     */
    public static void toAhBillInfo(final MainActivity context, ModuleData data) {
        boolean loginRequired = (data != null) && data.flag != 1 ? false : true;
        if (loginRequired && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
            MyBillActivity.requestJSONDataAndStartActivity(context);
        }
    }

    //安徽 流量信息
    public static void toAhFlowInfo(final MainActivity context, ModuleData data) {
        // Same null-or-flag-1 login rule, then opens the flow list screen directly with no extras.
        boolean loginRequired = (data != null) && data.flag != 1 ? false : true;
        if (loginRequired && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
            Intent intent = new Intent(context, FlowInfoListActivity.class);
            context.startActivity(intent);
        }
    }

	//安徽 我的活动
	public static void toWelleVelPage(final MainActivity context, ModuleData data) {
		// Reports this event itself, so a call from onPageJump, which reports the same name first,
		// sends it twice.
		UmengUtils.reportEvent(context, "AHactivity_26_00");
		if (data.flag == 1 && !context.userInfoShared.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startType", 1);
			context.startActivityForResult(intent, MODULE);
		} else {
			// The job list is loaded through StartingJobsFragment's static loader with the stored
			// phone number; both trailing arguments are null.
			StartingJobsFragment.loadJobList(context, context.userInfoShared.getPhoneNumber(), null, null);
		}
	}
	
    public static void toObviLorHandlingPage(MainActivity context, ModuleData data) {
    	// Like toWelleVelPage, this reports the same event name that onPageJump already sent for
    	// type 23.
    	UmengUtils.reportEvent(context, "Obvilor_23_00");
        if (data.flag == 1 && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
            ObviLorHandlingActivity.requestJSONDataAndStartActivity(context);
        }
    }


    // 折扣券页面
    public static void toAhGrapPointsPage(MainActivity context, ModuleData data) {
    	// Reports the same event as onPageJump's type 25 case, then applies the flag 1 login gate.
    	UmengUtils.reportEvent(context, "AHcoupon_25_00");
        if (data.flag == 1 && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {

            // Starts the activity list through its static starter, which takes only the context.
            ActiListActivity.startActiListActivity(context);
        }

    }

    /**
     * Same null-or-flag-1 login rule, then opens AhUtilityActivity with no extras.
     */
    public static void toAhUtilty(final MainActivity context, ModuleData data) {
        boolean loginRequired = (data != null) && data.flag != 1 ? false : true;
        if (loginRequired && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
            Intent intent = new Intent(context, AhUtilityActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same login rule as the other Ah* methods; the video screen is started through its own static
     * starter.
     */
    public static void toAhVideo(final MainActivity context, ModuleData data) {
        boolean loginRequired = (data != null) && data.flag != 1 ? false : true;
        if (loginRequired && !context.userInfoShared.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("startType", 1);
            context.startActivityForResult(intent, MODULE);
        } else {
            AhVideoActivity.startVideoActivity(context);
        }
    }
}
