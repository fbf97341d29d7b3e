/*
 * Loads appointment business types from a gateway with a GET request, lists them, and opens
 * ZxyyNewActivity with the chosen type's id and name. Two header rows open WdyyActivity and
 * ZysxActivity directly. getYyywlx runs from initParams; on recode "000000" Gson turns the result
 * array into list, and handler message 1 makes the container visible and binds a new YylxAdapter.
 * The HUD is dismissed in onFinished whatever the outcome.
 */
package com.melriza.gggjj.Activity.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.YylxAdapter;
import com.melriza.gggjj.Bean.YylxBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZxyyActivity extends BaseActivity{

    private YylxAdapter mAdapter;
    private ListView listView;
    private ProgressHUD mProgressHUD;
    private static String TAG = "ZxyyActivity";
    private List<YylxBean> list;
    protected MyDialog1 dialog;
    /**
     * lv wraps the list area and is made visible by the handler once data has loaded.
     */
    private LinearLayout ll_wdyy,ll_zysx,lv;


    @Override
    protected int getLayout() {
        return R.layout.listview_ywlx;
    }

    @Override
    protected void findView() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zxyy);
        listView = (ListView) findViewById(R.id.listview_common);
        lv  = (LinearLayout) findViewById(R.id.lv);
        ll_wdyy = (LinearLayout) findViewById(R.id.ll_wdyy);
        ll_zysx = (LinearLayout) findViewById(R.id.ll_zysx);
        ll_wdyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZxyyActivity.this,WdyyActivity.class));
            }
        });
        ll_zysx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZxyyActivity.this,ZysxActivity.class));
            }
        });
    }

    @Override
    protected void initParams() {
        getYyywlx();
        // Rows exist only after the handler binds an adapter, which happens after list is
        // assigned, so a click always finds a loaded list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.i(TAG,"position=="+position+"==appobusiid=="+list.get(position).getAppobusiid());
                Intent intent = new Intent(ZxyyActivity.this,ZxyyNewActivity.class);
                // Passes the chosen type's id and name under the keys appobusiid and appobusiname.
                intent.putExtra("appobusiid",list.get(position).getAppobusiid());
                intent.putExtra("appobusiname",list.get(position).getAppobusiname());
                startActivity(intent);
            }
        });
    }
    /**
     * The dialog can be closed by an outside touch, and its button only dismisses it without
     * leaving the screen.
     */
    protected void showMsgDialog1(String msg) {
        dialog = new MyDialog1(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setYesOnclickListener("我知道了", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Runs on the main thread and, for message 1, rebinds a new adapter over the current list.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lv.setVisibility(View.VISIBLE);
                mAdapter = new YylxAdapter(ZxyyActivity.this, list);
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

        }
    };


    public void getYyywlx() {
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false,
                null);
        RequestParams params = netapi.getGgParams("5346","https://wx.gggjj.org.cn/miapp/app00077501.A0608/gateway");
        Log.i("TAG","params==="+params);
            x.http().get(params, new NetCommonCallBack<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // 网络异常提示: ConnectException尝试连接时是被对方拒绝
                    if (ex.toString().indexOf("ConnectException") > -1) {
                        mProgressHUD.dismiss();
                        showMsgDialog(ZxyyActivity.this, "请检查网络设置!");
                    }
                    else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                        mProgressHUD.dismiss();
                        showMsgDialog(ZxyyActivity.this, "请求服务器超时!");
                    }else if(ex.toString().contains("404")){
                        mProgressHUD.dismiss();
                        showMsgDialog(ZxyyActivity.this, "errorCode: 404, msg: Not Found!");
                    }
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Runs after both success and error, so the HUD is closed even when no branch
                    // above dismissed it.
                    mProgressHUD.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    JsonParser jp = new JsonParser();
                    JsonObject jo = jp.parse(result).getAsJsonObject();
                    String recode = jo.get("recode").getAsString();
                    String msg = jo.get("msg").getAsString();
                    if (recode.equals("000000")) {
                        mProgressHUD.dismiss();
                        Gson gson = new Gson();
                        // The TypeToken carries the generic element type for Gson, so each array
                        // entry becomes a YylxBean instead of a plain map.
                        list = gson.fromJson(jo.get("result"),
                                new TypeToken<ArrayList<YylxBean>>() {
                                }.getType());
                        Log.i("TAG", "asd==" + list.size());
                        // Posts to the handler so that showing lv and binding the adapter happen
                        // in handleMessage on the main thread.
                        handler.sendEmptyMessage(1);
                    }
                    else if(recode.equals("299998")){
                        mProgressHUD.dismiss();
                        showTimeoutDialog(ZxyyActivity.this,msg);
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(ZxyyActivity.this, msg);
                    }
                    super.onSuccess(result);
                }
        });
    }

}
