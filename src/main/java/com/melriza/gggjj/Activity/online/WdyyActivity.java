/*
 * Loads the user's appointments from the gateway, shows them in a list, and lets each row cancel
 * its appointment. getWdyy sends the list request. On recode 000000 its callback turns each result
 * entry into a WdyyNoTitleInfoBean holding the appointid and the Gson-parsed appointmes
 * name/title/info entries. It appends these to mAllList and posts message 1, and the handler then
 * binds WdyyAdapter. Each row's cancel button stores that row's id in appointid and calls getCxyy,
 * whose success dialog moves on to ZxyyActivity. Both requests share mProgressHUD, which each
 * error branch and each recode branch dismisses before showing its dialog.
 */
package com.melriza.gggjj.Activity.online;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.WdyyNoTitleInfoBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.MyDialog;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WdyyActivity extends BaseActivity {

    public static final String TAG = "WdyyActivity";
    /**
     * Replaced by a new adapter each time the handler receives message 1.
     */
    private WdyyAdapter mAdapter;
    private ListView mListView;
    protected MyDialog1 dialog;
    /**
     * Holds the appointmes entries of the result item parsed last; each loop pass assigns a fresh
     * Gson list here and hands that same list to the current bean.
     */
    private List<CommonBean> mList;
    /**
     * Per-response buffer, rebuilt empty on recode 000000 and copied into mAllList only after
     * every result entry has parsed.
     */
    private List<WdyyNoTitleInfoBean> mDList;
    protected MyDialog dialog2;
    private ProgressHUD mProgressHUD;
    /**
     * Set from the tapped row just before getCxyy is called.
     */
    private String appointid;
    protected MyDialog1 dialog1;
    /**
     * Written while rows are bound, from each row's appobusiname info, so it holds one
     * activity-wide value rather than one per row.
     */
    private String ywlx;
    /**
     * Backs the adapter; addAll appends, so a second successful load would add rows after the
     * existing ones rather than replace them.
     */
    private List<WdyyNoTitleInfoBean> mAllList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_wdyy;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.wdyy);
        getWdyy();
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_order_list);
    }

    private void getWdyy() {
        // Shown before the request starts; it is dismissed only by the callback branches below.
        mProgressHUD = ProgressHUD.show(WdyyActivity.this, "请稍候...", false, false, null);
        // getCxyy builds its request with the same helper, differing only in the code and the
        // gateway path.
        RequestParams ggParams = netapi.getGgParams("5343", "https://portal.example/miapp/app00077501.A0611/gateway");
        Log.i("TAG", "params===" + ggParams);
        x.http().get(ggParams, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Connection and timeout errors get their own message; any other error dismisses
                // the HUD with the general failure message. The match is on the throwable's text,
                // not its type.
                if (throwable.toString().indexOf("ConnectException")>-1){
                    mProgressHUD.dismiss();
                    showMsgDialog(WdyyActivity.this,"请检查网络设置!");
                }else if (throwable.toString().indexOf("SocketTimeoutException")>-1){
                    mProgressHUD.dismiss();
                    showMsgDialog(WdyyActivity.this,"请求服务器超时!");
                }else {
                    mProgressHUD.dismiss();
                    showMsgDialog(WdyyActivity.this,"网络请求失败！");
                }

                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "result===" + s);
                JSONObject jsonObject1 = null;
                try{
                    jsonObject1 = new JSONObject(s);
                    // A response without recode leaves the screen as it is; the body is only
                    // logged.
                    if (jsonObject1.has("recode")){
                        String recode = jsonObject1.getString("recode");
                        String msg = null;
                        if (jsonObject1.has("msg")){
                            msg = jsonObject1.getString("msg");
                        }
                        // Recode 000000 is the only branch that reads result; a response without
                        // result just dismisses the HUD and binds nothing.
                        if (recode.equals("000000")){
                            mProgressHUD.dismiss();
                            mDList=new ArrayList<>();
                            if (jsonObject1.has("result")) {
                                JSONArray array = jsonObject1.getJSONArray("result");
                                // An empty array opens showMsgDialog2, whose confirm finishes the
                                // activity; the code still falls through, sends message 1 and
                                // binds an empty adapter.
                                if (array.length()==0){
                                    showMsgDialog2("您没有预约业务信息!");
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    WdyyNoTitleInfoBean bean=new WdyyNoTitleInfoBean();

                                    JSONObject jsonObject =  array.getJSONObject(i);
                                    // A missing appointid or appointmes throws JSONException,
                                    // which aborts the whole loop and shows the failure message.
                                    // Because addAll comes after the loop, mAllList then stays
                                    // unchanged and no adapter is set.
                                    String id=jsonObject.getString("appointid");
                                    Gson gson = new Gson();
                                    JSONArray jsonArray = jsonObject.getJSONArray("appointmes");
                                    //解析数组
                                    mList = gson.fromJson(String.valueOf(jsonArray), new TypeToken<ArrayList<CommonBean>>() {}.getType());
                                    bean.setId(id);
                                    bean.setMorelist(mList);

                                    mDList.add(bean);
                                }
                                mAllList.addAll(mDList);
                                Log.i("TAG","asd=="+mAllList.size());
                                // Binding goes through the handler; handleMessage reads mAllList,
                                // so the addAll above must run before this message is sent.
                                Message message = new Message();
                                message.what=1;
                                handler.sendMessage(message);
                            }
                        }else if(recode.equals("299998")){
                            mProgressHUD.dismiss();
                            showTimeoutDialog(WdyyActivity.this, msg);
                        }else {
                            mProgressHUD.dismiss();
                            showMsgDialog(WdyyActivity.this, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressHUD.dismiss();
                    showMsgDialog(WdyyActivity.this,"网络请求失败！");
                }
                super.onSuccess(s);
            }
        });
    }

    // Binds the loaded appointments to the list
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // The adapter keeps the mAllList reference itself, so it shows whatever that list
                // holds when getView runs.
                mAdapter = new WdyyAdapter(WdyyActivity.this,mAllList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Rows are read by position straight from mList; getItem and getItemId return fixed values, so
     * nothing here depends on them.
     */
    public class WdyyAdapter extends BaseAdapter{

        private final LayoutInflater mInflater;
        private Context mContext;
        private List<WdyyNoTitleInfoBean> mList;
        private String appodate;
        private String timeinterval;

        public WdyyAdapter(Context mContext, List<WdyyNoTitleInfoBean> mList){
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflation and view lookup happen only for a new row; a recycled view already carries
            // its ViewHolder in its tag.
            if (view == null){
                view = mInflater.inflate(R.layout.item_wdyy_list,viewGroup,false);
                holder = new ViewHolder();
                holder.yyhmTitle = (TextView) view.findViewById(R.id.yyhm_title);
                holder.yyhmInfo = (TextView) view.findViewById(R.id.yyhm_info);
                holder.yysjTitle = (TextView) view.findViewById(R.id.yysj_title);
                holder.yysjInfo = (TextView) view.findViewById(R.id.yysj_info);
                holder.wdmcTitle = (TextView) view.findViewById(R.id.wdmc_title);
                holder.wdmcInfo = (TextView) view.findViewById(R.id.wdmc_info);
                holder.yyywTitle = (TextView) view.findViewById(R.id.yyyw_title);
                holder.yyywInfo = (TextView) view.findViewById(R.id.yyyw_info);
                holder.btnQxyy = (Button) view.findViewById(R.id.btn_qxyy);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            // Names other than the five matched here are ignored. If a row lacks a name, its
            // TextViews keep the text of the recycled view; a missing date or interval is blank.
            appodate = "";
            timeinterval = "";
            // Example: with entries appodate = X and timeinterval = Y, the time line below reads
            // "X  Y" with two spaces; with neither entry it shows only the two spaces.
            for (int i = 0;i<mList.get(position).getMorelist().size();i++){
                if ("apponum".equals(mList.get(position).getMorelist().get(i).getName())){
                    holder.yyhmTitle.setText(mList.get(position).getMorelist().get(i).getTitle());
                    holder.yyhmInfo.setText(mList.get(position).getMorelist().get(i).getInfo());
                }else if ("appobusiname".equals(mList.get(position).getMorelist().get(i).getName())){
                    holder.yyywTitle.setText(mList.get(position).getMorelist().get(i).getTitle());
                    holder.yyywInfo.setText(mList.get(position).getMorelist().get(i).getInfo());
                    // Overwritten each time a row with an appobusiname entry is bound.
                    ywlx=mList.get(position).getMorelist().get(i).getInfo();
                }else if ("appobranchname".equals(mList.get(position).getMorelist().get(i).getName())){
                    holder.wdmcTitle.setText(mList.get(position).getMorelist().get(i).getTitle());
                    holder.wdmcInfo.setText(mList.get(position).getMorelist().get(i).getInfo());
                }
                else if ("appodate".equals(mList.get(position).getMorelist().get(i).getName())){
                    // appodate and timeinterval are adapter fields, reset for each row above.
                    appodate=mList.get(position).getMorelist().get(i).getInfo();
                }else if ("timeinterval".equals(mList.get(position).getMorelist().get(i).getName())){
                    timeinterval=mList.get(position).getMorelist().get(i).getInfo();
                }
            }
            holder.yysjTitle.setText("预约时间");
            holder.yysjInfo.setText(appodate + "  " + timeinterval);

            // The listener is set on every bind, so a recycled button captures this row's position
            // rather than the one its view was first built for.
            holder.btnQxyy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appointid = mList.get(position).getId();
                    mProgressHUD = ProgressHUD.show(WdyyActivity.this, "请稍候...", true,
                            false, null);
                    // Passes the shared ywlx field together with the id of the row that was
                    // tapped.
                    getCxyy(ywlx,appointid);
                }
            });

            return view;
        }

        /**
         * Caches the nine child views of one item_wdyy_list row, so findViewById runs only when a
         * row is inflated.
         */
        private class ViewHolder {
            TextView yyhmTitle;
            TextView yyhmInfo;
            TextView yysjTitle;
            TextView yysjInfo;
            TextView wdmcTitle;
            TextView wdmcInfo;
            TextView yyywTitle;
            TextView yyywInfo;
            Button btnQxyy;
        }
    }

    /**
     * Sends the tapped appointid as a body parameter on a GET request to the cancel gateway; the
     * outcome handling mirrors getWdyy's.
     */
    private void getCxyy(String ywlx,String id) {
        RequestParams ggParams = netapi.getGgParams("5344", "https://portal.example/miapp/app00077501.A0613/gateway");
        ggParams.addBodyParameter("appointid",id);
        Log.i("TAG", "params===" + ggParams);
        x.http().get(ggParams, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable.toString().indexOf("ConnectException")>-1){
                    mProgressHUD.dismiss();
                    showMsgDialog(WdyyActivity.this,"请检查网络设置!");
                }else if (throwable.toString().indexOf("SocketTimeoutException")>-1){
                    mProgressHUD.dismiss();
                    showMsgDialog(WdyyActivity.this,"请求服务器超时!");
                }else {
                    mProgressHUD.dismiss();
                    showMsgDialog(WdyyActivity.this,"网络请求失败！");
                }

                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "result===" + s);
                JSONObject jsonObject1 = null;
                try{
                    jsonObject1 = new JSONObject(s);
                    if (jsonObject1.has("recode")){
                        String recode = jsonObject1.getString("recode");
                        String msg = null;
                        if (jsonObject1.has("msg")){
                            msg = jsonObject1.getString("msg");
                        }
                        // On recode 000000 the HUD closes and showMsgDialog1 opens; leaving for
                        // ZxyyActivity waits for that dialog's confirm button.
                        if (recode.equals("000000")){
                            mProgressHUD.dismiss();
                            showMsgDialog1("撤销预约成功！");
                        }else if(recode.equals("299998")){
                            mProgressHUD.dismiss();
                            showTimeoutDialog(WdyyActivity.this, msg);
                        }else {
                            mProgressHUD.dismiss();
                            showMsgDialog(WdyyActivity.this, msg);
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or a recode or msg of the wrong type, ends
                    // here with the general failure message.
                    e.printStackTrace();
                    mProgressHUD.dismiss();
                    showMsgDialog(WdyyActivity.this,"网络请求失败！");
                }
                super.onSuccess(s);
            }
        });
    }



    protected void showMsgDialog1(String msg) {
        // Replaces any earlier instance held in the dialog field; because finish is never called,
        // the confirm leaves this activity on the back stack beneath ZxyyActivity.
        dialog = new MyDialog1(this);
        dialog.setTitle("");
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setYesOnclickListener("我知道了", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                Intent intent = new Intent(WdyyActivity.this, ZxyyActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    protected void showMsgDialog2(String msg) {
        // Only the confirm button finishes this screen; closing the dialog by touching outside
        // leaves the screen open.
        dialog1 = new MyDialog1(this);
        dialog1.setTitle("温馨提示");
        dialog1.setMessage(msg);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setYesOnclickListener("我知道了", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog1.dismiss();
                finish();
            }
        });
        dialog1.show();
    }

    protected void showSfqx(String msg) {
        // Two-button prompt whose confirm and cancel both only dismiss it; neither starts a
        // request.
        dialog2 = new MyDialog(this);
        dialog2.setTitle("温馨提示");
        dialog2.setMessage(msg);
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog2.dismiss();
            }
        });
        dialog2.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }




}
