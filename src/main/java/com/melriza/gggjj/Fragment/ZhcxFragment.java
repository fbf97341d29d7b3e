/*
 * Shows the account-query menu and opens a query screen for the tapped row. initData builds six
 * rows, and initParams binds them to CommonTitleItemAdapter. findView attaches the click listener
 * as soon as the list view is found. On a tap, a user with an id goes to the screen chosen by
 * position, and a user without one goes to the login screen.
 */
package com.melriza.gggjj.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.gggjj.Activity.dk.DkzhActivity;
import com.melriza.gggjj.Activity.gjj.GjjInfoActivity;
import com.melriza.gggjj.Activity.gjj.GjjMxActivity;
import com.melriza.gggjj.Activity.gjj.TqMxActivity;
import com.melriza.gggjj.Adapter.CommonTitleItemAdapter;
import com.melriza.gggjj.Bean.FunctionBean;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Base.BaseFragment;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户查询
 */
public class ZhcxFragment extends BaseFragment {
    private ListView listView;
    /**
     * Null until initParams runs. The click listener indexes into it, and that works because rows,
     * and so clicks, only exist after the adapter is set.
     */
    private List<FunctionBean> list;
    public ProgressHUD mprogressHUD;

    @Override
    protected void initParams() {
        list = initData();
        listView.setAdapter(new CommonTitleItemAdapter(getContext(), list));

    }

    @Override
    protected void findView(View v) {
        listView = (ListView) v.findViewById(R.id.listview_common);
        // The listener is attached before any adapter exists, so it can only fire once initParams
        // has filled the list.
        listView.setOnItemClickListener(listener);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position is a row index from the adapter built on list, so it is always within the
            // list's bounds.
            String action = list.get(position).getAction();

            Boolean needlogin = list.get(position).getNeedLogin();

            // When noUserId() is false the query page opens. Otherwise the login screen is
            // started.
            if (!BaseApp.getInstance().noUserId()) {

                // Branches follow the row order of initData. Rows 3, 4 and 5 all open DkzhActivity
                // and differ only in the "flag" extra ("2", "3" and "7"), which is the only thing
                // telling that screen which query was picked.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(),GjjInfoActivity.class);
                    startActivity(intent);

                } else if (position == 1) {
                    //公积金明细查询
                    Intent intent = new Intent(getActivity(), GjjMxActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    //提取明细查询
                    Intent intent = new Intent(getActivity(),TqMxActivity.class);
                    // TqMxActivity also receives a "flag" extra, here "1", under the same key the
                    // loan rows use.
                    intent.putExtra("flag","1");
                    startActivity(intent);
                } else if (position == 3) {
                    //贷款信息查询
                    Intent intent = new Intent(getActivity(),DkzhActivity.class);
                    intent.putExtra("flag","2");
                    startActivity(intent);
                } else if (position == 4) {
                    //贷款结清查询
                    Intent intent = new Intent(getActivity(),DkzhActivity.class);
                    intent.putExtra("flag","3");
                    startActivity(intent);
                } else if (position == 5) {
                    //贷款还款计划查询
                    Intent intent = new Intent(getActivity(),DkzhActivity.class);
                    intent.putExtra("flag","7");
                    startActivity(intent);
                }
            } else {
                // Has an action and no component, so the system picks the activity whose intent
                // filter declares "com.gggjj.app.LOGIN".
                Intent intent = new Intent();
                intent.setAction("com.gggjj.app.LOGIN");
                startActivity(intent);
            }
        }
    };

    // 账户查询数据初始化
    private List<FunctionBean> initData() {
        List<FunctionBean> dataList = new ArrayList<FunctionBean>();
        int[] nameid = {R.string.gjjxx, R.string.zhmx, R.string.tqmxcx,R.string.dkxx,R.string.dkjd,R.string.hkjh};
        // Index i of this array pairs with index i of nameid and resid, so row 2 (the third row)
        // gets an empty action string.
        String[] actions = {"com.gggjj.app.GJJXX", "com.gggjj.app.ZHMX", "", "com.gggjj.app.WDYY","com.gggjj.app.WDPD", "com.gggjj.app.WDPD", "com.gggjj.app.WDXY", "com.gggjj.app.WDXY", "com.gggjj.app.WDXY", "com.gggjj.app.WDXY"};
        int[] resid = {R.mipmap.icon_gjjzhcx, R.mipmap.icon_gjjmxcx, R.mipmap.icon_tqmxcx, R.mipmap.icon_dkzhcx, R.mipmap.icon_dkjdcx, R.mipmap.icon_dkmxcx};
        // The bound is a fixed 6, not an array length. nameid and resid must each hold at least
        // six entries, and a seventh row also needs this bound raised.
        for (int i = 0; i < 6; i++) {
            FunctionBean functionBean = new FunctionBean();
            functionBean.setCategory("1");
            functionBean.setFucName(getResources().getString(nameid[i]));
            functionBean.setAction(actions[i]);
            functionBean.setImgRes(resid[i]);
            functionBean.setNeedLogin(true);
            dataList.add(functionBean);
        }
        return dataList;
    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

}
