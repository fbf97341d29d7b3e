/*
 * Registers an account in two network round trips that share one path: a worker thread calls
 * netapi, stores the reply in a field and sends a message to the Handler. The send-code button
 * validates the form, sets type "1" and posts service "5088". The next button runs the same checks
 * plus a non-empty SMS code, sets type "2" and posts the same service. On a "000000" reply, case 1
 * reads type and either starts the resend countdown or chains the registration request, service
 * "5431", whose reply arrives as what=0.
 */
package com.melriza.gggjj.Activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.Common.Util.TimeCount;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private Button btn_fsyzm; // 发送验证码
	private Button btn_next; // 下一步
	private String type; // 1 获取验证码，2 提交注册
	protected MyDialog1 dialog;
	private TimeCount timer;
	private EditText et_zjhm;
	private EditText et_ywmm;
	private EditText et_xmm;
	private EditText et_cfmm;
	private EditText et_name;
	private EditText et_yzm;
	/**
	 * Taken from the code reply's grzh key when that key is present.
	 */
	private String grzh;
	final String TAG = "RegisterActivity";
	/**
	 * Reply to the registration request (service 5431). It is written by a worker thread and read
	 * in the Handler's case 0.
	 */
	private JSONObject zdyRequest = null;
	/**
	 * Reply to the code request (service 5088). Either button's worker thread sets it, and the
	 * Handler's case 1 reads it.
	 */
	private JSONObject yzmRequest = null;
	/**
	 * Replaced each time a request starts. The Handler dismisses it before showing a result
	 * dialog.
	 */
	private ProgressHUD mProgressHUD = null;
	/**
	 * Request body built on the main thread and serialized inside the worker thread. It is rebuilt
	 * before each request, including the registration body in case 1.
	 */
	private JSONObject ybmsg;

	@Override
	protected int getLayout() {
		return  R.layout.activity_register;
	}

	@Override
	protected void findView() {
		et_zjhm = (EditText) findViewById(R.id.et_zjhm);
		et_ywmm = (EditText) findViewById(R.id.et_ywmm);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_xmm = (EditText) findViewById(R.id.et_xmm);
		et_cfmm = (EditText) findViewById(R.id.et_cfmm);
		et_name = (EditText) findViewById(R.id.et_name);
		btn_next = (Button) findViewById(R.id.findpsd_next);
		btn_fsyzm = (Button) findViewById(R.id.btn_fsyzm);
	}

	@Override
	protected void initParams() {
		// 显示导航左侧按钮
		showBackwardView(true);
		// 设置导航右侧按钮背景及监听
		showForwardView(true);
		// 设置导航标题文字
		setTitle(R.string.register);

		// The checks form an else-if chain: the first failing check shows its toast and nothing is
		// sent. The password check compares only the trimmed length, so "12345" fails and any six
		// characters pass. The phone must be exactly 11 characters after trimming.
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(et_zjhm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入您的证件号码");
				} else if (!isIDNumber(et_zjhm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "身份证格式不正确，请重新输入！");
				} else if ("".equals(et_name.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入您的真实姓名");
				} else if ("".equals(et_xmm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入登录密码");
				} else if (et_xmm.getText().toString().trim().length() < 6) {
					ToastUtils.showLong(RegisterActivity.this, "密码由6位数字组成");

				} else if ("".equals(et_cfmm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请再次输入登录密码");
				} else if (!et_xmm.getText().toString().trim().equals(et_cfmm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "两次输入的登录密码不一致");
				} else if ("".equals(et_ywmm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入您的手机号码");
				} else if (et_ywmm.getText().toString().trim().length() != 11) {
					ToastUtils.showLong(RegisterActivity.this, "您的手机号码不正确，请重新输入");
				} else if ("".equals(et_yzm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入短信验证码");
				} else {
					// 提交短信验证码，成功后再提交注册信息
					mProgressHUD = ProgressHUD.show(RegisterActivity.this, "请稍候...", true, false, null);
					// Type "2" tells case 1 to submit registration after the code check instead of
					// starting the countdown.
					type = "2";
					try {
						ybmsg = new JSONObject();		//		ybmapMessage
						ybmsg.put("sjhm", et_ywmm.getText().toString().trim());
						ybmsg.put("type", type);
						ybmsg.put("smstmplcode", "0502");
						ybmsg.put("dxyzm", et_yzm.getText().toString().trim());
						ybmsg.put("zjhm", et_zjhm.getText().toString().trim());
						ybmsg.put("xingming", et_name.getText().toString().trim());
						ybmsg.put("flag", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The network call runs off the main thread. The reply comes back through
					// yzmRequest and a what=1 message, so the UI work happens in handleMessage.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, String> params=new HashMap<String, String>();
							params.put("ybmapMessage",ybmsg.toString().trim());
							yzmRequest = netapi.getZdyRequest(
									params, "5088", "https://wx.fund.example/miapp/app00077501.A0705/gateway");
							Log.i(TAG, "yzmRequest==" + String.valueOf(yzmRequest));
							Message mes=new Message();
							mes.what=1;
							handler.sendMessage(mes);
						}
					}) .start();
				}
			}
		});
		// Same checks as the next button, minus the SMS code that this step requests. dxyzm is
		// still put, and may be empty.
		btn_fsyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(et_zjhm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入您的证件号码");
				} else if (!isIDNumber(et_zjhm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "身份证格式不正确，请重新输入！");
				} else if ("".equals(et_name.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入您的真实姓名");
				} else if ("".equals(et_xmm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入登录密码");
				} else if (et_xmm.getText().toString().trim().length() < 6) {
					ToastUtils.showLong(RegisterActivity.this, "密码由6位数字组成");

				} else if ("".equals(et_cfmm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请再次输入登录密码");
				} else if (!et_xmm.getText().toString().trim().equals(et_cfmm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "两次输入的登录密码不一致");
				} else if ("".equals(et_ywmm.getText().toString().trim())) {
					ToastUtils.showLong(RegisterActivity.this, "请输入您的手机号码");
				} else if (et_ywmm.getText().toString().trim().length() != 11) {
					ToastUtils.showLong(RegisterActivity.this, "您的手机号码不正确，请重新输入");
				} else {
					// 直接获取短信
					mProgressHUD = ProgressHUD.show(RegisterActivity.this, "请稍候...", true, false, null);
					// Type "1" makes case 1 start the resend countdown instead of registering.
					type = "1";
					try {
						ybmsg = new JSONObject();		//		ybmapMessage
						ybmsg.put("sjhm", et_ywmm.getText().toString().trim());
						ybmsg.put("type", type);
						ybmsg.put("smstmplcode", "0502");
						ybmsg.put("dxyzm", et_yzm.getText().toString().trim());
						ybmsg.put("zjhm", et_zjhm.getText().toString().trim());
						ybmsg.put("xingming", et_name.getText().toString().trim());
						ybmsg.put("flag", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, String> params=new HashMap<String, String>();
							params.put("ybmapMessage",ybmsg.toString().trim());
							yzmRequest = netapi.getZdyRequest(
									params, "5088", "https://wx.fund.example/miapp/app00077501.A0705/gateway");
							Log.i(TAG, "yzmRequest==" + String.valueOf(yzmRequest));
							Message mes=new Message();
							mes.what=1;
							handler.sendMessage(mes);
						}
					}) .start();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Result code 10 is set before the default back handling finishes the activity.
		setResult(10);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The send-code countdown may still be running when the screen closes.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	/**
	 * This field is created while the activity is constructed on the main thread, so the
	 * no-argument Handler binds to the main Looper. That lets handleMessage touch views and
	 * dialogs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: { // 注册结果
					try {
						if (zdyRequest != null) {

							String str_recode = "";
							// Missing keys leave empty strings, so a reply without recode never
							// matches "000000".
							if (zdyRequest.has("recode"))
								str_recode = zdyRequest.getString("recode");
							String str_msg = "";
							if (zdyRequest.has("msg"))
								str_msg = zdyRequest.getString("msg");
							if ("000000".equals(str_recode)) {
								mProgressHUD.dismiss();
								showMsgDialog1(RegisterActivity.this, "注册成功!");

							} else {
								// Without recode, the message shown is read from the __errmsg key
								// instead of msg.
								if (zdyRequest.has("recode")) {
									mProgressHUD.dismiss();
									showMsgDialog(RegisterActivity.this, str_msg);
								} else{
									mProgressHUD.dismiss();
									showMsgDialog(RegisterActivity.this, zdyRequest.getString("__errmsg"));
								}
							}
						} else {
							mProgressHUD.dismiss();
							showMsgDialog(RegisterActivity.this, "返回数据为空！");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				case 1://获取短信验证码
				{
					try {
						if (yzmRequest != null) {

							String str_recode = "";
							if (yzmRequest.has("recode"))
								str_recode = yzmRequest.getString("recode");
							if (yzmRequest.has("grzh"))
								grzh = yzmRequest.getString("grzh");
							String str_msg = "";
							if (yzmRequest.has("msg"))
								str_msg = yzmRequest.getString("msg");
							if ("000000".equals(str_recode)) {
								mProgressHUD.dismiss();

								if ("1".equals(type)) {
									// The countdown is kept in timer so onDestroy can cancel it.
									// It is given the send button, 60000 and 1000.
									timer = new TimeCount(RegisterActivity.this, 60000, 1000,btn_fsyzm, "1");
									timer.start();
									showMsgDialog(RegisterActivity.this, "获取成功.请注意查收！");
								}
								else{
									// Type "2" path: the code check passed, so ybmsg is rebuilt as
									// the registration body and a new progress HUD covers the
									// second request.
									try {
										ybmsg = new JSONObject();  //		ybmapMessage
										// Unlike the code request, the ID number is upper-cased
										// here, so a trailing lowercase x is sent as X.
										ybmsg.put("zjhm", et_zjhm.getText().toString().trim().toUpperCase());
										ybmsg.put("xingming", et_name.getText().toString().trim());
										ybmsg.put("sjhm", et_ywmm.getText().toString().trim());
										ybmsg.put("dxyzm", et_yzm.getText().toString().trim());
										ybmsg.put("zjlx", "01");  //证件类型  01 身份证
										ybmsg.put("zdyyhm", "");  //默认为空
										// The same password is sent under both pwd and password.
										ybmsg.put("pwd", et_xmm.getText().toString().trim());
										ybmsg.put("password", et_xmm.getText().toString().trim());
										ybmsg.put("BrcCode", "");
									} catch (JSONException e) {
										e.printStackTrace();
									}

									mProgressHUD = ProgressHUD.show(RegisterActivity.this, "请稍候...", true, false, null);
									new Thread(new Runnable() {
										@Override
										public void run() {

											Map<String, String> params=new HashMap<String, String>();
											params.put("ybmapMessage",ybmsg.toString().trim());
											// The reply lands in zdyRequest and comes back as
											// what=0.
											zdyRequest = netapi.getZdyRequest(
													params, "5431", "https://wx.fund.example/miapp/app00077501.A0201/gateway");
											Log.i(TAG, "zdyRequest==" + String.valueOf(zdyRequest));
											Message mes=new Message();
											mes.what=0;
											handler.sendMessage(mes);
										}
									}) .start();
								}
							} else {
								mProgressHUD.dismiss();
								showMsgDialog(RegisterActivity.this,str_msg);
							}
						} else {
							mProgressHUD.dismiss();
							showMsgDialog(RegisterActivity.this, "返回数据为空！");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}

		}
	};
	/**
	 * Modal success dialog. Back and outside taps are disabled, so the only way out is OK, which
	 * dismisses the dialog and finishes the activity.
	 */
	protected void showMsgDialog1(Activity activity,String msg){
		dialog = new MyDialog1(activity);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();

	}
}
