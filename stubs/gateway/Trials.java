/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * The calculators: the loan-amount trial for the logged-in depositor (A0405) and the repayment
 * trials (A0601 rates, A0602 trial, A0603 comparison with a commercial loan, A0604 plan), on the
 * rates and limits of rates.json.
 */
final class Trials {
    /** A schedule's first payment, total interest and total repaid. */
    static final class Sum {
        BigDecimal first = BigDecimal.ZERO;
        BigDecimal interest = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
    }

    private static final MathContext MC = MathContext.DECIMAL64;

    private final Gateway g;
    private final JsonObject rates;

    private Trials(Gateway g) {
        this.g = g;
        rates = Gateway.load("rates.json").getAsJsonObject();
    }

    static void register(Gateway g) {
        Trials t = new Trials(g);
        g.register("A0405", t::quota);
        g.register("A0601", t::rates);
        g.register("A0602", t::trial);
        g.register("A0603", t::compare);
        g.register("A0604", t::plan);
    }

    /** The yearly rate in percent of "fund" or "commercial" loans for this many years. */
    private BigDecimal rate(String kind, int years) {
        JsonObject r = rates.getAsJsonObject(kind);
        return new BigDecimal(r.get(years <= rates.get("shortYears").getAsInt() ? "short" : "long").getAsString());
    }

    /** A whole number of years in 1..30, or null. */
    private Integer years(String s) {
        try {
            int y = Integer.parseInt(s.trim());
            return y >= 1 && y <= rates.getAsJsonObject("quota").get("maxYears").getAsInt() ? y : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A number, or null when absent or not a number. */
    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean positive(BigDecimal v) {
        return v != null && v.signum() > 0;
    }

    /** Why a single loan's term, amount, rate or method is refused, or null. */
    private static String loanError(Integer years, BigDecimal amount, BigDecimal rate, Boolean ep) {
        if (years == null) {
            return "贷款期限应为1至30年";
        }
        if (!positive(amount)) {
            return "贷款金额应大于0";
        }
        if (!rateOk(rate)) {
            return "贷款利率应大于0且不大于100";
        }
        return ep == null ? "还款方式不正确" : null;
    }

    private static boolean rateOk(BigDecimal v) {
        return positive(v) && v.compareTo(BigDecimal.valueOf(100)) <= 0;
    }

    /** repaymentType "20" is equal principal; "10" or none is equal instalments; else null. */
    private static Boolean equalPrincipal(String type) {
        if (type == null || type.isEmpty() || type.equals("null") || type.equals("10")) {
            return false;
        }
        return type.equals("20") ? true : null;
    }

    /** Sums up the schedule of this loan (all zero for no principal). */
    static Sum sum(BigDecimal principal, int months, BigDecimal rate, boolean equalPrincipal) {
        Sum s = new Sum();
        if (principal.signum() <= 0) {
            return s;
        }
        List<Schedule.Period> periods = Schedule.of(principal, months, rate, equalPrincipal, null);
        s.first = periods.get(0).payment;
        for (Schedule.Period p : periods) {
            s.interest = s.interest.add(p.interest);
        }
        s.total = Call.round(principal).add(s.interest);
        return s;
    }

    /** A0601: the fund and commercial rates for loanDuration years. */
    private JsonObject rates(Call c) {
        Integer years = years(c.param("loanDuration"));
        if (years == null) {
            return c.error("贷款期限应为1至30年");
        }
        JsonObject r = new JsonObject();
        r.addProperty("surplusLoanInterestRate", rate("fund", years).toPlainString());
        r.addProperty("commercialLoanInterestRate", rate("commercial", years).toPlainString());
        return c.ok("result", r);
    }

    /** A0602: monthly payment, interest and total of the fund part and of the commercial part. */
    private JsonObject trial(Call c) {
        Integer years = years(c.param("loanDuration"));
        BigDecimal amount = num(c.param("surplusLoanAmount"));
        BigDecimal rate = num(c.param("surplusLoanInterestRate"));
        String ca = c.param("commercialLoanAmount");
        BigDecimal commercial = ca == null || ca.isEmpty() ? BigDecimal.ZERO : num(ca);
        BigDecimal commercialRate = num(c.param("commercialLoanInterestRate"));
        Boolean ep = equalPrincipal(c.param("repaymentType"));
        if (years == null) {
            return c.error("贷款期限应为1至30年");
        }
        if (!positive(amount) || commercial == null || commercial.signum() < 0) {
            return c.error("贷款金额应大于0");
        }
        if (!rateOk(rate) || (commercial.signum() > 0 && !rateOk(commercialRate))) {
            return c.error("贷款利率应大于0且不大于100");
        }
        if (ep == null) {
            return c.error("还款方式不正确");
        }
        Sum s = sum(amount, years * 12, rate, ep);
        Sum sd = sum(commercial, years * 12, commercialRate, ep);
        JsonObject r = new JsonObject();
        r.addProperty("monthRepaymentAmount", Call.money(s.first));
        r.addProperty("repaymentSum", Call.money(s.interest));
        r.addProperty("repaymentRateSum", Call.money(s.total));
        r.addProperty("sdmonthRepaymentAmount", Call.money(sd.first));
        r.addProperty("sdrepaymentSum", Call.money(sd.interest));
        r.addProperty("sdrepaymentRateSum", Call.money(sd.total));
        return c.ok("result", r);
    }

    /** A0603: the fund loan's monthly payment and total against the same loan at the commercial rate. */
    private JsonObject compare(Call c) {
        BigDecimal month = num(c.param("monthRepaymentAmount"));
        BigDecimal total = num(c.param("repaymentSum"));
        if (month == null || total == null) {
            return c.error("请先完成还款试算");
        }
        Integer years = years(c.param("loanDuration"));
        BigDecimal amount = num(c.param("commercialLoanAmount"));
        BigDecimal rate = num(c.param("commercialLoanInterestRate"));
        Boolean ep = equalPrincipal(c.param("repaymentType"));
        String error = loanError(years, amount, rate, ep);
        if (error != null) {
            return c.error(error);
        }
        Sum sd = sum(amount, years * 12, rate, ep);
        JsonObject r = new JsonObject();
        r.addProperty("surplusMonthRepaymentAmount", Call.money(month));
        r.addProperty("surplusRepaymentSum", Call.money(total));
        r.addProperty("commercialMonthRepaymentAmount", Call.money(sd.first));
        r.addProperty("commercialRepaymentSum", Call.money(sd.total));
        r.addProperty("balanceMonthRepaymentAmount", Call.money(sd.first.subtract(month)));
        r.addProperty("balanceRepaymentSum", Call.money(sd.total.subtract(total)));
        return c.ok("result", r);
    }

    /** A0604: the trial's periods (cqye = principal left after the period). */
    private JsonObject plan(Call c) {
        Integer years = years(c.param("loanDuration"));
        BigDecimal amount = num(c.param("surplusLoanAmount"));
        BigDecimal rate = num(c.param("surplusLoanInterestRate"));
        Boolean ep = equalPrincipal(c.param("repaymentType"));
        String error = loanError(years, amount, rate, ep);
        if (error != null) {
            return c.error(error);
        }
        JsonArray result = new JsonArray();
        for (Schedule.Period p : Schedule.of(amount, years * 12, rate, ep, null)) {
            JsonObject r = new JsonObject();
            r.addProperty("dqqc", String.valueOf(p.number));
            r.addProperty("hkje", Call.money(p.payment));
            r.addProperty("dqyhbj", Call.money(p.principal));
            r.addProperty("dqyhlx", Call.money(p.interest));
            r.addProperty("cqye", Call.money(p.closing));
            result.add(r);
        }
        return c.ok("result", result);
    }

    /**
     * A0405: the most the logged-in depositor can borrow: the least of the balances times the
     * multiple, what half the deposit bases (or the co-borrower's income) less other debts repays
     * over the term at the executed rate, and the ceiling; in thousands.
     */
    private JsonObject quota(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        JsonObject q = rates.getAsJsonObject("quota");
        if ("1".equals(c.param("lncrelevel"))) {
            return c.error("借款人信用级别为不良，不能进行贷款额度试算");
        }
        Integer years = years(c.param("dkqs"));
        if (years == null) {
            return c.error("贷款年限应为1至30年的整数");
        }
        LocalDate today = LocalDate.now();
        LocalDate birth = LocalDate.parse(p.certinum.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        if (Period.between(birth, today).getYears() + years > q.get("maxAge").getAsInt()) {
            return c.error("借款人年龄与贷款年限之和不能超过" + q.get("maxAge").getAsInt() + "岁");
        }
        String opened = Person.str(p.account, "khrq");
        if (!"正常".equals(Person.str(p.account, "grzhzt")) || opened.isEmpty()
                || ChronoUnit.MONTHS.between(LocalDate.parse(opened), today) < q.get("minMonths").getAsInt()) {
            return c.error("公积金账户状态不正常或连续缴存不足" + q.get("minMonths").getAsInt() + "个月");
        }
        BigDecimal debt = num(c.param("gjzqqms"));
        if (debt == null || debt.signum() < 0) {
            return c.error("家庭其他债务金额不正确");
        }
        String flag = c.param("comcialflag");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            return c.error("请选择是否公转商");
        }
        boolean commercial = flag.equals("1");
        BigDecimal zk = commercial ? num(c.param("zk")) : BigDecimal.ONE;
        BigDecimal float_ = num(c.param("llfdbl"));
        if (!positive(zk) || !positive(float_)) {
            return c.error("利率折扣不正确");
        }
        BigDecimal sdll = rate(commercial ? "commercial" : "fund", years);
        BigDecimal zxll = Call.round(sdll.multiply(float_).multiply(zk));

        BigDecimal balance = Accounts.balance(g, p);
        BigDecimal base = Accounts.amount(p.account, "jcjs");
        String mate = c.param("gtjkrzjhm");
        boolean joint = mate != null && !mate.trim().isEmpty() && !mate.equals("null");
        if (joint) {
            Person m = g.person(mate);
            if (m != null && m != p) {
                balance = balance.add(Accounts.balance(g, m));
                base = base.add(Accounts.amount(m.account, "jcjs"));
            } else {
                BigDecimal income = num(c.param("monthinc"));
                base = base.add(income == null ? BigDecimal.ZERO : income);
            }
        }
        BigDecimal capacity = base.multiply(new BigDecimal(q.get("incomeRatio").getAsString())).subtract(debt);
        if (capacity.signum() <= 0) {
            return c.error("还款能力不足，不能贷款");
        }
        int n = years * 12;
        BigDecimal r = zxll.divide(BigDecimal.valueOf(1200), MC);
        BigDecimal affordable;
        if ("02".equals(c.param("dkhkfs"))) {
            affordable = capacity.divide(BigDecimal.ONE.divide(BigDecimal.valueOf(n), MC).add(r), MC);
        } else {
            BigDecimal f = BigDecimal.ONE.add(r).pow(n, MC);
            affordable = capacity.multiply(f.subtract(BigDecimal.ONE)).divide(r.multiply(f), MC);
        }
        BigDecimal limit = balance.multiply(BigDecimal.valueOf(q.get("multiple").getAsInt()))
                .min(affordable)
                .min(BigDecimal.valueOf(q.get(joint ? "joint" : "single").getAsLong()));
        BigDecimal thousand = BigDecimal.valueOf(1000);
        BigDecimal loan = limit.divide(thousand, 0, RoundingMode.FLOOR).multiply(thousand).max(BigDecimal.ZERO);
        JsonObject o = c.ok();
        o.addProperty("loanamt", Call.money(loan));
        o.addProperty("sdll", Call.money(sdll));
        o.addProperty("zxll", Call.money(zxll));
        return o;
    }
}
