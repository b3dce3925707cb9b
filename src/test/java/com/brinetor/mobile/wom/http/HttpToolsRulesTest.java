package com.brinetor.mobile.wom.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.HashAlgorithms;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.TreeMap;

import stub.server.InfraHandlers;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import stub.phone.Phone;

/** How HttpTools builds a request (encrypted values, the hs hash) and answers a stale login (stt=1). */
@RunWith(Phone.Runner.class)
public class HttpToolsRulesTest {

    static final String ECHO = "/unify/infra_echo.cst";

    /** A request of the new stack: the common parameters plus a number, a password and an unset value. */
    static class EchoReqBean extends BaseRequestBean {
        String num = "13000000001", pas = "a b&c=1", none;

        @Override
        public String getRequestTag() {
            return ECHO;
        }

        @Override
        public RequestParameters getParams() {
            RequestParameters p = getPubParams();
            p.add("num", num);
            p.add("pas", pas);
            p.add("none", none);
            return p;
        }
    }

    Activity act;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        StubServer.on(ECHO, InfraHandlers.session(r -> StubServer.ok().put("num", r.param("num")).toString()));
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    String send(BaseRequestBean bean) throws Exception {
        final String[] got = new String[1];
        HttpTools.addRequest(act, bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int type) {
                got[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error, int which) {
                got[0] = "error " + error;
            }
        });
        for (long end = System.currentTimeMillis() + 10000; got[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got[0];
    }

    @Test
    public void valuesTravelEncryptedWithTheirHash() throws Exception {
        String url = HttpTools.getRequestUrl(act, new EchoReqBean());
        assertTrue(url, url.startsWith(Configs.SERVER_URL + ECHO + "?"));
        Map<String, String> q = new TreeMap<>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            q.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        DESUtils des = new DESUtils("YOUR_KEY");
        assertNotEquals("13000000001", q.get("num"));
        assertEquals("13000000001", des.decryptStr(q.get("num")));
        assertEquals("a b&c=1", des.decryptStr(q.get("pas")));
        assertFalse(q.containsKey("none"));
        assertEquals("2", q.get("os"));
        assertEquals("1", q.get("ect"));
        // hs: the FNV hash of the encrypted values in key order (os and ect included), itself encrypted
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) if (!e.getKey().equals("hs")) sb.append(e.getValue());
        assertEquals(String.valueOf(HashAlgorithms.FNVHash1(sb.toString())), des.decryptStr(q.get("hs")));

        // the server decodes the values and finds the hash right
        BaseResponseBean res = new BaseResponseBean(send(new EchoReqBean()));
        assertTrue(res.getMessage(), res.isSuccess());
        assertEquals("13000000001", res.getJson().optString("num"));
        assertEquals("a b&c=1", StubServer.last(ECHO).param("pas"));
        assertNull(InfraHandlers.checkCommon(StubServer.last(ECHO)));
    }

    @Test
    public void staleTokenAsksForANewLogin() throws Exception {
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(act);
        user.setToken("tk-expired");
        user.setPasswd("123456");
        user.setIsLogin(true);

        assertEquals("", send(new EchoReqBean()));
        assertEquals("", user.getPasswd());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Button relogin = (Button) dialog.findViewById(R.id.comfirm_btn);
        assertEquals("重新登录", relogin.getText().toString());
        relogin.performClick();
        assertFalse(user.isLogin());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("startType", 0));
    }
}
