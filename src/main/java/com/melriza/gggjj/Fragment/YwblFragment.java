/*
 * Shows the business-handling menu as a list and sends each tap to the matching page. initData
 * builds the rows from three parallel arrays of string ids, action strings and icon ids, and
 * initParams hands them to CommonTitleItemAdapter and attaches the click listener. The listener
 * picks a destination by row position only and never reads the row's stored action. Row 0 opens
 * ZxyyActivity, and other rows open WebViewActivity with a page address. Every tap goes to the
 * login screen instead when BaseApp reports no user id.
 */
package com.melriza.gggjj.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.gggjj.Activity.WebViewActivity;
import com.melriza.gggjj.Activity.online.ZxyyActivity;
import com.melriza.gggjj.Adapter.CommonTitleItemAdapter;
import com.melriza.gggjj.Bean.FunctionBean;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Base.BaseFragment;
import com.melriza.gggjj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务办理
 */
public class YwblFragment extends BaseFragment {
    /**
     * Bound in findView; initParams calls setAdapter on it, so findView has to run before
     * initParams.
     */
    private ListView listView;
    private List<FunctionBean> funcList;

    @Override
    protected void initParams() {
        // The list is rebuilt on each initParams call and becomes the adapter's data, so row order
        // on screen is the array order in initData.
        funcList = initData();
        listView.setAdapter(new CommonTitleItemAdapter(getContext(), funcList));
        listView.setOnItemClickListener(itemClickListener);

    }

    @Override
    protected void findView(View v) {
        listView = (ListView) v.findViewById(R.id.listview_common);
    }

    // 服务办理的listview点击事件处理
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // The branches below match on position, so reordering or inserting rows in initData means
        // renumbering them to match. A position with no branch does nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // When noUserId() is false, the tapped row opens its page directly. Otherwise every
            // row sends the user to the login screen instead.
            if (!BaseApp.getInstance().noUserId()) {
                // Position 0 is the first entry of the nameid array in initData.
                if (position == 0) {
                    //在线预约
                    Intent intent = new Intent(getActivity(), ZxyyActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    //离退休提取
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The extra's key is the simple class name, so the page address travels under
                    // the string "WebViewActivity" for WebViewActivity to read.
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/retireExtract");
                    startActivity(intent);
                } else if (position == 2) {
                    //购买住房提取
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/buyHouseExtract");
                    startActivity(intent);
                } else if (position == 3) {
                    //偿还贷款本息提取
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/RepayLoanExtract");
                    startActivity(intent);
                } else if (position == 4) {

                    //离/退休一次性提取
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/retireExtract");
                    startActivity(intent);

                } else if (position == 5) {
                    //建造、翻建住房提取
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/buildHouseExtract");
                    startActivity(intent);
                } else if (position == 6) {

                    //大修、翻建住房提取
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/remodelExtract");
                    startActivity(intent);

                } else if (position == 7) {
                    //家庭成员患大病提取
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/illnessExtract");
                    startActivity(intent);
                } else if (position == 8) {
                    //生活困难补助金提取
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/basicAllowancesExtract");
                    startActivity(intent);
                } else if (position == 9) {
                    //加装电梯
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/elevatorExtract");
                    startActivity(intent);
                } else if (position == 10) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/professionalOpen");
                    startActivity(intent);
                } else if (position == 11) {
                    //暂住户
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.class.getSimpleName(), "https://wx.fund-portal.example/miapp/static/city/index.html#/migrantExtract");
                    startActivity(intent);
                }
            } else {
                // The intent has an action and no component, so the system resolves it to
                // whichever activity declares "com.gggjj.app.LOGIN" in its intent filter.
                // startActivity throws ActivityNotFoundException if none does.
                Intent intent = new Intent();
                intent.setAction("com.gggjj.app.LOGIN");
                startActivity(intent);
            }
        }
    };

    // 服务办理数据初始化
    private List<FunctionBean> initData() {
        // Builds one FunctionBean per entry of nameid, each in category "1" and each flagged as
        // needing login.
        List<FunctionBean> dataList = new ArrayList<FunctionBean>();
        int[] nameid = {R.string.zxyy, R.string.ltxtq, R.string.gmzzzftq,R.string.repayloanextract,R.string.retireExtract, R.string.buildHouseExtract, R.string.remodelExtract, R.string.illnessExtract, R.string.basicAllowancesExtract,R.string.elevatorExtract};
        // actions and resid are read with the same index as nameid, so each must be at least as
        // long as nameid (ten entries here). A name without a matching action or icon throws
        // ArrayIndexOutOfBoundsException in the loop.
        String[] actions =  {"com.gggjj.app.GJYW", "com.gggjj.app.GJYW", "com.gggjj.app.TQYW", "com.gggjj.app.TQYW",  "com.gggjj.app.TQYW", "com.gggjj.app.TQYW", "com.gggjj.app.TQYW", "com.gggjj.app.TQYW", "com.gggjj.app.TQYW", "com.gggjj.app.TQYW"};

        int[] resid = {R.mipmap.icon_zxyy, R.mipmap.icon_ltxtq, R.mipmap.icon_gmzzzftq, R.mipmap.icon_chgjjdktq, R.mipmap.icon_ydwzzldrsgxtq, R.mipmap.icon_jzfjzftq, R.mipmap.icon_dxzftq, R.mipmap.icon_jtcyhzdjbtq, R.mipmap.icon_xsczzdshbztq, R.mipmap.icon_jyzzjzdttq};
        for (int i = 0; i < nameid.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            functionBean.setImgRes(resid[i]);
            functionBean.setCategory("1");
            // getResources() needs the fragment attached to a context, which is the case by the
            // time initParams builds the list.
            functionBean.setFucName(getResources().getString(nameid[i]));
            functionBean.setAction(actions[i]);
            functionBean.setNeedLogin(true);
            dataList.add(functionBean);
        }
        return dataList;
    }

    @Override
    protected int getLayout() {
        // findView looks up R.id.listview_common inside this layout, so the layout must contain a
        // ListView with that id.
        return R.layout.listview_common;
    }


}
