package com.melriza.gggjj.Adapter;

import android.content.Context;

import com.melriza.gggjj.Bean.DkjbxxBean;
import com.melriza.gggjj.Bean.ListCommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One loan per row: the title/info lines of the fields its screen kept.
 */
public class DkjbxxAdapter extends MxcxAdapter {

	public DkjbxxAdapter(Context context, List<DkjbxxBean> list) {
		super(context, rows(list));
	}

	/**
	 * Static because it runs before the super constructor, when no instance fields exist yet.
	 */
	private static List<ListCommonBean> rows(List<DkjbxxBean> list) {
		List<ListCommonBean> rows = new ArrayList<ListCommonBean>();
		for (DkjbxxBean bean : list) {
			// Only the first ListCommonBean of each loan becomes a row. An empty mlist throws
			// here.
			rows.add(bean.getMlist().get(0));
		}
		return rows;
	}
}
