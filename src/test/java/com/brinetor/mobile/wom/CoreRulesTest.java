package com.brinetor.mobile.wom;

import com.android.volley.VolleyError;
import com.brinetor.mobile.wom.bean.comm.ModuleListReqBean;
import com.brinetor.mobile.wom.broadcast.SMSReceiver;
import com.brinetor.mobile.wom.feedback.FeedbackActivity;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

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
import stub.phone.Phone;

/** Rules of the shell: session expiry, a stored password the server refuses, the module fallback, input checks. */
@RunWith(Phone.Runner.class)
public class CoreRulesTest {

    @Before
    public void setUp() {
        CoreTestSupport.reset();
    }

    /** A reply saying the session ended (stt 1) shows the re-login prompt, clears the password and hands "" on. */
    @Test
    public void endedSessionPromptsReloginAndClearsPassword() throws Exception {
        PhoneDriver p = launchLoggedIn();
        core().put("tokens", new JSONObject());
        final String[] got = {null};
        ModuleListReqBean req = new ModuleListReqBean();
        req.setPhoneNum(PHONE);
        HttpTools.addRequest(p.activity(), req, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int id) {
                got[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError erro, int id) {
            }
        });
        p.waitMs(100);
        assertEquals("", got[0]);
        assertTrue(p.screen().contains("登录已失效，请重新登录"));
        assertEquals("", new UserInfoSharedPreferences(app()).getPasswd());
    }

    /** Auto login with a stored password the server refuses (flag 2) clears it; the main screen stays logged out. */
    @Test
    public void refusedStoredPasswordIsCleared() throws Exception {
        core().getJSONObject("accounts").getJSONObject(PHONE).put("pwd", "999999");
        PhoneDriver p = launchLoggedIn();
        assertEquals(MainActivity.class, p.activity().getClass());
        UserInfoSharedPreferences u = new UserInfoSharedPreferences(app());
        assertFalse(u.isLogin());
        assertEquals("", u.getPasswd());
        assertNull(StubServer.last("/unify/main_getModuleList.cst"));
    }

    /** When the module list request fails and nothing is cached, the grid comes from the bundled asset. */
    @Test
    public void moduleGridFallsBackToAssetWhenServerFails() throws Exception {
        core().remove("modules");
        PhoneDriver p = launchLoggedIn();
        assertNotNull(StubServer.last("/unify/main_getModuleList.cst"));
        assertNotNull(p.find("网络测速"));
        assertNull(p.find("账单查询"));
    }

    /** An empty opinion is refused on the phone and never sent. */
    @Test
    public void emptyOpinionIsNotSent() {
        PhoneDriver p = launchLoggedIn();
        p.tap("main_ui_actionbar_home");
        p.tap("意见反馈");
        assertEquals(FeedbackActivity.class, p.activity().getClass());
        p.tap("my_advice_btn");
        p.tap("send_btn");
        assertEquals(app().getString(R.string.please_input_feeback), ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.last("/unify/feedback_commitOpinionInfo.cst"));
    }

    /** The SMS code is the first run of four to six digits of the message. */
    @Test
    public void smsCodeIsFirstRunOfDigits() {
        assertEquals("123456", SMSReceiver.getCode("【沃助手】验证码123456789，5分钟内有效"));
        assertEquals("", SMSReceiver.getCode("【沃助手】欢迎使用"));
    }
    /** An initial service password is refused with flag 0: the new one the user sends by SMS to 10010 logs in. */
    @Test
    public void initialServicePasswordIsChangedBySmsThenLogsIn() throws Exception {
        PhoneDriver p = new PhoneDriver().quiet();
        p.open("LoginActivity");
        p.tap("login_radiobtn_serviceps");
        p.type("login_service_phone_number_et", "18687654321");
        p.type("login_service_passwd_et", "123456");
        p.tap("login_service__btn");
        assertTrue(p.screen().contains("您的服务密码为初始密码，请修改后再登录"));
        p.type("logindialog_modify_psd", "314159").tap("logindialog_ok");
        assertEquals("314159", core().getJSONObject("accounts").getJSONObject("18687654321").getString("pwd"));
        assertFalse(new UserInfoSharedPreferences(app()).isLogin());
        p.type("login_service_passwd_et", "314159").tap("login_service__btn");
        assertTrue(new UserInfoSharedPreferences(app()).isLogin());
    }
    /** A flow warning from the server is shown once the main screen loads; closing it keeps the user there. */
    @Test
    public void flowWarningShowsDialog() throws Exception {
        core().getJSONObject("accounts").getJSONObject(PHONE).put("flowWarn", "您本月流量已使用90%");
        PhoneDriver p = launchLoggedIn();
        assertTrue(p.screen().contains("您本月流量已使用90%"));
        p.tap("login_insure_cancel");
        assertFalse(p.screen().contains("您本月流量已使用90%"));
        assertEquals(MainActivity.class, p.activity().getClass());
    }
}
