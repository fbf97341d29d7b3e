package com.melriza.gggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.melriza.gggjj.Activity.online.Fwpj3Activity;
import com.melriza.gggjj.Activity.online.FwpjDetailActivity;
import com.melriza.gggjj.Activity.zxkf.ShowImageActivity;
import com.melriza.gggjj.Activity.zxkf.ZxkfActivity;
import com.melriza.gggjj.Common.XListview.XListView;
import com.quanovik.gggjj.IMqttService;
import com.quanovik.gggjj.MqttService;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;

/** 在线咨询: the chat with the agent over MQTT, its history and its rating. */
@RunWith(RobolectricTestRunner.class)
public class ZxkfTest {
    private Gateway gateway;
    private ServiceController<MqttService> service;

    @Before
    public void setUp() {
        gateway = Start.gateway();
        // The chat binds MqttService by its action: hand Robolectric the real service's binder.
        Application app = RuntimeEnvironment.getApplication();
        // The same intent goes to buildService and to the shadow, so binding hands out this
        // service instance's binder.
        Intent bind = new Intent("com.quanovik.gggjj.IMqttService").setPackage(app.getPackageName());
        service = Robolectric.buildService(MqttService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MqttService.class),
                service.get().onBind(bind));
    }

    /** Ends the service's connect thread, so no retry of this test's reaches the next one's broker. */
    @After
    public void tearDown() {
        service.destroy();
    }

    /** Opens the chat as a visitor and waits until it is connected and has loaded the history. */
    private ActivityController<ZxkfActivity> open(String message) throws Exception {
        ShadowDialog.reset();
        ActivityController<ZxkfActivity> chat = Robolectric.buildActivity(ZxkfActivity.class).setup();
        // The expected text may arrive as a dialog or as a chat row; either one ends the wait.
        Start.await(() -> message.equals(Start.message()) || rows(chat).contains(message));
        return chat;
    }

    private static String rows(ActivityController<ZxkfActivity> chat) {
        ListView list = (ListView) chat.get().findViewById(R.id.formclient_listview);
        // Before the adapter is set there are no rows. "" keeps contains() false instead of
        // throwing.
        return list.getAdapter() == null ? "" : Start.rows(list);
    }

    private static void send(ActivityController<ZxkfActivity> chat, String text) {
        ((EditText) chat.get().findViewById(R.id.formclient_text)).setText(text);
        chat.get().findViewById(R.id.formclient_btsend).performClick();
    }

    @Test
    public void visitorChatsWithTheAgentSeesTheHistoryAgainAndRatesTheChat() throws Exception {
        ActivityController<ZxkfActivity> chat = open("已经没有咨询记录了！");
        assertEquals("已经没有咨询记录了！", Start.message());

        // Whitespace only counts as empty: a toast shows and nothing reaches the agent.
        send(chat, "   ");
        assertEquals("发送消息不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(gateway.chat().lastFromUser());

        send(chat, "请问怎么提取公积金？");
        Start.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请问怎么提取公积金？", gateway.chat().lastFromUser());
        assertTrue(rows(chat).contains("请问怎么提取公积金？"));

        gateway.chat().reply("您好，请带身份证到网点办理。");
        Start.await(() -> rows(chat).contains("您好，请带身份证到网点办理。"));
        assertTrue(rows(chat).contains("您好，请带身份证到网点办理。"));

        String picture = "http://127.0.0.1:18750/files/guide.png";
        gateway.chat().picture(gateway.chat().latest(), picture);
        ListView list = (ListView) chat.get().findViewById(R.id.formclient_listview);
        // Five entries once the picture is in; index 3 is the row whose picture is tapped.
        Start.await(() -> list.getAdapter().getCount() == 5);
        list.getAdapter().getView(3, null, list).findViewById(R.id.formclient_img_photo).performClick();
        Intent show = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(picture, show.getStringExtra("image_urls"));
        assertTrue(Start.launch(show) instanceof ShowImageActivity);
        // Torn down completely, so the history below comes from a new screen's load.
        chat.pause().stop().destroy();

        String history = rows(open("您好，请带身份证到网点办理。"));
        assertTrue(history, history.indexOf("请问怎么提取公积金？") < history.indexOf("您好，请带身份证到网点办理。"));

        ShadowDialog.reset();
        gateway.chat().askScore();
        Start.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog score = ShadowDialog.getLatestDialog();
        ListView options = (ListView) score.findViewById(R.id.scoreListview);
        // Lists the options top first. Row 0 is clicked below and must be stored as score "5".
        assertEquals("非常满意 满意 一般 不满意 非常不满意 忽略 ", Start.rows(options).replace("\n", ""));
        options.performItemClick(options.getChildAt(0), 0, 0);
        Start.await(() -> "感谢您对我们服务的支持！".equals(Start.message()));
        assertEquals("感谢您对我们服务的支持！", Start.message());
        assertEquals("5", gateway.chat().score(gateway.chat().latest()));
    }

    @Test
    public void aSlowBrokerDoesNotHoldUpTheMainThread() throws Exception {
        open("已经没有咨询记录了！").pause().stop().destroy();
        // The broker's log-in check takes the chat's lock: while this thread holds it, the broker is slow to answer.
        CountDownLatch held = new CountDownLatch(1);
        Thread slow = new Thread(() -> {
            synchronized (gateway.chat()) {
                held.countDown();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        slow.start();
        // Waits until the lock is really held; otherwise the call below could run first and not be
        // slowed at all.
        held.await();
        // The connect call and a main-looper drain must finish within 1 s, even though the lock
        // holder sleeps 3 s.
        long start = System.nanoTime();
        ((IMqttService) service.get().onBind(null)).mqttConnection();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        // Joining keeps the sleeping thread from outliving this test.
        slow.join();
    }

    /** Pulls the chat's list down far enough to load history. */
    private static void pull(ActivityController<ZxkfActivity> chat) throws Exception {
        // mListener is private, so reflection calls the refresh callback directly in place of a
        // pull gesture.
        Field listener = XListView.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((XListView.IXListViewListener) listener.get(chat.get().findViewById(R.id.formclient_listview))).onRefresh();
    }

    @Test
    public void pullingDownPutsTheOlderPageAheadOfTheChatEvenBeforeItConnects() throws Exception {
        // Flag 3 serves history pages: pages 1 and 2 hold one message each, and any later page is
        // empty.
        gateway.chat().flag("3", c -> {
            String page = c.param("currentPage");
            JsonArray rows = JsonParser.parseString("[{\"id\":\"" + page + "\",\"chat_id\":\"C1\",\"msg_type\":\"reply\","
                    + "\"createtime\":\"2026-01-01 10:00:00\",\"msg_data\":\"第" + page + "页\"}]").getAsJsonArray();
            return c.ok("datas", page.equals("1") || page.equals("2") ? rows : new JsonArray());
        });
        ActivityController<ZxkfActivity> chat = open("第1页");
        pull(chat);
        Start.await(() -> rows(chat).contains("第2页"));
        String shown = rows(chat);
        assertTrue(shown, shown.indexOf("第2页") < shown.indexOf("第1页"));
        chat.pause().stop().destroy();

        // With flag 1 failing, the chat shows 客服暂不在线, yet pulling must still load page 2.
        gateway.chat().flag("1", c -> c.error("客服暂不在线"));
        ActivityController<ZxkfActivity> offline = open("客服暂不在线");
        pull(offline);
        Start.await(() -> rows(offline).contains("第2页"));
        assertTrue(rows(offline).contains("第2页"));
    }

    @Test
    public void aFailedRatingClosesItsProgress() throws Exception {
        ActivityController<ZxkfActivity> chat = open("已经没有咨询记录了！");
        send(chat, "你好");
        Start.await(() -> "你好".equals(gateway.chat().lastFromUser()));
        // Flag 5 answers ok with an error inside wkfdata, so the first pass shows that inner
        // message.
        gateway.chat().flag("5", c -> c.ok("wkfdata", c.error("会话已结束")));
        for (String failure : new String[]{"会话已结束", "网络请求失败！"}) {
            ShadowDialog.reset();
            gateway.chat().askScore();
            Start.await(() -> ShadowDialog.getLatestDialog() != null);
            ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.scoreListview);
            options.performItemClick(options.getChildAt(0), 0, 0);
            Start.await(() -> failure.equals(Start.message()));
            assertEquals(failure, Start.message());
            // Each failure must leave nothing marked busy.
            assertFalse(Start.busy());
            // From here on every request to this path throws, so the second pass gets the network
            // message.
            gateway.page("/miapp/APP_ID/gateway", call -> {
                throw new IllegalStateException("test");
            });
        }
    }

    @Test
    public void aPastChatShowsItsMessagesAndCanBeRated() throws Exception {
        ActivityController<ZxkfActivity> chat = open("已经没有咨询记录了！");
        send(chat, "贷款进度怎么查？");
        Start.await(() -> "贷款进度怎么查？".equals(gateway.chat().lastFromUser()));
        gateway.chat().reply("在账户查询里点贷款进度查询。");
        String id = gateway.chat().latest();

        Intent detail = new Intent().putExtra("chatId", id).putExtra("isscore", "false").putExtra("fromchannel", "android");
        ListView messages = (ListView) Robolectric.buildActivity(FwpjDetailActivity.class, detail).setup().get().findViewById(R.id.fwpj_chat);
        // Two entries, the question and then the agent's reply.
        Start.await(() -> messages.getAdapter().getCount() == 2);
        String shown = Start.rows(messages);
        assertTrue(shown, shown.indexOf("贷款进度怎么查？") < shown.indexOf("在账户查询里点贷款进度查询。"));

        ShadowDialog.reset();
        Fwpj3Activity rate = Robolectric.buildActivity(Fwpj3Activity.class, new Intent().putExtra("chat_id", id)).setup().get();
        ListView options = (ListView) rate.findViewById(R.id.fwpj_list);
        // Row 1 is the second option and must be stored as "4".
        options.getChildAt(1).findViewById(R.id.radio_btn).performClick();
        rate.findViewById(R.id.fwpj_submit).performClick();
        Start.await(() -> "感谢您对我们服务的支持！".equals(Start.message()));
        assertEquals("4", gateway.chat().score(id));
    }
}
