// Stand-in for the app's PHP backend (the endpoints in main.Url), which can't be had here: a small
// HTTP server on 127.0.0.1 with its state in memory. start() runs it on a free port and points every
// main.Url field at it. It prints each request it gets.
package main;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    public static final String SUPPORT = "Online Support";
    public static final String SUPPORT_GCM_ID = "YOUR_SUPPORT_FCM_TOKEN";
    private static final Pattern INBOX_ID = Pattern.compile("id='([^']*)'");

    /** Users by phone; id 0 is the "Online Support" account. */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    public final List<Map<String, String>> pushes = new ArrayList<>();
    public final List<Map<String, String>> mails = new ArrayList<>();
    private final HttpServer server;
    private int nextId = 1;

    private Backend() throws IOException {
        Map<String, String> support = new LinkedHashMap<>();
        support.put("id", "0");
        support.put("gcmID", SUPPORT_GCM_ID);
        users.put(SUPPORT, support);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start() throws Exception {
        Backend backend = new Backend();
        String base = "http://127.0.0.1:" + backend.server.getAddress().getPort();
        for (Field field : Url.class.getFields()) {
            field.set(null, ((String) field.get(null)).replaceFirst("^https?://[^/]+", base));
        }
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        System.out.println("backend: " + path + " " + params);
        String answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** What an endpoint answers to a form post; tests call it too, to set up the server's state. */
    public synchronized String answer(String endpoint, Map<String, String> p) throws JSONException {
        Map<String, String> user = users.get(p.get("phone"));
        switch (endpoint) {
            case "signup_10_23.php":
                if (user != null) {
                    return new JSONObject().put("success", "2").toString();
                }
                user = new LinkedHashMap<>(p);
                user.put("id", String.valueOf(nextId++));
                user.put("latitude", p.get("lat"));
                user.put("longitude", p.get("lon"));
                users.put(p.get("phone"), user);
                return new JSONObject().put("success", "1").put("admin_gcmID", SUPPORT_GCM_ID)
                        .put("adStyle", "0").toString();
            case "get_devicenew.php":
                if (user == null) {
                    return new JSONObject().put("success", "3").toString();
                }
                return new JSONObject().put("success", "1").put("trackingPin", user.get("pin"))
                        .put("rating", user.getOrDefault("rating", "0")).put("id", user.get("id"))
                        .put("gcmID", user.get("gcmID")).toString();
            case "track_device.php":
                if (user == null) {
                    return new JSONObject().put("success", "0").toString();
                }
                return new JSONObject().put("success", "1").put("latitude", user.get("latitude"))
                        .put("longitude", user.get("longitude"))
                        .put("shareLocation", user.getOrDefault("share", "yes"))
                        .put("rating", user.getOrDefault("rating", "0")).toString();
            case "update_location_v1.php":
                if (user == null) {
                    return "0";
                }
                user.put("latitude", p.get("latitude"));
                return put(user, "longitude", p.get("longitude"));
            case "update_token.php":
                return user == null ? "0" : put(user, "gcmID", p.get("token"));
            case "update_share.php":
                return user == null ? "0" : put(user, "share", p.get("share"));
            case "get_inbox.php":
                JSONObject inbox = new JSONObject();
                for (String key : new String[]{"userName", "isOnline", "gcmID", "id"}) {
                    inbox.put(key, new JSONArray());
                }
                Matcher m = INBOX_ID.matcher(p.getOrDefault("userName", ""));
                while (m.find()) {
                    for (Map.Entry<String, Map<String, String>> e : users.entrySet()) {
                        if (e.getValue().get("id").equals(m.group(1))) {
                            String gcmID = e.getValue().getOrDefault("gcmID", "");
                            inbox.getJSONArray("userName").put(e.getKey());
                            inbox.getJSONArray("isOnline").put(gcmID.isEmpty() ? "no" : "yes");
                            inbox.getJSONArray("gcmID").put(gcmID);
                            inbox.getJSONArray("id").put(m.group(1));
                        }
                    }
                }
                return inbox.toString();
            case "devicetodevice.php":
                pushes.add(p);
                return "1";
            case "send_mail.php":
                mails.add(p);
                return "1";
            case "dc.php":
                if (user == null || !user.get("pin").equals(p.get("pin"))) {
                    return "0";
                }
                users.remove(p.get("phone"));
                return "1";
            default:
                return null;
        }
    }

    private static String put(Map<String, String> user, String key, String value) {
        user.put(key, value);
        return "1";
    }
}
