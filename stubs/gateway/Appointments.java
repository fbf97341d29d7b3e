/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Branch appointments from appointments.json: business types (A0608), the notice (A0607), branches
 * with their dates (A0609), time slots with the places left (A0610), booking (A0614), the user's
 * bookings (A0611) and cancelling (A0613). The dates listed are today, the next working day (both
 * not bookable: a booking is made at least two working days ahead), then the next bookableDays
 * working days; each slot of a business at a branch on a date takes its template's capacity.
 */
final class Appointments {
    /** One booking. */
    static final class Booking {
        final String appointid;
        final String apponum;
        final String certinum;
        final JsonObject busi;
        final JsonObject branch;
        final LocalDate date;
        final JsonObject slot;
        String status = "待办理";

        Booking(String appointid, String apponum, String certinum, JsonObject busi, JsonObject branch,
                LocalDate date, JsonObject slot) {
            this.appointid = appointid;
            this.apponum = apponum;
            this.certinum = certinum;
            this.busi = busi;
            this.branch = branch;
            this.date = date;
            this.slot = slot;
        }

        boolean active(LocalDate today) {
            return status.equals("待办理") && !date.isBefore(today);
        }
    }

    private final JsonObject data;
    private final Set<LocalDate> holidays = new HashSet<>();
    /** busiid|branchid|date|slotid → places taken */
    private final Map<String, Integer> taken = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private int serial;

    private Appointments(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("holidays")) {
            holidays.add(LocalDate.parse(e.getAsString()));
        }
    }

    static void register(Gateway g) {
        Appointments a = new Appointments(Gateway.load("appointments.json").getAsJsonObject());
        g.register("A0608", a::businesses);
        g.register("A0607", a::notice);
        g.register("A0609", a::branches);
        g.register("A0610", a::slots);
        g.register("A0614", a::book);
        g.register("A0611", a::mine);
        g.register("A0613", a::cancel);
    }

    // ---- dates ----

    private boolean workingDay(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY
                && !holidays.contains(d);
    }

    private LocalDate nextWorkingDay(LocalDate d) {
        do {
            d = d.plusDays(1);
        } while (!workingDay(d));
        return d;
    }

    /** Today, the next working day, then the bookable days. */
    private List<LocalDate> dates() {
        LocalDate today = LocalDate.now();
        List<LocalDate> list = new ArrayList<>();
        list.add(today);
        LocalDate d = nextWorkingDay(today);
        list.add(d);
        for (int i = 0; i < data.get("bookableDays").getAsInt(); i++) {
            d = nextWorkingDay(d);
            list.add(d);
        }
        return list;
    }

    private boolean bookable(LocalDate d) {
        List<LocalDate> list = dates();
        return list.subList(2, list.size()).contains(d);
    }

    private int left(JsonObject busi, JsonObject branch, LocalDate date, JsonObject slot) {
        if (!bookable(date)) {
            return 0;
        }
        return slot.get("capacity").getAsInt() - taken.getOrDefault(key(busi, branch, date, slot), 0);
    }

    private static String key(JsonObject busi, JsonObject branch, LocalDate date, JsonObject slot) {
        return Person.str(busi, "appobusiid") + "|" + Person.str(branch, "appobranchid") + "|" + date
                + "|" + Person.str(slot, "appotpldetailid");
    }

    // ---- look-ups ----

    private JsonObject find(String list, String idName, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (Person.str(e.getAsJsonObject(), idName).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean offers(JsonObject branch, JsonObject busi) {
        for (JsonElement e : branch.getAsJsonArray("businesses")) {
            if (e.getAsString().equals(Person.str(busi, "appobusiid"))) {
                return true;
            }
        }
        return false;
    }

    private static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- endpoints ----

    private JsonObject businesses(Call c) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("businesses")) {
            JsonObject o = new JsonObject();
            o.add("appobusiid", e.getAsJsonObject().get("appobusiid"));
            o.add("appobusiname", e.getAsJsonObject().get("appobusiname"));
            result.add(o);
        }
        return c.ok("result", result);
    }

    private JsonObject notice(Call c) {
        JsonObject t = new JsonObject();
        t.addProperty("templates", data.get("notice").getAsString());
        JsonArray result = new JsonArray();
        result.add(t);
        return c.ok("result", result);
    }

    private JsonObject branches(Call c) {
        JsonObject busi = find("businesses", "appobusiid", c.param("appobusiid"));
        if (busi == null) {
            return c.error("请选择预约业务");
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("branches")) {
            JsonObject branch = e.getAsJsonObject();
            if (!offers(branch, busi)) {
                continue;
            }
            JsonArray content = new JsonArray();
            for (LocalDate d : dates()) {
                int n = 0;
                for (JsonElement s : data.getAsJsonArray("slots")) {
                    n += left(busi, branch, d, s.getAsJsonObject());
                }
                JsonObject day = new JsonObject();
                day.addProperty("appodate", d.toString());
                day.addProperty("appocnt", String.valueOf(n));
                content.add(day);
            }
            JsonObject o = new JsonObject();
            o.addProperty("appobranchid", Person.str(branch, "appobranchid"));
            o.addProperty("appobranchname", Person.str(branch, "appobranchname"));
            o.add("content", content);
            result.add(o);
        }
        return c.ok("result", result);
    }

    private JsonObject slots(Call c) {
        JsonObject busi = find("businesses", "appobusiid", c.param("appobusiid"));
        JsonObject branch = find("branches", "appobranchid", c.param("appobranchid"));
        LocalDate date = date(c.param("appodate"));
        if (busi == null || branch == null || !offers(branch, busi)) {
            return c.error("该网点不办理此项业务");
        }
        if (date == null) {
            return c.error("预约日期不正确");
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("appotpldetailid", Person.str(slot, "appotpldetailid"));
            o.addProperty("timeinterval", Person.str(slot, "timeinterval"));
            o.addProperty("remainpeople", String.valueOf(left(busi, branch, date, slot)));
            result.add(o);
        }
        return c.ok("result", result);
    }

    private JsonObject book(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        JsonObject busi = find("businesses", "appobusiid", c.param("appobusiid"));
        JsonObject branch = find("branches", "appobranchid", c.param("appobranchid"));
        JsonObject slot = find("slots", "appotpldetailid", c.param("appotpldetailid"));
        LocalDate date = date(c.param("appodate"));
        if (busi == null || branch == null || !offers(branch, busi)) {
            return c.error("该网点不办理此项业务");
        }
        if (slot == null) {
            return c.error("请选择预约时间");
        }
        if (date == null || !bookable(date)) {
            return c.error("该日期不可预约，请选择其他日期");
        }
        if (left(busi, branch, date, slot) <= 0) {
            return c.error("当前时段已约满，请选择其他时间");
        }
        LocalDate today = LocalDate.now();
        for (Booking b : bookings) {
            if (b.certinum.equals(p.certinum) && b.active(today) && b.busi == busi && b.date.equals(date)) {
                return c.error("您已预约" + date + "的此项业务，请勿重复预约");
            }
        }
        taken.merge(key(busi, branch, date, slot), 1, Integer::sum);
        serial++;
        String apponum = date.format(DateTimeFormatter.BASIC_ISO_DATE) + Person.str(branch, "appobranchid")
                + String.format("%03d", serial);
        bookings.add(new Booking(String.valueOf(serial), apponum, p.certinum, busi, branch, date, slot));
        JsonObject o = c.ok("预约成功");
        o.addProperty("apponum", apponum);
        return o;
    }

    private JsonObject mine(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        LocalDate today = LocalDate.now();
        JsonArray result = new JsonArray();
        for (Booking b : bookings) {
            if (!b.certinum.equals(p.certinum) || !b.active(today)) {
                continue;
            }
            JsonArray mes = new JsonArray();
            mes.add(Call.row("apponum", "预约号", b.apponum, "text"));
            mes.add(Call.row("appobusiname", "预约业务", Person.str(b.busi, "appobusiname"), "text"));
            mes.add(Call.row("appobranchname", "预约网点", Person.str(b.branch, "appobranchname"), "text"));
            mes.add(Call.row("appodate", "预约日期", b.date.toString(), "date"));
            mes.add(Call.row("timeinterval", "预约时段", Person.str(b.slot, "timeinterval"), "text"));
            JsonObject o = new JsonObject();
            o.addProperty("appointid", b.appointid);
            o.add("appointmes", mes);
            result.add(o);
        }
        return c.ok("result", result);
    }

    private JsonObject cancel(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        LocalDate today = LocalDate.now();
        for (Booking b : bookings) {
            if (b.appointid.equals(c.param("appointid")) && b.certinum.equals(p.certinum) && b.active(today)) {
                b.status = "已取消";
                taken.merge(key(b.busi, b.branch, b.date, b.slot), -1, Integer::sum);
                return c.ok("撤销预约成功");
            }
        }
        return c.error("预约记录不存在或已撤销");
    }
}
