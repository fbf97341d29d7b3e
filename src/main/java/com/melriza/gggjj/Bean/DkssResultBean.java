package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * Repayment trial reply (A0602): monthly payment, interest and total, of the fund loan and (sd) of the commercial loan.
 */
public class DkssResultBean implements Serializable {
	/**
	 * result is one object, and it is null when the reply carries none.
	 */
	private ResultBean result;
	private String recode;
	private String code;
	private String msg;

	public ResultBean getResult() {
		return result;
	}

	public String getRecode() {
		return recode;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public static class ResultBean implements Serializable {
		private String monthRepaymentAmount;
		private String repaymentSum;
		private String repaymentRateSum;
		/**
		 * Each sd field pairs with the unprefixed field of the same name. The unprefixed fields
		 * hold the fund loan and the sd fields hold the commercial loan.
		 */
		private String sdmonthRepaymentAmount;
		private String sdrepaymentSum;
		private String sdrepaymentRateSum;

		public String getMonthRepaymentAmount() {
			return monthRepaymentAmount;
		}

		public String getRepaymentSum() {
			return repaymentSum;
		}

		public String getRepaymentRateSum() {
			return repaymentRateSum;
		}

		public String getSdmonthRepaymentAmount() {
			return sdmonthRepaymentAmount;
		}

		public String getSdrepaymentSum() {
			return sdrepaymentSum;
		}

		public String getSdrepaymentRateSum() {
			return sdrepaymentRateSum;
		}
	}
}
