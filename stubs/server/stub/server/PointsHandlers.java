package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stands in for the points, gifts, mall, recharge and module endpoints (part points-mall): /pts/unify/flow_* and
 * the Anhui copies /ptsah/womthr/flow_*, /womthr/store_*, the recharge tags, /womthrah/* bill, flow and video
 * lists, invite and pedometer. State is seeded from data/points.json and changes while the server runs: the
 * catalogue (activities, gifts, goods) is shared, and each number has its own (users: points, the points record,
 * my gifts, addresses, orders, recharge records, uploaded steps, balance, bills by month, flow): an exchanged gift
 * lowers its points and shows in its gifts, a saved address is listed, an order moves through its states.
 */
public class PointsHandlers {

    static final int PAGE = 20;

    public static void register(StubServer s) {
        for (String p : new String[] {"/pts/unify/", "/ptsah/womthr/"}) {
            StubServer.on(p + "flow_getPtsAndBlc.cst", PointsHandlers::points);
            StubServer.on(p + "flow_getMyGiftList.cst", PointsHandlers::myGifts);
            StubServer.on(p + "flow_getGiftCount.cst", PointsHandlers::giftCount);
            StubServer.on(p + "flow_getGiftInfo.cst", PointsHandlers::giftInfo);
            StubServer.on(p + "flow_delMyGift.cst", PointsHandlers::delGift);
            StubServer.on(p + "flow_getExcActiList.cst", PointsHandlers::actis);
            StubServer.on(p + "flow_getGiftList.cst", PointsHandlers::gifts);
            StubServer.on(p + "flow_convertNow.cst", PointsHandlers::convert);
            StubServer.on(p + "flow_openScratch.cst", PointsHandlers::openScratch);
        }
        // the older screens (wom.points) ask the same state through /newwom/flows_*
        StubServer.on("/newwom/flows_myPoints.cst", PointsHandlers::legacyMyPoints);
        StubServer.on("/newwom/flows_getGiftList.cst", PointsHandlers::legacyGifts);
        StubServer.on("/newwom/flows_pointsBalance.cst", PointsHandlers::legacyBalance);
        StubServer.on("/newwom/flows_getMyGiftList.cst", PointsHandlers::legacyMyGifts);
        StubServer.on("/newwom/flows_getGiftInfo.cst", PointsHandlers::giftInfo);
        StubServer.on("/newwom/flows_convertNow.cst", PointsHandlers::convert);
        StubServer.on("/newwom/flows_openScratch.cst", PointsHandlers::openScratch);
        StubServer.on("/unify/pts_getPointsList.cst", PointsHandlers::tickets);
        StubServer.on("/unify/duiba_getLoginUrl.cst", PointsHandlers::duiba);

        StubServer.on("/womthr/store_getGoodsList.cst", PointsHandlers::goodsList);
        StubServer.on("/womthr/store_getGoodsInfo.cst", PointsHandlers::goodsInfo);
        StubServer.on("/womthr/store_getDeliveryAddrList.cst", PointsHandlers::addresses);
        StubServer.on("/womthr/store_changeDefaultDeliveryAddr.cst", PointsHandlers::defaultAddress);
        StubServer.on("/womthr/store_toDeliveryAddress.cst", PointsHandlers::address);
        StubServer.on("/womthr/store_updateDeliveryAddress.cst", PointsHandlers::saveAddress);
        StubServer.on("/womthr/store_getProvinceCityCountyInfo.cst", PointsHandlers::areas);
        StubServer.on("/womthr/store_referOrder.cst", PointsHandlers::referOrder);
        StubServer.on("/womthr/store_nowPay.cst", PointsHandlers::nowPay);
        StubServer.on("/womthr/store_paySucBackByPhone.cst", PointsHandlers::payResult);
        StubServer.on("/womthr/store_getMyOrderList.cst", PointsHandlers::orders);
        StubServer.on("/womthr/store_getMyOrderInfo.cst", PointsHandlers::orderInfo);
        StubServer.on("/womthr/store_changeMyOrderState.cst", PointsHandlers::changeOrder);

        StubServer.on("/unify/recharge_getMoneyList.cst", PointsHandlers::moneys);
        StubServer.on("/unify/recharge_checkNum.cst", PointsHandlers::checkNum);
        StubServer.on("/unify/recharge_getTransNum.cst", PointsHandlers::transNum);
        StubServer.on("/unify/recharge_uppayReturn.cst", PointsHandlers::uppayReturn);
        StubServer.on("/unify/recharge_getRecord.cst", PointsHandlers::records);

        StubServer.on("/womthrah/usemeal_getCallBalance.cst", r -> ok().put("p", new JSONArray().put(user(r).getJSONObject("balance"))).toString());
        StubServer.on("/womthrah/usemeal_getJsonQueryReckoning.cst", PointsHandlers::bill);
        StubServer.on("/womthrah/usemeal_getParticular.cst", PointsHandlers::detailBill);
        StubServer.on("/womthrah/flow_detail.cst", r -> ok().put("listf", user(r).getJSONArray("flow")).put("dt", user(r).getString("flowDeadline")).toString());
        StubServer.on("/womthrah/flow_sixdetail.cst", PointsHandlers::historyFlow);
        StubServer.on("/womthrah/video_getList.cst", r -> merge(ok(), state().getJSONObject("videos")).toString());
        StubServer.on("/unify/invite_inviteMain.cst", r -> merge(ok(), state().getJSONObject("invite")).toString());
        StubServer.on("/unify/run_getUploadTime.cst", r -> ok().put("ntime", now()).put("ltime", state().optString("lastUpload")).put("state", state().getInt("stepState")).toString());
        StubServer.on("/unify/run_uploadData.cst", PointsHandlers::uploadSteps);
        StubServer.on("/womthr/limei_openOrClose.cst", r -> ok().put("oc", state().getInt("adwall")).toString());
    }

    static JSONObject state() {
        JSONObject s = StubServer.data("points");
        // a gift seeded with startIn (minutes) opens that long after the state was seeded
        synchronized (PointsHandlers.class) {
            JSONArray gifts = s.optJSONArray("gifts");
            for (int i = 0; gifts != null && i < gifts.length(); i++) {
                JSONObject g = gifts.optJSONObject(i);
                if (g == null || !g.has("startIn") || g.has("stime")) continue;
                try {
                    g.put("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                            .format(new Date(System.currentTimeMillis() + g.optInt("startIn") * 60000L)));
                } catch (org.json.JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return s;
    }

    static final String[] MINE = {"points", "mygifts", "addresses", "orders", "records", "steps", "flow"};

    /** The state of the number (a number not seeded starts with no points, gifts, orders or bills). */
    static synchronized JSONObject user(String num) throws Exception {
        JSONObject users = state().getJSONObject("users");
        if (!users.has(num)) {
            JSONObject u = new JSONObject().put("pts", 0).put("mo", "0.00").put("flowDeadline", "")
                    .put("balance", new JSONObject().put("overName", "账户余额").put("over", "0").put("rtName", "实时话费").put("rt", "0").put("nName", "可用余额").put("n", "0"))
                    .put("bills", new JSONObject()).put("detail", new JSONObject()).put("history", new JSONObject());
            for (String k : MINE) u.put(k, new JSONArray());
            users.put(num, u);
        }
        return users.getJSONObject(num);
    }

    /** The state of the number the request names (num), or of the signed-in one. */
    static JSONObject user(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        if (!num.matches("1\\d{10}")) num = String.valueOf(InfraHandlers.number(r));
        return user(num);
    }

    static int unused(JSONObject mine) throws Exception {
        JSONArray all = mine.getJSONArray("mygifts");
        int unused = 0;
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getInt("iu") == 1) unused++;
        return unused;
    }

    /** Months from the month of date (yyyyMM...) to this month: 0 this month, 1 the last one. */
    static int monthsAgo(String date) {
        if (date == null || !date.matches("\\d{6}.*")) return -1;
        java.util.Calendar now = java.util.Calendar.getInstance();
        return (now.get(java.util.Calendar.YEAR) - Integer.parseInt(date.substring(0, 4))) * 12
                + now.get(java.util.Calendar.MONTH) + 1 - Integer.parseInt(date.substring(4, 6));
    }

    /** The gift's countdown (ms) to its start time stime; 0 once started. */
    static long countdown(JSONObject gift) throws Exception {
        Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(gift.getString("stime"));
        return Math.max(0, start.getTime() - System.currentTimeMillis());
    }

    static JSONObject ok() {
        return StubServer.ok();
    }

    static JSONObject merge(JSONObject to, JSONObject from) throws Exception {
        for (java.util.Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            to.put(k, from.get(k));
        }
        return to;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static synchronized String nextId(String prefix) throws Exception {
        int seq = state().getInt("seq") + 1;
        state().put("seq", seq);
        return prefix + seq;
    }

    static int intParam(StubServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name, "" + def));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Items of page (1-based) of the array, size per page. */
    static JSONArray page(JSONArray all, int page, int size) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < all.length() && out.length() < size; i++) out.put(all.get(i));
        return out;
    }

    static JSONObject find(JSONArray all, String key, String value) throws Exception {
        for (int i = 0; i < all.length(); i++)
            if (value != null && value.equals(all.getJSONObject(i).optString(key))) return all.getJSONObject(i);
        return null;
    }

    // ---- points and gifts ----

    static String points(StubServer.Request r) throws Exception {
        JSONObject mine = user(r);
        JSONArray data = page(mine.getJSONArray("points"), intParam(r, "page", 1), PAGE);
        JSONObject o = ok().put("pts", String.valueOf(mine.getInt("pts"))).put("data", data);
        if (data.length() == 0) o.put("msg", "暂无积分记录");
        return o.toString();
    }

    static String tickets(StubServer.Request r) throws Exception {
        JSONObject s = state();
        return ok().put("list", s.getJSONArray("tickets")).put("npts", s.getString("npts")).put("cmsg", s.getString("cmsg")).toString();
    }

    static String duiba(StubServer.Request r) throws Exception {
        String jurl = r.param("jurl", "");
        return ok().put("url", "http://www.duiba.example:8080/html/duiba/mall.html?uid=" + r.param("num", "") + "&redirect=" + jurl).toString();
    }

    /** tp 1: all my gifts, 2: the unused ones. */
    static String myGifts(StubServer.Request r) throws Exception {
        JSONArray all = user(r).getJSONArray("mygifts"), list = new JSONArray();
        boolean unused = intParam(r, "tp", 1) == 2;
        for (int i = 0; i < all.length(); i++)
            if (!unused || all.getJSONObject(i).getInt("iu") == 1) list.put(all.getJSONObject(i));
        JSONArray data = page(list, intParam(r, "page", 1), PAGE);
        JSONObject o = ok().put("data", data);
        if (data.length() == 0) o.put("msg", unused ? "您没有未使用的礼品" : "您还没有礼品");
        return o.toString();
    }

    static String giftCount(StubServer.Request r) throws Exception {
        JSONObject mine = user(r);
        return ok().put("cn", mine.getInt("pts")).put("gn", unused(mine)).toString();
    }

    /**
     * type 1: a gift of an activity (its exchange rule excid, or pid); type 2: one of my gifts (fn).
     * st: 2 my gift unused (utime: its last day) or an activity's gift, 3 used (utime: when).
     */
    static String giftInfo(StubServer.Request r) throws Exception {
        JSONObject mine = null, gift;
        if ("2".equals(r.param("type"))) {
            mine = find(user(r).getJSONArray("mygifts"), "fn", r.param("fn"));
            if (mine == null) return StubServer.fail("礼品不存在");
            gift = find(state().getJSONArray("gifts"), "id", mine.getString("id"));
        } else {
            gift = find(state().getJSONArray("gifts"), "id", r.param("pid"));
            if (gift == null) gift = find(state().getJSONArray("gifts"), "excid", r.param("excid"));
        }
        if (gift == null) return StubServer.fail("礼品不存在");
        JSONObject o = ok().put("name", gift.getString("name")).put("pid", gift.getString("id")).put("pd", gift.getString("pd"))
                .put("ps", gift.getString("ps")).put("pp", String.valueOf(gift.getInt("pt"))).put("no", gift.getInt("no"))
                .put("img", new JSONArray().put(new JSONObject().put("pa", gift.getString("img")).put("pab", gift.getString("img"))))
                .put("cd", countdown(gift)).put("st", 2).put("utime", gift.getString("utime")).put("tt", gift.getString("tt"))
                .put("ph", r.param("num", ""));
        if (mine != null) {
            o.put("fn", mine.getString("fn")).put("st", mine.getInt("iu") == 1 ? 2 : 3).put("obt", String.valueOf(mine.getInt("obt")))
                    .put("utime", mine.optString("utime", gift.getString("utime")))
                    .put("time", mine.getString("time")).put("cmsg", "兑换记录")
                    .put("addr", "http://api-server.example:8080/img/qr_" + mine.getString("fn") + ".png");
        }
        return o.toString();
    }

    static String delGift(StubServer.Request r) throws Exception {
        JSONArray all = user(r).getJSONArray("mygifts");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("fn").equals(r.param("fn"))) {
                all.remove(i);
                return ok().put("msg", "删除成功").toString();
            }
        }
        return StubServer.fail("礼品不存在");
    }

    static String actis(StubServer.Request r) throws Exception {
        return ok().put("list", page(state().getJSONArray("actis"), intParam(r, "page", 1), PAGE)).toString();
    }

    static String gifts(StubServer.Request r) throws Exception {
        JSONArray all = state().getJSONArray("gifts"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("actiid").equals(r.param("actiid"))) list.put(all.getJSONObject(i));
        JSONArray data = page(list, intParam(r, "page", 1), PAGE);
        for (int i = 0; i < data.length(); i++) data.put(i, new JSONObject(data.getJSONObject(i).toString()).put("cd", countdown(data.getJSONObject(i))));
        return ok().put("num", mostGifts(list, user(r).getInt("pts"))).put("data", data).toString();
    }

    /** The most gifts of the activity the points exchange: the cheapest first, as many as are left of each. */
    static int mostGifts(JSONArray gifts, int pts) throws Exception {
        java.util.List<JSONObject> byPoints = new java.util.ArrayList<>();
        for (int i = 0; i < gifts.length(); i++) byPoints.add(gifts.getJSONObject(i));
        byPoints.sort(java.util.Comparator.comparingInt(g -> g.optInt("pt")));
        int n = 0;
        for (JSONObject g : byPoints) {
            int each = Math.max(g.getInt("pt"), 1), can = Math.min(g.getInt("no"), pts / each);
            n += can;
            pts -= can * each;
        }
        return n;
    }

    /**
     * Exchanges gift pid of activity excid for num: tp 3 buys another scratch card at its "exi" price, else the
     * gift's points. Not enough points, none left or not started yet gives the error the app shows.
     */
    static synchronized String convert(StubServer.Request r) throws Exception {
        JSONObject s = user(r);
        JSONObject gift = find(state().getJSONArray("gifts"), "id", r.param("pid"));
        if (gift == null) return StubServer.fail("礼品不存在");
        boolean again = "3".equals(r.param("tp"));
        int cost = again ? Integer.parseInt(gift.optString("exi", "0")) : gift.getInt("pt");
        if (!again && countdown(gift) > 0) return StubServer.fail("兑换尚未开始");
        if (gift.getInt("no") <= 0) return StubServer.fail("礼品已兑完");
        if (s.getInt("pts") < cost) return StubServer.fail("您的积分不足");
        s.put("pts", s.getInt("pts") - cost);
        gift.put("no", gift.getInt("no") - 1);
        shiftIn(s.getJSONArray("points"), new JSONObject().put("type", 1).put("content", "兑换 " + gift.getString("name"))
                .put("time", now().substring(0, 16)).put("count", String.valueOf(cost)));
        JSONObject prize = gift.optJSONObject("prize");
        JSONObject mine = new JSONObject().put("fn", nextId("F")).put("id", gift.getString("id")).put("excid", gift.getString("excid"))
                .put("name", gift.getString("name")).put("obt", gift.getInt("tp") == 2 ? 2 : 1).put("time", now())
                .put("tp", gift.getInt("tp")).put("iu", 1).put("img", gift.getString("img"))
                .put("stype", prize == null ? 0 : prize.getInt("stype")).put("sid", prize == null ? "" : prize.getString("sid"))
                .put("sname", prize == null ? "" : prize.getString("sname")).put("spts", prize == null ? "" : prize.getString("spts"))
                .put("exi", gift.optString("exi", ""));
        shiftIn(s.getJSONArray("mygifts"), mine);
        return ok().put("msg", "兑换成功").put("fn", mine.getString("fn")).put("type", mine.getInt("stype")).put("id", mine.getString("sid"))
                .put("name", mine.getString("sname")).put("pts", mine.getString("spts"))
                .put("nowpts", String.valueOf(s.getInt("pts"))).put("nownum", gift.getInt("no")).toString();
    }

    /** Inserts the item at the head of the array (newest first). */
    static void shiftIn(JSONArray a, JSONObject item) throws Exception {
        for (int i = a.length(); i > 0; i--) a.put(i, a.get(i - 1));
        a.put(0, item);
    }

    /** Scratching card fn uses it; a points prize (type 3) adds its points. */
    static synchronized String openScratch(StubServer.Request r) throws Exception {
        JSONObject s = user(r);
        JSONObject mine = find(s.getJSONArray("mygifts"), "fn", r.param("fn"));
        if (mine == null) return StubServer.fail("刮刮卡不存在");
        if (mine.getInt("iu") == 2) return StubServer.fail("刮刮卡已刮开");
        mine.put("iu", 2);
        if (mine.getInt("stype") == 3) gain(s, Integer.parseInt(mine.getString("spts")), "刮刮卡中奖");
        return ok().put("fn", mine.getString("fn")).put("type", mine.getInt("stype")).put("id", mine.getString("sid"))
                .put("name", mine.getString("sname")).put("pts", mine.getString("spts")).toString();
    }

    /** Adds won points to the number's points (state s) with an income record. */
    static synchronized void gain(JSONObject s, int won, String content) throws Exception {
        s.put("pts", s.getInt("pts") + won);
        shiftIn(s.getJSONArray("points"), new JSONObject().put("type", 2).put("content", content)
                .put("time", now().substring(0, 16)).put("count", String.valueOf(won)));
    }

    // ---- the older screens ----

    static JSONArray legacyGiftList() throws Exception {
        JSONArray all = state().getJSONArray("gifts"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            out.put(new JSONObject().put("sort", i + 1).put("id", g.getString("id")).put("name", g.getString("name"))
                    .put("pt", String.valueOf(g.getInt("pt"))).put("start", g.getString("stime")).put("end", g.getString("utime"))
                    .put("cd", countdown(g)).put("img", g.getString("img")).put("tp", g.getInt("tp")).put("excid", g.getString("excid")).put("fn", ""));
        }
        return out;
    }

    static String legacyMyPoints(StubServer.Request r) throws Exception {
        JSONObject mine = user(r);
        return ok().put("pts", String.valueOf(mine.getInt("pts"))).put("pno", String.valueOf(unused(mine))).put("data", legacyGiftList()).toString();
    }

    static String legacyGifts(StubServer.Request r) throws Exception {
        JSONArray all = legacyGiftList();
        return ok().put("pages", (all.length() + PAGE - 1) / PAGE).put("data", page(all, intParam(r, "page", 1), PAGE)).toString();
    }

    /** type 0 adds points, 1 takes them (the newer record keeps 2 income, 1 expenditure). */
    static String legacyBalance(StubServer.Request r) throws Exception {
        JSONArray all = user(r).getJSONArray("points"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            out.put(new JSONObject().put("time", p.getString("time")).put("content", p.getString("content"))
                    .put("pt", p.getString("count")).put("type", p.getInt("type") == 2 ? 0 : 1));
        }
        return ok().put("pages", (out.length() + PAGE - 1) / PAGE).put("data", page(out, intParam(r, "page", 1), PAGE)).toString();
    }

    /** type 2: the first tab (未领取: unused and not expired), 3: taken, 4: expired (unused past the gift's date). */
    static String legacyMyGifts(StubServer.Request r) throws Exception {
        JSONArray all = user(r).getJSONArray("mygifts"), out = new JSONArray();
        int type = intParam(r, "type", 0);
        String today = now().substring(0, 10);
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            JSONObject gift = find(state().getJSONArray("gifts"), "id", g.getString("id"));
            String until = gift == null ? "" : gift.getString("utime");
            boolean expired = g.getInt("iu") == 1 && until.matches("\\d{4}-\\d{2}-\\d{2}") && until.compareTo(today) < 0;
            if ((type == 2 && (g.getInt("iu") != 1 || expired)) || (type == 3 && g.getInt("iu") != 2) || (type == 4 && !expired)) continue;
            out.put(new JSONObject().put("id", g.getString("fn")).put("name", g.getString("name")).put("obt", g.getString("time"))
                    .put("expires", g.getInt("iu") == 1 ? until : "").put("img", g.getString("img"))
                    .put("fn", g.getString("fn")).put("tp", g.getInt("tp")).put("excid", g.getString("excid"))
                    .put("stype", g.getInt("stype")).put("sid", g.getString("sid")).put("sname", g.getString("sname")).put("spts", g.getString("spts")));
        }
        JSONObject o = ok().put("pages", (out.length() + PAGE - 1) / PAGE).put("data", page(out, intParam(r, "page", 1), PAGE));
        if (out.length() == 0 && type >= 2 && type <= 4) o.put("msg", type == 2 ? "您没有未领取的礼品" : type == 3 ? "您没有已领取的礼品" : "您没有已过期的礼品");
        return o.toString();
    }

    // ---- mall ----

    static String goodsList(StubServer.Request r) throws Exception {
        JSONArray all = state().getJSONArray("goods");
        int page = intParam(r, "page", 1);
        JSONArray gds = new JSONArray();
        JSONArray items = page(all, page, 10);
        for (int i = 0; i < items.length(); i++) {
            JSONObject g = items.getJSONObject(i);
            gds.put(new JSONObject().put("gid", g.getInt("gid")).put("gn", g.getString("gn")).put("glia", g.getString("glia"))
                    .put("isrt", g.getInt("isrt")).put("rt", g.getString("rt")).put("issn", g.getInt("issn")).put("sn", g.getInt("sn"))
                    .put("pr", g.getDouble("pr")).put("sapr", g.getDouble("sapr")).put("intro", g.getString("intro")));
        }
        return ok().put("gds", gds).put("hasp", page * 10 < all.length() ? 0 : 1).toString();
    }

    static JSONObject defaultAddress(JSONObject mine) throws Exception {
        JSONArray all = mine.getJSONArray("addresses");
        for (int i = 0; i < all.length(); i++) if ("1".equals(all.getJSONObject(i).getString("dft"))) return all.getJSONObject(i);
        return null;
    }

    static String goodsInfo(StubServer.Request r) throws Exception {
        JSONObject g = find(state().getJSONArray("goods"), "gid", r.param("gid"));
        if (g == null) return StubServer.fail("商品不存在");
        JSONObject o = merge(ok(), g);
        JSONObject a = defaultAddress(user(r));
        o.put("aid", a == null ? 0 : a.getInt("aid"));
        if (a != null) o.put("dn", a.getString("dn")).put("dp", a.getString("dp")).put("daddr", a.getString("daddr"));
        return o.toString();
    }

    static String addresses(StubServer.Request r) throws Exception {
        JSONArray dal = new JSONArray(), all = page(user(r).getJSONArray("addresses"), intParam(r, "page", 1), 10);
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            dal.put(new JSONObject().put("aid", a.getInt("aid")).put("dn", a.getString("dn")).put("dp", a.getString("dp"))
                    .put("daddr", a.getString("daddr")).put("dft", a.getString("dft")));
        }
        JSONObject o = ok().put("dal", dal).put("hasp", intParam(r, "page", 1) * 10 < user(r).getJSONArray("addresses").length() ? 0 : 1);
        if (dal.length() == 0) o.put("msg", "您还没有收货地址");
        return o.toString();
    }

    static String defaultAddress(StubServer.Request r) throws Exception {
        JSONArray all = user(r).getJSONArray("addresses");
        if (find(all, "aid", r.param("aid")) == null) return StubServer.fail("地址不存在");
        for (int i = 0; i < all.length(); i++)
            all.getJSONObject(i).put("dft", all.getJSONObject(i).getString("aid").equals(r.param("aid")) ? "1" : "0");
        return ok().put("msg", "设置成功").toString();
    }

    static String address(StubServer.Request r) throws Exception {
        JSONObject a = find(user(r).getJSONArray("addresses"), "aid", r.param("aid"));
        if (a == null) return StubServer.fail("地址不存在");
        return ok().put("dn", a.getString("dn")).put("dp", a.getString("dp")).put("pid", a.getInt("pid")).put("cid", a.getInt("cid"))
                .put("conid", a.getInt("conid")).put("da", a.getString("da")).toString();
    }

    /** aid 0 adds an address (the first one becomes the default), else changes address aid. */
    static synchronized String saveAddress(StubServer.Request r) throws Exception {
        JSONObject s = state();
        JSONObject p = find(s.getJSONArray("provinces"), "pid", r.param("pid"));
        JSONObject c = find(s.getJSONArray("cities"), "ctid", r.param("cid"));
        JSONObject co = find(s.getJSONArray("counties"), "conid", r.param("conid"));
        if (r.param("dn", "").isEmpty() || r.param("dp", "").isEmpty() || p == null || c == null || co == null)
            return StubServer.fail("请填写完整的收货地址");
        JSONArray all = user(r).getJSONArray("addresses");
        JSONObject a = "0".equals(r.param("aid", "0")) ? null : find(all, "aid", r.param("aid"));
        if (a == null) {
            a = new JSONObject().put("aid", Integer.parseInt(nextId(""))).put("dft", all.length() == 0 ? "1" : "0");
            all.put(a);
        }
        a.put("dn", r.param("dn")).put("dp", r.param("dp")).put("pid", p.getInt("pid")).put("cid", c.getInt("ctid"))
                .put("conid", co.getInt("conid")).put("da", r.param("da", ""))
                .put("daddr", p.getString("pn") + c.getString("ctn") + co.getString("conn") + r.param("da", ""));
        return ok().put("aid", a.getInt("aid")).put("msg", "保存成功").toString();
    }

    static String areas(StubServer.Request r) throws Exception {
        JSONObject s = state();
        return ok().put("provl", s.getJSONArray("provinces")).put("cityl", s.getJSONArray("cities")).put("conl", s.getJSONArray("counties")).toString();
    }

    static synchronized String referOrder(StubServer.Request r) throws Exception {
        JSONObject s = state();
        JSONObject g = find(s.getJSONArray("goods"), "gid", r.param("gid"));
        JSONObject a = find(user(r).getJSONArray("addresses"), "aid", r.param("aid"));
        if (g == null) return StubServer.fail("商品不存在");
        if (a == null) return StubServer.fail("请选择收货地址");
        int bn = intParam(r, "bn", 1);
        if (bn < 1 || bn > g.getInt("inven")) return StubServer.fail("库存不足");
        g.put("inven", g.getInt("inven") - bn);
        String oid = nextId("O");
        user(r).getJSONArray("orders").put(new JSONObject().put("oid", oid).put("num", r.param("num", "")).put("gid", g.getInt("gid"))
                .put("bn", bn).put("gn", g.getString("gn")).put("goia", g.getString("goia")).put("gs", r.param("gs", ""))
                .put("pr", g.getDouble("sapr")).put("tm", g.getDouble("sapr") * bn).put("st", 1).put("intro", g.getString("intro"))
                .put("pt", now()).put("dn", a.getString("dn")).put("dp", a.getString("dp")).put("daddr", a.getString("daddr")));
        return ok().put("oid", oid).toString();
    }

    static JSONObject order(StubServer.Request r) throws Exception {
        return find(user(r).getJSONArray("orders"), "oid", r.param("oid"));
    }

    static String nowPay(StubServer.Request r) throws Exception {
        JSONObject o = order(r);
        if (o == null) return StubServer.fail("订单不存在");
        if (o.getInt("st") != 1) return StubServer.fail("订单不是待付款状态");
        o.put("tn", "TN" + o.getString("oid"));
        return ok().put("no", o.getString("tn")).toString();
    }

    /** rc 0: paid, the order waits for delivery; any other code leaves it unpaid. */
    static String payResult(StubServer.Request r) throws Exception {
        JSONObject o = order(r);
        if (o == null) return StubServer.fail("订单不存在");
        if ("0".equals(r.param("rc")) && o.getInt("st") == 1) o.put("st", 2);
        return ok().toString();
    }

    /** type 1: all orders, 2: unpaid, 3: waiting for receipt. */
    static String orders(StubServer.Request r) throws Exception {
        int type = intParam(r, "type", 1);
        JSONArray all = user(r).getJSONArray("orders"), list = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject o = all.getJSONObject(i);
            int st = o.getInt("st");
            if (type == 1 || (type == 2 && st == 1) || (type == 3 && st == 3)) list.put(o);
        }
        int page = intParam(r, "page", 1);
        return ok().put("tip", list.length() == 0 ? "您还没有订单" : "").put("mol", page(list, page, 10))
                .put("hasp", page * 10 < list.length() ? 0 : 1).toString();
    }

    static String orderInfo(StubServer.Request r) throws Exception {
        JSONObject o = order(r);
        if (o == null) return StubServer.fail("订单不存在");
        return merge(ok(), o).put("sendt", o.getInt("st") >= 3 ? o.optString("sendt") : "").put("ecn", o.getInt("st") >= 3 ? "顺丰速运" : "")
                .put("exno", o.getInt("st") >= 3 ? "SF" + o.getString("oid") : "").put("gett", o.optString("gett")).toString();
    }

    /** type 1 confirms receipt of a delivered order, type 2 cancels an unpaid one. */
    static synchronized String changeOrder(StubServer.Request r) throws Exception {
        JSONObject o = order(r);
        if (o == null) return StubServer.fail("订单不存在");
        int type = intParam(r, "type", 0), st = o.getInt("st");
        if (type == 1 && st == 3) {
            o.put("st", 4).put("gett", now());
        } else if (type == 2 && st == 1) {
            o.put("st", 5);
            JSONObject g = find(state().getJSONArray("goods"), "gid", o.getString("gid"));
            if (g != null) g.put("inven", g.getInt("inven") + o.getInt("bn"));
        } else {
            return StubServer.fail("订单状态已改变，请刷新");
        }
        return ok().put("gett", o.optString("gett")).toString();
    }

    // ---- recharge ----

    static final String[] UNICOM = {"130", "131", "132", "145", "155", "156", "166", "175", "176", "185", "186"};

    static String moneys(StubServer.Request r) throws Exception {
        JSONObject s = state();
        return ok().put("list", s.getJSONArray("moneys")).put("mo", user(r).getString("mo")).put("tip", s.getString("tip"))
                .put("ftip", s.getString("ftip")).toString();
    }

    static String checkNum(StubServer.Request r) throws Exception {
        String num = r.param("num", "");
        boolean unicom = false;
        if (num.matches("1\\d{10}")) for (String p : UNICOM) unicom |= num.startsWith(p);
        return ok().put("flag", unicom ? 1 : 0).put("msg", unicom ? "" : "该号码不是联通号码，暂不支持充值").toString();
    }

    static synchronized String transNum(StubServer.Request r) throws Exception {
        JSONObject s = state();
        JSONObject m = find(s.getJSONArray("moneys"), "rid", r.param("rid"));
        if (m == null) return StubServer.fail("请选择充值面额");
        String onm = nextId("R");
        shiftIn(user(r).getJSONArray("records"), new JSONObject().put("onm", onm).put("tel", r.param("tel", "")).put("rm", m.getString("rm"))
                .put("time", now().substring(0, 16)).put("state", "待支付"));
        return ok().put("tn", "TN" + onm).put("bp", m.getString("dc")).put("onm", onm).toString();
    }

    static String uppayReturn(StubServer.Request r) throws Exception {
        JSONObject rec = find(user(r).getJSONArray("records"), "onm", r.param("onm"));
        if (rec == null) return StubServer.fail("订单不存在");
        String an = r.param("an", "1");
        rec.put("state", "0".equals(an) ? "充值成功" : "-1".equals(an) ? "已取消" : "支付失败");
        return ok().toString();
    }

    static String records(StubServer.Request r) throws Exception {
        return ok().put("list", page(user(r).getJSONArray("records"), intParam(r, "pn", 1), 10)).toString();
    }

    // ---- modules ----

    /** The flow of the month dm (yyyyMMdd): history holds each past month by how many months ago it was. */
    static String historyFlow(StubServer.Request r) throws Exception {
        String dm = r.param("dm", "");
        if (!dm.matches("\\d{8}")) return StubServer.fail("查询月份错误");
        JSONObject m = user(r).getJSONObject("history").optJSONObject(String.valueOf(monthsAgo(dm)));
        if (m == null) return StubServer.fail("暂无该月的流量记录");
        return ok().put("p", new JSONArray().put(new JSONObject().put("tfName", "套餐总流量").put("tf", m.getString("tf"))
                .put("cfName", "已使用流量").put("cf", m.getString("cf")))).toString();
    }

    /** The bill of the month mtime (yyyyMM...): its items (bills: months ago -> item, amount) and their total. */
    static String bill(StubServer.Request r) throws Exception {
        JSONObject items = user(r).getJSONObject("bills").optJSONObject(String.valueOf(monthsAgo(r.param("mtime"))));
        if (items == null) return StubServer.fail("该月账单暂未生成");
        JSONArray p = new JSONArray();
        double total = 0;
        for (java.util.Iterator<String> it = items.keys(); it.hasNext(); ) {
            String fn = it.next();
            total += items.getDouble(fn);
            p.put(new JSONObject().put("fn", fn).put("ob", String.format(Locale.CHINA, "%.2f元", items.getDouble(fn))));
        }
        return ok().put("p", p.put(new JSONObject().put("fn", "合计").put("ob", String.format(Locale.CHINA, "%.2f元", total)))).toString();
    }

    /** The detail bill of the month date: the month's totals (da "null"), then each day's calls, flow (MB) and SMS. */
    static String detailBill(StubServer.Request r) throws Exception {
        JSONArray days = user(r).getJSONObject("detail").optJSONArray(String.valueOf(monthsAgo(r.param("date"))));
        if (days == null) return StubServer.fail("暂无该月的详单");
        int call = 0, sms = 0;
        double flow = 0;
        JSONArray data = new JSONArray().put(new JSONObject());
        for (int i = 0; i < days.length(); i++) {
            JSONArray d = days.getJSONArray(i);
            call += d.getInt(0);
            flow += d.getDouble(1);
            sms += d.getInt(2);
            data.put(new JSONObject().put("call", d.getInt(0) + "分钟").put("flow", d.getDouble(1) + "MB")
                    .put("sms", d.getInt(2) + "条").put("da", String.valueOf(d.getInt(3))));
        }
        data.put(0, new JSONObject().put("call", call + "分钟").put("flow", String.format(Locale.CHINA, "%.1fMB", flow))
                .put("sms", sms + "条").put("da", "null"));
        return ok().put("data", data).toString();
    }

    static synchronized String uploadSteps(StubServer.Request r) throws Exception {
        if (r.param("num", "").isEmpty()) return StubServer.fail("请先登录");
        JSONArray list = new JSONObject(r.param("list", "{}")).optJSONArray("list");
        if (list == null) return StubServer.fail("数据格式错误");
        JSONArray steps = user(r).getJSONArray("steps");
        for (int i = 0; i < list.length(); i++) steps.put(list.getJSONObject(i).put("num", r.param("num")));
        state().put("lastUpload", r.param("ti", ""));
        return ok().toString();
    }
}
