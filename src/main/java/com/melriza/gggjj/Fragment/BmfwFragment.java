/*
 * Builds a fixed list of nine service entries and shows them in a single ListView; tapping a row
 * opens the matching screen. initData pairs each icon with a title string into FunctionBean items,
 * initParams hands that list to CommonTitleItemAdapter, and findView wires the row click listener.
 * The click handler picks its target by row index alone, so the order of the two arrays in
 * initData and the order of the branches in the listener must agree.
 */
package com.melriza.gggjj.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.gggjj.Activity.NewsZcfgListActivity;
import com.melriza.gggjj.Activity.YwznActivity;
import com.melriza.gggjj.Activity.dk.DkedssActivity;
import com.melriza.gggjj.Activity.dk.HkssActivity;
import com.melriza.gggjj.Activity.dk.HzlpcxActivity;
import com.melriza.gggjj.Activity.wdcx.WdcxTabActivity;
import com.melriza.gggjj.Adapter.CommonTitleItemAdapter;
import com.melriza.gggjj.Bean.FunctionBean;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Base.BaseFragment;
import com.melriza.gggjj.R;

import java.util.ArrayList;
import java.util.List;

public class BmfwFragment extends BaseFragment {

    private ListView      listView;
    /**
     * Built once in initParams; its order decides which click branch each row reaches.
     */
    private List<FunctionBean> flist;

    @Override
    protected void initParams() {
        // initParams reads listView, so findView must already have assigned it, or setAdapter runs
        // on a null field.
        this.flist = initData();
        this.listView.setAdapter(new CommonTitleItemAdapter(this.getContext(), this.flist));
    }

    @Override
    protected void findView(View view) {
        this.listView = (ListView) view.findViewById(R.id.listview_common);
        this.listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Positions 0 to 2 open the same news list screen and differ only in title,
            // classification and buzType extras; positions 3 and 4 open the same guide screen and
            // differ only in strucid and title. Moving a row in initData without moving its branch
            // here sends the tap to the wrong screen.
            if(position==0){//中心动态
                Intent intent = new Intent(getActivity(), NewsZcfgListActivity.class);
                intent.putExtra("title", "中心动态");
                intent.putExtra("classification", "1");
                intent.putExtra("buzType", "5535");
                startActivity(intent);
            }else if(position==1){//通知公告
                Intent intent = new Intent(getActivity(), NewsZcfgListActivity.class);
                intent.putExtra("title", "通知公告");
                intent.putExtra("classification", "2");
                intent.putExtra("buzType", "5521");
                startActivity(intent);
            }else if(position==2){//政策法规
                Intent intent = new Intent(getActivity(), NewsZcfgListActivity.class);
                intent.putExtra("title", "政策法规");
                intent.putExtra("classification", "3");
                intent.putExtra("buzType", "5522");
                startActivity(intent);
            }else if (position==3) {//办事指南
                Intent intent = new Intent(getActivity(), YwznActivity.class);
                intent.putExtra("strucid", "25");
                intent.putExtra("title", "办事指南");
                startActivity(intent);
            } else if (position==4) {//常见问题
                Intent intent = new Intent(getActivity(), YwznActivity.class);
                intent.putExtra("strucid", "30");
                intent.putExtra("title", "常见问题");
                startActivity(intent);
            } else if (position==5) {
                Intent intent = new Intent(getActivity(), HzlpcxActivity.class);
                startActivity(intent);
            } else if (position==6) {//贷款额度试算
                // Only this row checks for a user id here. Without one it fires an implicit intent
                // with a custom action, so some activity must declare that action or startActivity
                // throws ActivityNotFoundException.
                if(BaseApp.getInstance().noUserId()==false){
                    Intent intent = new Intent(getActivity(), DkedssActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent1 = new Intent();
                    intent1.setAction("com.gggjj.app.LOGIN");
                    startActivity(intent1);
                }
            } else if (position==7) {//还款试算
                Intent intent = new Intent(getActivity(), HkssActivity.class);
                startActivity(intent);
            } else if (position==8) {
                // Last branch; any position beyond 8 falls through every branch and does nothing.
                Intent intent = new Intent(getActivity(), WdcxTabActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Pairs img[i] with title[i]; the loop runs over title.length, so img must be at least as long
     * or it throws ArrayIndexOutOfBoundsException. Each item gets category "1" and needLogin true
     * regardless of its row.
     */
    private List<FunctionBean> initData() {
        List<FunctionBean> list = new ArrayList<>();
        int[] img = {
                R.mipmap.icon_zxdt,
                R.mipmap.icon_tzgg,
                R.mipmap.icon_zcfg,
                R.mipmap.icon_bszn,
                R.mipmap.icon_cjwt,
                R.mipmap.icon_hzlpcx,
                R.mipmap.icon_dkedss,
                R.mipmap.icon_hkss,
                R.mipmap.icon_service_wdcx
        };
        int[] title = {R.string.xwdt,R.string.tzgg,R.string.zcfg,R.string.bszn,R.string.cjwt,R.string.hzlp,R.string.dkedss,R.string.hkss,R.string.wdcx};
        for (int i=0;i<title.length;i++){
            FunctionBean item = new FunctionBean();
            item.setImgRes(img[i]);
            item.setCategory("1");
            // Titles are resolved from string resources through getResources, so the fragment must
            // be attached to a context when this runs.
            item.setFucName(getResources().getString(title[i]));
            item.setNeedLogin(true);
            list.add(item);
        }
        return list ;
    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

}
