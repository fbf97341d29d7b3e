/*
 * Shows, under the title 合作楼盘查询, the CommonBean items passed in as the serializable intent extra
 * "mList". The list is read once in initParams and given to LpContentAdapter.
 */
package com.melriza.gggjj.Activity.dk;

import android.widget.ListView;

import com.melriza.gggjj.Adapter.LpContentAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

import java.util.List;

public class LpContentActivity extends BaseActivity {

    public static final String TAG = "ContentActivity";
    private ListView mListView;
    private LpContentAdapter mAdapter;
    private List<CommonBean> mList;

    @Override
    protected int getLayout() {
        return R.layout.activity_lpcontent;
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("合作楼盘查询");
        // The extra is cast unchecked to List<CommonBean> and shown as it is; nothing reloads it
        // later.
        mList = (List<CommonBean>) getIntent().getSerializableExtra("mList");
        mAdapter = new LpContentAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
