package com.melriza.gggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melriza.gggjj.Activity.zxkf.ShowImageActivity;
import com.melriza.gggjj.Activity.zxkf.ZxkfActivity;
import com.quanovik.gggjj.MqttService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;

/** 在线咨询: the chat with the agent over MQTT, its history and its rating. */
@RunWith(RobolectricTestRunner.class)
public class ZxkfTest {
    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Start.gateway();
        // The chat binds MqttService by its action: hand Robolectric the real service's binder.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.quanovik.gggjj.IMqttService").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MqttService.class),
                Robolectric.buildService(MqttService.class, bind).create().get().onBind(bind));
    }

    /** Opens the chat as a visitor and waits until it is connected and has loaded the history. */
    private ActivityController<ZxkfActivity> open(String message) throws Exception {
        ShadowDialog.reset();
        ActivityController<ZxkfActivity> chat = Robolectric.buildActivity(ZxkfActivity.class).setup();
        Start.await(() -> message.equals(Start.message()) || rows(chat).contains(message));
        return chat;
    }

    private static String rows(ActivityController<ZxkfActivity> chat) {
        ListView list = (ListView) chat.get().findViewById(R.id.formclient_listview);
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
        Start.await(() -> list.getAdapter().getCount() == 5);
        list.getAdapter().getView(3, null, list).findViewById(R.id.formclient_img_photo).performClick();
        Intent show = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(picture, show.getStringExtra("image_urls"));
        assertTrue(Start.launch(show) instanceof ShowImageActivity);
        chat.pause().stop().destroy();

        String history = rows(open("您好，请带身份证到网点办理。"));
        assertTrue(history, history.indexOf("请问怎么提取公积金？") < history.indexOf("您好，请带身份证到网点办理。"));

        ShadowDialog.reset();
        gateway.chat().askScore();
        Start.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog score = ShadowDialog.getLatestDialog();
        ListView options = (ListView) score.findViewById(R.id.scoreListview);
        assertEquals("非常满意 满意 一般 不满意 非常不满意 忽略 ", Start.rows(options).replace("\n", ""));
        options.performItemClick(options.getChildAt(0), 0, 0);
        Start.await(() -> "感谢您对我们服务的支持！".equals(Start.message()));
        assertEquals("感谢您对我们服务的支持！", Start.message());
        assertEquals("5", gateway.chat().score(gateway.chat().latest()));
    }
}
