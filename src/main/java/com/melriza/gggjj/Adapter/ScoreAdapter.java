package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.ScoreBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * The chat's score options, one label per row.
 */
public class ScoreAdapter extends MBaseAdapter<ScoreBean> {

    public ScoreAdapter(Context context, List<ScoreBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // item_score's root must be a TextView. Both the cast after inflating and the cast of a
        // recycled row depend on it.
        TextView tv = convertView == null
                ? (TextView) mLayoutInflater.inflate(R.layout.item_score, parent, false) : (TextView) convertView;
        tv.setText(mDatas.get(position).getDetail());
        return tv;
    }
}
