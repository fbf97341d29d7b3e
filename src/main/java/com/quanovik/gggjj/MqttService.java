package com.quanovik.gggjj;

import afinal.FinalDb;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.melriza.gggjj.Bean.ZxzxBean;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.GlobalParams;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.Common.Util.Utils;

import java.util.Calendar;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A bound service that holds one MQTT connection, stores incoming messages in the local db and
 * broadcasts them. onHandleIntent does nothing: the work runs on pushThread or on Paho's callback
 * thread.
 */
public class MqttService extends IntentService implements GlobalParams {

    public static final String TAG = "MqttService";
    final int MQTT_SERVICE_MQTT_CONNECT = 99;

    public MqttService() {
        super("gjj");
        // The binder is built at construction, before onCreate. Its methods use pushHandler and
        // the preferences, which exist only after onCreate.
        mBinder = getStub();
    }

    private MqttClient client;
    private MqttConnectOptions conOpt;
    private IMqttService.Stub mBinder;
    private int connectSource;//1:手动连接;2:断线后重连

    FinalDb db = null;

    public String mqttname = "";
    public String topic = "";
    public String mqttpasswd = "";
    public String clientId = "";
    public String userFlg = "";
    public String centerId = "";
    public String userId = "";
    public String appid = "";
    public String appkey = "";
    public String appToken = "";
    public String clientIp = "";
    public String usertype = "";
    public String deviceType = "";
    public String deviceToken = "";
    public String currenVersion = "";
    public String buzType = "";
    public String channel = "";
    public String cookie = "";

    private Calendar connStartCal = null;
    private Calendar connEndCal = null;

    /**
     * File persistence handed to every MqttClient created below.
     */
    public MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence("/data/data/com.melriza.gggjj/cache");

    private String scores = "";
    private String chatId = "";
    private int msgType = 0;
    /**
     * Message broadcasts go only to this action, while connect results go to both.
     */
    private Intent intent = new Intent("com.quanovik.gggjj.ui.wkf.RECEIVER");
    private Intent intentLogin = new Intent("com.quanovik.gggjj.ui.more.RECEIVER");
    private SharedPreferences.Editor editor_user;
    private SharedPreferences spn_user;
    private NetApi netapi = new NetApi();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setForground();

        spn_user = getSharedPreferences("spn_gjj", Context.MODE_PRIVATE);
        editor_user = spn_user.edit();

        msgType = 0;
        scores = "";
        mqttname = "";
        mqttpasswd = "";
        clientId = "";
        chatId = "";
        userFlg = "";
        centerId = "";
        userId = "";
        deviceType = "";
        deviceToken = "";
        currenVersion = "";
        buzType = "";
        channel = "";
        cookie = "";
        appid = "";
        appkey = "";
        appToken = "";
        clientIp = "";
        usertype = "";

        db = FinalDb.create(getApplicationContext(), "gggjj_zxzx.db", false);

        // The thread must be started before getLooper can return its looper. The handler exists
        // only from here on, so binder calls and callbacks depend on onCreate having run.
        pushThread.start();
        pushHandler = new Handler(pushThread.getLooper(), callback_handler);
    }

    @Override
    public void onDestroy() {
        // Quitting the looper drops pending messages, a delayed retry among them.
        pushThread.quit();
        super.onDestroy();
    }

    public void setForground() {
        // The service is put in the foreground only below JELLY_BEAN_MR2, using id 1120 and an
        // empty Notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(1120, new Notification());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    private Handler.Callback callback_handler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MQTT_SERVICE_MQTT_CONNECT) {
                // While this is true, a connection loss queues no extra connect. It stays true
                // through the delayed retries and is cleared only on success or when the retries
                // run out.
                isConnecting = true;
                Log.i(TAG, "mqtt start connection");
                if (mqttConnections() == 0) {
                    connStartCal = Utils.strToCalendar(Utils.getZxzxTime());
                    Log.i("MqttService", "connStartCal:" + connStartCal);
                    firstMsgFlg = true;
                    durn = 5;
                    isConnecting = false;

                    // Both receivers get the connect result, type 100 on success and 101 on
                    // failure. The Intent objects are shared fields, so extras put earlier, such
                    // as msg or scores, remain on later broadcasts.
                    intent.putExtra("type", 100);
                    sendBroadcast(intent);
                    intentLogin.putExtra("type", 100);
                    sendBroadcast(intentLogin);
                    Log.i(TAG, "mqtt connected");
                } else {
                    Log.i(TAG, "mqtt connected error");
                    // Up to four attempts, 5 s apart: durn goes 5, 10, 15, 20 over three retries,
                    // and the fourth failure finds durn at 20 and gives up. durn only counts
                    // attempts, so the delay stays 5000 ms.
                    if (durn < 20) {
                        pushHandler.sendEmptyMessageDelayed(MQTT_SERVICE_MQTT_CONNECT, 5000);
                        durn += 5;
                    } else {
                        // The retries are used up: the next connect, or a later connection loss, starts afresh.
                        durn = 5;
                        isConnecting = false;
                        if (connectSource == 1) {
                            intent.putExtra("type", 101);
                            intent.putExtra("msg", "");
                            sendBroadcast(intent);
                            intentLogin.putExtra("type", 101);
                            intentLogin.putExtra("msg", "");
                            sendBroadcast(intentLogin);
                        } else {
                            getTokenRequest();
                        }
                    }
                }
            }

            // Returning false lets the Handler's own handleMessage run too. The handler is not
            // subclassed, so that call does nothing.
            return false;
        }
    };

    // The connect blocks until the broker answers or times out, so the handler runs on its own thread, not the main one.
    private HandlerThread pushThread = new HandlerThread("MqttService");
    private Handler pushHandler;
    private boolean firstMsgFlg = false;
    private int durn = 5;
    private boolean isConnecting = false;

    private int hisCurrent = 1;
    private int hisSize = 20;

    /**
     * Returns 0 on success and 160500 on MqttException. Other exceptions are not caught and reach
     * the handler thread. Credentials are read again from preferences on every attempt, so values
     * saved by setConnectParam or getTokenRequest apply to the next one.
     */
    public int mqttConnections() {

        mqttname = spn_user.getString("mqttname", "");
        topic = spn_user.getString("topic", "");
        mqttpasswd = spn_user.getString("mqttpasswd", "");
        clientId = spn_user.getString("clientId", "");

        userFlg = spn_user.getString("userFlg", "");
        centerId = spn_user.getString("centerId", "");
        userId = spn_user.getString("userId", "");
        deviceType = spn_user.getString("deviceType", "");
        deviceToken = spn_user.getString("deviceToken", "");
        currenVersion = spn_user.getString("currenVersion", "");
        buzType = spn_user.getString("buzType", "");
        channel = spn_user.getString("channel", "");
        cookie = spn_user.getString("Cookie", "");
        appid = spn_user.getString("appid", "");
        appkey = spn_user.getString("appkey", "");
        appToken = spn_user.getString("appToken", "");
        clientIp = spn_user.getString("clientIp", "");
        usertype = spn_user.getString("usertype", "");

        // 创建新的连接配置
        conOpt = new MqttConnectOptions();

        // 设置连接是否为 Cleansession of this connection.
        conOpt.setCleanSession(true);

        // 设置连接的密码
        conOpt.setPassword(mqttpasswd.toCharArray());

        // 设置用户名
        conOpt.setUserName(mqttname);

        // With a clean session the broker keeps no subscriptions, so every connect below is
        // followed by a fresh subscribe.
        try {
            // The previous client (a failed attempt or a lost connection) is closed before a new one takes its place.
            if (client != null && !client.isConnected()) {
                client.close();
            }
            client = new MqttClient(getString(com.melriza.gggjj.R.string.mqtt_broker), clientId, dataStore);

            client.connect(conOpt);
            // The callback is set before subscribing so that messages from the new subscriptions
            // reach it.
            client.setCallback(new MqttCallback() {

                @Override
                public void connectionLost(Throwable cause) {
                    Log.i(TAG, "connectionLost:" + cause.getMessage());
                    connEndCal = Utils.strToCalendar(Utils.getZxzxTime());
                    Log.i(TAG, "connEndCal:" + connEndCal);
                    // This marks a reconnect, so if the retries run out the handler fetches new
                    // credentials instead of reporting failure.
                    connectSource = 2;
                    // connStartCal is set at each successful connect. A loss whose time reading
                    // compares equal to it gets fresh credentials from the server instead of a
                    // plain reconnect.
                    if (connStartCal.compareTo(connEndCal) == 0) {
                        getTokenRequest();
                    } else {
                        Log.i(TAG, "connectionLost==client.isConnected():" + client.isConnected());
                        if (!isConnecting) {
                            Log.i(TAG, "isConnecting===" + isConnecting);
                            Log.i(TAG, "isConnecting==client.isConnected():" + client.isConnected());
                            pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
                        }
                    }
                }

                /*
                 * 收到消息时，回调;该函数接收信息，系统自动回调
                 */
                public void messageArrived(String topicName, MqttMessage message) throws Exception {
                    // subscribe后得到的消息会执行到这里面
                    String payload = new String(message.getPayload(), "utf-8");

                    // Retained messages are the broker's stored copies and are delivered again on
                    // every subscribe. Skipping them keeps a reconnect from replaying an old
                    // message.
                    if (message.isRetained()) {
                        return;
                    }

                    Log.i("MqttService", "messageArrived-str:" + payload);
                    JSONObject subres = new JSONObject(payload);
                    // 没有 id 的消息在此抛出异常
                    subres.getString("id");
                    if (subres.has("msg_cmd") && "score".equals(subres.getString("msg_cmd"))) {
                        if ("org2app".equals(subres.getString("msg_type")) || "welcome".equals(subres.getString("msg_type"))
                                || "reply".equals(subres.getString("msg_type"))) {
                            // msgType tells getMsgType callers what arrived last. It is 2 for
                            // score with org2app, welcome or reply, 99 for other score messages
                            // and 1 for the rest.
                            msgType = 2;
                            chatId = subres.getString("chat_id");
                            // This drops the first and last character of msg_data, so "[5]"
                            // becomes "5". A value shorter than two characters throws
                            // StringIndexOutOfBoundsException.
                            scores = subres.getString("msg_data").substring(1, subres.getString("msg_data").length() - 1);

                            intent.putExtra("scores", scores);
                            intent.putExtra("chat_id", chatId);
                            Log.i(TAG, "===" + scores);
                        } else {
                            String userId = subres.getString("plat_user_name");
                            // A message already stored for the same userid and recordid is dropped
                            // with no broadcast. Single quotes are doubled to stay inside the SQL
                            // string literal, so a'b becomes a''b.
                            List<ZxzxBean> list = db.findAllByWhere(ZxzxBean.class, "userid = '" + userId.replace("'", "''") + "' and recordid = '" + subres.getString("id").replace("'", "''") + "'", "id ASC");
                            if (list.size() != 0) {
                                return;
                            }
                            msgType = 99;
                            ZxzxBean bean = new ZxzxBean();
                            bean.setUserid(userId);
                            bean.setUsername(userId);
                            bean.setMsg("我已完成评价");
                            bean.setDate(Utils.getZxzxDate());
                            bean.setMsgfrom("OUT");
                            bean.setChatid(subres.getString("chat_id"));
                            bean.setRecordid(subres.getString("id"));
                            bean.setCmd("score");
                            bean.setCurrent("-1");
                            db.save(bean);

                            intent.putExtra("recUser", userId);
                            intent.putExtra("recMsg", subres.getString("msg_data"));
                            intent.putExtra("recChatId", subres.getString("chat_id"));
                            intent.putExtra("recRecordid", subres.getString("id"));
                            intent.putExtra("recCmd", "score");
                            intent.putExtra("recType", subres.getString("msg_type"));
                        }
                    } else {
                        // The foward, fowarded and task commands are neither stored nor broadcast.
                        if (subres.has("msg_cmd") && ("foward".equals(subres.getString("msg_cmd"))
                                || "fowarded".equals(subres.getString("msg_cmd")))) {
                            return;
                        } else if (subres.has("msg_cmd") && "task".equals(subres.getString("msg_cmd"))) {
                            return;
                        }
                        msgType = 1;
                        String userId = subres.getString("plat_user_name");
                        List<ZxzxBean> list = db.findAllByWhere(ZxzxBean.class, "userid = '" + userId.replace("'", "''") + "' and recordid = '" + subres.getString("id").replace("'", "''") + "'", "id ASC");
                        if (list.size() != 0) {
                            return;
                        }
                        ZxzxBean bean = new ZxzxBean();
                        String cmdT = "";
                        // cmdT is "picture" only for that command; any other msg_cmd, or none,
                        // leaves it empty.
                        if (subres.has("msg_cmd")) {
                            if ("picture".equals(subres.getString("msg_cmd"))) {
                                cmdT = "picture";
                            }
                        } else {
                            cmdT = "";
                        }
                        bean.setUserid(userId);
                        bean.setUsername(userId);
                        bean.setDate(Utils.getZxzxDate());
                        if (!"app2org".equals(subres.getString("msg_type"))) {
                            if ("reply".equals(subres.getString("msg_type"))) {
                                bean.setMsgfrom("IN");
                                bean.setMsg(subres.getString("msg_data"));
                            } else {
                                bean.setMsgfrom("IN");
                                bean.setMsg(subres.getString("msg_data"));
                            }
                        }
                        bean.setChatid(subres.getString("chat_id"));
                        bean.setRecordid(subres.getString("id"));
                        bean.setCmd(cmdT);
                        bean.setCurrent("-1");
                        db.save(bean);
                        intent.putExtra("recUser", userId);
                        intent.putExtra("recMsg", subres.getString("msg_data"));
                        intent.putExtra("recChatId", subres.getString("chat_id"));
                        intent.putExtra("recRecordid", subres.getString("id"));
                        intent.putExtra("recCmd", cmdT);
                        intent.putExtra("recType", subres.getString("msg_type"));
                    }
                    // app2org messages are broadcast only when plat_user_name contains "YK". Every
                    // other msg_type that reaches this point is broadcast.
                    if ("app2org".equals(subres.getString("msg_type"))) {
                        if (subres.getString("plat_user_name")
                                .contains("YK")) {
                            intent.putExtra("type", msgType);
                            sendBroadcast(intent);
                        }
                    } else {
                        intent.putExtra("type", msgType);
                        sendBroadcast(intent);
                    }
                }

                /*
                 * 消息发送到服务器时回调函数
                 */
                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {

                }
            });

            // 以|分隔，逐级拼接后订阅多个主题
            if (topic.contains("|")) {
                // Each entry extends the one before it, so "a|b|c" subscribes "a", "a|b" and
                // "a|b|c". A leading "|" gives an empty first segment.
                String[] topicsss = topic.split("\\|");
                String[] topicx = new String[topicsss.length];
                int[] qos = new int[topicsss.length];
                String tmpXT = "";
                for (int xi = 0; xi < topicsss.length; xi++) {
                    if (!"".equals(tmpXT)) {
                        topicx[xi] = tmpXT + "|" + topicsss[xi];
                    } else {
                        topicx[xi] = topicsss[xi];
                    }
                    qos[xi] = xi;
                    tmpXT = topicx[xi];
                }
                client.subscribe(topicx);
            } else {
                client.subscribe(topic);
            }

            return 0;
        } catch (MqttException e) {
            e.printStackTrace();
            return 160500;
        }

    }

    /**
     * Asks the gateway for new MQTT credentials, saves them and queues a connect. Fields missing
     * from the reply keep their previous values. A reply without recode ends here, with no
     * broadcast and no reconnect.
     */
    private void getTokenRequest() {

        RequestParams params = netapi.getGgParams("5751", "https://wx.fund-service.example/miapp/app00077501.A0003/gateway");
        if (BaseApp.getInstance().noUserId()) {
            params.addBodyParameter("wkfFlag", "1");
        } else {
            params.addBodyParameter("wkfFlag", "2");
        }
        params.addBodyParameter("userid", BaseApp.getInstance().getUserId_2());
        Log.i("TAG", "params===" + params);
        x.http().get(params, new NetCommonCallBack<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast is chosen by the exception's class name. Both receivers get type 101
                // whatever the error.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                }else if(ex.toString().indexOf("SocketTimeoutException") > -1){
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
                intent.putExtra("type", 101);
                intent.putExtra("msg", "网络请求失败！！！");
                sendBroadcast(intent);
                intentLogin.putExtra("type", 101);
                intentLogin.putExtra("msg", "网络请求失败！！！");
                sendBroadcast(intentLogin);
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);

                    Log.i(TAG, "json = " + jsonObject.names());

                    if (jsonObject.has("recode")) {
                        String recode = jsonObject.getString("recode");
                        Log.i(TAG, "recode = " + recode);
                        String msg = null;
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg");
                        }
                        Log.i(TAG, "msg = " + msg);
                        // Any recode other than "000000" is reported as a failure with a fixed
                        // message.
                        if (recode.equals("000000")) {

                            if (jsonObject.has("wkfdata")) {
                                JSONObject jsonsub = jsonObject.getJSONObject("wkfdata");
                                Log.i(TAG, "mqtt--visitor--get-mqtt-info-wkfdata = " + jsonsub.names());
                                JSONObject mqttdata = jsonsub.getJSONObject("data");
                                Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata = " + mqttdata.names());

                                if (mqttdata.has("clientId")) {
                                    clientId = mqttdata.getString("clientId");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --clientId=== " + clientId);
                                }
                                if (mqttdata.has("mqttname")) {
                                    mqttname = mqttdata.getString("mqttname");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --mqttname=== " + mqttname);
                                }
                                if (mqttdata.has("mqttpasswd")) {
                                    mqttpasswd = mqttdata.getString("mqttpasswd");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --mqttpasswd=== ");
                                }
                                if (mqttdata.has("topic")) {
                                    topic = mqttdata.getString("topic");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --topic=== " + topic);
                                }
                                editor_user.putString("clientId", clientId);
                                editor_user.putString("mqttname", mqttname);
                                editor_user.putString("mqttpasswd", mqttpasswd);
                                editor_user.putString("topic", topic);
                                if (BaseApp.getInstance().noUserId()) {
                                    editor_user.putString("userFlg", "1");
                                } else {
                                    editor_user.putString("userFlg", "2");
                                }
                                // commit writes synchronously, so the queued connect reads the new
                                // credentials.
                                editor_user.commit();

                                pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
                            } else {
                                Log.i(TAG, "=====visitor--GET--wkfdata====msg==" + msg);
                                intent.putExtra("type", 101);
                                intent.putExtra("msg", msg);
                                sendBroadcast(intent);
                                intentLogin.putExtra("type", 101);
                                intentLogin.putExtra("msg", msg);
                                sendBroadcast(intentLogin);
                            }
                        } else {
                            Log.i(TAG, "=====visitor--GET--wkfdata====msg==" + "网络请求失败!");
                            intent.putExtra("type", 101);
                            intent.putExtra("msg", "网络请求失败!");
                            sendBroadcast(intent);
                            intentLogin.putExtra("type", 101);
                            intentLogin.putExtra("msg", "网络请求失败!");
                            sendBroadcast(intentLogin);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    intent.putExtra("type", 101);
                    intent.putExtra("msg", "网络请求失败!");
                    sendBroadcast(intent);
                    intentLogin.putExtra("type", 101);
                    intentLogin.putExtra("msg", "网络请求失败!");
                    sendBroadcast(intentLogin);
                }


            }
        });


    }

    // 创建供客户端绑定调用的 Binder
    private IMqttService.Stub getStub() {

        return new IMqttService.Stub() {

            // This only stores the parameters; nothing connects until mqttConnection is called.
            // surplusAccount and devtoken are stored but not read in this class.
            @Override
            public void setConnectParam(String clientIdB, String mqttnameB, String topicB, String mqttpasswdB, String userFlgB, String centerIdB, String userIdB, String surplusAccountB, String deviceTypeB, String deviceTokenB, String currenVersionB, String buzTypeB, String devtokenB, String channelB, String cookieB, String appidB, String appkeyB, String appTokenB, String clientIpB, String usertypeB) throws RemoteException {

                editor_user.putString("clientId", clientIdB);
                editor_user.putString("mqttname", mqttnameB);
                editor_user.putString("topic", topicB);
                editor_user.putString("mqttpasswd", mqttpasswdB);
                editor_user.putString("userFlg", userFlgB);
                editor_user.putString("centerId", centerIdB);
                editor_user.putString("userId", userIdB);
                editor_user.putString("surplusAccount", surplusAccountB);
                editor_user.putString("deviceType", deviceTypeB);
                editor_user.putString("deviceToken", deviceTokenB);
                editor_user.putString("currenVersion", currenVersionB);

                // buzType is always stored as "5751" and buzTypeB is ignored.
                editor_user.putString("buzType", "5751");
                editor_user.putString("devtoken", devtokenB);
                editor_user.putString("channel", channelB);
                editor_user.putString("Cookie", cookieB);

                editor_user.putString("appid", appidB);
                editor_user.putString("appkey", appkeyB);
                editor_user.putString("appToken", appTokenB);
                editor_user.putString("clientIp", clientIpB);
                editor_user.putString("usertype", usertypeB);

                editor_user.commit();

            }

            @Override
            public int getMsgType() throws RemoteException {
                // These return values from the last message handled; scores and chatId change only
                // on type 2 messages.
                return msgType;
            }

            @Override
            public String getScores() throws RemoteException {
                return scores;
            }

            @Override
            public String getChatID() throws RemoteException {
                return chatId;
            }

            @Override
            public void mqttConnection() throws RemoteException {
                // A manual connect: if the retries run out, failure is broadcast instead of
                // fetching new credentials.
                connectSource = 1;
                pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
            }

            @Override
            public int disconnect() throws RemoteException {
                try {
                    if (client != null && client.isConnected()) {
                        client.disconnect();
                        client.close();
                    } else if (client != null) {
                        client.close();
                    }
                    return 0;
                } catch (MqttException e) {
                    e.printStackTrace();
                    Log.i("MqttService", "==执行==disconnect;==end2");
                    return 160500;
                }
            }

        };
    }

}
