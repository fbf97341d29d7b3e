package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.DkssHkjhBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * The list holds the one plan reply; each row is one of its periods: number, payment, principal,
 * interest and the principal left.
 */
public class DkedssHkjhAdapter extends MBaseAdapter<DkssHkjhBean> {

    public DkedssHkjhAdapter(Context context, List<DkssHkjhBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getCount() {
        // Only element 0 of mDatas is read. Its result list holds the periods, so a reply with 12
        // periods gives 12 rows while mDatas has size 1. An empty list or a null result gives 0
        // rows.
        return mDatas.isEmpty() || mDatas.get(0).getResult() == null ? 0 : mDatas.get(0).getResult().size();
    }

    @Override
    public Object getItem(int position) {
        // This returns a period, not an element of mDatas. It is valid only for positions below
        // getCount().
        return mDatas.get(0).getResult().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_dkss_hkjh, parent, false);
            holder = new ViewHolder();
            holder.dqqc = (TextView) convertView.findViewById(R.id.tv_dqqc);
            holder.hkje = (TextView) convertView.findViewById(R.id.tv_hkje);
            holder.dqyhbj = (TextView) convertView.findViewById(R.id.tv_dqyhbj);
            holder.dqyhlx = (TextView) convertView.findViewById(R.id.tv_dqyhlx);
            holder.cqye = (TextView) convertView.findViewById(R.id.tv_cqye);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows index into element 0's result list, never into mDatas itself.
        DkssHkjhBean.ResultBean period = mDatas.get(0).getResult().get(position);
        holder.dqqc.setText(period.getDqqc());
        holder.hkje.setText(period.getHkje());
        holder.dqyhbj.setText(period.getDqyhbj());
        holder.dqyhlx.setText(period.getDqyhlx());
        holder.cqye.setText(period.getCqye());
        return convertView;
    }

    static class ViewHolder {
        TextView dqqc, hkje, dqyhbj, dqyhlx, cqye;
    }
}
