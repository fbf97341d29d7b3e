/*
 * Changes the user's login password in two network round trips. The SMS button validates the form,
 * marks type "1" and requests a verification code on a worker thread. The confirm button, which
 * also requires that code, marks type "2" and sends the same request. Each worker stores its reply
 * in yzmRequest and posts message 1 to the main-thread handler. For type "1" the handler starts a
 * resend countdown; for type "2" it calls getTj, which submits the old and new passwords through
 * an encrypted xUtils request, and a successful change clears the session held in BaseApp,
 * broadcasts a logged-out intent and closes the screen.
 */
package com.melriza.gggjj.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.Common.Util.TimeCount;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改密码
 */
public class ModifyPsdActivity extends BaseActivity{
	/**
	 * Countdown on the SMS button, created anew after each successful code request: 60000 ms in
	 * total with 1000 ms ticks, so 60 ticks.
	 */
	private TimeCount timer;
	private Button btn_qd,btn_fsyzm;
	private EditText et_ywmm,et_yzm,et_ymm,et_xmm,et_cfmm;
	private ProgressHUD mProgressHUD;
	/**
	 * Records which button started the last request: "1" for sending the SMS code, "2" for
	 * confirming. It is set on the main thread before the worker starts, and the handler reads it
	 * to pick the next step.
	 */
	private String type;
	private static String TAG = "ModifyPsdActivity";
	/**
	 * ybmsg is the request payload, rebuilt on every button press and again by getTj. yzmRequest
	 * is written by the worker thread and read only after its message reaches the handler.
	 */
	private JSONObject ybmsg ,zdyRequest = null,yzmRequest =null;
	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there;
	 * workers post here so dialogs and the progress view are touched only from that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// A success code "000000" shows the recovery dialog. A reply with any other
					// recode shows its msg. A reply without recode falls back to __errmsg, and
					// getString throws JSONException when that key is absent too, which the catch
					// only logs.
					if (zdyRequest != null) {
						String retcode = "", retmsg = "";
						if (zdyRequest.has("recode")) {
							retcode = zdyRequest.getString("recode");
						}
						if (zdyRequest.has("msg")) {
							retmsg = zdyRequest.getString("msg");
						}
						if ("000000".equals(retcode)) {
							mProgressHUD.dismiss();
							showMsgDialog1(ModifyPsdActivity.this, "密码找回成功!");
						} else if(zdyRequest.has("recode")) {
							mProgressHUD.dismiss();
							showMsgDialog(ModifyPsdActivity.this, retmsg);
						}else{
							mProgressHUD.dismiss();
							showMsgDialog(ModifyPsdActivity.this, zdyRequest.getString("__errmsg"));
						}
					} else {
						mProgressHUD.dismiss();
						showMsgDialog(ModifyPsdActivity.this, "返回数据为空！");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 1:
				try {
					if (yzmRequest != null) {
						// A missing recode or msg stays an empty string, so a reply lacking recode
						// counts as a failure and shows msg, possibly empty.
						String retcode = "", retmsg = "";
						if (yzmRequest.has("recode")) {
							retcode = yzmRequest.getString("recode");
						}
						if (yzmRequest.has("msg")) {
							retmsg = yzmRequest.getString("msg");
						}
						if ("000000".equals(retcode)) {
							mProgressHUD.dismiss();
							// Type "1" means only the code was requested, so the button starts its
							// countdown. Type "2" means the user already typed the code, so the
							// password change is submitted next with a fresh progress view from
							// getTj.
							if("1".equals(type)){
								timer = new TimeCount(ModifyPsdActivity.this, 60000, 1000, btn_fsyzm, "1");
								timer.start();
								showMsgDialog(ModifyPsdActivity.this, "获取成功.请注意查收！");
							}else{
								getTj();
							}
							
						} else {
							mProgressHUD.dismiss();
							showMsgDialog(ModifyPsdActivity.this, retmsg);
						}
					} else {
						mProgressHUD.dismiss();
						showMsgDialog(ModifyPsdActivity.this, "返回数据为空！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	@Override
	protected int getLayout() {
		return R.layout.activity_findpsd;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.dlmmxg);
		
		// With no phone stored in BaseApp, the field stays empty and editable; otherwise it is
		// filled and locked, so the code goes to the stored number.
		if (BaseApp.getInstance().getPhone().equals("")) {
			et_ywmm.setText("");
			et_ywmm.setEnabled(true);
		} else {
			et_ywmm.setText(BaseApp.getInstance().getPhone());
			et_ywmm.setEnabled(false);
		}
		btn_qd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // The checks run in this order and stop at the first failure with a toast: old
                // password, new password present, at least 6 trimmed characters, not "123456",
                // confirmation present and equal, phone, then SMS code. For example, a new
                // password of "12345" fails the length check even when the confirmation matches.
                if ("".equals(et_ymm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "请输入原登录密码");
                } else if ("".equals(et_xmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "请输入新登录密码");
                } else if (et_xmm.getText().toString().trim().length() < 6) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "密码由6位数字组成");
                } else if ("123456".equals(et_xmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "密码不能设置为初始密码");
                } else if ("".equals(et_cfmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "请再次输入新登录密码");
                } else if (!et_xmm.getText().toString().trim().equals(et_cfmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "两次输入的登录密码不一致");
                } else if ("".equals(et_ywmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "请输入您的手机号码");
                } else if ("".equals(et_yzm.getText().toString().trim())) {
					ToastUtils.showLong(ModifyPsdActivity.this, "请输入短信验证码");
                } else {
					mProgressHUD = ProgressHUD.show(ModifyPsdActivity.this, "请稍候...", true, false, null);
					// Type "2" makes the handler continue with getTj once the server accepts this
					// request; dxyzm carries the code the user typed.
					type = "2";
					try {
						ybmsg = new JSONObject();
						ybmsg.put("sjhm", et_ywmm.getText().toString().trim());
						ybmsg.put("type", type);
						ybmsg.put("smstmplcode", "0502");
						ybmsg.put("dxyzm", et_yzm.getText().toString().trim());
						ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
						ybmsg.put("xingming", BaseApp.getInstance().getUserName());
						ybmsg.put("flag", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The blocking network call runs off the main thread. yzmRequest is assigned
					// before the message is sent, so the handler sees this reply.
					new Thread(new Runnable() {
						public void run() {
							Map<String, String> maps = new HashMap<>();
							maps.put("ybmapMessage", ybmsg.toString().trim());
							yzmRequest = netapi.getZdyRequest(maps,"5088", "https://wx.gateway.example/miapp/app00077501.A0705/gateway");
							Log.i(TAG, "yzmRequest==" + yzmRequest);
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
		});
		
		btn_fsyzm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // Runs the same checks as the confirm button except the SMS code, which the user
                // has not received yet.
                if ("".equals(et_ymm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "请输入原登录密码");
                } else if ("".equals(et_xmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "请输入新登录密码");
                } else if (et_xmm.getText().toString().trim().length() < 6) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "密码由6位数字组成");
                } else if ("123456".equals(et_xmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "密码不能设置为初始密码");
                } else if ("".equals(et_cfmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "请再次输入新登录密码");
                } else if (!et_xmm.getText().toString().trim().equals(et_cfmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "两次输入的登录密码不一致");
                } else if ("".equals(et_ywmm.getText().toString().trim())) {
                    ToastUtils.showLong(ModifyPsdActivity.this, "请输入您的手机号码");
                } else {
					mProgressHUD = ProgressHUD.show(ModifyPsdActivity.this, "请稍候...", true, false, null);
					// With type "1", a success reply starts the resend countdown instead of
					// submitting the change.
					type = "1";
					try {
						ybmsg = new JSONObject();
						ybmsg.put("sjhm", et_ywmm.getText().toString().trim());
						ybmsg.put("type", type);
						ybmsg.put("smstmplcode", "0502");
						ybmsg.put("dxyzm", et_yzm.getText().toString().trim());
						ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
						ybmsg.put("xingming", BaseApp.getInstance().getUserName());
						ybmsg.put("flag", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new Thread(new Runnable() {
						public void run() {

							Map<String, String> maps = new HashMap<>();
							maps.put("ybmapMessage", ybmsg.toString().trim());
							yzmRequest = netapi.getZdyRequest(maps,"5088", "https://wx.gateway.example/miapp/app00077501.A0705/gateway");
							Log.i(TAG, "yzmRequest==" + yzmRequest);
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);

						}
					}).start();

				}

			}
		});
	}

	@Override
	protected void findView() {
		btn_qd =  findViewById(R.id.btn_qd);
		btn_fsyzm =  findViewById(R.id.btn_fsyzm);
		et_ymm = findViewById(R.id.et_ymm);
		et_xmm = findViewById(R.id.et_xmm);
		et_cfmm = findViewById(R.id.et_cfmm);
		et_ywmm = findViewById(R.id.et_ywmm);
		et_yzm = findViewById(R.id.et_yzm);
	}

	/**
	 * Returns result code 7 to the caller before the default back handling closes the screen.
	 */
	public void onBackPressed(){
		setResult(7);
		super.onBackPressed();
	}

	/**
	 * Replaces ybmsg with the change payload: certificate number, an empty zdyyhm and the three
	 * password fields. It then sends this with a GET through xUtils, and the reply arrives in the
	 * NetCommonCallBack below.
	 */
	private void getTj(){
		mProgressHUD = ProgressHUD.show(ModifyPsdActivity.this, "请稍候...", true,false, null);
		try {
			ybmsg = new JSONObject();
			ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
			ybmsg.put("zdyyhm", "");
			ybmsg.put("oldpwd", et_ymm.getText().toString().trim());
			ybmsg.put("newpwd", et_xmm.getText().toString().trim());
			ybmsg.put("confirmpwd", et_cfmm.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = netapi.getGgParams("5448", "https://wx.gateway.example/miapp/app00077501.A0707/gateway");
		params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());
		// signMap is taken while params still hold ybmapMessage. clearParams then leaves only the
		// five fields added next, so the payload travels only inside the encrypted, URL-encoded
		// decryptKey.
		Map<String, String> signMap = BaseApp.splitUrl(params);
		try {
			params.clearParams();
			params.addBodyParameter("centerid", "00077501");
			params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt((new Gson()).toJson(signMap)), "UTF-8"));
			params.addBodyParameter("decryptFlag", "1");
			params.addBodyParameter("typeFlag", "1");
			params.addBodyParameter("encodeFlag", "1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		x.http().get(params, new NetCommonCallBack<String>() {
			/* 请求服务器失败的返回，包括未连接网络、连接服务器超时以及404等错误 */
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Connection failures, timeouts and 404 get their own message; any other error
				// shows the general failure. Each closes the progress view.
				if (ex.toString().indexOf("ConnectException") > -1) {
					mProgressHUD.dismiss();
					showMsgDialog(ModifyPsdActivity.this, "请检查网络设置!");
				} else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
					mProgressHUD.dismiss();
					showMsgDialog(ModifyPsdActivity.this, "请求服务器超时!");
				} else if (ex.toString().contains("404")) {
					mProgressHUD.dismiss();
					showMsgDialog(ModifyPsdActivity.this, "errorCode: 404, msg: Not Found!");
				} else {
					mProgressHUD.dismiss();
					showMsgDialog(ModifyPsdActivity.this, "网络请求失败！");
				}
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			/* 请求成功调用此方法，返回请求成功的数据 */
			@Override
			public void onSuccess(String result) {
				// The reply is a JSON envelope whose decryptResult string YBMAPSM4 decrypts into a
				// second JSON object holding recode and msg.
				JsonObject jo = new JsonParser().parse(String.valueOf(result)).getAsJsonObject();
				String decryptResult = jo.get("decryptResult").getAsString();
				decryptResult = new YBMAPSM4().decrypt(decryptResult);
				JsonObject jresult = new JsonParser().parse(decryptResult).getAsJsonObject();
				String retcode = jresult.get("recode").getAsString();
				String retmsg = jresult.get("msg").getAsString();
				// "000000" counts as success and forces a new login through showMsgDialog1.
				// "299998" goes to showTimeoutDialog with the server message, and any other code
				// shows that message in a plain dialog.
				if (retcode.equals("000000")) {
					mProgressHUD.dismiss();
					showMsgDialog1(ModifyPsdActivity.this, "个人公积金密码修改成功!请重新登录");
				} else if (retcode.equals("299998")) {
					mProgressHUD.dismiss();
					showTimeoutDialog(ModifyPsdActivity.this, retmsg);
				} else {
					mProgressHUD.dismiss();
					showMsgDialog(ModifyPsdActivity.this, retmsg);
				}
				super.onSuccess(result);
			}

		});
	}
	/**
	 * Kept in a field so the confirm listener can dismiss the dialog it belongs to; each call
	 * replaces it.
	 */
	protected MyDialog1 dialog;
	protected void showMsgDialog1(Activity activity, String msg) {
		dialog = new MyDialog1(activity);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		// Neither back nor an outside touch closes this dialog, so confirming is the only way out
		// and always runs the session reset below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				dialog.dismiss();
				// Blanks the identity fields kept in BaseApp and sets the ZxzxIsLogined flag to
				// true. It then broadcasts the LOGINOK action with login set to false and finishes
				// this screen.
				BaseApp.getInstance().setUserId("");
				BaseApp.getInstance().setSurplusAccount("");
				BaseApp.getInstance().setZxzxIsLogined(true);
				BaseApp.getInstance().setCertinum("");
				BaseApp.getInstance().setUserName("");
				BaseApp.getInstance().setAuthflg("");
				BaseApp.getInstance().setPhone("");
				BaseApp.getInstance().setLoancontrnum("");
				Intent intent = new Intent("com.wh.gjj.gggjj.LOGINOK");
				intent.putExtra("login", false);
				sendBroadcast(intent);
				finish();
			}
		});
		dialog.show();
	}
}
