package com.melriza.gggjj.Bean;

import java.util.List;

/**
 * The rows of one record (a transaction, a loan, a step).
 */
public class ListCommonBean {
	/**
	 * Each entry is one row. The list is null until it is set or parsed.
	 */
	private List<CommonBean> list;

	public List<CommonBean> getList() {
		return list;
	}

	public void setList(List<CommonBean> list) {
		this.list = list;
	}
}
