/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Loans: the loan list (A0404, buzType 5071 contract numbers and 5076 rows), loan detail (A0401),
 * repayment history (A0402), progress (A0403) and the repayment plan (A2006). The schedule is
 * derived from each loan's amount, term, rate, method and issue date: periods due by today count
 * as repaid, except the latest `overdue` ones.
 */
final class Loans {
    private static final String[][] STATES = {{"00", "审批中"}, {"01", "正常"}, {"02", "结清"}, {"03", "逾期"}};
    private static final String[][] METHODS = {{"01", "等额本息"}, {"02", "等额本金"}};

    /** A loan of the data with its schedule worked out as of today. */
    final class Loan {
        final JsonObject data;
        final String jkhtbh;
        final BigDecimal amount;
        final BigDecimal rate;
        final String method;
        final LocalDate issued;
        final List<Schedule.Period> periods;
        /** Periods whose date has come. */
        final int due;
        /** Of those, the latest ones left unpaid. */
        final int overdue;

        Loan(JsonObject data) {
            this.data = data;
            jkhtbh = Person.str(data, "jkhtbh");
            amount = Accounts.amount(data, "htdkje");
            rate = Accounts.amount(data, "dkll");
            method = Person.str(data, "dkhkfs");
            String d = Person.str(data, "dkffrq");
            issued = d.isEmpty() ? null : LocalDate.parse(d);
            if (issued == null) {
                periods = new ArrayList<>();
            } else {
                periods = Schedule.of(amount, Integer.parseInt(Person.str(data, "dkqx")), rate, "02".equals(method), issued);
            }
            LocalDate today = LocalDate.now();
            int n = 0;
            for (Schedule.Period p : periods) {
                if (!p.date.isAfter(today)) {
                    n++;
                }
            }
            due = n;
            int late = data.has("overdue") ? data.get("overdue").getAsInt() : 0;
            overdue = Math.min(late, due);
        }

        int repaid() {
            return due - overdue;
        }

        boolean isRepaid(Schedule.Period p) {
            return p.number <= repaid();
        }

        boolean isOverdue(Schedule.Period p) {
            return p.number > repaid() && p.number <= due;
        }

        String state() {
            if (issued == null) {
                return "00";
            }
            if (repaid() == periods.size()) {
                return "02";
            }
            return overdue > 0 ? "03" : "01";
        }

        BigDecimal balance() {
            return issued == null ? BigDecimal.ZERO : amount.subtract(paidPrincipal());
        }

        BigDecimal paidPrincipal() {
            BigDecimal s = BigDecimal.ZERO;
            for (int i = 0; i < repaid(); i++) {
                s = s.add(periods.get(i).principal);
            }
            return s;
        }

        BigDecimal paidInterest() {
            BigDecimal s = BigDecimal.ZERO;
            for (int i = 0; i < repaid(); i++) {
                s = s.add(periods.get(i).interest);
            }
            return s;
        }

        /** Penalty interest on an overdue period's principal, from its date to today. */
        BigDecimal penalty(Schedule.Period p) {
            if (!isOverdue(p)) {
                return BigDecimal.ZERO;
            }
            long days = ChronoUnit.DAYS.between(p.date, LocalDate.now());
            BigDecimal factor = new BigDecimal(g.config().get("penaltyFactor").getAsString());
            return Call.round(p.principal.multiply(rate).multiply(factor).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(36000), MathContext.DECIMAL64));
        }

        /** Principal, interest and penalty of the overdue periods. */
        BigDecimal overdueAmount() {
            BigDecimal s = BigDecimal.ZERO;
            for (Schedule.Period p : periods) {
                if (isOverdue(p)) {
                    s = s.add(p.payment).add(penalty(p));
                }
            }
            return s;
        }
    }

    private final Gateway g;

    private Loans(Gateway g) {
        this.g = g;
    }

    static void register(Gateway g) {
        Loans l = new Loans(g);
        g.register("A0404", "5071", l::contracts);
        g.register("A0404", "5076", l::accounts);
        g.register("A0401", l::detail);
        g.register("A0402", l::history);
        g.register("A0403", l::progress);
        g.register("A2006", l::plan);
    }

    private List<Loan> loans(Person p) {
        List<Loan> list = new ArrayList<>();
        for (JsonElement e : p.loans) {
            list.add(new Loan(e.getAsJsonObject()));
        }
        return list;
    }

    private Loan loan(Person p, String jkhtbh) {
        for (JsonElement e : p.loans) {
            if (Person.str(e.getAsJsonObject(), "jkhtbh").equals(jkhtbh)) {
                return new Loan(e.getAsJsonObject());
            }
        }
        return null;
    }

    /** A0404 / 5071: the contract numbers. */
    private JsonObject contracts(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        if (p.loans.isEmpty()) {
            return c.error("未查询到您的贷款信息");
        }
        JsonArray result = new JsonArray();
        for (Loan l : loans(p)) {
            JsonObject o = new JsonObject();
            o.addProperty("jkhtbh", l.jkhtbh);
            result.add(o);
        }
        return c.ok("result", result);
    }

    /** A0404 / 5076: one row list per loan, as data and result, with the code lists. */
    private JsonObject accounts(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        if (p.loans.isEmpty()) {
            return c.error("未查询到您的贷款信息");
        }
        JsonArray data = new JsonArray();
        for (Loan l : loans(p)) {
            JsonArray rows = new JsonArray();
            BigDecimal principal = l.paidPrincipal();
            BigDecimal interest = l.paidInterest();
            rows.add(Call.row("jkhtbh", "借款合同编号", l.jkhtbh, "text"));
            rows.add(Call.row("dkffrq", "贷款发放日期", Person.str(l.data, "dkffrq"), "date"));
            rows.add(Call.row("htdkje", "合同贷款金额", Call.money(l.amount), "money"));
            rows.add(Call.row("dkye", "贷款余额", Call.money(l.balance()), "money"));
            rows.add(Call.row("dkqx", "贷款期限(月)", Person.str(l.data, "dkqx"), "text"));
            rows.add(Call.row("dkll", "贷款利率(%)", Person.str(l.data, "dkll"), "rate"));
            rows.add(Call.row("dkhkfs", "还款方式", l.method, "text"));
            rows.add(Call.row("htzt", "合同状态", l.state(), "text"));
            rows.add(Call.row("hsbjze", "已还本金总额", Call.money(principal), "money"));
            rows.add(Call.row("hslxze", "已还利息总额", Call.money(interest), "money"));
            rows.add(Call.row("hsfxze", "已还罚息总额", "0.00", "money"));
            rows.add(Call.row("hszje", "已还总金额", Call.money(principal.add(interest)), "money"));
            data.add(rows);
        }
        JsonObject o = c.ok();
        o.add("data", data);
        o.add("result", data.deepCopy());
        o.add("htzt", codes(STATES));
        o.add("hkfs", codes(METHODS));
        return o;
    }

    /** A0401: the loan's detail as one row list. */
    private JsonObject detail(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        String id = c.msg("jkhtbh");
        if (id == null || id.isEmpty()) {
            id = c.msg("loancontractno");
        }
        if (id == null || id.isEmpty()) {
            return c.error("缺少合同编号");
        }
        Loan l = loan(p, id);
        if (l == null) {
            return c.error("未查询到该贷款合同");
        }
        JsonArray rows = new JsonArray();
        rows.add(Call.row("jkhtbh", "借款合同编号", l.jkhtbh, "text"));
        rows.add(Call.row("jkrxm", "借款人姓名", p.name, "text"));
        rows.add(Call.row("dkyh", "贷款银行", Person.str(l.data, "dkyh"), "text"));
        rows.add(Call.row("dkffrq", "贷款发放日期", Person.str(l.data, "dkffrq"), "date"));
        rows.add(Call.row("htdkje", "合同贷款金额", Call.money(l.amount), "money"));
        rows.add(Call.row("dkqx", "贷款期限(月)", Person.str(l.data, "dkqx"), "text"));
        rows.add(Call.row("dkll", "贷款利率(%)", Person.str(l.data, "dkll"), "rate"));
        rows.add(Call.row("dkhkfs", "还款方式", text(METHODS, l.method), "text"));
        rows.add(Call.row("dkye", "贷款余额", Call.money(l.balance()), "money"));
        rows.add(Call.row("yhqs", "已还期数", String.valueOf(l.repaid()), "text"));
        rows.add(Call.row("syqs", "剩余期数", String.valueOf(l.periods.size() - l.repaid()), "text"));
        rows.add(Call.row("dqyqje", "逾期金额", Call.money(l.overdueAmount()), "money"));
        rows.add(Call.row("hkzh", "还款账号", Person.str(l.data, "hkzh"), "text"));
        rows.add(Call.row("htzt", "合同状态", text(STATES, l.state()), "text"));
        return c.ok("result", rows);
    }

    /** A0402: the repaid periods in the date range, newest first. */
    private JsonObject history(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        String id = c.msg("jkhtbh");
        if (id == null || id.isEmpty()) {
            return c.error("缺少合同编号");
        }
        Loan l = loan(p, id);
        if (l == null) {
            return c.error("未查询到该贷款合同");
        }
        LocalDate today = LocalDate.now();
        LocalDate[] range = Accounts.range(c, today.minusYears(1), today);
        if (range == null) {
            return c.error("查询日期不正确");
        }
        JsonArray data = new JsonArray();
        for (int i = l.repaid() - 1; i >= 0; i--) {
            Schedule.Period s = l.periods.get(i);
            if (s.date.isBefore(range[0]) || s.date.isAfter(range[1])) {
                continue;
            }
            JsonArray rows = new JsonArray();
            rows.add(Call.row("hkrq", "还款日期", s.date.toString(), "date"));
            rows.add(Call.row("dqqc", "期次", String.valueOf(s.number), "text"));
            rows.add(Call.row("hkje", "还款金额", Call.money(s.payment), "money"));
            rows.add(Call.row("hkbj", "还款本金", Call.money(s.principal), "money"));
            rows.add(Call.row("hklx", "还款利息", Call.money(s.interest), "money"));
            rows.add(Call.row("hkfx", "还款罚息", "0.00", "money"));
            rows.add(Call.row("dkye", "贷款余额", Call.money(s.closing), "money"));
            data.add(rows);
        }
        return c.ok("data", data);
    }

    /**
     * A0403: the steps in time order, each {appdate, spzt, htzt}; htzt "1" done, "0" the next
     * step, "2" later ones. The last step, 结清, is done once every period is repaid.
     */
    private JsonObject progress(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        String id = c.msg("jkhth");
        if (id == null || id.isEmpty()) {
            id = c.msg("jkhtbh");
        }
        if (id == null || id.isEmpty()) {
            return c.error("缺少合同编号");
        }
        Loan l = loan(p, id);
        if (l == null) {
            return c.error("未查询到该贷款合同");
        }
        List<String[]> steps = new ArrayList<>();
        if (l.data.has("steps")) {
            for (JsonElement e : l.data.getAsJsonArray("steps")) {
                JsonObject s = e.getAsJsonObject();
                steps.add(new String[]{Person.str(s, "spzt"), Person.str(s, "date")});
            }
        }
        String cleared = "02".equals(l.state()) ? l.periods.get(l.periods.size() - 1).date.toString() : "";
        steps.add(new String[]{"结清", cleared});
        JsonArray data = new JsonArray();
        boolean pendingSeen = false;
        for (String[] s : steps) {
            String state;
            if (!s[1].isEmpty() && !pendingSeen) {
                state = "1";
            } else if (!pendingSeen) {
                state = "0";
                pendingSeen = true;
            } else {
                state = "2";
            }
            JsonArray rows = new JsonArray();
            rows.add(Call.row("appdate", "日期", s[1], "date"));
            rows.add(Call.row("spzt", "办理环节", s[0], "text"));
            rows.add(Call.row("htzt", "状态", state, "text"));
            data.add(rows);
        }
        return c.ok("data", data);
    }

    /** A2006: the schedule's periods whose date is in the range (default today to two years on). */
    private JsonObject plan(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        String id = c.aesMsg("jkhtbh");
        if (id == null || id.isEmpty()) {
            return c.error("缺少合同编号");
        }
        Loan l = loan(p, id.trim());
        if (l == null) {
            return c.error("未查询到该贷款合同");
        }
        LocalDate today = LocalDate.now();
        LocalDate[] range = Accounts.range(c, today, today.plusYears(2));
        if (range == null) {
            return c.error("查询日期不正确");
        }
        JsonArray result = new JsonArray();
        for (Schedule.Period s : l.periods) {
            if (s.date.isBefore(range[0]) || s.date.isAfter(range[1])) {
                continue;
            }
            boolean paid = l.isRepaid(s);
            boolean late = l.isOverdue(s);
            BigDecimal principal = paid ? BigDecimal.ZERO : s.principal;
            BigDecimal interest = paid ? BigDecimal.ZERO : s.interest;
            BigDecimal penalty = l.penalty(s);
            JsonArray rows = new JsonArray();
            rows.add(Call.row("dqqc", "期次", String.valueOf(s.number), "text"));
            rows.add(Call.row("jhhkrq", "计划还款日期", s.date.toString(), "date"));
            rows.add(Call.row("dkll", "贷款利率(%)", Person.str(l.data, "dkll"), "rate"));
            rows.add(Call.row("cqye", "期初余额", Call.money(s.opening), "money"));
            rows.add(Call.row("hkje", "应还金额", Call.money(s.payment), "money"));
            rows.add(Call.row("dqyhbj", "当期应还本金", Call.money(s.principal), "money"));
            rows.add(Call.row("dqyhlx", "当期应还利息", Call.money(s.interest), "money"));
            rows.add(Call.row("whbj", "未还本金", Call.money(principal), "money"));
            rows.add(Call.row("whlx", "未还利息", Call.money(interest), "money"));
            rows.add(Call.row("whfx", "未还罚息", Call.money(penalty), "money"));
            rows.add(Call.row("whhj", "未还合计", Call.money(principal.add(interest).add(penalty)), "money"));
            rows.add(Call.row("scfxjxr", "上次罚息计息日", late ? today.toString() : "", "date"));
            rows.add(Call.row("bqzt", "本期状态", paid ? "已还" : late ? "逾期" : "未还", "text"));
            result.add(rows);
        }
        return c.ok("result", result);
    }

    private static JsonArray codes(String[][] table) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < table.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("apprflagID", table[i][0]);
            o.addProperty("apprflagMSG", table[i][1]);
            o.addProperty("stepId", String.valueOf(i + 1));
            a.add(o);
        }
        return a;
    }

    private static String text(String[][] table, String code) {
        for (String[] row : table) {
            if (row[0].equals(code)) {
                return row[1];
            }
        }
        return code;
    }
}
