package com.brinetor.mobile.points;

import com.brinetor.mobile.AddAddressActivity;
import com.brinetor.mobile.ConfirOrderActivity;
import com.brinetor.mobile.GoodsDetailActivity;
import com.brinetor.mobile.ManageAddressActivity;
import com.brinetor.mobile.MyOrderActivity;
import com.brinetor.mobile.ReferOrderActivity;
import com.brinetor.mobile.bean.ManageAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 4: the mall (only the unused login redirect starts it, so its goods list is opened): buy, add an address, submit, pay (unpaid), my orders. */
public class MallJobTest extends PointsPartTest {

    @Before
    public void setUp() {
        signIn("1");
    }

    /** The order made last (the account also holds a seeded shipped one). */
    JSONObject order() throws Exception {
        JSONArray all = mine().getJSONArray("orders");
        return all.getJSONObject(all.length() - 1);
    }

    void openGoods() {
        // the mall's tab screen hosts this list as an embedded activity, which Robolectric does not run: the list is opened
        phone.open("com.brinetor.mobile.BoutiqueActivity");
        phone.tap("蓝牙耳机");
        assertEquals(GoodsDetailActivity.class, phone.activity().getClass());
    }

    @Test
    public void goodsAreBoughtAndTheUnpaidOrderIsListed() throws Exception {
        openGoods();
        phone.tap("gdetail_add");
        phone.tap("gdetail_buy");
        assertEquals(ConfirOrderActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("长江西路100号"));

        phone.tap("confir_order_paygo");
        assertEquals(ReferOrderActivity.class, phone.activity().getClass());
        assertEquals(2, order().getInt("bn"));
        assertEquals("1001", StubServer.last("store_referOrder.cst").param("aid"));
        phone.tap("order_now_pay");
        assertEquals("TN" + order().getString("oid"), StubServer.last("store_paySucBackByPhone.cst").param("tn"));
        assertEquals(1, order().getInt("st"));
        assertEquals(MyOrderActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("蓝牙耳机"));
    }

    @Test
    public void aFirstAddressIsPickedFromTheTablesTheLaunchFilled() throws Exception {
        mine().put("addresses", new JSONArray());
        phone.launch();
        phone.waitMs(1500); // the launcher starts DataInitService after a second
        openGoods();
        phone.tap("gdetail_buy");
        assertEquals(AddAddressActivity.class, phone.activity().getClass());
        phone.type("adda_name", "李四").type("adda_phone", "18612340000").type("adda_detail", "中山路1号");
        phone.tap("adda_province").tap("安徽省");
        phone.tap("adda_city").tap("芜湖市");
        phone.tap("adda_district").tap("镜湖区");
        assertEquals("241000", ((android.widget.TextView) phone.need("adda_mail")).getText().toString());
        phone.tap("adda_ok");
        assertEquals("安徽省芜湖市镜湖区中山路1号", mine().getJSONArray("addresses").getJSONObject(0).getString("daddr"));
        assertEquals(ConfirOrderActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("中山路1号"));
    }

    /** Managing the addresses (only the unused login redirect starts it): with none default yet, the tapped one is shown as the default. */
    @Test
    public void aTappedAddressIsMarkedDefaultWhenNoneWas() throws Exception {
        mine().getJSONArray("addresses").getJSONObject(0).put("dft", "0");
        phone.open("com.brinetor.mobile.BoutiqueActivity");
        ManageAddressActivity.startManageAddressActivity(phone.activity(), 1);
        phone.waitMs(0).tap("manageaddress_layout");
        assertEquals("1", mine().getJSONArray("addresses").getJSONObject(0).getString("dft"));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) phone.need("manageaddress_list")).getRefreshableView();
        assertEquals("1", ((ManageAddress) list.getItemAtPosition(list.getHeaderViewsCount())).dft);
    }
}
