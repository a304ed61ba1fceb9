// Stand-in for the SDK maker's account and order server (replaces https://sdk-server.example/combine-sdk/...).
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1:443. The key comes from the file named by javax.net.ssl.trustStore (with
 * trustStorePassword and trustStoreType), the same file the clients trust. Every request is a
 * POST of {"data":{...},"sign":"..."}, whose sign is checked as the client makes it.
 * Answers are HTTP 200 with {"statusCode":1,...} or {"statusCode":0,"msg":"..."}.
 */
public class SdkServer {

    private static final String HOST_URL = "https://sdk-server.example";

    private final String appId;
    private final String appKey;
    private HttpsServer server;

    // token -> accountId, game_uin -> accountId
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /**
     * Accounts and tokens are held only in memory, so all are lost when the process ends; the
     * first account id handed out is 100001, since incrementAndGet runs before the first use.
     */
    private final AtomicLong nextAccountId = new AtomicLong(100000);

    private SdkServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Binds 127.0.0.1:443 and serves until {@link #stop()}.
     */
    public static SdkServer start(String appId, String appKey) throws Exception {
        SdkServer s = new SdkServer(appId, appKey);
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        s.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        s.server.createContext("/combine-sdk/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject data = body.getJSONObject("data");
            String sign = body.optString("sign");
            String token = exchange.getRequestHeaders().getFirst("authorization");
            switch (path) {
                case "/combine-sdk/account/init":
                    answer = init(data, sign);
                    break;
                case "/combine-sdk/account/login-check":
                    answer = loginCheck(data, sign);
                    break;
                case "/combine-sdk/order/create-order":
                    answer = createOrder(data, sign, token);
                    break;
                case "/combine-sdk/order/pay-verify":
                    // Pay verification checks only the token and the sign; no order from
                    // createOrder is looked up, since none is stored.
                    answer = checked(token, signOf(data, false), sign);
                    break;
                case "/combine-sdk/order/tencent/balance":
                    answer = checked(token, signOf(data, true), sign);
                    break;
                default:
                    answer = null;
            }
        } catch (Exception e) {
            answer = fail("bad request: " + e.getMessage());
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject init(JSONObject data, String sign) throws Exception {
        if (!appId.equals(data.optString("appId"))) {
            return fail("unknown appId");
        }
        return signOf(data, false).equals(sign) ? ok() : fail("bad sign");
    }

    private JSONObject loginCheck(JSONObject data, String sign) throws Exception {
        if (!signOf(data, false).equals(sign)) {
            return fail("bad sign");
        }
        JSONObject channelData = new JSONObject(data.optString("channelData"));
        String channelToken = channelData.optString("token");
        String gameUin = channelData.optString("game_uin");
        if (channelToken.isEmpty() || gameUin.isEmpty()) {
            return fail("channel token or game_uin missing");
        }
        String accountId = accounts.computeIfAbsent(gameUin, k -> String.valueOf(nextAccountId.incrementAndGet()));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accountId);
        return ok().put("data", new JSONObject().put("token", token).put("accountId", accountId));
    }

    private JSONObject createOrder(JSONObject data, String sign, String token) throws Exception {
        if (token == null || !tokens.containsKey(token)) {
            return fail("unknown token");
        }
        if (data.optDouble("money", 0) <= 0) {
            return fail("money must be above 0");
        }
        if (!signOf(data, true).equals(sign)) {
            return fail("bad sign");
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        JSONObject order = new JSONObject();
        order.put("orderId", orderId);
        // Only the URL is returned: no case in handle answers this path, so a request to it gets
        // 404.
        order.put("payCallBack", HOST_URL + "/combine-sdk/order/pay-callback");
        order.put("preSignData", md5("orderId=" + orderId + "money=" + data.opt("money") + appKey));
        order.put("cpProductId", data.optString("productId"));
        return ok().put("data", order);
    }

    private JSONObject checked(String token, String expectedSign, String sign) throws Exception {
        if (token == null || !tokens.containsKey(token)) {
            return fail("unknown token");
        }
        return expectedSign.equals(sign) ? ok() : fail("bad sign");
    }

    /**
     * MD5 of the data's keys in sorted order as key=value, then the app key. skipEmpty leaves out
     * null and empty values, as ParamUtils.createSign does.
     */
    private String signOf(JSONObject data, boolean skipEmpty) throws Exception {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = data.opt(key);
            if (skipEmpty && (value == JSONObject.NULL || "".equals(value))) {
                continue;
            }
            sb.append(key).append('=').append(value);
        }
        return md5(sb.append(appKey).toString());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("statusCode", 1);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("statusCode", 0).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
