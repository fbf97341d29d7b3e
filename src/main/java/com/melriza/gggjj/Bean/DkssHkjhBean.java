package com.melriza.gggjj.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Trial repayment plan reply (A0604): one result entry per period.
 */
public class DkssHkjhBean implements Serializable {
	/**
	 * Null when the reply carries no result, so check it before iterating the periods.
	 */
	private List<ResultBean> result;
	private String recode;
	private String code;
	private String msg;

	public List<ResultBean> getResult() {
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
		 * Every period figure is kept as a String, so sums or comparisons need parsing first.
		 */
		private String dqqc;
		private String hkje;
		private String dqyhbj;
		private String dqyhlx;
		private String cqye;

		public String getDqqc() {
			return dqqc;
		}

		public String getHkje() {
			return hkje;
		}

		public String getDqyhbj() {
			return dqyhbj;
		}

		public String getDqyhlx() {
			return dqyhlx;
		}

		public String getCqye() {
			return cqye;
		}
	}
}
