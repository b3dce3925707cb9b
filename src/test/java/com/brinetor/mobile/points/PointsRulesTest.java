package com.brinetor.mobile.points;

import android.app.Activity;
import android.app.Application;

import com.brinetor.mobile.MyOrderDetailActivity;
import com.brinetor.mobile.business.BusinessAndRechargeActivity;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Rules and error paths: goods paging, too few points, a number that cannot be recharged, cancelling an unpaid order. */
public class PointsRulesTest extends PointsPartTest {

    @Before
    public void setUp() {
        signIn("1");
    }

    @Test
    public void tooFewPointsShowTheServersMessageAndKeepThePoints() throws Exception {
        mine().put("pts", 60);
        main();
        ActiListActivity.startActiListActivity(phone.activity()); // only the unused login redirect starts it
        phone.waitMs(0);
        phone.tap("周末积分兑好礼");
        phone.tap("10元话费券");
        phone.tap("exchange_btn");
        assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(60, mine().getInt("pts"));
        assertEquals(ExchangeGiftActivity.class, phone.activity().getClass());
    }

    @Test
    public void aNumberThatCannotBeRechargedKeepsTheButtonOff() {
        main();
        phone.tap("手机充值");
        phone.type("phone_number_edit", "13912345678");
        assertEquals(BusinessAndRechargeActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("该号码不是联通号码，暂不支持充值"));
        assertFalse(phone.need("btn_now_recharge").isEnabled());
    }

    @Test
    public void userTypeThreeKeepsTheButtonOffAfterTheCheck() {
        new com.brinetor.mobile.wom.shared.UserInfoSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).setUserType("3");
        main();
        phone.tap("手机充值");
        assertEquals(NUM, StubServer.last("recharge_checkNum.cst").param("num"));
        assertFalse(phone.need("btn_now_recharge").isEnabled());
    }

    /** Ten goods a page: the footer loads page 2, the last one (hasp 1), and then stays off. */
    @Test
    public void theGoodsListLoadsItsLastPage() {
        phone.open("com.brinetor.mobile.BoutiqueActivity");
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) phone.need("mall_listview")).getRefreshableView();
        list.setSelection(list.getCount() - 1); // scrolled to the end
        phone.waitMs(0).tap("load_more_layout");
        assertEquals("2", StubServer.last("store_getGoodsList.cst").param("page"));
        assertNotNull(phone.find("精选好物12号"));
        assertFalse(phone.need("load_more_layout").isEnabled());
    }

    /** After page 2, a tap on the screen reloads page 1 in place of the rows shown. */
    @Test
    public void theGoodsListReloadsItsFirstPageOnce() {
        phone.open("com.brinetor.mobile.BoutiqueActivity");
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) phone.need("mall_listview")).getRefreshableView();
        list.setSelection(list.getCount() - 1); // scrolled to the end
        phone.waitMs(0).tap("load_more_layout");
        phone.tap("bountique_layout");
        assertEquals("1", StubServer.last("store_getGoodsList.cst").param("page"));
        assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void theShippedOrderIsConfirmedAsReceived() throws Exception {
        phone.open("com.brinetor.mobile.MyOrderActivity");
        phone.tap("充电宝 10000mAh");
        assertEquals(MyOrderDetailActivity.class, phone.activity().getClass());
        phone.tap("orderdetail_do");
        phone.tap("orderdetail_dialog_ok");
        assertEquals("1", StubServer.last("store_changeMyOrderState.cst").param("type"));
        assertEquals(4, mine().getJSONArray("orders").getJSONObject(0).getInt("st"));
    }

    /** A shipped order received meanwhile (the server refuses the confirmation): the detail still reads 待收货. */
    @Test
    public void aRefusedConfirmationKeepsTheOrderUnreceived() throws Exception {
        phone.open("com.brinetor.mobile.MyOrderActivity");
        phone.tap("充电宝 10000mAh");
        mine().getJSONArray("orders").getJSONObject(0).put("st", 4);
        phone.tap("orderdetail_do").tap("orderdetail_dialog_ok");
        assertEquals("待收货", ((android.widget.TextView) phone.need("orderdetail_state")).getText().toString());
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetail() throws Exception {
        JSONObject order = StubServer.json("oid", "O1", "num", NUM, "gid", 1, "bn", 1, "gn", "蓝牙耳机", "goia", "http://api-server.example:8080/img/goods1_order.png",
                "gs", "黑色", "pr", 99.0, "tm", 99.0, "st", 1, "intro", "", "pt", "2026-12-14 10:00:00", "dn", "张三",
                "dp", NUM, "daddr", "安徽省合肥市蜀山区长江西路100号");
        mine().getJSONArray("orders").put(order);
        phone.open("com.brinetor.mobile.MyOrderActivity"); // as a paid-or-not order ends there
        phone.tap("蓝牙耳机");
        assertEquals(MyOrderDetailActivity.class, phone.activity().getClass());
        phone.tap("orderdetail_do");
        phone.tap("orderdetail_dialog_ok");
        assertEquals("2", StubServer.last("store_changeMyOrderState.cst").param("type"));
        assertEquals(5, order.getInt("st"));
    }

    /** The payment screen left with no answer (as its back key leaves it): 去支付 and the detail's 支付 each ask for a payment again. */
    @Test
    public void anUnpaidOrderIsPaidAgainAfterThePaymentScreenIsLeft() throws Exception {
        mine().getJSONArray("orders").put(new JSONObject(mine().getJSONArray("orders").getJSONObject(0).toString()).put("oid", "O1").put("st", 1).put("gn", "蓝牙耳机"));
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (p, m, a) -> {
                    if (m.getName().equals("onActivityPostCreated") && a[0] instanceof PayActivity) ((Activity) a[0]).setResult(Activity.RESULT_CANCELED, null);
                    return null;
                }));
        phone.open("com.brinetor.mobile.MyOrderActivity");
        phone.tap("去支付").tap("去支付");
        phone.tap("蓝牙耳机").tap("orderdetail_do_pay").tap("orderdetail_do_pay");
        assertEquals(4, StubServer.requests().stream().filter(r -> r.tag.endsWith("store_nowPay.cst")).count());
    }
}
