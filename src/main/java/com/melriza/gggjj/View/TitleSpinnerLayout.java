package com.melriza.gggjj.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.melriza.gggjj.R;

/**
 * 一行: 左边标题, 右边下拉框. 布局里可用 app:tsl_title 设标题.
 */
public class TitleSpinnerLayout extends LinearLayout {
    private TextView mTitle;
    private Spinner mSpinner;

    /**
     * There is only the XML constructor, so this row cannot be created with just a Context.
     */
    public TitleSpinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_title_spinner, this, true);
        mTitle = (TextView) findViewById(R.id.tsl_title_text);
        mSpinner = (Spinner) findViewById(R.id.tsl_spinner);
        if (attrs != null) {
            // Only the title comes from XML; the prompt, text size and spinner background must be
            // set in code.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleSpinnerLayout);
            mTitle.setText(a.getString(R.styleable.TitleSpinnerLayout_tsl_title));
            a.recycle();
        }
    }

    public void setSpinnerAdapter(SpinnerAdapter adapter) {
        mSpinner.setAdapter(adapter);
    }

    /**
     * Spinner also reports the initial selection once it is laid out, not just user picks, so the
     * listener must tolerate that first call.
     */
    public void setSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mSpinner.setOnItemSelectedListener(listener);
    }

    /**
     * This is reported to the selection listener like a user choice.
     */
    public void setSelection(int position) {
        mSpinner.setSelection(position);
    }

    /**
     * 下拉选择框弹出时的标题
     */
    public void setPrompttitle(String prompt) {
        mSpinner.setPrompt(prompt);
    }

    /**
     * 标题文字大小 (sp)
     */
    public void setTextSize(int size) {
        // The size is in sp and scales with the user's font setting: 16 becomes 16 sp.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 下拉框的背景
     */
    public void setBackgrounds(int resId) {
        mSpinner.setBackgroundResource(resId);
    }

    public void setTitleText(String title) {
        // This overrides any tsl_title given in the layout.
        mTitle.setText(title);
    }
}
