/*
 * Sets a TextView's text from a string resource, optionally with a 14sp icon in front. Both
 * addNotice overloads follow the same rules. A zero string id leaves the text unchanged, a zero
 * image id gives plain text, and any other image id adds the icon in place of a placeholder
 * character. The constructor only stores its arguments; neither static method reads those fields.
 */
package com.melriza.gggjj.Common.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.melriza.gggjj.R;

public class AddNoticeUtils {
    public Context context;
    public int stringid,imgid;

    public AddNoticeUtils(Context context, int stringid, int imgid) {
        this.context = context;
        this.stringid = stringid;
        this.imgid = imgid;
    }

    public static View addNotice(Context context, int stringid, int imgid ){
        // The view is inflated without a parent, so the caller must add it to a layout.
        View noticeView = View.inflate(context, R.layout.footer_notice, null);
        TextView tv_notice = noticeView.findViewById(R.id.notice_content);
        if (stringid != 0 && imgid == 0) {
            tv_notice.setText(stringid);
        } else if (stringid != 0) {
            // Any nonzero imgid selects this same icon_wxts drawable; the id's own value is never
            // used.
            Drawable drawable = context.getResources().getDrawable(
                    R.mipmap.icon_wxts);
            // The span draws the drawable at these bounds, so it is sized 14sp square, converted
            // to pixels.
            drawable.setBounds(0, 0, DensityUtils.sp2px(context, 14), DensityUtils.sp2px(context, 14));
            MyImageSpan myImageSpan = new MyImageSpan(drawable);
            String str = "0  " + context.getResources().getString(stringid);//  2.初始化字符串，占位符号 主要给占位符添加图片；
            // Only index 0, the placeholder "0", is covered by the span, so the icon replaces it
            // and the two spaces leave a gap. For example, "Note" becomes "0  Note" and is shown
            // as the icon, two spaces, then Note.
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(myImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //  3.将图片添加进去；
            tv_notice.setText(spannableString);
        }
        return noticeView;
    }

    /**
     * Follows the same rules for a TextView the caller already has. When stringid is 0, the view
     * keeps its existing text.
     */
    public static void addNotice(Context context, TextView tv_notice, int stringid, int imgid ){
        if (stringid != 0 && imgid == 0) {
            tv_notice.setText(stringid);
        } else if (stringid != 0) {
            Drawable drawable = context.getResources().getDrawable(
                    R.mipmap.icon_wxts);
            drawable.setBounds(0, 0, DensityUtils.sp2px(context, 14), DensityUtils.sp2px(context, 14));
            MyImageSpan myImageSpan = new MyImageSpan(drawable);
            String str = "0  " + context.getResources().getString(stringid);//  2.初始化字符串，占位符号 主要给占位符添加图片；
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(myImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //  3.将图片添加进去；
            tv_notice.setText(spannableString);
        }
    }
}
