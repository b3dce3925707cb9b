package com.brinetor.mobile.broadband;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** Rules and error paths of the broadband screens. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BroadbandRulesTest extends BroadbandPartTest {

    @Test
    public void loginFieldsAreCheckedBeforeAnyRequest() {
        phone.open(BbServicesLoginActivity.class.getName());
        phone.tap("login_btn");
        assertTrue(phone.screen(), phone.screen().contains("请输入宽带账号和开户名！"));
        phone.type("broad_band_bind_acc", "bb18612345678").tap("login_btn");
        assertTrue(phone.screen(), phone.screen().contains("请输入宽带开户名！"));
        assertEquals(0, count("bro_checkLogin.cst"));
    }

    @Test
    public void speedAccountLoginRejectsAWrongPassword() {
        phone.open(BbSpeedLoginActivity.class.getName());
        phone.type("account_et", "bb18612345678").type("passwd_et", "000000").tap("login_btn");
        assertTrue(phone.screen(), phone.screen().contains("宽带账号或密码错误"));
        assertEquals("2", StubServer.last("bro_checkLogin.cst").param("opty"));
        assertEquals(BbSpeedLoginActivity.class.getName(), on());
    }

    @Test
    public void speedUpIsRefusedWithLessThanAnHourLeft() throws Exception {
        signIn(UNBOUND);
        StubServer.data("broadband").getJSONObject("bindings").put(UNBOUND, "bb0102030405");
        hub();
        phone.tap("宽带提速");
        phone.tap("oneKeySpeedUpBtn");
        assertTrue(phone.screen(), phone.screen().contains("提速时间不足1小时，请到PC端进行充值"));
        assertFalse(phone.screen().contains("dialog:"));
        assertEquals(0, count("bro_applyBandSpeed.cst"));
    }

    @Test
    public void settingsUnbindsTheBoundAccountAfterConfirming() throws Exception {
        signIn(BOUND);
        phone.open("com.brinetor.mobile.wom.main.MainActivity");
        BbServicesLoginActivity.startBbServicesLoginActivity(phone.activity());
        phone.waitMs(0);
        assertEquals(BbServicesLoginActivity.class.getName(), on());
        assertEquals("0", StubServer.last("bro_bindInfo.cst").param("op"));
        assertEquals("取消绑定", text("login_btn"));

        phone.tap("login_btn");
        assertEquals("确定要取消当前宽带账号绑定？", text("msg_text"));
        phone.tap("comfirm_btn");
        assertEquals("2", StubServer.last("bro_bindInfo.cst").param("op"));
        assertFalse(StubServer.data("broadband").getJSONObject("bindings").has(BOUND));
    }
}
