package com.melriza.gggjj.Activity.online;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.gggjj.Activity.zxkf.ShowImageActivity;
import com.melriza.gggjj.Adapter.FwpjChatDetailAdapter;
import com.melriza.gggjj.Bean.ZxzxBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.OnImageViewClickListener;
import com.melriza.gggjj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * One past chat: where and when it was, its score, and its messages.
 */
public class FwpjDetailActivity extends BaseActivity {
    private TextView channel, time, score;
    private ListView listView;
    private List<ZxzxBean> list = new ArrayList<ZxzxBean>();

    @Override
    protected int getLayout() {
        return R.layout.activity_fwpj_detail;
    }

    @Override
    protected void findView() {
        channel = (TextView) findViewById(R.id.fwpj_channel);
        time = (TextView) findViewById(R.id.fwpj_time);
        score = (TextView) findViewById(R.id.fwpj_score);
        listView = (ListView) findViewById(R.id.fwpj_chat);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        setTitle("评价详情");
        channel.setText("来自渠道  " + getIntent().getStringExtra("fromchannel"));
        time.setText(getIntent().getStringExtra("createtime"));
        // The score text is shown only when isscore is exactly "true". Anything else, including a
        // missing extra, shows 未评价.
        score.setText("true".equals(getIntent().getStringExtra("isscore")) ? getIntent().getStringExtra("scoredes") : "未评价");
        // The adapter starts on the empty list. The request below fills that same list.
        listView.setAdapter(new FwpjChatDetailAdapter(this, list, new OnImageViewClickListener() {
            @Override
            public void onImageViewClick(int i, String imageUrls) {
                Intent intent = new Intent(FwpjDetailActivity.this, ShowImageActivity.class);
                intent.putExtra("image_urls", imageUrls);
                intent.putExtra("position", i);
                startActivity(intent);
            }
        }));
        RequestParams params = netapi.getGgParams("5751", "https://service.example/miapp/APP_ID/gateway");
        // The chat id arrives here under "chatId", while Fwpj3Activity reads "chat_id".
        params.addBodyParameter("chat_id", getIntent().getStringExtra("chatId"));
        // One page of at most 500 messages is asked for. Later pages are never fetched.
        params.addBodyParameter("pageSize", "500");
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("wkfFlag", "3");
        params.addBodyParameter("userid", BaseApp.getInstance().getUserId_2());
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!"000000".equals(json.optString("recode"))) {
                        showMsgDialog(FwpjDetailActivity.this, json.optString("msg"));
                        return;
                    }
                    // A missing datas array, or a row missing msg_type, msg_data, createtime or
                    // chat_id, throws. It then ends the whole load in the error dialog below.
                    JSONArray rows = json.getJSONArray("datas");
                    // The adapter is notified once, after every row has been added.
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // "app2org" marks messages sent from the app, shown as OUT. Every other
                        // type shows as IN.
                        boolean out = "app2org".equals(row.getString("msg_type"));
                        String cmd = row.optString("msg_cmd");
                        ZxzxBean bean = new ZxzxBean();
                        bean.setMsgfrom(out ? "OUT" : "IN");
                        // Score command rows get fixed text by direction instead of their
                        // msg_data.
                        bean.setMsg("score".equals(cmd) ? (out ? "我已完成评价" : "请您对我的服务做出评价") : row.getString("msg_data"));
                        // Only "picture" keeps its cmd, which the adapter uses to show an image.
                        // Every other cmd becomes empty.
                        bean.setCmd("picture".equals(cmd) ? "picture" : "");
                        bean.setDate(row.getString("createtime"));
                        bean.setChatid(row.getString("chat_id"));
                        list.add(bean);
                    }
                    ((FwpjChatDetailAdapter) listView.getAdapter()).notifyDataSetChanged();
                } catch (JSONException e) {
                    showMsgDialog(FwpjDetailActivity.this, "数据有误,请返回上一界面后重新进入");
                }
                super.onSuccess(result);
            }
        });
    }
}
