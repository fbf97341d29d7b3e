/*
 * Extends BaseAdapter directly over a List<QueueBean>, reporting the list's size and items and
 * using each position as its id. Each row of item_wdpdqk shows an icon chosen by the bean's type,
 * the job name and the waiting count. It also has a button that shows a short toast. The
 * four-argument constructor also stores a website name and a tips string; the two-argument one
 * leaves both null.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.gggjj.Bean.QueueBean;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;

import java.util.List;

public class WdpdqkAdapter extends BaseAdapter {

    private Context c;
    private List<QueueBean> list;
	private String websitename;
	private String tips;

	public WdpdqkAdapter(Context c, List<QueueBean> list,String websitename,String tips) {
        this.c = c;
        this.list = list;
        this.websitename=websitename;
        this.tips=tips;
    }

	public WdpdqkAdapter(Context c, List<QueueBean> list) {
        this.c = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so an item's id changes whenever items before it are
        // added or removed.
        return i;
    }


    class ViewHolder {
        ImageView yw;//业务图标
        TextView ywlx;//业务类型
        TextView waitcount;//排队人数
        Button pdlh;//排队领号
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(c, R.layout.item_wdpdqk, null);
            holder.yw = (ImageView) view.findViewById(R.id.wdpdqk_yw);
            holder.ywlx = view.findViewById(R.id.wdpdqk_ywlx);
            holder.waitcount = view.findViewById(R.id.wdpdqk_persons);
            holder.pdlh = view.findViewById(R.id.wdpdqk_pdlh);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Type "1" selects order_icon_yy; any other value selects order_icon_pt, and a null type
        // throws NullPointerException.
        if (list.get(position).getType().equals("1")) {
            holder.yw.setImageResource(R.mipmap.order_icon_yy);
        } else {
            holder.yw.setImageResource(R.mipmap.order_icon_pt);
        }

        holder.ywlx.setText(list.get(position).getJobname());//业务类型名称
        holder.waitcount.setText(list.get(position).getWaitcount());//排队等待人数
        // A new listener is set on each bind, replacing the one a recycled row carried over.
        holder.pdlh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort(c, "排队领号");
            }
        });
        return view;
    }
}
