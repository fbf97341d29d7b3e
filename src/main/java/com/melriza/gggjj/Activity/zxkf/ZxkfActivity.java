/*
 * Runs an online consultation chat screen. It binds an MQTT service through an AIDL interface,
 * fetches connection parameters over HTTP once the bind completes, and asks the service to connect
 * with them. After that, broadcasts from the service drive the screen: live messages are appended
 * to the shared list zxzxAllList, a connect-success broadcast loads the first history page, and
 * rating broadcasts open a score dialog. Sending a message runs a request on a background thread
 * and passes its JSON reply to the Handler under what 999. A local FinalDb table, filtered by
 * userId, caches history rows and sent messages so that pull-to-refresh can work out which page to
 * fetch next.
 */
package com.melriza.gggjj.Activity.zxkf;

import afinal.FinalDb;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quanovik.gggjj.IMqttService;
import com.melriza.gggjj.Activity.LoginActivity;
import com.melriza.gggjj.Adapter.ScoreAdapter;
import com.melriza.gggjj.Adapter.ZxzxAdapter;
import com.melriza.gggjj.Bean.ScoreBean;
import com.melriza.gggjj.Bean.ZxzxBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.SelectDialog;
import com.melriza.gggjj.Common.Util.ClickEffect;
import com.melriza.gggjj.Common.Util.GlobalParams;
import com.melriza.gggjj.Common.Util.OnImageViewClickListener;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.Common.Util.Utils;
import com.melriza.gggjj.Common.XListview.XListView;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Several fields are shared between the UI code, the background send thread and the network
 * callbacks. zxzxAllList, hisCurrent, clearDbFlg, zdyRequest and errMsg are written in one place
 * and read back later in the Handler.
 */
public class ZxkfActivity extends BaseActivity implements GlobalParams, View.OnClickListener {

	public static final String TAG = "ZxkfActivity";
	private XListView listview;
	public static final int REQUEST_CODE_SELECT = 100;
	private final static int PHOTO_REQUEST_CAMERA = 10;
	private final static int PHOTO_REQUEST_GALLERY = 11;

	private EditText msgText;
	private Button btnCamera, btnsend;
	private ZxzxAdapter mAdapter;
	private ProgressHUD mProgressHUD;
	private IMqttService mqttService;
	private ProgressDialog progressDialog;
	private MsgReceiver msgReceiver;

	/**
	 * Every ZxzxAdapter built here wraps this list. Broadcasts, sends and history replies all
	 * write into it, and initListViewShowData swaps in a new list object from a cache query.
	 */
	private List<ZxzxBean> zxzxAllList;
	/**
	 * Both lists are recreated for each successful history reply: one holds the parsed page, the
	 * other holds a copy of the rows already shown so they can be put back after the older page.
	 */
	private List<ZxzxBean> zxzxHisChatList;
	private List<ZxzxBean> zxzxHisChatListTmp;
	private List<ZxzxBean> zxzxList;
	/**
	 * This is the only place mqttService is set. It is assigned when the bind completes and reset
	 * to null when the service disconnects.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mqttService = IMqttService.Stub.asInterface(service);
			// The token reply uses the service, so it is asked for only once the service is bound.
			getTokenRequest();
		}

		public void onServiceDisconnected(ComponentName name) {
			mqttService = null;
		}
	};

	private Drawable loadImg, imageDrawable;
	private String userId, sendMsg = "";
	private String userName;
	private String isLogin = "";
	private String cmd = "";
	/**
	 * When true, a successful history reply deletes this user's cached rows, saves the new page
	 * and replaces the list with it. When false, the page is put in front of the rows already
	 * shown and is not saved.
	 */
	private boolean clearDbFlg = true;

	/**
	 * Stays true until the first history page has been merged. While it is true, a pull works out
	 * the page number from the cache instead of continuing from hisCurrent.
	 */
	private boolean paramFromDBFlg = true;
	private boolean loadMoreFlg = true;
	/**
	 * Page size sent with every history request.
	 */
	private int hisSize = 500;
	/**
	 * Number of the next history page to ask for. The connect broadcast resets it to 1, and both
	 * history handler branches add one after a merge. For example, the connect load fetches page 1
	 * and sets it to 2, so the next pull asks for page 2 and then sets it to 3.
	 */
	private int hisCurrent = 1;
	private FinalDb db = null;
	private String errMsg = "";
	private String mqttname = "";
	private String mqttpasswd = "";
	private String clientId = "";
	private String topic = "";
	private String msgId = "";

	/**
	 * Written by the send thread and read by the what 999 Handler branch after the thread posts
	 * that message.
	 */
	private JSONObject zdyRequest = null;
	private int maxImgCount = 1; // 允许选择图片最大数

	/**
	 * Rating choices shown in the score dialog. The last entry is always the added "忽略" item,
	 * which only closes the dialog.
	 */
	private List<ScoreBean> mList = new ArrayList<>();
	private String mChatId = "";
	private String misLogin = "";
	private String mScore = "";
	/**
	 * Created by showScoreDialog. The item listener and the type 99 broadcast both close the
	 * dialog through this field.
	 */
	public AlertDialog scoreDialog;
	/**
	 * Holds the key userId + "_doScore" as "true" or "false". It marks whether the current rating
	 * prompt has already been answered.
	 */
	private SharedPreferences spn_user;
	private SharedPreferences.Editor editor_user;

	@Override
	protected int getLayout() {
		return R.layout.activity_zxkf;
	}

	@Override
	protected void initParams() {
		// Binds the service, registers the receiver, opens the cache and installs the pull
		// handler. listview must already be set before this runs, because setPullLoadEnable is
		// called on it here.
		showBackwardView(true);
		showForwardView(true);
		setTitle("在线咨询");
		// 存用户信息的sp
		spn_user = getSharedPreferences("spn_user", Context.MODE_PRIVATE);
		editor_user = spn_user.edit();

		// The intent names both the action and the package, which makes it explicit. Android
		// requires an explicit intent for bindService.
		Intent service = new Intent();
		service.setAction("com.quanovik.gggjj.IMqttService");
		service.setPackage("com.melriza.gggjj");
		ZxkfActivity.this.bindService(service, mConnection,
				Context.BIND_AUTO_CREATE);
		// 注册接收返回广播
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quanovik.gggjj.ui.wkf.RECEIVER");
		// On Android 13 and later the receiver is registered as not exported, so only broadcasts
		// sent from inside this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(msgReceiver, intentFilter);
		}
		// 接收数据库对象
		db = FinalDb.create(getApplicationContext(), "gggjj_zxzx.db", false);
		progressDialog = new ProgressDialog(ZxkfActivity.this);
		// When noUserId() is true, userId and userName stay empty. Otherwise both come from
		// BaseApp, and userId scopes every cache query and request in this class.
		if (BaseApp.getInstance().noUserId()) {
			userId = "";
			userName = "";
		} else {
			userId = BaseApp.getInstance().getUserId_2();
			userName = BaseApp.getInstance().getUserName();
		}
		zxzxAllList = new ArrayList<>();

		// 禁止加载更多
		listview.setPullLoadEnable(false);
		// Pulling down loads older history. The page to request comes from the cache on the first
		// pull and from hisCurrent on later pulls.
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (loadMoreFlg) {
					// =============获取首次进页面时记录中最后一条的数目记录===============
					if (paramFromDBFlg) {
						// 根据userId来在本地查询数据
						List<ZxzxBean> zxzxBeans = db.findAllByWhere(ZxzxBean.class, "userid = '" + sqlLiteral(userId) + "'", "id ASC");

						// If nothing is cached for this user, page 1 is requested. The reply is
						// then merged without clearing the list and without being saved.
						if (zxzxBeans.size() == 0) {
							hisCurrent = 1;
							clearDbFlg = false;
						} else {
							ZxzxBean zxzxBean = zxzxBeans.get(zxzxBeans.size() - 1);
							// A "-1" page marks a live or sent row, not a history page. If the
							// newest cached row has "-1", paging restarts at page 1 with the cache
							// cleared. Otherwise the request goes one page past the one stored on
							// that row: a row cached from page 2 leads to a request for page 3.
							if ("-1".equals(zxzxBean.getCurrent())) {
								hisCurrent = 1;
								clearDbFlg = true;
							} else {
								// Integer.parseInt throws on a non-numeric value. Rows written by
								// this class only ever store "-1" or a page number from
								// String.valueOf.
								hisCurrent = Integer.parseInt(zxzxBean.getCurrent()) + 1;
								clearDbFlg = false;
							}
						}
					} else {
						// Later pulls go on to the next older page and keep the cache and the rows shown.
						clearDbFlg = false;
					}
					// ============================================================
					mProgressHUD = ProgressHUD.show(ZxkfActivity.this, "请稍候...", false, false, null);
					// REL_ChatHis_list tells the Handler to keep the current adapter and close the
					// pull header once the page has been merged.
					getHistoryHttpRequest("", hisSize, hisCurrent, clearDbFlg,
							REL_ChatHis_list);
				}
			}

			// Left empty because pull-to-load-more is turned off above.
			@Override
			public void onLoadMore() {
			}
		});
	}

	@Override
	protected void findView() {
		msgText = (EditText) findViewById(R.id.formclient_text);
		btnsend = (Button) findViewById(R.id.formclient_btsend);
		ClickEffect.setButtonStateChangeListener(btnsend);
		btnsend.setOnClickListener(this);
		btnCamera = (Button) findViewById(R.id.formclient_btcamera);
		btnCamera.setOnClickListener(this);
		listview = (XListView) findViewById(R.id.formclient_listview);
	}

	/**
	 * The dialog is built and returned even when it is not shown. It is shown only if the activity
	 * is not finishing.
	 */
	private SelectDialog showDialog(SelectDialog.SelectDialogListener listener,
			List<String> names) {
		SelectDialog dialog = new SelectDialog(ZxkfActivity.this,
				R.style.transparentFrameWindowStyle, listener, names);
		if (!this.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Only the send button is handled here. The text is trimmed, so input made only of spaces
	 * counts as empty and shows the warning toast.
	 */
	@Override
	public void onClick(View v) {
		// 发消息功能
		if (v.getId() == R.id.formclient_btsend) {
			sendMsg = msgText.getText().toString().trim();
			if (!sendMsg.equals("") && sendMsg != null) {
				mProgressHUD = ProgressHUD.show(ZxkfActivity.this, "请稍候...",
						true, false, null);

				// The request runs off the UI thread. Its reply is parked in zdyRequest and handed
				// to the Handler as what 999, and all list and dialog updates happen there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<>();
						// 进入大厅时是登陆用户且有userid时，否则是匿名用户
						params.put("datas", sendMsg);
						params.put("isLogin", isLogin);
						params.put("cmd", "");
						params.put("wkfFlag", "4");
						// 用户id
						params.put("userid", userId);

						// getZdyRequest returns the parsed JSON reply. sendMsg stays in its field
						// so that the Handler can store the same text once the server confirms the
						// send.
						zdyRequest = netapi.getZdyRequest(params, "5751",
								"https://service.example/miapp/APP_ID/gateway");
						Log.i(TAG, "zdyRequest===" + zdyRequest.toString());
						Message msg = new Message();
						msg.what = 999;
						handler.sendMessage(msg);
					}
				}).start();
			} else {
				ToastUtils.showShort(ZxkfActivity.this, "发送消息不能为空!");
			}
		}
	}

	/**
	 * Opens ShowImageActivity with the tapped message's image URL string and its position.
	 */
	public class MyOnImageViewClickListener implements
			OnImageViewClickListener {
		@Override
		public void onImageViewClick(int i, String image_urls) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", image_urls);
			intent.putExtra("position", i);
			intent.setClass(ZxkfActivity.this, ShowImageActivity.class);
			startActivity(intent);
		}
	}

	// ===============================收发消息广播=====================================
	public class MsgReceiver extends BroadcastReceiver {
		public MsgReceiver() {
		}

		/**
		 * Dispatches on the int extra "type". Type 1 is a live message, types 2 and 4 are rating
		 * prompts, type 3 reloads the list, type 99 closes the rating dialog, and types 100 to 102
		 * report connection and history results.
		 */
		public void onReceive(Context context, Intent intent) {

			Log.i(TAG, "======MsgReceiver========");
			// When the extra is missing, the type defaults to 0. That matches no branch, so the
			// broadcast is ignored.
			int type = intent.getIntExtra("type", 0);
			Log.i(TAG, "======MsgReceiver========type:::" + type);
			if (type == 1) {
				String recUser = intent.getStringExtra("recUser");
				String recMsg = intent.getStringExtra("recMsg");
				String recChatId = intent.getStringExtra("recChatId");
				String recRecordid = intent.getStringExtra("recRecordid");
				String recCmd = intent.getStringExtra("recCmd");
				String recType = intent.getStringExtra("recType");

				List<ZxzxBean> zxzxList = new ArrayList<>();
				ZxzxBean uMengInfoBean = new ZxzxBean();
				uMengInfoBean.setUserid(recUser);
				uMengInfoBean.setUsername(recUser);
				uMengInfoBean.setMsg(recMsg);
				uMengInfoBean.setDate(Utils.getZxzxDate());
				// app2org是普通用户发送的消息为OUT，返回的消息为IN
				if ("app2org".equals(recType)) {
					uMengInfoBean.setMsgfrom("OUT");
				} else {
					uMengInfoBean.setMsgfrom("IN");
				}

				uMengInfoBean.setChatid(recChatId);
				uMengInfoBean.setRecordid(recRecordid);
				uMengInfoBean.setCmd(recCmd);
				// The "-1" page marks this as a live row. Such rows are only held in memory here,
				// and a "-1" row in the cache makes onRefresh restart from page 1.
				uMengInfoBean.setCurrent("-1");
				// =======================================================
				if (zxzxAllList.size() == 0) {
					// Only the last row is checked for duplicates. A record id broadcast twice in
					// a row is added once, but a repeat with another message in between is added
					// again.
					zxzxList.add(uMengInfoBean);
					zxzxAllList.addAll(zxzxList);
				} else {
					if (zxzxAllList.size() == 0) {

					} else {
						// 与最后一条记录相同时不重复添加
						if (!recRecordid.equals(zxzxAllList.get(zxzxAllList.size() - 1).getRecordid())) {
							Log.i(TAG, "re====" + recRecordid);
							Log.i(TAG, "zxzxAllList====" + zxzxAllList.get(zxzxAllList.size() - 1).getRecordid());
							zxzxList.add(uMengInfoBean);
							zxzxAllList.addAll(zxzxList);
						}
					}

				}
				// ========================================================
				handler.sendEmptyMessage(REL_CHAT);
			} else if (type == 2) {
				// 评分
				editor_user.putString(userId + "_doScore", "false");
				// commit writes synchronously, so the "false" flag is stored before the dialog can
				// change it to "true".
				editor_user.commit();
				showScoreDialog();
			} else if (type == 3) {
				// Reloading replaces zxzxAllList with a new list object. REL_CHAT then builds a
				// new adapter on that list, because the old adapter still holds the previous one.
				initListViewShowData();
				handler.sendEmptyMessage(REL_CHAT);
			} else if (type == 4) {
				// 重新加载记录并弹出评分
				editor_user.putString(userId + "_doScore", "false");
				editor_user.commit();
				initListViewShowData();
				handler.sendEmptyMessage(REL_CHAT_OVERTIME);
			} else if (type == 99) {
				String userid = intent.getStringExtra("recUser");
				// The key is built from the broadcast's recUser, not from the userId field. Any
				// value other than "true", including a missing key, closes the dialog and shows
				// the thank-you message.
				String doScore = spn_user.getString(userid + "_doScore", "");
				if (!"true".equals(doScore)) {
					scoreDialog.dismiss();
					showMsgDialog(ZxkfActivity.this, "您已完成评价，感谢您对我们服务的支持！");
				}
			} else if (type == 100) {
				// mqtt连接成功后获取历史记录
				Log.i(TAG, "======接收到mqtt连接成功的广播========");
				// After a connection, paging restarts at page 1 with clearing on. The cache and
				// the list are therefore replaced by the server's first page.
				hisCurrent = 1;
				clearDbFlg = true;
				getHistoryHttpRequest("", hisSize, hisCurrent, clearDbFlg,
						REL_ChatHis);
			} else if (type == 101) {
				// 与MQTT服务器连接失败
				errMsg = intent.getStringExtra("msg");
				handler.sendEmptyMessage(REL_ERR);
			} else if (type == 102) {
				// 查询历史记录失败
				errMsg = intent.getStringExtra("msg");
				handler.sendEmptyMessage(REL_ERR_HISTORY);
			}
		}
	}

	// ===============================重要数据区=====================================
	private static final int REL_MSG = 0x0008; // 短消息回应标识
	/**
	 * These are the what codes the Handler dispatches on. The send reply uses the literal 999,
	 * which differs from all of them.
	 */
	private static final int REL_CHAT = 0x0007; // 用户消息回应标识
	private static final int REL_CONNECTED = 0x000b; // mqtt连接成功
	private static final int REL_CHAT_OVERTIME = 0x0022;
	private static final int REL_ChatHis_list = 0x001d; // 刷新下拉获取历史记录
	private static final int REL_ChatHis = 0x0020; // 刷新下拉获取历史记录完成后
	private static final int REL_ChatHis_NO = 0x000f; // 刷新下拉获取无历史记录
	private static final int REL_ERR = 0x000c; // mqtt与服务器连接失败
	private static final int REL_ERR_HISTORY = 0x0021; // 查询历史记录失败

	// ===============================重要数据区=====================================
	private Handler handler = new Handler() {
		// The Handler is created during field initialisation, so it runs on the Looper of the
		// thread that creates the activity. Other threads post to it rather than touching the
		// views directly.
		@Override
		public void handleMessage(Message msg) {
			// Reached after a confirmed send. It rebuilds the list and clears the input box.
			if (msg.what == REL_MSG) {
				mProgressHUD.dismiss();
				Log.i(TAG, "handler   MQTT_SEND_MSG_SUC ======= ");
				// 设定适配器，完成定制的IMAdatper
				mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
				// A new adapter is built instead of notifying the old one, because zxzxAllList may
				// be a different object since the last adapter was made.
				listview.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				msgText.setText("");
			} else if (msg.what == REL_CHAT) {
				mProgressHUD.dismiss();
				// 设定适配器，完成定制的IMAdatper
				mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
				listview.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else if (msg.what == REL_CONNECTED) {
				BaseApp.getInstance().setZxzxIsLogined(false);
				Log.i(TAG, "mqtt connected");
				mProgressHUD.dismiss();
				mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
				listview.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else if (msg.what == REL_ChatHis_list) {
				mProgressHUD.dismiss();
				// Moves on to the next older page for the following pull.
				hisCurrent++;
				// Unlike the other branches, the existing adapter is only notified; one is built
				// here only when no connection has built it yet.
				if (mAdapter == null) {
					mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
					listview.setAdapter(mAdapter);
				}
				mAdapter.notifyDataSetChanged();
				mAdapter.notifyDataSetInvalidated();
				// Closes the pull-to-refresh header that onRefresh opened.
				listview.stopRefresh();
			} else if (msg.what == REL_ChatHis) {
				mProgressHUD.dismiss();
				// Reached after the page 1 load that follows a connection. The next pull will
				// therefore ask for page 2.
				hisCurrent++;
				// 设定适配器，完成定制的IMAdatper
				mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
				listview.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else if (msg.what == REL_CHAT_OVERTIME) {
				// 刷新列表并弹出评分
				mProgressHUD.dismiss();
				// 设定适配器，完成定制的IMAdatper
				mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
				listview.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				// Shows the rating prompt after the type 4 broadcast has reloaded the list from
				// the cache.
				showScoreDialog();
			} else if (msg.what == REL_ChatHis_NO) {
				mProgressHUD.dismiss();
				listview.stopRefresh();
				showMsgDialog(ZxkfActivity.this, "已经没有咨询记录了！");
			} else if (msg.what == REL_ERR) {
				mProgressHUD.dismiss();
				// Logged-in users and visitors get different default messages. Only visitors set
				// the BaseApp flag to true.
				if (!BaseApp.getInstance().noUserId()) {
					Log.i(TAG, "mqtt MQTT_CONNECT_ERR--login-user");
					// An empty errMsg falls back to the built-in text. Otherwise the message from
					// the broadcast is shown as it is.
					if ("".equals(errMsg)) {
						showMsgDialog(ZxkfActivity.this, "很抱歉，与新媒体服务器连接失败，请检查网络连接并注销后，重新登录！");
					} else {
						showMsgDialog(ZxkfActivity.this, errMsg);
					}
				} else {
					Log.i(TAG, "mqtt MQTT_CONNECT_ERR--visitor-user");
					//如果匿名用户与mqtt连接失败,穿flg的值到isLogin,用于isLogin的判断
					BaseApp.getInstance().setZxzxIsLogined(true);
					if ("".equals(errMsg)) {
						showMsgDialog(ZxkfActivity.this, "很抱歉，与新媒体服务器连接失败，请检查网络连接并退出该功能后重试！");
					} else {
						showMsgDialog(ZxkfActivity.this, errMsg);
					}
				}
			} else if (msg.what == REL_ERR_HISTORY) {
				// 查询历史记录失败
				mProgressHUD.dismiss();
				showMsgDialog(ZxkfActivity.this, errMsg);
			} else if (msg.what == 999) {
				// Interprets the send reply. On "000000" with data, the message is cached and
				// shown. On "299998" or "299992", a visitor gets a new token and a logged-in user
				// is sent to login. Any other code shows the server's msg text.
				try {
					String recode = "";
					String msg_data = "";
					if (zdyRequest != null) {
						if (zdyRequest.has("recode")) {
							recode = zdyRequest.getString("recode");
						}

						if (zdyRequest.has("msg")) {
							msg_data = zdyRequest.getString("msg");
						}

						// A "000000" reply without "data" only closes the progress indicator. The
						// message is not added and no toast is shown.
						if ("000000".equals(recode)) {
							mProgressHUD.dismiss();
							if (!zdyRequest.has("data")) {
								mProgressHUD.dismiss();
							} else {
								mProgressHUD.dismiss();
								// The data value is the server's record id. It is used both for
								// the duplicate check and as the stored recordid.
								msgId = zdyRequest.getString("data");
								// 去重
								List<ZxzxBean> zxzxBeans = db.findAllByWhere(ZxzxBean.class,
										"userid = '" + sqlLiteral(userId) + "' and recordid = '" + sqlLiteral(msgId) + "'", "id ASC");
								// The row is saved and appended only if no cached row for this
								// user has the same record id. A duplicate is skipped but still
								// reported as sent.
								if (zxzxBeans.size() == 0) {
									List<ZxzxBean> zxzxList = new ArrayList<>();
									ZxzxBean uMengInfoBean = new ZxzxBean();
									uMengInfoBean.setUserid(userId);
									uMengInfoBean.setUsername(userName);
									uMengInfoBean.setMsg(sendMsg);
									uMengInfoBean.setDate(Utils.getZxzxDate());
									uMengInfoBean.setMsgfrom("OUT");
									// Chat id and page are both "-1" for a row sent from this
									// screen. A later pull that finds it as the newest cached row
									// restarts paging with clearing.
									uMengInfoBean.setChatid("-1");
									uMengInfoBean.setRecordid(msgId);
									uMengInfoBean.setCmd(cmd);
									uMengInfoBean.setCurrent("-1");
									db.save(uMengInfoBean);
									// 发送的时候就将这条数据加入数组中
									zxzxList.add(uMengInfoBean);
									zxzxAllList.addAll(zxzxList);
								}
								ToastUtils.showShort(ZxkfActivity.this, "发送成功！");
								// Posting REL_MSG refreshes the list and clears the input through
								// the same Handler.
								Message msgs = new Message();
								msgs.what = REL_MSG;
								handler.sendMessage(msgs);
							}
						} else if (recode.equals("299998") || recode.equals("299992")) {
							// noUserId() decides the recovery path: visitors get a fresh token and
							// reconnect, and other users are sent to LoginActivity.
							if (BaseApp.getInstance().noUserId()) {
								mProgressHUD.dismiss();
								showMsgDialog(ZxkfActivity.this, "发送失败，请稍后重新发送！！");
								//获取token
								getTokenRequest();

							} else {
								mProgressHUD.dismiss();
								Intent intent = new Intent(ZxkfActivity.this, LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.bottom_to_top, 0);
							}
						} else {
							// Shows the server's msg text for any other code. This may be empty if
							// the reply had no msg.
							mProgressHUD.dismiss();
							showMsgDialog(ZxkfActivity.this, msg_data);
						}
					} else {
						mProgressHUD.dismiss();
						showMsgDialog(ZxkfActivity.this, "返回数据为空！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	// ===============================初始化list数据=====================================
	private void initListViewShowData() {
		Log.i(TAG, "==initListViewShowData==");
		Log.i(TAG, "==userid==" + userId);
		// This returns a new list instead of filling the old one. Both callers follow it with a
		// Handler branch that builds a new adapter on it.
		zxzxAllList = db.findAllByWhere(ZxzxBean.class, "userid = '" + sqlLiteral(userId) + "'", "id ASC");
		Log.i(TAG, "==initListViewShowData==zxzxAllList.size()=" + zxzxAllList.size());
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal: a'b becomes
	 * a''b. A null value becomes the text "null".
	 */
	private static String sqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	// ===============================评分调用mqtt接口获取评分信息=====================================
	private void showScoreDialog() {
		// 获取topic对应的score和chatID
		String score = null, chatID = null;
		// Without the service or its scores (not bound, or the call failed) no dialog can be built.
		if (mqttService == null) {
			return;
		}
		try {
			// If either call fails, the RemoteException is only logged. A null score then ends the
			// method without showing a dialog.
			score = mqttService.getScores();
			chatID = mqttService.getChatID();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (score == null) {
			return;
		}

		Log.i(TAG, "score=======" + score);
		// Newlines are removed and the text is split on commas, giving one rating option per item.
		// Each item must contain a colon, or split(":")[1] throws.
		String[] scoreStr = score.replaceAll("\n", "").split(",");
		mList = new ArrayList<>();
		for (int i = 0; i < scoreStr.length; i++) {
			ScoreBean bean = new ScoreBean();
			bean.setChatID(chatID);
			// Spaces are removed, then the first and last characters are cut off the part after
			// the colon. For example, "\"5\": \"good\"" gives the detail good and the score 5.
			// Spaces inside the detail text are removed too.
			String range = scoreStr[i].split(":")[1].replace(" ", "");
			bean.setDetail(range.substring(1, range.length() - 1));
			bean.setScore(scoreStr[i].split(":")[0].replace(" ", "").replace("\"", ""));
			bean.setIsLogin(isLogin);
			mList.add(bean);
		}
		// The ignore entry is appended last with empty fields. The item listener recognises it by
		// position alone.
		ScoreBean bean = new ScoreBean();
		bean.setChatID("");
		bean.setDetail("忽略");
		bean.setScore("");
		bean.setIsLogin("");
		mList.add(bean);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.score_dialog, null);
		ListView scoreListview = (ListView) view.findViewById(R.id.scoreListview);
		scoreListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing the last position only closes the dialog. Any other choice stores
				// "true" under the user's _doScore key before sending the score, so a later type
				// 99 broadcast leaves the dialog alone.
				if (position != mList.size() - 1) {
					mChatId = mList.get(position).getChatID();
					misLogin = mList.get(position).getIsLogin();
					mScore = mList.get(position).getScore();
					editor_user.putString(userId + "_doScore", "true");
					editor_user.commit();
					doScore(mChatId, misLogin, mScore);
					scoreDialog.dismiss();
				} else {
					scoreDialog.dismiss();
				}
			}
		});
		ScoreAdapter scoreAdapter = new ScoreAdapter(ZxkfActivity.this, mList);
		scoreListview.setAdapter(scoreAdapter);
		scoreAdapter.notifyDataSetChanged();
		builder.setTitle("请对我们的服务进行评价");
		builder.setView(view);
		// The dialog is stored in the field before it is shown, so the item listener and the type
		// 99 broadcast can close it.
		scoreDialog = builder.create();
		scoreDialog.show();
	}

	// ===============================评分=====================================
	private void doScore(String chat_id, String isLogin, String score) {
		// Sends the chosen score. When both the outer reply and its wkfdata object return
		// "000000", a confirmation row is cached.
		mProgressHUD = ProgressHUD.show(ZxkfActivity.this, "请稍候...", false, false, null);
		RequestParams params = netapi.getGgParams("5827",
				"https://service.example/miapp/APP_ID/gateway");
		params.addBodyParameter("chat_id", chat_id);
		params.addBodyParameter("isLogin", isLogin);
		params.addBodyParameter("score", score);
		// WkfFlag	int	大厅接口智能平台标识，默认3=采集平台-在线咨询，5=采集平台-在线咨询评分
		params.addBodyParameter("wkfFlag", "5");
		// userid	string	登陆用户提交userid 匿名用户可以不提交此参数
		params.addBodyParameter("userid", userId);

		Log.i(TAG, "评分====" + params.toString());
		// Connection errors and timeouts are told apart by the text of the throwable, not by its
		// type.
		x.http().get(params, new NetCommonCallBack<String>() {

			@Override
			public void onError(Throwable throwable, boolean b) {
				// Connection and timeout errors show their own message; any other error shows the
				// general failure message.
				if (throwable.toString().indexOf("ConnectException") > -1) {
					mProgressHUD.dismiss();
					showMsgDialog(ZxkfActivity.this, "请检查网络设置!");
				} else if (throwable.toString().indexOf("SocketTimeoutException") > -1) {
					mProgressHUD.dismiss();
					showMsgDialog(ZxkfActivity.this, "请求服务器超时!");
				} else {
					mProgressHUD.dismiss();
					showMsgDialog(ZxkfActivity.this, "网络请求失败！");
				}
				super.onError(throwable, b);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					Log.i(TAG, "json = " + json.toString());
					String msg = null;
					if (json.has("recode")) {
						String recode = json.getString("recode");
						Log.i(TAG, "recode = " + recode);

						if (json.has("msg")) {
							msg = json.getString("msg");
						}
						Log.i(TAG, "msg = " + msg);

						// Success needs "000000" both on the outer reply and on the nested wkfdata
						// object. A missing wkfdata makes getJSONObject throw, which the catch
						// below handles.
						if (recode.equals("000000")) {
							JSONObject datas = json.getJSONObject("wkfdata");
							if (datas != null && !datas.equals("")) {
								String codes = datas.getString("recode");
								String msgs = datas.getString("msg");
								if ("000000".equals(codes)) {
									mProgressHUD.dismiss();
									// The wkfdata data value is the record id used for the
									// duplicate check, as in the send path.
									msgId = datas.getString("data");
									// 去重
									List<ZxzxBean> zxzxBeans = db.findAllByWhere(ZxzxBean.class,
											"userid = '" + sqlLiteral(userId) + "' and recordid = '" + sqlLiteral(msgId) + "'", "id ASC");
									// The confirmation row goes to the cache only. zxzxAllList is
									// not changed here, so the row appears on screen only after
									// the list is reloaded from the cache.
									if (zxzxBeans.size() == 0) {
										ZxzxBean uMengInfoBean = new ZxzxBean();
										uMengInfoBean.setUserid(userId);
										uMengInfoBean.setUsername(userName);
										uMengInfoBean.setMsg("我已完成评价");
										uMengInfoBean.setDate(Utils.getZxzxDate());
										uMengInfoBean.setMsgfrom("OUT");
										uMengInfoBean.setChatid("-1");
										uMengInfoBean.setRecordid(msgId);
										uMengInfoBean.setCmd("");
										uMengInfoBean.setCurrent("-1");
										db.save(uMengInfoBean);
									}
									showMsgDialog(ZxkfActivity.this, "感谢您对我们服务的支持！");
								} else {
									mProgressHUD.dismiss();
									showMsgDialog(ZxkfActivity.this, msgs);
								}
							} else {
								mProgressHUD.dismiss();
								showMsgDialog(ZxkfActivity.this, "评价失败，请稍后重新评价！");
							}
						} else {
							mProgressHUD.dismiss();
							showMsgDialog(ZxkfActivity.this, msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// ===============================请求聊天历史记录=====================================
	private void getHistoryHttpRequest(String chat_id, int pageSize, final int currentPage,
									   final boolean clearDbFlg, final int respnseCode) {
		// Fetches one history page. On success it merges the page into zxzxAllList and posts
		// respnseCode. The clearDbFlg parameter hides the field of the same name, so the callback
		// uses the value passed in.
		RequestParams params = netapi.getGgParams("5751",
				"https://service.example/miapp/APP_ID/gateway");
		params.addBodyParameter("chat_id", chat_id);
		// Both numbers are sent as strings. For example, page 2 of 500 sends pageSize "500" and
		// currentPage "2".
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("currentPage", currentPage + "");
		params.addBodyParameter("wkfFlag", "3");
		// userid	string	登陆用户提交userid 匿名用户可以不提交此参数
		params.addBodyParameter("userid", userId);

		Log.i(TAG, "历史记录params===" + params);
		x.http().get(params, new NetCommonCallBack<String>() {
			@Override
			public void onError(Throwable throwable, boolean b) {
				if (throwable.toString().indexOf("ConnectException") > -1) {
					mProgressHUD.dismiss();
					showMsgDialog(ZxkfActivity.this, "请检查网络设置!");
				} else if (throwable.toString().indexOf("SocketTimeoutException") > -1) {
					mProgressHUD.dismiss();
					showMsgDialog(ZxkfActivity.this, "请求服务器超时!");
				} else {
					mProgressHUD.dismiss();
					showMsgDialog(ZxkfActivity.this, "网络请求失败！");
				}
				super.onError(throwable, b);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					Log.i(TAG, "json = " + json.toString());
					if (json.has("recode")) {
						String recode = json.getString("recode");
						Log.i(TAG, "recode = " + recode);
						String msg = null;
						if (json.has("msg")) {
							msg = json.getString("msg");
						}
						Log.i(TAG, "msg = " + msg);

						if (recode.equals("000000")) {

							// Fresh lists for every successful reply, so nothing carries over from
							// an earlier page.
							zxzxHisChatList = new ArrayList<>();
							zxzxHisChatListTmp = new ArrayList<>();
							if (json.has("datas")) {
								// A reply with "datas" closes the progress indicator and the pull
								// header right away, even if the array turns out to be empty.
								mProgressHUD.dismiss();
								listview.stopRefresh();
								JSONArray rows = json.getJSONArray("datas");
								Log.i(TAG, "hisRecordReq-rows  = " + rows.toString());
								Log.i(TAG, "rows.length==" + rows.length());

								int rowsLen = rows.length();
								// An empty page posts REL_ChatHis_NO. The list, the cache and
								// paramFromDBFlg are left unchanged.
								if (rowsLen == 0) {
									handler.sendEmptyMessage(REL_ChatHis_NO);
								} else {
									Log.i(TAG, "hisCurrent = " + currentPage);
									Log.i(TAG, "clearDbFlg = " + clearDbFlg);
									// 将数据插入到表中
									if (clearDbFlg) {
										// 根据userId清空本地数据
										db.deleteByWhere(ZxzxBean.class, "userid = '" + sqlLiteral(userId) + "'");
										// 名用户第一次查询历史记录，先清空list缓存
										zxzxAllList.clear();
									}

									// 将json的数据转到数组中
									for (int i = 0; i < rowsLen; i++) {
										// Clearing happens before parsing, so a failure while
										// parsing leaves the cache empty for this user.
										Log.i(TAG, "rows.length==" + i + "; value=" + rows.getJSONObject(i));
										JSONObject childrens = rows.getJSONObject(i);

										if (childrens.has("msg_cmd")
												&& ("foward".equals(childrens.getString("msg_cmd"))
												|| "fowarded".equals(childrens.getString("msg_cmd")))) {
										} else {
											// Rows whose msg_cmd is "foward", "fowarded" (checked
											// just above) or "task" add nothing to the list or the
											// cache.
											if (childrens.has("msg_cmd") && "task".equals(childrens.getString("msg_cmd"))) {

											} else {
												// 显示气泡的方向
												String msgFrom = "IN";
												// IN的内容
												String content = "";

												// msg_type decides the bubble side: "app2org" is OUT
												// and every other type is IN. A "score" command
												// replaces the text with a fixed rating message on
												// either side.
												if ("app2org".equals(childrens.getString("msg_type"))) {
													Log.i(TAG, "type ==app2org");
													// 有msgcmd，且cmd=score，则为评价消息
													msgFrom = "OUT";
													if (childrens.has("msg_cmd") && "score".equals(childrens.getString("msg_cmd"))) {
														content = "我已完成评价";
													} else {
														content = childrens.getString("msg_data");
													}
												} else {
													// A "reply" row always shows msg_data, even if its
													// command is "score".
													if ("reply".equals(childrens.getString("msg_type"))) {
														Log.i(TAG, "type ==reply");
														content = childrens.getString("msg_data");
													} else {
														Log.i(TAG, "type ==" + childrens.getString("msg_type"));
														if (childrens.has("msg_cmd") && "score".equals(childrens.getString("msg_cmd"))) {
															content = "请您对我的服务做出评价";
														} else {
															content = childrens.getString("msg_data");
														}
													}
												}

												// Only "picture" is kept as the stored command.
												// Every other command is stored as empty.
												String msgCmd = "";
												if (childrens.has("msg_cmd") && "picture".equals(childrens.getString("msg_cmd"))) {
													msgCmd = "picture";
												}

												ZxzxBean zxzxBean = new ZxzxBean();

												Log.i(TAG, "get--chat_id=" + childrens.getString("chat_id"));

												zxzxBean.setUserid(userId);
												zxzxBean.setUsername(userName);
												if ("picture".equals(msgCmd)) {
													zxzxBean.setMsg(content);
												} else {
													zxzxBean.setMsg(content);
												}
												zxzxBean.setDate(childrens.getString("createtime"));
												zxzxBean.setMsgfrom(msgFrom);

												zxzxBean.setChatid(childrens.getString("chat_id"));
												zxzxBean.setRecordid(childrens.getString("id"));
												zxzxBean.setCmd(msgCmd);
												// Records the page this row came from. onRefresh
												// reads it from the newest cached row to choose the
												// next page.
												zxzxBean.setCurrent(String.valueOf(currentPage));

												// Rows are cached only when clearing is on. Older
												// pages loaded by later pulls stay in memory only.
												if (clearDbFlg) {
													db.save(zxzxBean);
												}
												zxzxHisChatList.add(zxzxBean);
											}
										}
									}

									// With clearing on, the list becomes just this page. Without
									// it, the older page goes in front of the rows already shown:
									// shown [c, d] plus page [a, b] gives [a, b, c, d].
									if (clearDbFlg) {
										// 把最初的值全部清空掉
										zxzxAllList.clear();
										// 先插入最初的数据
										zxzxAllList.addAll(zxzxHisChatList);
									} else {
										// 先缓存最后的结果
										zxzxHisChatListTmp.addAll(zxzxAllList);
										// 全部移除掉
										zxzxAllList.clear();
										// 加入历史记录的数据
										zxzxAllList.addAll(zxzxHisChatList);
										// 加入最后的数据
										zxzxAllList.addAll(zxzxHisChatListTmp);
									}
									// From now on, pulls continue from hisCurrent instead of
									// reading the cache.
									paramFromDBFlg = false;
									handler.sendEmptyMessage(respnseCode);
								}
							} else {
								handler.sendEmptyMessage(REL_ChatHis_NO);
							}

						} else {
							// Any recode other than "000000" closes the indicators and shows the
							// no-records message, not the server's msg.
							mProgressHUD.dismiss();
							listview.stopRefresh();
							showMsgDialog(ZxkfActivity.this, "暂无咨询记录！");
						}
					} else {
						// With no recode, the message dialog is given null text.
						mProgressHUD.dismiss();
						listview.stopRefresh();
						showMsgDialog(ZxkfActivity.this, null);
					}
				} catch (JSONException e) {
					// A parse failure also closes both indicators and shows a generic failure
					// message.
					e.printStackTrace();
					mProgressHUD.dismiss();
					listview.stopRefresh();
					showMsgDialog(ZxkfActivity.this, "网络请求失败！");
				}
			}
		});
	}

	// =====================获取token==========================================
	private void getTokenRequest() {
		// Asks the server for MQTT connection parameters, then reconnects the bound service with
		// them. This runs once the bind completes and again after a failed visitor send.
		mProgressHUD = ProgressHUD.show(ZxkfActivity.this, "请稍候...", false, false, null);
		RequestParams params = netapi.getGgParams("5751",
				"https://service.example/miapp/APP_ID/gateway");
		// wkfFlag is "1" when noUserId() is true and "2" otherwise.
		if (BaseApp.getInstance().noUserId()) {
			params.addBodyParameter("wkfFlag", "1");

		} else {
			params.addBodyParameter("wkfFlag", "2");
		}
		// userid	string	登陆用户提交userid 匿名用户可以不提交此参数
		params.addBodyParameter("userid", userId);

		Log.i("TAG", "params===" + params);
		x.http().get(params, new NetCommonCallBack<String>() {
			@Override
			public void onError(Throwable throwable, boolean b) {
				// Only connection and timeout errors show a dialog. onFinished closes the progress
				// indicator for every outcome.
				if (throwable.toString().indexOf("ConnectException") > -1) {
					mProgressHUD.dismiss();
					showMsgDialog(ZxkfActivity.this, "请检查网络设置!");
				} else if (throwable.toString().indexOf("SocketTimeoutException") > -1) {
					mProgressHUD.dismiss();
					showMsgDialog(ZxkfActivity.this, "请求服务器超时!");
				}
				super.onError(throwable, b);
			}

			@Override
			public void onFinished() {
				// Closes the indicator on every outcome, including error paths that show no
				// dialog.
				mProgressHUD.dismiss();
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					Log.i(TAG, "json = " + json.toString());
					String msg = null;
					if (json.has("recode")) {
						String recode = json.getString("recode");
						Log.i(TAG, "recode = " + recode);
						if (json.has("msg")) {
							msg = json.getString("msg");
						}
						Log.i(TAG, "msg = " + msg);

						if (recode.equals("000000")) {
							if (json.has("data")) {
								JSONObject childrens = json.getJSONObject("data");
								Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata = " + childrens.toString());
								// Each field is overwritten only when the reply has it. A missing
								// key keeps the previous value, which starts as "".
								if (childrens.has("clientId")) {
									clientId = childrens.getString("clientId");
									Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --clientId=== " + clientId);
								}
								if (childrens.has("mqttname")) {
									mqttname = childrens.getString("mqttname");
									Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --mqttname=== " + mqttname);
								}
								if (childrens.has("mqttpasswd")) {
									mqttpasswd = childrens.getString("mqttpasswd");
									Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --mqttpasswd received");
								}
								if (childrens.has("topic")) {
									topic = childrens.getString("topic");
									Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --topic=== " + topic);
								}
								// 用获取到的参数重新连接mqtt
								Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --我要mqtt连接了=== ");
								// The order matters: disconnect, then set the new parameters, then
								// connect. The connection must start only after setConnectParam
								// has stored them.
								mqttService.disconnect();
								Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata  --mqttService.disconnect()=== ");
								if (mqttService == null) {
									Log.i(TAG, "mqttService == null");
								}
								// The four values from the reply are passed along with values from
								// BaseApp. "1" and "5751" are passed as literals.
								mqttService.setConnectParam(clientId, mqttname, topic,
										mqttpasswd, "1",
										BaseApp.getInstance().getCenterId(),
										BaseApp.getInstance().getUserId_2(),
										BaseApp.getInstance().getSurplusAccount(),
										BaseApp.getInstance().getDeviceType(),
										BaseApp.getInstance().getDeviceToken(),
										BaseApp.getInstance().getCurrenVersion(),
										"5751",
										BaseApp.getInstance().getDevtoken(),
										BaseApp.getInstance().getChannel(),
										BaseApp.getInstance().getCookieKey(),
										BaseApp.getInstance().getAppId(),
										BaseApp.getInstance().getAppkey(),
										BaseApp.getInstance().getAppToken(),
										BaseApp.getInstance().getClientIp(),
										BaseApp.getInstance().getUserType());
								Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata " +
										" --mqttService.mqttConnection()--up=== ");
								// The call does not return the outcome. The receiver's type 100
								// branch loads history after a successful connection, and type 101
								// reports a failure.
								mqttService.mqttConnection();
								Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata  --mqttService.mqttConnection()=== ");
							} else {
								mProgressHUD.dismiss();
								showMsgDialog(ZxkfActivity.this, "获取mqtt连接参数失败！");
							}
						} else {
							mProgressHUD.dismiss();
							showMsgDialog(ZxkfActivity.this, msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Undoes the bind and the receiver registration made in initParams, then asks the service
		// to disconnect. A RemoteException there is only logged.
		ZxkfActivity.this.unbindService(mConnection);
		ZxkfActivity.this.unregisterReceiver(msgReceiver);
		try {
			mqttService.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
