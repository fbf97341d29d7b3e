package com.superluo.textbannerlibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Stand-in for the TextBannerView library, which no registry serves: shows its items one after
 * another, each with the icon, and reports a tap with the item's text and position.
 */
public class TextBannerView extends ViewFlipper {
    private ITextBannerItemClickListener listener;

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the items, each shown with the icon at sizeDp, and starts rotating. */
    public void setDatasWithDrawableIcon(List<String> datas, Drawable icon, int sizeDp, int gravity) {
        removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getResources().getDisplayMetrics());
        icon.setBounds(0, 0, size, size);
        for (int i = 0; i < datas.size(); i++) {
            final TextView item = new TextView(getContext());
            final int position = i;
            item.setText(datas.get(i));
            item.setSingleLine(true);
            item.setGravity(gravity | Gravity.CENTER_VERTICAL);
            item.setCompoundDrawables(icon, null, null, null);
            item.setCompoundDrawablePadding(size / 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item.getText().toString(), position);
                    }
                }
            });
            addView(item);
        }
        startViewAnimator();
    }

    public void startViewAnimator() {
        startFlipping();
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
