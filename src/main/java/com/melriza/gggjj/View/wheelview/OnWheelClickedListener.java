/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.melriza.gggjj.View.wheelview;

/**
 * 滚轮视图的点击监听
 * 接口
 *
 */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
