/*
 * Runs a three-step appointment form. The branch list is fetched once at start. Picking a branch
 * fills the date choices from that branch's own data, and picking a date fetches its time slots,
 * after which the next button submits the booking. Network callbacks store parsed lists in fields
 * and post message 1 or 2 to the handler, which rebuilds the spinners and attaches their
 * listeners, so each step relies on the fields the step before it set. Every spinner uses parallel
 * label and value arrays with "请选择" at index 0 and "" as its value, and the button's checks rely
 * on those empty values. The branch and slot requests wrap their parameters in a
 * YBMAPSM4-encrypted body and decrypt the reply, while the booking request is posted plainly.
 */
package com.melriza.gggjj.Activity.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.TitleSpinnerAdapter;
import com.melriza.gggjj.Bean.YysjListBean;
import com.melriza.gggjj.Bean.YywdListBean;
import com.melriza.gggjj.Bean.YywdSubBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.MyDialog;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;
import com.melriza.gggjj.View.TitleSpinnerLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZxyyNewActivity extends BaseActivity {
	private static String TAG = "ZxyyNewActivity";
	private ScrollView sv;
	private TextView titleYwlx;
	private TextView infoYwlx;
	private TitleSpinnerLayout spinnerYywd;
	private TitleSpinnerLayout spinnerDate;
	private TitleSpinnerLayout spinnerTime;
	private TextView titleLxfs;
	private TextView infoLxfs;
	private Button btnNext;

	/**
	 * Business type id and name from the launching intent; the id goes into all three requests,
	 * and the name is displayed and sent with the booking.
	 */
	private String appobusiid;
	private String appobusiname;

	/**
	 * Set by the branch spinner; it becomes "" when the placeholder is picked, which the next
	 * button reports as no branch chosen.
	 */
	private String appobranchid; //预约网点
	private String appobranchname;

	private String appodate;  //预约日期
	/**
	 * Value paired with the chosen date; the next button only checks it against "", while the slot
	 * request sends appodate.
	 */
	private String appocnt;   //预约日期 count

	/**
	 * Filled from the slot spinner's parallel arrays; remainpeople keeps the raw server text, such
	 * as "0.0", for the button's zero check.
	 */
	private String appotpldetailid;  //预约时间 id
	private String timeinterval; //预约时间内容
	private String remainpeople; //预约剩余人数

	/**
	 * Booking number taken from a successful confirmation reply; shown in the success dialog and
	 * passed on by message 3.
	 */
	private String apponum; //预约号

	/**
	 * Date labels and values at matching indexes; rebuilt on each branch choice and emptied when
	 * the branch placeholder is picked.
	 */
	private String[] title_yydate;
	private String[] info_yydate;

	/**
	 * Empty arrays used to clear the slot spinner; the filled slot arrays are built locally in
	 * message 2.
	 */
	private String[] title_yytime;
	private String[] info_yytime;

	/**
	 * Branch list whose entries each carry their own dates in getContent(), set by getYywd;
	 * yysjlist holds the slots for the chosen branch and date, set by getYysj and emptied on the
	 * date placeholder.
	 */
	private List<YywdListBean> yywdlist;
	private List<YysjListBean> yysjlist;

	/**
	 * Message 1 needs yywdlist set and message 2 needs yysjlist set; message 3 needs the booking
	 * fields already filled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Arrays are one longer than the list to hold the placeholder, so 3 branches
					// give 4 entries and list item i - 1 appears at spinner index i.
					final String[] title_yywd = new String[yywdlist.size() + 1];
					final String[] info_yywd = new String[yywdlist.size() + 1];
					title_yywd[0] = "请选择";
					info_yywd[0] = "";
					for (int i = 1; i <= yywdlist.size(); i++) {
						title_yywd[i] = yywdlist.get(i - 1).getAppobranchname();
						info_yywd[i] = yywdlist.get(i - 1).getAppobranchid();
					}
					//设置预约网点
					spinnerYywd.setSpinnerAdapter(new TitleSpinnerAdapter(ZxyyNewActivity.this, title_yywd));
					spinnerYywd.setSelection(0);
					spinnerYywd.setPrompttitle("请选择");
					// Each branch choice replaces the date arrays and the date listener, and
					// resets the slot spinner so slots from an earlier branch do not stay on
					// screen.
					spinnerYywd.setSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
							appobranchid = info_yywd[i];
							appobranchname = title_yywd[i];
							Log.e(TAG, "-----appobranchid--" + appobranchid);
							Log.e(TAG, "-----appobranchname--" + appobranchname);
							// Index 0 is the placeholder, so dates and times are emptied and the
							// dependent spinners show nothing.
							if (i == 0) {
								//清空预约日期
								title_yydate = new String[0];
								info_yydate = new String[0];

								//预约时间
								title_yytime = new String[0];
								info_yytime = new String[0];

							} else {
								// The date list drops the first two entries of getContent() and
								// shifts the rest down by one, so the array holds size - 1 slots
								// with "请选择" at 0. For example, 5 entries give [请选择, content[2],
								// content[3], content[4]]. With fewer than two entries the array
								// still holds the "请选择" slot alone.
								title_yydate = new String[Math.max(yywdlist.get(i - 1).getContent().size() + 1 - 2, 1)];
								info_yydate = new String[Math.max(yywdlist.get(i - 1).getContent().size() + 1 - 2, 1)];

								title_yydate[0] = "请选择";
								info_yydate[0] = "";
								// Labels take getAppodate and values take getAppocnt of the same
								// entry, which keeps both arrays aligned; slot 0 is never
								// overwritten because the smallest target index is 1.
								for (int j = 0; j < yywdlist.get(i - 1).getContent().size(); j++) {
									if (j != 0) {
										if (j != 1) {
											title_yydate[j - 1] = yywdlist.get(i - 1).getContent().get(j).getAppodate();
											info_yydate[j - 1] = yywdlist.get(i - 1).getContent().get(j).getAppocnt();
										}
									}
								}
							}
							//重置“预约时间”Spinner
							spinnerTime.setSpinnerAdapter(new TitleSpinnerAdapter(ZxyyNewActivity.this, title_yytime));
							spinnerTime.setSelection(0);
							//重置预约日期Spinner
							spinnerDate.setSpinnerAdapter(new TitleSpinnerAdapter(ZxyyNewActivity.this, title_yydate));
							spinnerDate.setSelection(0);
							spinnerDate.setPrompttitle("请选择");

							spinnerDate.setSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
									appodate = title_yydate[i];
									appocnt = info_yydate[i];
									Log.e(TAG, "-----appodate--" + appodate);
									Log.e(TAG, "-----appocnt--" + appocnt);
									// The placeholder date empties the slot list and time arrays
									// instead of sending a request; any other date calls getYysj
									// with the current branch and appodate.
									if (i == 0) {
										yysjlist = new ArrayList<YysjListBean>();
										title_yytime = new String[0];
										info_yytime = new String[0];
										spinnerTime.setSpinnerAdapter(new TitleSpinnerAdapter(ZxyyNewActivity.this, title_yytime));
										spinnerTime.setSelection(0);
									} else {
										getYysj();
									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> adapterView) {

								}
							});
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});
					// The form stays hidden until the branch list has arrived.
					sv.setVisibility(View.VISIBLE);
					break;
				case 2:
					// Four parallel arrays keep the label, slot id, raw remaining count and
					// interval at the same index, with the placeholder at 0; 2 slots give length
					// 3.
					final String[] title_yysj = new String[yysjlist.size() + 1];
					final String[] info_yysj = new String[yysjlist.size() + 1];
					final String[] remain_yysj = new String[yysjlist.size() + 1];
					final String[] time_yysj = new String[yysjlist.size() + 1];
					title_yysj[0] = "请选择";
					info_yysj[0] = "";
					remain_yysj[0] = "";
					time_yysj[0] = "";
					for (int i = 1; i <= yysjlist.size(); i++) {
						// The label shows remainpeople up to any decimal point, so "3.0" appears
						// as "3", "12" as "12" and "" as "". The full value goes to remain_yysj
						// for the zero check on the next button.
						title_yysj[i] = "还可预约 " + yysjlist.get(i - 1).getRemainpeople().replaceAll("\\..*", "") + "人  " + yysjlist.get(i - 1).getTimeinterval();
						info_yysj[i] = yysjlist.get(i - 1).getAppotpldetailid();
						remain_yysj[i] = yysjlist.get(i - 1).getRemainpeople();
						time_yysj[i] = yysjlist.get(i - 1).getTimeinterval();
					}
					spinnerTime.setSpinnerAdapter(new TitleSpinnerAdapter(ZxyyNewActivity.this, title_yysj));
					spinnerTime.setSelection(0);
					spinnerTime.setPrompttitle("请选择");
					// Choosing the placeholder sets all three fields to "", which the next button
					// reports as no time chosen.
					spinnerTime.setSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
							appotpldetailid = info_yysj[i];
							timeinterval = time_yysj[i];
							remainpeople = remain_yysj[i];
							Log.e(TAG, "-----timeinterval--" + timeinterval);
							Log.e(TAG, "-----appotpldetailid--" + appotpldetailid);
							Log.e(TAG, "-----remainpeople--" + remainpeople);
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {
						}
					});
					break;
				// Opens the completion screen with the booking details and closes this form, so
				// going back does not return to it.
				case 3:
					Intent intent = new Intent(ZxyyNewActivity.this, YywcActivity.class);
					intent.putExtra("appobranchname", appobranchname);
					intent.putExtra("appodate", appodate);
					intent.putExtra("appobusiname", appobusiname);
					intent.putExtra("timeinterval", timeinterval);
					intent.putExtra("apponum", apponum);
					startActivity(intent);
					finish();
			}

		}
	};
	/**
	 * Each request has its own progress dialog so that each callback dismisses only its own; the
	 * dismissal in a result branch and the one in onFinished may both run.
	 */
	private ProgressHUD mProgressHUDyywd;
	private ProgressHUD mProgressHUDsj;
	private ProgressHUD mProgressHUDqr;
	protected MyDialog dialog2;

	@Override
	protected int getLayout() {
		return R.layout.activity_zxxyynew;
	}

	@Override
	protected void findView() {
		sv = (ScrollView) findViewById(R.id.sv);
		titleYwlx = (TextView) findViewById(R.id.title_ywlx);
		infoYwlx = (TextView) findViewById(R.id.info_ywlx);
		spinnerYywd = (TitleSpinnerLayout) findViewById(R.id.spinner_yywd);
		spinnerDate = (TitleSpinnerLayout) findViewById(R.id.spinner_date);
		spinnerTime = (TitleSpinnerLayout) findViewById(R.id.spinner_time);
		titleLxfs = (TextView) findViewById(R.id.title_lxfs);
		infoLxfs = (TextView) findViewById(R.id.info_lxfs);
		btnNext = (Button) findViewById(R.id.btn_next);

		// The contact number shown is the one the app holds for the user, and the same number is
		// sent with the booking.
		String phone = BaseApp.getInstance().getPhone();
		infoLxfs.setText(phone);

		spinnerYywd.setTextSize(16);
		spinnerDate.setTextSize(16);
		spinnerTime.setTextSize(16);
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.zxyy);

		// Both extras are read before getYywd, which sends appobusiid.
		appobusiid = getIntent().getStringExtra("appobusiid");
		appobusiname = getIntent().getStringExtra("appobusiname");
		infoYwlx.setText(appobusiname);

		getYywd();

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in form order (branch, then date, then time) and report only the
				// first missing choice; each field is "" while its spinner shows the placeholder.
				if ("".equals(appobranchid)) {
					ToastUtils.showLong(ZxyyNewActivity.this, "请选择预约网点");
				} else if ("".equals(appocnt)) {
					ToastUtils.showLong(ZxyyNewActivity.this, "请选择预约日期");
				} else if ("".equals(appotpldetailid)) {
					ToastUtils.showLong(ZxyyNewActivity.this, "请选择预约时间");
				} else{
					// Exact string matches: "", "0" and "0.0" block the booking, and any other
					// text lets getYyqr run.
					if ("".equals(remainpeople) || "0.0".equals(remainpeople) || "0".equals(remainpeople)) {
						ToastUtils.showLong(ZxyyNewActivity.this, "当前还可预约人数为0人，请更换其他日期或时间进行预约");
					}else{
						getYyqr();
					}
				}
			}
		});
	}

	/**
	 * Fetches the branches for appobusiid. Recode "000000" stores them in yywdlist and posts
	 * message 1, "299998" shows the timeout dialog with the server msg, and any other code shows
	 * the msg in a plain dialog.
	 */
	public void getYywd() {
		mProgressHUDyywd = ProgressHUD.show(this, "请稍候...", false, false, null);
		String url = "https://gateway.example/miapp/app00077501.A0609/gateway";
		RequestParams params = netapi.getGgParams("5341", url);
		params.addBodyParameter("appobusiid", appobusiid); //业务类型
		Log.i("TAG", "params===" + params);
		// The plain parameters are first collected into a map. The request is then cleared and
		// rebuilt so that only the wrapper fields are sent, with the map as JSON, encrypted by
		// YBMAPSM4 and URL-encoded, under decryptKey.
		Map map = BaseApp.splitUrl(params);
		try {
			params.clearParams();
			params.addBodyParameter("centerid", "00077501");
			params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(map)), "UTF-8"));
			params.addBodyParameter("decryptFlag", "1");
			params.addBodyParameter("typeFlag", "1");
			params.addBodyParameter("encodeFlag", "1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		x.http().get(params, new NetCommonCallBack<String>() {
			@Override
			public void onError(Throwable e, boolean b) {
				// Only connection, timeout and 404 errors get a message here; onFinished dismisses
				// the progress dialog for every outcome.
				if (e.toString().indexOf("ConnectException") > -1) {
					mProgressHUDyywd.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "请检查网络设置!");
				} else if (e.toString().indexOf("SocketTimeoutException") > -1) {
					mProgressHUDyywd.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "请求服务器超时!");
				} else if (e.toString().contains("404")) {
					mProgressHUDyywd.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "errorCode: 404, msg: Not Found!");
				}
				super.onError(e, b);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				mProgressHUDyywd.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				JsonParser parser = new JsonParser();
				// The outer JSON's decryptResult string decrypts to an inner JSON holding recode,
				// msg and result; Gson's get() returns null for a missing key, so the getAsString
				// call that follows would throw.
				JsonElement el = parser.parse(String.valueOf(result));
				JsonObject jsonObject = el.getAsJsonObject();
				String str = jsonObject.get("decryptResult").getAsString();

				//服务器返回结果 解密
				YBMAPSM4 ybap = new YBMAPSM4();
				String decryptRealStr = ybap.decrypt(str);
				JsonParser parser1 = new JsonParser();
				JsonElement el2 = parser1.parse(decryptRealStr);
				JsonObject jo = el2.getAsJsonObject();
				String recode = jo.get("recode").getAsString();
				String msg = jo.get("msg").getAsString();
				if (recode.equals("000000")) {
					mProgressHUDyywd.dismiss();
					Gson gson = new Gson();
					yywdlist = gson.fromJson(jo.get("result"), new TypeToken<ArrayList<YywdListBean>>() {
					}.getType());
					Log.i("TAG", "asd==" + yywdlist.size());
					handler.sendEmptyMessage(1);
				} else if (recode.equals("299998")) {
					mProgressHUDyywd.dismiss();
					showTimeoutDialog(ZxyyNewActivity.this, msg);
				} else {
					mProgressHUDyywd.dismiss();
					showMsgDialog(ZxyyNewActivity.this, msg);
				}
				super.onSuccess(result);
			}
		});
	}

	/**
	 * Follows the same request and reply pattern as getYywd, adding appobranchid and appodate;
	 * success stores yysjlist and posts message 2.
	 */
	public void getYysj() {
		mProgressHUDsj = ProgressHUD.show(this, "请稍候...", false, false, null);
		String url = "https://gateway.example/miapp/app00077501.A0610/gateway";
		RequestParams params = netapi.getGgParams("5341", url);
		params.addBodyParameter("appobusiid", appobusiid); //业务类型
		params.addBodyParameter("appobranchid", appobranchid); //预约网点
		params.addBodyParameter("appodate", appodate); //预约日期
		Log.i("TAG", "params===" + params);
		Map map = BaseApp.splitUrl(params);
		try {
			params.clearParams();
			params.addBodyParameter("centerid", "00077501");
			params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(map)), "UTF-8"));
			params.addBodyParameter("decryptFlag", "1");
			params.addBodyParameter("typeFlag", "1");
			params.addBodyParameter("encodeFlag", "1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		x.http().get(params, new NetCommonCallBack<String>() {
			@Override
			public void onError(Throwable e, boolean b) {
				if (e.toString().indexOf("ConnectException") > -1) {
					mProgressHUDsj.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "请检查网络设置!");
				} else if (e.toString().indexOf("SocketTimeoutException") > -1) {
					mProgressHUDsj.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "请求服务器超时!");
				} else if (e.toString().contains("404")) {
					mProgressHUDsj.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "errorCode: 404, msg: Not Found!");
				}
				super.onError(e, b);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				mProgressHUDsj.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				JsonParser parser = new JsonParser();
				JsonElement el = parser.parse(String.valueOf(result));
				JsonObject jsonObject = el.getAsJsonObject();
				String str = jsonObject.get("decryptResult").getAsString();

				//服务器返回结果 解密
				YBMAPSM4 ybap = new YBMAPSM4();
				String decryptRealStr = ybap.decrypt(str);
				JsonParser parser1 = new JsonParser();
				JsonElement el2 = parser1.parse(decryptRealStr);
				JsonObject jo = el2.getAsJsonObject();
				String recode = jo.get("recode").getAsString();
				String msg = jo.get("msg").getAsString();
				if (recode.equals("000000")) {
					mProgressHUDsj.dismiss();
					Gson gson = new Gson();
					yysjlist = gson.fromJson(jo.get("result"), new TypeToken<ArrayList<YysjListBean>>() {
					}.getType());
					Log.i("TAG", "asd==" + yysjlist.size());
					handler.sendEmptyMessage(2);
				} else if (recode.equals("299998")) {
					mProgressHUDsj.dismiss();
					showTimeoutDialog(ZxyyNewActivity.this, msg);
				} else {
					mProgressHUDsj.dismiss();
					showMsgDialog(ZxyyNewActivity.this, msg);
				}
				super.onSuccess(result);
			}
		});
	}

	/**
	 * Submits the booking as a plain POST without the encrypted wrapper, and reads recode and msg
	 * straight from the reply.
	 */
	public void getYyqr() {
		mProgressHUDqr = ProgressHUD.show(this, "请稍候...", false, false, null);
		String url = "https://gateway.example/miapp/app00077501.A0614/gateway";
		RequestParams params = netapi.getGgParams("5341", url);
		params.addBodyParameter("appodate", appodate); //预约日期
		params.addBodyParameter("appobusiid", appobusiid);
		params.addBodyParameter("appobranchid", appobranchid);
		params.addBodyParameter("appobranchname", appobranchname);
		params.addBodyParameter("appobusiname", appobusiname);
		params.addBodyParameter("phone", BaseApp.getInstance().getPhone());
		params.addBodyParameter("appotpldetailid", appotpldetailid);
		params.addBodyParameter("timeinterval", timeinterval);
		Log.i("TAG", "params===" + params);
		x.http().post(params, new NetCommonCallBack<String>() {
			@Override
			public void onError(Throwable e, boolean b) {
				if (e.toString().indexOf("ConnectException") > -1) {
					mProgressHUDqr.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "请检查网络设置!");
				} else if (e.toString().indexOf("SocketTimeoutException") > -1) {
					mProgressHUDqr.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "请求服务器超时!");
				} else if (e.toString().contains("404")) {
					mProgressHUDqr.dismiss();
					showMsgDialog(ZxyyNewActivity.this, "errorCode: 404, msg: Not Found!");
				}
				super.onError(e, b);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				mProgressHUDqr.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				JsonParser parser1 = new JsonParser();
				JsonElement el2 = parser1.parse(result);
				JsonObject jo = el2.getAsJsonObject();
				String recode = jo.get("recode").getAsString();
				String msg = jo.get("msg").getAsString();
				if (recode.equals("000000")) {
					mProgressHUDqr.dismiss();
					// If the reply has no apponum, the field keeps its earlier value, and that
					// value goes into the message.
					if (jo.has("apponum")) {
						apponum = jo.get("apponum").getAsString();
					}
					showSfqx("预约成功,预约号为" + apponum + ",可到【我的预约】中查看");

				} else if (recode.equals("299998")) {
					mProgressHUDqr.dismiss();
					showTimeoutDialog(ZxyyNewActivity.this, msg);
				} else {
					mProgressHUDqr.dismiss();
					showMsgDialog(ZxyyNewActivity.this, msg);
				}
				super.onSuccess(result);
			}
		});
	}

	//预约成功后，确认是否前往我的预约查看
	protected void showSfqx(String msg) {
		// The dialog leaves this screen open; confirming opens the user's appointments on top of
		// it, while cancelling or touching outside only dismisses the dialog.
		dialog2 = new MyDialog(ZxyyNewActivity.this);
		dialog2.setTitle("温馨提示");
		dialog2.setMessage(msg);
		dialog2.setCanceledOnTouchOutside(true);

		dialog2.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				dialog2.dismiss();
				Intent intent = new Intent(ZxyyNewActivity.this, WdyyActivity.class);
				startActivity(intent);
			}
		});
		dialog2.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}
}
