package com.brinetor.mobile.wom;

import android.app.Application;
import android.content.Context;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.brinetor.mobile.utils.PhoneStateMonitor;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** The rules the shared classes rest on: reading a server reply, and the preference stores (a plain Application). */
@RunWith(Phone.Runner.class)
@Config(application = Application.class)
public class SharedInfraRulesTest {

    @Test
    public void replyIsReadForSuccessMessageAndKeepsItsJson() {
        BaseResponseBean good = new BaseResponseBean("{\"success\":true,\"msg\":\"ok\",\"cn\":3}");
        assertTrue(good.isSuccess());
        assertEquals("ok", good.getMessage());
        assertEquals(3, good.getJson().optInt("cn"));

        BaseResponseBean failed = new BaseResponseBean("{\"success\":false,\"msg\":\"服务密码错误\"}");
        assertFalse(failed.isSuccess());
        assertEquals("服务密码错误", failed.getMessage());
    }

    @Test
    public void emptyReplyAfterReloginIsAFailureWithAnEmptyJson() {
        // HttpTools hands "" to the listener when the server asks for a new login (stt=1)
        BaseResponseBean empty = new BaseResponseBean("");
        assertFalse(empty.isSuccess());
        assertNotNull(empty.getJson());
        assertEquals(0, empty.getJson().length());
        assertEquals("", empty.getJson().optString("tk"));
    }

    @Test
    public void preferencesKeepTheirValuesThroughTheContext() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putString(ctx, "username", "13000000001");
        SharedPreferencesUtil.putBoolean(ctx, "acceptPush", true);
        SharedPreferencesUtil.putInt(ctx, "login", 1);
        SharedPreferencesUtil.putLong(ctx, "home_stop_time", 42L);
        // the old screens read the same store under the old package name
        assertEquals("13000000001", com.brinetor.mobile.wom.tools.SharedPreferencesUtil.getString(ctx, "username", ""));
        assertTrue(com.brinetor.mobile.wom.tools.SharedPreferencesUtil.getBoolean(ctx, "acceptPush", false));
        assertEquals(1, com.brinetor.mobile.wom.tools.SharedPreferencesUtil.getInt(ctx, "login", 2));
        assertEquals(42L, com.brinetor.mobile.wom.tools.SharedPreferencesUtil.getLong(ctx, "home_stop_time", 0));
        SharedPreferencesUtil.removeString(ctx, "username");
        assertEquals("gone", SharedPreferencesUtil.getString(ctx, "username", "gone"));

        MultiSharedPre.setIsLogin(ctx, true);
        MultiSharedPre.putInt(ctx, "floatType", 4);
        assertTrue(MultiSharedPre.isLogin(ctx));
        assertEquals(4, MultiSharedPre.getInt(ctx, "floatType", 0));

        UserInfoSharedPreferences user = new UserInfoSharedPreferences(ctx);
        user.setSmsOrService("1");
        assertEquals("1", new UserInfoSharedPreferences(ctx).getSmsOrService());
        assertFalse(new UserInfoSharedPreferences(ctx).isLogin());
    }

    @Test
    public void radioMonitorKeepsCdmaDbmAndNamesEachNetworksOperator() {
        PhoneStateMonitor monitor = new PhoneStateMonitor();
        monitor.onSignalStrengthsChanged(new SignalStrength(new CellSignalStrengthCdma(-80, -60, -80, -60, 8), new CellSignalStrengthGsm(),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        assertEquals(-80, monitor.getRssi());
        assertEquals("中国联通", monitor.getNetWorkType(TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals("中国电信", monitor.getNetWorkType(TelephonyManager.NETWORK_TYPE_1xRTT));
        assertEquals("中国电信", monitor.getNetWorkType(TelephonyManager.NETWORK_TYPE_EVDO_A));
    }
}
