package com.melriza.gggjj.Common.Base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.R;

/**
 * Fragment 基类: onCreateView 加载 getLayout() 并调用 findView(view),
 * 视图放进界面后 (onActivityCreated) 再调用 initParams().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The view is inflated without attaching it, because the fragment manager adds it to the
     * container. A layout id of 0 gets an empty FrameLayout, so findView always receives a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (getLayout() != 0) {
            view = inflater.inflate(getLayout(), container, false);
        } else {
            //没有布局时给一个空视图
            view = new FrameLayout(inflater.getContext());
        }
        // findView runs before the view is returned, so subclasses bind their widgets here.
        // initParams comes later.
        findView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 此时视图已加到 activity 上, initParams 里可以用 getActivity().findViewById
        initParams();
    }

    protected abstract int getLayout();

    protected abstract void findView(View view);

    protected abstract void initParams();

    /**
     * 提示对话框, 点确定关闭
     */
    public void showMsgDialog(Context context, String msg) {
        // The yes listener holds the dialog so that the button can dismiss it.
        final MyDialog1 dialog = new MyDialog1(context);
        dialog.setTitle(context.getString(R.string.common_tip));
        dialog.setMessage(msg);
        dialog.setYesOnclickListener(context.getString(R.string.common_ok), new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
