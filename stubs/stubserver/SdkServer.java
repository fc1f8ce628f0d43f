// Stand-in for the SDK vendor's server (not rebuilt): a small in-memory server speaking the protocol in design.md.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on the loopback address, port 443 (https) and 80 (http), same handler. Flags: --keystore=PATH,
 * --test-mode, --whitelist=uid1,uid2, --codes=c1,c2 (activation codes, each usable once). Prints
 * "REQ path body [auth=header]" for every request, "SMS phone code" for each code sent and
 * "ORDER orderNo uid body" for each order.
 */
public class SdkServer implements HttpHandler {
    private static final Set<String> TOKEN_PATHS = Set.of("/v1/auth/checkRealName", "/v1/auth/onlineHeartbeat",
            "/v1/auth/logout", "/v1/auth/createOrder", "/v1/user/useActiveCode");
    private static final DateTimeFormatter BIRTH =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    static class Account {
        String uid, username, token, siId;
        boolean realName, allowed;
        int age;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> orders = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private boolean testMode;
    private Set<String> whitelist = new HashSet<>();
    private Set<String> codes = new HashSet<>();
    private int orderSeq;

    public static void main(String[] args) throws Exception {
        SdkServer handler = new SdkServer();
        String keystore = "stubs/sdkserver.p12";
        for (String arg : args) {
            if (arg.equals("--test-mode")) {
                handler.testMode = true;
            } else if (arg.startsWith("--whitelist=")) {
                handler.whitelist = split(arg.substring(12));
            } else if (arg.startsWith("--codes=")) {
                handler.codes = split(arg.substring(8));
            } else if (arg.startsWith("--keystore=")) {
                keystore = arg.substring(11);
            } else {
                throw new IllegalArgumentException("unknown flag: " + arg);
            }
        }
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // port 80 first: a client that finds 443 listening may use both at once
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", handler);
            server.start();
        }
        System.out.println("READY");
    }

    private static Set<String> split(String list) {
        Set<String> set = new HashSet<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                set.add(s.trim());
            }
        }
        return set;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        System.out.println("REQ " + path + " " + body.replaceAll("\\s*\n\\s*", " ")
                + (auth == null ? "" : " auth=" + auth));
        int status = 200;
        String type = "application/json; charset=utf-8";
        String reply;
        if (path.startsWith("/cashier/")) {
            type = "text/html; charset=utf-8";
            String orderNo = path.substring(9);
            if (orders.contains(orderNo)) {
                reply = "<html><body><p>Order " + orderNo + ": unpaid. Payment is not available here.</p></body></html>";
            } else {
                status = 404;
                reply = "<html><body><p>No such order.</p></body></html>";
            }
        } else {
            try {
                JSONObject in = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
                reply = route(path, in, auth == null ? "" : auth.replaceFirst("^Bearer ", ""),
                        ex.getRequestHeaders().getFirst("Host"));
                if (reply == null) {
                    status = 404;
                    reply = error(404, "not found");
                }
            } catch (JSONException e) {
                status = 400;
                reply = error(400, "bad request: " + e.getMessage());
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Returns the JSON reply, or null for an unknown path. */
    private String route(String path, JSONObject in, String token, String host) throws JSONException {
        Account acc = tokens.get(token);
        if (TOKEN_PATHS.contains(path) && acc == null) {
            return error(401, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/stub/config":
                testMode = in.optBoolean("testMode");
                whitelist = split(in.optString("whitelist"));
                codes = split(in.optString("codes"));
                return ok(null);
            case "/v1/conf/switch":
                return ok(new JSONObject().put("floating_window", 0).put("in_test", testMode ? 1 : 0)
                        .put("onekey_login", 0));
            case "/v1/user/sendCode": {
                String phone = in.optString("phone");
                if (!phone.matches("\\d{11}")) {
                    return error(1001, "手机号格式错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS " + phone + " " + code);
                return ok(null);
            }
            case "/v1/user/loginByPhone": {
                String phone = in.optString("phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(in.optString("code"))) {
                    return error(1002, "验证码错误");
                }
                smsCodes.remove(phone);
                Account account = accounts.get(phone);
                boolean isNew = account == null;
                if (isNew) {
                    account = new Account();
                    account.uid = "u" + phone;
                    account.username = "hero_" + phone;
                    accounts.put(phone, account);
                }
                return login(account, isNew);
            }
            case "/v1/user/autoLogin": {
                Account account = tokens.get(in.optString("token"));
                if (account == null || !account.username.equals(in.optString("username"))) {
                    return error(401, "登录已失效，请重新登录");
                }
                return login(account, false);
            }
            case "/v1/user/useActiveCode":
                if (!codes.remove(in.optString("code"))) {
                    return error(1005, "激活码无效");
                }
                acc.allowed = true;
                return ok(null);
            case "/v1/auth/checkRealName":
                return realName(acc, in.optString("name"), in.optString("idCard"));
            case "/v1/auth/onlineHeartbeat": {
                int state = acc.realName && acc.age < 18 ? 1 : testMode && !whitelist.contains(acc.uid) ? 2 : 0;
                return ok(new JSONObject().put("state", state));
            }
            case "/v1/auth/logout":
                tokens.remove(acc.token);
                acc.token = null;
                return ok(null);
            case "/v1/auth/createOrder": {
                String orderNo = "SO" + System.currentTimeMillis() + (++orderSeq);
                orders.add(orderNo);
                System.out.println("ORDER " + orderNo + " " + acc.uid + " " + in);
                return ok(new JSONObject().put("orderNo", orderNo).put("payUrl",
                        "https://" + (host == null ? "qsdk.sdkvendor.example" : host) + "/cashier/" + orderNo));
            }
            case "/api/data/game/player":
            case "/api/log/game/sdk":
                return ok(null);
            default:
                return null;
        }
    }

    /** A new token and session for the account, replacing the old token. */
    private String login(Account acc, boolean isNew) throws JSONException {
        tokens.remove(acc.token);
        acc.token = UUID.randomUUID().toString().replace("-", "");
        acc.siId = UUID.randomUUID().toString().replace("-", "");
        tokens.put(acc.token, acc);
        JSONObject user = new JSONObject().put("uid", acc.uid).put("username", acc.username).put("siId", acc.siId);
        return ok(new JSONObject().put("authToken", acc.token).put("checkRealName", acc.realName ? 1 : 0)
                .put("isAdult", acc.realName && acc.age >= 18).put("uAge", acc.age).put("userData", user)
                .put("activeCodeAllow", !testMode || acc.allowed).put("isCreate", isNew).put("isRegister", isNew));
    }

    /** The ID number's digits 7-14 must be a past yyyyMMdd birth date; the age is counted to today. */
    private String realName(Account acc, String name, String idCard) throws JSONException {
        if (name.trim().isEmpty()) {
            return error(1003, "请输入真实姓名");
        }
        LocalDate birth = null;
        if (idCard.matches("\\d{17}[\\dXx]")) {
            try {
                birth = LocalDate.parse(idCard.substring(6, 14), BIRTH);
            } catch (DateTimeParseException ignored) {
            }
        }
        if (birth == null || birth.isAfter(LocalDate.now())) {
            return error(1004, "身份证号码无效");
        }
        acc.realName = true;
        acc.age = Period.between(birth, LocalDate.now()).getYears();
        return ok(new JSONObject().put("isAdult", acc.age >= 18).put("uAge", acc.age));
    }

    private static String ok(JSONObject data) {
        return "{\"result\":true,\"data\":" + (data == null ? "{}" : data.toString()) + "}";
    }

    private static String error(int code, String msg) {
        return "{\"result\":false,\"error\":{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}}";
    }
}
