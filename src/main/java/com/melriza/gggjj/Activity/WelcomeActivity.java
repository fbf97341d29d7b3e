/*
 * Splash screen that gates entry on runtime permissions. onCreate requests phone, SMS, storage,
 * location and contacts permissions. A full grant runs goIntoView; a partial grant or a denial
 * shows a dialog whose OK opens the permission settings screen. When a result with request code
 * 1024 arrives, ten permissions are checked again, and the app either continues or shows a second
 * dialog that exits it. goIntoView fades the welcome view in, then opens GuideActivity or
 * MainActivity depending on BaseApp's first-run flag.
 */
package com.melriza.gggjj.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Util.KActivityStack;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.R;
import com.jkds.permission.OnPermission;
import com.jkds.permission.Permission;
import com.jkds.permission.PermissionsRequest;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity {
    public static final String TAG = "WelcomeActivity";
	// 定义SharedPreferences对象
	public SharedPreferences _preferences;
	// 定义SharedPreferences的Editor
	public SharedPreferences.Editor editor;
    protected MyDialog1 dialog;
    protected MyDialog1 dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, which is why both window calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
		// When the activity is relaunched onto an existing task and brought to the front, it
		// closes at once, so the permission request is not issued again.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
			finish();
			return;
		}

		PermissionsRequest.with(this)
                .permission("android.permission.CALL_PHONE").permission("android.permission.SEND_SMS").permission("android.permission.RECEIVE_SMS")
                .permission(Permission.Group.STORAGE, Permission.Group.LOCATION, Permission.Group.CONTACTS)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // all is true only when every requested permission was granted. A partial
                        // grant leads to the settings dialog instead.
                        if (all) {
                            goIntoView();
                        } else {
                            Log.e(TAG, "-----hasPermission---------");

                            showMsgDialog(WelcomeActivity.this, "获取部分权限成功，但部分权限未正常授予", granted);

                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Any denial, with or without "never", shows the dialog that leads to the
                        // settings screen.
                        Log.e(TAG, "-----noPermission---------");
                        showMsgDialog(WelcomeActivity.this, "获取部分权限成功，但部分权限未正常授予", denied);
                    }
                });
        _preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = _preferences.edit();
        Log.i(TAG, "come welcome");
	}
    private void goIntoView(){
        // Fades R.id.welcome to full opacity over 2000 ms. Navigation waits for the animation's
        // end action, which is routed through runOnUiThread.
        findViewById(R.id.welcome).animate().alpha(1f).setDuration(2000).withEndAction(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A first-run flag of "0" leads to the guide screen. Any other value,
                        // including null, goes straight to MainActivity. Either way this screen
                        // finishes.
                        if ("0".equals(BaseApp.getInstance().getIsFirstInMb())) {
                            Intent intent = new Intent();
                            intent.setClass(WelcomeActivity.this,
                                    GuideActivity.class);
                            WelcomeActivity.this.startActivity(intent);
                            WelcomeActivity.this.finish();

                        } else {
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

            }
        });
    }

    /**
     * The list is passed to startPermissionActivity when OK is pressed. Callers pass either the
     * granted list or the denied list. An outside tap only closes the dialog, which leaves the
     * splash waiting.
     */
    protected void showMsgDialog(Activity activity, String msg, final List<String> granted) {
        dialog = new MyDialog1(activity);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                PermissionsRequest.startPermissionActivity(WelcomeActivity.this, granted);
            }
        });
        dialog.show();
    }
    /**
     * OK finishes this activity and then calls KActivityStack's appExit. An outside tap only
     * closes the dialog.
     */
    protected void showMsgDialog1(Activity activity,String msg){
        dialog1 = new MyDialog1(activity);
        dialog1.setTitle("提示");
        dialog1.setMessage(msg);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog1.dismiss();
                finish();
                KActivityStack.getInstance().appExit(WelcomeActivity.this);

            }
        });

        dialog1.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecks ten permissions by name rather than the groups requested in onCreate. Only a
        // full grant continues into the app.
        if (requestCode == 1024) {
            boolean allGranted = PermissionsRequest.hasPermission(WelcomeActivity.this, "android.permission.CALL_PHONE", "android.permission.SEND_SMS",
                    "android.permission.RECEIVE_SMS", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_CONTACTS",
                    "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS");

            if (allGranted) {
                goIntoView();

            } else {
                showMsgDialog1(WelcomeActivity.this, "缺少必要权限，请手动授权！");
            }
        }
    }
}
