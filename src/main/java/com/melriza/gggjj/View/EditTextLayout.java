package com.melriza.gggjj.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.R;

/**
 * 一行: 左边标题, 右边输入框. 布局里可用 app:etl_title / app:etl_hint.
 */
public class EditTextLayout extends LinearLayout {
    private TextView mTitle;
    private EditText mEdit;

    /**
     * Only this two-argument constructor exists, so the row is meant to be inflated from layout
     * XML rather than built in code.
     */
    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the layout's children become children of this row. It must run
        // before the findViewById calls below, which would otherwise return null.
        LayoutInflater.from(context).inflate(R.layout.view_edit_text_layout, this, true);
        mTitle = (TextView) findViewById(R.id.etl_title_text);
        mEdit = (EditText) findViewById(R.id.etl_edit);
        if (attrs != null) {
            // An absent etl_title or etl_hint reads as null and leaves that text empty. The
            // TypedArray must be recycled only after both reads.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextLayout);
            mTitle.setText(a.getString(R.styleable.EditTextLayout_etl_title));
            mEdit.setHint(a.getString(R.styleable.EditTextLayout_etl_hint));
            a.recycle();
        }
    }

    public void setInputType(int type) {
        mEdit.setInputType(type);
    }

    /**
     * 最多可输入的字数
     */
    public void setMaxLength(int length) {
        // This replaces every filter on the field. Any filter set earlier on mEdit is dropped.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setInfo(String info) {
        mEdit.setText(info);
    }

    public void setEditEnable(boolean enable) {
        mEdit.setEnabled(enable);
    }

    public Editable getText() {
        return mEdit.getText();
    }
}
