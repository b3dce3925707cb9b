/*
 * Sends MainActivity to the screen that matches a request code. redirect reads a payload from the
 * intent's data extra where needed. It then starts a fixed activity or hands off to helpers that
 * build in-app web view or system-browser intents. The ad and module paths both run addPhoneNum
 * and then isForcedToJump. addPhoneNum fills the user's number into an empty num= parameter.
 * isForcedToJump lets a womweb=yes marker force the in-app web view whatever the type.
 */
package com.brinetor.mobile.wom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brinetor.mobile.MallTabActivity;
import com.brinetor.mobile.ManageAddressActivity;
import com.brinetor.mobile.MyOrderActivity;
import com.brinetor.mobile.broadband.BbServicesActivity;
import com.brinetor.mobile.entertainment.EntertainmentActivity;
import com.brinetor.mobile.ep.MobileEpActivity;
import com.brinetor.mobile.job.JobListActivity;
import com.brinetor.mobile.meal.MyMealActivity;
import com.brinetor.mobile.message.MessageCenterListActivity;
import com.brinetor.mobile.points.ActiListActivity;
import com.brinetor.mobile.points.MyGiftsActivity;
import com.brinetor.mobile.points.MyPointsActivity;
import com.brinetor.mobile.utility.UtilityActivity;
import com.brinetor.mobile.utility.Wonderful3GActivity;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.AdData;
import com.brinetor.mobile.wom.bean.ModuleData;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.module.adwall.AdwallActivity;
import com.brinetor.mobile.wom.module.recharge.PhoneRechargeActivity;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

public class LoginRedirectFactory {
    private static final String TAG = LoginRedirectFactory.class.getSimpleName();

    /**
     * Only codes 1002, 1003, 1008 and 1020 read data, and for those data must be non-null. Any
     * code not listed falls through and nothing starts.
     */
    public static void redirect(MainActivity context, int requestCode, Intent data) {
        switch (requestCode) {
            case 1002: {// 广告跳转
                // A missing data extra yields null, and the helper then throws when it reads the
                // payload's fields.
                AdData adData = (AdData) data.getSerializableExtra("data");
                toAdWebPage(context, adData);
                break;
            }
            case 1003: {// 任务跳转
                ModuleData scrollData = (ModuleData) data.getSerializableExtra("data");
                toModuleWebPage(context, scrollData);
                break;
            }
            case 1004: {// 消息中心
                // Reads userInfoShared straight from MainActivity, so that field must be set
                // before redirect is called.
                MessageCenterListActivity.startMessageCenterActivity(context,
                        context.userInfoShared.getPhoneNumber());
                break;
            }
            case 1005: {// 积分中心-我的天赋
                MyGiftsActivity.startMyGiftsActivity(context,
                        context.userInfoShared.getPhoneNumber(), 1);
                break;
            }
            case 1017: {// 我的订单
                Intent intent_order = new Intent(context, MyOrderActivity.class);
                intent_order.putExtra("Type", 1);
                context.startActivity(intent_order);
                break;
            }

            case 1007: {// 开始页我的套餐..
                MyMealActivity.startMyMealActivity(context, context.userInfoShared.getPhoneNumber());
                break;
            }

            case 1008: {// 视频滚动条跳转
                ModuleData scrollData = (ModuleData) data.getSerializableExtra("data");
                toVideoPage(context, scrollData);
                break;
            }
            case 1009: {// 活动广场列表
                ActiListActivity.startActiListActivity(context);
                break;
            }

            case 1010: {// 积分中心-我的积分
                MyPointsActivity.startMyPointsActivity(context, context.userInfoShared.getPhoneNumber());
                break;
            }

            case 1011: {// 手机-服务列表
                Intent intent = new Intent(context, MobileEpActivity.class);
                context.startActivity(intent);
                break;
            }

            case 1012: {// 宽带服务

                Intent intent_phone = new Intent(context, BbServicesActivity.class);
                context.startActivity(intent_phone);
                break;
            }

            case 1013: {// 生活工具
                Intent intent_utilitytool = new Intent(context, UtilityActivity.class);
                context.startActivity(intent_utilitytool);
                break;
            }

            case 1014: {// 招聘列表
                Intent intent_job = new Intent(context, JobListActivity.class);
                context.startActivity(intent_job);
                break;
            }
            // 1101 opens the same job list as 1014.
            case 1101: {// 访问招聘
                Intent intent_job_visit = new Intent(context, JobListActivity.class);
                context.startActivity(intent_job_visit);
                break;
            }
            case 1015: {// 手机充值
                context.startActivity(new Intent(context, PhoneRechargeActivity.class));
                break;
            }
            case 1016: {// 广告商城
                Intent intent_adwall = new Intent(context, AdwallActivity.class);
                context.startActivity(intent_adwall);
                break;
            }
            case 1018: {// 神奇商城
                Intent mallTabAcivity = new Intent(context, MallTabActivity.class);
                context.startActivity(mallTabAcivity);
                break;
            }
            case 1019: {//精彩3G
                Intent wonderful3GIntent = new Intent(context, Wonderful3GActivity.class);
                context.startActivity(wonderful3GIntent);
                break;
            }
            case 1020: {//休闲娱乐
                // The payload is passed through unchanged for the target screen to read.
                ModuleData data2 = (ModuleData) data.getSerializableExtra("data");
                toEntertainment(context, data2);
                break;
            }
            case 1021: {//管理常用地址
                // Opens the address screen with the argument 1.
                ManageAddressActivity.startManageAddressActivity(context, 1);
                break;
            }
        }
    }

    /**
     * Forwards the whole ModuleData under the same data key, as a Serializable extra.
     */
    private static void toEntertainment(Context context, ModuleData moduleData) {
        Intent intent = new Intent(context, EntertainmentActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", moduleData);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    private static void toVideoPage(Context context, ModuleData scrollData) {
        // Unlike toModuleWebPage, there is no phone-number fill-in and no type check; zoom is
        // fixed to false.
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("title", scrollData.name);
        i.putExtra("url", scrollData.url);
        i.putExtra("zoom", false);
        context.startActivity(i);
    }

    // 广告跳转
    private static void toAdWebPage(Context context, AdData adData) {
        // The filled-in url is written back into adData, so the caller's object changes too.
        adData.url = addPhoneNum(context, adData.url, adData.flag);
        boolean isForcedJump = isForcedToJump(adData.url);
        // Type 1 or the forced marker opens the web view, and type 2 opens the system browser; any
        // other type opens nothing. Example: type 2 with womweb=yes still opens in-app, because
        // the forced check comes first.
        if (adData.type == 1 || isForcedJump) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", adData.url);
            context.startActivity(intent);
        } else if (adData.type == 2) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(adData.url));
            context.startActivity(intent);
        }
    }

    // 活动跳转：10 为内部页面，11 为外部浏览器
    private static void toModuleWebPage(Context context, ModuleData scrollData) {
        scrollData.url = addPhoneNum(context, scrollData.url, scrollData.flag);
        boolean isForcedjump = isForcedToJump(scrollData.url);
        // Same order as the ad path, with codes 10 and 11: the forced marker overrides type 11.
        if (scrollData.type == 10 || isForcedjump) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", scrollData.name);
            intent.putExtra("url", scrollData.url);
            context.startActivity(intent);
        } else if (scrollData.type == 11) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(scrollData.url));
            context.startActivity(intent);
        }
    }

    public static String addPhoneNum(Context context, String url, int flag) {
        // A new preferences wrapper is built on each call, so the login state is read at the
        // moment of redirect.
        UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(context);
        if (flag == 1) {// 当flag为1时,需要将用户的手机号传入页面
            // Needs the exact text num=& (an empty num followed by another parameter) and a
            // logged-in user. Example: a?num=&x=1 with number 123 becomes a?num=123&x=1. A url
            // ending in num= has no & after it, so it is left unchanged.
            if (userInfo.isLogin() && url != null && url.indexOf("num=&") != -1) {
                url = url.replace("num=", "num=" + userInfo.getPhoneNumber());
                MLog.d(TAG, url);
            }
        }
        return url;
    }

    public static boolean isForcedToJump(String url) {
        // Plain substring test anywhere in the url. The url must be non-null.
        return url.contains("womweb=yes");
    }
}
