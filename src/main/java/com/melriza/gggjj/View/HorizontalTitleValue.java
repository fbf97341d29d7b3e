package com.melriza.gggjj.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.R;

/**
 * 一行: 左边标题, 右边值. 布局里可用 app:htv_title / app:htv_value 设初始文字.
 */
public class HorizontalTitleValue extends LinearLayout {
    private TextView mTitle;
    private TextView mValue;

    public HorizontalTitleValue(Context context) {
        // A row built in code has no attributes, so it gets the default background, the default
        // padding and empty texts.
        this(context, null);
    }

    public HorizontalTitleValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 没在布局里设背景时, 用按下变灰的白底 (开始/结束日期可以点)
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.item_bg);
        }
        // The default padding applies only when both left and top are 0. A layout that pads only
        // right or bottom is overwritten. 12 dp at density 2.0 gives 24 px on every side.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            int p = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(p, p, p, p);
        }
        LayoutInflater.from(context).inflate(R.layout.view_horizontal_title_value, this, true);
        mTitle = (TextView) findViewById(R.id.htv_title_text);
        mValue = (TextView) findViewById(R.id.htv_value_text);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTitleValue);
            mTitle.setText(a.getString(R.styleable.HorizontalTitleValue_htv_title));
            mValue.setText(a.getString(R.styleable.HorizontalTitleValue_htv_value));
            a.recycle();
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
