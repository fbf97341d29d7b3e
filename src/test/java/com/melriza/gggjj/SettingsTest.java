package com.melriza.gggjj;

import static com.melriza.gggjj.ZhcxTest.idle;
import static com.melriza.gggjj.ZhcxTest.login;
import static com.melriza.gggjj.ZhcxTest.submit;
import static com.melriza.gggjj.ZhcxTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.gggjj.Activity.LoginActivity;
import com.melriza.gggjj.Activity.MainActivity;
import com.melriza.gggjj.Activity.ModifyPsdActivity;
import com.melriza.gggjj.Activity.MsgCenterActivity;
import com.melriza.gggjj.Activity.MsgDetailActivity;
import com.melriza.gggjj.Activity.zxkf.ZxkfActivity;
import com.melriza.gggjj.Common.Base.BaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import gateway.Gateway;

/** 设置: password change, log-out and log-in, messages, push channels, message board (and the chat row), cache, version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Gateway gateway;
    /**
     * Set by settings(). row() and shown() read it, so settings() must be called first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        gateway = Start.gateway();
    }

    /** The main screen on its 设置 tab. */
    private MainActivity settings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_set).performClick();
        // Runs what the tab tap posts before any row is read.
        idle();
        return main;
    }

    /** Taps a settings row and opens the screen it starts. */
    private Activity row(int id) throws Exception {
        // Throws if the tap started no screen.
        main.findViewById(id).performClick();
        return Start.launch(shadowOf(main).getNextStartedActivity());
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps 确定 in the latest dialog and runs what it posts.
     */
    private static void ok() {
        Start.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    @Test
    public void changeThePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        login("450802198503120036", "246810");
        settings();
        ModifyPsdActivity modify = (ModifyPsdActivity) row(R.id.xgdlmm);
        TextView phone = (TextView) modify.findViewById(R.id.et_ywmm);
        // The phone field is filled from the logged-in account and locked.
        assertEquals("13800000001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        type(modify, R.id.et_ymm, "246810");
        type(modify, R.id.et_xmm, "123456");
        type(modify, R.id.et_cfmm, "123456");
        modify.findViewById(R.id.btn_fsyzm).performClick();
        // 123456 is refused before any code is sent, by toast rather than by dialog.
        assertEquals("密码不能设置为初始密码", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_xmm, "135791");
        type(modify, R.id.et_cfmm, "135791");
        submit(modify, R.id.btn_fsyzm);
        assertEquals("获取成功.请注意查收！", Start.message());
        // The code the gateway issued to that phone.
        type(modify, R.id.et_yzm, gateway.smsCode("13800000001"));
        submit(modify, R.id.btn_qd);
        assertEquals("个人公积金密码修改成功!请重新登录", Start.message());
        // Confirming closes the screen and returns the settings tab to its logged-out rows.
        ok();
        assertTrue(modify.isFinishing());
        assertTrue(shown(R.id.tv_dl));
        assertFalse(shown(R.id.xgdlmm));
        assertFalse(shown(R.id.logout));

        // The old password now fails with a message naming the password. Only the new one logs in
        // and closes the log-in screen.
        LoginActivity again = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "450802198503120036", "246810");
        assertTrue(Start.message().contains("密码"));
        assertTrue(login(again, "450802198503120036", "135791").isFinishing());
    }

    @Test
    public void aServerErrorOnThePasswordChangeIsShown() throws Exception {
        login("450802198503120036", "246810");
        // Only the final submit fails. Sending the code still works.
        gateway.page("/miapp/app00077501.A0707/gateway", call -> { throw new IllegalStateException("test"); });
        ModifyPsdActivity modify = ZhcxTest.open(ModifyPsdActivity.class);
        type(modify, R.id.et_ymm, "246810");
        type(modify, R.id.et_xmm, "135791");
        type(modify, R.id.et_cfmm, "135791");
        submit(modify, R.id.btn_fsyzm);
        type(modify, R.id.et_yzm, gateway.smsCode("13800000001"));
        submit(modify, R.id.btn_qd);
        assertEquals("网络请求失败！", Start.message());
    }

    @Test
    public void logOutHidesTheLoggedInRowsAndTheLogInRowBringsThemBack() throws Exception {
        login("450802198503120036", "246810");
        settings();
        assertTrue(shown(R.id.xxzx) && shown(R.id.xxqdsz) && shown(R.id.logout));
        // The ID is masked: the first 8 and last 2 of 18 characters are kept, with 8 stars
        // between.
        assertEquals("证件号码:45080219********36", ((TextView) main.findViewById(R.id.tv_dl_type)).getText().toString());
        main.findViewById(R.id.logout).performClick();
        assertEquals("是否退出登录?", Start.message());
        ok();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Log-out clears the stored user id.
        assertTrue(BaseApp.getInstance().noUserId());
        assertTrue(shown(R.id.tv_dl));
        assertFalse(shown(R.id.xxzx) || shown(R.id.xxqdsz) || shown(R.id.xgdlmm) || shown(R.id.logout));

        Activity login = row(R.id.tv_dl);
        assertTrue(login instanceof LoginActivity);
        // Another account logs in. After the posted work runs, the tab shows the logged-in rows
        // and that user's name.
        login(login, "45080219920417002X", "123456");
        idle();
        assertTrue(shown(R.id.xxzx) && shown(R.id.xxqdsz) && shown(R.id.logout));
        assertEquals("王芳", ((TextView) main.findViewById(R.id.tv_user)).getText().toString());
    }

    @Test
    public void closingTheMainScreenReleasesTheLogInReceiver() throws Exception {
        // The action the settings tab registers a receiver for once it is shown.
        Intent loginOk = new Intent("com.wh.gjj.gggjj.LOGINOK");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.tab_set).performClick();
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(loginOk));
        // Destroying the screen must unregister the receiver, or it outlives the screen.
        screen.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(loginOk));
    }

    @Test
    public void theMessageCentrePagesAndOpensAMessage() throws Exception {
        login("450802198503120036", "246810");
        settings();
        Activity centre = row(R.id.xxzx);
        final ListView list = (ListView) centre.findViewById(R.id.activity_my_message_lv);
        Start.await(() -> list.getAdapter() != null);
        // 10 messages plus a header and a footer row. Index 11 is the footer and row 1 is the
        // first message.
        assertEquals(10 + 2, list.getAdapter().getCount());
        assertTrue(Start.rows(list).split("\n")[1].contains("提取到账提醒"));
        list.getAdapter().getView(11, null, list).findViewById(R.id.xlistview_footer_hint_textview).performClick();
        // The next page adds 2 messages.
        Start.await(() -> list.getAdapter().getCount() == 12 + 2);
        assertTrue(Start.rows(list).contains("春节放假安排"));

        // Position 1 is the first message, past the header.
        list.performItemClick(null, 1, 0);
        Activity detail = Start.launch(shadowOf(centre).getNextStartedActivity());
        assertTrue(detail instanceof MsgDetailActivity);
        assertTrue(Start.texts(detail.getWindow().getDecorView()).contains("提取到账提醒 2026-09-08 15:20:00 您申请的租赁住房提取6500.00元"));

        // The other account has no messages, so the gateway's text is shown in a dialog.
        login("45080219920417002X", "123456");
        ZhcxTest.open(com.melriza.gggjj.Activity.MsgCenterActivity.class);
        Start.await(() -> Start.message() != null);
        assertEquals("暂时没有新的短消息", Start.message());
    }

    @Test
    public void loadingMoreWithNoNewMessagesStopsTheSpinner() throws Exception {
        login("450802198503120036", "246810");
        final ListView list = (ListView) ZhcxTest.open(MsgCenterActivity.class).findViewById(R.id.activity_my_message_lv);
        Start.await(() -> list.getAdapter() != null);
        // Registered after the first page loaded, so only the load-more request gets the 180001
        // reply.
        gateway.register("A0005", call -> call.error("180001", "暂时没有新的短消息"));
        TextView more = (TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.xlistview_footer_hint_textview);
        // Drops earlier dialogs so the wait below ends on the reply.
        ShadowDialog.reset();
        more.performClick();
        // The footer switches to loading at once and switches back after the reply, even when the
        // reply brings nothing.
        assertEquals("正在加载...", more.getText().toString());
        Start.await(() -> Start.message() != null);
        assertEquals("加载更多", more.getText().toString());
    }

    @Test
    public void aPushChannelChangeIsSaved() throws Exception {
        login("450802198503120036", "246810");
        settings();
        Activity channels = row(R.id.xxqdsz);
        final ListView list = (ListView) channels.findViewById(R.id.lv_openchannel);
        Start.await(() -> list.getAdapter() != null);
        View wechat = list.getAdapter().getView(1, null, list);
        assertEquals("微信", ((TextView) wechat.findViewById(R.id.xxts_title)).getText().toString());
        wechat.findViewById(R.id.xxts_check).performClick();
        // Asking for the row again with the same view still shows it checked, so the adapter keeps
        // the change, not just the box.
        assertTrue(((CheckBox) list.getAdapter().getView(1, wechat, list).findViewById(R.id.xxts_check)).isChecked());
        submit(channels, R.id.btn_submit);
        assertEquals("推送渠道设置成功", Start.message());

        channels = row(R.id.xxqdsz);
        final ListView saved = (ListView) channels.findViewById(R.id.lv_openchannel);
        Start.await(() -> saved.getAdapter() != null);
        assertTrue(((CheckBox) saved.getAdapter().getView(1, null, saved).findViewById(R.id.xxts_check)).isChecked());
        // Row 0 stays checked alongside the new one.
        assertTrue(((CheckBox) saved.getAdapter().getView(0, null, saved).findViewById(R.id.xxts_check)).isChecked());
    }

    @Test
    public void aMessageBoardPostNeedsItsContent() throws Exception {
        settings();
        main.findViewById(R.id.zxzx).performClick();
        assertEquals(ZxkfActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Activity board = row(R.id.tsjy);
        type(board, R.id.zxly_edit_lyzt, "提取到账时间");
        board.findViewById(R.id.zxly_edt_tj).performClick();
        // A subject alone is not enough.
        assertEquals("请填写留言内容！", ShadowToast.getTextOfLatestToast());
        type(board, R.id.zxly_edit_lynr, "租房提取一般几天到账？");
        // Characters remaining: the content is 11 characters, so the limit is 400.
        assertEquals("389", ((TextView) board.findViewById(R.id.length_warn)).getText().toString());
        submit(board, R.id.zxly_edt_tj);
        assertEquals("提交成功!", Start.message());

        gateway.page("/miapp/app00077501.A0003/gateway", call -> { throw new IllegalStateException("test"); });
        board = row(R.id.tsjy);
        type(board, R.id.zxly_edit_lyzt, "提取到账时间");
        type(board, R.id.zxly_edit_lynr, "租房提取一般几天到账？");
        submit(board, R.id.zxly_edt_tj);
        // A thrown error on this page shows the empty-data text rather than the network-failure
        // one.
        assertEquals("返回数据为空！", Start.message());
    }

    @Test
    public void theCacheSizeDropsAfterCleaning() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // 5000 bytes show as 4.88KB, since 5000 / 1024 ≈ 4.88.
            out.write(new byte[5000]);
        }
        settings();
        TextView size = (TextView) main.findViewById(R.id.tv_hc);
        assertEquals("4.88KB", size.getText().toString());
        main.findViewById(R.id.qlhc).performClick();
        // The confirmation's yes button clears the cache and refreshes the size.
        ShadowDialog.getLatestDialog().findViewById(R.id.hud_yes).performClick();
        assertEquals("0KB", size.getText().toString());
        assertFalse(cache.exists());
    }

    @Test
    public void theVersionCheckAnswers() throws Exception {
        settings();
        // The shown version is the installed versionName with a V in front.
        assertEquals("V1.0.0", ((TextView) main.findViewById(R.id.tv_bbxx)).getText().toString());
        Activity version = row(R.id.bbxx);
        version.findViewById(R.id.about_version_info).performClick();
        Start.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());

        // Lowering the installed version below the gateway's 1.0.0 turns the toast into an update
        // dialog.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9.5";
        version.findViewById(R.id.about_version_info).performClick();
        Start.await(() -> Start.message() != null);
        assertTrue(Start.message(), Start.message().startsWith("当前版本V0.9.5，最新版本V1.0.0"));
    }
}
