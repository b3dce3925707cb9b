package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

/**
 * The app shell's endpoints (part core): login (SMS code or service password; a login hands out the tk token),
 * the main screen's data (modules, reminders, news, gifts, feedback mark, flow warning, share texts, version,
 * box message, ads), settings, feedback, heartbeat and ad reports, and the old /newwom stack the older screens
 * use (share report, version, business halls, number attribution, net age). State: data/core.json.
 */
public class CoreHandlers {

    static final Random random = new Random();

    public static void register(StubServer s) {
        StubServer.on("/unify/login_checkLogin.cst", CoreHandlers::login);
        StubServer.on("/unify/pin_getSmsPin.cst", CoreHandlers::smsPin);
        StubServer.on("/unify/main_getModuleList.cst", CoreHandlers::modules);
        StubServer.on("/unify/main_getRemind.cst", CoreHandlers::remind);
        StubServer.on("/unify/pm_phoneMainNews.cst", CoreHandlers::news);
        StubServer.on("/pts/unify/flow_getGiftCoupon.cst", CoreHandlers::giftCoupon);
        StubServer.on("/ptsah/womthr/flow_getGiftCoupon.cst", CoreHandlers::giftCoupon);
        StubServer.on("/unify/feedback_getMark.cst", CoreHandlers::feedbackMark);
        StubServer.on("/womthrah/vas_fluxWarning.cst", CoreHandlers::flowWarn);
        StubServer.on("/unify/share_getShareMsg.cst", CoreHandlers::shareMsg);
        StubServer.on("/unify/login_updateVers.cst", CoreHandlers::version);
        StubServer.on("/unify/msg_getMsg.cst", CoreHandlers::boxMsg);
        StubServer.on("/unify/getad_getAdInfo.cst", CoreHandlers::adInfo);
        StubServer.on("/unify/mango_getMangoAdId.cst", CoreHandlers::mogoAdId);
        StubServer.on("/unify/report_saveMangoAd.cst", CoreHandlers::mogoReport);
        StubServer.on("/unify/attribute_setUserAttribute.cst", CoreHandlers::setAttribute);
        StubServer.on("/unify/feedback_getOpinionInfo.cst", CoreHandlers::opinions);
        StubServer.on("/unify/feedback_commitOpinionInfo.cst", CoreHandlers::commitOpinion);
        StubServer.on("/unify/feedback_info.cst", CoreHandlers::feedbackInfo);
        StubServer.on("/newwom/feedback_info.cst", CoreHandlers::feedbackInfo);
        StubServer.on("/unify/usemeal_getAreaInfos.cst", CoreHandlers::attribution);
        StubServer.on("/unify/usemeal_getJsonNetsAgeUpgrade.cst", CoreHandlers::netAge);
        StubServer.onSms("10010", CoreHandlers::serviceSms);
        StubServer.on("/unify/login_addHeartInfo.cst", CoreHandlers::heartbeat);
        // the old stack (HttpConnectedTools, HttpManager)
        StubServer.on("/newwom/share_setInfo.cst", CoreHandlers::shareReport);
        StubServer.on("/newwom/login_updateVers.cst", CoreHandlers::oldVersion);
        StubServer.on("/newwom/login_addHeartInfo.cst", CoreHandlers::heartbeat);
        StubServer.on("/newwom/map_getBusinessHall.cst", CoreHandlers::halls);
        StubServer.on("/newwom/map_getBusinessHallByName.cst", CoreHandlers::hallNames);
        StubServer.on("/newwom/map_getBusinessHallInfo.cst", CoreHandlers::hallInfo);
        StubServer.on("/newwom/usemeal_getAreaInfos.cst", CoreHandlers::areaInfo);
        StubServer.on("/newwom/usemeal_getJsonNetsAgeUpgrade.cst", CoreHandlers::netAge);
    }

    static JSONObject state() {
        return StubServer.data("core");
    }

    static JSONObject account(String num) {
        return num == null ? null : state().optJSONObject("accounts").optJSONObject(num);
    }

    static boolean isPhone(String num) {
        return num != null && num.matches("1\\d{10}");
    }

    /** A session: the request's tk must be one a login handed out for this number. */
    static boolean signedIn(StubServer.Request r) {
        String num = state().optJSONObject("tokens").optString(r.param("tk", ""), null);
        return num != null && num.equals(r.param("num"));
    }

    /** A request with a token that no login handed out is told the session ended (stt 1); without one, to log in. */
    static String notSignedIn(StubServer.Request r) {
        if (r.param("tk", "").isEmpty()) return StubServer.fail("请先登录");
        return StubServer.json("success", false, "msg", "登录已失效，请重新登录", "stt", 1).toString();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** lst 1: SMS code login (the code the last pin request issued); else the service password (an initial one is refused, flag 0). */
    static String login(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        String pas = r.param("pas", "");
        if (!isPhone(num)) return StubServer.json("success", false, "msg", "请输入正确的中国联通手机号码", "flag", "1").toString();
        JSONObject acc = account(num);
        if ("1".equals(r.param("lst"))) {
            String pin = state().optJSONObject("pins").optString(num, null);
            if (pin == null || !pin.equals(pas)) return StubServer.json("success", false, "msg", "短信验证码错误或已失效", "flag", "2").toString();
            if (acc == null) {
                acc = StubServer.json("pwd", "", "un", "", "ut", "1", "pc", "1", "pt", 0, "bo", 0, "rc", "", "tags", "", "tip", "",
                        "pm", "0", "pmu", "分钟", "pf", "0", "pfu", "MB", "ps", "0", "psu", "条", "cr", "0.00", "cru", "元");
                state().getJSONObject("accounts").put(num, acc);
            }
        } else {
            if (acc == null || !acc.optString("pwd").equals(pas)) return StubServer.json("success", false, "msg", "服务密码错误", "flag", "2").toString();
            // the carrier refuses its initial passwords: flag 0 asks the user to change it first
            if ("123456".equals(pas) || "000000".equals(pas)) return StubServer.json("success", false, "msg", "您的服务密码为初始密码，请修改后再登录", "flag", "0").toString();
        }
        String tk = "tk" + Math.abs(random.nextLong());
        state().getJSONObject("tokens").put(tk, num);
        return StubServer.json("success", true, "msg", "登录成功", "flag", "1", "tk", tk, "un", acc.optString("un"),
                "ut", acc.optString("ut"), "pc", acc.optString("pc"), "pt", acc.optInt("pt"), "bo", acc.optInt("bo"),
                "rc", acc.optString("rc"), "tags", acc.optString("tags"), "tip", acc.optString("tip"), "ina", 0).toString();
    }

    /** Issues a 6-digit code and sends it by SMS. */
    static String smsPin(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        if (!isPhone(num)) return StubServer.fail("请输入正确的中国联通手机号码");
        String pin = String.format("%06d", random.nextInt(1000000));
        state().getJSONObject("pins").put(num, pin);
        // the service number and form the detail bill's reader takes the code from (characters 9 to 15)
        StubServer.sendSms(num, "106558459", "【沃助手】验证码：" + pin + "，请勿告诉他人。");
        return StubServer.ok().toString();
    }

    /** The modules of the number's province: one with "pcs" is listed only for the province codes it names. */
    static String modules(StubServer.Request r) throws Exception {
        if (!signedIn(r)) return notSignedIn(r);
        String pc = account(r.param("num")).optString("pc");
        JSONArray all = state().getJSONArray("modules"), btns = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = new JSONObject(all.getJSONObject(i).toString());
            JSONArray pcs = (JSONArray) m.remove("pcs");
            if (pcs == null || pcs.toString().contains("\"" + pc + "\"")) btns.put(m);
        }
        return StubServer.ok().put("btns", btns).toString();
    }

    /**
     * Banners for everyone; the remaining call, flow, SMS and balance only for a signed-in number, worked out from
     * the number's meal (the meal state: total less used) where it has one.
     */
    static String remind(StubServer.Request r) throws Exception {
        JSONObject o = StubServer.ok();
        o.put("aimg", state().getJSONArray("banners"));
        JSONObject acc = signedIn(r) ? account(r.param("num")) : null;
        for (String k : new String[] {"pm", "pmu", "pf", "pfu", "ps", "psu", "cr", "cru"}) o.put(k, acc == null ? "" : acc.optString(k));
        JSONObject user = acc == null ? null : StubServer.data("meal").getJSONObject("users").optJSONObject(r.param("num"));
        JSONObject meal = user == null ? null : user.optJSONObject("meal");
        if (meal != null) {
            JSONObject call = meal.getJSONObject("call"), flow = meal.getJSONObject("flow"), sms = meal.getJSONObject("sms");
            double mb = flow.getDouble("flow_tol") - flow.getDouble("flow_now");
            o.put("pm", String.valueOf(call.getInt("call_tol") - call.getInt("call_now")))
                    .put("pf", new java.text.DecimalFormat("0.##").format(mb >= 1024 ? mb / 1024 : mb)).put("pfu", mb >= 1024 ? "GB" : "MB")
                    .put("ps", String.valueOf(sms.getInt("sms_tol") - sms.getInt("sms_now")))
                    .put("cr", String.format("%.2f", meal.getDouble("pu")));
        }
        o.put("ism", 0).put("isa", 0);
        return o.toString();
    }

    static String news(StubServer.Request r) throws Exception {
        if (!signedIn(r)) return notSignedIn(r);
        JSONObject news = account(r.param("num")).optJSONObject("news");
        JSONObject o = StubServer.ok();
        if (news != null) for (Iterator<String> it = news.keys(); it.hasNext(); ) { String k = it.next(); o.put(k, news.get(k)); }
        return o.toString();
    }

    /** The side menu's counts: the number's unused gifts and points (the points state). */
    static String giftCoupon(StubServer.Request r) throws Exception {
        if (!signedIn(r)) return notSignedIn(r);
        JSONObject mine = PointsHandlers.user(r.param("num"));
        return StubServer.ok().put("gn", PointsHandlers.unused(mine)).put("cn", mine.getInt("pts")).toString();
    }

    /** flag 0: a reply to the user's feedback is unread. */
    static String feedbackMark(StubServer.Request r) throws Exception {
        if (!signedIn(r)) return notSignedIn(r);
        return StubServer.ok().put("flag", account(r.param("num")).optString("feedbackMark", "1")).toString();
    }

    /** A warning only when the number has used most of its flow. */
    static String flowWarn(StubServer.Request r) throws Exception {
        JSONObject acc = signedIn(r) ? account(r.param("num")) : null;
        String warn = acc == null ? "" : acc.optString("flowWarn");
        return warn.isEmpty() ? StubServer.fail("") : StubServer.json("success", true, "msg", warn).toString();
    }

    /** The text of each share type (shares: type -> msg, location) for each way it is shared (1-6). */
    static String shareMsg(StubServer.Request r) throws Exception {
        JSONObject shares = state().getJSONObject("shares");
        JSONArray lst = new JSONArray();
        for (Iterator<String> it = shares.keys(); it.hasNext(); ) {
            String type = it.next();
            JSONObject t = shares.getJSONObject(type);
            for (int way = 1; way <= 6; way++)
                lst.put(StubServer.json("type", Integer.parseInt(type), "way", way, "msg", t.getString("msg"), "url", "", "location", t.getString("location")));
        }
        return StubServer.ok().put("spwd", state().optString("spwd")).put("lst", lst).toString();
    }

    /** isnew tells whether the version the app sends (wver) is older than the latest; msg says so. */
    static String version(StubServer.Request r) throws Exception {
        JSONObject v = state().getJSONObject("version");
        JSONObject o = StubServer.ok();
        for (Iterator<String> it = v.keys(); it.hasNext(); ) { String k = it.next(); o.put(k, v.get(k)); }
        boolean isnew = !v.optString("wver").equals(r.param("wver", ""));
        o.put("isnew", isnew).put("msg", isnew ? "发现新版本" + v.optString("wver") : "当前已是最新版本");
        return o.toString();
    }

    /** The server publishes a newer app version (the phone's step publish): forced sets isq 1, an update the app must take. */
    public static void publish(String wver, boolean forced) throws Exception {
        JSONObject v = state().getJSONObject("version");
        v.put("wver", wver).put("isq", forced ? "1" : "0");
    }

    /** A box message is shown once: it is cleared when handed out. */
    static String boxMsg(StubServer.Request r) throws Exception {
        JSONObject acc = signedIn(r) ? account(r.param("num")) : null;
        String box = acc == null ? "" : acc.optString("box");
        if (acc != null) acc.put("box", "");
        return StubServer.json("success", true, "msg", box).toString();
    }

    static String adInfo(StubServer.Request r) throws Exception {
        JSONObject ad = state().getJSONObject("ad");
        JSONObject o = StubServer.ok();
        for (Iterator<String> it = ad.keys(); it.hasNext(); ) { String k = it.next(); o.put(k, ad.get(k)); }
        return o.toString();
    }

    static String mogoAdId(StubServer.Request r) throws Exception {
        return StubServer.ok().put("maId", state().optString("mogoAdId")).toString();
    }

    /** ui: code,time,type;code,time,type... Each record is counted. */
    static String mogoReport(StubServer.Request r) throws Exception {
        String ui = r.param("ui", "");
        if (ui.isEmpty()) return StubServer.fail("没有数据");
        state().put("mogoRecords", state().optInt("mogoRecords") + ui.split(";").length);
        return StubServer.ok().toString();
    }

    /** ty: the attribute (1 = float ball), va: its value; kept on the account. */
    static String setAttribute(StubServer.Request r) throws Exception {
        if (!signedIn(r)) return notSignedIn(r);
        String ty = r.param("ty", "");
        if (ty.isEmpty()) return StubServer.fail("参数错误");
        JSONObject acc = account(r.param("num"));
        if ("1".equals(ty)) acc.put("bo", "1".equals(r.param("va")) ? 1 : 0);
        JSONObject attrs = acc.optJSONObject("attrs");
        if (attrs == null) acc.put("attrs", attrs = new JSONObject());
        attrs.put(ty, r.param("va", ""));
        return StubServer.ok().toString();
    }

    static JSONArray opinionList(String num) throws Exception {
        JSONObject all = state().getJSONObject("feedback");
        JSONArray list = all.optJSONArray(num);
        if (list == null) all.put(num, list = new JSONArray());
        return list;
    }

    /**
     * The user's feedback and the replies, newest first, ten a page: pn is the page from 0, ct the time of the
     * newest item the app already has (empty at first), so later pages stay put while new items arrive.
     */
    static String opinions(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        if (!isPhone(num)) return StubServer.fail("请输入正确的手机号码");
        JSONArray list = opinionList(num);
        String ct = r.param("ct", "");
        int pn = Math.max(0, Integer.parseInt(r.param("pn", "0")));
        JSONArray older = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) {
            JSONObject o = list.getJSONObject(i);
            if (ct.isEmpty() || o.optString("ct").compareTo(ct) <= 0) older.put(o);
        }
        JSONArray page = new JSONArray();
        for (int i = pn * 10; i < older.length() && page.length() < 10; i++) page.put(older.get(i));
        JSONObject acc = account(num);
        if (acc != null) acc.put("feedbackMark", "1");
        return StubServer.ok().put("lop", page).put("cp", (older.length() + 9) / 10).toString();
    }

    static String commitOpinion(StubServer.Request r) throws Exception {
        String con = r.param("con", "").trim();
        if (con.isEmpty()) return StubServer.fail("请输入您的意见");
        if (con.length() > 200) return StubServer.fail("反馈内容不能超过200字");
        String num = r.param("num", "");
        String ct = now("yyyy-MM-dd HH:mm:ss");
        opinionList(isPhone(num) ? num : "anonymous").put(StubServer.json("cf", 0, "co", con, "ct", ct));
        return StubServer.json("success", true, "msg", "提交成功，感谢您的反馈", "ct", ct).toString();
    }

    /** The older feedback form: num (or the contact typed), tp, ti, msg, otmsg; kept with the number's opinions. */
    static String feedbackInfo(StubServer.Request r) throws Exception {
        String msg = r.param("msg", "").trim();
        if (msg.isEmpty()) return StubServer.fail("请输入反馈意见");
        String num = r.param("num", "");
        String ti = r.param("ti", r.param("title", ""));
        opinionList(isPhone(num) ? num : "anonymous").put(StubServer.json("cf", 0, "co", ti.isEmpty() ? msg : ti + "：" + msg,
                "ct", now("yyyy-MM-dd HH:mm:ss"), "otmsg", r.param("otmsg", "")));
        return StubServer.json("success", true, "msg", "提交成功，感谢您的反馈").toString();
    }

    /** An SMS to 10010 from the phone's SIM (its IMSI or number): MMCZ#new# changes the account's service password
     *  (CZWLAN and TYWLAN go to the WLAN account). */
    static void serviceSms(String from, String text) throws Exception {
        String num = from;
        JSONObject accounts = state().getJSONObject("accounts");
        for (Iterator<String> it = accounts.keys(); it.hasNext(); ) {
            String n = it.next();
            if (from.equals(accounts.getJSONObject(n).optString("imsi"))) num = n;
        }
        JSONObject acc = account(num);
        if (acc == null) return;
        if (WlanHandlers.serviceSms(num, text)) return;
        String[] w = text.trim().split("#");
        if (w.length >= 2 && "MMCZ".equalsIgnoreCase(w[0]) && w[1].matches("\\d{6}") && !"123456".equals(w[1]) && !"000000".equals(w[1])) {
            acc.put("pwd", w[1]);
            StubServer.sendSms(num, "10010", "【中国联通】您的服务密码已修改成功，请妥善保管。");
        } else {
            StubServer.sendSms(num, "10010", "【中国联通】服务密码修改失败，请发送MMCZ#新密码（6位数字）至10010。");
        }
    }

    static String heartbeat(StubServer.Request r) throws Exception {
        state().put("heartbeats", state().optInt("heartbeats") + 1);
        return StubServer.ok().put("hc", "0").toString();
    }

    /** The share report of the old share screen: date, num, type (1 Sina, 2 Tencent), msg. */
    static String shareReport(StubServer.Request r) throws Exception {
        if (r.param("msg", "").isEmpty()) return StubServer.fail("分享内容为空");
        JSONArray shares = state().optJSONArray("shareReports");
        if (shares == null) state().put("shareReports", shares = new JSONArray());
        shares.put(StubServer.json("num", r.param("num", ""), "type", r.param("type", ""), "msg", r.param("msg")));
        return StubServer.ok().toString();
    }

    static String oldVersion(StubServer.Request r) throws Exception {
        JSONObject v = state().getJSONObject("version");
        return StubServer.ok().put("version", v.optString("wver")).put("location", v.optString("url"))
                .put("content", v.optString("con")).put("bar", v.optString("bar")).put("title", v.optString("title")).toString();
    }

    /** flag 1: halls whose name has the keyword (param); flag 0: halls near the "lon,lat" in param. */
    static String halls(StubServer.Request r) throws Exception {
        String param = r.param("param", "");
        JSONArray found = new JSONArray();
        JSONArray all = state().getJSONArray("halls");
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            boolean hit;
            if ("1".equals(r.param("flag"))) {
                hit = !param.isEmpty() && (h.optString("name").contains(param) || h.optString("address").contains(param));
            } else {
                String[] at = param.split(","), hall = h.optString("lonlat").split(",");
                double radiusKm = Double.parseDouble(r.param("radius", "1"));
                hit = at.length == 2 && Math.abs(Double.parseDouble(at[0]) - Double.parseDouble(hall[0])) * 85 <= radiusKm
                        && Math.abs(Double.parseDouble(at[1]) - Double.parseDouble(hall[1])) * 111 <= radiusKm;
            }
            if (hit) found.put(h);
        }
        return StubServer.json("success", found.length() > 0, "msg", found.length() > 0 ? "" : "没有找到营业厅", "bs", found).toString();
    }

    static String hallNames(StubServer.Request r) throws Exception {
        String param = r.param("param", r.param("keyword", ""));
        JSONArray names = new JSONArray();
        JSONArray all = state().getJSONArray("halls");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString("name").contains(param)) names.put(StubServer.json("name", all.getJSONObject(i).optString("name")));
        return StubServer.ok().put("bs", names).toString();
    }

    static String hallInfo(StubServer.Request r) throws Exception {
        JSONArray all = state().getJSONArray("halls");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString("id").equals(r.param("id"))) return StubServer.ok().put("bs", new JSONArray().put(all.getJSONObject(i))).toString();
        return StubServer.fail("营业厅不存在");
    }

    /** The number's segment (the longest prefix the data lists): area, operator, card type, area code, postcode. */
    static JSONObject area(String num) throws Exception {
        JSONObject areas = state().getJSONObject("areas");
        for (int n = Math.min(7, num.length()); n >= 3; n--) if (areas.has(num.substring(0, n))) return areas.getJSONObject(num.substring(0, n));
        return null;
    }

    static String areaInfo(StubServer.Request r) throws Exception {
        String num = r.param("phoneNum", "");
        if (num.length() < 7) return StubServer.fail("号码有误");
        JSONObject a = area(num);
        if (a == null) return StubServer.fail("未找到归属地");
        return StubServer.ok().put("company", a.getString("company")).put("cardType", a.getString("cardType"))
                .put("areaId", a.getString("areaId")).put("postcode", a.getString("postcode")).toString();
    }

    /** The attribution lookup of the utility screens: cn number, cp area and operator, ct card type, ard area code, pcd postcode. */
    static String attribution(StubServer.Request r) throws Exception {
        String num = r.param("num", "").replaceAll("\\D", "");
        if (num.length() < 7) return StubServer.fail("请输入正确的手机号码");
        JSONObject a = area(num);
        if (a == null) return StubServer.fail("未找到该号码的归属地");
        return StubServer.ok().put("cn", num).put("cp", a.getString("area") + " " + a.getString("company")).put("ct", a.getString("cardType"))
                .put("ard", a.getString("areaId")).put("pcd", a.getString("postcode")).toString();
    }

    /**
     * The net-age plan: mon the months since the number joined (account "since"), tmon the months of the next
     * full year, nmon the months still needed; a number of a year or more takes part (join).
     */
    static String netAge(StubServer.Request r) throws Exception {
        JSONObject acc = account(r.param("num"));
        if (acc == null) return StubServer.json("success", false, "msg", "号码未登录", "join", false).toString();
        java.util.Calendar since = java.util.Calendar.getInstance(), now = java.util.Calendar.getInstance();
        since.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(acc.optString("since", now("yyyy-MM-dd"))));
        int mon = (now.get(java.util.Calendar.YEAR) - since.get(java.util.Calendar.YEAR)) * 12 + now.get(java.util.Calendar.MONTH) - since.get(java.util.Calendar.MONTH);
        int tmon = (mon / 12 + 1) * 12;
        return StubServer.json("success", true, "msg", "您的网龄为" + mon + "个月", "join", mon >= 12, "tname", "网龄升级礼包",
                "mon", mon, "nmon", tmon - mon, "tmon", tmon).toString();
    }
}
