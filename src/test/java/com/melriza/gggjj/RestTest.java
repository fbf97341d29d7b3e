package com.melriza.gggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.melriza.gggjj.Activity.HkjhActivity;
import com.melriza.gggjj.Activity.LoginSlActivity;
import com.melriza.gggjj.Activity.MainActivity;
import com.melriza.gggjj.Activity.dk.DkhthActivity;
import com.melriza.gggjj.Activity.dk.GrzhActivity;
import com.melriza.gggjj.Activity.dk.LoanInfoActivity;
import com.melriza.gggjj.Activity.online.ZxpdActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.frombs.PdlhActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import gateway.Gateway;

/** Screens no other screen opens: ID log-in through the certification, contract picker, repayment plan. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {
    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Start.gateway();
    }

    /**
     * Taps the view and returns the latest toast. If this tap shows none, the text comes from an
     * earlier toast.
     */
    private static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void idLogInThroughTheCertificationAndItsReturnLink() throws Exception {
        ActivityController<LoginSlActivity> screen = Robolectric.buildActivity(LoginSlActivity.class).setup();
        LoginSlActivity a = screen.get();
        // The checks run in this order: empty ID, a length other than 18, then the unread privacy
        // agreement.
        assertEquals("请输入身份证号", tap(a, R.id.btn_rlsb));
        ZhcxTest.type(a, R.id.et_yhm, "45080219920417002");
        assertEquals("请输入18位身份证号", tap(a, R.id.btn_rlsb));
        ZhcxTest.type(a, R.id.et_yhm, "450803197811050019");
        assertEquals("请阅读《用户隐私协议》", tap(a, R.id.btn_rlsb));
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        ZhcxTest.submit(a, R.id.btn_rlsb);
        // This ID is well-formed but has no account on the gateway.
        assertEquals("该用户尚未注册，请先注册", Start.message());

        // A trailing X counts as a valid 18th character and reaches the certification, which first
        // asks to install the certifying app.
        ZhcxTest.type(a, R.id.et_yhm, "45080219920417002X");
        a.findViewById(R.id.btn_rlsb).performClick();
        Start.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("是否下载并安装支付宝完成认证?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The return link resolves to the main screen, which finishes at once. The log-in
        // completes when the ID screen resumes.
        Activity back = Start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://goods:2222/home")));
        assertTrue(back instanceof MainActivity && back.isFinishing());
        screen.pause().resume();
        Start.await(() -> "登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王芳", BaseApp.getInstance().getUserName());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerErrorOnTheIdLogInIsShown() throws Exception {
        gateway.page("/miapp/app00077501.A0202/gateway", call -> { throw new IllegalStateException("test"); });
        ActivityController<LoginSlActivity> screen = Robolectric.buildActivity(LoginSlActivity.class).setup();
        ZhcxTest.type(screen.get(), R.id.et_yhm, "45080219920417002X");
        Start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://goods:2222/home")));
        // Drops earlier dialogs so the wait below sees only the one the resumed screen shows.
        ShadowDialog.reset();
        screen.pause().resume();
        Start.await(() -> Start.message() != null);
        // This screen's failure text ends in three ASCII marks, unlike the full-width one on other
        // screens.
        assertEquals("网络请求失败!!!", Start.message());
    }

    @Test
    public void aPickedContractOpensItsLoanDetail() throws Exception {
        ZhcxTest.login("450802198503120036", "246810");
        DkhthActivity picker = ZhcxTest.open(DkhthActivity.class, "type", "0");
        final ListView rows = (ListView) picker.findViewById(R.id.lv_dkhth);
        Start.await(() -> rows.getAdapter() != null);
        // Each text is followed by a space (see Start.texts), hence "DK… \n".
        assertEquals("DK2021061800123 \nDK2012090500045 \n", Start.rows(rows));
        // Position 1 is the second contract.
        rows.performItemClick(null, 1, 1);
        Activity detail = Start.launch(shadowOf(picker).getNextStartedActivity());
        assertTrue(detail instanceof LoanInfoActivity);
        final ListView info = (ListView) detail.findViewById(R.id.lv_1);
        Start.await(() -> info.getAdapter() != null);
        assertTrue(Start.rows(info).contains("100000.00"));
    }

    @Test
    public void aFailedLoanDetailIsShown() throws Exception {
        Start.gateway().page("/miapp/app00077501.A0401/gateway", c -> { throw new IllegalStateException("test"); });
        assertEquals("网络请求失败！", ZhcxTest.shownBy(LoanInfoActivity.class, "jkhth", "DK2021061800123"));
    }

    @Test
    public void repaymentPlanOfThePickedContract() throws Exception {
        ZhcxTest.login("450802198503120036", "246810");
        GrzhActivity grzh = ZhcxTest.open(GrzhActivity.class);
        final View details = grzh.findViewById(R.id.sv);
        Start.await(() -> details.getVisibility() == View.VISIBLE);
        String shown = Start.rows((ListView) grzh.findViewById(R.id.listview));
        // The contract number itself is not among the detail rows. On failure the assertion prints
        // what was shown.
        assertTrue(shown, shown.contains("还款方式 等额本息") && shown.contains("合同状态 正常") && !shown.contains("DK2021061800123"));

        grzh.findViewById(R.id.btn_mxcx).performClick();
        Activity plan = Start.launch(shadowOf(grzh).getNextStartedActivity());
        assertTrue(plan instanceof HkjhActivity);
        final ListView periods = (ListView) plan.findViewById(R.id.dkss_result_hkjh_list);
        Start.await(() -> periods.getAdapter() != null);
        assertTrue(periods.getAdapter().getCount() >= 24);
        // 等额本息: 360000 over 240 months at 3.10% a year
        BigDecimal r = new BigDecimal("0.031").divide(BigDecimal.valueOf(12), MathContext.DECIMAL64);
        // Equal-installment formula: r = 0.031/12 ≈ 0.0025833 and f = (1+r)^240 ≈ 1.8574. The
        // payment is 360000·r·f/(f−1) ≈ 2014.62, rounded half-up to cents.
        BigDecimal f = r.add(BigDecimal.ONE).pow(240, MathContext.DECIMAL64);
        BigDecimal month = new BigDecimal(360000).multiply(r).multiply(f)
                .divide(f.subtract(BigDecimal.ONE), MathContext.DECIMAL64).setScale(2, RoundingMode.HALF_UP);
        String first = Start.rows(periods).split("\n")[0];
        assertTrue(first, first.startsWith("第 ") && first.contains("应还金额 " + month.toPlainString()));
    }

    /**
     * Key/value pairs passed as extras. The plan spans two years.
     */
    private static final String[] PLAN = {"jkhth", "DK2021061800123", "starttime", "2026-01-01", "endtime", "2028-01-01"};

    @Test
    public void aRecycledPlanRowShowsOnlyItsOwnPeriod() throws Exception {
        // Period 2 has no amount. Gson's lenient parser accepts the unquoted names and single
        // quotes.
        Start.gateway().register("A2006", c -> c.ok("result", JsonParser.parseString(
                "[[{name:'dqqc',info:'1'},{name:'hkje',title:'应还金额',info:'1500.00'}],[{name:'dqqc',info:'2'}]]")));
        final ListView periods = (ListView) ZhcxTest.open(HkjhActivity.class, PLAN).findViewById(R.id.dkss_result_hkjh_list);
        Start.await(() -> periods.getAdapter() != null);
        // Row 0's view is passed as the recycled view for row 1, so row 1 must not keep row 0's
        // 1500.00.
        View recycled = periods.getAdapter().getView(1, periods.getAdapter().getView(0, null, periods), periods);
        assertEquals(Start.texts(periods.getAdapter().getView(1, null, periods)), Start.texts(recycled));
    }

    @Test
    public void aFailedOrUnreadablePlanOrLoanListIsShown() throws Exception {
        Gateway gateway = Start.gateway();
        // An unreadable body and a thrown error both show the same text.
        gateway.page("/miapp/app00077501.A2006/gateway", c -> "not json");
        assertEquals("网络请求失败！", ZhcxTest.shownBy(HkjhActivity.class, PLAN));
        gateway.page("/miapp/app00077501.A2006/gateway", c -> { throw new IllegalStateException("test"); });
        assertEquals("网络请求失败！", ZhcxTest.shownBy(HkjhActivity.class, PLAN));
        // The loan list needs a logged-in user.
        ZhcxTest.login("450802198503120036", "246810");
        gateway.page("/miapp/app00077501.A0404/gateway", c -> { throw new IllegalStateException("test"); });
        assertEquals("网络请求失败！", ZhcxTest.shownBy(GrzhActivity.class));
    }

    @Test
    public void queueRowOpensTheTicketScreenByItsAction() throws Exception {
        ZxpdActivity queue = ZhcxTest.open(ZxpdActivity.class);
        ListView rows = (ListView) queue.findViewById(R.id.listview_common);
        String shown = Start.rows(rows);
        assertTrue(shown, shown.contains("排队取号") && shown.contains("我的排号"));
        // Position 0 is the 排队取号 row. The ticket screen takes its title from that row.
        rows.performItemClick(null, 0, 0);
        Activity ticket = Start.launch(shadowOf(queue).getNextStartedActivity());
        assertTrue(ticket instanceof PdlhActivity && "排队取号".equals(ticket.getTitle().toString()));
    }
}
