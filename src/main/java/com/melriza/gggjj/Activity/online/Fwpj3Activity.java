package com.melriza.gggjj.Activity.online;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melriza.gggjj.Adapter.FwpjlbAdapter;
import com.melriza.gggjj.Bean.FwpjContentBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务评价: one of the score choices is sent as the chat's score (chat_id from the extras).
 */
public class Fwpj3Activity extends BaseActivity {
    private ListView listView;
    private Button submit;
    private List<FwpjContentBean> list = new ArrayList<FwpjContentBean>();
    private ProgressHUD mProgressHUD;

    @Override
    protected int getLayout() {
        return R.layout.activity_fwpj3;
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.fwpj_list);
        submit = (Button) findViewById(R.id.fwpj_submit);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        setTitle("服务评价");
        // 每项为 "分值:说明"
        for (String item : getResources().getStringArray(R.array.fwpj_scores)) {
            FwpjContentBean bean = new FwpjContentBean();
            // An item with no colon makes [1] throw. Any text after a second colon is dropped.
            bean.setItemid(item.split(":")[0]);
            bean.setItemval(item.split(":")[1]);
            list.add(bean);
        }
        listView.setAdapter(new FwpjlbAdapter(this, list));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ListView children are only the rows on screen, so the child index is offset by
                // getFirstVisiblePosition to reach the list position. Rows scrolled off screen are
                // not checked.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    if (((RadioButton) listView.getChildAt(i).findViewById(R.id.radio_btn)).isChecked()) {
                        doScore(list.get(listView.getFirstVisiblePosition() + i).getItemid());
                        // The first checked row found is the one sent.
                        return;
                    }
                }
                ToastUtils.showShort(Fwpj3Activity.this, "请选择评价");
            }
        });
    }

    private void doScore(String score) {
        // The HUD is dismissed in both onSuccess and onError, so it closes whatever the outcome.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", true, false, null);
        RequestParams params = netapi.getGgParams("5827", "https://service.example/miapp/APP_ID/gateway");
        params.addBodyParameter("chat_id", getIntent().getStringExtra("chat_id"));
        params.addBodyParameter("isLogin", "");
        params.addBodyParameter("score", score);
        params.addBodyParameter("wkfFlag", "5");
        params.addBodyParameter("userid", BaseApp.getInstance().getUserId_2());
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressHUD.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // recode "000000" means the score was taken. Any other code shows the server's
                    // msg.
                    if ("000000".equals(json.optString("recode"))) {
                        showMsgDialog(Fwpj3Activity.this, "感谢您对我们服务的支持！");
                    } else {
                        showMsgDialog(Fwpj3Activity.this, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON lands here.
                    showMsgDialog(Fwpj3Activity.this, "评价失败，请稍后重新评价！");
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressHUD.dismiss();
                super.onError(ex, isOnCallback);
            }
        });
    }
}
