/*
 * Lists the message-push channels the current user has opened, one row per channel with a
 * checkbox, and sends the chosen on/off flags back to the gateway. getMsgChannelSet parses the
 * server's result array twice, into mList and newList; if the array is not empty it posts what=1
 * to the handler, which shows the layout and binds the adapter. The adapter takes row titles and
 * the row count from mList, and writes each checkbox change into newList at the same position. The
 * submit button joins newList's ids and flags into two comma-separated strings in matching order,
 * then calls submitMsgChannelSet. A successful submit shows a dialog whose confirm button closes
 * the screen.
 */
package com.melriza.gggjj.Activity.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Bean.ChannelOpenInfoBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MsgChannelSetActivity extends BaseActivity {
    private static String TAG = "MsgChannelSetActivity";
    private Button btn_submit;
    private ListView lv_openchannel;
    /**
     * Channel list as the server returned it; the adapter reads row count and titles from it.
     */
    private List<ChannelOpenInfoBean> mList;
    // Separate copy of the channels that receives the user's check changes
    private List<ChannelOpenInfoBean> newList;
    private MessagePushChannelSetAdapter mAdapter;
    public ProgressHUD mProgressHUD;
    private LinearLayout layout;
    protected MyDialog1 dialog;
    /**
     * Both strings are built only in the submit click handler, then read by submitMsgChannelSet as
     * body parameters.
     */
    private String ids = "";
    private String sendmessage = "";


    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.xxtsqdsz);
        getMsgChannelSet();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                StringBuffer sb1 = new StringBuffer();
                // Builds two parallel strings with no trailing comma, so the nth id lines up with
                // the nth flag. Example: items (id 3, flag "1") and (id 7, flag "0") give ids
                // "3,7" and sendmessage "1,0"; an empty newList gives two empty strings.
                for (int i = 0; i < newList.size(); i++) {
                    if (i != newList.size() - 1) {
                        sb.append(newList.get(i).getId() + ",");
                        sb1.append(newList.get(i).getSendmessage() + ",");
                    } else {
                        sb.append(newList.get(i).getId());
                        sb1.append(newList.get(i).getSendmessage());
                    }
                }
                ids = sb.toString();
                sendmessage = sb1.toString();
                Log.i(TAG, "ids====" + ids);
                Log.i(TAG, "sendmessage====" + sendmessage);
                submitMsgChannelSet();
            }
        });
    }

    @Override
    protected void findView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        lv_openchannel = (ListView) findViewById(R.id.lv_openchannel);
        layout = (LinearLayout) findViewById(R.id.layout);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_msg_channel_set;
    }

    private void getMsgChannelSet() {
        // The HUD is replaced on each call, so onFinished and the error branches dismiss only the
        // latest one.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams("5360", "https://wx.service-portal.example/miapp/app00077501.A0605/gateway");
        params.addBodyParameter("userId", BaseApp.getInstance().getUserId_2());
        Log.i("TAG", "params===" + params);
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Expects a JSON object with string fields recode and msg, plus an array field
                // result when recode is the success code.
                JsonObject jsnobj = new JsonParser().parse(result).getAsJsonObject();
                String recode = jsnobj.get("recode").getAsString();
                String msg = jsnobj.get("msg").getAsString();
                // Only "000000" counts as success; any other code shows the server's msg text in a
                // dialog.
                if (recode.equals("000000")) {
                    Log.i(TAG, "TAG" + jsnobj.get("result").getAsJsonArray().size());
                    // An empty result never reaches the handler, so the list layout stays in
                    // whatever state the layout file gives it.
                    if (jsnobj.get("result").getAsJsonArray().size() == 0) {
                        mProgressHUD.dismiss();
                        showMsgDialog(MsgChannelSetActivity.this, "该用户还没有开通任何渠道");
                    } else {
                        Gson gson = new Gson();
                        // Gson builds a fresh object graph on each call, so mList and newList hold
                        // separate bean instances and check changes in newList leave mList
                        // unchanged.
                        mList = gson.fromJson(jsnobj.get("result"), new TypeToken<ArrayList<ChannelOpenInfoBean>>() {
                        }.getType());
                        newList = gson.fromJson(jsnobj.get("result"), new TypeToken<ArrayList<ChannelOpenInfoBean>>() {
                        }.getType());
                        Log.i("TAG", "asd==" + mList.size());
                        // Hands the list build to handler case 1 instead of doing it inside the
                        // callback.
                        Message msg1 = new Message();
                        msg1.what = 1;
                        handler.sendMessage(msg1);
                    }
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgChannelSetActivity.this, msg);
                }
                super.onSuccess(result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The message is chosen by searching the exception's text; errors that match none
                // of the three cases get no dialog here and are only passed to the superclass.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgChannelSetActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgChannelSetActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgChannelSetActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Sends the same kind of request as getMsgChannelSet, plus the ids and sendmessage strings
     * built by the submit button.
     */
    private void submitMsgChannelSet() {
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams("5360", "https://wx.service-portal.example/miapp/app00077501.A0606/gateway");
        params.addBodyParameter("userId", BaseApp.getInstance().getUserId_2());
        params.addBodyParameter("ids", ids);
        params.addBodyParameter("sendmessage", sendmessage);
        Log.i("TAG", "params===" + params);
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JsonObject jsnobj = new JsonParser().parse(result).getAsJsonObject();
                String recode = jsnobj.get("recode").getAsString();
                String msg = jsnobj.get("msg").getAsString();
                if (recode.equals("000000")) {
                    mProgressHUD.dismiss();
                    // Uses showMsgDialog1, whose confirm button also finishes the activity; the
                    // error path uses showMsgDialog instead.
                    showMsgDialog1("推送渠道设置成功");
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgChannelSetActivity.this, msg);
                }
                super.onSuccess(result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgChannelSetActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgChannelSetActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgChannelSetActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Receives the message posted by getMsgChannelSet once both lists are parsed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; other codes are ignored.
            switch (msg.what) {
                case 1:
                    layout.setVisibility(View.VISIBLE);
                    mProgressHUD.dismiss();
                    // The adapter reads names from mList and ticks from newList, which the tick
                    // listener writes at the same position. Both lists must keep the same order and size.
                    mAdapter = new MessagePushChannelSetAdapter(MsgChannelSetActivity.this, mList);
                    lv_openchannel.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public class MessagePushChannelSetAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<ChannelOpenInfoBean> List;
        private Context mContext;

        /**
         * Holds a reference to the list passed in, here mList, and never copies it.
         */
        public MessagePushChannelSetAdapter(Context context, List<ChannelOpenInfoBean> List) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            this.List = List;
        }

        @Override
        public int getCount() {
            return List.size();
        }

        @Override
        public Object getItem(int position) {
            return List.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves, matching the index used in newList.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates a row only when no recycled view is offered; a recycled view reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_message_pushchannel_set, parent, false);
                holder = new ViewHolder();

                holder.title = (TextView) convertView.findViewById(R.id.xxts_title);
                holder.check = (CheckBox) convertView.findViewById(R.id.xxts_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(List.get(position).getPidname());
            // This listener is attached before setChecked below runs. The state is taken from
            // newList, so a rebind writes back the user's own tick for this position.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores "1" or "0" as the flag for this row's position in newList and swaps
                    // the checkbox background to match.
                    if (isChecked) {
                        newList.get(position).setSendmessage("1");
                        holder.check.setBackground(mContext.getResources().getDrawable(R.mipmap.site_icon_select_sel));
                    } else {
                        newList.get(position).setSendmessage("0");
                        holder.check.setBackground(mContext.getResources().getDrawable(R.mipmap.site_icon_select_nor));
                    }
                }
            });
            // Because the listener was replaced just above, calling setChecked on a recycled row
            // writes into this position's entry only, never into the row it showed before.
            if ("1".equals(newList.get(position).getSendmessage())) {
                holder.check.setChecked(true);
                holder.check.setBackground(mContext.getResources().getDrawable(R.mipmap.site_icon_select_sel));
            } else {
                holder.check.setChecked(false);
                holder.check.setBackground(mContext.getResources().getDrawable(R.mipmap.site_icon_select_nor));
            }
            // Logs the server flag from mList next to the possibly edited flag from newList for
            // the same position.
            Log.i("TAG", position + "sgetSendmessage()===" + List.get(position).getSendmessage());
            Log.i("TAG", position + "sgetSendmessage()==new=" + newList.get(position).getSendmessage());
            return convertView;
        }

        class ViewHolder {
            TextView title;
            CheckBox check;
        }
    }

    /**
     * Confirming both dismisses the dialog and finishes the activity; in the code shown, the
     * finish happens only through the confirm button.
     */
    protected void showMsgDialog1(String msg) {
        dialog = new MyDialog1(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


}
