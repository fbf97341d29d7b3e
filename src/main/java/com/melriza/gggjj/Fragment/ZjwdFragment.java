/*
 * Lists nearby service points fetched for the device's current location and opens a detail screen
 * for the tapped one. initParams sets up a Baidu LocationClient whose listener stores each fix in
 * BaseApp, and the first fix triggers getZiwd. getZiwd encrypts the coordinates into the request,
 * sends it with xUtils, decrypts the reply, and posts message 2 to the handler, which binds a new
 * YyylistAdapter. onResume and setUserVisibleHint call getZiwd again whenever mList is still
 * empty. onPause and onDestroy stop the location client.
 */
package com.melriza.gggjj.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.YyylistAdapter;
import com.melriza.gggjj.Bean.ResultBean;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Base.BaseFragment;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;
import com.melriza.gggjj.frombs.ContentZjwdActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 中介网点
 */
public class ZjwdFragment extends BaseFragment {

    public static final String TAG = "ZjwdFragment";
    private ListView mListView;
    private YyylistAdapter mAdapter;
    /**
     * Null until the first successful reply. Each success replaces the whole list, and null or
     * empty makes onResume and setUserVisibleHint try loading again.
     */
    private List<ResultBean> mList;
    public LocationClient mLocationClient = null;
    public ProgressHUD mprogresssHUD;
    /**
     * Longitude of the latest fix as text; positionY holds the latitude. Both are also copied into
     * BaseApp, which getZiwd reads.
     */
    public String positionX;
    public String positionY;
    private NetApi netapi = new NetApi();
    /**
     * Set in initParams, so setUserVisibleHint only calls getZiwd after mLocationClient exists,
     * since getZiwd may call start on it.
     */
    private boolean isViewCreated;
    private boolean isShowed;

    @Override
    public void onResume() {
        // mLocationClient is only assigned in initParams, so this needs initParams to have run
        // first. Locating, which onPause stops, starts again here.
        mLocationClient.start();
        // Empty or null mList means no reply has been bound yet, so the load is tried again each
        // time the screen resumes.
        if (mList == null || mList.size() <= 0) {
            getZiwd();
        }

        super.onResume();
    }

    //定位
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null)
                return;
            // The first fix loads the list that getZiwd skipped for want of a position.
            boolean first = BaseApp.getInstance().getPositionX() == null;
            // String.valueOf of the double, for example 116.4 becomes "116.4", and that text is
            // sent to the server unchanged.
            positionX = String.valueOf(location.getLongitude());
            positionY = String.valueOf(location.getLatitude());
            BaseApp.getInstance().setPositionX(positionX);
            BaseApp.getInstance().setPositionY(positionY);
            if (first) {
                getZiwd();
            }
        }

        /**
         * Stores the coordinates like onReceiveLocation but never triggers a load.
         */
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null) {
                return;
            }
            positionX = String.valueOf(poiLocation.getLongitude());
            positionY = String.valueOf(poiLocation.getLatitude());
            BaseApp.getInstance().setPositionX(positionX);
            BaseApp.getInstance().setPositionY(positionY);
        }

        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @Override
    public void onPause() {
        // Locating stops while the screen is away; onResume starts it again.
        mLocationClient.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mLocationClient.stop();
        super.onDestroy();
    }

    private void init() {
        // Options take effect through setLocOption, which initParams runs before start.
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置是否使用gps，默认false
        option.setOpenGps(true);
        // "bd09ll" is Baidu's own latitude/longitude coordinate system, so the positions sent to
        // the server are in that system.
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(3000);
        option.setPriority(1);
        //可选，设置是否使用缓存定位，默认为true
        option.disableCache(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Message 2 rebuilds the adapter from mList, other message codes are ignored, and an empty
     * list leaves whatever adapter was already set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (mList == null || mList.size() == 0) {
                        return;
                    }
                    // A fresh adapter is made for each reply rather than updating the old one.
                    mAdapter = new YyylistAdapter(getActivity(), mList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void getZiwd() {
        // Only null is checked here. Without a position, the request is skipped and location is
        // started instead; the first fix then calls this again.
        if (BaseApp.getInstance().getPositionX() != null && BaseApp.getInstance().getPositionY() != null) {
            // The progress view is dismissed in onFinished, onError and onSuccess, each guarded by
            // isShowing.
            mprogresssHUD = ProgressHUD.show(getActivity(), "加载中...", 6000L, null);
            RequestParams params = netapi.getGgParams("5516", "https://wx.fund-portal.example/miapp/app00077501.A0103/gateway");
            params.addBodyParameter("positionX", BaseApp.getInstance().getPositionX());
            params.addBodyParameter("positionY", BaseApp.getInstance().getPositionY());
            Log.i("TAG", "params===" + params);
            // The map is taken before clearParams so that the encrypted payload still contains the
            // location fields added above.
            Map<String, String> map = BaseApp.splitUrl(params);
            try {
                params.clearParams();
                params.addBodyParameter("centerid", "00077501");
                // The JSON form of the map is encrypted with YBMAPSM4 and then URL-encoded as
                // UTF-8. The plain fields are not sent, only this encrypted value and the fixed
                // flags.
                params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(map)), "UTF-8"));

                params.addBodyParameter("decryptFlag", "1");
                params.addBodyParameter("typeFlag", "1");
                params.addBodyParameter("encodeFlag", "1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            x.http().get(params, new NetCommonCallBack<String>() {
                @Override
                public void onFinished() {
                    if (mprogresssHUD.isShowing()) {
                        mprogresssHUD.dismiss();
                    }
                    super.onFinished();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (mprogresssHUD.isShowing()) {
                        mprogresssHUD.dismiss();
                    }
                    // Matches on the exception's text. Connection and timeout errors show a toast,
                    // and any other error only dismisses the progress view.
                    if (ex.toString().indexOf("ConnectException") > -1) {
                        ToastUtils.showShort(x.app(), "请检查网络设置!");
                    } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                        ToastUtils.showShort(x.app(), "请求服务器超时!");
                    }
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onSuccess(String result) {
                    Log.i("TAG", result);
                    if (mprogresssHUD.isShowing()) {
                        mprogresssHUD.dismiss();
                    }

                    // The reply is a JSON object whose "decryptResult" decrypts to JSON holding
                    // "recode", "msg" and "result". A missing field makes get return null, and the
                    // getAsString call then throws.
                    JsonObject jsonObject = new JsonParser().parse(String.valueOf(result)).getAsJsonObject();
                    String decryptResult = jsonObject.get("decryptResult").getAsString();
                    String sm4Result = new YBMAPSM4().decrypt(decryptResult);
                    JsonObject resultJson = new JsonParser().parse(sm4Result).getAsJsonObject();
                    String recode = resultJson.get("recode").getAsString();
                    String msg = resultJson.get("msg").getAsString();
                    // "000000" is the success code. Any other code shows the server's msg in a
                    // dialog and leaves mList unchanged.
                    if ("000000".equals(recode)) {
                        Gson gson = new Gson();
                        mList = gson.fromJson(resultJson.get("result"), new TypeToken<ArrayList<ResultBean>>() {
                        }.getType());
                        // The list is bound through the handler so that the ListView is updated in
                        // handleMessage.
                        handler.sendEmptyMessage(2);
                    } else {
                        showMsgDialog(getActivity(), msg);

                    }


                    super.onSuccess(result);
                }
            });
        } else {
            // Only starts location; the listener's first fix calls getZiwd again once BaseApp
            // holds a position.
            mLocationClient.start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "============setUserVisibleHint");
        Log.i(TAG, "============ZJWD==" + isVisibleToUser);
        // A hide event changes nothing; only becoming visible with an empty list and a created
        // view triggers a load.
        if (isVisibleToUser) {
            isShowed = isVisibleToUser;
            if (mList == null || mList.size() == 0) {
                if (isViewCreated) getZiwd();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initParams() {
        isViewCreated = true;
        View view = View.inflate(getActivity(), R.layout.listview_common, null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ContentZjwdActivity.class);
                // Content and list are cast to Serializable for the extras, so their runtime types
                // must implement it or putExtra fails. The map is passed as returned by getMap.
                intent.putExtra("mList", (Serializable) mList.get(position).getContent());
                intent.putExtra("mapList", mList.get(position).getMap());
                intent.putExtra("list", (Serializable) mList.get(position).getList());
                startActivity(intent);
            }
        });
        // Created here rather than at field initialisation, so onResume, onPause and onDestroy
        // rely on initParams having run first.
        mLocationClient = new LocationClient(getActivity());
        //设置位置监听
        mLocationClient.registerLocationListener(new MyLocationListenner());
        // Options are applied before start so that the first request already uses the mode,
        // coordinate type and 3000 ms interval set in init.
        init();
        mLocationClient.start();
    }

    @Override
    protected void findView(View v) {
        mListView = (ListView) v.findViewById(R.id.listview_common);
    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

}
