/*
 * Callbacks for when a wheel starts and finishes scrolling.
 */
package com.melriza.gggjj.View.wheelview;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
