/*
 * Shows a dialog holding a name, a balance, an amount field and two other text fields, with
 * confirm, cancel and code buttons. Each button forwards its click to a listener the caller
 * supplies. The caller sets the name, balance and button labels before the dialog is first shown,
 * because onCreate copies them into the views once, through initView, initData and initEvent in
 * that order. The getters read the fields back trimmed. The amount field takes only digits with at
 * most one point and two decimals, with no digit after a lone zero and no value above
 * Integer.MAX_VALUE.
 */
package com.melriza.gggjj.Common.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melriza.gggjj.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TqhkDialog extends Dialog{
    private Button yes;//确定按钮
    private Button no;//取消按钮
    private Button btn_yzm;//验证码按钮
    private TextView tv_name;
    private TextView tv_gjjye;
    private EditText et_dxyzm;//短信验证码
    private EditText et_ywmm;//业务密码
    private EditText et_gjjhke;//还款金额

    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onYzmOnclickListener yzmOnclickListener;//验证码按钮被点击了的监听器
    private String mName;
    private String mGjjye;
    /**
     * 设置取消按钮的显示内容和监听
     *
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            // Only stored here; initData applies it in onCreate, so a label set after the dialog
            // is first shown does not appear.
            noStr = str;
        }
        // Listeners are read at click time, so they may be set before or after the dialog is
        // shown.
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮的显示内容和监听
     *
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }
    /**
     * 设置验证码按钮的监听
     *
     */
    public void setYzmOnclickListener(onYzmOnclickListener onYzmOnclickListener) {
        this.yzmOnclickListener = onYzmOnclickListener;
    }
    private String yesStr;//确定按钮的显示内容
    private String noStr;//取消按钮的显示内容

    /**
     * 使用 MyDialog 样式创建对话框
     *
     */
    public TqhkDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initData and initEvent use them.
        setContentView(R.layout.item_tqhk_dialog);
        //点击空白处不能取消对话框
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();
        //初始化界面控件的显示数据
        initData();
        //初始化界面控件的事件
        initEvent();

    }

    /**
     * 初始化界面的确定、验证码和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself on any button; closing it is left to the
                // listener.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置验证码按钮被点击后，向外界提供监听
        btn_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yzmOnclickListener != null) {
                    yzmOnclickListener.onYzmClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        //如果设置了姓名和公积金余额
        if (mName != null) {
            tv_name.setText(mName);
        }
        if (mGjjye != null) {
            tv_gjjye.setText(mGjjye);
            // With a balance of "1500" the hint uses 1400.0, because the double keeps its decimal.
            // A balance that is not a number makes parseDouble throw inside onCreate.
            et_gjjhke.setHint("最大可输入"+String.valueOf(Double.parseDouble(mGjjye)-100)+"元");
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }
    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        btn_yzm = (Button) findViewById(R.id.btn_yzm);
        tv_name = (TextView) findViewById(R.id.name);
        tv_gjjye = (TextView) findViewById(R.id.gjjye);
        et_gjjhke = findViewById(R.id.et_gjjhke);
        et_dxyzm = findViewById(R.id.et_dxyzm);
        et_ywmm = findViewById(R.id.et_ywmm);
        InputFilter[] filters = new InputFilter[]{new EditInputFilter()};
        // Only the amount field is filtered; the other two fields accept any input.
        et_gjjhke.setFilters(filters);
    }

    public void setName(String name){
        mName = name;

    }
    public void setGjjye(String gjjye){
        mGjjye = gjjye;
    }
    public String getHke(){
        // The fields are looked up in onCreate, so these getters work only once the dialog has
        // been created.
        return et_gjjhke.getText().toString().trim();
    }
    public String getYwmm(){
        return et_ywmm.getText().toString().trim();
    }
    public String getDxyzm(){
        return et_dxyzm.getText().toString().trim();
    }
    /**
     * Exposes the code button so the caller can change its text and state directly.
     */
    public Button getButton(){
        return btn_yzm;
    }
    /**
     * 内部监听接口
     */
    public interface onYzmOnclickListener {
        void onYzmClick();
    }
    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    //自定义一个InputFilter，主要是用来限制EditText的输入格式的。
    class EditInputFilter implements InputFilter {

        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int POINTER_LENGTH = 2;
        private static final int MAX_VALUE = Integer.MAX_VALUE;
        /**
         * Matches any run of digits and points, including an empty one.
         */
        Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

        public EditInputFilter() {
        }


        /**
         * Returning sourceText accepts the edit and returning "" inserts nothing. Returning
         * dest.subSequence(dstart, dend) puts back the text being replaced, so the field is left
         * unchanged.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();  //将要输入的值
            String destText = dest.toString();      //原始值

            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {  //被删除
                // An empty source is a deletion, and returning "" lets it through.
                return "";
            }

            //Matcher基本规则：可以输出满足条件的内容
            Matcher matcher = mPattern.matcher(source);

            if (destText.contains(POINTER)) {    //已经存在POINTER小数点
                if (!matcher.matches()) {
                    return "";
                } else {
                    // A second decimal point is rejected, alone or within pasted text.
                    if (sourceText.contains(POINTER)) {
                        return "";
                    }

                    //小数点后的位数超出限制
                    int index = destText.indexOf(POINTER);
                    // Counts the characters between the point and the edit end. In "12.3", typing
                    // at the end gives dend 4 and index 2, so length is 2 and the edit is accepted
                    // as "12.34". The next digit gives length 3 and is refused.
                    int length = dend - index;
                    if (length > POINTER_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
                }

            } else {

                //正则匹配规则
                if (!matcher.matches()) {
                    return "";
                } else {

                    //如果 第一个数为POINTER 且 原始值为空
                    if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {
                        // A point cannot start an empty field.
                        return "";

                        //如果原始值为ZERO 且 将要输入的值不是POINTER
                    } else if (ZERO.equals(destText) && !POINTER.equals(sourceText)) {
                        // When the field is exactly "0", only a point may follow, so "0" then "5"
                        // is refused while "0." is allowed.
                        return "";
                    } else if (sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                        // Pasted text with more than one point is rejected.
                        return "";
                    }

                }
            }

            //新值等于原始值 + 将要输入的值
            double newValue = Double.parseDouble(destText + sourceText);

            //超出最大值
            if(newValue>MAX_VALUE){
                // Values above Integer.MAX_VALUE, 2147483647, are refused by keeping the replaced
                // text.
                return dest.subSequence(dstart, dend);
            }

            // The input replaces the text in dstart..dend, which is empty for a plain insertion.
            return sourceText;
        }

    }

}
