/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A loan's repayment schedule: equal instalments (等额本息) or equal principal (等额本金), monthly,
 * amounts rounded half up to cents, the last period clearing the balance.
 */
public final class Schedule {
    /** One period: its number, date (null without an issue date) and amounts. */
    public static final class Period {
        public final int number;
        public final LocalDate date;
        /** Balance before the period (期初余额). */
        public final BigDecimal opening;
        public final BigDecimal payment;
        public final BigDecimal principal;
        public final BigDecimal interest;
        /** Balance after the period. */
        public final BigDecimal closing;

        Period(int number, LocalDate date, BigDecimal opening, BigDecimal principal, BigDecimal interest) {
            this.number = number;
            this.date = date;
            this.opening = opening;
            this.principal = principal;
            this.interest = interest;
            this.payment = principal.add(interest);
            this.closing = opening.subtract(principal);
        }
    }

    private static final MathContext MC = MathContext.DECIMAL64;

    private Schedule() {
    }

    /**
     * The periods of a loan of this principal over this many months at this yearly rate in
     * percent; period k falls k months after the issue date (which may be null).
     */
    public static List<Period> of(BigDecimal principal, int months, BigDecimal yearlyPercent,
                                  boolean equalPrincipal, LocalDate issued) {
        BigDecimal r = yearlyPercent.divide(BigDecimal.valueOf(1200), MC);
        BigDecimal fixed;
        if (equalPrincipal) {
            fixed = Call.round(principal.divide(BigDecimal.valueOf(months), MC));
        } else {
            BigDecimal f = BigDecimal.ONE.add(r).pow(months, MC);
            fixed = Call.round(principal.multiply(r).multiply(f).divide(f.subtract(BigDecimal.ONE), MC));
        }
        List<Period> periods = new ArrayList<>();
        BigDecimal balance = Call.round(principal);
        for (int k = 1; k <= months; k++) {
            BigDecimal interest = Call.round(balance.multiply(r));
            BigDecimal part;
            if (k == months) {
                part = balance;
            } else if (equalPrincipal) {
                part = fixed;
            } else {
                part = fixed.subtract(interest);
            }
            if (part.compareTo(balance) > 0) {
                part = balance;
            }
            periods.add(new Period(k, issued == null ? null : issued.plusMonths(k), balance, part, interest));
            balance = balance.subtract(part);
        }
        return periods;
    }
}
