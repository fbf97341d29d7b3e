/*
 * Builds a modal dialog from the view_tips layout with two clickable text views, each of which
 * forwards its click to a caller-supplied callback. The dialog is built once in the constructor
 * and then shown, queried and dismissed through the wrapper methods. Back presses and outside
 * touches do not close it, so it stays up until dismissLoadingDialog is called.
 */
package com.melriza.gggjj.Common.Util.dynamicutils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melriza.gggjj.R;

public class TipsDialog {

    private Context mContext;
    private Dialog mDialog;
    private View view;
    private TextView out, set;
    private OutSetInfance outSetInfance;

    public TipsDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(mContext, R.style.LoadingDialogStyle);
        view = LayoutInflater.from(mContext).inflate(R.layout.view_tips, null);
        out = view.findViewById(R.id.out);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set after construction or never, so a click with none set
                // does nothing.
                if (outSetInfance != null) {
                    outSetInfance.outListener();
                }
            }
        });
        set = view.findViewById(R.id.set);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outSetInfance != null) {
                    outSetInfance.setListener();
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    public OutSetInfance getOutSetInfance() {
        return outSetInfance;
    }

    public void setOutSetInfance(OutSetInfance outSetInfance) {
        this.outSetInfance = outSetInfance;
    }

    public void showLoadingDialog() {
        if (mDialog == null) {
            return;
        }
        mDialog.show();
    }

    public boolean isShowLoadingDialog() {
        if (mDialog == null) {
            return false;
        }

        return mDialog.isShowing();
    }

    public void dismissLoadingDialog() {
        if (mDialog == null) {
            return;
        }
        // Returns early when the dialog is hidden, so repeated dismiss calls have no effect.
        if (!mDialog.isShowing()) {
            return;
        }
        mDialog.dismiss();
    }

    /**
     * Receives clicks on the out and set views, each mapped to its own method.
     */
    public interface OutSetInfance {
        void outListener();

        void setListener();
    }
}
