package com.brinetor.mobile.wom;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinetor.mobile.wom.feedback.FeedbackActivity;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.umeng.share.ShareManager;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import stub.phone.PhoneDriver;
import stub.server.StubServer;

import static com.brinetor.mobile.wom.CoreTestSupport.PHONE;
import static com.brinetor.mobile.wom.CoreTestSupport.app;
import static com.brinetor.mobile.wom.CoreTestSupport.core;
import static com.brinetor.mobile.wom.CoreTestSupport.launchLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import stub.phone.Phone;

/** One test per job of the app shell, each from the launcher through the phone. */
@RunWith(Phone.Runner.class)
public class CoreJobsTest {

    @Before
    public void setUp() {
        CoreTestSupport.reset();
    }

    /** Job 1: first run opens the guide, then the main screen; the data-init service fetches the ad. */
    @Test
    public void startShowsGuideOnFirstRunThenMain() {
        PhoneDriver p = new PhoneDriver().quiet();
        assertTrue(p.launch());
        p.waitMs(2500);
        assertEquals(GuideActivity.class, p.activity().getClass());
        assertNotNull(StubServer.last("/unify/getad_getAdInfo.cst"));
        assertNotNull(SharedPreferencesUtil.getString(app(), "AdverRes", null));
        p.tap("start_btn");
        assertEquals(MainActivity.class, p.activity().getClass());
    }

    /** Job 1: a later start logs in with the stored account and goes to the main screen. */
    @Test
    public void laterStartAutoLogsInStoredAccount() {
        PhoneDriver p = launchLoggedIn();
        assertEquals(MainActivity.class, p.activity().getClass());
        StubServer.Request login = StubServer.last("/unify/login_checkLogin.cst");
        assertEquals(PHONE, login.param("num"));
        UserInfoSharedPreferences u = new UserInfoSharedPreferences(app());
        assertTrue(u.isLogin());
        assertEquals(core().optJSONObject("tokens").optString(u.getToken()), PHONE);
    }

    /** Job 2: the main screen shows the modules of the user's province and the meal bar; a web module opens the web page. */
    @Test
    public void mainScreenShowsModulesAndOpensThem() {
        PhoneDriver p = launchLoggedIn();
        assertNotNull(StubServer.last("/unify/main_getModuleList.cst"));
        assertNotNull(p.find("账单查询"));
        assertNull(p.find("抢点券")); // a province-2 module
        assertEquals("380分钟", ((TextView) p.need("call_remainder_tv")).getText().toString()); // the meal: 120 of 500 used
        assertEquals("3", ((TextView) p.activity().findViewById(R.id.my_prizes_number)).getText().toString());
        assertEquals("500", ((TextView) p.activity().findViewById(R.id.my_points_number)).getText().toString());
        assertEquals(1, ((android.support.v4.view.ViewPager) p.activity().findViewById(R.id.banner_loop_view)).getAdapter().getCount());
        p.tap("沃活动");
        assertEquals(WebViewActivity.class, p.activity().getClass());
        assertEquals("http://api-server.example:8080/html/acti/index.html", p.activity().getIntent().getStringExtra("url"));
    }

    /** Job 2: logged out, the grid comes from the bundled asset and a module that needs login opens the login. */
    @Test
    public void loggedOutModuleNeedingLoginOpensLogin() {
        SharedPreferencesUtil.putString(app(), "last_run_version", com.brinetor.mobile.utils.AppInfo.getVersion(app()));
        PhoneDriver p = new PhoneDriver().quiet();
        p.launch();
        p.waitMs(1500);
        assertEquals(MainActivity.class, p.activity().getClass());
        assertNotNull(p.find("网络测速"));
        p.tap("我的套餐");
        assertEquals(LoginActivity.class, p.activity().getClass());
    }

    /** Job 3: the side menu's entries open their screens. */
    @Test
    public void sideMenuOpensSettingsAndFeedback() {
        PhoneDriver p = launchLoggedIn();
        p.tap("main_ui_actionbar_home");
        p.tap("设置");
        assertEquals(SetActivity.class, p.activity().getClass());
        p.back();
        p.tap("意见反馈");
        assertEquals(FeedbackActivity.class, p.activity().getClass());
        assertNotNull(StubServer.last("/unify/feedback_getOpinionInfo.cst"));
    }

    /** Job 3: the settings' update check says the app is current; after the server publishes a newer version it offers it. */
    @Test
    public void settingsUpdateCheckSaysCurrentThenOffersPublishedVersion() throws Exception {
        PhoneDriver p = launchLoggedIn();
        p.tap("main_ui_actionbar_home");
        p.tap("设置");
        p.tap("check_update_btn");
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        p.step("publish 4.3.0");
        p.tap("check_update_btn");
        assertEquals("有新版本：4.3.0", ((TextView) p.need("current_version_tv")).getText().toString());
        assertEquals("更新", ((TextView) p.need("check_update_btn")).getText().toString());
    }

    /** Job 4: login by SMS code: the code request, the code filled from the SMS, the login; main shows the user. */
    @Test
    public void smsLoginFillsCodeFromSmsAndShowsUser() throws Exception {
        SharedPreferencesUtil.putString(app(), "last_run_version", com.brinetor.mobile.utils.AppInfo.getVersion(app()));
        PhoneDriver p = new PhoneDriver().quiet();
        p.launch();
        p.waitMs(1500);
        p.tap("main_ui_actionbar_home");
        p.tap("login_image_btn");
        assertEquals(LoginActivity.class, p.activity().getClass());
        p.type("phone_number_et", PHONE);
        p.tap("login_VerifiCode");
        String pin = core().getJSONObject("pins").getString(PHONE);
        p.waitMs(100);
        assertEquals(pin, ((TextView) p.need("passwd_et")).getText().toString());
        p.tap("login_btn");
        assertEquals(MainActivity.class, p.activity().getClass());
        assertTrue(new UserInfoSharedPreferences(app()).isLogin());
        assertTrue(((TextView) p.activity().findViewById(R.id.user_info_tv)).getText().toString().startsWith(PHONE));
    }

    /** Job 4: a saved number and SMS code, not logged out, log in by themselves when the login opens. */
    @Test
    public void savedSmsCodeLogsInAutomatically() throws Exception {
        core().getJSONObject("pins").put(PHONE, "135790");
        UserInfoSharedPreferences u = new UserInfoSharedPreferences(app());
        u.setPhoneNumber(PHONE);
        u.setPasswd("135790");
        com.brinetor.mobile.wom.db.SingletonData.getInstance().mAutoLoginComplete = false;
        PhoneDriver p = new PhoneDriver().quiet();
        p.open("LoginActivity");
        p.waitMs(500);
        assertTrue(new UserInfoSharedPreferences(app()).isLogin());
    }

    /** Job 4: service password login: a wrong password and an empty phone show the app's messages. */
    @Test
    public void servicePasswordLoginErrorsShowMessages() {
        PhoneDriver p = new PhoneDriver().quiet();
        p.open("LoginActivity");
        p.tap("login_radiobtn_serviceps");
        p.tap("login_service__btn");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("手机号码"));
        p.type("login_service_phone_number_et", PHONE);
        p.type("login_service_passwd_et", "111111");
        p.tap("login_service__btn");
        assertEquals("服务密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserInfoSharedPreferences(app()).isLogin());
    }

    /** Job 5: settings: the float-ball switch is reported and starts the ball; logging out clears the account. */
    @Test
    public void settingsFloatBallSwitchAndLogout() throws Exception {
        PhoneDriver p = launchLoggedIn();
        p.open("SetActivity");
        p.tap("float_switchbutton");
        StubServer.Request set = StubServer.last("/unify/attribute_setUserAttribute.cst");
        assertEquals("1", set.param("ty"));
        assertEquals("1", set.param("va"));
        assertEquals(1, core().getJSONObject("accounts").getJSONObject(PHONE).getInt("bo"));
        assertTrue(new UserInfoSharedPreferences(app()).getFloatBallSwitchState());
        assertNotNull(StubServer.last("/unify/hotacti_hotActivitiesList.cst"));
        p.tap("login_button");
        UserInfoSharedPreferences u = new UserInfoSharedPreferences(app());
        assertFalse(u.isLogin());
        assertEquals("", u.getPasswd());
        assertEquals(LoginActivity.class, p.activity().getClass());
    }

    /** Job 6: feedback: the history list and a new opinion. */
    @Test
    public void feedbackShowsHistoryAndSubmitsOpinion() throws Exception {
        PhoneDriver p = launchLoggedIn();
        p.tap("main_ui_actionbar_home");
        p.tap("意见反馈");
        p.tap("my_advice_btn");
        assertNotNull(p.find("流量查询不准"));
        p.type("editText", "希望增加流量日报");
        p.tap("send_btn");
        assertEquals("希望增加流量日报", StubServer.last("/unify/feedback_commitOpinionInfo.cst").param("con"));
        assertNotNull(p.find("希望增加流量日报"));
        assertEquals(0, core().getJSONObject("feedback").getJSONArray(PHONE).getJSONObject(2).getInt("cf")); // the user's own
    }

    /** Job 7: the web page screen loads the page with the caller header, and its JS bridge answers getDevice. */
    @Test
    public void webPageLoadsAndBridgeAnswersGetDevice() throws Exception {
        PhoneDriver p = launchLoggedIn();
        p.open("WebViewActivity", "url=http://api-server.example:8080/html/help/list.html", "title=帮助");
        WebView web = (WebView) p.activity().findViewById(R.id.web);
        ShadowWebView sw = shadowOf(web);
        assertEquals("http://api-server.example:8080/html/help/list.html", sw.getLastLoadedUrl());
        assertEquals(PHONE, sw.getLastAdditionalHttpHeaders().get("x-up-calling-line-id"));
        assertFalse(p.screen(), p.screen().contains("加载中"));
        Object bridge = sw.getJavascriptInterface("android");
        Method getDevice = bridge.getClass().getMethod("getDevice", int.class, String.class);
        String device = (String) getDevice.invoke(bridge, 0, "");
        JSONObject json = new JSONObject(device);
        assertEquals(PHONE, json.getString("num"));
        assertEquals(new UserInfoSharedPreferences(app()).getToken(), json.getString("tk"));
    }

    /** Job 7: a page asking to pay without a transaction number gets the failed pay result. */
    @Test
    public void webPagePayWithoutTnGetsFailResult() {
        PhoneDriver p = launchLoggedIn();
        p.open("WebViewActivity", "url=http://api-server.example:8080/html/help/list.html", "title=帮助");
        p.js("startPay", "{}");
        assertEquals("javascript:pay_result({\"state\":\"1\",\"id\":\"\",\"sysBackUrl\":\"\"})",
                shadowOf((WebView) p.activity().findViewById(R.id.web)).getLastLoadedUrl());

        int[] opened = {0}; // the first payment screen is left without a result; the page can pay again
        ((Application) app()).registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (o, m, a) -> {
                    if (m.getName().equals("onActivityPostCreated") && a[0] instanceof PayActivity && opened[0]++ == 0) ((Activity) a[0]).setResult(Activity.RESULT_CANCELED, null);
                    return null;
                }));
        p.js("startPay", "{\"tn\":\"201612170001\"}");
        p.js("startPay", "{\"tn\":\"201612170001\"}");
        assertEquals(2, opened[0]);
    }

    /** Job 8: back from the background after the ad distance, the ad screen shows. */
    @Test
    public void returnAfterAdDistanceShowsAd() {
        PhoneDriver p = launchLoggedIn();
        p.open("SetActivity");
        SharedPreferencesUtil.putLong(app(), "home_stop_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        p.back();
        assertEquals(AdverActivity.class, p.activity().getClass());
        p.waitMs(3500);
        assertEquals(com.brinetor.mobile.wom.main.MainActivity.class, p.activity().getClass());
    }

    /** Job 8: a forced update shows the update dialog. */
    @Test
    public void forcedUpdateShowsDownloadDialog() throws Exception {
        core().getJSONObject("version").put("wver", "9.9").put("isq", "1").put("title", "必须升级");
        PhoneDriver p = launchLoggedIn();
        assertTrue(p.screen().contains("必须升级"));
        assertNotNull(p.find("ok_button"));
    }

    /** Job 9: heartbeat report after login, and the Mogo ad report of stored records. */
    @Test
    public void heartbeatAndMogoReportsAreSent() throws Exception {
        com.brinetor.mobile.wom.db.mogo.MogoData d = new com.brinetor.mobile.wom.db.mogo.MogoData();
        d.setCode("14670683");
        d.setTimeLog("20261214000000");
        d.setType(1);
        com.brinetor.mobile.wom.db.mogo.MogoDataHelper.getHelper(app()).saveMogoData(d);
        PhoneDriver p = launchLoggedIn();
        StubServer.Request hb = StubServer.last("/unify/login_addHeartInfo.cst");
        assertEquals(PHONE, hb.param("num"));
        assertEquals("14670683,20261214000000,1", StubServer.last("/unify/report_saveMangoAd.cst").param("ui"));
        assertEquals(1, core().getInt("mogoRecords"));
    }

    /** Job 9: a pushed notification tapped while logged out opens the login, and after it the message. */
    @Test
    public void pushClickOpensMessage() {
        PhoneDriver p = new PhoneDriver().quiet();
        p.push("m1001").waitMs(100);
        assertEquals(LoginActivity.class, p.activity().getClass());
        p.tap("login_radiobtn_serviceps");
        p.type("login_service_phone_number_et", PHONE);
        p.type("login_service_passwd_et", CoreTestSupport.SERVICE_PWD);
        p.tap("login_service__btn");
        assertEquals("com.brinetor.mobile.message.MessageDetailsActivity", p.activity().getClass().getName());
        assertEquals("m1001", p.activity().getIntent().getStringExtra("msgId"));
        assertEquals("话费账单已出", ((android.webkit.WebView) p.need("message_webview")).getTitle());
    }

    /** Job 9: in the WLAN notice mode, joining ChinaUnicom logged out posts the notice; it opens the login, then the WLAN page. */
    @Test
    public void wlanNoticeOpensWlanPageAfterLogin() {
        PhoneDriver p = new PhoneDriver().quiet();
        p.open("SetActivity").tap("wlan_setting_btn").tap("remainder_wlan_btn");
        p.wifi("ChinaUnicom").notice(0);
        assertEquals(LoginActivity.class, p.activity().getClass());
        p.tap("login_radiobtn_serviceps");
        p.type("login_service_phone_number_et", PHONE);
        p.type("login_service_passwd_et", CoreTestSupport.SERVICE_PWD);
        p.tap("login_service__btn");
        assertEquals(com.brinetor.mobilewlan.wifi.WifiMainPageActivity.class, p.activity().getClass());
    }

    /** Job 10: share from the settings through the share module's dialog. */
    @Test
    public void settingsShareGoesThroughShareModule() {
        PhoneDriver p = launchLoggedIn();
        p.open("SetActivity");
        ShareManager.shared.clear();
        p.tap("share_button");
        p.tap("新浪微博");
        assertEquals(1, ShareManager.shared.size());
        assertEquals("http://www.share-host.example/zhushou/mobile.html", ShareManager.shared.get(0).getJumpUrl());
        assertTrue(ShareManager.shared.get(0).getContent().contains("沃助手"));
    }
    /** Job 9: boot starts the call guard's service and schedules the reports; when due, the heartbeat reports the number and stops, and the update check notifies a newer version. */
    @Test
    public void bootSchedulesReportsAndUpdateCheckNotifies() throws Exception {
        PhoneDriver p = launchLoggedIn();
        core().getJSONObject("version").put("wver", "2.0");
        p.step("boot");
        assertNotNull(p.service(com.brinetor.mobile.wom.service.BlockService.class));
        p.alarms().waitMs(1500);
        assertEquals(PHONE, StubServer.last("/newwom/login_addHeartInfo.cst").param("num"));
        assertNull(p.service(com.brinetor.mobile.wom.service.HeartbeatReportedService.class));
        assertNotNull(StubServer.last("/newwom/login_updateVers.cst"));
        android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }

    /** Job 10: the older share screen signs in to Tencent Weibo, posts, and reports the share to the server. */
    @Test
    public void olderShareScreenPostsAndReports() {
        PhoneDriver p = launchLoggedIn();
        com.tencent.weibo.sdk.android.component.sso.WeiboToken token = new com.tencent.weibo.sdk.android.component.sso.WeiboToken();
        token.accessToken = "tx-token";
        token.expiresIn = 3600;
        com.tencent.weibo.sdk.android.component.sso.AuthHelper.signIn = token;
        p.open("ShareEditActivity", "flag=i:2", "type=i:1", "from=i:7", "shareContent=");
        assertFalse(((TextView) p.need("share_edit")).getText().toString().contains("null"));
        p.type("share_edit", "沃助手很好用");
        p.tap("share_send");
        p.waitMs(1000);
        assertTrue(com.tencent.weibo.sdk.android.api.WeiboAPI.posted.contains("沃助手很好用"));
        StubServer.Request report = StubServer.last("/newwom/share_setInfo.cst");
        assertEquals("沃助手很好用", report.param("msg"));
        assertEquals(PHONE, report.param("num"));
    }
}
