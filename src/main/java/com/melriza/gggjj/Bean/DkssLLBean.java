package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * Loan rates reply (A0601): the fund and commercial rates for the chosen term.
 */
public class DkssLLBean implements Serializable {
	/**
	 * result is a single object, not a list: one pair of rates per reply.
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
		/**
		 * Both rates are kept as text and must be parsed before any computation.
		 */
		private String surplusLoanInterestRate;
		private String commercialLoanInterestRate;

		public String getSurplusLoanInterestRate() {
			return surplusLoanInterestRate;
		}

		public String getCommercialLoanInterestRate() {
			return commercialLoanInterestRate;
		}
	}
}
