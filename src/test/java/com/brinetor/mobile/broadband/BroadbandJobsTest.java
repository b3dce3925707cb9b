package com.brinetor.mobile.broadband;

import android.webkit.WebView;

import com.brinetor.mobile.broadband.treatpro.Treatdetailbean;
import com.brinetor.mobile.broadband.treatpro.TreatmentDetailAdapter;
import com.brinetor.mobile.broadband.utils.BbUtils;
import com.brinetor.mobile.wom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import stub.phone.Phone;

/** The broadband jobs: the broadband hub (module 5) and the screens it opens, and the older broadband flow. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BroadbandJobsTest extends BroadbandPartTest {

    @Test
    public void hubBindsAnAccountAfterRejectingAWrongHolder() throws Exception {
        signIn(UNBOUND);
        hub();
        assertTrue(phone.screen(), phone.screen().contains("绑定宽带账号"));

        phone.tap("broadband_bind_btn");
        assertEquals(BbServicesLoginActivity.class.getName(), on());
        phone.type("broad_band_bind_acc", "bb0102030405").type("broad_band_bind_acc_name", "王五").tap("login_btn");
        assertTrue(phone.screen(), phone.screen().contains("宽带账号或开户名不正确"));

        phone.type("broad_band_bind_acc_name", "李四").tap("login_btn");
        assertEquals(HUB, on());
        assertEquals("bb0102030405", text("broadband_account"));
        assertEquals("宽带到期日期：2027-01-31", text("expiration_date"));
        assertEquals("bb0102030405", StubServer.data("broadband").getJSONObject("bindings").getString(UNBOUND));
    }

    @Test
    public void loginScreenBroadbandEntryLogsInWithAccountAndHolder() throws Exception {
        hub();
        phone.tap("broadband_bind_btn");
        assertEquals("com.brinetor.mobile.wom.LoginActivity", on());

        phone.tap("宽带账号登录");
        assertEquals(BbServicesLoginActivity.class.getName(), on());
        phone.type("broad_band_bind_acc", "bb18612345678").type("broad_band_bind_acc_name", "张三").tap("login_btn");
        // the login screen hands the broadband login back to the hub
        assertEquals(HUB, on());
        assertEquals("bb18612345678", BbUtils.getBroadbandInfo(RuntimeEnvironment.getApplication()).bbAccount);
        assertEquals("3", StubServer.last("/unify/bro_checkLogin.cst").param("opty"));
    }

    @Test
    public void speedUpAppliesReschedulesAndStops() throws Exception {
        signIn(BOUND);
        hub();
        phone.tap("宽带提速");
        assertEquals(BbSpeedUpActivity.class.getName(), on());

        phone.tap("oneKeySpeedUpBtn");
        assertEquals("可用24小时", text("dialog_right"));
        phone.tap("progress_add").tap("dialog_ok");
        assertEquals("3", StubServer.last("bro_applyBandSpeed.cst").param("st"));
        assertEquals("停止提速", text("oneKeySpeedUpBtn"));
        assertTrue(text("stopTimeText"), text("stopTimeText").startsWith("将在"));
        assertEquals(2, account().getInt("has"));
        phone.back();
        assertTrue(phone.screen(), phone.screen().contains("提速剩余21小时"));
        phone.tap("宽带提速");

        phone.tap("updateTimeImg");
        assertEquals("可用21小时", text("dialog_right"));
        phone.tap("progress_reduce").tap("dialog_ok");
        assertFalse(StubServer.last("bro_stopBandSpeed.cst").param("et").equals("-1"));

        phone.tap("oneKeySpeedUpBtn");
        assertEquals("确认要停止提速", text("dialog_content"));
        phone.tap("dialog_ok");
        assertEquals("-1", StubServer.last("bro_stopBandSpeed.cst").param("et"));
        assertEquals("一键提速", text("oneKeySpeedUpBtn"));
        assertEquals(1, account().getInt("has"));
    }

    @Test
    public void faultReportGoesFromTypeToAcceptedAndTheHubShowsIt() throws Exception {
        signIn(BOUND);
        hub();
        phone.tap("宽带报障");
        assertEquals(BroadBandFaultActivity.class.getName(), on());
        assertEquals("请选择宽带类型", text("text_broad_band_tip"));

        phone.tap("text_modify_address");
        assertEquals(BroadBandEditAddressActivity.class.getName(), on());
        phone.type("edit_address", "北京市东城区示例路2号").tap("img_edit_address_success");
        assertEquals(" 北京市东城区示例路2号", text("text_broad_fault_address"));

        phone.tap("光纤宽带");
        assertEquals("请选择故障类型", text("text_broad_band_tip"));
        phone.tap("无法上网");
        phone.type("fault_phenomenon_edit", "光猫红灯闪烁").tap("next_step_btn");
        assertEquals("光纤宽带", text("text_broadband_type"));
        phone.tap("btn_submit");
        StubServer.Request r = StubServer.last("bro_commitFault.cst");
        assertEquals("F201", r.param("fc"));
        assertEquals("北京市东城区示例路2号", r.param("addr").trim());
        assertTrue(phone.screen(), phone.screen().contains("您的报障已受理"));

        phone.back();
        assertEquals(HUB, on());
        assertTrue(phone.screen(), phone.screen().contains("处理中"));
        // re-opened, the report shows its own address; 修障进度 finds it as a repair order
        phone.tap("宽带报障");
        assertEquals("北京市东城区示例路2号", text("text_broad_fault_address").trim());
        phone.back();
        phone.tap("处理进度").tap("bb_treatmentpro_warranty").tap("test_layoutmask");
        phone.type("bb_treatpro_war_query_edit", BOUND).tap("bb_treatpro_war_search_btn");
        assertEquals("共查询到2条受理记录", text("bb_treatmentpro_tip"));
        assertTrue(phone.screen(), phone.screen().contains("[treatpro_process_finish_img]") && phone.screen().contains("[treatpro_process_img]")); // finished, open
    }

    @Test
    public void faultCueShowsWhileARepairIsUnderWay() throws Exception {
        signIn(UNBOUND);
        StubServer.data("broadband").getJSONObject("bindings").put(UNBOUND, "bb0102030405");
        hub();
        phone.tap("宽带报障");
        assertEquals(BroadBandFaultCueActivity.class.getName(), on());
        assertTrue(text("fault_cue_text"), text("fault_cue_text").contains("线路抢修"));
    }

    @Test
    public void progressQueryByPhoneShowsTheTimelineAndIsCachedForAnHour() throws Exception {
        signIn(BOUND);
        hub();
        phone.tap("处理进度").tap("bb_treatmentpro_install");
        assertEquals(TreatmentProinstallActivity.class.getName(), on());
        phone.tap("test_layoutmask");
        phone.tap("bb_treatpro_war_query_layout").tap("联系电话");
        phone.type("bb_treatpro_war_query_edit", BOUND).tap("bb_treatpro_war_search_btn");
        assertEquals("3", StubServer.last("bro_queryOrderList.cst").param("qt"));
        assertEquals("共查询到1条受理记录", text("bb_treatmentpro_tip"));

        phone.tap("宽带新装受理");
        assertEquals("ZJ20261201001", StubServer.last("bro_queryOrderDetail.cst").param("oi"));
        assertEquals("派单至装维", text("bb_treatpro_detail_content_text")); // the newest step is drawn as the current one

        int lists = count("bro_queryOrderList.cst");
        phone.back();
        phone.tap("bb_treatmentpro_install");
        assertTrue(phone.screen(), phone.screen().contains("受理编号：ZJ20261201001"));
        assertEquals(lists, count("bro_queryOrderList.cst"));
    }

    @Test
    public void progressDetailWithNoStepsKeepsTheScreen() throws Exception {
        StubServer.data("broadband").getJSONArray("orders").getJSONObject(0).put("tis", new org.json.JSONArray());
        signIn(BOUND);
        hub();
        phone.tap("处理进度").tap("bb_treatmentpro_install").tap("test_layoutmask");
        phone.tap("bb_treatpro_war_query_layout").tap("联系电话");
        phone.type("bb_treatpro_war_query_edit", BOUND).tap("bb_treatpro_war_search_btn");
        phone.tap("宽带新装受理");
        assertEquals("ZJ20261201001", StubServer.last("bro_queryOrderDetail.cst").param("oi"));
        assertEquals(TreatmentProinstallActivity.class.getName(), on());
    }

    /** The older timeline adapter (no screen uses it) draws its first step without the up line, and a row reused for the next step with it. */
    @Test
    public void olderTimelineDrawsTheUpLineFromTheSecondStep() {
        Treatdetailbean step = new Treatdetailbean();
        TreatmentDetailAdapter adapter = new TreatmentDetailAdapter(RuntimeEnvironment.getApplication(), 0, java.util.Arrays.asList(step, step));
        android.view.View row = adapter.getView(0, null, null);
        assertEquals(android.view.View.INVISIBLE, row.findViewById(R.id.bb_treatpro_detail_lingup_img).getVisibility());
        assertEquals(android.view.View.VISIBLE, adapter.getView(1, row, null).findViewById(R.id.bb_treatpro_detail_lingup_img).getVisibility());
    }

    @Test
    public void speedingUpWithoutARateShowsTheSpeedUpScreen() throws Exception {
        account().put("has", 2).put("re", "");
        signIn(BOUND);
        hub();
        phone.tap("宽带提速");
        assertEquals(BbSpeedUpActivity.class.getName(), on());
        assertEquals("提速成功!", text("speedUpStateText"));
    }

    @Test
    public void renewalPageSharesAndNewInstallOpensThePortal() throws Exception {
        signIn(BOUND);
        hub();
        phone.tap("宽带续费");
        assertEquals(BroadBandWebViewActivity.class.getName(), on());
        WebView web = (WebView) phone.activity().findViewById(R.id.web);
        assertEquals("http://portal.example/broad/renew.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("宽带续费", web.getTitle());
        phone.tap("actionbar_item_img").tap("新浪微博");
        com.umeng.share.bean.ShareContent sc = com.umeng.share.ShareManager.shared.get(com.umeng.share.ShareManager.shared.size() - 1);
        assertEquals(6, sc.getType());
        assertFalse(sc.getContent().isEmpty());

        for (int i = 0; i < 3 && !HUB.equals(on()); i++) phone.back();
        assertEquals(HUB, on());
        phone.tap("新装宽带");
        assertEquals("com.brinetor.mobile.wom.WebViewActivity", on());
        web = (WebView) phone.activity().findViewById(R.id.web);
        assertEquals("http://portal.example/broad/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("新装宽带", web.getTitle());
    }

    @Test
    public void olderFlowLogsInAndSpeedsUp() throws Exception {
        signIn(BOUND);
        phone.open("com.brinetor.mobile.wom.broadband.BroadBandLoginActivity");
        phone.type("broad_band_acc", "bb18612345678").type("broad_band_pass", "135790").tap("broad_band_login");
        phone.waitMs(500);
        assertEquals("com.brinetor.mobile.wom.broadband.BroadBandSpeedUpActivityNew", on());
        phone.tap("oneKeySpeedUpBtn").tap("dialog_ok");
        phone.waitMs(500);
        assertEquals("提速成功！", text("speedUpStateText"));
        assertEquals(2, account().getInt("has"));
    }

    @Test
    public void orphanScreensOpen() {
        signIn(BOUND);
        for (String cls : new String[] {"BroadBandAddMessageActivity", "BroadBandSubmitActivity", "WomAccountLoginActivity",
                "BbSpeedLoginActivity", "com.brinetor.mobile.wom.broadband.BroadBandNewAccActivity",
                "com.brinetor.mobile.wom.broadband.SpeedInfoActivity", "com.brinetor.mobile.wom.broadband.BroadBandBindActivity"}) {
            String name = cls.contains(".") ? cls : "com.brinetor.mobile.broadband." + cls;
            phone.open(name);
            assertEquals(name, on());
        }
        // the countdown variant, started as the older login starts the speed-up screen
        String json = "{\"success\":true,\"ad\":\"\",\"ads\":\"\",\"adjumpurl\":\"\",\"lanid\":\"bb18612345678\",\"has\":\"4\","
                + "\"re\":\"50#M\",\"eot\":\"\",\"tr\":\"24#小时\",\"maxTr\":\"24#小时\"}";
        phone.open("com.brinetor.mobile.wom.broadband.BroadBandSpeedUpActivity", "flag=b:false", "acc=bb18612345678",
                "speedSuccess=b:false", "json=" + json);
        assertEquals("com.brinetor.mobile.wom.broadband.BroadBandSpeedUpActivity", on());
    }

    static org.json.JSONObject account() throws Exception {
        return StubServer.data("broadband").getJSONObject("accounts").getJSONObject("bb18612345678");
    }
}
