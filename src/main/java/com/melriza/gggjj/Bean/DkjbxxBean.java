/*
 * Wraps a list of ListCommonBean items, stored and returned as the same object.
 */
package com.melriza.gggjj.Bean;

import java.util.List;

public class DkjbxxBean{
	private List<ListCommonBean> mlist;

	public List<ListCommonBean> getMlist() {
		return mlist;
	}
	public void setMlist(List<ListCommonBean> mlist) {
		this.mlist = mlist;
	}
}
