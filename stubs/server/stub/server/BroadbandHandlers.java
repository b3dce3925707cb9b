package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * Stands in for the broadband endpoints (part broadband): the hub's login/bind (/unify/bro_checkLogin,
 * bro_bindInfo, bro_bind), the speed-up state, apply and stop (bro_readHeartBeat, bro_applyBandSpeed,
 * bro_stopBandSpeed), the fault report (bro_getFaultList, bro_commitFault, bro_addMessage), the progress
 * queries (bro_queryOrderList, bro_queryOrderDetail) and the older /newwom/bro_* copies.
 * State (broadband accounts with holder name and speed password, phone bindings, speed-up state, faults,
 * orders) is seeded from data/broadband.json.
 */
public class BroadbandHandlers {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void register(StubServer s) {
        StubServer.on("/unify/bro_checkLogin.cst", BroadbandHandlers::checkLogin);
        StubServer.on("/unify/bro_bindInfo.cst", BroadbandHandlers::bindInfo);
        StubServer.on("/unify/bro_bind.cst", BroadbandHandlers::bindOld);
        StubServer.on("/unify/bro_readHeartBeat.cst", r -> state(account(r.param("un"))));
        StubServer.on("/unify/bro_applyBandSpeed.cst", r -> apply(account(r.param("un")), r.param("st", "")));
        StubServer.on("/unify/bro_stopBandSpeed.cst", r -> stop(account(r.param("un")), r.param("et", "")));
        StubServer.on("/unify/bro_getFaultList.cst", BroadbandHandlers::faultList);
        StubServer.on("/unify/bro_commitFault.cst", BroadbandHandlers::commitFault);
        StubServer.on("/unify/bro_addMessage.cst", BroadbandHandlers::addMessage);
        StubServer.on("/unify/bro_queryOrderList.cst", BroadbandHandlers::orderList);
        StubServer.on("/unify/bro_queryOrderDetail.cst", BroadbandHandlers::orderDetail);
        // the older flow: the speed account signed in from the client's address
        StubServer.on("/newwom/bro_checkLogin.cst", BroadbandHandlers::oldLogin);
        StubServer.on("/newwom/bro_bind.cst", BroadbandHandlers::oldBind);
        StubServer.on("/newwom/bro_dredge.cst", BroadbandHandlers::dredge);
        StubServer.on("/newwom/bro_readHeartBeat.cst", r -> oldState(state(account(current(r)))));
        StubServer.on("/newwom/bro_applyBandSpeed.cst", r -> apply(account(current(r)), r.param("st", "")));
        StubServer.on("/newwom/bro_stopBandSpeed.cst", r -> stop(account(current(r)), r.param("efftime", "-1")));
    }

    static JSONObject data() {
        return StubServer.data("broadband");
    }

    static JSONObject account(String an) {
        return an == null ? null : data().optJSONObject("accounts").optJSONObject(an);
    }

    /** The older flow's signed-in speed account of the client (its requests name none). */
    static String current(StubServer.Request r) {
        JSONObject c = data().optJSONObject("current");
        return c == null ? null : c.optString(r.client, null);
    }

    static String now() {
        return TIME.format(new Date());
    }

    /** The login answer: the account's details and speed-up/fault state, bind "1" bound to the number, "2" an old account to bind. */
    static JSONObject details(String an, String bind) throws Exception {
        JSONObject o = StubServer.ok().put("bind", bind);
        JSONObject a = account(an);
        if (a == null) return o;
        expire(a);
        for (String k : new String[] {"un", "uid", "pn", "ed", "addr", "re", "mtr", "tr", "has", "eot", "isr", "st", "pro", "rw", "jurl", "ad"})
            o.put(k, a.opt(k));
        return o.put("an", an).put("ud", an).put("is", false).put("info", "");
    }

    static String checkLogin(StubServer.Request r) throws Exception {
        String ud = r.param("ud", ""), ps = r.param("ps", "");
        switch (r.param("opty", "")) {
            case "1": { // signed-in number: its bound broadband, if any
                String an = data().getJSONObject("bindings").optString(ud, "");
                return an.isEmpty() ? StubServer.ok().put("bind", "0").toString() : details(an, "1").toString();
            }
            case "2": { // old speed account and password
                JSONObject a = account(ud);
                if (a == null || !ps.equals(a.optString("pass"))) return StubServer.fail("宽带账号或密码错误");
                return details(ud, bound(ud) ? "1" : "2").toString();
            }
            case "3": { // broadband account and holder name
                JSONObject a = account(ud);
                if (a == null || !ps.equals(a.optString("un"))) return StubServer.fail("宽带账号或开户名不正确");
                return details(ud, "1").toString();
            }
            default:
                return StubServer.fail("参数错误");
        }
    }

    static boolean bound(String an) throws Exception {
        JSONObject b = data().getJSONObject("bindings");
        for (Iterator<String> i = b.keys(); i.hasNext(); ) if (an.equals(b.optString(i.next()))) return true;
        return false;
    }

    /** op 0 query, 1 bind (account and holder name must match), 2 unbind. */
    static String bindInfo(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        if (num.isEmpty()) return StubServer.fail("请先登录");
        JSONObject b = data().getJSONObject("bindings");
        switch (r.param("op", "0")) {
            case "1": {
                String an = r.param("an", "");
                JSONObject a = account(an);
                if (a == null || !r.param("un", "").equals(a.optString("un"))) return StubServer.fail("宽带账号或开户名不正确");
                b.put(num, an);
                return StubServer.ok().put("msg", "绑定成功").put("bt", 1).put("an", an).put("un", a.optString("un")).toString();
            }
            case "2":
                b.remove(num);
                return StubServer.ok().put("msg", "已取消绑定").put("bt", 0).put("an", "").put("un", "").toString();
            default: {
                String an = b.optString(num, "");
                JSONObject a = account(an);
                return StubServer.ok().put("bt", a == null ? 0 : 1).put("an", an).put("un", a == null ? "" : a.optString("un")).toString();
            }
        }
    }

    /** Binds an old speed account (un, holder name in ud) to the number; uid must be the account's. */
    static String bindOld(StubServer.Request r) throws Exception {
        String an = r.param("un", "");
        JSONObject a = account(an);
        if (a == null || !r.param("ud", "").equals(a.optString("un"))) return StubServer.fail("宽带账号或开户名不正确");
        if (!r.param("uid", "").isEmpty() && !r.param("uid").equals(a.optString("uid"))) return StubServer.fail("账号信息不一致");
        if (!r.param("num", "").isEmpty()) data().getJSONObject("bindings").put(r.param("num"), an);
        return StubServer.ok().toString();
    }

    /** Ends a speed-up whose booked stop time has passed. */
    static void expire(JSONObject a) throws Exception {
        String eot = a.optString("eot");
        if (a.optInt("has") == 2 && !eot.isEmpty() && TIME.parse(eot).getTime() <= System.currentTimeMillis()) {
            a.put("has", 1).put("eot", "").put("isr", "0");
        }
    }

    static String state(JSONObject a) throws Exception {
        if (a == null) return StubServer.json("success", true, "msg", "", "has", 0, "st", now()).toString();
        expire(a);
        JSONObject o = StubServer.ok().put("st", now());
        for (String k : new String[] {"has", "tr", "eot", "mtr", "re", "isr"}) o.put(k, a.opt(k));
        return o.toString();
    }

    static int hours(String v) {
        try {
            return Integer.parseInt(v.split("#")[0].replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Starts a speed-up of st hours: it needs the hours left, and books the stop time. */
    static String apply(JSONObject a, String st) throws Exception {
        if (a == null) return StubServer.fail("请重新登录");
        expire(a);
        int h = hours(st), left = hours(a.optString("mtr"));
        if (a.optInt("has") == 2) return StubServer.fail("宽带正在提速中");
        if (h < 1 || h > left) return StubServer.fail("提速时间不足，请到PC端进行充值");
        a.put("has", 2).put("isr", "1").put("eot", TIME.format(new Date(System.currentTimeMillis() + h * 3600000L)));
        a.put("mtr", (left - h) + "#小时").put("tr", (left - h) + "#小时");
        return StubServer.ok().put("msg", "提速成功").toString();
    }

    /** et "-1" stops now and gives back the unused whole hours; another time re-books the stop. */
    static String stop(JSONObject a, String et) throws Exception {
        if (a == null) return StubServer.fail("请重新登录");
        expire(a);
        if (a.optInt("has") != 2) return StubServer.fail("宽带未在提速");
        long end = a.optString("eot").isEmpty() ? System.currentTimeMillis() : TIME.parse(a.optString("eot")).getTime();
        int left = hours(a.optString("mtr"));
        if ("-1".equals(et)) {
            int back = (int) Math.max(0, (end - System.currentTimeMillis()) / 3600000L);
            a.put("has", 1).put("eot", "").put("isr", "0").put("mtr", (left + back) + "#小时").put("tr", (left + back) + "#小时");
            return StubServer.ok().put("msg", "已停止提速").toString();
        }
        long to = TIME.parse(et).getTime();
        if (to <= System.currentTimeMillis()) return StubServer.fail("停止时间须晚于当前时间");
        int diff = (int) ((to - end) / 3600000L);
        if (diff > left) return StubServer.fail("提速时间不足，请到PC端进行充值");
        a.put("eot", TIME.format(new Date(to))).put("isr", "1").put("mtr", (left - diff) + "#小时").put("tr", (left - diff) + "#小时");
        return StubServer.ok().put("msg", "修改成功").toString();
    }

    /** st 2 a new report (types lf, phenomena lbt), st 3 one already accepted (its details). */
    static String faultList(StubServer.Request r) throws Exception {
        String an = r.param("an", "");
        JSONObject a = account(an);
        if (a == null) return StubServer.fail("未查询到该宽带账号");
        JSONObject f = data().getJSONObject("faults").optJSONObject(an);
        JSONObject o = StubServer.ok().put("addr", f != null && !f.optString("addr").isEmpty() ? f.optString("addr") : a.optString("addr"));
        if (f != null) {
            return o.put("st", 3).put("ct", f.optString("ct")).put("tel", f.optString("tel")).put("fd", f.optString("fd"))
                    .put("sd", f.optString("sd")).put("dc", f.optString("dc")).put("btype", f.optString("btype")).toString();
        }
        return o.put("st", 2).put("ct", now()).put("lf", data().getJSONArray("types")).put("lbt", data().getJSONArray("phenomena")).toString();
    }

    /** A report becomes a repair order (type 1) of the account and contact number, its steps newest first. */
    static String commitFault(StubServer.Request r) throws Exception {
        String an = r.param("an", "");
        JSONObject a = account(an);
        if (a == null) return StubServer.fail("未查询到该宽带账号");
        String tel = r.param("num", "");
        if (!tel.matches("1\\d{10}|0\\d{9,11}")) return StubServer.fail("请输入正确的联系电话");
        String fc = r.param("fc", ""), fd = null, btype = null;
        JSONArray ps = data().getJSONArray("phenomena");
        for (int i = 0; i < ps.length(); i++) {
            JSONArray fcl = ps.getJSONObject(i).getJSONArray("fcl");
            for (int j = 0; j < fcl.length(); j++) {
                if (fc.equals(fcl.getJSONObject(j).optString("fc"))) {
                    fd = ps.getJSONObject(i).optString("fd");
                    btype = typeName(fcl.getJSONObject(j).optInt("bt"));
                }
            }
        }
        if (fd == null) return StubServer.fail("请选择故障现象");
        if (data().getJSONObject("faults").has(an)) return StubServer.fail("您的报障正在处理中");
        String ct = now(), sd = "您的报障已受理，装维人员将在24小时内与您联系";
        data().getJSONObject("faults").put(an, StubServer.json("ct", ct, "tel", tel, "fd", fd, "sd", sd,
                "dc", r.param("fd", ""), "btype", btype, "fc", fc, "addr", r.param("addr", "").trim()));
        a.put("st", 1).put("pro", sd);
        JSONArray orders = data().getJSONArray("orders");
        String oi = "GZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", orders.length() + 1);
        orders.put(StubServer.json("oi", oi, "type", 1, "ot", "宽带报修", "os", "0", "cn", a.optString("un"), "con", fd, "dt", ct,
                "phone", tel, "an", an, "tis", new JSONArray().put(StubServer.json("con", "受理成功", "dt", ct, "cn", "客服"))));
        return StubServer.ok().put("ct", ct).put("sd", sd).toString();
    }

    static String typeName(int bt) throws Exception {
        JSONArray types = data().getJSONArray("types");
        for (int i = 0; i < types.length(); i++) if (types.getJSONObject(i).optInt("bt") == bt) return types.getJSONObject(i).optString("btn");
        return "";
    }

    static String addMessage(StubServer.Request r) throws Exception {
        String msg = r.param("msg", "");
        if (msg.trim().isEmpty()) return StubServer.fail("请输入留言内容");
        String ct = now();
        data().getJSONArray("messages").put(StubServer.json("num", r.param("num", ""), "sn", r.param("sn", ""), "msg", msg, "ct", ct));
        return StubServer.ok().put("ct", ct).toString();
    }

    /** qt 1 order number, 2 ID number, 3 phone, 4 account; type 1 repair, 2 install and move. */
    static String orderList(StubServer.Request r) throws Exception {
        String qn = r.param("qn", "").trim(), key;
        switch (r.param("qt", "")) {
            case "1": key = "oi"; break;
            case "2": key = "idcard"; break;
            case "3": key = "phone"; break;
            case "4": key = "an"; break;
            default: return StubServer.fail("请选择查询方式");
        }
        if (qn.isEmpty()) return StubServer.fail("请输入查询号码");
        JSONArray ols = new JSONArray();
        JSONArray orders = data().getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.optString("type").equals(r.param("type", "")) && qn.equals(order.optString(key))) {
                ols.put(StubServer.json("oi", order.optString("oi"), "con", order.optString("con"), "dt", order.optString("dt"),
                        "os", order.optString("os"), "cn", order.optString("cn")));
            }
        }
        if (ols.length() == 0) return StubServer.fail("未查询到相关受理信息");
        return StubServer.ok().put("tip", "共查询到" + ols.length() + "条受理记录").put("ols", ols).toString();
    }

    static String orderDetail(StubServer.Request r) throws Exception {
        JSONArray orders = data().getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.optString("oi").equals(r.param("oi", "")))
                return StubServer.ok().put("oi", order.optString("oi")).put("ot", order.optString("ot")).put("os", order.optString("os"))
                        .put("tis", order.getJSONArray("tis")).toString();
        }
        return StubServer.fail("未查询到该受理单");
    }

    // ---- the older flow (/newwom/) ----

    static String oldLogin(StubServer.Request r) throws Exception {
        String acc = r.param("acc", "");
        JSONObject a = account(acc);
        if (a == null || !r.param("pass", "").equals(a.optString("pass"))) return StubServer.fail("宽带账号或密码错误");
        if (!data().has("current")) data().put("current", new JSONObject());
        data().getJSONObject("current").put(r.client, acc);
        JSONObject o = details(acc, bound(acc) ? "1" : "0");
        return o.put("lanid", acc).put("maxTr", a.optString("mtr")).put("ads", "").put("adjumpurl", a.optString("jurl")).put("has", oldHas(a.optInt("has"))).toString();
    }

    /** The older screens' codes: 2 speeding up, 4 free to speed up. */
    static String oldHas(int has) {
        return has == 2 ? "2" : "4";
    }

    static String oldState(String answer) throws Exception {
        JSONObject o = new JSONObject(answer);
        return o.put("maxTr", o.optString("mtr")).put("isRe", o.optString("isr")).put("has", oldHas(o.optInt("has"))).toString();
    }

    static String oldBind(StubServer.Request r) throws Exception {
        String an = current(r);
        JSONObject a = account(an);
        if (a == null) return StubServer.fail("请先登录宽带账号");
        if (!r.param("uid", "").isEmpty() && !r.param("uid").equals(a.optString("uid"))) return StubServer.fail("账号信息不一致");
        if (r.param("num", "").isEmpty()) return StubServer.fail("请输入手机号码");
        data().getJSONObject("bindings").put(r.param("num"), an);
        return StubServer.ok().put("msg", "绑定成功").toString();
    }

    /** Opens the asked speed account (un) for the holder (ud): answers its account (ld) and password. */
    static String dredge(StubServer.Request r) throws Exception {
        String ld = r.param("un", ""), ud = StubServer.decodeOnce(r.param("ud", "")), pwd = r.param("pwd", "");
        if (ld.isEmpty() || ud.isEmpty() || pwd.isEmpty()) return StubServer.fail("请填写完整的开户信息");
        if (account(ld) != null) return StubServer.fail("该宽带账号已存在");
        data().getJSONObject("accounts").put(ld, StubServer.json("un", ud, "pass", pwd, "uid", "u" + ld, "pn", "", "ed", "",
                "addr", "", "re", "20#M", "mtr", "2#小时", "tr", "2#小时", "has", 1, "eot", "", "isr", "0", "st", 0, "pro", "",
                "rw", "", "jurl", "", "ad", ""));
        return StubServer.ok().put("msg", "开户成功").put("ld", ld).put("pwd", pwd).toString();
    }
}
