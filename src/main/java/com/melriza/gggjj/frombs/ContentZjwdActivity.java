/*
 * Shows one outlet's details, which the launching screen passes as serialized extras under
 * "mList", "mapList" and "list". The first entry of list gives the header, and entries 0 to 3 of
 * the content list fill the name, phone, hours and address views. Unlike ContentActivity, the
 * address is shown without any "://" prefix, and the map screen gets that displayed text. Tapping
 * the phone row opens a confirmation dialog that calls the number through ACTION_CALL. findView
 * must run before initParams.
 */
package com.melriza.gggjj.frombs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.melriza.gggjj.Adapter.ContentAdapter;
import com.melriza.gggjj.Bean.ContentBean;
import com.melriza.gggjj.Bean.ListBean;
import com.melriza.gggjj.Bean.MapBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Util.MyDialog;
import com.melriza.gggjj.R;

import java.util.List;

public class ContentZjwdActivity extends BaseActivity {

    private TextView tv_title;
    private TextView info;//名称
    private TextView tv_dz;//详细地址
    private ImageView iv_qdh;
    private TextView tv_tel;//电话
    private TextView tv_time;//时间
    private ImageView iv_ddh;
    private LinearLayout linearlayout_map;//点击地址，跳转到百度导航
    private LinearLayout linearlayout_tel;//电话点击，弹出是否拨打

    public static final String TAG = "ContentActivity";
    private ContentAdapter mAdapter;
    private List<ListBean> list;
    private List<ContentBean> content;
    private String dzTemp;
    private MapBean mapList;
    private MyDialog dialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_content;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.wdcx);
        Intent it = getIntent();
        // The extra keys here differ from ContentActivity's ("mList" and "mapList" instead of
        // "content" and "map"). content needs at least four entries and list at least one, or the
        // get calls throw IndexOutOfBoundsException.
        content = (List<ContentBean>) it.getSerializableExtra("mList");
        mapList = (MapBean) it.getSerializableExtra("mapList");
        list = (List<ListBean>) it.getSerializableExtra("list");
        tv_title.setText(list.get(0).getInfo());
        // Entry 0's title and info are joined with a full-width colon, so title "A" and info "B"
        // give "A：B".
        info.setText(content.get(0).getTitle() + "：" + content.get(0).getInfo());
        if (content.get(3).getInfo().indexOf("://") >= 0) {
            String[] ss = content.get(3).getInfo().split("://");
            tv_dz.setText(ss[1]);
        } else {
            tv_dz.setText(content.get(3).getInfo());
        }
        //点击地址，跳转到百度导航
        linearlayout_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContentZjwdActivity.this, MapActivity_1.class);
                // The map screen receives the address as shown, without the prefix.
                intent.putExtra("info", tv_dz.getText().toString());
                startActivity(intent);
            }
        });
        tv_tel.setText(content.get(1).getInfo().split("://")[1]);
        //点击电话，弹出是否拨打
        linearlayout_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is taken again from content at click time, the same way as for
                // tv_tel, and passed as the dialog message.
                showNoticeDialog(content.get(1).getInfo().split("://")[1]);
            }
        });
        tv_time.setText(content.get(2).getInfo().split("://")[1]);
    }

    /**
     * 弹出提示框
     */
    void showNoticeDialog(final String msg) {
        // A new dialog is created per tap and kept in the field so that the yes and no listeners
        // can dismiss it.
        dialog = new MyDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setYesOnclickListener("拨打电话", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + msg));
                // The dialog is already dismissed. Without the CALL_PHONE permission the method
                // returns and no call is started.
                if (ActivityCompat.checkSelfPermission(ContentZjwdActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        });
        dialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        info = (TextView) findViewById(R.id.info);
        tv_dz = (TextView) findViewById(R.id.tv_dz);
        iv_qdh = (ImageView) findViewById(R.id.iv_qdh);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_ddh = (ImageView) findViewById(R.id.iv_ddh);
        linearlayout_map = (LinearLayout) findViewById(R.id.linearlayout_map);
        linearlayout_tel = (LinearLayout) findViewById(R.id.linearlayout_tel);
    }

}
