// Stand-in for the SDK's backend (the sign-in and game server): QQ/WX/guest login checks, user
// info, cloud switches and the anti-addiction ("hope") rules. A small HTTP server on loopback;
// every reply is computed from the query it got, and a request missing what it needs is refused.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServerStub {
    /** Play time (seconds) after which the duration rule sends a minor offline. */
    private static final int DURATION_LIMIT = 5400;
    /** Seconds before the limit from which a tip is sent. */
    private static final int TIP_WINDOW = 300;

    private static HttpServer server;
    /** Open ids seen by a login check, so "first" is 1 only on a user's first login. */
    private static final Set<String> seen = ConcurrentHashMap.newKeySet();

    public static synchronized void start(String baseUrl) {
        if (server != null) {
            return;
        }
        URI uri = URI.create(baseUrl);
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            s.createContext("/", SdkServerStub::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdk-server-stub");
                t.setDaemon(true);
                return t;
            }));
            // The server's dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (BindException e) {
            // Already served, e.g. by an instance loaded through another class loader.
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("server stand-in did not start at " + baseUrl, e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String body;
        int status = 200;
        try {
            body = reply(ex.getRequestURI().getPath(), parse(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders().getFirst("Host")).toString();
        } catch (Exception e) {
            status = 500;
            body = "{\"ret\":1,\"flag\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Lenient: skips empty pairs ("?&", "&&"); the first value of a repeated key wins. */
    static Map<String, String> parse(String query) {
        Map<String, String> q = new HashMap<>();
        if (query == null) {
            return q;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // kept raw
            }
            if (!pair.isEmpty()) {
                q.putIfAbsent(kv[0], value);
            }
        }
        return q;
    }

    private static JSONObject reply(String path, Map<String, String> q, String host) throws JSONException {
        String needs = switch (path) {
            case "/auth/qq_verify_login", "/auth/wx_verify_login", "/hope/queryCertification" -> "atk openid";
            case "/relation/qq_userinfo" -> "openid openkey";
            case "/relation/wx_userinfo" -> "atk";
            case "/auth/wx_verify_code" -> "code";
            case "/auth/wx_scan_code_login" -> "openappid noncestr";
            case "/auth/guest_verify_login" -> "deviceid";
            case "/conf/get_ysdk_update_conf" -> "1".equals(get(q, "scene")) ? "scene openid" : "scene";
            case "/hope/judgeTiming" -> "factType duration";
            case "/hope/reportExecute" -> "ruleName instrTraceId";
            default -> null;
        };
        if (needs == null) {
            return refuse(404, "no such path " + path);
        }
        for (String key : ("appid sig " + needs).split(" ")) {
            if (get(q, key).isEmpty()) {
                return refuse(1001, "missing " + key);
            }
        }
        String openId = get(q, "openid");
        String atk = get(q, "atk");
        switch (path) {
            case "/auth/qq_verify_login":
                return login(q, "qq", openId);
            case "/auth/wx_verify_code": {
                String code = get(q, "code");
                return wxLogin(q, hash("o", code), hash("atk", code), hash("rtk", code));
            }
            case "/auth/wx_verify_login":
                return wxLogin(q, openId, atk, get(q, "rtk"));
            case "/auth/guest_verify_login": {
                String guestId = openId.isEmpty() ? hash("G_", get(q, "deviceid")) : openId;
                return login(q, "guest", guestId).put("openid", guestId).put("openkey", hash("okey", guestId));
            }
            case "/relation/qq_userinfo":
                return person(openId).put("qq_face_url", "http://" + host + "/face/" + openId)
                        .put("user_id", hash("u", openId));
            case "/relation/wx_userinfo": {
                String wxId = openId.isEmpty() ? hash("o", atk) : openId;
                JSONObject p = person(wxId);
                return p.put("openid", wxId).put("sex", p.getString("gender").equals("女") ? "2" : "1")
                        .put("picture", "http://" + host + "/face/" + wxId).put("unionid", hash("un", wxId));
            }
            case "/auth/wx_scan_code_login": {
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                JSONObject r = ok();
                StringBuilder signed = new StringBuilder();
                for (String key : new String[] {"appid", "noncestr", "openappid", "scope"}) {
                    r.put(key, get(q, key));
                    signed.append(key).append('=').append(get(q, key)).append('&');
                }
                return r.put("timestamp", ts).put("signature", md5(signed + "timestamp=" + ts));
            }
            case "/conf/get_ysdk_update_conf": {
                // Scene 0 (start-up) gives the global switches; scene 1 (after login) adds the user's.
                JSONObject conf = new JSONObject().put("YSDK_BUGLY_SWITCH", "1").put("YSDK_WAKE_SWITCH", 0)
                        .put("YSDK_WAKE_TIMES", 3).put("YSDK_WAKE_RETRY_TIMES", 3);
                if ("1".equals(get(q, "scene"))) {
                    conf.put("YSDK_ANTIADDICTION_SWITCH", "1").put("YSDK_ICON_SWITCH", get(q, "platform").equals("1") ? "1" : "0");
                }
                return ok().put("time", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("data", new JSONObject().put("sdk_conf", conf));
            }
            case "/hope/judgeTiming":
                return judgeTiming(q);
            case "/hope/queryCertification": {
                int h = Integer.parseInt(md5(openId).substring(0, 2), 16);
                int realName = h % 4 == 0 ? 0 : 1;
                return ok().put("traceId", get(q, "traceid")).put("certInfo", new JSONObject()
                        .put("isRealName", realName).put("adultType", realName == 1 && h % 2 == 0 ? 1 : 0));
            }
            default: // "/hope/reportExecute"
                return ok().put("msg", "executed " + get(q, "ruleName")).put("traceId", get(q, "instrTraceId"))
                        .put("execTime", get(q, "execTime"));
        }
    }

    /** Fields every login check answers: first, regChannel, pf, pfKey, nick_name, judgeLoginData. */
    private static JSONObject login(Map<String, String> q, String platform, String openId) throws JSONException {
        String channel = get(q, "channel");
        String regChannel = get(q, "regChannel").isEmpty() ? channel : get(q, "regChannel");
        String pf = "desktop_m_" + platform + "-" + channel + "-android-" + regChannel;
        JSONObject r = ok().put("first", seen.add(platform + ":" + openId) ? 1 : 0).put("regChannel", regChannel)
                .put("pf", pf).put("pfKey", md5(pf + openId)).put("nick_name", nick(openId));
        if ("1".equals(get(q, "client_hope_switch"))) {
            r.put("judgeLoginData", new JSONObject().put("traceId", get(q, "traceid"))
                    .put("instructions", new JSONArray()).toString());
        }
        return r;
    }

    private static JSONObject wxLogin(Map<String, String> q, String openId, String atk, String rtk) throws JSONException {
        return login(q, "wx", openId).put("openid", openId).put("atk", atk).put("rtk", rtk)
                .put("atk_expire", 7200).put("checkTokenFlag", "1".equals(get(q, "isCheckATK")) ? 1 : 0);
    }

    private static JSONObject person(String openId) throws JSONException {
        boolean female = Integer.parseInt(md5(openId).substring(0, 1), 16) % 2 == 1;
        return ok().put("nickname", nick(openId)).put("gender", female ? "女" : "男")
                .put("country", "中国").put("province", "广东").put("city", "深圳");
    }

    /** Near the play-time limit a tip (type 1); at or past it an offline order (type 2); else none. */
    private static JSONObject judgeTiming(Map<String, String> q) throws JSONException {
        int left;
        try {
            left = DURATION_LIMIT - Integer.parseInt(get(q, "duration"));
        } catch (NumberFormatException e) {
            return refuse(1003, "bad duration");
        }
        String traceId = hash("T", get(q, "openid") + get(q, "context") + left);
        JSONArray instructions = new JSONArray();
        if (left <= TIP_WINDOW) {
            instructions.put(new JSONObject().put("type", left <= 0 ? 2 : 1).put("title", "健康游戏提示")
                    .put("msg", left <= 0 ? "今日游戏时间已用完，请下线休息" : "今日游戏时间还剩" + (left / 60 + 1) + "分钟")
                    .put("url", "").put("ruleName", left <= 0 ? "rule_duration_limit" : "rule_duration_tip")
                    .put("traceId", traceId));
        }
        return ok().put("traceId", traceId).put("context", get(q, "context"))
                .put("instructions", instructions).put("duration", Math.max(left, 0));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", 0).put("flag", 0).put("msg", "success");
    }

    private static JSONObject refuse(int flag, String msg) throws JSONException {
        return new JSONObject().put("ret", 1).put("flag", flag).put("msg", msg);
    }

    private static String get(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static String nick(String openId) {
        return "user_" + openId.substring(Math.max(0, openId.length() - 6));
    }

    /** An id or token derived from its seed: the prefix and 24 hex digits of MD5. */
    private static String hash(String prefix, String seed) {
        return prefix + md5(prefix + ":" + seed).substring(0, 24);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
