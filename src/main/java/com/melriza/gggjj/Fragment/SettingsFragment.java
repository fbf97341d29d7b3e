/*
 * Shows a settings screen in one of two layouts, chosen from BaseApp's user state. When logged out
 * it shows the login entry; when logged in it shows the user name, the masked certificate number,
 * logout, message centre, channel settings and change password. findView fills the view fields and
 * wires clicks, and initParams relies on those fields being set, then registers a receiver for the
 * "com.wh.gjj.gggjj.LOGINOK" action and applies the layout. onStart, onResume, onHiddenChanged and
 * the receiver reapply it later. Logout blanks the user fields in BaseApp and broadcasts that same
 * action with login=false, so this fragment's own receiver switches the layout.
 */
package com.melriza.gggjj.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.Activity.ModifyPsdActivity;
import com.melriza.gggjj.Activity.MsgCenterActivity;
import com.melriza.gggjj.Activity.online.ZxlyActivity;
import com.melriza.gggjj.Activity.setting.MsgChannelSetActivity;
import com.melriza.gggjj.Activity.setting.VersionInfoActivity;
import com.melriza.gggjj.Activity.zxkf.ZxkfActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Base.BaseFragment;
import com.melriza.gggjj.Common.Util.DataCleanManager;
import com.melriza.gggjj.Common.Util.DataMasking;
import com.melriza.gggjj.Common.Util.MyDialog;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

/**
 * Clicks on the rows routed to onClick open other screens. The login text, the logout button and
 * the cache row each have their own listener.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * tv_hc shows the cache size, tv_dl is the login entry and tv_bbxx shows the app version.
     */
    private TextView tv_user, tv_hc, tv_dl, tv_bbxx;
    private TextView tv_dl_type;
    private LinearLayout xxzx, zxzx, tsjy, xxqdsz, bbxx, xgdlmm, qlhc, layout_dlh, ll_dl, dl_layout;
    private Button logout;
    //登陆广播接收器
    private LoginReceiver loginreceiver;
    /**
     * Holds the most recent logout dialog so its yes and no listeners can dismiss it; each
     * showDoLgoutDialog call replaces it.
     */
    protected MyDialog dialog2;
    /**
     * Set when the cache row is tapped; clickListener checks it to know whether the prompt is
     * still open.
     */
    private ProgressHUD mprogressHUD;

    /**
     * 清理缓存，进度adapter，点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cache is cleared only while the HUD is open, so a tap after it has been
            // dismissed does nothing.
            if (mprogressHUD != null && mprogressHUD.isShowing()) {
                mprogressHUD.dismiss();
                //清理缓存
                tv_hc.setText("0KB");
                DataCleanManager.cleanInternalCache(getActivity());
            }
        }
    };

    @Override
    protected void initParams() {
        //注册广播接收器
        loginreceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wh.gjj.gggjj.LOGINOK");
        // The receiver is registered on the host activity, and each registration is matched by the
        // unregister in onDestroyView.
        getActivity().registerReceiver(loginreceiver, intentFilter);

        //退出登录
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDoLgoutDialog("是否退出登录?");
            }
        });
        tv_dl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开登录页面
                Intent intent = new Intent();
                // Implicit intent by action string; startActivity throws ActivityNotFoundException
                // if no activity declares this action.
                intent.setAction("com.gggjj.app.LOGIN");
                startActivity(intent);
            }
        });
        // When noUserId() is true, the login entry (tv_dl, ll_dl) is shown and logout, message
        // centre and channel settings are hidden. The same two branches are repeated in onStart,
        // onResume and onHiddenChanged and must be kept in step.
        if (BaseApp.getInstance().noUserId()) {
            xgdlmm.setVisibility(View.GONE);
            layout_dlh.setVisibility(View.GONE);
            dl_layout.setVisibility(View.GONE);
            tv_dl.setVisibility(View.VISIBLE);
            ll_dl.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
            xxzx.setVisibility(View.GONE);
            xxqdsz.setVisibility(View.GONE);
        } else {
            xxqdsz.setVisibility(View.VISIBLE);
            layout_dlh.setVisibility(View.GONE);
            dl_layout.setVisibility(View.VISIBLE);
            xgdlmm.setVisibility(View.VISIBLE);
            tv_user.setText(BaseApp.getInstance().getUserName());
            // The certificate number is shown only after DataMasking.toDesensity; every display of
            // it in this class goes through that call.
            tv_dl_type.setText("证件号码:" + DataMasking.toDesensity(BaseApp.getInstance().getCertinum(), 8, 2));                             //证件类型
            tv_dl.setVisibility(View.GONE);
            xxzx.setVisibility(View.VISIBLE);
            ll_dl.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        }
        // For example, a current version of 1.2 is shown as V1.2.
        tv_bbxx.setText("V" + BaseApp.getInstance().getCurrenVersion());
    }

    @Override
    public void onResume() {
        Log.e("TAG", "-----onResume-----------");
        // The layout is reapplied on resume because the user may have logged in or out on another
        // screen that was on top of this one.
        if (BaseApp.getInstance().noUserId()) {
            xgdlmm.setVisibility(View.GONE);
            layout_dlh.setVisibility(View.GONE);
            dl_layout.setVisibility(View.GONE);
            tv_dl.setVisibility(View.VISIBLE);
            ll_dl.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
            xxzx.setVisibility(View.GONE);
            xxqdsz.setVisibility(View.GONE);
        } else {
            xxqdsz.setVisibility(View.VISIBLE);
            layout_dlh.setVisibility(View.GONE);
            dl_layout.setVisibility(View.VISIBLE);
            xgdlmm.setVisibility(View.VISIBLE);
            xxzx.setVisibility(View.VISIBLE);
            tv_user.setText(BaseApp.getInstance().getUserName());
            tv_dl_type.setText("证件号码:" + DataMasking.toDesensity(BaseApp.getInstance().getCertinum(), 8, 2));                             //证件类型
            tv_dl.setVisibility(View.GONE);
            ll_dl.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh, as when fragments are switched by show and
        // hide; hiding leaves the views as they are.
        if (!hidden) {
            if (BaseApp.getInstance().noUserId()) {
                xgdlmm.setVisibility(View.GONE);
                layout_dlh.setVisibility(View.GONE);
                dl_layout.setVisibility(View.GONE);
                tv_dl.setVisibility(View.VISIBLE);
                ll_dl.setVisibility(View.VISIBLE);
                logout.setVisibility(View.GONE);
                xxzx.setVisibility(View.GONE);
                xxqdsz.setVisibility(View.GONE);
            } else {
                xxqdsz.setVisibility(View.VISIBLE);
                layout_dlh.setVisibility(View.GONE);
                dl_layout.setVisibility(View.VISIBLE);
                xgdlmm.setVisibility(View.VISIBLE);
                xxzx.setVisibility(View.VISIBLE);
                tv_user.setText(BaseApp.getInstance().getUserName());
                tv_dl_type.setText("证件号码:" + DataMasking.toDesensity(BaseApp.getInstance().getCertinum(), 8, 2));                             //证件类型
                tv_dl.setVisibility(View.GONE);
                ll_dl.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onStart() {
        Log.e("TAG", "-----onStart-----------");
        // Same check as onResume, run before super.onStart so the layout is right before the
        // fragment is shown.
        if (BaseApp.getInstance().noUserId()) {
            xgdlmm.setVisibility(View.GONE);
            layout_dlh.setVisibility(View.GONE);
            dl_layout.setVisibility(View.GONE);
            tv_dl.setVisibility(View.VISIBLE);
            ll_dl.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
            xxzx.setVisibility(View.GONE);
            xxqdsz.setVisibility(View.GONE);
        } else {
            xxqdsz.setVisibility(View.VISIBLE);
            layout_dlh.setVisibility(View.GONE);
            dl_layout.setVisibility(View.VISIBLE);
            xgdlmm.setVisibility(View.VISIBLE);
            xxzx.setVisibility(View.VISIBLE);
            tv_user.setText(BaseApp.getInstance().getUserName());
            tv_dl_type.setText("证件号码:" + DataMasking.toDesensity(BaseApp.getInstance().getCertinum(), 8, 2));                             //证件类型
            tv_dl.setVisibility(View.GONE);
            ll_dl.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // initParams registers the receiver again for each new view.
        getActivity().unregisterReceiver(loginreceiver);
        super.onDestroyView();
    }

    //弹出退出dialog
    protected void showDoLgoutDialog(String message) {
        // A new dialog is built on each call, and the new one replaces the old one in dialog2.
        dialog2 = new MyDialog(getActivity());
        dialog2.setTitle("提示");
        dialog2.setMessage(message);
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                dialog2.dismiss();
                ToastUtils.showShort(getActivity(), "退出成功");
                // The user fields are blanked with empty strings, not null, before the broadcast
                // is sent, so any receiver reading BaseApp sees the cleared values.
                BaseApp.getInstance().setUserId("");
                BaseApp.getInstance().setZxzxIsLogined(true);
                BaseApp.getInstance().setCertinum("");//用户的证件号码
                BaseApp.getInstance().setUserName("");//用户名
                BaseApp.getInstance().setPhone("");// 手机号码
                BaseApp.getInstance().setCoreUserid("");//用户的核心系统id
                BaseApp.getInstance().setUserIdType("");//用户类型
                // The views are not changed here; the layout switches when LoginReceiver in this
                // fragment gets this broadcast, as does any other receiver registered for the
                // action.
                Intent intent = new Intent("com.wh.gjj.gggjj.LOGINOK");
                // Receivers read this with a default of false, so a missing extra would also count
                // as logged out.
                intent.putExtra("login", false);
                getActivity().sendBroadcast(intent);
            }
        });

        dialog2.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }


    @Override
    protected int getLayout() {
        return R.layout.listview_common_set;
    }

    @Override
    protected void findView(View view) {
        tv_user = (TextView) view.findViewById(R.id.tv_user);
        tv_dl_type = (TextView) view.findViewById(R.id.tv_dl_type);
        tv_hc = (TextView) view.findViewById(R.id.tv_hc);
        tv_dl = (TextView) view.findViewById(R.id.tv_dl);
        tv_bbxx = (TextView) view.findViewById(R.id.tv_bbxx);

        xxzx = (LinearLayout) view.findViewById(R.id.xxzx);
        zxzx = (LinearLayout) view.findViewById(R.id.zxzx);
        tsjy = (LinearLayout) view.findViewById(R.id.tsjy);
        xxqdsz = (LinearLayout) view.findViewById(R.id.xxqdsz);
        bbxx = (LinearLayout) view.findViewById(R.id.bbxx);
        xgdlmm = (LinearLayout) view.findViewById(R.id.xgdlmm);
        qlhc = (LinearLayout) view.findViewById(R.id.qlhc);

        layout_dlh = (LinearLayout) view.findViewById(R.id.layout_dlh);
        dl_layout = (LinearLayout) view.findViewById(R.id.dl_layout);
        ll_dl = (LinearLayout) view.findViewById(R.id.ll_dl);

        logout = (Button) view.findViewById(R.id.logout);

        // logout is wired here but overwritten in initParams; qlhc gets its own listener below and
        // tv_dl gets one in initParams.
        xxzx.setOnClickListener(this);
        zxzx.setOnClickListener(this);
        bbxx.setOnClickListener(this);
        tsjy.setOnClickListener(this);
        xxqdsz.setOnClickListener(this);
        logout.setOnClickListener(this);
        xgdlmm.setOnClickListener(this);


        //清理缓存
        qlhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned HUD is kept in mprogressHUD, and clickListener, passed as its
                // button listener, does the actual clearing.
                mprogressHUD = ProgressHUD.show(getActivity(), R.string.qlhc_success, 0, "我知道了", "", clickListener);
            }
        });

        // The size is read once, when the view is built; if reading it throws, tv_hc keeps the
        // text from the layout.
        try {
            String size = DataCleanManager.getTotalCacheSize(getActivity());
            tv_hc.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Ids with no case, such as logout, do nothing here.
        switch (v.getId()) {
            case R.id.xxzx:
                //消息中心
                intent.setClass(getActivity(), MsgCenterActivity.class);
                startActivity(intent);
                break;

            case R.id.xxqdsz:
                //消息渠道设置
                startActivity(new Intent(getActivity(), MsgChannelSetActivity.class));
                break;

            case R.id.zxzx:
                //在线客服
                startActivity(new Intent(getActivity(), ZxkfActivity.class));
                break;

            case R.id.tsjy:
                //意见反馈
                startActivity(new Intent(getActivity(), ZxlyActivity.class));
                break;

            case R.id.bbxx:
                //版本信息
                startActivity(new Intent(getActivity(), VersionInfoActivity.class));
                break;

            case R.id.xgdlmm:
                //修改密码
                startActivity(new Intent(getActivity(), ModifyPsdActivity.class));
                break;
        }

    }


    /**
     * An inner class so it can change this fragment's views; it is only registered between
     * initParams and onDestroyView, while those views exist.
     */
    class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.wh.gjj.gggjj.LOGINOK")) {
                // A broadcast without the extra counts as logged out.
                boolean isLogin = intent.getBooleanExtra("login", false);
                // The logged-in branch reads the name and certificate number from BaseApp, so the
                // sender must store them before broadcasting.
                if (isLogin) {
                    xxqdsz.setVisibility(View.VISIBLE);
                    layout_dlh.setVisibility(View.GONE);
                    dl_layout.setVisibility(View.VISIBLE);
                    xgdlmm.setVisibility(View.VISIBLE);
                    tv_user.setText(BaseApp.getInstance().getUserName());
                    tv_dl_type.setText("证件号码:" + DataMasking.toDesensity(BaseApp.getInstance().getCertinum(), 8, 2));                             //证件类型
                    tv_dl.setVisibility(View.GONE);
                    xxzx.setVisibility(View.VISIBLE);
                    ll_dl.setVisibility(View.GONE);
                    logout.setVisibility(View.VISIBLE);
                } else {
                    xgdlmm.setVisibility(View.GONE);
                    layout_dlh.setVisibility(View.GONE);
                    dl_layout.setVisibility(View.GONE);
                    xxzx.setVisibility(View.GONE);
                    tv_dl.setVisibility(View.VISIBLE);
                    ll_dl.setVisibility(View.VISIBLE);
                    logout.setVisibility(View.GONE);
                    xxqdsz.setVisibility(View.GONE);
                }
            }
        }
    }
}
