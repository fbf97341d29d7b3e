package com.melriza.gggjj.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.gggjj.R;

/**
 * 加载框: 转圈加一行文字. 也可作带按钮的提示框 (见 6 个参数的 show).
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context, R.style.ProgressHUD);
    }

    /**
     * 显示加载框
     *
     * @param message        文字, 为空时只转圈
     * @param indeterminate  保留参数, 转圈总是不定进度
     * @param cancelable     能否按返回键取消
     * @param cancelListener 取消时的监听, 可为 null
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, OnCancelListener cancelListener) {
        ProgressHUD dialog = build(context, message);
        dialog.setCancelable(cancelable);
        // Touching outside never closes the dialog; only the back key can, and only when
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示加载框, timeout 毫秒后自己关闭
     */
    public static ProgressHUD show(Context context, CharSequence message, long timeout,
                                   OnCancelListener cancelListener) {
        // This dialog cannot be cancelled with back, so only the timer or the caller closes it.
        // dismiss() does not call cancelListener.
        final ProgressHUD dialog = show(context, message, true, false, cancelListener);
        // The delayed close always runs on the main thread, whichever thread called show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // 界面已经关闭时窗口已不在, 不用再关
                Activity owner = dialog.getOwnerActivity();
                // owner is null when the context was not an Activity; then isShowing alone
                // decides.
                if (dialog.isShowing() && (owner == null || !owner.isFinishing())) {
                    dialog.dismiss();
                }
            }
        }, timeout);
        return dialog;
    }

    /**
     * 提示框: 图标(0 为不显示) + 文字 + 按钮. 确定键的点击交给 listener;
     * 取消键文字为空时不显示, 点它只关闭提示框.
     */
    public static ProgressHUD show(Context context, int messageRes, int iconRes, String yesText,
                                   String noText, View.OnClickListener listener) {
        // messageRes must be a valid string resource, or getString throws.
        final ProgressHUD dialog = build(context, context.getString(messageRes));
        dialog.findViewById(R.id.hud_progress).setVisibility(View.GONE);
        if (iconRes != 0) {
            ImageView icon = (ImageView) dialog.findViewById(R.id.hud_icon);
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.hud_buttons).setVisibility(View.VISIBLE);
        Button yes = (Button) dialog.findViewById(R.id.hud_yes);
        yes.setText(yesText);
        // The yes button does not close the dialog by itself; listener must call dismiss if it
        // should.
        yes.setOnClickListener(listener);
        Button no = (Button) dialog.findViewById(R.id.hud_no);
        if (TextUtils.isEmpty(noText)) {
            no.setVisibility(View.GONE);
        } else {
            no.setText(noText);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Back closes this prompt. No cancel listener is set, so nothing is notified.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static ProgressHUD build(Context context, CharSequence message) {
        ProgressHUD dialog = new ProgressHUD(context);
        // The owner is recorded so the timeout close can skip a finishing activity.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        // The content view must be set before any findViewById on the dialog, which returns null
        // until then.
        dialog.setContentView(R.layout.progress_hud);
        TextView text = (TextView) dialog.findViewById(R.id.hud_message);
        if (TextUtils.isEmpty(message)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(message);
        }
        // This is set before show(), so it takes effect when the window is added.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }
}
