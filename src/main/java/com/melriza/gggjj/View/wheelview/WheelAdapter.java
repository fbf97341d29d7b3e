/*
 * Supplies a wheel's item count, item text by index, and maximum length.
 */
package com.melriza.gggjj.View.wheelview;

public interface WheelAdapter {



	int getItemsCount();

    String getItem(int index);


	int getMaximumLength();
}
