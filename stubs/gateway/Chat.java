/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The online service (在线咨询) on hub A0003 and APP_ID: MQTT credentials (wkfFlag 1 visitor,
 * 2 user), history (3), the user's messages (4) and the score (buzType 5827, wkfFlag 5). It runs
 * the MQTT broker on 127.0.0.1:18830, and is the agent side: what the agent types on the server's
 * console, or a test calls, is kept for the history and published to the user's topic.
 */
public final class Chat {
    public static final int BROKER_PORT = 18830;
    private static final String SCORES = "{\"5\":\"非常满意\",\"4\":\"满意\",\"3\":\"一般\",\"2\":\"不满意\",\"1\":\"非常不满意\"}";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One person's chat line: a visitor (YK…) or a logged-in user (ID number). */
    static final class Session {
        final String who;
        final String topic;
        /** The open chat's id; a score closes it and the next message opens another. */
        String chat;

        Session(String who) {
            this.who = who;
            this.topic = "gggjj/wkf/" + who;
        }
    }

    private final Gateway g;
    private final Server broker = new Server();
    private final Map<String, Gateway.Endpoint> flags = new HashMap<>();
    /** device token → visitor name */
    private final Map<String, String> visitors = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** chat id → its session */
    private final Map<String, Session> chats = new LinkedHashMap<>();
    /** MQTT user name → {password, the one topic it may read} */
    private final Map<String, String[]> logins = new HashMap<>();
    /** identity → its records, oldest first */
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    /** chat id → score */
    private final Map<String, String> scores = new HashMap<>();
    private int seq;
    private String latest;

    private Chat(Gateway g) {
        this.g = g;
    }

    static Chat register(Gateway g) {
        Chat c = new Chat(g);
        c.flags.put("1", c::open);
        c.flags.put("2", c::open);
        c.flags.put("3", c::history);
        c.flags.put("4", c::send);
        c.flags.put("5", c::score);
        for (String code : new String[]{"A0003", "APP_ID"}) {
            g.register(code, "5751", c::hub);
            g.register(code, "5827", c::hub);
        }
        return c;
    }

    /** Adds the handler of another wkfFlag on the same hub. */
    public void flag(String wkfFlag, Gateway.Endpoint endpoint) {
        flags.put(wkfFlag, endpoint);
    }

    /** Starts the broker on 127.0.0.1:BROKER_PORT. */
    void start() {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(BROKER_PORT));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("netty.epoll", "false");
        IAuthenticator auth = (clientId, user, password) -> {
            String[] login = login(user);
            return login != null && password != null && login[0].equals(new String(password, StandardCharsets.UTF_8));
        };
        IAuthorizatorPolicy acl = new IAuthorizatorPolicy() {
            @Override
            public boolean canWrite(Topic topic, String user, String client) {
                return false;
            }

            @Override
            public boolean canRead(Topic topic, String user, String client) {
                String[] login = login(user);
                return login != null && login[1].equals(topic.toString());
            }
        };
        try {
            broker.startServer(new MemoryConfig(p), Collections.emptyList(), null, auth, acl);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("gateway: MQTT broker on port " + BROKER_PORT + ": " + e.getMessage(), e);
        }
    }

    private synchronized String[] login(String user) {
        return user == null ? null : logins.get(user);
    }

    void stop() {
        broker.stopServer();
    }

    private JsonObject hub(Call c) {
        Gateway.Endpoint e = flags.get(c.param("wkfFlag"));
        return e == null ? c.error("不支持的业务类型") : e.handle(c);
    }

    /** The caller's session: the logged-in user (token checked) or the visitor of this device. */
    private Session session(Call c, boolean create) {
        String userid = c.param("userid");
        String who;
        if (userid != null && !userid.isEmpty()) {
            Person p = c.user();
            if (p == null || !p.certinum.equalsIgnoreCase(userid.trim())) {
                return null;
            }
            who = p.certinum;
        } else {
            String device = c.param("devtoken");
            if (device == null || device.isEmpty()) {
                device = c.param("deviceToken");
            }
            who = device == null || device.isEmpty() ? null : visitors.get(device);
            if (who == null) {
                if (!create) {
                    return null;
                }
                do {
                    who = "YK" + (10000000 + g.random.nextInt(90000000));
                } while (sessions.containsKey(who));
                if (device != null && !device.isEmpty()) {
                    visitors.put(device, who);
                }
            }
        }
        return sessions.computeIfAbsent(who, Session::new);
    }

    private JsonObject noSession(Call c) {
        String userid = c.param("userid");
        return userid != null && !userid.isEmpty() ? c.timeout() : c.error("299992", "会话已失效，请重新连接");
    }

    /** wkfFlag 1/2: fresh broker credentials for the caller's topic. */
    private synchronized JsonObject open(Call c) {
        Session s = session(c, true);
        if (s == null) {
            return c.timeout();
        }
        String name = "m" + g.hex(6);
        String password = g.hex(8);
        logins.put(name, new String[]{password, s.topic});
        JsonObject data = new JsonObject();
        data.addProperty("clientId", "gggjj" + g.hex(6));
        data.addProperty("mqttname", name);
        data.addProperty("mqttpasswd", password);
        data.addProperty("topic", s.topic);
        String chat = chatOf(s);
        System.out.println("[chat " + chat + "] " + s.who + " is online");
        JsonObject reply = c.ok();
        reply.add("data", data);
        JsonObject wkf = new JsonObject();
        wkf.addProperty("recode", "000000");
        wkf.addProperty("msg", "成功");
        wkf.add("data", data.deepCopy());
        reply.add("wkfdata", wkf);
        return reply;
    }

    /** wkfFlag 3: the caller's records (of one chat when chat_id names it), page 1 the newest pageSize, each page oldest first. */
    private synchronized JsonObject history(Call c) {
        Session s = session(c, false);
        if (s == null) {
            return noSession(c);
        }
        List<JsonObject> all = new ArrayList<>();
        String chat = c.param("chat_id");
        for (JsonObject r : history.getOrDefault(s.who, Collections.emptyList())) {
            if (chat == null || chat.isEmpty() || chat.equals(r.get("chat_id").getAsString())) {
                all.add(r);
            }
        }
        int size = Math.max(1, number(c.param("pageSize"), 500));
        int page = Math.max(1, number(c.param("currentPage"), 1));
        int end = Math.max(0, all.size() - (page - 1) * size);
        JsonArray datas = new JsonArray();
        for (JsonObject r : all.subList(Math.max(0, end - size), end)) {
            datas.add(r.deepCopy());
        }
        JsonObject reply = c.ok();
        reply.add("datas", datas);
        return reply;
    }

    /** wkfFlag 4: a message from the user, kept and shown to the agent. */
    private synchronized JsonObject send(Call c) {
        Session s = session(c, false);
        if (s == null) {
            return noSession(c);
        }
        String text = c.param("datas");
        JsonObject r = record(s, "app2org", "", text == null ? "" : text);
        System.out.println("[chat " + s.chat + "] " + s.who + ": " + r.get("msg_data").getAsString());
        JsonObject reply = c.ok();
        reply.addProperty("data", r.get("id").getAsString());
        return reply;
    }

    /** buzType 5827, wkfFlag 5: the user's score for a chat; the chat closes. */
    private synchronized JsonObject score(Call c) {
        Session s = session(c, false);
        if (s == null) {
            return noSession(c);
        }
        String chat = c.param("chat_id");
        String score = c.param("score");
        if (chat == null || chats.get(chat) != s || score == null || score.isEmpty()) {
            return c.error("评价失败，会话不存在");
        }
        scores.put(chat, score);
        String saved = s.chat;
        s.chat = chat;
        JsonObject r = record(s, "app2org", "score", score);
        s.chat = chat.equals(saved) ? null : saved;
        System.out.println("[chat " + chat + "] " + s.who + " scored " + score);
        JsonObject reply = c.ok();
        JsonObject wkf = new JsonObject();
        wkf.addProperty("recode", "000000");
        wkf.addProperty("msg", "成功");
        wkf.addProperty("data", r.get("id").getAsString());
        reply.add("wkfdata", wkf);
        return reply;
    }

    private String chatOf(Session s) {
        if (s.chat == null) {
            s.chat = "C" + (chats.size() + 1);
            chats.put(s.chat, s);
        }
        latest = s.chat;
        return s.chat;
    }

    /** Keeps a record of the session's open chat (opening one if needed). */
    private JsonObject record(Session s, String type, String cmd, String data) {
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(++seq));
        r.addProperty("chat_id", chatOf(s));
        r.addProperty("msg_type", type);
        r.addProperty("msg_cmd", cmd);
        r.addProperty("msg_data", data);
        r.addProperty("plat_user_name", s.who);
        r.addProperty("createtime", LocalDateTime.now().format(TIME));
        history.computeIfAbsent(s.who, k -> new ArrayList<>()).add(r);
        return r;
    }

    private JsonObject agent(String chat, String type, String cmd, String data) {
        Session s = chats.get(chat);
        if (s == null) {
            throw new IllegalArgumentException("no chat " + chat);
        }
        String saved = s.chat;
        s.chat = chat;
        JsonObject r = record(s, type, cmd, data);
        s.chat = saved;
        broker.internalPublish(MqttMessageBuilders.publish().topicName(s.topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(r.toString(), StandardCharsets.UTF_8))
                .build(), "gateway");
        return r;
    }

    // ---- the agent: what the console commands and tests call ----

    /** The chat that last opened or spoke, or null. */
    public synchronized String latest() {
        return latest;
    }

    /** The agent's text to a chat; the record id. */
    public synchronized String reply(String chat, String text) {
        return agent(chat, "reply", "", text).get("id").getAsString();
    }

    public String reply(String text) {
        return reply(latest(), text);
    }

    /** A picture (its http URL) to a chat. */
    public synchronized String picture(String chat, String url) {
        return agent(chat, "reply", "picture", url).get("id").getAsString();
    }

    /** Asks the chat's user to rate the service. */
    public synchronized String askScore(String chat) {
        return agent(chat, "org2app", "score", SCORES).get("id").getAsString();
    }

    public String askScore() {
        return askScore(latest());
    }

    /** The score given to a chat, or null. */
    public synchronized String score(String chat) {
        return scores.get(chat);
    }

    /** The text of the latest message from a user, or null. */
    public synchronized String lastFromUser() {
        String last = null;
        int id = 0;
        for (List<JsonObject> list : history.values()) {
            for (JsonObject r : list) {
                if (r.get("msg_type").getAsString().equals("app2org") && r.get("msg_cmd").getAsString().isEmpty()
                        && r.get("id").getAsInt() > id) {
                    id = r.get("id").getAsInt();
                    last = r.get("msg_data").getAsString();
                }
            }
        }
        return last;
    }

    /** One console line: "> text", "reply C1 text", "picture [C1] url", "score [C1]", "chats". */
    public void console(String line) {
        String[] w = line.trim().split("\\s+", 3);
        try {
            if (line.trim().startsWith(">")) {
                reply(line.trim().substring(1).trim());
            } else if (w[0].equals("reply") && w.length == 3) {
                reply(w[1], w[2]);
            } else if (w[0].equals("picture") && w.length >= 2) {
                picture(w.length == 3 ? w[1] : latest(), w[w.length - 1]);
            } else if (w[0].equals("score")) {
                askScore(w.length > 1 ? w[1] : latest());
            } else if (w[0].equals("chats")) {
                synchronized (this) {
                    for (Map.Entry<String, Session> e : chats.entrySet()) {
                        String sc = scores.get(e.getKey());
                        System.out.println(e.getKey() + " " + e.getValue().who
                                + (e.getKey().equals(e.getValue().chat) ? " open" : " closed")
                                + (sc == null ? "" : " score " + sc));
                    }
                }
            } else if (!line.trim().isEmpty()) {
                System.out.println("chat commands: > text | reply <chat> text | picture [chat] url | score [chat] | chats");
            }
        } catch (IllegalArgumentException e) {
            System.out.println("no such chat (none yet, or mistyped): type chats");
        }
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
