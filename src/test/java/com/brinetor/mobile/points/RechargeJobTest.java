package com.brinetor.mobile.points;

import com.brinetor.mobile.business.BusinessAndRechargeActivity;
import com.brinetor.mobile.wom.module.recharge.RechargeRecordActivity;
import com.brinetor.mobile.wom.module.recharge.RechargeSureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 5: phone recharge from the main screen's grid (module 13): check, amounts, confirm, unpaid, records. */
public class RechargeJobTest extends PointsPartTest {

    @Before
    public void setUp() {
        signIn("1");
    }

    @Test
    public void rechargeIsConfirmedLeftUnpaidAndRecorded() throws Exception {
        main();
        phone.tap("手机充值");
        assertEquals(BusinessAndRechargeActivity.class, phone.activity().getClass());
        assertEquals(NUM, StubServer.last("recharge_checkNum.cst").param("num"));
        assertTrue(phone.need("btn_now_recharge").isEnabled());
        phone.tap("busrechar_recharge");
        assertNotNull(phone.find("btn_now_recharge"));
        phone.tap("money_select").tap("100元").tap("money_select").tap("50元"); // the amount picker's rows
        assertEquals("售价：49.75元", ((android.widget.TextView) phone.need("amount_payable_text")).getText().toString());

        phone.tap("btn_now_recharge");
        assertEquals(RechargeSureActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("50元"));
        phone.tap("btn_sure_recharge");
        assertEquals("r50", StubServer.last("recharge_getTransNum.cst").param("rid"));
        assertEquals("-1", StubServer.last("recharge_uppayReturn.cst").param("an"));
        JSONObject record = mine().getJSONArray("records").getJSONObject(0);
        assertEquals("已取消", record.getString("state"));
        assertEquals(RechargeSureActivity.class, phone.activity().getClass());

        phone.back();
        phone.tap("phone_recharge_record_text");
        assertEquals(RechargeRecordActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("已取消"));
    }
}
