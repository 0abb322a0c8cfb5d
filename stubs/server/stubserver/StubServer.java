// Stand-in for the shop's API server (http://HOST/yun/?url=/api/NAME and the page /yun/xieyi.html),
// keeping its data in memory. Listens on system property "stub.bind" (default 127.0.0.1), port = system property "stub.port" (default 80).
package stubserver;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
    private static final String KEY = "stubserver.instance";
    private static HttpServer server;
    private static Map<String, Endpoint> endpoints;

    /** Every area, one line each. register() is called on start and on every reset: seed data there. */
    private static void registerAll(Map<String, Endpoint> m) throws Exception {
        Accounts.register(m);
        Goods.register(m);
        Cart.register(m);
        Pages.register(m);
        Profile.register(m);
        Bookings.register(m);
        Shops.register(m);
        Points.register(m);
        Lottery.register(m);
    }

    /** Starts the server once per JVM (a server of an earlier Robolectric sandbox is replaced). */
    public static synchronized void start() {
        if (server != null && System.getProperties().get(KEY) == server) return;
        Object old = System.getProperties().get(KEY);
        if (old instanceof HttpServer) ((HttpServer) old).stop(0);
        try {
            server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), Integer.getInteger("stub.port", 80)), 0);
        } catch (Exception e) {
            throw new IllegalStateException("stub server cannot listen", e);
        }
        server.createContext("/yun/", StubServer::serve);
        server.start();
        System.getProperties().put(KEY, server);
        reset();
    }

    /** Drops all data and seeds every area afresh. */
    public static synchronized void reset() {
        Map<String, Endpoint> m = new HashMap<>();
        try {
            registerAll(m);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        endpoints = m;
    }

    public static JSONObject ok(Object data) throws JSONException {
        return ok(data, "");
    }

    public static JSONObject ok(Object data, String successDesc) throws JSONException {
        return reply(1, 0, "", successDesc).putOpt("data", data);
    }

    public static JSONObject error(int code, String desc) throws JSONException {
        return reply(0, code, desc, "");
    }

    private static JSONObject reply(int succeed, int code, String error, String success) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("succeed", succeed)
                .put("error_code", code).put("error_desc", error).put("success_desc", success));
    }

    private static final String PAGE = "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
            + "<h3>用户协议</h3><p>注册即表示您同意本应用的服务条款：如实填写手机号码，妥善保管账号和密码，"
            + "不得利用本服务从事违法活动。</p></body></html>";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mM4ce0pSYhhVMOohuGrAQC3uIMfz/1YwAAAAABJRU5ErkJggg==");

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/yun/xieyi.html")) send(ex, 200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8));
            else if (Profile.IMAGES.containsKey(path)) send(ex, 200, "image/jpeg", Profile.IMAGES.get(path));
            else if (path.startsWith("/yun/page/")) send(ex, 200, "text/html; charset=utf-8", Pages.page(path.substring(10)));
            else if (path.startsWith("/yun/img/")) send(ex, 200, "image/png", PNG);
            else api(ex);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex) throws Exception {
        Request r = new Request(ex);
        String url = r.param("url");
        JSONObject reply;
        synchronized (StubServer.class) {
            Endpoint e = url == null ? null : endpoints.get(url);
            if (e == null) {
                System.out.println("stub server: no endpoint " + url);
                send(ex, 404, "application/json; charset=utf-8", error(404, "no endpoint " + url).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                reply = e.handle(r);
            } catch (Exception x) {
                x.printStackTrace();
                reply = null;
            }
        }
        if (reply == null) send(ex, 500, "text/plain", new byte[0]);
        else send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
