package com.melriza.gggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.melriza.gggjj.Activity.LoginActivity;
import com.melriza.gggjj.Activity.MainActivity;
import com.melriza.gggjj.Activity.WebViewActivity;
import com.melriza.gggjj.Activity.online.WdyyActivity;
import com.melriza.gggjj.Activity.online.ZxyyActivity;
import com.melriza.gggjj.Activity.online.ZxyyNewActivity;
import com.melriza.gggjj.Activity.online.ZysxActivity;
import com.melriza.gggjj.Bean.YylxBean;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import gateway.Gateway;

/** 业务办理: branch appointments, booking notes and the withdrawal forms. */
@RunWith(RobolectricTestRunner.class)
public class YwblTest {
    private Gateway gateway;

    /**
     * Routes registered or paged on this gateway within a test decide the replies the screens get
     * in that test.
     */
    @Before
    public void setUp() {
        gateway = Start.gateway();
    }

    /** Taps row i of the 业务办理 tab; returns what it started. */
    private static Intent ywblRow(int i) throws Exception {
        // Builds a fresh tab screen on each call. The list is awaited because it is not there
        // right after the tab click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_ywbl).performClick();
        Start.await(() -> main.findViewById(R.id.listview_common) != null);
        ListView rows = (ListView) main.findViewById(R.id.listview_common);
        // Position and id are both i and the view is null, so the row's click handling must not
        // need the row view.
        rows.performItemClick(null, i, i);
        return shadowOf(main).getNextStartedActivity();
    }

    private static Spinner spinner(Activity a, int id) {
        return (Spinner) a.findViewById(id).findViewById(R.id.tsl_spinner);
    }

    /**
     * Idles the main looper after selecting, so the selection listener has run before the caller
     * reads what it loaded.
     */
    private static void pick(Activity a, int id, int i) {
        spinner(a, id).setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the 业务办理 tab: 在线预约, the first business; the form once its branches are in. */
    private static ZxyyNewActivity open() throws Exception {
        ZxyyActivity types = (ZxyyActivity) Start.launch(ywblRow(0));
        Start.await(() -> types.findViewById(R.id.lv).getVisibility() == View.VISIBLE);
        ListView list = (ListView) types.findViewById(R.id.listview_common);
        // Guards index 0 used below: the first business must be the withdrawal one the form checks
        // expect.
        assertEquals("住房公积金提取", ((YylxBean) list.getAdapter().getItem(0)).getAppobusiname());
        list.performItemClick(null, 0, 0);
        ZxyyNewActivity form = (ZxyyNewActivity) Start.launch(shadowOf(types).getNextStartedActivity());
        Start.await(() -> form.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // A filled contact number shows the form's data has arrived, not only its layout.
        assertEquals("13800000001", ((TextView) form.findViewById(R.id.info_lxfs)).getText().toString());
        return form;
    }

    /** The form of open(), on its first branch and its first bookable date (two working days
     * ahead at the earliest). */
    private static ZxyyNewActivity form() throws Exception {
        ZxyyNewActivity form = open();
        // Index 0 of these spinners is a placeholder and 1 is the first real entry. A branch
        // without dates leaves a count of 1.
        pick(form, R.id.spinner_yywd, 1);
        LocalDate first = LocalDate.parse((String) spinner(form, R.id.spinner_date).getAdapter().getItem(1));
        // The date must fall after tomorrow and on Monday to Friday (ISO values 1-5). For example,
        // from a Wednesday it must be after Thursday and a weekday, so Friday at the earliest.
        assertTrue(first.isAfter(LocalDate.now().plusDays(1)) && first.getDayOfWeek().getValue() <= 5);
        // Cleared before the date pick, so the log counts below cover only this pick's slot
        // requests.
        ShadowLog.clear();
        pick(form, R.id.spinner_date, 1);
        // the pick asks for the slots twice here (the spinner shadow and Android both notify):
        // wait for every reply, or a late one resets the slot chosen next
        Start.await(() -> logs("params===") > 0 && logs("asd==") == logs("params==="));
        return form;
    }

    /** How many of the screen's "TAG" log lines begin with this. */
    private static long logs(String start) {
        return ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.startsWith(start)).count();
    }

    /** The label of slot 4 (16:00-17:00, one place) on a fresh form. */
    private static String lastSlot(ZxyyNewActivity form) {
        return (String) spinner(form, R.id.spinner_time).getAdapter().getItem(4);
    }

    @Test
    public void bookSeeFullSlotAndCancel() throws Exception {
        ZhcxTest.login("450802198503120036", "246810");
        ZxyyNewActivity form = form();
        assertEquals("还可预约 1人  16:00-17:00", lastSlot(form));
        pick(form, R.id.spinner_time, 4);
        form.findViewById(R.id.btn_next).performClick();
        Start.await(() -> String.valueOf(Start.message()).startsWith("预约成功"));
        // Takes the digits between "预约号为" and the comma. The next assert checks the whole message,
        // so a changed format fails there instead of passing unnoticed.
        String number = Start.message().replaceAll("预约成功,预约号为(\\d+),.*", "$1");
        assertEquals("预约成功,预约号为" + number + ",可到【我的预约】中查看", Start.message());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Kept for later: confirming the dialog starts the my-appointments screen, which is opened
        // after the second booking attempt.
        Intent mine = shadowOf(form).getNextStartedActivity();

        // A fresh form must show the place just booked as taken: the 16:00-17:00 slot goes from 1
        // to 0.
        ZxyyNewActivity again = form();
        assertEquals("还可预约 0人  16:00-17:00", lastSlot(again));
        pick(again, R.id.spinner_time, 4);
        again.findViewById(R.id.btn_next).performClick();
        // With 0 places left, submitting is refused with a toast, not a dialog.
        assertEquals("当前还可预约人数为0人，请更换其他日期或时间进行预约", ShadowToast.getTextOfLatestToast());

        WdyyActivity wdyy = (WdyyActivity) Start.launch(mine);
        ListView list = (ListView) wdyy.findViewById(R.id.lv_order_list);
        Start.await(() -> list.getAdapter() != null);
        // Builds row 0 straight from the adapter; it must be the booking just made.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(number, ((TextView) row.findViewById(R.id.yyhm_info)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.yysj_info)).getText().toString().endsWith("  16:00-17:00"));
        row.findViewById(R.id.btn_qxyy).performClick();
        Start.await(() -> "撤销预约成功！".equals(Start.message()));
        assertEquals("撤销预约成功！", Start.message());
        // Cancelling gives the place back, so a fresh form counts 1 again.
        assertEquals("还可预约 1人  16:00-17:00", lastSlot(form()));
    }

    @Test
    public void slotLabelShowsTheWholeCount() throws Exception {
        ZhcxTest.login("450802198503120036", "246810");
        // The second slot has an empty remainpeople. Its label keeps the empty count as "还可预约 人";
        // no number is put in its place.
        gateway.register("A0610", c -> c.ok("result", JsonParser.parseString("[{appotpldetailid:'1',"
                + "timeinterval:'09:00-10:00',remainpeople:'12'},{appotpldetailid:'2',timeinterval:'10:00-11:30',remainpeople:''}]")));
        Spinner time = spinner(form(), R.id.spinner_time);
        assertEquals("还可预约 12人  09:00-10:00", time.getAdapter().getItem(1));
        assertEquals("还可预约 人  10:00-11:30", time.getAdapter().getItem(2));
    }

    @Test
    public void branchWithoutBookableDatesOffersNone() throws Exception {
        ZhcxTest.login("450802198503120036", "246810");
        // Branch 02 has an empty content list. Both picks must leave the date spinner holding only
        // its placeholder entry.
        gateway.register("A0609", c -> c.ok("result", JsonParser.parseString("[{appobranchid:'01',appobranchname:'A',"
                + "content:[{appodate:'2026-01-05',appocnt:'3'}]},{appobranchid:'02',appobranchname:'B',content:[]}]")));
        ZxyyNewActivity form = open();
        pick(form, R.id.spinner_yywd, 1);
        assertEquals(1, spinner(form, R.id.spinner_date).getAdapter().getCount());
        pick(form, R.id.spinner_yywd, 2);
        assertEquals(1, spinner(form, R.id.spinner_date).getAdapter().getCount());
    }

    @Test
    public void myAppointmentsTellRequestErrors() throws Exception {
        gateway.register("A0611", c -> c.ok("result", JsonParser.parseString("[{appointid:'1',appointmes:[]}]")));
        // Only the cancel request fails. A0611 still lists one appointment, so there is a row to
        // click.
        gateway.page("/miapp/app00077501.A0613/gateway", call -> { throw new IllegalStateException("test"); });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdyyActivity.class);
        ListView list = (ListView) Start.launch(intent).findViewById(R.id.lv_order_list);
        Start.await(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_qxyy).performClick();
        Start.await(() -> "网络请求失败！".equals(Start.message()));
        assertEquals("网络请求失败！", Start.message());
        // The failure must not leave the screen marked busy.
        assertFalse(Start.busy());

        gateway.page("/miapp/app00077501.A0611/gateway", call -> { throw new IllegalStateException("test"); });
        // Cleared so the wait below sees the new launch's message, not the one left over from the
        // cancel.
        ShadowDialog.reset();
        Start.launch(intent);
        Start.await(() -> "网络请求失败！".equals(Start.message()));
        assertEquals("网络请求失败！", Start.message());
        assertFalse(Start.busy());
    }

    @Test
    public void notesShow() throws Exception {
        ZhcxTest.login("450802198503120036", "246810");
        ZxyyActivity types = (ZxyyActivity) Start.launch(ywblRow(0));
        Start.await(() -> types.findViewById(R.id.lv).getVisibility() == View.VISIBLE);
        types.findViewById(R.id.ll_zysx).performClick();
        ZysxActivity notes = (ZysxActivity) Start.launch(shadowOf(types).getNextStartedActivity());
        TextView text = (TextView) notes.findViewById(R.id.messages);
        Start.await(() -> text.length() > 0);
        assertTrue(text.getText().toString().startsWith("一、网上预约须提前两个工作日办理"));
    }

    @Test
    public void visitorIsSentToLogIn() throws Exception {
        Intent started = ywblRow(0);
        // A visitor's tap goes out as the implicit LOGIN action. Resolving it through the package
        // manager checks that the manifest maps it to LoginActivity.
        assertEquals("com.gggjj.app.LOGIN", started.getAction());
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void withdrawalRowOpensTheGatewayPage() throws Exception {
        ZhcxTest.login("450802198503120036", "246810");
        Intent started = ywblRow(2);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity web = (WebViewActivity) Start.launch(started);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The whole URL is asserted, fragment included, so a changed route after "#" fails here.
        assertEquals("http://127.0.0.1:18750/miapp/static/city/index.html#/buyHouseExtract", url);
    }
}
