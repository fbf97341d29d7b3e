package com.melriza.gggjj.Bean;

import java.util.List;

/**
 * A gateway reply whose data is a list of title/info rows.
 */
public class ZhcxBean {
	private String recode;
	private String code;
	private String msg;
	private List<CommonBean> data;

	public String getRecode() {
		return recode;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<CommonBean> getData() {
		return data;
	}
}
