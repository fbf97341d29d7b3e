/*
 * Callback giving a wheel's old and new values when it changes.
 */
package com.melriza.gggjj.View.wheelview;

/**
 * 滚轮视图的滚动值的变化监听
 * 接口
 *
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
