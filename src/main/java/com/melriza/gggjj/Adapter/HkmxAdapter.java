package com.melriza.gggjj.Adapter;

import android.content.Context;

import com.melriza.gggjj.Bean.DkjbxxBean;

import java.util.List;

/**
 * One loan per row with its repaid totals.
 */
public class HkmxAdapter extends DkjbxxAdapter {

	public HkmxAdapter(Context context, List<DkjbxxBean> list) {
		// Rows are built by DkjbxxAdapter from each bean's first line set.
		super(context, list);
	}
}
