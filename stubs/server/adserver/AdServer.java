/*
 * Stand-in for the Mly ad-config server (stat.adsdk.example), not the real service.
 * Serves /api/V3/init/player, /api/V3/place/list and /api/V3/switch from stubs/server/apps.txt
 * on 127.0.0.1; the SDK reaches it through http.proxyHost/http.proxyPort.
 * Run from the project root: java stubs/server/adserver/AdServer.java PORT
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AdServer {

    static final String AES_KEY = "AES_KEY_16_BYTES";
    static final Map<String, String[]> APPS = new HashMap<>();
    static final Map<String, String[]> TOKENS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("AdServer listening on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/apps.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] app = line.trim().split("\\s+");
                APPS.put(app[0], app);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/V3/", AdServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        String answer = "{\"status_code\":\"401\"}";
        if (path.endsWith("/init/player")) {
            String[] app = APPS.get(form.get("appkey"));
            String version = decrypt(form.get("v"));
            if (app != null && version == null) {
                answer = "{\"status_code\":\"400\"}";
            } else if (app != null) {
                System.out.println("init/player appkey=" + app[0] + " v=" + version + " mac=" + decrypt(form.get("mac"))
                        + " ua=" + decrypt(form.get("ua")) + " imsi=" + decrypt(form.get("s")) + " imei=" + decrypt(form.get("e")));
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, app);
                answer = "{\"status_code\":\"201\",\"data\":{\"token\":\"" + token + "\",\"openTime\":" + app[1] + "}}";
            }
        } else {
            String token = exchange.getRequestHeaders().getFirst("token");
            String[] app = token == null ? null : TOKENS.get(token);
            if (app != null && path.endsWith("/place/list")) {
                StringBuilder data = new StringBuilder();
                for (int i = 4; i < app.length; i++) {
                    String[] place = app[i].split(":");
                    data.append(i > 4 ? "," : "").append("{\"place\":").append(place[0])
                            .append(",\"is_enable\":\"").append(place[1]).append("\"}");
                }
                answer = "{\"status_code\":\"201\",\"data\":[" + data + "]}";
            } else if (app != null && path.endsWith("/switch")) {
                answer = "{\"status_code\":\"201\",\"data\":[{\"max\":\"" + app[2] + "\",\"min\":\"" + app[3] + "\"}]}";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Base64 of AES/ECB/PKCS5Padding with the SDK's key; null when absent or not decryptable. */
    static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
