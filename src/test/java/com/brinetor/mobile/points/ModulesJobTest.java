package com.brinetor.mobile.points;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.brinetor.mobile.wom.module.ah.flowlist.CurrentFlowInfoActivity;
import com.brinetor.mobile.wom.module.ah.flowlist.FlowInfoListActivity;
import com.brinetor.mobile.wom.module.ah.flowlist.HistoryFlowInfoActivity;
import com.brinetor.mobile.wom.module.ah.video.AhVideoActivity;
import com.brinetor.mobile.wom.module.billquery.MyBillActivity;
import com.brinetor.mobile.wom.module.billquery.MyDetailBillActivity;
import com.brinetor.mobile.wom.module.infriends.InviteFriendsActivity;
import com.brinetor.mobile.wom.module.pedometer.Constant;
import com.brinetor.mobile.wom.module.pedometer.StepService;
import com.brinetor.mobile.wom.module.pedometer.stepserviceprovider.PersonProviderHelper;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 6: the module screens the main screen opens (bill, flow list, video, invite friends) and the pedometer upload. */
public class ModulesJobTest extends PointsPartTest {

    @Before
    public void setUp() {
        signIn("2");
    }

    @Test
    public void billShowsBalanceMonthBillAndDetail() {
        main();
        phone.tap("账单查询");
        assertEquals(MyBillActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("可用余额"));
        assertNotNull(phone.find("17.90元"));
        phone.tap("bill_detail_btn");
        assertEquals(MyDetailBillActivity.class, phone.activity().getClass());
        assertNotNull(phone.find(new java.text.SimpleDateFormat("yyyy-MM-").format(new java.util.Date()) + "02")); // day 2 of this month
        phone.back().tap("bill_select_month");
        java.util.Calendar last = java.util.Calendar.getInstance();
        last.add(java.util.Calendar.MONTH, -1);
        phone.tap(new java.text.SimpleDateFormat("yyyy年MM月").format(last.getTime()));
        assertEquals(num, StubServer.last("usemeal_getJsonQueryReckoning.cst").param("num"));
        assertNotNull(phone.find("84.40元")); // last month's total
    }

    @Test
    public void flowListShowsCurrentAndHistoryFlow() throws Exception {
        module("流量查询");
        assertEquals(FlowInfoListActivity.class, phone.activity().getClass());
        phone.tap("currentMonLay1");
        assertEquals(CurrentFlowInfoActivity.class, phone.activity().getClass());
        assertEquals(num, StubServer.last("flow_detail.cst").param("num"));
        assertNotNull(phone.find("省内流量"));
        phone.back();
        phone.tap("currentMonLay2");
        assertEquals(HistoryFlowInfoActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("1530.2"));
    }

    @Test
    public void videoListIsShown() throws Exception {
        module("沃视频");
        assertEquals(AhVideoActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("沃视频"));
    }

    @Test
    public void inviteFriendsShowsTheInviteRecord() {
        menu("sliding_invite_friends_layout");
        assertEquals(InviteFriendsActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("已成功邀请2位好友"));
        assertEquals(num, StubServer.last("invite_inviteMain.cst").param("num"));
    }

    @Test
    public void stepServiceStartedByTheMainScreenUploadsTheCountedSteps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PersonProviderHelper.update(app, num); // as the login does
        new UserInfoSharedPreferences(app).setStepState(1);
        main();
        StepService service = phone.service(StepService.class);
        stub.phone.Device.steps(3);

        new Messenger(service.onBind(new Intent(app, StepService.class))).send(Message.obtain(null, Constant.REQUEST_SERVER));
        phone.waitMs(0);
        JSONArray steps = mine().getJSONArray("steps");
        assertEquals(1, steps.length());
        assertEquals(3, steps.getJSONObject(0).getInt("step"));
        assertEquals(num, steps.getJSONObject(0).getString("num"));
    }
}
