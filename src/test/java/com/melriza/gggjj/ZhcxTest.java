package com.melriza.gggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melriza.gggjj.Activity.LoginActivity;
import com.melriza.gggjj.Activity.MainActivity;
import com.melriza.gggjj.Activity.RegisterActivity;
import com.melriza.gggjj.Activity.YsXieyiActivity;
import com.melriza.gggjj.Activity.dk.DkjdActivity;
import com.melriza.gggjj.Activity.dk.DkzhActivity;
import com.melriza.gggjj.Activity.dk.LoanInfoActivity;
import com.melriza.gggjj.Activity.dk.LoanInfoHkmxActivity;
import com.melriza.gggjj.Activity.gjj.GjjInfoActivity;
import com.melriza.gggjj.Activity.gjj.GjjMxActivity;
import com.melriza.gggjj.Activity.gjj.TqMxActivity;
import com.melriza.gggjj.Activity.setting.FindPsdActivity;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Common.Base.BaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;

/** 账户查询: log-in, register, password recovery, the account and loan look-ups. */
@RunWith(RobolectricTestRunner.class)
public class ZhcxTest {
    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Start.gateway();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the screen to close or a dialog message to show. */
    static void submit(final Activity a, int id) throws Exception {
        // Resetting first keeps Start.message() null until this click's own dialog appears. The
        // wait then cannot end on an earlier message.
        ShadowDialog.reset();
        a.findViewById(id).performClick();
        // Either outcome ends the wait: screens that succeed close, and the others answer with a
        // dialog message.
        Start.await(() -> a.isFinishing() || Start.message() != null);
    }

    static LoginActivity login(Activity login, String user, String password) throws Exception {
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        submit(login, R.id.btn_dl);
        return (LoginActivity) login;
    }

    static void login(String user, String password) throws Exception {
        // Finishing the screen is the only success signal; if an error dialog shows instead, this
        // assert fails.
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password).isFinishing());
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        // Extras are key, value pairs. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start and resume, so the screen's first load has begun before the
        // test touches it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logInFromTheAccountTabWrongThenRightPassword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_zhcx).performClick();
        // Idles so the tab's list is filled before its rows are read.
        idle();
        ListView rows = (ListView) main.findViewById(R.id.listview_common);
        assertTrue(Start.rows(rows).contains("公积金账户查询"));
        rows.performItemClick(null, 0, 0);
        Activity login = Start.launch(shadowOf(main).getNextStartedActivity());
        assertTrue(login instanceof LoginActivity);

        // Wrong password first: the message must mention the password and no user id may be
        // stored. The same screen then logs in.
        login(login, "450802198503120036", "111111");
        assertTrue(Start.message().contains("密码"));
        assertTrue(BaseApp.getInstance().noUserId());
        login(login, "450802198503120036", "246810");
        assertTrue(login.isFinishing());
        assertEquals("李明", BaseApp.getInstance().getUserName());

        // The same row, tapped after logging in, must now open the account screen instead of the
        // log-in screen.
        rows.performItemClick(null, 0, 0);
        assertEquals(GjjInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faceLogInAndThePrivacyAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.denglu_spinner)).setSelection(1);
        // Selection 1 switches the log-in mode; idling lets the listener relabel the user field
        // before it is read.
        idle();
        assertEquals("身份证号", ((TextView) login.findViewById(R.id.tv_username)).getText().toString());
        login(login, "45080219920417002X", "王芳");
        assertTrue(login.isFinishing());
        assertEquals("45080219920417002X", BaseApp.getInstance().getCertinum());

        TextView xieyi = (TextView) login.findViewById(R.id.text_xieyi);
        ((Spanned) xieyi.getText()).getSpans(4, 12, ClickableSpan.class)[0].onClick(xieyi);
        // Chars 4-12 of the agreement text hold the clickable span. Its first click must start
        // YsXieyiActivity.
        assertEquals(YsXieyiActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerErrorInAnyLogInStepIsShown() throws Exception {
        // Every log-in step's endpoint fails. Whichever step a path reaches, the same message must
        // show.
        for (String code : new String[]{"A0202", "A0000", "A0004"}) {
            gateway.page("/miapp/app00077501." + code + "/gateway", call -> { throw new IllegalStateException("test"); });
        }
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "450802198503120036", "246810");
        assertEquals("网络请求失败!!!", Start.message());
        ActivityController<LoginActivity> face = Robolectric.buildActivity(LoginActivity.class).setup();
        ((Spinner) face.get().findViewById(R.id.denglu_spinner)).setSelection(1);
        idle();
        login(face.get(), "45080219920417002X", "王芳");
        assertEquals("网络请求失败!!!", Start.message());
        ShadowDialog.reset();
        // Delivers a VIEW intent with queryResult=true to the open screen. The request it triggers
        // also fails and must show the same message.
        face.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://goods:3333/demo?queryResult=true")));
        Start.await(() -> Start.message() != null);
        assertEquals("网络请求失败!!!", Start.message());
    }

    @Test
    public void registerAndRecoverAPasswordWithTheSmsCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_zjhm, "450803197811050019");
        type(register, R.id.et_name, "陈强");
        type(register, R.id.et_xmm, "1357");
        type(register, R.id.et_cfmm, "1357");
        type(register, R.id.et_ywmm, "13700000003");
        register.findViewById(R.id.btn_fsyzm).performClick();
        // A 4-digit password is refused with a toast that states the 6-digit rule.
        assertEquals("密码由6位数字组成", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_xmm, "135790");
        type(register, R.id.et_cfmm, "135790");
        submit(register, R.id.btn_fsyzm);
        assertEquals("获取成功.请注意查收！", Start.message());
        // Reads the code the gateway issued for that number, so no real SMS is needed.
        type(register, R.id.et_yzm, gateway.smsCode("13700000003"));
        submit(register, R.id.findpsd_next);
        assertEquals("注册成功!", Start.message());
        // Logging in with the new account proves registration stored the 6-digit password.
        login("450803197811050019", "135790");

        FindPsdActivity find = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
        type(find, R.id.et_name, "王芳");
        type(find, R.id.et_zjhm, "45080219920417002X");
        type(find, R.id.et_ywmm, "13900000002");
        submit(find, R.id.btn_fsyzm);
        type(find, R.id.et_yzm, gateway.smsCode("13900000002"));
        type(find, R.id.et_xmm, "112233");
        type(find, R.id.et_cfmm, "112233");
        submit(find, R.id.findpsd_next);
        assertEquals("密码找回成功!", Start.message());
        // Logging in with the recovered password proves it replaced the old one.
        login("45080219920417002X", "112233");
    }

    @Test
    public void accountBalanceMatchesItsLatestDetailAndWithdrawalsShow() throws Exception {
        login("450802198503120036", "246810");
        // Cleared here, so the check at the end covers only logs written from this point on.
        ShadowLog.clear();
        final GjjInfoActivity info = open(GjjInfoActivity.class);
        final ListView rows = (ListView) info.findViewById(R.id.lv_1);
        Start.await(() -> rows.getAdapter() != null);
        String balance = null;
        // Keeps the last row named zhye. If there is none, balance stays null and the check below
        // looks for "余额 null".
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            CommonBean row = (CommonBean) rows.getAdapter().getItem(i);
            if ("zhye".equals(row.getName())) {
                balance = row.getInfo();
            }
        }
        info.findViewById(R.id.btn_mxcx).performClick();
        final Activity details = Start.launch(shadowOf(info).getNextStartedActivity());
        assertTrue(details instanceof GjjMxActivity);
        details.findViewById(R.id.gjjmx_bt_cx).performClick();
        final ListView list = (ListView) details.findViewById(R.id.gjjmx_lv);
        Start.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        String newest = Start.rows(list).split("\n")[1];
        assertTrue(newest, newest.contains("余额 " + balance));

        TqMxActivity tq = open(TqMxActivity.class, "flag", "1");
        tq.findViewById(R.id.gjjmx_bt_cx).performClick();
        final ListView tqList = (ListView) tq.findViewById(R.id.gjjmx_lv);
        Start.await(() -> tqList.getAdapter() != null && tqList.getAdapter().getCount() > 2);
        assertTrue(Start.rows(tqList).contains("6500.00"));
        // No log line may carry the ID number used to log in.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("450802198503120036")));
    }

    @Test
    public void aStartDateAfterTheEndIsRefused() throws Exception {
        login("450802198503120036", "246810");
        GjjMxActivity details = open(GjjMxActivity.class);
        details.findViewById(R.id.gjjmx_kssj).performClick();
        android.view.View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DatePicker date = Start.find(picker, DatePicker.class);
        // Month 0 is January. Two years past the picker's year puts the start after the end, which
        // must be refused with a toast.
        date.updateDate(date.getYear() + 2, 0, 1);
        Start.text(picker, "确定").performClick();
        assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loansTheirDetailRepaymentsAndProgress() throws Exception {
        login("450802198503120036", "246810");
        DkzhActivity loans = open(DkzhActivity.class, "flag", "2");
        final ListView rows = (ListView) loans.findViewById(R.id.lv_zhyecx);
        Start.await(() -> rows.getAdapter() != null);
        assertTrue(Start.rows(rows).contains("DK2021061800123"));
        rows.performItemClick(null, 0, 0);
        Activity detail = Start.launch(shadowOf(loans).getNextStartedActivity());
        assertTrue(detail instanceof LoanInfoActivity);
        final ListView info = (ListView) detail.findViewById(R.id.lv_1);
        Start.await(() -> info.getAdapter() != null);
        assertTrue(Start.rows(info).contains("360000.00"));

        detail.findViewById(R.id.btn_mxcx).performClick();
        Activity repaid = Start.launch(shadowOf(detail).getNextStartedActivity());
        assertTrue(repaid instanceof LoanInfoHkmxActivity);
        repaid.findViewById(R.id.gjjmx_bt_cx).performClick();
        final ListView periods = (ListView) repaid.findViewById(R.id.gjjmx_lv);
        Start.await(() -> periods.getAdapter() != null && periods.getAdapter().getCount() > 2);
        // 12 repayment periods plus 2 further entries; the count > 2 waits elsewhere look past the
        // same 2.
        assertEquals(12 + 2, periods.getAdapter().getCount());

        // The same screen with flag "3" lists loan progress; with "2" it listed the loans.
        DkzhActivity progress = open(DkzhActivity.class, "flag", "3");
        final ListView steps = (ListView) progress.findViewById(R.id.lv_zhyecx);
        Start.await(() -> steps.getAdapter() != null);
        steps.performItemClick(null, 0, 0);
        Activity jd = Start.launch(shadowOf(progress).getNextStartedActivity());
        assertTrue(jd instanceof DkjdActivity);
        final TextView now = (TextView) jd.findViewById(R.id.dkjd_bz);
        Start.await(() -> now.getText().length() > 0);
        assertTrue(Start.rows((ListView) jd.findViewById(R.id.lv_dkjdcx)).contains("放款"));
    }

    /** Opens the screen and returns the message of the dialog it then shows. */
    static String shownBy(Class<? extends Activity> screen, String... extras) throws Exception {
        ShadowDialog.reset();
        open(screen, extras);
        Start.await(() -> Start.message() != null);
        return Start.message();
    }

    @Test
    public void aFailedOrIncompleteLoanListIsShown() throws Exception {
        // A row with only jkhtbh, an empty ok reply and a thrown request must all end in the same
        // message.
        gateway.register("A0404", "5076", c -> c.ok("data", JsonParser.parseString("[[{name:'jkhtbh',title:'借款合同编号',info:'DK1'}]]")));
        assertEquals("网络请求失败", shownBy(DkzhActivity.class, "flag", "2"));
        gateway.register("A0404", "5076", c -> c.ok());
        assertEquals("网络请求失败", shownBy(DkzhActivity.class, "flag", "2"));
        gateway.page("/miapp/app00077501.A0404/gateway", c -> { throw new IllegalStateException("test"); });
        assertEquals("网络请求失败", shownBy(DkzhActivity.class, "flag", "2"));
    }

    @Test
    public void progressWithNoStepsOrOnlyThePendingFirstOne() throws Exception {
        // An empty data list shows 暂无信息.
        gateway.register("A0403", c -> c.ok("data", JsonParser.parseString("[]")));
        assertEquals("暂无信息", shownBy(DkjdActivity.class, "jkhth", "DK1"));
        // A single step with an empty date and htzt 0 must still show its stage name.
        gateway.register("A0403", c -> c.ok("data", JsonParser.parseString(
                "[[{name:'appdate',title:'日期',info:''},{name:'spzt',title:'办理环节',info:'受理'},{name:'htzt',title:'状态',info:'0'}]]")));
        final TextView now = (TextView) open(DkjdActivity.class, "jkhth", "DK1").findViewById(R.id.dkjd_bz);
        Start.await(() -> now.getText().length() > 0);
        assertEquals("受理", now.getText().toString());
    }
}
