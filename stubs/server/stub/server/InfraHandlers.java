package stub.server;

import com.brinetor.mobile.utils.HashAlgorithms;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The server behaviour every part shares (part infra): the login state (the tk token a login hands out, kept
 * with the accounts in data/core.json under "tokens"), the common parameters each request of the new stack
 * carries (os=2, ect=1 and hs, the FNV hash of the encrypted values in key order, itself encrypted), and the
 * stt=1 answer with which the app asks the user to log in again when a request carries a token the server
 * does not know (any more). A part wraps a handler with {@link #session} to get these checks.
 */
public class InfraHandlers {

    public static void register(StubServer s) {
        // no endpoint of its own: the parts' handlers use the checks below
    }

    static JSONObject tokens() {
        JSONObject core = StubServer.data("core");
        JSONObject t = core.optJSONObject("tokens");
        if (t == null) {
            t = new JSONObject();
            try {
                core.put("tokens", t);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return t;
    }

    /** The number the request's token was handed out for, or null. */
    public static String number(StubServer.Request r) {
        String tk = r.param("tk", "");
        return tk.isEmpty() ? null : tokens().optString(tk, null);
    }

    /** A token the server handed out for the number (a login). */
    public static void grant(String tk, String num) {
        try {
            tokens().put(tk, num);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Forgets a token: the session it stood for is over. */
    public static void revoke(String tk) {
        tokens().remove(tk);
    }

    /** The request carries a token, but not one the server knows. */
    public static boolean stale(StubServer.Request r) {
        return !r.param("tk", "").isEmpty() && number(r) == null;
    }

    /** The answer to a stale token: the app shows its re-login dialog. */
    public static String relogin() {
        return StubServer.json("success", false, "msg", "您的登录已失效，请重新登录", "stt", 1).toString();
    }

    /** Null when the common parameters are right, else what is wrong with them. */
    public static String checkCommon(StubServer.Request r) {
        if (!r.raw.containsKey("hs")) return null; // the old stack sends no hash
        if (!"2".equals(r.raw.get("os"))) return "os";
        List<String> keys = new ArrayList<>(r.raw.keySet());
        keys.remove("hs");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(r.raw.get(k));
        String hs = String.valueOf(HashAlgorithms.FNVHash1(sb.toString()));
        return hs.equals(r.param("hs")) ? null : "hs";
    }

    /** The handler behind the common checks: bad common parameters fail, a stale token gets stt=1. */
    public static StubServer.Handler session(StubServer.Handler h) {
        return r -> {
            String bad = checkCommon(r);
            if (bad != null) return StubServer.fail("参数错误:" + bad);
            if (stale(r)) return relogin();
            return h.handle(r);
        };
    }
}
