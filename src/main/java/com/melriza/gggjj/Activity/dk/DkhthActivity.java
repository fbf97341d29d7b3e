/*
 * Looks up the loan contracts held under the user's certificate number and lists them, titling the
 * screen and routing row taps by the "type" extra. initParams reads the type, builds the request
 * JSON in ybmsg and then calls getLoanHth, which serializes that JSON, so the order matters.
 * initParams also uses lv_dkhth, so findView must already have set it. The network callback parses
 * the reply into list and signals handler, which puts list into a new DkhthAdapter. A tapped row
 * passes the contract number at the same index in list to the chosen detail screen.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Activity.HkjhActivity;
import com.melriza.gggjj.Adapter.DkhthAdapter;
import com.melriza.gggjj.Bean.DkhthBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DkhthActivity extends BaseActivity{
	private static String TAG = DkhthActivity.class.getSimpleName();
	private ListView lv_dkhth;
	private ProgressHUD mProgressHUD;
	private JSONObject ybmsg;
	private List<DkhthBean>list;
	private DkhthAdapter mAdapter;
	private String type;//页面加载类型(以不同类型加载不同的数据)
	@Override
	protected int getLayout() {
		return R.layout.activity_dkhth;
	}

	@Override
	protected void initParams(){
		showBackwardView(true);
		showForwardView(true);
		type=getIntent().getStringExtra("type");
		// Type values other than "0" to "7" set no title here.
		if("0".equals(type)){
			setTitle("贷款基本信息查询");
		}else if("1".equals(type)){
			setTitle("还款明细查询");
		}else if("2".equals(type)){
			setTitle("逾期明细查询");
		}else if("3".equals(type)){
			setTitle("还款计划查询");
		}else if("4".equals(type)){
			setTitle("贷款进度查询");
		}else if("5".equals(type)){
			setTitle("还款方式变更");
		}else if("6".equals(type)){
			setTitle("贷款还款账号变更");
		}else if("7".equals(type)){
			setTitle("贷款缩期");
		}
		try {
			// The message holds only the certificate number under "zjhm". A JSONException here
			// still lets the request go out with whatever was put.
			ybmsg = new JSONObject();
			ybmsg.put("zjhm",BaseApp.getInstance().getCertinum());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getLoanHth();
		// The tap position indexes list, which only onSuccess fills. Type "1" opens
		// LoanInfoHkmxActivity, "3" opens HkjhActivity, and "0", "2", "4" and "7" open
		// LoanInfoActivity; other types match no branch.
		lv_dkhth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if("0".equals(type)){
					openActivityByLogin(LoanInfoActivity.class,list.get(position).getJkhtbh());
				}else if("1".equals(type)){
					openActivityByLogin(LoanInfoHkmxActivity.class,list.get(position).getJkhtbh());
				}else if("2".equals(type)){
					openActivityByLogin(LoanInfoActivity.class,list.get(position).getJkhtbh());
				}else if("3".equals(type)){
					openActivityByLogin(HkjhActivity.class, list.get(position).getJkhtbh());
				}else if("4".equals(type)){
					openActivityByLogin(LoanInfoActivity.class,list.get(position).getJkhtbh());
				}else if("7".equals(type)){
					openActivityByLogin(LoanInfoActivity.class,list.get(position).getJkhtbh());
				}
			}
		});
	}

	/**
	 * The second argument reaches the target screen under the "jkhth" extra. Callers pass the
	 * contract number.
	 */
	public void openActivityByLogin(Class c,String jkhth) {
		Intent intent = new Intent(this, c);
		intent.putExtra("jkhth",jkhth);
		startActivity(intent);
	}

	@Override
	protected void findView() {
		lv_dkhth = (ListView) findViewById(R.id.lv_dkhth);
	}
	/**
	 * 用户根据证件号码查询名下贷款合同(再根据合同编号进行其他查询)
	 */
	public void getLoanHth() {
		mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
		// netapi.getGgParams builds the request from a service code and the gateway address. The
		// JSON message then goes as-is in the "ybmapMessage" body field, with no encryption step,
		// unlike the progress query.
		RequestParams params = netapi.getGgParams("5071","https://wx.loanhub.example/miapp/app00077501.A0404/gateway");
		params.addBodyParameter("ybmapMessage",ybmsg.toString().trim());
		x.http().get(params, new NetCommonCallBack<String>() {

					@Override
					public void onError(Throwable ex, boolean arg1) {
						// Matches on the exception's string form, so connection failures, socket
						// timeouts and any text containing "404" each get their own dialog. Other
						// errors only reach the base callback, and onFinished still dismisses the
						// dialog.
						if (ex.toString().indexOf("ConnectException") > -1) {
							mProgressHUD.dismiss();
							showMsgDialog(DkhthActivity.this, "请检查网络设置!");
						} else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
							mProgressHUD.dismiss();
							showMsgDialog(DkhthActivity.this, "请求服务器超时!");
						}else if(ex.toString().contains("404")){
							mProgressHUD.dismiss();
							showMsgDialog(DkhthActivity.this, "errorCode: 404, msg: Not Found!");
						}
						super.onError(ex, arg1);
					}

					@Override
					public void onFinished() {
						super.onFinished();
						// Runs after success or error, so the dialog is dismissed even on paths
						// without an explicit dismiss.
						mProgressHUD.dismiss();
					}

					@Override
					public void onSuccess(String result) {
						Log.i(TAG, "result===" + result);
						// The reply must be a JSON object with string "recode" and "msg" members.
						// If a member is missing, Gson's get returns null and getAsString throws.
						JsonObject asjson = new JsonParser().parse(result).getAsJsonObject();
						String recode = asjson.get("recode").getAsString();
						String msg = asjson.get("msg").getAsString();
						// "000000" parses the "result" array into DkhthBean items. "299998" shows
						// the server message in the timeout dialog, and any other code shows it in
						// a plain dialog.
						if (recode.equals("000000")) {
							mProgressHUD.dismiss();
							Gson gson = new Gson();
							Type listType = new TypeToken<ArrayList<DkhthBean>>() {
							}.getType();
							list = gson.fromJson(asjson.get("result"), listType);
							Log.i("TAG", "asd==" + list.size());
							// Building the adapter is handed to the handler rather than done
							// inside the callback.
							handler.sendEmptyMessage(1);
						}else if(recode.equals("299998")){
							mProgressHUD.dismiss();
							showTimeoutDialog(DkhthActivity.this, msg);
						} else {
							mProgressHUD.dismiss();
							showMsgDialog(DkhthActivity.this, msg);
						}
						super.onSuccess(result);
					}

				});

	}

	/**
	 * The handler acts only on message 1. Each time, it wraps the current list in a new
	 * DkhthAdapter that replaces any earlier one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mAdapter = new DkhthAdapter(DkhthActivity.this, list);
				lv_dkhth.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
	};
}
