/*
 * Shows the installed version, taken from BaseApp and prefixed with "V", along with an update row;
 * a click on that row asks UpdateManager to check for a newer version.
 */
package com.melriza.gggjj.Activity.setting;

import android.view.View;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Util.UpdateManager;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.HorizontalTitleValue;

public class VersionInfoActivity extends BaseActivity {
    private static String TAG = "VersionInfoActivity";
    private TextView versioncode;
    private HorizontalTitleValue update;
    private UpdateManager updateManager;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.bbxx);
        updateManager = new UpdateManager(this);
        versioncode.setText("V" + BaseApp.getInstance().getCurrenVersion());
        // This fixed text is set before any check runs, and nothing in this class changes it
        // afterwards.
        update.setValue("当前已是最新版本！");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateManager.checkUpate(true);
            }
        });
    }

    @Override
    protected void findView() {
        versioncode = (TextView) findViewById(R.id.about_version);
        update = (HorizontalTitleValue) findViewById(R.id.about_version_info);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_version;
    }
}
