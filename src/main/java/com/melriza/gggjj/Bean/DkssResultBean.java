package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * Repayment trial reply (A0602): monthly payment, interest and total, of the fund loan and (sd) of the commercial loan.
 */
public class DkssResultBean implements Serializable {
	private ResultBean result;
	private String recode;
	private String code;
	private String msg;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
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

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public static class ResultBean implements Serializable {
		private String monthRepaymentAmount;
		private String repaymentSum;
		private String repaymentRateSum;
		private String sdmonthRepaymentAmount;
		private String sdrepaymentSum;
		private String sdrepaymentRateSum;

		public String getMonthRepaymentAmount() {
			return monthRepaymentAmount;
		}

		public void setMonthRepaymentAmount(String monthRepaymentAmount) {
			this.monthRepaymentAmount = monthRepaymentAmount;
		}

		public String getRepaymentSum() {
			return repaymentSum;
		}

		public void setRepaymentSum(String repaymentSum) {
			this.repaymentSum = repaymentSum;
		}

		public String getRepaymentRateSum() {
			return repaymentRateSum;
		}

		public void setRepaymentRateSum(String repaymentRateSum) {
			this.repaymentRateSum = repaymentRateSum;
		}

		public String getSdmonthRepaymentAmount() {
			return sdmonthRepaymentAmount;
		}

		public void setSdmonthRepaymentAmount(String sdmonthRepaymentAmount) {
			this.sdmonthRepaymentAmount = sdmonthRepaymentAmount;
		}

		public String getSdrepaymentSum() {
			return sdrepaymentSum;
		}

		public void setSdrepaymentSum(String sdrepaymentSum) {
			this.sdrepaymentSum = sdrepaymentSum;
		}

		public String getSdrepaymentRateSum() {
			return sdrepaymentRateSum;
		}

		public void setSdrepaymentRateSum(String sdrepaymentRateSum) {
			this.sdrepaymentRateSum = sdrepaymentRateSum;
		}
	}
}
