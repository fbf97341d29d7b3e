/*
 * Shows a two-row menu built from string resources. Each row carries an intent action, and tapping
 * a row starts whatever activity handles that action through an implicit Intent, or shows a toast
 * when the action is empty. The list is built in initParams, and the click listener reads that
 * same list field by position.
 */
package com.melriza.gggjj.Activity.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.gggjj.Adapter.CommonTitleItemAdapter;
import com.melriza.gggjj.Bean.FunctionBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;

import java.util.ArrayList;
import java.util.List;

public class ZxpdActivity extends BaseActivity{

    private ListView listView;
    private static String TAG = "ZxpdActivity";

    @Override
    protected void initParams() {
        list = initData();
        listView.setAdapter(new CommonTitleItemAdapter(this, list));
    }

    @Override
    protected void findView() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zxpd);
        listView = (ListView) findViewById(R.id.listview_common);
        listView.setOnItemClickListener(listener);
        listView.setOnItemClickListener(listener);
    }
    private List<FunctionBean> list;
    private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The position matches the row order from initData: 0 is the first title and action
            // pair, 1 the second.
            final String actionString=list.get(position).getAction();
            if(!"".equals(actionString)){
                Intent intent = new Intent(actionString);
                startActivity(intent);
            } else {
                ToastUtils.showShort(ZxpdActivity.this, "空空如也----------");
            }
        }
    };

    private List<FunctionBean> initData(){

        List<FunctionBean> funcList=new ArrayList<FunctionBean>();
        // titles and actions are parallel arrays: row i pairs titles[i] with actions[i]. The loop
        // is bounded by titles.length, so actions needs at least as many entries.
        int[] titles=new int[]{R.string.pdqh,R.string.wdph};
        String[] actions=new String[]{"com.gggjj.app.PDQH","com.gggjj.app.MYPH"};
        for (int i = 0; i < titles.length; i++) {
            FunctionBean function=new FunctionBean();
            function.setCategory("1");
            function.setAction(actions[i]);
            function.setFucName(getResources().getString(titles[i]));
            funcList.add(function);
        }
        return funcList;
    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }
}
