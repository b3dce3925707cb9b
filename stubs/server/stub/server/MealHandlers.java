package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

/**
 * Stands in for the meal, bill, business handling, utility, message and job endpoints (part flow-meal-business):
 * /unify/meal_*, usemeal_*, detail_*, point_update, cstwom_getPhoneTopInfo, pin_validSmsPin, vas_*, news_*,
 * splendid3g_*, map_* (halls from the core data), hotacti_*, task_* and the Anhui copies under /womthrah/.
 * State per number (meal, balance, bills by month, top contacts, subscribed business, job progress) is
 * seeded from data/meal.json; daily and itemised detail bills are made from the number and the month asked.
 * SMS codes (business, Anhui packages) are issued here and sent to the phone by SMS.
 * The legacy meal group screens ask the same state through /newwom/ (tPhoneMeal_myMeal, usemeal_*,
 * cstwom_getPackageDynamicInfo, detail_getJsonMealUseList).
 */
public class MealHandlers {

    static final Random random = new Random();

    public static void register(StubServer s) {
        // my meal (unify) and the Anhui copy
        StubServer.on("/unify/meal_myMeal.cst", MealHandlers::meal);
        StubServer.on("/unify/usemeal_getCallBalance.cst", MealHandlers::balance);
        StubServer.on("/unify/usemeal_getJsonQueryReckoning.cst", MealHandlers::bill);
        StubServer.on("/unify/pin_validSmsPin.cst", MealHandlers::validPin);
        StubServer.on("/unify/usemeal_getParticular.cst", MealHandlers::particular);
        StubServer.on("/unify/detail_getJsonMealUseList.cst", MealHandlers::useList);
        StubServer.on("/unify/point_update.cst", MealHandlers::pointDeduct);
        StubServer.on("/unify/cstwom_getPhoneTopInfo.cst", MealHandlers::top);
        StubServer.on("/womthrah/cstwom_getPhoneTopInfo.cst", MealHandlers::top);
        StubServer.on("/womthrah/tPhoneMeal_myMeal.cst", MealHandlers::ahMeal);
        // business handling
        StubServer.on("/unify/vas_getVasList.cst", MealHandlers::vasList);
        StubServer.on("/unify/vas_getVasSmsPin.cst", MealHandlers::vasPin);
        StubServer.on("/unify/vas_conduct.cst", MealHandlers::vasConduct);
        // Anhui flow and business packages
        StubServer.on("/womthrah/flow_flowQuery.cst", MealHandlers::ahPackages);
        StubServer.on("/womthrah/pwd_getOrderFluxRandomPwd.cst", MealHandlers::ahPin);
        StubServer.on("/womthrah/vas_conduct.cst", MealHandlers::ahConduct);
        // utility
        StubServer.on("/unify/splendid3g_getModules.cst", r -> StubServer.ok().put("btn", state().getJSONArray("wonderful3g")).toString());
        StubServer.on("/womthrah/splendid3g_getModules.cst", r -> StubServer.ok().put("btn", state().getJSONArray("wonderful3g")).toString());
        StubServer.on("/unify/map_getBusinessHall.cst", CoreHandlers::halls);
        StubServer.on("/unify/map_getBusinessHallByName.cst", CoreHandlers::hallNames);
        StubServer.on("/unify/map_getBusinessHallInfo.cst", MealHandlers::hallInfo);
        // messages
        StubServer.on("/unify/news_getNewsList.cst", MealHandlers::newsList);
        StubServer.on("/unify/news_newsDetail.cst", MealHandlers::newsDetail);
        // jobs (unify) and the Anhui copy
        StubServer.on("/unify/hotacti_hotActivitiesList.cst", MealHandlers::hotJobs);
        StubServer.on("/unify/hotacti_hotActiPraise.cst", MealHandlers::praise);
        for (String p : new String[] {"/unify/", "/womthrah/"}) {
            StubServer.on(p + "task_totalBtnsCl.cst", MealHandlers::buttonCounts);
            StubServer.on(p + "task_steplist.cst", MealHandlers::steps);
            StubServer.on(p + "task_getaward.cst", MealHandlers::award);
            StubServer.on(p + "task_trunfinish.cst", MealHandlers::turnFinish);
            StubServer.on(p + "task_gainedlist.cst", MealHandlers::gainedJobs);
            StubServer.on(p + "task_mainTaskSrp.cst", MealHandlers::mainJobs);
        }
        StubServer.on("/unify/task_allList.cst", MealHandlers::startingJobs);
        StubServer.on("/womthrah/task_currentlist.cst", MealHandlers::startingJobs);
        StubServer.on("/unify/task_mainTaskBtnSrp.cst", MealHandlers::canReward);
        // the older flow screens (flow.*)
        StubServer.on("/newwom/flow_flowQuery.cst", MealHandlers::flowQuery);
        StubServer.on("/newwom/login_checkPwd.cst", MealHandlers::checkPwd);
        StubServer.on("/newwom/vas_conduct.cst", MealHandlers::flowOrder);
        StubServer.on("/newwom/vas_unBookFlux.cst", MealHandlers::flowUnsubscribe);
        StubServer.on("/newwom/activity_info.cst", MealHandlers::flowTasks);
        StubServer.on("/newwom/activity_getOsBtns.cst", MealHandlers::flowTaskClicks);
        StubServer.on("/newwom/activity_getActivityFlow.cst", MealHandlers::flowReceive);
        StubServer.on("/newwom/activity_rules.cst", r -> StubServer.ok().put("rules", state().getJSONObject("flowTasks").getJSONArray("rules")).toString());
        // the legacy meal group screens (meal.MealGroupActivity and its tabs)
        StubServer.on("/newwom/tPhoneMeal_myMeal.cst", MealHandlers::oldMeal);
        StubServer.on("/newwom/cstwom_getPhoneTopInfo.cst", MealHandlers::top);
        StubServer.on("/newwom/usemeal_getCallBalance.cst", MealHandlers::oldBalance);
        StubServer.on("/newwom/usemeal_getJsonQueryReckoning.cst", MealHandlers::bill);
        StubServer.on("/newwom/cstwom_getPackageDynamicInfo.cst", MealHandlers::oldParticular);
        StubServer.on("/newwom/detail_getJsonMealUseList.cst", MealHandlers::oldUseList);
    }

    static JSONObject state() {
        return StubServer.data("meal");
    }

    /** The number's record in the meal data, or null when the number is unknown. */
    static JSONObject user(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        return state().getJSONObject("users").optJSONObject(num);
    }

    static String unknown() {
        return StubServer.fail("未查询到该号码的信息");
    }

    static String pin(String num, String what) throws Exception {
        String pin = String.format("%06d", random.nextInt(1000000));
        state().getJSONObject("pins").put(num, pin);
        StubServer.sendSms(num, "10010", "【沃助手】您正在" + what + "，验证码" + pin + "，请勿告诉他人。");
        return pin;
    }

    static boolean pinOk(String num, String code) throws Exception {
        String pin = state().getJSONObject("pins").optString(num, null);
        return pin != null && pin.equals(code);
    }

    // ---- my meal ----

    static String meal(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        return PointsHandlers.merge(StubServer.ok(), u.getJSONObject("meal")).toString();
    }

    static String balance(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        return PointsHandlers.merge(StubServer.ok(), u.getJSONObject("balance")).toString();
    }

    /** The bill of the month in mtime (yyyyMM); the data keeps bills by months back from now (1 = last month). */
    static String bill(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        String month = r.param("mtime", "");
        JSONArray items = null;
        if (month.matches("\\d{6}")) {
            Calendar c = Calendar.getInstance();
            int back = (c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH)) - (Integer.parseInt(month.substring(0, 4)) * 12 + Integer.parseInt(month.substring(4)) - 1);
            items = u.getJSONObject("bills").optJSONArray(String.valueOf(back));
        }
        if (items == null) return StubServer.fail("暂无" + r.param("mtime", "") + "的账单");
        return StubServer.ok().put("p", items).toString();
    }

    /** Checks the code the last /unify/pin_getSmsPin request issued to the number (core data). */
    static String validPin(StubServer.Request r) throws Exception {
        String pin = CoreHandlers.state().getJSONObject("pins").optString(r.param("num", ""), null);
        if (pin == null || !pin.equals(r.param("pa"))) return StubServer.fail("短信验证码错误或已失效");
        return StubServer.ok().toString();
    }

    /** Day d of month (yyyyMM) for a number: minutes of calls, MB of flow and SMS count, made from the three. */
    static int[] usage(String num, String month, int d) {
        int seed = Math.abs((num + month + d).hashCode());
        return new int[] {seed % 40, seed / 40 % 90, seed / 3600 % 8};
    }

    static int daysShown(String month) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyyMM").parse(month));
        String now = new SimpleDateFormat("yyyyMM").format(new Date());
        if (month.compareTo(now) > 0) return 0;
        if (month.equals(now)) return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The month's detail by day: the month total first, then one entry per day (da is the two-digit day). */
    static String particular(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        String num = r.param("num"), month = r.param("date", "");
        if (!month.matches("\\d{6}")) return StubServer.fail("查询月份有误");
        int days = daysShown(month);
        if (days == 0) return StubServer.fail("该月暂无详单");
        JSONArray data = new JSONArray();
        int call = 0, flow = 0, sms = 0;
        for (int d = days; d >= 1; d--) {
            int[] x = usage(num, month, d);
            call += x[0];
            flow += x[1];
            sms += x[2];
            data.put(StubServer.json("da", String.format("%02d", d), "call", x[0] + "分钟", "flow", x[1] + "MB", "sms", x[2] + "条"));
        }
        JSONArray all = new JSONArray().put(StubServer.json("da", month, "call", call + "分钟", "flow", flow + "MB", "sms", sms + "条"));
        for (int i = 0; i < data.length(); i++) all.put(data.get(i));
        return StubServer.ok().put("code", month).put("data", all).toString();
    }

    /** One day's itemised list (date yyyy-MM-dd), 20 a page (pi), pi "-1" on the last page; tp 2 flow, 3 SMS/MMS, else calls (ttype 1 out, 2 in). */
    static String useList(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        String num = r.param("num"), date = r.param("date", "");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return StubServer.fail("查询日期有误");
        String month = date.substring(0, 4) + date.substring(5, 7);
        int day = Integer.parseInt(date.substring(8));
        int[] x = usage(num, month, day);
        int tp = PointsHandlers.intParam(r, "tp", 3);
        int n = tp == 2 ? (x[1] + 9) / 10 : tp == 3 ? x[2] : (x[0] + 4) / 5;
        int page = Math.max(1, PointsHandlers.intParam(r, "pi", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 20; i < n && list.length() < 20; i++) {
            String at = date + String.format(" %02d:%02d:00", 8 + i * 13 / 60 % 14, i * 13 % 60);
            if (tp == 2) list.put(StubServer.json("star", at, "flux", "10MB", "fee", "0.00", "type", "4G上网", "ttype", "国内", "duration", "", "onum", ""));
            else if (tp == 3) list.put(StubServer.json("star", at, "onum", "1860000" + String.format("%04d", i), "fee", i % 3 == 2 ? "0.30" : "0.10", "type", i % 3 == 2 ? "彩信" : "短信", "ttype", "", "duration", "", "flux", ""));
            else list.put(StubServer.json("star", at, "onum", "1380000" + String.format("%04d", i), "duration", "5分钟", "fee", "0.00", "type", "本地", "ttype", i % 2 == 0 ? "1" : "2", "flux", ""));
        }
        if (list.length() == 0 && page == 1) return StubServer.json("success", true, "msg", "当日暂无详单", "pi", "-1", "date", date, "p", list).toString();
        String next = page * 20 < n ? String.valueOf(page + 1) : "-1";
        return StubServer.ok().put("pi", next).put("date", date).put("p", list).toString();
    }

    // ---- the legacy meal group screens (/newwom/) ----

    /** The same meal in the old shape: flow packages (iflow) as vas pn/pm. */
    static String oldMeal(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        JSONObject meal = u.getJSONObject("meal");
        JSONObject o = StubServer.ok();
        for (String k : new String[] {"nm", "pu", "me", "pg", "call", "flow", "sms", "mss"}) if (meal.has(k)) o.put(k, meal.get(k));
        JSONArray vas = new JSONArray(), iflow = meal.optJSONArray("iflow");
        for (int i = 0; iflow != null && i < iflow.length(); i++)
            vas.put(StubServer.json("pn", iflow.getJSONObject(i).getString("a"), "pm", "剩余" + iflow.getJSONObject(i).getString("b") + "，共" + iflow.getJSONObject(i).getString("c")));
        return o.put("vas", vas).toString();
    }

    /** The balance with rt (used this month) and over (left) as plain numbers of yuan. */
    static String oldBalance(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        JSONObject b = u.getJSONObject("balance");
        return StubServer.ok().put("rt", Double.parseDouble(b.getString("rt").replace("元", ""))).put("over", Double.parseDouble(b.getString("over").replace("元", ""))).toString();
    }

    /** The month (date yyyyMM) by day: the month total (da null) first, then one entry per day (da two digits). */
    static String oldParticular(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return StubServer.json("success", false, "msg", "未查询到该号码的信息", "sm", "", "sp", "").toString();
        String num = r.param("num"), month = r.param("date", "");
        int days = month.matches("\\d{6}") ? daysShown(month) : 0;
        if (days == 0) return StubServer.json("success", false, "msg", "该月暂无详单", "sm", "", "sp", "").toString();
        JSONArray data = new JSONArray();
        int call = 0, flow = 0, sms = 0;
        for (int d = days; d >= 1; d--) {
            int[] x = usage(num, month, d);
            call += x[0];
            flow += x[1];
            sms += x[2];
            data.put(StubServer.json("da", String.format("%02d", d), "call", x[0] + "分钟", "flow", x[1] + "MB", "sms", x[2] + "条"));
        }
        JSONArray all = new JSONArray().put(StubServer.json("da", JSONObject.NULL, "call", call + "分钟", "flow", flow + "MB", "sms", sms + "条"));
        for (int i = 0; i < data.length(); i++) all.put(data.get(i));
        return StubServer.ok().put("data", all).toString();
    }

    /** One day's itemised list (date yyyy-MM-dd), 20 a page (pi), pi "-1" on the last page; type 1 calls, 2 flow, 3 SMS. */
    static String oldUseList(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        String num = r.param("num"), date = r.param("date", "");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return StubServer.fail("查询日期有误");
        int[] x = usage(num, date.substring(0, 4) + date.substring(5, 7), Integer.parseInt(date.substring(8)));
        int type = PointsHandlers.intParam(r, "type", 1);
        int n = type == 2 ? (x[1] + 9) / 10 : type == 3 ? x[2] : (x[0] + 4) / 5;
        int page = Math.max(1, PointsHandlers.intParam(r, "pi", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 20; i < n && list.length() < 20; i++) {
            String at = date + String.format(" %02d:%02d:00", 8 + i * 13 / 60 % 14, i * 13 % 60);
            if (type == 2) list.put(StubServer.json("star", at, "flux", "10240", "fee", "0.00", "type", "4G上网", "duration", "", "onum", ""));
            else if (type == 3) list.put(StubServer.json("star", at, "onum", "1860000" + String.format("%04d", i), "fee", "0.10", "type", "发送", "duration", "", "flux", ""));
            else list.put(StubServer.json("star", at, "onum", "1380000" + String.format("%04d", i), "duration", "300", "fee", "0.00", "type", i % 2 == 0 ? "主叫" : "被叫", "flux", ""));
        }
        if (list.length() == 0 && page == 1) return StubServer.json("success", true, "msg", "当日暂无详单", "pi", "-1", "date", date, "p", list).toString();
        String next = page * 20 < n ? String.valueOf(page + 1) : "-1";
        return StubServer.ok().put("pi", next).put("date", date).put("p", list).toString();
    }

    /** ty 1: viewing the flow detail costs the points in "flowDetailCost", taken from the number's points (points state). */
    static String pointDeduct(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONObject u = PointsHandlers.user(r.param("num", ""));
        int cost = state().getInt("flowDetailCost");
        int pts = u.getInt("pts");
        if (pts < cost) return StubServer.fail("积分不足，查看流量详单需要" + cost + "积分");
        u.put("pts", pts - cost);
        return StubServer.ok().put("pts", pts - cost).toString();
    }

    /**
     * sm 0 with the number's contacts ranked by their minutes in the month asked (date yyyyMM; minutes made from the
     * number, the contact and the month); sm 1 when the number has none or the month has not begun.
     */
    static String top(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        JSONArray top = u.optJSONArray("top");
        String month = r.param("date", "");
        if (top == null || top.length() == 0 || !month.matches("\\d{6}") || daysShown(month) == 0)
            return StubServer.json("success", true, "msg", month + "暂无通话记录", "sm", "1").toString();
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < top.length(); i++) {
            String m = top.getJSONObject(i).getString("mnum");
            rows.add(StubServer.json("mnum", m, "time", 1 + Math.abs((r.param("num") + month + m).hashCode()) % 90));
        }
        rows.sort((a, b) -> b.optInt("time") - a.optInt("time"));
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) data.put(row.put("top", String.valueOf(data.length() + 1)));
        return StubServer.ok().put("sm", "0").put("sp", month).put("data", data).toString();
    }

    static String ahMeal(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null || !u.has("ahMeal")) return unknown();
        return PointsHandlers.merge(StubServer.ok(), u.getJSONObject("ahMeal")).toString();
    }

    // ---- business handling ----

    static JSONObject vasState(String num) throws Exception {
        JSONObject all = state().getJSONObject("vasState");
        if (!all.has(num)) all.put(num, new JSONObject());
        return all.getJSONObject(num);
    }

    /** The item with the number's state (pb) for it. */
    static JSONObject vasItem(JSONObject item, JSONObject mine) throws Exception {
        JSONObject o = new JSONObject(item.toString());
        o.put("pb", mine.optInt(item.getString("pc"), 0));
        return o;
    }

    static String vasList(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONObject mine = vasState(r.param("num"));
        JSONObject vas = state().getJSONObject("vas");
        JSONArray reco = new JSONArray(), groups = new JSONArray();
        for (int i = 0; i < vas.getJSONArray("reco").length(); i++) reco.put(vasItem(vas.getJSONArray("reco").getJSONObject(i), mine));
        for (int i = 0; i < vas.getJSONArray("list").length(); i++) {
            JSONObject g = new JSONObject(vas.getJSONArray("list").getJSONObject(i).toString());
            JSONArray items = new JSONArray();
            for (int j = 0; j < g.getJSONArray("data").length(); j++) items.put(vasItem(g.getJSONArray("data").getJSONObject(j), mine));
            g.put("data", items);
            groups.put(g);
        }
        return StubServer.ok().put("reco", reco).put("list", groups).toString();
    }

    static JSONObject vasByCode(String co) throws Exception {
        JSONObject vas = state().getJSONObject("vas");
        JSONObject hit = PointsHandlers.find(vas.getJSONArray("reco"), "pc", co);
        for (int i = 0; hit == null && i < vas.getJSONArray("list").length(); i++)
            hit = PointsHandlers.find(vas.getJSONArray("list").getJSONObject(i).getJSONArray("data"), "pc", co);
        return hit;
    }

    static String vasPin(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONObject item = vasByCode(r.param("co", ""));
        if (item == null) return StubServer.fail("业务不存在");
        pin(r.param("num"), ("2".equals(r.param("op")) ? "退订" : "办理") + item.getString("na"));
        return StubServer.ok().toString();
    }

    /** op 1 subscribes (pb 3), op 2 unsubscribes (pb 2, from next month); needs the code vasPin sent. */
    static String vasConduct(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        String num = r.param("num");
        JSONObject item = vasByCode(r.param("co", ""));
        if (item == null) return StubServer.fail("业务不存在");
        if (!pinOk(num, r.param("vsc"))) return StubServer.fail("短信验证码错误");
        state().getJSONObject("pins").remove(num);
        JSONObject mine = vasState(num);
        int pb = mine.optInt(item.getString("pc"), 0);
        if ("1".equals(r.param("op"))) {
            if (pb == 3 || pb == 1) return StubServer.fail("您已办理该业务");
            mine.put(item.getString("pc"), 3);
            if ("V102".equals(item.getString("pc"))) WifiPhoneHandlers.open(num);
            // a subscription is the step "办理一项业务" (ttype 3) of the number's jobs
            JSONArray jobs = state().getJSONArray("jobs");
            for (int i = 0; i < jobs.length(); i++) {
                JSONArray steps = jobs.getJSONObject(i).getJSONArray("sts");
                for (int j = 0; j < steps.length(); j++) {
                    JSONObject s = steps.getJSONObject(j);
                    if (s.getInt("ttype") != 3) continue;
                    JSONObject p = taskProgress(num, jobs.getJSONObject(i).getString("tid"));
                    p.put(s.getString("sid"), Math.min(p.optInt(s.getString("sid")) + 1, s.getInt("mnum")));
                }
            }
            return StubServer.json("success", true, "msg", item.getString("na") + "办理成功", "pb", 3).toString();
        }
        if ("2".equals(r.param("op"))) {
            if (pb != 3) return StubServer.fail("您未订购该业务");
            mine.put(item.getString("pc"), 2);
            return StubServer.json("success", true, "msg", item.getString("na") + "退订成功，次月生效", "pb", 2).toString();
        }
        return StubServer.fail("操作类型有误");
    }

    // ---- Anhui packages ----

    static String ahPackages(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONObject mine = vasState(r.param("num"));
        JSONObject pk = state().getJSONObject("ahPackages");
        JSONArray list = new JSONArray(pk.getJSONArray("list").toString());
        for (int i = 0; i < list.length(); i++) {
            JSONArray lp = list.getJSONObject(i).getJSONArray("lp");
            for (int j = 0; j < lp.length(); j++) lp.getJSONObject(j).put("be", mine.optInt(lp.getJSONObject(j).getString("co"), 0));
        }
        return StubServer.ok().put("oi", pk.getString("oi")).put("wn", pk.getString("wn")).put("prompt", pk.getString("prompt")).put("list", list).toString();
    }

    static JSONObject ahPackage(String co) throws Exception {
        JSONArray list = state().getJSONObject("ahPackages").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject hit = PointsHandlers.find(list.getJSONObject(i).getJSONArray("lp"), "co", co);
            if (hit != null) return hit;
        }
        return null;
    }

    static String ahPin(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONObject p = ahPackage(r.param("code", ""));
        if (p == null) return StubServer.fail("流量包不存在");
        pin(r.param("num"), "订购" + p.getString("fn"));
        return StubServer.ok().toString();
    }

    /** The package type (pct) of a package code. */
    static int ahType(String co) throws Exception {
        JSONArray list = state().getJSONObject("ahPackages").getJSONArray("list");
        for (int i = 0; i < list.length(); i++)
            if (PointsHandlers.find(list.getJSONObject(i).getJSONArray("lp"), "co", co) != null) return list.getJSONObject(i).getInt("pct");
        return 0;
    }

    /**
     * Orders a package with the random password ahPin sent (op 0, or 2 on demand): be 1 at once. When the number
     * already holds another package of the same type, st 1 asks to book it for next month instead (ub names the
     * held one); op 1 then books it (be 3).
     */
    static String ahConduct(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        String num = r.param("num");
        JSONObject p = ahPackage(r.param("co", ""));
        if (p == null) return StubServer.fail("流量包不存在");
        String co = p.getString("co");
        JSONObject mine = vasState(num);
        if (!"1".equals(r.param("op"))) {
            if (!pinOk(num, r.param("pwd"))) return StubServer.json("success", false, "msg", "随机密码错误", "be", mine.optInt(co)).toString();
            state().getJSONObject("pins").remove(num);
            for (Iterator<String> it = mine.keys(); it.hasNext(); ) {
                String held = it.next();
                if (!held.equals(co) && mine.getInt(held) == 1 && ahType(held) == ahType(co))
                    return StubServer.json("success", true, "st", 1, "ub", held, "be", 0,
                            "msg", "您已订购同类流量包，是否预约" + p.getString("fn") + "次月生效？").toString();
            }
            mine.put(co, 1);
            return StubServer.json("success", true, "st", 0, "be", 1, "msg", p.getString("fn") + "订购成功").toString();
        }
        if (!r.param("ub", "").isEmpty() && mine.optInt(r.param("ub")) != 1) return StubServer.fail("预约失败，请重新办理");
        mine.put(co, 3);
        return StubServer.json("success", true, "st", 0, "be", 3, "msg", p.getString("fn") + "已预约，次月生效").toString();
    }

    // ---- utility ----

    static String hallInfo(StubServer.Request r) throws Exception {
        JSONObject h = PointsHandlers.find(CoreHandlers.state().getJSONArray("halls"), "id", r.param("id"));
        if (h == null) return StubServer.fail("营业厅不存在");
        return StubServer.ok().put("bs", h).toString();
    }

    // ---- messages ----

    /** Page pn (10 a page) of the number's messages, newest first; read ones carry ir 1. */
    static String newsList(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONArray all = state().getJSONArray("news");
        JSONArray read = state().getJSONObject("newsRead").optJSONArray(r.param("num"));
        JSONArray page = PointsHandlers.page(all, PointsHandlers.intParam(r, "pn", 1), 10);
        for (int i = 0; i < page.length(); i++) {
            JSONObject m = new JSONObject(page.getJSONObject(i).toString());
            boolean isRead = false;
            for (int j = 0; read != null && j < read.length(); j++) isRead |= read.getString(j).equals(m.getString("ni"));
            m.put("ir", isRead ? 1 : 0);
            page.put(i, m);
        }
        if (page.length() == 0 && PointsHandlers.intParam(r, "pn", 1) == 1) return StubServer.json("success", true, "msg", "暂无消息", "list", page).toString();
        return StubServer.ok().put("list", page).toString();
    }

    /** The message page (html); marks it read for the number. */
    static String newsDetail(StubServer.Request r) throws Exception {
        JSONObject m = PointsHandlers.find(state().getJSONArray("news"), "ni", r.param("ni"));
        if (m == null) return StubServer.fail("消息不存在");
        JSONObject read = state().getJSONObject("newsRead");
        if (!read.has(r.param("num", ""))) read.put(r.param("num", ""), new JSONArray());
        read.getJSONArray(r.param("num", "")).put(m.getString("ni"));
        r.contentType = "text/html; charset=UTF-8";
        return "<html><head><title>" + m.getString("nt") + "</title></head><body><h3>" + m.getString("nt") + "</h3><p>" + m.getString("dt") + "</p><p>" + m.getString("ct") + "</p></body></html>";
    }

    // ---- jobs ----

    static String hotJobs(StubServer.Request r) throws Exception {
        JSONArray all = state().getJSONArray("hotJobs");
        JSONObject likes = state().getJSONObject("likes");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject j = new JSONObject(all.getJSONObject(i).toString());
            JSONArray who = likes.optJSONArray(j.getString("aid"));
            boolean mine = false;
            for (int k = 0; who != null && k < who.length(); k++) mine |= who.getString(k).equals(r.param("num"));
            j.put("nu", String.valueOf(j.getInt("nu") + (who == null ? 0 : who.length())));
            j.put("iz", mine);
            out.put(j);
        }
        return StubServer.ok().put("list", out).toString();
    }

    /** One like per number and activity. */
    static String praise(StubServer.Request r) throws Exception {
        String aid = r.param("aid", "");
        if (PointsHandlers.find(state().getJSONArray("hotJobs"), "aid", aid) == null) return StubServer.fail("活动不存在");
        JSONObject likes = state().getJSONObject("likes");
        if (!likes.has(aid)) likes.put(aid, new JSONArray());
        JSONArray who = likes.getJSONArray(aid);
        for (int k = 0; k < who.length(); k++) if (who.getString(k).equals(r.param("num"))) return StubServer.fail("您已赞过");
        who.put(r.param("num"));
        return StubServer.ok().toString();
    }

    static JSONObject progress(String num) throws Exception {
        JSONObject all = state().getJSONObject("jobProgress");
        if (!all.has(num)) all.put(num, new JSONObject());
        return all.getJSONObject(num);
    }

    /** Steps done so far of a task for the number: stepId -> count. */
    static JSONObject taskProgress(String num, String tid) throws Exception {
        JSONObject p = progress(num);
        if (!p.has(tid)) p.put(tid, new JSONObject());
        return p.getJSONObject(tid);
    }

    static boolean done(String num, JSONObject job) throws Exception {
        JSONObject p = taskProgress(num, job.getString("tid"));
        JSONArray steps = job.getJSONArray("sts");
        for (int i = 0; i < steps.length(); i++)
            if (p.optInt(steps.getJSONObject(i).getString("sid")) < steps.getJSONObject(i).getInt("mnum")) return false;
        return true;
    }

    /** The task as listed: sta 1 when every step is done, 2 when the award was taken. */
    static JSONObject listed(String num, JSONObject job) throws Exception {
        JSONObject o = new JSONObject(job.toString());
        // tasks run from 30 days ago to 60 days ahead
        long day = 24L * 3600 * 1000;
        o.put("st", System.currentTimeMillis() / day * day - 30 * day);
        o.put("et", System.currentTimeMillis() / day * day + 60 * day);
        o.remove("sts");
        o.remove("pris");
        boolean gained = state().getJSONObject("gained").optJSONObject(num) != null && state().getJSONObject("gained").getJSONObject(num).has(job.getString("tid"));
        o.put("sta", gained ? 2 : done(num, job) ? 1 : 0);
        return o;
    }

    /** Tasks not yet awarded, 15 a page (idx); cou counts the ones whose award waits. */
    static String startingJobs(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONArray all = state().getJSONArray("jobs");
        JSONArray open = new JSONArray();
        int cou = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = listed(r.param("num"), all.getJSONObject(i));
            if (o.getInt("sta") == 2) continue;
            if (o.getInt("sta") == 1) cou++;
            open.put(o);
        }
        JSONArray page = PointsHandlers.page(open, PointsHandlers.intParam(r, "idx", 1), 15);
        return StubServer.json("success", true, "msg", page.length() == 0 ? "暂无进行中的任务" : "", "cou", cou, "tks", page).toString();
    }

    static String gainedJobs(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONArray all = state().getJSONArray("jobs"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = listed(r.param("num"), all.getJSONObject(i));
            if (o.getInt("sta") == 2) out.put(o);
        }
        JSONArray page = PointsHandlers.page(out, PointsHandlers.intParam(r, "idx", 1), 15);
        return StubServer.json("success", true, "msg", page.length() == 0 ? "暂无已领取的任务" : "", "tks", page).toString();
    }

    /** Adds the number's reported button clicks to its job progress; tids lists the tasks now complete. */
    static void addClicks(String num, String cl) throws Exception {
        addClicks(progress(num), cl);
    }

    /**
     * Adds a click report ("<ms>/tid-stepId,count;stepId,count|tid-...", the time prefix only from the jobs) to
     * counts kept as tid -> step or button code -> count.
     */
    static void addClicks(JSONObject byTask, String cl) throws Exception {
        if (cl == null || cl.isEmpty()) return;
        for (String task : cl.substring(cl.indexOf('/') + 1).split("\\|")) {
            int dash = task.indexOf('-');
            if (dash < 0) continue;
            String tid = task.substring(0, dash);
            if (!byTask.has(tid)) byTask.put(tid, new JSONObject());
            JSONObject p = byTask.getJSONObject(tid);
            for (String step : task.substring(dash + 1).split(";")) {
                String[] w = step.split(",");
                if (w.length == 2) p.put(w[0], p.optInt(w[0]) + Integer.parseInt(w[1].trim()));
            }
        }
    }

    static String buttonCounts(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        addClicks(num, r.param("cl"));
        StringBuilder tids = new StringBuilder();
        JSONArray all = state().getJSONArray("jobs");
        for (int i = 0; i < all.length(); i++) {
            if (done(num, all.getJSONObject(i))) tids.append(tids.length() == 0 ? "" : ",").append(all.getJSONObject(i).getString("tid"));
        }
        return StubServer.ok().put("tids", tids.toString()).toString();
    }

    /** The task's prizes and steps with the number's progress (fnum); the click log sent along is counted first. */
    static String steps(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        JSONObject job = PointsHandlers.find(state().getJSONArray("jobs"), "tid", r.param("tid"));
        if (job == null) return StubServer.fail("任务不存在");
        addClicks(num, r.param("cl"));
        JSONObject p = taskProgress(num, job.getString("tid"));
        JSONArray steps = new JSONArray(job.getJSONArray("sts").toString());
        for (int i = 0; i < steps.length(); i++) {
            JSONObject s = steps.getJSONObject(i);
            s.put("fnum", Math.min(p.optInt(s.getString("sid")), s.getInt("mnum")));
        }
        JSONObject gained = state().getJSONObject("gained").optJSONObject(num);
        JSONArray pris = new JSONArray(job.getJSONArray("pris").toString());
        for (int i = 0; i < pris.length(); i++) pris.getJSONObject(i).put("pget", gained != null && gained.has(job.getString("tid")) ? 1 : 0);
        return StubServer.ok().put("sts", steps).put("pris", pris).put("btns", job.optString("btns")).toString();
    }

    /** The award of a finished task, once. */
    static String award(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        JSONObject job = PointsHandlers.find(state().getJSONArray("jobs"), "tid", r.param("tid"));
        if (job == null) return StubServer.fail("任务不存在");
        if (!done(num, job)) return StubServer.fail("任务还未完成，请完成全部步骤后领取");
        JSONObject gained = state().getJSONObject("gained");
        if (!gained.has(num)) gained.put(num, new JSONObject());
        if (gained.getJSONObject(num).has(job.getString("tid"))) return StubServer.fail("奖励已领取");
        gained.getJSONObject(num).put(job.getString("tid"), PointsHandlers.now());
        JSONArray aws = new JSONArray();
        JSONArray pris = job.getJSONArray("pris");
        for (int i = 0; i < pris.length(); i++) {
            String pname = pris.getJSONObject(i).getString("pname");
            if (pname.matches("\\d+积分")) PointsHandlers.gain(PointsHandlers.user(num), Integer.parseInt(pname.replace("积分", "")), "完成任务 " + job.getString("na"));
            aws.put(StubServer.json("asuc", true, "acon", "恭喜您获得" + pname));
        }
        return StubServer.ok().put("aws", aws).toString();
    }

    /** A step done by visiting its page (or sharing): counts once for the number. */
    static String turnFinish(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        JSONObject job = PointsHandlers.find(state().getJSONArray("jobs"), "tid", r.param("tid"));
        if (job == null) return StubServer.fail("任务不存在");
        JSONObject s = PointsHandlers.find(job.getJSONArray("sts"), "sid", r.param("sid"));
        if (s == null) return StubServer.fail("任务步骤不存在");
        JSONObject p = taskProgress(num, job.getString("tid"));
        p.put(s.getString("sid"), Math.min(p.optInt(s.getString("sid")) + 1, s.getInt("mnum")));
        return StubServer.ok().toString();
    }

    /** The main screen's job strip: the open tasks. */
    static String mainJobs(StubServer.Request r) throws Exception {
        return startingJobs(r);
    }

    /** Whether an award waits (cou) after counting the click log sent. */
    static String canReward(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        addClicks(num, r.param("cl"));
        int cou = 0;
        JSONArray all = state().getJSONArray("jobs");
        StringBuilder tids = new StringBuilder();
        for (int i = 0; i < all.length(); i++) if (listed(num, all.getJSONObject(i)).getInt("sta") == 1) cou++;
        for (int i = 0; i < all.length(); i++) if (done(num, all.getJSONObject(i))) tids.append(tids.length() == 0 ? "" : ",").append(all.getJSONObject(i).getString("tid"));
        return StubServer.ok().put("cou", cou).put("tids", tids.toString()).toString();
    }

    // ---- older flow screens ----

    /** Price (yuan) and flow (MB) of a flow package, as its name "10元100M流量包（当月有效）" says. */
    static int[] priceAndFlow(JSONObject p) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)元(\\d+)M").matcher(p.getString("pn"));
        return m.find() ? new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : new int[] {0, 0};
    }

    /** The packages the number holds this month (pb 2 ordered, 3 unsubscribed from next month): price and flow summed. */
    static int[] heldPackages(String num) throws Exception {
        JSONObject mine = vasState(num);
        JSONArray all = state().getJSONArray("flowPackages");
        int[] sum = new int[2];
        for (int i = 0; i < all.length(); i++) {
            if (mine.optInt(all.getJSONObject(i).getString("pd"), 1) == 1) continue;
            int[] pf = priceAndFlow(all.getJSONObject(i));
            sum[0] += pf[0];
            sum[1] += pf[1];
        }
        return sum;
    }

    /** Free flow (MB) for finishing the earn-flow tasks: 10MB a task. */
    static int taskFlow() throws Exception {
        return state().getJSONObject("flowTasks").getJSONArray("tasks").length() * 10;
    }

    static boolean receivedToday(String num) throws Exception {
        return state().getJSONObject("flowReceived").optString(num).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /**
     * The month's flow (MB, ft with the packages held, fn used) and the flow packages with the number's state (pb 1
     * free, 2 ordered, 3 unsubscribed); ac 0 when the meal has no flow to earn free flow on (acmsg says why), af 1
     * while today's free flow is not taken (fmsg invites to the tasks).
     */
    static String flowQuery(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        String num = r.param("num");
        JSONObject flow = u.getJSONObject("meal").getJSONObject("flow");
        JSONObject mine = vasState(num);
        JSONArray vas = new JSONArray(state().getJSONArray("flowPackages").toString());
        for (int i = 0; i < vas.length(); i++) vas.getJSONObject(i).put("pb", mine.optInt(vas.getJSONObject(i).getString("pd"), 1));
        int ft = flow.getInt("flow_tol") + heldPackages(num)[1], fn = flow.getInt("flow_now");
        boolean ac = flow.getInt("flow_tol") > 0, af = !receivedToday(num);
        return StubServer.ok().put("ft", ft).put("fn", fn).put("vas", vas).put("sc", 0).put("ty", 1)
                .put("ac", ac ? 1 : 0).put("acmsg", ac ? "" : "您的套餐不含流量，暂不能参加免费领流量")
                .put("af", af ? 1 : 0).put("fmsg", af ? "完成任务即可免费领取" + taskFlow() + "MB流量，现在去做任务？" : "")
                .put("wp", "本月已用" + fn + "MB，剩余" + (ft - fn) + "MB").put("sms", "").toString();
    }

    /** The service password of the number (core accounts). */
    static String checkPwd(StubServer.Request r) throws Exception {
        JSONObject acc = CoreHandlers.account(r.param("num"));
        if (acc == null || !acc.optString("pwd").equals(r.param("pwd"))) return StubServer.fail("服务密码错误");
        return StubServer.ok().toString();
    }

    /**
     * Orders a flow package (one a month): the answer holds the package's price (xfe), its flow and the month's flow
     * left (syo, syt MB), the flow used (rjo today, rjt this month, MB) and the package fees (hfo this one, hft all).
     */
    static String flowOrder(StubServer.Request r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return unknown();
        String num = r.param("num");
        JSONObject p = PointsHandlers.find(state().getJSONArray("flowPackages"), "pd", r.param("vas_id"));
        if (p == null) return StubServer.fail("流量包不存在");
        JSONObject mine = vasState(num);
        if (mine.optInt(p.getString("pd"), 1) != 1) return StubServer.fail("您已订购" + p.getString("pn"));
        mine.put(p.getString("pd"), 2);
        JSONObject flow = u.getJSONObject("meal").getJSONObject("flow");
        int[] pf = priceAndFlow(p), held = heldPackages(num);
        int used = flow.getInt("flow_now");
        return StubServer.ok().put("msg", p.getString("pn") + "订购成功").put("xfe", pf[0]).put("syo", pf[1])
                .put("syt", flow.getInt("flow_tol") + held[1] - used).put("rjo", usage(num, new SimpleDateFormat("yyyyMM").format(new Date()),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH))[1]).put("rjt", used).put("hfo", pf[0]).put("hft", held[0]).toString();
    }

    /** Unsubscribes an ordered package (code): it stays until the month ends (pb 3). */
    static String flowUnsubscribe(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        String id = r.param("code", "");
        JSONObject p = PointsHandlers.find(state().getJSONArray("flowPackages"), "pd", id);
        if (p == null) return StubServer.fail("流量包不存在");
        JSONObject mine = vasState(r.param("num"));
        if (mine.optInt(id, 1) != 2) return StubServer.fail("您未订购" + p.getString("pn"));
        mine.put(id, 3);
        return StubServer.ok().put("msg", p.getString("pn") + "退订成功，次月生效").toString();
    }

    /** Clicks counted for a task: the sum over its button codes. */
    static int counted(String num, String tid) throws Exception {
        JSONObject byCode = state().getJSONObject("flowTaskCounts").optJSONObject(num);
        byCode = byCode == null ? null : byCode.optJSONObject(tid);
        int n = 0;
        for (Iterator<String> it = byCode == null ? null : byCode.keys(); it != null && it.hasNext(); ) n += byCode.optInt(it.next());
        return n;
    }

    /** The earn-flow tasks with the clicks counted so far for the number (fnum); status 1 once today's flow is taken. */
    static String flowTasks(StubServer.Request r) throws Exception {
        if (user(r) == null) return unknown();
        JSONObject t = state().getJSONObject("flowTasks");
        JSONArray tasks = new JSONArray(t.getJSONArray("tasks").toString());
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject k = tasks.getJSONObject(i);
            k.put("fnum", Math.min(k.getInt("mnum"), counted(r.param("num"), k.getString("tid"))));
        }
        long day = 24L * 3600 * 1000;
        return StubServer.ok().put("flow", String.valueOf(taskFlow())).put("ad", t.getString("ad")).put("status", receivedToday(r.param("num")) ? 1 : 0)
                .put("st", System.currentTimeMillis() - 30 * day).put("et", System.currentTimeMillis() + 60 * day).put("tasks", tasks).toString();
    }

    /** Counted clicks reported as "tid-code,count;code,count|tid-..." (empty once every task is done). */
    static String flowTaskClicks(StubServer.Request r) throws Exception {
        JSONObject all = state().getJSONObject("flowTaskCounts");
        String num = r.param("num", "");
        if (!all.has(num)) all.put(num, new JSONObject());
        addClicks(all.getJSONObject(num), r.param("cl"));
        return StubServer.ok().toString();
    }

    /** Today's free flow, once a day, when every task is done: it adds to the meal's flow. */
    static String flowReceive(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        JSONObject u = user(r);
        if (u == null) return unknown();
        JSONArray tasks = state().getJSONObject("flowTasks").getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++)
            if (counted(num, tasks.getJSONObject(i).getString("tid")) < tasks.getJSONObject(i).getInt("mnum")) return StubServer.fail("请先完成全部任务");
        if (receivedToday(num)) return StubServer.fail("今天已领取过免费流量");
        state().getJSONObject("flowReceived").put(num, PointsHandlers.now());
        JSONObject flow = u.getJSONObject("meal").getJSONObject("flow");
        flow.put("flow_tol", flow.getInt("flow_tol") + taskFlow());
        return StubServer.ok().put("msg", "领取成功，" + taskFlow() + "MB免费流量已到账").put("flow", taskFlow() + "MB").put("share", "").toString();
    }
}
