package com.melriza.gggjj.Common.Base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melriza.gggjj.Activity.MainActivity;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.regex.Pattern;

/**
 * 所有功能界面的基类: 外框是 activity_base (标题栏 + 内容), 子类的 getLayout() 放进内容区,
 * 然后依次调用 findView() 和 initParams().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected NetApi netapi = new NetApi();
    public ProgressHUD mprogressHUD;

    private View titleBar;
    private TextView titleText;
    private TextView backView;
    private TextView forwardView;

    //身份证校验码的加权因子和对应的校验码
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11, so exactly 11 entries are needed. ID_WEIGHTS needs 17, one for each
     * leading digit.
     */
    private static final char[] ID_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * matches() tests the whole string, so no anchors are needed. Years are limited to 1800-2099,
     * months to 01-12 and days to 01-31, with no per-month day limit.
     */
    private static final Pattern ID_18 = Pattern.compile("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]");
    /**
     * 15 digits in total: eight leading digits, then month, day and three more, with no check
     * character.
     */
    private static final Pattern ID_15 = Pattern.compile("[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // 子类布局为 0 时只有标题栏和空的内容区
        if (getLayout() != 0) {
            ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
            // attachToRoot is true, so the subclass layout becomes a child of base_content.
            getLayoutInflater().inflate(getLayout(), content, true);
        }
        // Order matters here. The title bar is bound before findView() and initParams(), so
        // subclasses may call setTitle() or showBackwardView() from them.
        initTitleBar();
        findView();
        initParams();
    }

    /**
     * 绑定标题栏: 返回键走 onBackPressed(), 右边的首页键回到主界面
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.base_title_bar);
        titleText = (TextView) findViewById(R.id.base_title);
        backView = (TextView) findViewById(R.id.base_back);
        forwardView = (TextView) findViewById(R.id.base_forward);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP returns to the existing MainActivity and
                // finishes the screens above it, instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    protected abstract int getLayout();

    protected abstract void findView();

    protected abstract void initParams();

    /**
     * 标题栏左边的返回键
     */
    public void showBackwardView(boolean show) {
        backView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the button never hides the title bar. Only showing it forces the bar visible.
        if (show) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏右边的首页键
     */
    public void showForwardView(boolean show) {
        forwardView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setTitle(String) 和 setTitle(int) 都走到这里, 标题显示在自己的标题栏上
     */
    @Override
    public void setTitle(CharSequence title) {
        // super still runs, so the window title stays in step with the title bar.
        super.setTitle(title);
        // onCreate 之前框架也可能调用, 那时标题栏还没绑定
        if (titleText != null) {
            titleText.setText(title);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提示对话框, 点确定关闭
     */
    public void showMsgDialog(Activity activity, String msg) {
        final MyDialog1 dialog = new MyDialog1(activity);
        dialog.setTitle(getString(R.string.common_tip));
        dialog.setMessage(msg);
        dialog.setYesOnclickListener(getString(R.string.common_ok), new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 登录超时: 点确定清空登录信息, 打开登录界面并关闭当前界面
     */
    public void showTimeoutDialog(final Activity activity, String msg) {
        final MyDialog1 dialog = new MyDialog1(activity);
        dialog.setTitle(getString(R.string.common_tip));
        dialog.setMessage(msg);
        // Back and outside touches are both blocked, so the OK button, which logs out, is the only
        // way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setYesOnclickListener(getString(R.string.common_ok), new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // 和设置页的退出登录一样清空用户信息
                BaseApp.getInstance().setUserId("");
                BaseApp.getInstance().setZxzxIsLogined(true);
                BaseApp.getInstance().setCertinum("");
                BaseApp.getInstance().setUserName("");
                BaseApp.getInstance().setPhone("");
                BaseApp.getInstance().setCoreUserid("");
                BaseApp.getInstance().setUserIdType("");
                // The log-in screen is opened by action string, so the target is whichever
                // activity declares com.gggjj.app.LOGIN.
                activity.startActivity(new Intent("com.gggjj.app.LOGIN"));
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * 身份证号校验: 18 位校验出生日期格式和最后一位校验码, 15 位老号码只校验格式
     */
    public boolean isIDNumber(String idNumber) {
        if (idNumber == null) {
            return false;
        }
        if (ID_15.matcher(idNumber).matches()) {
            return true;
        }
        if (!ID_18.matcher(idNumber).matches()) {
            return false;
        }
        // The weighted sum of the first 17 digits, taken mod 11, picks the check character. For
        // example, a sum of 189 gives 189 % 11 = 2, so the last character must be 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex already forced the first 17 characters to be digits, so charAt(i) - '0' is
            // always 0-9.
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // toUpperCase lets a lowercase 'x' match 'X'.
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECKS[sum % 11];
    }

    /**
     * 关闭 mprogressHUD, 可重复调用
     */
    public void dialogdismiss() {
        if (mprogressHUD != null && mprogressHUD.isShowing()) {
            mprogressHUD.dismiss();
        }
    }
}
