/*
 * Queries the progress of one loan contract, whose number comes from the "jkhth" extra, and shows
 * its steps in a list with a banner for one chosen step. getLoanJd builds a JSON message and turns
 * the request parameters into a map. It then replaces those parameters with a single SM4-encrypted
 * field plus fixed flags. The reply's "decryptResult" is decrypted with the same YBMAPSM4 class.
 * Each step keeps only its appdate, spzt and htzt fields, and these are collected in mAllList. The
 * handler then reads mAllList both for the adapter and for the banner text.
 */
package com.melriza.gggjj.Activity.dk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.DkjdAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.DkjbxxBean;
import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DkjdActivity extends BaseActivity{
	private static String TAG = DkjdActivity.class.getSimpleName();
	private ListView lvDkjdcx;

	private ProgressHUD mProgressHUD;
	
	private JSONObject ybmsg;
	private List<ListCommonBean> rList;
	private String jkhth;
	private TextView bz_title;
	private LinearLayout linearlayout_dkjd;
	private String htzt;

	/**
	 * One entry per progress step, appended in server order by onSuccess.
	 */
	private List<DkjbxxBean> mAllList=new ArrayList<DkjbxxBean>();
	@Override
	protected int getLayout() {
		return R.layout.activity_dkjd;
	}
	@Override
	protected void initParams(){
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.dkjd);
		jkhth=getIntent().getStringExtra("jkhth");
		getLoanJd();
	}
	@Override
	protected void findView() {
		lvDkjdcx=(ListView)findViewById(R.id.lv_dkjdcx);
		bz_title=(TextView)findViewById(R.id.dkjd_bz);
		linearlayout_dkjd=(LinearLayout)findViewById(R.id.linearlayout_dkjd);

	}
	/**
	 * 查询贷款合同的办理进度
	 */
	public void getLoanJd() {
		try {
			ybmsg = new JSONObject();
			// The message carries the certificate number, the contract number and the branch code.
			// A JSONException leaves it partly filled, and the request still goes out.
			ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
			ybmsg.put("jkhth", jkhth);
			ybmsg.put("BrcCode", BaseApp.getInstance().getBrcCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
		RequestParams params = netapi.getGgParams("5445","https://wx.loanhub.example/miapp/app00077501.A0403/gateway");
		params.addBodyParameter("ybmapMessage",ybmsg.toString().trim());
		// The map is captured before clearParams wipes the parameters. It is then serialized to
		// JSON, encrypted, URL-encoded as UTF-8 and sent as "decryptKey".
		Map<String, String> map = BaseApp.splitUrl(params);
		// 将全部参数 SM4 加密后重新组装请求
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
					public void onError(Throwable ex, boolean arg1) {
						// Only connection failures and timeouts get a dialog here. Other errors
						// reach the base callback, and onFinished dismisses the dialog.
						if (ex.toString().indexOf("ConnectException") > -1) {
							mProgressHUD.dismiss();
							showMsgDialog(DkjdActivity.this, "请检查网络设置!");
						} else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
							mProgressHUD.dismiss();
							showMsgDialog(DkjdActivity.this, "请求服务器超时!");
						}
						super.onError(ex, arg1);
					}

					@Override
					public void onFinished() {
						super.onFinished();
						mProgressHUD.dismiss();
					}

					@Override
					public void onSuccess(String result) {

						//直接获取后台返回的加密信息,并解密
						JsonObject asjson = new JsonParser().parse(String
								.valueOf(result)).getAsJsonObject();

						// This parse and the decrypt run outside the try below, so their
						// exceptions do not reach its catch.
						String decryptResult = asjson.get("decryptResult").getAsString();

						String jsonstr = new YBMAPSM4().decrypt(decryptResult);

						// Any exception below is shown as a failed request. onFinished dismisses
						// the progress dialog.
						try {

							JSONObject json = new JSONObject(jsonstr);

							String recode = null;

							String msg = null;
							//判断请求是否成功(根据解密后的信息)
							if (json.has("recode")) {
								recode = json.getString("recode");
								if (json.has("msg")) {
									msg = json.getString("msg");
								}
								// If recode is "000000" but there is no "data", nothing is shown,
								// and only onFinished dismisses the dialog.
								if (recode.equals("000000")) {
									if (json.has("data")) {
										JSONArray dataArray = json.getJSONArray("data");
										for (int i = 0; i < dataArray.length(); i++) {
											// Each element of data is one step, itself an array of
											// objects with "name", "title" and "info".
											JSONArray jsoArray = dataArray.getJSONArray(i);
											ListCommonBean mListCommonBean=new ListCommonBean();
											List<CommonBean> mList = new ArrayList<CommonBean>();
											// rList is made anew for each step, so each DkjbxxBean
											// holds a one-element list. The handler relies on this
											// when it reads getMlist().get(0).
											rList = new ArrayList<ListCommonBean>();
											for (int k = 0; k < jsoArray.length(); k++) {
												CommonBean mCommonBean = new CommonBean();
												// Only fields named appdate, spzt and htzt are kept,
												// in the order the server sends them, and that order
												// fixes indexes 1 and 2 in the handler. For example,
												// a step sent as appdate, other, spzt, htzt keeps
												// three fields, with spzt at index 1 and htzt at
												// index 2.
												if(jsoArray.getJSONObject(k).getString("name").equals("appdate")||jsoArray.getJSONObject(k).getString("name").equals("spzt")||jsoArray.getJSONObject(k).getString("name").equals("htzt")){
													mCommonBean.setInfo(jsoArray.getJSONObject(k).getString("info"));
													mCommonBean.setTitle(jsoArray.getJSONObject(k).getString("title"));
													mList.add(mCommonBean);
													// setList is repeated with the same list object, so
													// the bean ends up holding every kept field.
													mListCommonBean.setList(mList);
												}
											}
											rList.add(mListCommonBean);
											DkjbxxBean mDkjbxxBean=new DkjbxxBean();
											mDkjbxxBean.setMlist(rList);
											mAllList.add(mDkjbxxBean);

										}
										// The handler needs at least one step, so an empty data array
										// is told to the user instead.
										if (mAllList.size() == 0) {
											showMsgDialog(DkjdActivity.this, "暂无信息");
										} else {
											Message msg2 = new Message();
											msg2.what = 1;
											handler.sendMessage(msg2);
										}
									}
								}else {
									// For a non-success code the server msg is shown; it is null
									// when the reply has no "msg".
									mProgressHUD.dismiss();
									showMsgDialog(DkjdActivity.this, msg);
								}
							} else {
								mProgressHUD.dismiss();
								showMsgDialog(DkjdActivity.this, "网络请求失败！");
							}
						} catch (Exception e) {
							showMsgDialog(DkjdActivity.this, "网络请求失败！");
						}
						super.onSuccess(result);
					}

				});
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Uses the step before the last one whose third kept field has info "0". If none
				// matches, or only step 0 does, step 0 is used. With four steps where only step 2
				// matches, shownStep is 1 and the banner shows step 1's second field. Each step needs at
				// least three kept fields, or get(2) throws.
				int shownStep = 0;
				for(int aa=0;aa<mAllList.size();aa++){
					if(mAllList.get(aa).getMlist().get(0).getList().get(2).getInfo().equals("0")){
						shownStep=Math.max(aa-1, 0);
					}
				}  						  
				bz_title.setText(mAllList.get(shownStep).getMlist().get(0).getList().get(1).getInfo());
				DkjdAdapter mAdapter = new DkjdAdapter(
						DkjdActivity.this, mAllList);
				lvDkjdcx.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				// The dialog is dismissed and the result layout made visible only once the banner
				// and list are set.
				mProgressHUD.dismiss();
				linearlayout_dkjd.setVisibility(View.VISIBLE);
			}
		};
	};

}
