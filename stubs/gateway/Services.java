/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Public information (便民服务): news lists (A0101) and the article pages (P4001), the guide trees
 * (A0106, A0107), partner housing projects (A0207) and outlets by distance (A0105, A0103). The
 * calculators of the same tab are in Trials.
 */
final class Services {
    private final Gateway g;
    private final List<JsonObject> news = new ArrayList<>();
    private final JsonObject guides;
    private final JsonArray projects;
    private final JsonArray outlets;

    private Services(Gateway g) {
        this.g = g;
        for (JsonElement e : Gateway.load("news.json").getAsJsonArray()) {
            news.add(e.getAsJsonObject());
        }
        news.sort(Comparator.comparing((JsonObject n) -> Person.str(n, "releasetime"))
                .thenComparing(n -> n.get("seqno").getAsLong()).reversed());
        guides = Gateway.load("guides.json").getAsJsonObject();
        projects = Gateway.load("projects.json").getAsJsonArray();
        outlets = Gateway.load("outlets.json").getAsJsonArray();
    }

    static void register(Gateway g) {
        Services s = new Services(g);
        g.register("A0101", s::news);
        g.page("/miapp/app" + g.config().get("centerId").getAsString() + ".P4001/gateway", s::article);
        g.register("A0106", s::guide);
        g.register("A0107", s::guide);
        g.register("A0207", s::projects);
        g.register("A0105", c -> "1".equals(c.param("selectValue")) || "2".equals(c.param("selectValue"))
                ? s.outlets(c, c.param("selectValue")) : c.error("网点类型不正确"));
        g.register("A0103", c -> s.outlets(c, "3"));
        Trials.register(g);
    }

    /** One page (0-based pagenum, pagerows rows) of a classification's news, newest first. */
    private JsonObject news(Call c) {
        int page;
        int rows;
        try {
            page = Integer.parseInt(c.param("pagenum"));
            rows = Integer.parseInt(c.param("pagerows"));
        } catch (NumberFormatException e) {
            return c.error("分页参数不正确");
        }
        if (page < 0 || rows <= 0) {
            return c.error("分页参数不正确");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : news) {
            if (Person.str(n, "classification").equals(c.param("parentViewItemId"))) {
                found.add(n);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * rows; i < Math.min(found.size(), (page + 1) * rows); i++) {
            JsonObject n = found.get(i);
            JsonObject o = new JsonObject();
            o.add("seqno", n.get("seqno"));
            o.addProperty("title", Person.str(n, "title"));
            o.addProperty("introduction", Person.str(n, "introduction"));
            o.addProperty("releasetime", Person.str(n, "releasetime"));
            o.addProperty("datecreated", Person.str(n, "releasetime"));
            o.addProperty("classification", Person.str(n, "classification"));
            o.addProperty("centerid", g.config().get("centerId").getAsString());
            list.add(o);
        }
        JsonObject newsObj = new JsonObject();
        newsObj.add("newsList", list);
        JsonObject entry = new JsonObject();
        entry.add("news", newsObj);
        JsonArray result = new JsonArray();
        result.add(entry);
        return c.ok("result", result);
    }

    /** The article page for titleId (a news seqno). */
    private String article(Call c) {
        JsonObject found = null;
        for (JsonObject n : news) {
            if (n.get("seqno").getAsString().equals(c.param("titleId"))) {
                found = n;
            }
        }
        if (found == null) {
            c.status(404);
            return page("内容不存在", "<p>内容不存在</p>");
        }
        String title = escape(Person.str(found, "title"));
        return page(title, "<h3>" + title + "</h3><p>" + Person.str(found, "releasetime") + "</p>"
                + Person.str(found, "content"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A guide tree, flat (returnCode 0, data[]). */
    private JsonObject guide(Call c) {
        String id = c.param("strucid");
        if (id == null || !guides.has(id)) {
            JsonObject o = c.error("没有该栏目的内容");
            o.addProperty("returnCode", 1);
            o.addProperty("message", "没有该栏目的内容");
            return o;
        }
        JsonObject o = c.ok();
        o.addProperty("returnCode", 0);
        o.addProperty("message", "成功");
        o.add("data", guides.getAsJsonArray(id));
        return o;
    }

    /** Partner projects whose name holds projectname (and of instcode when given), paged from 1. */
    private JsonObject projects(Call c) {
        String name = c.msg("projectname") == null ? "" : c.msg("projectname");
        String inst = c.msg("instcode") == null ? "" : c.msg("instcode");
        int page;
        int rows;
        try {
            page = Integer.parseInt(c.msg("pagenum"));
            rows = Integer.parseInt(c.msg("pagerows"));
        } catch (NumberFormatException e) {
            return c.error("分页参数不正确");
        }
        if (page < 1 || rows <= 0) {
            return c.error("分页参数不正确");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : projects) {
            JsonObject p = e.getAsJsonObject();
            if (Person.str(p, "projectname").contains(name) && (inst.isEmpty() || inst.equals(Person.str(p, "instcode")))) {
                found.add(p);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
            JsonObject p = found.get(i);
            JsonArray rowsOf = new JsonArray();
            rowsOf.add(Call.row("projectname", "项目名称", Person.str(p, "projectname"), "text"));
            rowsOf.add(Call.row("kfsmc", "开发商", Person.str(p, "kfsmc"), "text"));
            rowsOf.add(Call.row("xmdz", "项目地址", Person.str(p, "xmdz"), "text"));
            rowsOf.add(Call.row("hzyh", "合作银行", Person.str(p, "hzyh"), "text"));
            rowsOf.add(Call.row("lxdh", "联系电话", Person.str(p, "lxdh"), "text"));
            rowsOf.add(Call.row("ysxkzh", "预售许可证号", Person.str(p, "ysxkzh"), "text"));
            data.add(rowsOf);
        }
        return c.ok("data", data);
    }

    /**
     * Outlets nearest first from positionX (longitude) / positionY (latitude): A0105 of the type
     * selectValue ("1" bank, "2" centre), A0103 the agencies (type "3"). Without a position the
     * distance is "" and the data's order is kept.
     */
    private JsonObject outlets(Call c, String type) {
        String x = c.param("positionX");
        String y = c.param("positionY");
        boolean located = !blank(x) && !blank(y);
        List<JsonObject> found = new ArrayList<>();
        List<Double> metres = new ArrayList<>();
        for (JsonElement e : outlets) {
            JsonObject w = e.getAsJsonObject();
            if (Person.str(w, "type").equals(type)) {
                found.add(w);
                metres.add(located ? distance(Double.parseDouble(y), Double.parseDouble(x),
                        w.get("lat").getAsDouble(), w.get("lng").getAsDouble()) : 0);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparing(metres::get));
        JsonArray result = new JsonArray();
        for (int i : order) {
            JsonObject w = found.get(i);
            String name = Person.str(w, "name");
            JsonArray list = new JsonArray();
            list.add(info("网点名称", name));
            JsonArray content = new JsonArray();
            content.add(info("网点名称", name));
            content.add(info("联系电话", "tel://" + Person.str(w, "tel")));
            content.add(info("办公时间", "time://" + Person.str(w, "hours")));
            content.add(info("网点地址", "map://" + Person.str(w, "address")));
            JsonObject map = new JsonObject();
            map.addProperty("distance", located ? distanceText(metres.get(i)) : "");
            map.addProperty("positionX", Person.str(w, "lng"));
            map.addProperty("positionY", Person.str(w, "lat"));
            JsonObject r = new JsonObject();
            r.add("list", list);
            r.add("content", content);
            r.add("map", map);
            result.add(r);
        }
        return c.ok("result", result);
    }

    private static JsonObject info(String title, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("info", info);
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** "850m" under a kilometre, else "1.2km". */
    static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
    }
}
