/*
 * Fetches a list of outlets of the kind picked in a radio group from a gateway, shows it in a
 * ListView, and opens ContentActivity with an entry's content, map and list when it is tapped.
 * Loading is lazy: setUserVisibleHint sets isShowed and initParams sets isViewCreated, and
 * whichever call comes second starts getWdcx. getWdcx encrypts the request parameters with
 * YBMAPSM4 into a single decryptKey field, then decrypts the response's decryptResult. A
 * successful list reaches the screen through handler message 2. Changing the radio choice clears
 * the list and fetches again, and a reply for a type no longer selected is dropped.
 */
package com.melriza.gggjj.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.WdcxAdapter;
import com.melriza.gggjj.Bean.ResultBean;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Base.BaseFragment;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;
import com.melriza.gggjj.frombs.ContentActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class WdcxFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private List<ResultBean> mList;
    private ListView mListView;
    private RadioGroup wdlx;
    private RadioButton center;
    private RadioButton bank;
    private NetApi netapi = new NetApi();
    private WdcxAdapter mAdapter;
    private boolean isViewCreated;
    private boolean isShowed;
    /**
     * Starts at "2", matching the initially assumed fund centre choice; it is sent as selectValue
     * and also compared against each reply's snapshot.
     */
    private String websiteType = "2";
    public static final String TAG = "WdcxFragment";
    public ProgressHUD mprogresssHUD;

    /**
     * Only message 2 is handled. It builds a new adapter each time, and a null or empty list
     * leaves the previous adapter on screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 2) {
                if (mList != null && mList.size() != 0) {
                    mAdapter = new WdcxAdapter(getActivity(), mList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "============WDCX==" + isVisibleToUser);
        if (isVisibleToUser) {
            // isShowed is only ever set to true, so it stays true after the page has been seen
            // once.
            isShowed = isVisibleToUser;
            //懒加载
            if ((mList == null || mList.size() == 0) && isViewCreated) {
                getWdcx();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initParams() {
        isViewCreated = true;
        if (isShowed) {
            getWdcx(); /*加载数据的方法*/
        }
        wdlx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_gjjcenter://公积金中心
                        websiteType = "2";
                        break;
                    case R.id.radio_bank://银行
                        websiteType = "1";
                        break;
                }
                // The old rows are cleared at once, so the previous type's outlets are not shown
                // while the new request runs.
                if (mAdapter != null && mList != null) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // An earlier request is not cancelled; its reply is ignored through the
                // selectValue check in onSuccess.
                getWdcx();
            }
        });
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_wdcx;
    }

    @Override
    protected void findView(View v) {
        mListView = (ListView) v.findViewById(R.id.lv_wdcx);
        wdlx = (RadioGroup) v.findViewById(R.id.radiogroup_wdcx);
        center = (RadioButton) v.findViewById(R.id.radio_gjjcenter);
        bank = (RadioButton) v.findViewById(R.id.radio_bank);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent cont = new Intent(getActivity(), ContentActivity.class);
        // position indexes mList directly, so the list must match what the adapter is showing.
        cont.putExtra("content", (Serializable) mList.get(position).getContent());
        cont.putExtra("map", mList.get(position).getMap());
        cont.putExtra("list", (Serializable) mList.get(position).getList());
        startActivity(cont);
    }

    private void getWdcx() {
        mprogresssHUD = ProgressHUD.show(getActivity(), "查询中...", 6000L, null);

        final String url = "https://gateway.example/miapp/app00077501.A0105/gateway";
        RequestParams params = netapi.getGgParams("5101", url);
        params.addBodyParameter("selectType", "2");
        params.addBodyParameter("selectValue", websiteType);//取值范围1银行2公积金
        params.addBodyParameter("positionX", BaseApp.getInstance().getPositionX());
        params.addBodyParameter("positionY", BaseApp.getInstance().getPositionY());
        Log.i("TAG", "params===" + params);
        // The plain parameters are collected into a map, the request is emptied, and only the
        // encrypted JSON of that map plus fixed flags is sent.
        Map<String, String> param = BaseApp.splitUrl(params);
        try {
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            // The cipher text is URL-encoded as UTF-8, which every JVM supports, so the catch
            // below is not reached for that reason.
            params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(param)), "UTF-8"));
            params.addBodyParameter("decryptFlag", "1");
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Snapshot of the type at send time; onSuccess compares it with websiteType to drop
        // replies for a type the user has since left.
        final String selectValue = websiteType;
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (mprogresssHUD.isShowing()) {
                    mprogresssHUD.dismiss();
                }
                // Errors are told apart by their toString text, and other errors show no toast.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                if (mprogresssHUD.isShowing()) {
                    mprogresssHUD.dismiss();
                }
                JsonParser parser = new JsonParser();
                // The outer JSON carries the encrypted payload in decryptResult, and its decrypted
                // text is parsed again for recode, msg and result.
                JsonObject object = parser.parse(String.valueOf(result)).getAsJsonObject();
                String jiami = object.get("decryptResult").getAsString();
                String result1 = new YBMAPSM4().decrypt(jiami);
                JsonParser parser1 = new JsonParser();
                JsonObject object1 = parser1.parse(result1).getAsJsonObject();
                String recode = object1.get("recode").getAsString();
                String msg = object1.get("msg").getAsString();
                // Only 000000 counts as success, and its list is kept only while its type is still
                // the checked one. Any other code shows the server's msg in a dialog.
                if (recode.equals("000000") && selectValue.equals(websiteType)) {
                    Gson gson = new Gson();
                    mList = gson.fromJson(object1.get("result"), new TypeToken<ArrayList<ResultBean>>() {

                    }.getType());
                    handler.sendEmptyMessage(2);
                } else if (!recode.equals("000000")) {
                    showMsgDialog(getActivity(), msg);
                }
                super.onSuccess(result);
            }

            @Override
            public void onFinished() { //完成回调
                // The HUD may be dismissed in onError or onSuccess and again here; the isShowing
                // check avoids dismissing it twice.
                if (mprogresssHUD.isShowing()) {
                    mprogresssHUD.dismiss();
                }
                super.onFinished();
            }
        });
    }
}
