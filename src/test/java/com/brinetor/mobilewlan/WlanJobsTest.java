package com.brinetor.mobilewlan;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobilewlan.wifi.WifiMainPageActivity;
import com.brinetor.mobilewlan.wifi.WlanMapActivity;
import com.brinetor.mobilewlan.wifi.WlanNewLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.phone.Device;
import stub.phone.PhoneDriver;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import stub.phone.Phone;

/** The jobs of the WLAN part, each run from the main screen under the phone against the stand-in gateway. */
@RunWith(Phone.Runner.class)
public class WlanJobsTest {

    static final String USER = "wlan18612345678", PWD = "abc123";
    static final String LOGIN = "/wlan-portal/login.do", LOGOFF = "/wlan-portal/logoff.do";

    Application app;
    PhoneDriver phone;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        phone = new PhoneDriver().quiet();
        assertTrue(phone.launch());
        phone.waitMs(5000); // the launch screen's countdown, then the first-run guide
        phone.tap("start_btn");
    }

    /** Job 1: the WLAN page follows the radio and the hotspot: logged in on it, "not connected" when the session drops or the radio goes off. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the session check decodes the probe image
    public void wlanPageFollowsWifiAndHotspot() throws Exception {
        openWlanPage();
        radio("ChinaUnicom");
        loginWithTypedAccount(PWD);
        assertEquals("--- 使用中 ---", text("wifi_paper_txt"));
        assertEquals("断开", text("wifi_paper_btn"));
        StubServer.data("wlan").put("sessions", new org.json.JSONObject()); // the gateway ends the session
        phone.waitMs(5500); // the page's check every 5 s
        assertEquals("--- 未连接 ---", text("wifi_paper_txt"));

        radio(null);
        assertEquals("--- 未连接 ---", text("wifi_paper_txt"));
        phone.tap("快速连接");
        assertTrue(phone.screen().contains("网络连接失败，请稍后重试！"));
    }

    /** Job 2: login with the typed account; a wrong password is told; back on the hotspot the remembered account logs in. */
    @Test
    public void typedAccountLogsInAndHotspotLogsInAgainByItself() {
        openWlanPage();
        radio("ChinaUnicom");
        loginWithTypedAccount("wrong");
        assertTrue(phone.screen().contains("用户名密码错误！"));
        assertTrue(phone.activity() instanceof WlanNewLoginActivity);
        loginWithTypedAccount(PWD);
        assertTrue(phone.activity() instanceof WifiMainPageActivity);
        assertEquals("--- 使用中 ---", text("wifi_paper_txt"));

        leaveHotspot();
        assertEquals("--- 未连接 ---", text("wifi_paper_txt"));
        StubServer.reset(); // the gateway forgets a client that left
        radio("ChinaUnicom");
        assertEquals(USER, StubServer.last(LOGIN).param("username"));
        assertEquals("--- 使用中 ---", text("wifi_paper_txt"));
        assertFalse(phone.screen(), phone.screen().matches("(?s).*(当前未连接到ChinaUnicom热点|网络连接失败).*"));
    }

    /** A closed WLAN page no longer takes the hotspot callbacks: back on the hotspot it does not log in by itself. */
    @Test
    public void closedWlanPageNoLongerLogsInOnHotspot() {
        openWlanPage();
        radio("ChinaUnicom");
        loginWithTypedAccount(PWD);
        leaveHotspot();
        assertEquals("--- 未连接 ---", text("wifi_paper_txt"));
        phone.back();
        StubServer.reset();
        radio("ChinaUnicom");
        assertNull(StubServer.last(LOGIN));
    }

    /** Job 3: log off after confirming; the gateway's logoff URL is called. */
    @Test
    public void logOffAfterConfirmation() {
        openWlanPage();
        radio("ChinaUnicom");
        loginWithTypedAccount(PWD);
        phone.tap("断开");
        assertTrue(phone.screen().contains("断开后将无法享受高速的联通WLAN服务，确定要断开？"));
        phone.tap("dialog_ok");
        assertEquals("10.64.18.27", StubServer.last(LOGOFF).param("userip"));
        assertEquals("--- 未连接 ---", text("wifi_paper_txt"));
        assertEquals("快速连接", text("wifi_paper_btn"));
    }

    /** Job 4: away from the hotspot a shake lists the nearest hotspots; one opens on the map with the others around it. */
    @Test
    public void nearestHotspotsListedAndShownOnTheMap() {
        openWlanPage();
        radio("CMCC");
        shake();
        assertEquals("国家大剧院", text("hotPostLocItem1"));
        assertEquals("王府井联通营业厅", text("hotPostLocItem2"));
        assertEquals("西单大悦城", text("hotPostLocItem3"));

        phone.tap("hotPostLocItem2");
        phone.waitMs(1500); // the map asks for the hotspots around the chosen one a second after it settles
        WlanMapActivity map = (WlanMapActivity) phone.activity();
        assertEquals("北京市东城区王府井大街138号", text("wlan_address_tv"));
        ItemizedOverlay<OverlayItem> hotspots = hotspotLayer(map);
        assertEquals(5, hotspots.size());
        OverlayItem other = hotspots.getItem(0);
        tapOnMap(map, other);
        assertEquals(other.getSnippet(), text("wlan_address_tv"));
    }

    /** Job 5: the Application binds both services; the receiver posts the login notice when the radio reaches the hotspot. */
    @Test
    public void servicesBoundAndHotspotNoticePosted() throws Exception {
        WomApplication wom = (WomApplication) app;
        assertNotNull(wom.iWlanservice);
        assertNotNull(wom.wlanUtilService);
        assertEquals(0, wom.iWlanservice.getState());

        SharedPreferencesUtil.putInt(app, "wlanSettingsVal", 2); // "notify me" chosen in the settings
        radio("ChinaUnicom");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(1);
        assertNotNull(notice);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("isFromNotify", false));
    }

    /** Leaving the app (Back twice) after the WLAN service dropped still clears the session start and unbinds it. */
    @Test
    public void exitAfterWlanServiceDroppedClearsSessionStart() {
        WomApplication wom = (WomApplication) app;
        SharedPreferencesUtil.putLong(app, "wlanConnStartTime", System.currentTimeMillis());
        wom.iWlanservice = null; // as onServiceDisconnected leaves it
        phone.back().back();
        assertEquals(0L, SharedPreferencesUtil.getLong(app, "wlanConnStartTime", 0L));
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            assertFalse(c.getClass().getName().endsWith("$MyServiceConnection"));
        }
    }

    // ---- the user's and the system's part ----

    void openWlanPage() {
        phone.tap("WLAN");
        assertTrue(phone.activity() instanceof WifiMainPageActivity);
        phone.tap("免费试用");
    }

    /** On the hotspot: a shake opens the login screen, where the account is typed. */
    void loginWithTypedAccount(String pwd) {
        if (!(phone.activity() instanceof WlanNewLoginActivity)) {
            shake();
            assertTrue(phone.activity() instanceof WlanNewLoginActivity);
        }
        phone.type("wlan_username", USER).type("wlan_pwd", pwd);
        if (!((android.widget.CheckBox) phone.need("is_remember")).isChecked()) phone.tap("is_remember");
        phone.tap("wlan_login");
        phone.waitMs(500);
    }

    void shake() {
        Device.shake();
        phone.waitMs(500);
    }

    /** The radio joins the network ssid, or with null goes off. */
    void radio(String ssid) {
        phone.wifi(ssid).waitMs(500);
    }

    /** Leaving the hotspot: the network is lost while the radio stays on. */
    void leaveHotspot() {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance());
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        phone.waitMs(500);
    }

    /** The text of the foreground screen's view with the id name (the map's address sits in its closed drawer). */
    String text(String id) {
        View v = phone.activity().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        assertNotNull(id, v);
        return ((TextView) v).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static ItemizedOverlay<OverlayItem> hotspotLayer(WlanMapActivity map) {
        MapView view = (MapView) map.findViewById(com.brinetor.mobile.wom.R.id.bmapView);
        for (Overlay o : view.getOverlays()) if (o instanceof ItemizedOverlay) return (ItemizedOverlay<OverlayItem>) o;
        throw new AssertionError("no hotspot layer");
    }

    /** A tap on the map at the item's point, where its marker stands. */
    void tapOnMap(WlanMapActivity map, OverlayItem item) {
        MapView view = (MapView) map.findViewById(com.brinetor.mobile.wom.R.id.bmapView);
        double dpp = 360.0 / (256.0 * Math.pow(2, view.getZoomLevel()));
        float x = Math.round(view.getWidth() / 2.0 + (item.getPoint().getLongitudeE6() - view.getMapCenter().getLongitudeE6()) / 1E6 / dpp);
        float y = Math.round(view.getHeight() / 2.0 - (item.getPoint().getLatitudeE6() - view.getMapCenter().getLatitudeE6()) / 1E6 / dpp);
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        phone.waitMs(100);
    }
}
