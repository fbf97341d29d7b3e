/*
 * A stand-in replacement of the fund centre's gateway server, which cannot be had here. It answers
 * the app's gateway calls on 127.0.0.1 from the json data files next to it, keeping every change
 * (passwords, registrations, sessions, SMS codes) in memory for the life of the server.
 */
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.util.encoders.Hex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server: routes /miapp/app00077501.CODE/gateway (and /miapp/APP_ID/gateway) to the endpoint
 * registered for CODE and the request's buzType, in the request's mode (SM4 envelope when it
 * carries decryptKey, plain otherwise). Other paths can be served as pages.
 */
public class Gateway {
    /** One gateway call: the reply's business JSON. */
    public interface Endpoint {
        JsonObject handle(Call call);
    }

    /** A page outside the gateway's JSON calls: the reply's HTML. */
    public interface Page {
        String html(Call call);
    }

    private static final Pattern GATEWAY = Pattern.compile("^/miapp/(?:app\\d+\\.)?([A-Za-z0-9_]+)/gateway/?$");

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final JsonObject config;
    private final Crypto crypto;
    private final List<Person> persons = new ArrayList<>();
    final SecureRandom random = new SecureRandom();

    /** token → certinum */
    final Map<String, String> sessions = new HashMap<>();
    /** phone → the last code issued to it */
    final Map<String, Users.Sms> sms = new HashMap<>();
    /** bizno → face or certify record */
    final Map<String, Users.Certify> certify = new HashMap<>();
    private Chat chat;

    private Gateway(int port) throws IOException {
        config = load("config.json").getAsJsonObject();
        crypto = new Crypto(config.get("sm4Key").getAsString(), config.get("aesKey").getAsString());
        for (JsonElement e : load("users.json").getAsJsonArray()) {
            persons.add(new Person(e.getAsJsonObject()));
        }
        // Each area adds its endpoints here.
        Users.register(this);
        Accounts.register(this);
        Loans.register(this);
        Appointments.register(this);
        Forms.register(this);
        Services.register(this);
        chat = Chat.register(this);
        Messages.register(this);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 picks a free port). */
    public static Gateway start(int port) {
        try {
            Gateway g = new Gateway(port);
            g.server.start();
            try {
                g.chat.start();
            } catch (RuntimeException e) {
                g.server.stop(0);
                throw e;
            }
            return g;
        } catch (IOException e) {
            throw new IllegalStateException("gateway: " + e.getMessage(), e);
        }
    }

    public void stop() {
        server.stop(0);
        chat.stop();
    }

    /** The online service's agent side. */
    public Chat chat() {
        return chat;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18750;
        Gateway g = start(port);
        System.out.println("Gateway listening on http://127.0.0.1:" + g.port() + "/");
        System.out.println("MQTT broker on tcp://127.0.0.1:" + Chat.BROKER_PORT + "; chat: > text | reply <chat> text | picture [chat] url | score [chat] | chats");
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                g.chat().console(line);
            }
        } catch (IOException e) {
            // no console: the servers go on
        }
    }

    /** Adds an endpoint for CODE, whatever the buzType. */
    public void register(String code, Endpoint endpoint) {
        endpoints.put(code, endpoint);
    }

    /** Adds an endpoint for CODE with this buzType; it comes before one registered for CODE alone. */
    public void register(String code, String buzType, Endpoint endpoint) {
        endpoints.put(code + "/" + buzType, endpoint);
    }

    /** Adds an HTML page at this exact path. */
    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** The last SMS code issued to this phone, or null. */
    public String smsCode(String phone) {
        Users.Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    public JsonObject config() {
        return config;
    }

    Crypto crypto() {
        return crypto;
    }

    /** This many random bytes as lower-case hex (session tokens, chat log-ins). */
    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Hex.toHexString(b);
    }

    public List<Person> persons() {
        return persons;
    }

    /** The person with this ID number (any letter case), or null. */
    public Person person(String certinum) {
        if (certinum == null) {
            return null;
        }
        for (Person p : persons) {
            if (p.certinum.equalsIgnoreCase(certinum.trim())) {
                return p;
            }
        }
        return null;
    }

    /** The logged-in person for this token, or null. */
    public Person sessionUser(String token) {
        return token == null ? null : person(sessions.get(token));
    }

    /** Reads a data file /gateway/name from the classpath. */
    public static JsonElement load(String name) {
        InputStream in = Gateway.class.getResourceAsStream("/gateway/" + name);
        if (in == null) {
            throw new IllegalStateException("gateway: missing data file " + name);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException("gateway: " + name + ": " + e.getMessage(), e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Page page = pages.get(path);
            if (page != null) {
                Call call = new Call(this, ex, params);
                String html = page.html(call);
                send(ex, call, "text/html; charset=UTF-8", html);
                return;
            }
            Matcher m = GATEWAY.matcher(path);
            if (!m.matches()) {
                notFound(ex);
                return;
            }
            String code = m.group(1);
            if (!knows(code)) {
                notFound(ex);
                return;
            }
            boolean encrypted = params.containsKey("decryptKey");
            Call call;
            JsonObject reply;
            if (encrypted) {
                String key = params.get("decryptKey");
                if ("1".equals(params.get("encodeFlag"))) {
                    key = URLDecoder.decode(key, StandardCharsets.UTF_8);
                }
                Map<String, String> inner = null;
                try {
                    inner = toMap(JsonParser.parseString(crypto.sm4Decrypt(key)).getAsJsonObject());
                } catch (RuntimeException e) {
                    // left null: the reply says the request could not be read
                }
                if (inner == null) {
                    call = new Call(this, ex, params);
                    reply = call.error("999999", "请求报文解密失败");
                } else {
                    params.putAll(inner);
                    call = new Call(this, ex, params);
                    reply = dispatch(code, call);
                }
            } else {
                call = new Call(this, ex, params);
                reply = dispatch(code, call);
            }
            String text = reply.toString();
            if (encrypted) {
                JsonObject envelope = new JsonObject();
                envelope.addProperty("decryptResult", crypto.sm4Encrypt(text));
                text = envelope.toString();
            }
            send(ex, call, "application/json;charset=UTF-8", text);
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] b = "{\"recode\":\"999999\",\"code\":\"999999\",\"msg\":\"系统错误\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private boolean knows(String code) {
        String prefix = code + "/";
        for (String k : endpoints.keySet()) {
            if (k.equals(code) || k.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject dispatch(String code, Call call) {
        Endpoint e = endpoints.get(code + "/" + call.param("buzType"));
        if (e == null) {
            e = endpoints.get(code);
        }
        if (e == null) {
            return call.error("999999", "不支持的业务类型");
        }
        try {
            return e.handle(call);
        } catch (RuntimeException x) {
            x.printStackTrace();
            return call.error("999999", "系统错误");
        }
    }

    private static Map<String, String> toMap(JsonObject o) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, Call call, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        for (Map.Entry<String, List<String>> h : call.headers.entrySet()) {
            ex.getResponseHeaders().put(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(call.status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        byte[] b = "Not Found".getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(404, b.length);
        ex.getResponseBody().write(b);
    }
}
