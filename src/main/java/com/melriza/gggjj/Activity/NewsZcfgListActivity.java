/*
 * Lists the news items of one category page by page and opens a tapped item's page in
 * XwWebActivity. The category, title and business type come from the starting intent.
 * doNetNewsList builds the request and replaces its plain parameters with a single encrypted
 * decryptKey field. It then decrypts the reply's decryptResult and maps it to NewsSubBean rows.
 * Rows are appended to mAllList and the request code is posted to handler, which moves pagenum on
 * after a full page, installs a new NewsCommenAdapter for code 1 and only refreshes the current
 * one for code 2.
 */
package com.melriza.gggjj.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.NewsCommenAdapter;
import com.melriza.gggjj.Bean.NewsCommenBean;
import com.melriza.gggjj.Bean.NewsSubBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.GsonUtils;
import com.melriza.gggjj.Common.XListview.XListView;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsZcfgListActivity extends BaseActivity{

    private XListView listView;
    private NewsCommenAdapter mAdapter;
    /**
     * Rows from the latest successful reply only; handler uses its size to decide whether another
     * page exists.
     */
    private List<NewsSubBean> mList;
    private RadioGroup newsGroup;
    /**
     * Zero-based page index sent as pagenum. handler moves it on only after a reply of 10 or more
     * rows.
     */
    private int pagenum = 0;
    private int pagerows = 10;
    private String title;
    private String buzType = "";
    private String classification = "";
    private Boolean loadMoreFlg = true;

    /**
     * Every row received since the last refresh. A refresh swaps in a new list rather than
     * clearing this one.
     */
    private List<NewsSubBean> mAllList = new ArrayList<NewsSubBean>();

    @Override
    protected int getLayout() {
        return R.layout.activity_news_zcfg;
    }

    @Override
    protected void findView() {
        listView = (XListView) findViewById(R.id.listview_common);
        // Load-more stays off until the first reply shows whether a full page came back.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        newsGroup = (RadioGroup) findViewById(R.id.activity_newslist_rgp);
    }


    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        title = getIntent().getStringExtra("title");
        // getStringExtra returns null for a missing extra, so in that case these replace the
        // empty-string defaults. classification is sent as parentViewItemId, and buzType selects
        // the request and link parameters.
        classification = getIntent().getStringExtra("classification");
        buzType = getIntent().getStringExtra("buzType");
        setTitle(title);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsZcfgListActivity.this,XwWebActivity.class);
                // The row is read from the adapter, which keeps the rows shown until a reply
                // rebuilds it, even after a refresh has replaced mAllList. seqno is converted
                // through Double and truncated, so a value such as 12.0 is sent as titleId=12.
                int seqno = new Double(((NewsSubBean) parent.getItemAtPosition(position)).getSeqno()).intValue();
                // The link is the gateway address followed by what BaseApp returns for buzType and
                // the truncated seqno.
                String url = "https://wx.fund.example/miapp/app00077501.P4001/gateway" + BaseApp.getInstance().getPublicField(buzType) + "&titleId=" + seqno;
                intent.putExtra(XwWebActivity.class.getSimpleName(),url);
                intent.putExtra("title",title);
                startActivity(intent);
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Page 0 with a fresh mAllList and code 1 makes handler build a new adapter over
                // only the newly fetched rows.
                pagenum = 0;
                mAllList = new ArrayList<NewsSubBean>();
                getNewsList(1);
            }

            @Override
            public void onLoadMore() {
                // Uses pagenum as the last full page left it. Code 2 only notifies the adapter
                // made by an earlier code-1 reply.
                getNewsList(2);
            }
        });
        getNewsList(1);
    }


    private void getNewsList(int code) {
        doNetNewsList(code);
    }

    private void doNetNewsList(final int code) {
        mprogressHUD = ProgressHUD.show(this, "请稍候...", 6000L, null);

        RequestParams ggParams = netapi.getGgParams(buzType, "https://wx.fund.example/miapp/app00077501.A0101/gateway");
        ggParams.addBodyParameter("pagenum", pagenum + "");
        ggParams.addBodyParameter("pagerows",pagerows+"");
        ggParams.addBodyParameter("parentViewItemId",classification);

        Log.i("TAG","params===" + ggParams);
        // The map must be taken before clearParams, since it carries pagenum, pagerows,
        // parentViewItemId and whatever getGgParams added. These values then travel only inside
        // the encrypted decryptKey.
        Map map = BaseApp.splitUrl(ggParams);
        try {
            ggParams.clearParams();

            ggParams.addBodyParameter("centerid", "00077501");
            // Order: the map goes to JSON with Gson, is encrypted with YBMAPSM4, then URL-encoded
            // as UTF-8. UTF-8 is a charset every Java platform must support, so this encode does
            // not throw.
            ggParams.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(map)), "UTF-8"));
            ggParams.addBodyParameter("decryptFlag", "1");
            ggParams.addBodyParameter("typeFlag", "1");
            ggParams.addBodyParameter("encodeFlag", "1");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        x.http().get(ggParams, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The HUD is dismissed for every error. A dialog appears only for connection and
                // timeout failures, recognised by the exception's text.
                dialogdismiss();
                if (ex.toString().indexOf("ConnectException") > -1) {
                    showMsgDialog(NewsZcfgListActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    showMsgDialog(NewsZcfgListActivity.this, "请求服务器超时!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                JsonParser parser = new JsonParser();
                // The reply body is a JSON object whose decryptResult string holds the payload.
                // That payload is decrypted with the same YBMAPSM4 class that encrypted the
                // request.
                JsonObject object = parser.parse(String.valueOf(result)).getAsJsonObject();
                String decryptResult = object.get("decryptResult").getAsString();

                String decrypted = new YBMAPSM4().decrypt(decryptResult);
                mList = new ArrayList<NewsSubBean>();

                NewsCommenBean bean = GsonUtils.stringToObject(decrypted,new NewsCommenBean());

                // A null bean from GsonUtils shows a message asking the user to go back and
                // re-enter the screen.
                if (bean != null) {
                    if (bean.getRecode().equals("000000")) {
                        // Only the news list of the first result entry is read. Six fields of each
                        // item are copied into a new NewsSubBean.
                        for (int i = 0; i < bean.getResult().get(0).getNews().getNewsList().size(); i++) {
                            NewsSubBean bean1 = new NewsSubBean();
                            bean1.setIntroduction(bean.getResult().get(0).getNews().getNewsList().get(i).getIntroduction());
                            bean1.setCenterid(bean.getResult().get(0).getNews().getNewsList().get(i).getCenterid());
                            bean1.setClassification(bean.getResult().get(0).getNews().getNewsList().get(i).getClassification());
                            bean1.setDatecreated(bean.getResult().get(0).getNews().getNewsList().get(i).getDatecreated());
                            bean1.setReleasetime(bean.getResult().get(0).getNews().getNewsList().get(i).getReleasetime());
                            bean1.setSeqno(bean.getResult().get(0).getNews().getNewsList().get(i).getSeqno());
                            mList.add(bean1);
                        }
                        Log.i("TAG","mlist==" + mList.size());
                        // Appended before the post, so mAllList already holds this page when
                        // handler builds or notifies the adapter.
                        mAllList.addAll(mList);
                        Log.i("TAG","mAllList==" + mAllList.size());

                        Message msg = new Message();
                        msg.what = code;
                        handler.sendMessage(msg);
                    } else {
                        // 299998 in getCode shows the timeout dialog; any other failure shows the
                        // server's msg. Neither case adds rows or moves pagenum.
                        if ("299998".equals(bean.getCode())) {
                            showTimeoutDialog(NewsZcfgListActivity.this, bean.getMsg());
                        } else {
                            showMsgDialog(NewsZcfgListActivity.this, bean.getMsg());
                        }
                    }
                } else {
                    showMsgDialog(NewsZcfgListActivity.this, "数据有误,请返回上一界面后重新进入");
                }
                super.onSuccess(result);
            }
        });
    }




    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: with pagenum 0, a reply of 10 rows gives pagenum 1 with load-more
                    // on, so the next load-more asks for page 1. A following reply of 7 rows
                    // leaves pagenum at 1 and turns load-more off.
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 1;
                        loadMoreFlg = true;
                        listView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        listView.setPullLoadEnable(loadMoreFlg);
                    }
                    // The new adapter is bound to whichever mAllList is current, which after a
                    // refresh is the freshly created list.
                    mAdapter = new NewsCommenAdapter(NewsZcfgListActivity.this, mAllList);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    break;
                case 2:
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 1;
                        loadMoreFlg = true;
                        listView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        listView.setPullLoadEnable(loadMoreFlg);
                    }
                    // Builds no adapter of its own. The rows appended to mAllList in onSuccess
                    // appear through the adapter from the last code-1 reply.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

}
