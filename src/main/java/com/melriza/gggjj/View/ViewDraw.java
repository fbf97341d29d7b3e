/*
 * A compound LinearLayout that inflates a title-and-content row with an icon, fills it from
 * TiquView XML attributes, and offers getters and setters for the two texts. Every constructor
 * funnels into the three-argument one, which reads the attributes into fields before initView
 * applies them to the inflated views. Clicks on the row, the icon or the content text all go to
 * one LlOnClickListener, but only while input is enabled.
 */
package com.melriza.gggjj.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.R;

public class ViewDraw extends LinearLayout {


    private TextView mTitleText;
    private String mTitleName;//标题
    private int mTilteColor;//标题颜色

    private TextView mContextEdit;
    private String mContextName;//内容
    private int mContextColor;//内容颜色

    private ImageView mIv;

    private String mContextHinName;//内容默认hin
    private int mContextHintColor;//内容默认color
    /**
     * Any nonzero value, not only 1, gives right alignment in initView.
     */
    private int mContextWeizhi;//内容对其方式:0,左对齐，1，右对齐

    private LinearLayout mLL;
    /**
     * Gates both click forwarding and whether the hint is shown; it is only set from the XML
     * attribute.
     */
    private boolean mLlInputEnable = true;//是否可编辑，false为不可输入文字 ，文字不可点击


    private Context mContext;

    public ViewDraw(Context context) {
        this(context, null);
    }

    public ViewDraw(Context context, AttributeSet attrs) {
        // Passes -1 as the default style to the three-argument constructor.
        this(context, attrs, -1);
    }

    public ViewDraw(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Without attributes the fields keep Java defaults: color IDs of 0 skip the setTextColor
        // calls below, texts stay null, and input stays enabled.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.TiquView);
            mTitleName = typedArray.getString(R.styleable.TiquView_tiqu_titleName);
            // Colors are kept as resource IDs, not color values; getResourceId returns the default
            // ID when the attribute is absent or is not a resource reference.
            mTilteColor = typedArray.getResourceId(R.styleable.TiquView_tiqu_titleColor,
                    R.color.tiqu_title_color);

            mContextName = typedArray.getString(R.styleable.TiquView_tiqu_contextName);
            mContextColor = typedArray.getResourceId(R.styleable.TiquView_tiqu_contextColor,
                    R.color.tiqu_title_color);

            mContextHinName = typedArray.getString(R.styleable.TiquView_tiqu_contextHintName);
            mContextHintColor = typedArray.getResourceId(R.styleable.TiquView_tiqu_contextHintColor,
                    R.color.text_gray);

            mContextWeizhi = typedArray.getInteger(R.styleable.TiquView_tiqu_contextWeizhi,
                    0);

            mLlInputEnable = typedArray.getBoolean(R.styleable.TiquView_tiqu_llInputEnable,
                    true);
            //释放控制器
            typedArray.recycle();
        }
        initView();

    }


    private void initView() {
        //加载线性布局
        LayoutInflater.from(mContext)
                .inflate(R.layout.item_tiqu_drow, this, true);
        mTitleText = (TextView) findViewById(R.id.title);
        mContextEdit = (TextView) findViewById(R.id.context);
        mIv = (ImageView) findViewById(R.id.iv);

        mLL = (LinearLayout) findViewById(R.id.view_draw_ll);

        // The row, the icon and the text each forward clicks to the same callback, only when a
        // listener is set and input is enabled.
        mLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener && mLlInputEnable){
                    mListener.llOnClickLis();
                }
            }
        });
        mIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener && mLlInputEnable){
                    mListener.llOnClickLis();
                }
            }
        });
        mContextEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener && mLlInputEnable){
                    mListener.llOnClickLis();
                }
            }
        });


        mTitleText.setText(mTitleName);
        // An ID of 0 means no color was resolved, so the layout's own color is kept.
        if (mTilteColor != 0)
            mTitleText.setTextColor(getResources().getColor(mTilteColor));
        mContextEdit.setText(mContextName);
        if (mContextColor != 0)
            mContextEdit.setTextColor(getResources().getColor(mContextColor));
        // With input disabled the hint is cleared, so an empty field shows nothing.
        if (mLlInputEnable) {
            mContextEdit.setHint(mContextHinName);
        }else {
            mContextEdit.setHint("");
        }
        if (mContextHintColor != 0)
            mContextEdit.setHintTextColor(getResources().getColor(mContextHintColor));

        if (mContextWeizhi == 0)
            mContextEdit.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
        else mContextEdit.setGravity(Gravity.RIGHT |Gravity.CENTER_VERTICAL);


    }

    /**
     * 获取title的值
     *
     * @return
     */
    public String getTiQuTitle() {
        // Trims the text, so leading and trailing spaces are dropped; falls back to an empty
        // string if the view is null.
        if (mTitleText != null)
            return mTitleText.getText().toString().trim();
        return "";
    }

    /**
     * 文本输入内容
     *
     * @return
     */
    public String getTiQuContext() {
        if (mContextEdit != null)
            return mContextEdit.getText().toString().trim();
        return "";
    }

    /**
     * 设置title的值
     */
    public void setTiQuTitle(String text) {
        if (mTitleText != null)
            mTitleText.setText(text);
    }

    /**
     * 设置输入内容
     *
     * @param text
     */
    public void setTiQuContext(String text) {
        if (mContextEdit != null)
            mContextEdit.setText(text);
    }

    /**
     * 点击布局的事件监听=======================
     **/
    private LlOnClickListener mListener;

    /**
     * 设置线性布局的点击,如果在输入文字的布局可以弹出点击布局控件
     *
     * @param mListener
     */
    public void setmListener(LlOnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Fired by clicks on the row, the icon or the content text.
     */
    public interface LlOnClickListener {
        void llOnClickLis();
    }

}
