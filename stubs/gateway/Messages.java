/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The settings tab's calls: push messages (A0005), push channels (A0605, A0606), the message board
 * (A0003 5751 with wkfFlag 6) and the newest app version (A0008). Messages go to one person (by ID
 * number) or to everyone of a branch (by BrcCode).
 */
final class Messages {
    private final JsonArray messages;
    private final JsonObject channels;
    private final JsonObject version;
    /** The messages left on the board, each with a reply field kfhf for staff. */
    private final List<JsonObject> board = new ArrayList<>();

    private Messages(JsonObject data) {
        messages = data.getAsJsonArray("messages");
        channels = data.getAsJsonObject("channels");
        version = data.getAsJsonObject("version");
    }

    /** Registers after Chat: the message board is wkfFlag 6 on the chat's hub. */
    static void register(Gateway g) {
        Messages m = new Messages(Gateway.load("messages.json").getAsJsonObject());
        g.register("A0005", m::messages);
        g.register("A0605", m::channels);
        g.register("A0606", m::saveChannels);
        g.chat().flag("6", m::leaveMessage);
        g.register("A0008", m::version);
    }

    /** The person's messages, newest first, one page: pageNum counts from 1. */
    private JsonObject messages(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.error("100001", "登录超时，请重新登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : messages) {
            String to = Person.str(e.getAsJsonObject(), "to");
            if (to.equalsIgnoreCase(p.certinum) || to.equals(p.brcCode)) {
                mine.add(e.getAsJsonObject());
            }
        }
        if (mine.isEmpty()) {
            return c.error("180001", "暂时没有新的短消息");
        }
        mine.sort(Comparator.comparing((JsonObject m) -> Person.str(m, "datemodified")).reversed());
        int size = Integer.parseInt(c.param("pageSize"));
        int from = (Integer.parseInt(c.param("pageNum")) - 1) * size;
        JsonArray result = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) {
            JsonObject m = mine.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("msgid", Person.str(m, "msgid"));
            row.addProperty("title", Person.str(m, "title"));
            row.addProperty("detail", Person.str(m, "detail"));
            row.addProperty("pusMessageType", Person.str(m, "to").equals(p.brcCode) ? "00" : "01");
            row.addProperty("datemodified", Person.str(m, "datemodified"));
            result.add(row);
        }
        return c.ok("result", result);
    }

    private JsonArray channelsOf(Person p) {
        if (!channels.has(p.certinum)) {
            channels.add(p.certinum, new JsonArray());
        }
        return channels.getAsJsonArray(p.certinum);
    }

    private JsonObject channels(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        return c.ok("result", channelsOf(p).deepCopy());
    }

    /** ids "11,13" and sendmessage "1,0", paired by position. */
    private JsonObject saveChannels(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        String[] ids = (c.param("ids") == null ? "" : c.param("ids")).split(",", -1);
        String[] flags = (c.param("sendmessage") == null ? "" : c.param("sendmessage")).split(",", -1);
        if (ids.length != flags.length) {
            return c.error("推送渠道与设置不对应");
        }
        JsonObject[] rows = new JsonObject[ids.length];
        for (int i = 0; i < ids.length; i++) {
            for (JsonElement e : channelsOf(p)) {
                if (Person.str(e.getAsJsonObject(), "id").equals(ids[i].trim())) {
                    rows[i] = e.getAsJsonObject();
                }
            }
            if (rows[i] == null) {
                return c.error("该用户未开通此推送渠道");
            }
            if (!flags[i].trim().matches("[01]")) {
                return c.error("推送设置不正确");
            }
        }
        for (int i = 0; i < ids.length; i++) {
            rows[i].addProperty("sendmessage", flags[i].trim());
        }
        return c.ok("推送渠道设置成功");
    }

    /** A message on the board: information is the text, info_desc the JSON of type and title. */
    private JsonObject leaveMessage(Call c) {
        String text = c.param("information") == null ? "" : c.param("information").trim();
        JsonObject desc;
        try {
            desc = JsonParser.parseString(c.param("info_desc")).getAsJsonObject();
        } catch (RuntimeException e) {
            return c.error("留言信息不完整");
        }
        String title = Person.str(desc, "title").trim();
        if (title.isEmpty()) {
            return c.error("请填写留言主题！");
        }
        if (text.isEmpty()) {
            return c.error("请填写留言内容！");
        }
        if (text.length() > 400) {
            return c.error("留言内容不能超过400字");
        }
        Person p = c.user();
        JsonObject row = new JsonObject();
        row.addProperty("id", "LY" + (board.size() + 1));
        row.addProperty("userid", p == null ? "" : p.certinum);
        row.addProperty("user_name", c.param("user_name"));
        row.addProperty("user_contact", c.param("user_contact"));
        row.addProperty("type_key", Person.str(desc, "type_key"));
        row.addProperty("type_name", Person.str(desc, "type_name"));
        row.addProperty("lyzt", title);
        row.addProperty("lynr", text);
        row.addProperty("kfhf", "");
        row.addProperty("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        board.add(row);
        return c.ok("留言成功");
    }

    /** The newest version, and whether the caller's currenVersion is it (latest "1") or older ("0"). */
    private JsonObject version(Call c) {
        String newest = Person.str(version, "version");
        JsonObject o = c.ok();
        o.addProperty("version", newest);
        o.addProperty("latest", compare(c.param("currenVersion"), newest) >= 0 ? "1" : "0");
        o.addProperty("content", Person.str(version, "content"));
        return o;
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = (a == null ? "" : a.trim()).split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }
}
