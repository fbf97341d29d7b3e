/*
 * Drives the home screen: a set of shortcut tiles, a first-run guided tour and a scrolling news
 * banner. Several tiles check BaseApp for a user id and open LoginActivity when there is none.
 * initParams shows the tour while a stored flag is "0", then fetches the news list, whose
 * parameters are packed into JSON, SM4-encrypted and sent as decryptKey. The encrypted reply is
 * decrypted and parsed into newsCommenBean, whose introductions fill the banner. A banner click
 * reads that same bean to build a web page URL, and onResume and onStop start and stop the banner
 * animation.
 */
package com.melriza.gggjj.Fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cw.showcase.showcaseview.ShowcaseView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Activity.LoginActivity;
import com.melriza.gggjj.Activity.NewsZcfgListActivity;
import com.melriza.gggjj.Activity.XwWebActivity;
import com.melriza.gggjj.Activity.YwznActivity;
import com.melriza.gggjj.Activity.dk.DkedssActivity;
import com.melriza.gggjj.Activity.dk.DkzhActivity;
import com.melriza.gggjj.Activity.dk.HkssActivity;
import com.melriza.gggjj.Activity.dk.HzlpcxActivity;
import com.melriza.gggjj.Activity.gjj.GjjInfoActivity;
import com.melriza.gggjj.Activity.online.ZxyyActivity;
import com.melriza.gggjj.Bean.NewsCommenBean;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Base.BaseFragment;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.GsonUtils;
import com.melriza.gggjj.R;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends BaseFragment {
	private String TAG = "HomeFragment";
	private ScrollView sv;
	private ListView lv_xwdt;
	private ImageView fragment_home_imgs,home_zcfg,home_zxdt;
	private TextView home_gjjzh,home_dkzh,home_tqhk,home_xzyy,home_hkss,home_hzlp,home_bszn;
	private List<String> mList;
	private TextBannerView tvBanner;
	/**
	 * Created in initParams and used to build the parameters of the news request.
	 */
	public NetApi netapi;
	/**
	 * Holds the latest parsed news reply; the banner click handler indexes into it, and banner
	 * items only exist once onSuccess has set it.
	 */
	private NewsCommenBean newsCommenBean;


	/**
	 * The account, loan, advance repayment and appointment tiles require a user id and fall back
	 * to LoginActivity. Repayment estimate, summary query, guide and both news images open without
	 * a check.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_gjjzh:
				if(!BaseApp.getInstance().noUserId()){
					Intent intent2 = new Intent(getActivity(), GjjInfoActivity.class);
					startActivity(intent2);
				}else{
					Intent intent4 = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent4);
				}
				break;
			case R.id.home_dkzh:
				if(!BaseApp.getInstance().noUserId()){
					Intent intent2 = new Intent(getActivity(), DkzhActivity.class);
					intent2.putExtra("flag","2");
					startActivity(intent2);
				}else{
					Intent intent4 = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent4);
				}

				break;
			case R.id.home_tqhk:
				if (!BaseApp.getInstance().noUserId()) {
					Intent intent7 = new Intent(getActivity(),DkedssActivity.class);
					startActivity(intent7);
				}else {
					Intent intent4 = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent4);
				}

				break;
			case R.id.home_xzyy:
				if (!BaseApp.getInstance().noUserId()) {
					Intent intent4 = new Intent(getActivity(), ZxyyActivity.class);
					startActivity(intent4);
				}else {
					Intent intent4 = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent4);
				}

				break;
				case R.id.home_hkss:
					Intent intent4 = new Intent(getActivity(), HkssActivity.class);
					startActivity(intent4);
					break;
				case R.id.home_hzlp:
					Intent intent5 = new Intent(getActivity(), HzlpcxActivity.class);
					startActivity(intent5);
					break;
			case R.id.home_bszn:
				Intent intent6 = new Intent(getActivity(), YwznActivity.class);
				intent6.putExtra("strucid", "25");
				intent6.putExtra("title", "办事指南");
				startActivity(intent6);
				break;
			case R.id.home_zcfg:
				// Same title, classification and buzType extras as the policy row in the service
				// list, so both open the same list.
				Intent intent7 = new Intent(getActivity(), NewsZcfgListActivity.class);
				intent7.putExtra("title", "政策法规");
				intent7.putExtra("classification", "3");
				intent7.putExtra("buzType", "5522");
				startActivity(intent7);
				break;
			case R.id.home_zxdt:
				Intent intent8 = new Intent(getActivity(), NewsZcfgListActivity.class);
				intent8.putExtra("title", "中心动态");
				intent8.putExtra("classification", "1");
				intent8.putExtra("buzType", "5535");
				startActivity(intent8);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.fragment_home;
	}

	@Override
	protected void initParams() {
		// netapi must exist before doNetNewsList runs, since that method builds its request from
		// it.
		netapi = new NetApi();
		//判断首次进入模板队列
		if(BaseApp.getInstance().getIsFirstInMb().equals("0")){
			// The tour runs only while the flag is "0". It is set to "1" only in the third step's
			// onDismiss.
			show();
		}
		doNetNewsList();

		tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
			@Override
			public void onItemClick(String tittle, int position) {
				// The clicked position indexes the same newsList that filled mList, so it maps
				// back to the item shown. seqno goes through Double and is truncated by intValue,
				// so a value of 12.0 becomes titleId 12.
				int id = new Double(newsCommenBean.getResult().get(0).getNews().getNewsList().get(position).getSeqno()).intValue();
				// The page address joins the fixed gateway, the public field string BaseApp
				// returns for the same buzType as the news request, and the titleId query
				// parameter.
				String netUrl = "https://wx.provident-fund.example/miapp/app00077501.P4001/gateway" + BaseApp.getInstance().getPublicField("5535")+"&titleId="+id;
				Intent intent = new Intent(getActivity(), XwWebActivity.class);
				intent.putExtra(XwWebActivity.class.getSimpleName(), netUrl);
				intent.putExtra("title", "中心动态");
				startActivity(intent);
			}
		});
	}
	public void show() {
		// Tour targets are looked up in the activity's view tree rather than through the fields
		// from findView, so the fragment's views must already be attached. Each addShowcaseQueue
		// closes one step; the last step floats home_zcfg with its own image.
		ShowcaseView showcaseView = new ShowcaseView.Builder(getActivity())
				.setDismissOnTouch(true)
				.setDuration(300, 300).setTargetPadding(20).addTarget(getActivity().findViewById(R.id.home_gjjzh), 2)
				.addImage(R.mipmap.icon_cxzhxx,3.5f,5.5f,1.0f,true).addShowcaseListener(new ShowcaseView.ShowcaseListener() {
					@Override
					public void onDismiss(ShowcaseView view) {

					}
					@Override
					public void onDisplay(ShowcaseView view) {

					}
				}).addShowcaseQueue()
				.addTarget(getActivity().findViewById(R.id.home_dkzh), 2)
				.addImage(R.mipmap.icon_cxdkxx,6.0f,5.5f,1.0f,true).addShowcaseListener(new ShowcaseView.ShowcaseListener() {
					@Override
					public void onDismiss(ShowcaseView view) {

					}
					@Override
					public void onDisplay(ShowcaseView view) {

					}
				}).addShowcaseQueue()
				.addTarget(getActivity().findViewById(R.id.home_zxdt), 2)
				.addImage(R.mipmap.icon_hqzxdt,4.0f,8.5f,1.0f,true).addShowcaseListener(new ShowcaseView.ShowcaseListener() {
					// Clearing the first-run flag here keeps show() from running on later visits.
					@Override
					public void onDismiss(ShowcaseView view) {
						BaseApp.getInstance().setIsFirstInMb("1");
					}
					@Override
					public void onDisplay(ShowcaseView view) {

					}
				}).addShowcaseQueue()
				.addFloatView(home_zcfg).addImage(R.mipmap.icon_wzdl,5.0f,5.0f,1.0f,true)
				.addShowcaseQueue()
		.build();
		// Starts the queued steps; dismissOnTouch lets each touch advance the tour.
		showcaseView.showQueue();
	}
	@Override
	protected void findView(View view) {
		// initParams uses tvBanner and the tile fields, so this lookup must come first.
		sv = (ScrollView) view.findViewById(R.id.sv);
		fragment_home_imgs = (ImageView) view.findViewById(R.id.fragment_home_imgs);
		home_gjjzh = (TextView) view.findViewById(R.id.home_gjjzh);//公积金账户
		home_dkzh = (TextView) view.findViewById(R.id.home_dkzh);//贷款账户
		home_tqhk = (TextView) view.findViewById(R.id.home_tqhk);//提前还款额度试算
		home_xzyy = (TextView) view.findViewById(R.id.home_xzyy);//现在预约
		home_hkss = (TextView) view.findViewById(R.id.home_hkss);//还款试算
		home_hzlp = (TextView) view.findViewById(R.id.home_hzlp);//汇总查询

		home_bszn = (TextView) view.findViewById(R.id.home_bszn);//办事指南
		home_zxdt = (ImageView) view.findViewById(R.id.home_zxdt);//中心动态
		home_zcfg = (ImageView) view.findViewById(R.id.home_zcfg);//政策法规
		lv_xwdt = (ListView) view.findViewById(R.id.lv_xwdt);
		tvBanner = (TextBannerView) view.findViewById(R.id.tv_banner);

		home_gjjzh.setOnClickListener(clickListener);
		home_dkzh.setOnClickListener(clickListener);
		home_tqhk.setOnClickListener(clickListener);
		home_xzyy.setOnClickListener(clickListener);
		home_hkss.setOnClickListener(clickListener);
		home_hzlp.setOnClickListener(clickListener);
		home_bszn.setOnClickListener(clickListener);
		home_zxdt.setOnClickListener(clickListener);
		home_zcfg.setOnClickListener(clickListener);

	}
	private void doNetNewsList() {
		// Starts from the common gateway parameters for buzType 5535, then adds paging: page 0
		// with 10 rows.
		RequestParams paramsx = netapi
				.getGgParams("5535",
						"https://wx.provident-fund.example/miapp/app00077501.A0101/gateway");
		paramsx.addBodyParameter("pagenum", "0");
		paramsx.addBodyParameter("pagerows", "10");
		paramsx.addBodyParameter("parentViewItemId", "1");
		Log.i("TAG", "params===" + paramsx);
		// splitUrl reads the parameters just added, so it must run before clearParams wipes them.
		Map caozuo = BaseApp.splitUrl(paramsx); //分割参数
		try {
			paramsx.clearParams();
			// 参数以SM4加密后作为decryptKey发送
			paramsx.addBodyParameter("centerid", "00077501");
			// The whole parameter map is turned into JSON and SM4-encrypted; only centerid and the
			// three flags are sent in clear beside it.
			String carryKey = new YBMAPSM4().encrypt(new Gson().toJson(caozuo));
			paramsx.addBodyParameter("decryptKey", URLEncoder.encode(carryKey, "UTF-8"));
			paramsx.addBodyParameter("decryptFlag", "1");
			paramsx.addBodyParameter("typeFlag", "1");
			paramsx.addBodyParameter("encodeFlag", "1");
		} catch (UnsupportedEncodingException e2) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e2.printStackTrace();
		};
		x.http().get(
				paramsx,
				new NetCommonCallBack<String>() {
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A reply that comes after the user has left the home screen is dropped.
						if (!isAdded()) {
							return;
						}
						// The error is classified by matching the exception's text; any other kind
						// shows no dialog here and only reaches super.onError.
						if (ex.toString().indexOf("ConnectException") > -1) {
							showMsgDialog(getActivity(), "请检查网络设置!");
						}else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
							showMsgDialog(getActivity(), "请求服务器超时!");
						}
						super.onError(ex, isOnCallback);
					}
					@Override
					public void onFinished() {
						super.onFinished();
					}
					@Override
					public void onSuccess(String result) {
						// Same guard as onError, so a late reply does not touch views or resources
						// of a detached fragment.
						if (!isAdded()) {
							return;
						}
						// 返回的decryptResult为SM4密文，需先解密
						JsonParser p = new JsonParser();
						// The reply must be a JSON object holding decryptResult. If that key is
						// missing, decryptResult is null and getAsString throws.
						JsonObject jsonob = p.parse(String.valueOf(result)).getAsJsonObject();
						JsonElement decryptResult = jsonob.get("decryptResult");
						String result2 = decryptResult.getAsString();
						YBMAPSM4 sm4 = new YBMAPSM4();
						String decryptSM4HexStrToStr = sm4.decrypt(result2);
						// Rebuilt on every successful reply, so the banner shows only the latest
						// list.
						mList = new ArrayList<>();
						 newsCommenBean = GsonUtils.stringToObject(
								decryptSM4HexStrToStr, new NewsCommenBean());
						if (newsCommenBean!=null){
							String recode = newsCommenBean.getRecode();
							// Only recode "000000" fills the banner; any other code shows the
							// server's msg, and a null bean shows a generic retry message.
							if (recode.equals("000000")) {
								// Reads only the first entry of result; further entries are
								// ignored.
								for (int i = 0; i < newsCommenBean.getResult().get(0).getNews().getNewsList().size(); i++) {
									mList.add(newsCommenBean.getResult().get(0).getNews().getNewsList().get(i).getIntroduction());
								}
								Log.i("TAG","mlist=="+mList.size());
								Drawable product_news_icon = getResources().getDrawable(R.mipmap.home_icon_tzgg);
								tvBanner.setDatasWithDrawableIcon(mList,product_news_icon, 18, Gravity.LEFT);
							} else {
								showMsgDialog(getActivity(), newsCommenBean.getMsg());
							}
						}else {
							showMsgDialog(getActivity(), "数据有误,请返回上一界面后重新进入");
						}

						super.onSuccess(result);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banner animation runs only while the fragment is visible; onStop stops it again.
		tvBanner.startViewAnimator();
	}

	@Override
	public void onStop() {
		super.onStop();
		tvBanner.stopViewAnimator();
	}
}
