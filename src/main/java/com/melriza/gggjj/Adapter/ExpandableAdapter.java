/*
 * Feeds an expandable list whose groups come from YywdListBean entries, each with children from
 * the YywdSubBean list at the same index in childArray. The two lists must stay aligned, because
 * group i's children are read from childArray.get(i), so childArray needs at least as many entries
 * as groupArray. Group and child rows are inflated fresh on every call rather than reusing
 * convertView.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.gggjj.Bean.YywdListBean;
import com.melriza.gggjj.Bean.YywdSubBean;
import com.melriza.gggjj.R;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<YywdListBean> groupArray;
	private List<List<YywdSubBean>> childArray;

	public ExpandableAdapter(Context mContext,List<YywdListBean> groupArray,List<List<YywdSubBean>> chidArray){
		this.mContext = mContext;
		this.groupArray = groupArray;
		this.childArray = chidArray;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds returns false, so they only hold for the
		// current data.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childArray.get(groupPosition).size();
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return false;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// With a null parent, the inflater does not apply layout parameters from the root of
		// child_layout.
		View view = LayoutInflater.from(mContext).inflate(R.layout.child_layout,null);
		TextView tv_ctv = (TextView) view.findViewById(R.id.tv_ctv);
		TextView tv_csjtv = (TextView) view.findViewById(R.id.tv_csjtv);
		tv_ctv.setText(childArray.get(groupPosition).get(childPosition).getAppodate());  //条目二级 行内容赋值
		// When getAppocnt gives 5, the label reads 可预约5人; the count is concatenated exactly as
		// returned.
		tv_csjtv.setText("可预约"+childArray.get(groupPosition).get(childPosition).getAppocnt()+"人");
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.group_layout,null);
		View divider = view.findViewById(R.id.divider);
		// The divider is hidden only above the first group, so it separates each group from the
		// one before it.
		if (groupPosition==0){divider.setVisibility(View.GONE);}else{divider.setVisibility(View.VISIBLE);}
		//下三角的图标变为上三角的图标
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		if(isExpanded){
			//上三角
			iv.setBackgroundResource(R.mipmap.arrow_close);
		}else{
			//下三角
			iv.setBackgroundResource(R.mipmap.arrow_open);
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(groupArray.get(groupPosition).getAppobranchname());   //条目一级 点击折叠内容赋值，一级按钮
		return view;
	}


}
