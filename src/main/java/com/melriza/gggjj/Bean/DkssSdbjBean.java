/*
 * Serializable model of the getComputeLoanMoney response, shaped after the sample JSON in the doc
 * comment below. The outer fields hold the status and error details, and ResultBean holds the
 * computed repayment figures. Every value is kept as a String, including numbers such as 2342.25
 * and the recode flag. Callers must therefore parse values before doing arithmetic or tests.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;

public class DkssSdbjBean implements Serializable {

	/**
	 * result : {"balanceMonthRepaymentAmount":"2342.25","balanceRepaymentSum":"75603.21","commercialMonthRepaymentAmount":"2783.13","commercialRepaymentSum":"64716.81","surplusMonthRepaymentAmount":"2783","surplusRepaymentSum":"116000"}
	 * __errmsg : 获取个人公积金住房商业贷款还款试算信息失败:操作超时
	 * msg : 成功
	 * __APITYPE : getComputeLoanMoney
	 * recode : true
	 * code : 0
	 * __errcode : 0
	 */

	private ResultBean result;
	/**
	 * In the sample, this holds an error text while code and __errcode are both 0 and msg reads
	 * success.
	 */
	private String __errmsg;
	private String msg;
	private String __APITYPE;
	/**
	 * In the sample this is the text "true" rather than a boolean, so compare it as a string.
	 */
	private String recode;
	private String code;
	private String __errcode;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public String get__errmsg() {
		return __errmsg;
	}

	public void set__errmsg(String __errmsg) {
		this.__errmsg = __errmsg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String get__APITYPE() {
		return __APITYPE;
	}

	public void set__APITYPE(String __APITYPE) {
		this.__APITYPE = __APITYPE;
	}

	public String getRecode() {
		return recode;
	}

	public void setRecode(String recode) {
		this.recode = recode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String get__errcode() {
		return __errcode;
	}

	public void set__errcode(String __errcode) {
		this.__errcode = __errcode;
	}

	/**
	 * A static nested class, so it holds no reference to an outer response and can be created on
	 * its own.
	 */
	public static class ResultBean {
		/**
		 * balanceMonthRepaymentAmount : 2342.25
		 * balanceRepaymentSum : 75603.21
		 * commercialMonthRepaymentAmount : 2783.13
		 * commercialRepaymentSum : 64716.81
		 * surplusMonthRepaymentAmount : 2783
		 * surplusRepaymentSum : 116000
		 */

		private String balanceMonthRepaymentAmount;
		/**
		 * The figures come in three pairs: balance, commercial and surplus. Each pair has a
		 * monthly repayment amount and a repayment sum, stored as numeric strings such as 2342.25
		 * or 116000.
		 */
		private String balanceRepaymentSum;
		private String commercialMonthRepaymentAmount;
		private String commercialRepaymentSum;
		private String surplusMonthRepaymentAmount;
		private String surplusRepaymentSum;

		public String getBalanceRepaymentSum() {
			return balanceRepaymentSum;
		}

		public void setBalanceRepaymentSum(String balanceRepaymentSum) {
			this.balanceRepaymentSum = balanceRepaymentSum;
		}

		public String getCommercialMonthRepaymentAmount() {
			return commercialMonthRepaymentAmount;
		}

		public void setCommercialMonthRepaymentAmount(String commercialMonthRepaymentAmount) {
			this.commercialMonthRepaymentAmount = commercialMonthRepaymentAmount;
		}

		public String getSurplusMonthRepaymentAmount() {
			return surplusMonthRepaymentAmount;
		}

		public void setSurplusMonthRepaymentAmount(String surplusMonthRepaymentAmount) {
			this.surplusMonthRepaymentAmount = surplusMonthRepaymentAmount;
		}

		public String getSurplusRepaymentSum() {
			return surplusRepaymentSum;
		}

		public void setSurplusRepaymentSum(String surplusRepaymentSum) {
			this.surplusRepaymentSum = surplusRepaymentSum;
		}

		public String getCommercialRepaymentSum() {
			return commercialRepaymentSum;
		}

		public void setCommercialRepaymentSum(String commercialRepaymentSum) {
			this.commercialRepaymentSum = commercialRepaymentSum;
		}

		public String getBalanceMonthRepaymentAmount() {
			return balanceMonthRepaymentAmount;
		}

		public void setBalanceMonthRepaymentAmount(String balanceMonthRepaymentAmount) {
			this.balanceMonthRepaymentAmount = balanceMonthRepaymentAmount;
		}
	}
}
