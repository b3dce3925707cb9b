package stub.server;

import com.calvetor.kyo.utils.DES;
import com.calvetor.unicomcall.api.model.RequestResult;
import com.calvetor.unicomcall.api.model.SipAccount;
import com.calvetor.unicomcall.hessian.PublicApi;
import com.calvetor.unicomcall.service.SipService;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the WiFi-phone backend (part wifiphone): the fee rule (/unify/wifi_getFeeRule.cst, with mealOpen
 * per number) and the account service the app reaches over Hessian at http://api.example:8080/unicomcall/hessian/public
 * (getVerifyCode sends a 6-digit code by SMS and keeps it in the state under "codes"; getSipAccount checks it and answers the
 * SIP account with its fields DES-encrypted by a fresh seed; code 4100 when the number has not opened WiFi phone,
 * 3001 for a wrong code; a granted account is one the SIP server takes again after it ended its registration,
 * SipService.expire). Accounts come from data/wifiphone.json.
 */
public class WifiPhoneHandlers {

    static final String HESSIAN_PATH = "/unicomcall/hessian/";
    static final Random random = new Random();

    public static void register(StubServer s) {
        StubServer.on("/unify/wifi_getFeeRule.cst", WifiPhoneHandlers::feeRule);
        // Hessian is binary: it gets its own context on the server of api.example:8080.
        try {
            InetAddress at = InetAddress.getByName(InetAddress.getByName("api.example").getHostAddress());
            StubServer.listen(at.getHostAddress(), 8080);
            @SuppressWarnings("unchecked")
            Map<String, HttpServer> running = (Map<String, HttpServer>) System.getProperties().get(StubServer.RUNNING);
            HttpServer server = running.get(new InetSocketAddress(at, 8080).toString());
            server.createContext(HESSIAN_PATH, ex -> {
                StubServer.busy.incrementAndGet();
                ClassLoader old = Thread.currentThread().getContextClassLoader();
                Thread.currentThread().setContextClassLoader(WifiPhoneHandlers.class.getClassLoader());
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    HessianSkeleton skeleton = new HessianSkeleton(new AccountService(), PublicApi.IPublicService.class);
                    skeleton.invoke(ex.getRequestBody(), out, new SerializerFactory(WifiPhoneHandlers.class.getClassLoader()));
                    ex.getResponseHeaders().set("Content-Type", "x-application/hessian");
                    ex.sendResponseHeaders(200, out.size());
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(out.toByteArray());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ex.sendResponseHeaders(500, -1);
                } finally {
                    Thread.currentThread().setContextClassLoader(old);
                    ex.close();
                    StubServer.busy.decrementAndGet();
                }
            });
        } catch (Exception e) {
            System.err.println("stub server: no hessian service: " + e);
        }
    }

    static JSONObject state() {
        return StubServer.data("wifiphone");
    }

    static JSONObject account(String phone) {
        JSONObject accounts = state().optJSONObject("accounts");
        return accounts == null || phone == null ? null : accounts.optJSONObject(phone);
    }

    /** The number opened WiFi phone (business V102): its account, as those in data/wifiphone.json. */
    static void open(String num) throws Exception {
        String end = num.substring(num.length() - 4);
        state().getJSONObject("accounts").put(num, StubServer.json("mealOpen", 1, "sipId", "wp" + num, "sipPsd",
                "s1p-" + end, "sipIp", "sip.example", "sipPort", "5060", "userPsd", "u-" + end));
    }

    /** The fee rule; mealOpen says whether the number has WiFi phone. */
    static String feeRule(StubServer.Request r) throws Exception {
        String num = r.param("num");
        if (num == null || num.isEmpty()) return StubServer.fail("号码不能为空");
        JSONObject rule = state().getJSONObject("feeRule");
        JSONObject acc = account(num);
        return StubServer.ok().put("rule", rule.getString("rule")).put("tips", rule.getString("tips"))
                .put("fver", rule.getInt("fver")).put("mealOpen", acc == null ? 0 : acc.optInt("mealOpen", 0)).toString();
    }

    /** The account service behind PublicApi. */
    public static class AccountService implements PublicApi.IPublicService {

        @Override
        public RequestResult getVerifyCode(String phone) {
            RequestResult result = new RequestResult();
            JSONObject acc = account(phone);
            if (acc == null || acc.optInt("mealOpen", 0) != 1) {
                result.setCode(4100);
                result.setMsg("您还没有开通WiFi电话业务");
                return result;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            synchronized (WifiPhoneHandlers.class) {
                try {
                    state().getJSONObject("codes").put(phone, code);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            StubServer.sendSms(phone, "10010", "【沃助手】您正在登录WiFi电话，验证码" + code + "，请勿告诉他人。");
            result.setCode(1);
            result.setMsg("");
            result.put("example", "验证码已发送至" + phone + "，请注意查收");
            return result;
        }

        @Override
        public RequestResult getSipAccount(String phone, String code, String token) {
            RequestResult result = new RequestResult();
            JSONObject acc = account(phone);
            if (acc == null || acc.optInt("mealOpen", 0) != 1) {
                result.setCode(4100);
                result.setMsg("您还没有开通WiFi电话业务");
                return result;
            }
            JSONObject codes = state().optJSONObject("codes");
            if (code == null || codes == null || !code.equals(codes.optString(phone, null))) {
                result.setCode(3001);
                result.setMsg("验证码错误");
                return result;
            }
            if (token == null || token.isEmpty()) {
                result.setCode(3002);
                result.setMsg("设备信息错误");
                return result;
            }
            codes.remove(phone);
            SipService.granted(acc.optString("sipId"));
            String seed = Long.toHexString(random.nextLong());
            result.setSeed(seed);
            SipAccount sip = new SipAccount();
            sip.setPhone(phone);
            sip.setSipId(DES.encode(acc.optString("sipId"), seed));
            sip.setSipIp(DES.encode(acc.optString("sipIp"), seed));
            sip.setSipPort(acc.optString("sipPort"));
            sip.setSipPsd(DES.encode(acc.optString("sipPsd"), seed));
            sip.setUserPsd(DES.encode(acc.optString("userPsd"), seed));
            result.getMap().put("sip_account", sip);
            result.setCode(1);
            result.setMsg("");
            return result;
        }
    }
}
