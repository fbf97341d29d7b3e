/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The fund account: account info (A0301), deposit details (A0302) and withdrawals (A0303).
 * Deposits are not stored: each month of the last 24 brings the account's monthly amount, each
 * 30 June the year's interest, and the stored withdrawals take money out.
 */
final class Accounts {
    /** One movement of the account, with the balance after it. */
    static final class Txn {
        final LocalDate date;
        final String zy;
        final int order;
        BigDecimal amount;
        BigDecimal balance;

        Txn(LocalDate date, String zy, int order, BigDecimal amount) {
            this.date = date;
            this.zy = zy;
            this.order = order;
            this.amount = amount;
        }
    }

    private final Gateway g;

    private Accounts(Gateway g) {
        this.g = g;
    }

    static void register(Gateway g) {
        Accounts a = new Accounts(g);
        g.register("A0301", a::info);
        g.register("A0302", a::deposits);
        g.register("A0303", a::withdrawals);
    }

    private JsonObject info(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        JsonObject acc = p.account;
        List<Txn> txns = transactions(g, p);
        BigDecimal balance = balance(g, p);
        String jzny = "";
        for (Txn t : txns) {
            if (t.zy.equals("汇缴")) {
                jzny = YearMonth.from(t.date).toString();
            }
        }
        JsonArray data = new JsonArray();
        data.add(Call.row("xingming", "姓名", p.name, "text"));
        data.add(Call.row("zjhm", "证件号码", p.certinum, "text"));
        data.add(Call.row("grzh", "个人账号", Person.str(acc, "grzh"), "text"));
        data.add(Call.row("dwzh", "单位账号", Person.str(acc, "dwzh"), "text"));
        data.add(Call.row("dwmc", "单位名称", Person.str(acc, "dwmc"), "text"));
        data.add(Call.row("khrq", "开户日期", Person.str(acc, "khrq"), "date"));
        data.add(Call.row("grzhzt", "账户状态", Person.str(acc, "grzhzt"), "text"));
        data.add(Call.row("jcjs", "缴存基数", Call.money(amount(acc, "jcjs")), "money"));
        data.add(Call.row("dwjcbl", "单位缴存比例(%)", Person.str(acc, "dwjcbl"), "rate"));
        data.add(Call.row("grjcbl", "个人缴存比例(%)", Person.str(acc, "grjcbl"), "rate"));
        data.add(Call.row("yjce", "月缴存额", Call.money(monthly(p)), "money"));
        data.add(Call.row("zhye", "账户余额", Call.money(balance), "money"));
        data.add(Call.row("jzny", "缴至年月", jzny, "text"));
        return c.ok("data", data);
    }

    private JsonObject deposits(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        String grzh = c.msg("grzh");
        if (grzh != null && !grzh.isEmpty() && !grzh.equals(p.grzh())) {
            return c.error("个人账号与登录用户不符");
        }
        LocalDate today = LocalDate.now();
        LocalDate[] range = range(c, today.minusYears(1), today);
        if (range == null) {
            return c.error("查询日期不正确");
        }
        JsonArray data = new JsonArray();
        List<Txn> txns = transactions(g, p);
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (!t.date.isBefore(range[0]) && !t.date.isAfter(range[1])) {
                JsonArray rows = new JsonArray();
                rows.add(Call.row("jyrq", "交易日期", t.date.toString(), "date"));
                rows.add(Call.row("zy", "摘要", t.zy, "text"));
                rows.add(Call.row("fse", "发生额", Call.money(t.amount), "money"));
                rows.add(Call.row("ye", "余额", Call.money(t.balance), "money"));
                data.add(rows);
            }
        }
        return c.ok("data", data);
    }

    private JsonObject withdrawals(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        LocalDate today = LocalDate.now();
        LocalDate[] range = range(c, today.minusYears(1), today);
        if (range == null) {
            return c.error("查询日期不正确");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : p.withdrawals) {
            JsonObject w = e.getAsJsonObject();
            LocalDate d = LocalDate.parse(Person.str(w, "date"));
            if (!d.isBefore(range[0]) && !d.isAfter(range[1])) {
                found.add(w);
            }
        }
        found.sort(Comparator.comparing((JsonObject w) -> Person.str(w, "date")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject w : found) {
            JsonArray rows = new JsonArray();
            rows.add(Call.row("tqrq", "提取日期", Person.str(w, "date"), "date"));
            rows.add(Call.row("tqyy", "提取原因", Person.str(w, "tqyy"), "text"));
            rows.add(Call.row("tqje", "提取金额", Call.money(amount(w, "tqje")), "money"));
            rows.add(Call.row("tqfs", "提取方式", Person.str(w, "tqfs"), "text"));
            data.add(rows);
        }
        return c.ok("data", data);
    }

    /** The account's current balance. */
    static BigDecimal balance(Gateway g, Person p) {
        List<Txn> txns = transactions(g, p);
        return txns.isEmpty() ? opening(p) : txns.get(txns.size() - 1).balance;
    }

    /** The account's movements over the last 24 months, oldest first, each with its balance. */
    static List<Txn> transactions(Gateway g, Person p) {
        LocalDate today = LocalDate.now();
        LocalDate start = windowStart(p);
        int day = g.config().get("depositDay").getAsInt();
        BigDecimal rate = new BigDecimal(g.config().get("depositRate").getAsString());
        List<Txn> txns = new ArrayList<>();
        for (YearMonth m = YearMonth.from(start); !m.isAfter(YearMonth.from(today)); m = m.plusMonths(1)) {
            LocalDate d = m.atDay(Math.min(day, m.lengthOfMonth()));
            if (!d.isBefore(start) && !d.isAfter(today)) {
                txns.add(new Txn(d, "汇缴", 0, monthly(p)));
            }
            LocalDate june = LocalDate.of(m.getYear(), 6, 30);
            if (m.getMonthValue() == 6 && !june.isBefore(start) && !june.isAfter(today)) {
                txns.add(new Txn(june, "结息", 2, null));
            }
        }
        for (JsonElement e : p.withdrawals) {
            JsonObject w = e.getAsJsonObject();
            LocalDate d = LocalDate.parse(Person.str(w, "date"));
            if (!d.isBefore(start) && !d.isAfter(today)) {
                txns.add(new Txn(d, "提取", 1, amount(w, "tqje").negate()));
            }
        }
        txns.sort(Comparator.comparing((Txn t) -> t.date).thenComparingInt(t -> t.order));
        BigDecimal balance = opening(p);
        for (Txn t : txns) {
            if (t.amount == null) {
                t.amount = Call.round(balance.multiply(rate).divide(BigDecimal.valueOf(100)));
            }
            balance = balance.add(t.amount);
            t.balance = balance;
        }
        return txns;
    }

    /** The first day counted: 24 months back, or the opening date if later. */
    private static LocalDate windowStart(Person p) {
        LocalDate start = YearMonth.now().minusMonths(24).atDay(1);
        String khrq = Person.str(p.account, "khrq");
        if (!khrq.isEmpty()) {
            LocalDate opened = LocalDate.parse(khrq);
            if (opened.isAfter(start)) {
                return opened;
            }
        }
        return start;
    }

    /** The balance brought forward at the start of the window (0 if the account opened inside it). */
    private static BigDecimal opening(Person p) {
        String khrq = Person.str(p.account, "khrq");
        if (!khrq.isEmpty() && LocalDate.parse(khrq).isAfter(YearMonth.now().minusMonths(24).atDay(1))) {
            return BigDecimal.ZERO;
        }
        return amount(p.account, "openingBalance");
    }

    /** Monthly deposit: the base times the unit's and the person's rates. */
    static BigDecimal monthly(Person p) {
        BigDecimal rates = amount(p.account, "dwjcbl").add(amount(p.account, "grjcbl"));
        return Call.round(amount(p.account, "jcjs").multiply(rates).divide(BigDecimal.valueOf(100)));
    }

    static BigDecimal amount(JsonObject o, String name) {
        String s = Person.str(o, name);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /**
     * The begdate..enddate of ybmapMessage (yyyy-MM-dd), each falling back to its default when
     * absent or empty; null when a date is malformed or the range is reversed.
     */
    static LocalDate[] range(Call c, LocalDate defaultBegin, LocalDate defaultEnd) {
        try {
            String b = c.msg("begdate");
            String e = c.msg("enddate");
            LocalDate begin = b == null || b.isEmpty() ? defaultBegin : LocalDate.parse(b);
            LocalDate end = e == null || e.isEmpty() ? defaultEnd : LocalDate.parse(e);
            return begin.isAfter(end) ? null : new LocalDate[]{begin, end};
        } catch (DateTimeParseException x) {
            return null;
        }
    }
}
