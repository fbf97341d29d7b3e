package com.melriza.gggjj.Bean;

import java.util.List;

/**
 * A gateway reply whose result is a list of title/info rows.
 */
public class DkzhcxBean {
	private String recode;
	private String code;
	private String msg;
	/**
	 * Rows come under result here, while ZhcxBean keeps them under data.
	 */
	private List<CommonBean> result;

	public String getRecode() {
		return recode;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<CommonBean> getResult() {
		return result;
	}
}
