/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as an endpoint sees it: the merged (and decrypted) parameters, the parsed
 * ybmapMessage, the session user, and helpers for building replies.
 */
public class Call {
    public static final String TIMEOUT = "299998";

    private final Gateway gateway;
    private final HttpExchange exchange;
    private final Map<String, String> params;
    private final JsonObject msg;
    int status = 200;
    final Map<String, List<String>> headers = new HashMap<>();

    Call(Gateway gateway, HttpExchange exchange, Map<String, String> params) {
        this.gateway = gateway;
        this.exchange = exchange;
        this.params = params;
        JsonObject m = new JsonObject();
        String text = params.get("ybmapMessage");
        if (text != null && !text.trim().isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    m = e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // not JSON: treated as absent
            }
        }
        this.msg = m;
    }

    /** A request parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A request parameter that may be AES text, decrypted; null when absent. */
    public String aesParam(String name) {
        return gateway.crypto().aesField(params.get(name));
    }

    /** The parsed ybmapMessage; empty when absent. */
    public JsonObject msg() {
        return msg;
    }

    /** A field of ybmapMessage as a trimmed string, or null when absent or null. */
    public String msg(String name) {
        JsonElement e = msg.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    /** A field of ybmapMessage that may be AES text, decrypted. */
    public String aesMsg(String name) {
        return gateway.crypto().aesField(msg(name));
    }

    /** The session token: __token, else appToken, else the GJJSESSION cookie; null if none. */
    public String token() {
        for (String name : new String[]{"__token", "appToken"}) {
            String t = params.get(name);
            if (t != null && !t.isEmpty() && !"null".equals(t)) {
                return t;
            }
        }
        String cookie = cookie("GJJSESSION");
        return cookie == null || cookie.isEmpty() ? null : cookie;
    }

    /** The logged-in person, or null. */
    public Person user() {
        return gateway.sessionUser(token());
    }

    /** A request cookie, or null. */
    public String cookie(String name) {
        List<String> all = exchange.getRequestHeaders().get("Cookie");
        if (all == null) {
            return null;
        }
        for (String header : all) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return part.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    /** Sets a cookie on the reply. */
    public void setCookie(String name, String value) {
        header("Set-Cookie", name + "=" + value + "; Path=/");
    }

    /** Adds a reply header. */
    public void header(String name, String value) {
        headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** Sets the reply's HTTP status (pages only; gateway calls stay 200). */
    public void status(int status) {
        this.status = status;
    }

    /** http://host:port as the client addressed this server. */
    public String baseUrl() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + gateway.port();
        }
        return "http://" + host;
    }

    /** A success reply: recode 000000, code 0, msg 成功. */
    public JsonObject ok() {
        return ok("成功");
    }

    public JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", "000000");
        o.addProperty("code", "0");
        o.addProperty("msg", message);
        return o;
    }

    /** A success reply carrying this value under this key ("result" or "data"). */
    public JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    /** A business error: recode and code both carry the code; msg and __errmsg the text. */
    public JsonObject error(String recode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", recode);
        o.addProperty("code", recode);
        o.addProperty("msg", message);
        o.addProperty("__errmsg", message);
        return o;
    }

    /** A business error with the general code 100000. */
    public JsonObject error(String message) {
        return error("100000", message);
    }

    /** The session-expired reply. */
    public JsonObject timeout() {
        return error(TIMEOUT, "登录超时，请重新登录");
    }

    /** A CommonBean row; all four keys are always present. */
    public static JsonObject row(String name, String title, String info, String format) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("title", title);
        o.addProperty("info", info == null ? "" : info);
        o.addProperty("format", format);
        return o;
    }

    /** An amount with two decimals, rounded half up. */
    public static String money(BigDecimal v) {
        return round(v).toPlainString();
    }

    /** Rounded half up to two decimals. */
    public static BigDecimal round(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }
}
