package com.melriza.gggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melriza.gggjj.ZhcxTest.idle;
import static com.melriza.gggjj.ZhcxTest.login;
import static com.melriza.gggjj.ZhcxTest.submit;
import static com.melriza.gggjj.ZhcxTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melriza.gggjj.Activity.MainActivity;
import com.melriza.gggjj.Activity.YwznActivity;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.ResultBean;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Util.TqhkDialog;
import com.melriza.gggjj.frombs.AreaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import gateway.Gateway;

/** The 便民服务 tab: news, guides, partner projects, calculators and branch look-up. */
@RunWith(RobolectricTestRunner.class)
public class BmfwTest {

    /**
     * A handler registered mid-test changes what that request code returns from then on.
     */
    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Start.gateway();
    }

    /** Opens the 便民服务 tab, taps its row and opens the screen that starts. */
    private Activity open(int row) throws Exception {
        Activity main = Start.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_bmfw).performClick();
        idle();
        ListView list = main.findViewById(R.id.listview_common);
        // Rows used below: 0 news, 3 guide, 5 projects, 6 loan quota, 7 repayment trial, 8
        // branches.
        list.performItemClick(null, row, row);
        return next(main);
    }

    private static Activity next(Activity from) throws Exception {
        // Taking the next started intent consumes it. assertNotNull fails the test when a tap
        // started nothing.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        return Start.launch(i);
    }

    private static int count(ListView lv) {
        Adapter a = lv.getAdapter();
        // Header and footer views are excluded by unwrapping the adapter. A list with no adapter
        // yet counts as 0.
        return a == null ? 0 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Makes this the position the device last knew. */
    private static void locate(double lng, double lat) {
        Context app = RuntimeEnvironment.getApplication();
        // Permission is granted before the fix is simulated, so the app is allowed to read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lng);
        here.setLatitude(lat);
        // The fix carries the current time rather than 0.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static String money(double v) {
        // Locale.ROOT keeps '.' as the decimal mark whatever the default locale is.
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Equal instalments: P·r(1+r)^n/((1+r)^n−1), r monthly. */
    private static double instalment(double p, double yearlyPercent, int n) {
        // At 3.10% over 240 months, r ≈ 0.0025833 and f ≈ 1.8574, so 500000 gives about 2798.09 a
        // month.
        double r = yearlyPercent / 1200, f = Math.pow(1 + r, n);
        return p * r * f / (f - 1);
    }

    @Test
    public void newsPagesRefreshAndArticle() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger on the screen does
        Activity news = open(0);
        ListView lv = news.findViewById(R.id.listview_common);
        // The first page holds 10 rows, the footer adds a page of 2, and a pull-refresh goes back
        // to the first page alone.
        Start.await(() -> count(lv) == 10);
        assertEquals(10, count(lv));
        news.findViewById(R.id.xlistview_footer_hint_textview).performClick();
        Start.await(() -> count(lv) == 12);
        assertEquals(12, count(lv));
        pull(lv);
        Start.await(() -> count(lv) == 10);
        assertEquals(10, count(lv));

        lv.performItemClick(null, 3, 3);
        Activity article = next(news);
        assertEquals("中心动态", text(article, R.id.base_title));
        String url = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl();
        // The clicked row's id ends the article URL, served through the local gateway.
        assertTrue(url, url.startsWith("http://127.0.0.1:18750/miapp/app00077501.P4001/gateway?") && url.endsWith("&titleId=1003"));

        gateway.register("A0101", c -> c.error("请稍后再试")); // a refresh that fails keeps the rows shown
        pull(lv);
        Start.await(() -> Start.message() != null);
        lv.performItemClick(null, 3, 3);
        // The same article still opens, which shows the failed refresh left the old rows in place.
        assertTrue(shadowOf((WebView) next(news).findViewById(R.id.webView)).getLastLoadedUrl().endsWith("&titleId=1003"));
    }

    /** Pulls the list down past its header and lets go. */
    private static void pull(ListView lv) {
        // A shared down-time of 0 makes the three events one gesture. y moves from 0 to 400.
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 400, 0));
    }

    @Test
    public void guideDownToItsText() throws Exception {
        Activity guide = open(3);
        Start.await(() -> text(guide, R.id.rb2).length() > 0);
        assertEquals("提取", text(guide, R.id.rb2));
        click(guide, R.id.rb2);
        ListView lv = guide.findViewById(R.id.listview_common);
        // There is no wait here: the second tab's 3 rows come from data already loaded.
        assertEquals(3, count(lv));
        lv.performItemClick(null, 0, 0); // 购房提取, a branch
        Activity level = next(guide);
        ListView lv1 = level.findViewById(R.id.listview_common);
        Start.await(() -> count(lv1) == 2);
        assertEquals("办事指南", text(level, R.id.base_title));
        lv1.performItemClick(null, 0, 0);
        Activity page = next(level);
        assertEquals("购买新建商品住房提取", text(page, R.id.tv_title));
        assertTrue(text(page, R.id.tv_content).contains("凭购房合同和购房发票"));

        JsonObject none = new JsonObject(); // a tree without top-level categories
        none.addProperty("returnCode", 0);
        none.add("data", new JsonArray());
        gateway.register("A0106", c -> none);
        Activity empty = ZhcxTest.open(YwznActivity.class, "strucid", "25", "title", "办事指南");
        // Wait for loading to end rather than for a count, because zero rows is the expected end
        // state.
        Start.await(() -> !Start.busy());
        assertEquals(0, count(empty.findViewById(R.id.listview_common)));
    }

    @Test
    public void projectSearch() throws Exception {
        Activity search = open(5);
        ListView lv = search.findViewById(R.id.hzlp_lv);
        Start.await(() -> count(lv) == 7);
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.etSearch)); // the user taps into the box
        type(search, R.id.etSearch, "江湾");
        search.findViewById(R.id.btnSearch).performClick();
        Start.await(() -> count(lv) == 2);
        assertEquals(2, count(lv));
        lv.performItemClick(null, 1, 1);
        Activity detail = next(search);
        ListView rows = detail.findViewById(R.id.lv_content);
        // The detail shows 6 rows, the first being the project name.
        assertEquals(6, count(rows));
        assertEquals("江湾花园二期", ((CommonBean) rows.getAdapter().getItem(0)).getInfo());

        gateway.register("A0207", c -> c.error("查询失败")); // a failed search keeps the rows shown
        submit(search, R.id.btnSearch);
        lv.performItemClick(null, 1, 1);
        assertEquals("江湾花园二期", ((CommonBean) ((ListView) next(search).findViewById(R.id.lv_content)).getAdapter().getItem(0)).getInfo());
        // A success carrying no data must empty the list rather than keep the old rows.
        gateway.register("A0207", c -> c.ok()); // a search that finds nothing: no data
        search.findViewById(R.id.btnSearch).performClick();
        Start.await(() -> count(lv) == 0);
        assertEquals(0, count(lv));
    }

    @Test
    public void loanAmountTrial() throws Exception {
        Activity main = Start.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_bmfw).performClick();
        idle();
        ((ListView) main.findViewById(R.id.listview_common)).performItemClick(null, 6, 6);
        // Without a login, row 6 fires the login action instead of opening the form.
        assertEquals("com.gggjj.app.LOGIN", shadowOf(main).getNextStartedActivity().getAction());

        login("450802198503120036", "246810");
        Activity form = open(6);
        assertEquals("李明", text(form, R.id.tv_xm));
        // The masked ID keeps the first 3 and last 4 digits.
        assertEquals("450***********0036", text(form, R.id.tv_idcardnum));
        ((Spinner) form.findViewById(R.id.spinner_mate)).setSelection(1);   // no co-borrower
        ((Spinner) form.findViewById(R.id.spinner_sfgzsbz)).setSelection(2); // not commercial
        idle();
        type(form, R.id.et_jtqtzwje, "1000");
        type(form, R.id.et_dknx, "20");
        form.findViewById(R.id.btn_dkedss_js).performClick();
        Start.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity result = next(form);
        // half the deposit base less other debts repays this over 240 months at 3.10%; balance ×15 and 600000 are higher
        double c = 6800 * 0.5 - 1000, r = 3.10 / 1200, f = Math.pow(1 + r, 240);
        // c = 2400, and 2400·0.857437/(0.0025833·1.857437) ≈ 428861, floored to whole thousands:
        // "428000.00".
        assertEquals(money(Math.floor(c * (f - 1) / (r * f) / 1000) * 1000), text(result, R.id.tv_zgdked));
        assertEquals("3.10", text(result, R.id.tv_sdnlv));
        assertEquals("3.10", text(result, R.id.tv_sdzxlv));
    }

    @Test
    public void repaymentTrialScheduleAndComparison() throws Exception {
        Activity form = open(7);
        Start.await(() -> form.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // The form's rate starts at 3.10.
        assertEquals("3.10", text(form, R.id.et_gjjdkll));
        // The amount is in units of 10,000, so 50 means 500000.
        type(form, R.id.et_gjjdkje, "50");
        form.findViewById(R.id.btn_dkss_js).performClick();
        Activity result = next(form);
        Start.await(() -> result.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        double m = instalment(500000, 3.10, 240);
        assertEquals(money(m), text(result, R.id.tv_gdyhke));
        double total = Double.parseDouble(text(result, R.id.tv_gdhkze));
        // The total is compared within 1 rather than as text, so rounding in the sum may differ
        // slightly.
        assertEquals(m * 240, total, 1.0);
        assertEquals(money(total - 500000), text(result, R.id.tv_gdyhlxze));

        click(result, R.id.btn_dkss_hkjh);
        Activity plan = next(result);
        ListView lv = plan.findViewById(R.id.dkss_result_hkjh_list);
        Start.await(() -> count(lv) == 240);
        assertEquals(240, count(lv));
        View first = lv.getAdapter().getView(0, null, lv);
        // The first month's interest is 500000·3.10/1200 = 1291.67, leaving 2798.09 − 1291.67 =
        // 1506.42 of principal.
        double interest = Math.round(500000 * 3.10 / 1200 * 100) / 100.0;
        assertEquals(money(interest), ((TextView) first.findViewById(R.id.tv_dqyhlx)).getText().toString());
        assertEquals(money(Double.parseDouble(money(m)) - interest), ((TextView) first.findViewById(R.id.tv_dqyhbj)).getText().toString());

        click(result, R.id.btn_dkss_ysdbj);
        Activity compare = next(result);
        Start.await(() -> compare.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        double sd = instalment(500000, 3.95, 240);
        assertEquals(money(m), text(compare, R.id.tv_yhke_gjjdk));
        assertEquals(money(sd), text(compare, R.id.tv_yhke_sydk));
        // The difference is taken between the two already-rounded instalments, as the screen shows
        // them.
        assertEquals(money(Double.parseDouble(money(sd)) - Double.parseDouble(money(m))), text(compare, R.id.tv_yhke_ce));
        assertEquals(sd * 240, Double.parseDouble(text(compare, R.id.tv_hkze_sydk)), 1.0);

        JsonObject refused = new JsonObject(); // recode without code
        refused.addProperty("recode", "100000");
        refused.addProperty("msg", "试算失败");
        gateway.register("A0603", c -> refused);
        click(result, R.id.btn_dkss_ysdbj);
        // The comparison screen opens first; the refusal message comes after.
        next(result);
        Start.await(() -> Start.message() != null);
        assertEquals("试算失败", Start.message());
    }

    @Test
    public void formChecksRefuseBadInput() throws Exception {
        Activity form = open(7);
        Start.await(() -> form.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        click(form, R.id.btn_dkss_js);
        // The checks stop at the first failure, and only its toast shows.
        assertEquals("请输入公积金贷款金额！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_gjjdkje, "50");
        type(form, R.id.et_gjjdkll, "120");
        click(form, R.id.btn_dkss_js);
        assertEquals("公积金贷款利率不能大于100", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_gjjdkll, "3.10");
        type(form, R.id.et_gjjdkje, "50.5"); // in 10,000s, with a decimal
        click(form, R.id.btn_dkss_js);
        // 50.5 × 10000 = 505000, passed as a string extra.
        assertEquals("505000", shadowOf(form).getNextStartedActivity().getStringExtra("surplusLoanAmount"));
        click(form, R.id.radio_zhdk);
        type(form, R.id.et_sydkje, "20.25");
        click(form, R.id.btn_dkss_js);
        // With the combined loan chosen, 20.25 becomes 202500 for the commercial part.
        assertEquals("202500", shadowOf(form).getNextStartedActivity().getStringExtra("commercialLoanAmount"));
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // one notice, after layout, as on a device
        ((Spinner) form.findViewById(R.id.spinner_dkqx)).setSelection(9);
        idle();
        Start.await(() -> !Start.busy());
        // The count is taken after the term change has settled, so only the reset's own fetch is
        // added.
        int shown = ShadowDialog.getShownDialogs().size();
        click(form, R.id.btn_dkss_reset); // back to 20 years: one fetch, and its dialog goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the spinner notices
        System.clearProperty("robolectric.useRealSpinnerSelection");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Start.await(() -> !Start.busy());
        assertFalse(Start.busy());

        login("450802198503120036", "246810");
        Activity quota = open(6);
        ((Spinner) quota.findViewById(R.id.spinner_sfgzsbz)).setSelection(2);
        idle();
        // This differs from the borrower's number only in its last digit, the check digit.
        type(quota, R.id.et_mate_zjhm, "450802198503120037");
        click(quota, R.id.btn_dkedss_js);
        assertEquals("身份证格式错误", ShadowToast.getTextOfLatestToast());
        ((Spinner) quota.findViewById(R.id.spinner_mate)).setSelection(1);
        idle();
        type(quota, R.id.et_jtqtzwje, "0");
        type(quota, R.id.et_dknx, "30"); // 41 years old + 30 > 65: the server refuses
        submit(quota, R.id.btn_dkedss_js);
        assertEquals("借款人年龄与贷款年限之和不能超过65岁", Start.message());
    }

    @Test
    public void branchesByDistanceAndDetail() throws Exception {
        locate(110.3360, 25.2860);
        Activity tabs = open(8);
        ListView lv = tabs.findViewById(R.id.lv_wdcx);
        Start.await(() -> count(lv) == 3 && BaseApp.getInstance().getPositionX() != null);
        // Longitude is stored as a string with trailing zeros dropped: 110.3360 becomes "110.336".
        assertEquals("110.336", BaseApp.getInstance().getPositionX());

        click(tabs, R.id.tab_zjwd); // 中介网点, nearest first
        ListView near = tabs.findViewById(R.id.listview_common);
        Start.await(() -> count(near) == 3);
        // Item 0 is the nearest agency.
        assertEquals("示例安居房产中介滨江店", ((ResultBean) near.getAdapter().getItem(0)).getList().get(0).getInfo());
        near.performItemClick(null, 0, 0);
        Activity agency = next(tabs);
        assertEquals("示例市城东区滨江路30号", text(agency, R.id.tv_dz));
        click(agency, R.id.linearlayout_map);
        // The "&" after the encoded address proves it is a whole parameter, not a prefix of one.
        assertTrue(shadowOf((WebView) next(agency).findViewById(R.id.webView)).getLastLoadedUrl().contains("address=" + Uri.encode("示例市城东区滨江路30号") + "&"));
        click(tabs, R.id.tab_wdcx);
        click(tabs, R.id.radio_bank);
        Start.await(() -> count(lv) == 4);
        assertEquals("示例银行城东支行", ((ResultBean) lv.getAdapter().getItem(0)).getList().get(0).getInfo());
        click(tabs, R.id.radio_gjjcenter);
        Start.await(() -> count(lv) == 3);
        ResultBean nearest = (ResultBean) lv.getAdapter().getItem(0);
        assertEquals("示例市住房公积金管理中心城东管理部", nearest.getList().get(0).getInfo());
        assertEquals("150m", nearest.getMap().getDistance());

        lv.performItemClick(null, 0, 0);
        Activity detail = next(tabs);
        assertEquals("示例市住房公积金管理中心城东管理部", text(detail, R.id.tv_title));
        assertEquals("0771-5551001", text(detail, R.id.tv_tel));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.layout_xq).performClick();
        Activity detail2 = next(tabs);
        assertEquals("map://示例市城东区建设路12号", text(detail2, R.id.tv_dz));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.layout_daohang).performClick();
        Activity map = next(tabs);
        assertTrue(shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl().contains("address=" + Uri.encode("示例市城东区建设路12号") + "&"));

        gateway.register("A0105", c -> c.ok()); // successes without a result
        // Switching to bank and back forces a fresh fetch with the new handler.
        click(tabs, R.id.radio_bank);
        Start.await(() -> !Start.busy());
        click(tabs, R.id.radio_gjjcenter);
        Start.await(() -> !Start.busy());
        assertEquals(0, count(lv));
    }

    @Test
    public void agenciesLoadOnTheFirstFixAndLocatingPausesWithTheScreen() throws Exception {
        assertNotNull(ZhcxTest.open(AreaActivity.class, "selectType", "1").findViewById(R.id.listview_common)); // the area query opens
        Activity tabs = open(8);
        click(tabs, R.id.tab_zjwd); // shown before any position is known
        ListView near = tabs.findViewById(R.id.listview_common);
        locate(110.3360, 25.2860);
        // Three seconds let the first fix arrive while the agency tab is already showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Start.await(() -> count(near) == 3);
        assertEquals(3, count(near));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
        locate(110.3, 25.3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // While paused, the new fix is not taken: the position stays at the old longitude.
        assertEquals("110.336", BaseApp.getInstance().getPositionX());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tabs);
        idle();
        // Resuming picks up the fix made during the pause.
        assertEquals("110.3", BaseApp.getInstance().getPositionX());
    }

    @Test
    public void earlyRepaymentAmountTakesOnePointAndReplacesTheSelection() {
        TqhkDialog dialog = new TqhkDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        EditText amount = dialog.findViewById(R.id.et_gjjhke);
        amount.setText("12");
        // replace() acts as typing over a selection, so the input filter must accept it.
        amount.getText().replace(0, 1, "9"); // the 1 selected, 9 typed over it
        assertEquals("92", amount.getText().toString());
        amount.setText("1.2.3"); // pasted
        // Pasted text with two points is refused whole, leaving the field empty.
        assertEquals("", amount.getText().toString());
        amount.setText("1.5");
        amount.getText().append(new SpannableString("."));
        // A second point is refused and the text stays unchanged.
        assertEquals("1.5", amount.getText().toString());
    }
}
