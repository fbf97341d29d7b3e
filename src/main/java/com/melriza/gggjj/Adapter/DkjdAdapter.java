package com.melriza.gggjj.Adapter;

import android.content.Context;

import com.melriza.gggjj.Bean.DkjbxxBean;

import java.util.List;

/**
 * One step of a loan's progress per row: its date, approval state and contract state.
 */
public class DkjdAdapter extends DkjbxxAdapter {

	public DkjdAdapter(Context context, List<DkjbxxBean> list) {
		// Rows are built by DkjbxxAdapter from each bean's first line set.
		super(context, list);
	}
}
