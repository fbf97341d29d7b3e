/*
 * Lets the user pick a start and end date, sends the value from BaseApp's getCertinum with that
 * range to a remote gateway, and lists the returned detail records. Each date pick goes through
 * judgeParams. It accepts a start no earlier than two years back and an end no later than today,
 * and only then updates starttime, endtime and the shown rows. getGjjMx encrypts the request
 * parameters with YBMAPSM4 and decrypts the reply; on code 000000 with data it rebuilds mList and
 * posts a message to handler. The handler binds a new MxcxAdapter to that list and decides whether
 * pull-to-load stays enabled.
 */
package com.melriza.gggjj.Activity.gjj;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.MxcxAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.DateTimeUtil;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.Common.XListview.XListView;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.HorizontalTitleValue;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <br/>
 * 功能: 提取明细查询<br/>
 */
public class TqMxActivity extends BaseActivity {
 /**
  * The start and end date rows; clicking either opens a picker, and the shown value only changes
  * after judgeParams accepts a pick.
  */
 private HorizontalTitleValue kssj, jssj;
	private Button querry;
	private TextView tv_grzh;
	private int mEndYear,mEndMonth,mEndDay;
    private static String TAG = "TqMxActivity";
    /**
     * Rebuilt on each query as the plain JSON request body before it is folded into the encrypted
     * parameters.
     */
    private JSONObject ybmsg;
    private ProgressHUD mProgressHUD;
    private MxcxAdapter mAdapter;
    private XListView mxListView;
    /**
     * Mirrors the pull-to-load state last set on mxListView.
     */
    private Boolean loadMoreFlg = true;
    /**
     * Each entry wraps one inner array of the response; a successful reply replaces the list
     * object, so an adapter built earlier keeps the old list until the handler builds a new one.
     */
    private List<ListCommonBean> mList = new ArrayList<ListCommonBean>();
	@Override
	protected int getLayout() {
		return R.layout.activity_gjjmx;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
	    showForwardView(true);
		setTitle("提取明细查询");
		// The default start is one year before now; getDefaultTime reads this calendar, so it has
		// to be set before that call.
		defaultStartCalendar.setTime(new Date());
		defaultStartCalendar.add(Calendar.YEAR,-1);
        getDefaultTime();
		kssj.setValue(default_startday);
        jssj.setValue(curday);
        // Pull-to-refresh reruns the query as page 1, while pull-to-load sends no request and only
        // turns load-more off again.
        mxListView.setXListViewListener(new XListView.IXListViewListener() {   //XListView的刷新和加载
            @Override
            public void onRefresh() {
                getGjjMx(1);
            }

            @Override
            public void onLoadMore() {
                loadMoreFlg = false;
                mxListView.setPullLoadEnable(loadMoreFlg);
            }
        });
	}
 
	@Override
	protected void findView() {
		// initParams dereferences these views, so it depends on this lookup having run first.
		kssj = (HorizontalTitleValue) findViewById(R.id.gjjmx_kssj);
		jssj = (HorizontalTitleValue) findViewById(R.id.gjjmx_jssj);
		querry = (Button) findViewById(R.id.gjjmx_bt_cx);
		tv_grzh=(TextView)findViewById(R.id.tv_grzh);
		mxListView=(XListView)findViewById(R.id.gjjmx_lv);
		tv_grzh.setText(BaseApp.getInstance().getSurplusAccount());
		kssj.setOnClickListener(timeListner);
		jssj.setOnClickListener(timeListner);
		querry.setOnClickListener(timeListner);
		// Load-more starts off and is only enabled by the handler after a result of at least ten
		// entries.
		mxListView.setPullLoadEnable(false);
		mxListView.setPullRefreshEnable(true);
		}
	/**
	 * Shared by both date rows and the query button, dispatched on the clicked view's id.
	 */
	private View.OnClickListener timeListner = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gjjmx_kssj:
				showDatePicker(R.id.gjjmx_kssj);
				break;
			case R.id.gjjmx_jssj:
				showDatePicker(R.id.gjjmx_jssj);
				break;
			case R.id.gjjmx_bt_cx:
				// The query uses starttime and endtime, which only ever hold picks that
				// judgeParams accepted or the defaults.
				getGjjMx(1);
				break;
			}
		}
	};
	public void showDatePicker(final int id){
		TimePickerView pvTime=new TimePickerView.Builder(this ,new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date,View v) {
				// The pick is formatted as yyyy-MM-dd and paired with the current value of the
				// opposite bound, so each row is checked against the other end of the range.
				selectDate = getTime(date);
				if(id ==R.id.gjjmx_kssj){
					judgeParams(selectDate,endtime,id);
				}else if(id ==R.id.gjjmx_jssj){
					judgeParams(starttime,selectDate,id);
				}
			}
		}).setType(TimePickerView.Type.YEAR_MONTH_DAY)
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentSize(20)//滚轮文字大小
				.setTitleSize(20)//标题文字大小
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTextColorCenter(Color.BLACK)//设置选中项的颜色
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(Color.BLUE)//确定按钮文字颜色
				.setCancelColor(Color.GRAY)//取消按钮文字颜色
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.build();
		// The picker opens on the last accepted date for its row; the start row opens one year
		// back until a start is accepted.
		if(id==R.id.gjjmx_kssj){
			pvTime.setDate(defaultStartCalendar);
		}else if(id==R.id.gjjmx_jssj){
			pvTime.setDate(endCalendar);
		}
		pvTime.show();
	}

    //格式化日期
    public String getTime(Date date) {
        // Zero-padded yyyy-MM-dd, the same layout judgeParams parses and getDefaultTime produces.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }
	/**
	 * 用于筛选日期
	 */
	final Calendar defaultStartCalendar = Calendar.getInstance();
 final Calendar minDateCalendar = Calendar.getInstance();
 final Calendar endCalendar = Calendar.getInstance();
	private String default_startday,starttime,curday,endtime,selectDate;

	/**
	 * Checks a pick in two steps. DateTimeUtil orders the pair: -1 rejects it with a toast naming
	 * the moved bound, while 0 or 1 go on to a range check. The start must not fall before minDate
	 * and the end must not fall after curday; only a pick passing both becomes starttime or
	 * endtime, moves its calendar and updates its row. Both range checks parse the field
	 * selectDate, not beg or end.
	 */
	public void judgeParams(String beg,String end,int id) {
		int result = DateTimeUtil.isDateStartSmaller(beg, end);
		if (result == -1) {
			// 开始日期大于截至日期
			if(id ==R.id.gjjmx_kssj){
				ToastUtils.showShort(this, "开始时间不能大于结束时间！");
			}else if(id==R.id.gjjmx_jssj){
				ToastUtils.showShort(this,"结束时间不能小于开始时间！");
			}
		} else if (result == 0 || result == 1) {
    if(id ==R.id.gjjmx_kssj){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate1 = sdf.parse(selectDate); //当前选择的时间
			Date minDate1 = sdf.parse(minDate);    //查询可允许的最小时间
			// Both dates parse to midnight, so a start equal to minDate gives a difference of 0
			// and is accepted.
			long diff = curDate1.getTime() - minDate1.getTime();
			if(diff<0){
				ToastUtils.showShort(this,"只能查询近两年的明细！");
			}else{
				starttime = selectDate;
				// default_startday follows the accepted start so it stays in step with
				// defaultStartCalendar.
				default_startday = selectDate;
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date parse = simpleDateFormat.parse(selectDate);
				defaultStartCalendar.setTime(parse);
				kssj.setValue(starttime);
			}
		}
		catch (ParseException e) {
			// A parse failure leaves the previous start in place and shows nothing to the user.
			e.printStackTrace();
		}
       }else if(id==R.id.gjjmx_jssj){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = sdf.parse(selectDate); //当前选择的时间
			Date maxDate1 = sdf.parse(curday);    //查询可允许的最大时间
			long diff = curDate.getTime() - maxDate1.getTime();
			// An end of today gives 0 and passes; any later day gives a positive difference and is
			// rejected.
			if(diff>0){
				ToastUtils.showShort(this,"结束日期不能大于当前日期！");
			}else{
				endtime = selectDate;
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date parse = simpleDateFormat.parse(selectDate);
				endCalendar.setTime(parse);
				jssj.setValue(endtime);
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
	}
		}
	}
	/**
	 * Computes the limits once. minDate is two years before now and curday is today from
	 * endCalendar. The initial range runs from default_startday, one year back, to curday.
	 */
	public void getDefaultTime() {
		Date defaultStartDate = defaultStartCalendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		minDateCalendar.setTime(new Date());
		minDateCalendar.add(Calendar.YEAR,-2);
		Date minD = minDateCalendar.getTime();
		minDate = new SimpleDateFormat("yyyy-MM-dd").format(minD);
		Log.i(TAG,"minDate=="+minDate);
	
		mEndYear = endCalendar.get(Calendar.YEAR);
		mEndMonth =endCalendar.get(Calendar.MONTH);
		mEndDay = endCalendar.get(Calendar.DAY_OF_MONTH);
		default_startday = sdf.format(defaultStartDate);
		// Calendar.MONTH is zero-based, so 1 is added; a month index of 2 becomes 3 and is written
		// 03, and a day of 5 becomes 05, matching yyyy-MM-dd.
		curday = mEndYear+"-"+((mEndMonth + 1)<10?("0" + (mEndMonth + 1)):(mEndMonth + 1))+"-"+(mEndDay<10?("0"+(mEndDay)):(mEndDay));
		starttime = default_startday;
		endtime = curday;
	}

    private String minDate;
    /**
     * index is passed through unchanged as the handler message's what, so it picks the handler
     * branch, but only after a successful reply that carries data.
     */
    public void getGjjMx(final int index) {
    	try {
			ybmsg = new JSONObject();
			ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
            ybmsg.put("begdate", starttime);
			ybmsg.put("enddate", endtime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Not cancelable; it is dismissed in the error and reply branches and again in onFinished.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params =netapi.getGgParams("5042","https://gjj.example/miapp/app00077501.A0303/gateway");
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());
        // The parameters built so far, including ybmapMessage, are captured as a map before being
        // cleared, so they are sent only in encrypted form.
        Map encryptMap = BaseApp.splitUrl(params);
        try {
        	params.clearParams();
        	params.addBodyParameter("centerid", "00077501");
    	    // The map is serialized to JSON with Gson, encrypted, then URL-encoded as UTF-8 to
    	    // form decryptKey.
    	    params.addBodyParameter("decryptKey",URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(encryptMap)),"UTF-8"));
    	    params.addBodyParameter("decryptFlag", "1");
    	    params.addBodyParameter("typeFlag", "1");
    	    params.addBodyParameter("encodeFlag", "1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are classified by the exception's text; any other failure gets no dialog
                // here, and the progress view is still closed in onFinished.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(TqMxActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(TqMxActivity.this, "请求服务器超时!");
                }else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(TqMxActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                JsonParser jp = new JsonParser(); // 创建json解析器
                // The reply is an outer JSON object whose decryptResult string holds the encrypted
                // payload; the decrypted text is again JSON carrying recode, msg and data.
                JsonObject object = jp.parse(String.valueOf(result)).getAsJsonObject();
                String decryptResult = object.get("decryptResult").getAsString();
                String decrypted = new YBMAPSM4().decrypt(decryptResult);
                try {
                	JSONObject job = new JSONObject(decrypted);
                	if(job.has("recode")){
                		String recode = job.getString("recode");
                		String msg = null;
                		if(job.has("msg")){
                			msg = job.getString("msg");
                		}
                		if(recode.equals("000000")){
                			// A fresh list for the new adapter; an error below clears the one the
                			// shown adapter holds.
                			mList = new ArrayList<>();
                            mProgressHUD.dismiss();
                            // When data is absent on success, the list is not rebuilt; the refresh
                            // stops and the request is shown as failed.
                            if(job.has("data")){
                                String data = job.getString("data");
                                JsonParser jsonParser = new JsonParser();
                               // data is a JSON array of arrays; each inner array becomes a
                               // List<CommonBean> wrapped in one ListCommonBean, so mList.size()
                               // counts inner arrays, not beans.
                               JsonArray list = jsonParser.parse(data).getAsJsonArray();
                               Gson gson = new GsonBuilder().create();
                               for(JsonElement jsonElement : list){
                            	   List<CommonBean> lists;
									lists = gson.fromJson(jsonElement, new TypeToken<List<CommonBean>>(){}.getType());
                            	   ListCommonBean listCommonBean = new ListCommonBean();
                            	   listCommonBean.setList(lists);
                            	   mList.add(listCommonBean);
                            		  }
                            	  Log.i(TAG, "mlist==" + mList.size());
                                  // The list is handed over through handler rather than bound
                                  // here, so the adapter is only created in handleMessage.
                                  Message message = new Message();
                                  message.what = index;
                                  handler.sendMessage(message);
                                } else {
                                  mxListView.stopRefresh();
                                  showMsgDialog(TqMxActivity.this, "网络请求失败！");
                                }
                		}else if (recode.equals("299998")) {
                          	  if(mAdapter != null){
                                mList.clear();
                    			mAdapter.notifyDataSetChanged();
                          	  }
                			  mProgressHUD.dismiss();
                			  mxListView.stopRefresh();
                			  showTimeoutDialog(TqMxActivity.this, msg);
                		} else {
                    		  if(mAdapter != null){
                                  mList.clear();
                      			  mAdapter.notifyDataSetChanged();
                      		  }
    	                	  mProgressHUD.dismiss();
    	                	  mxListView.stopRefresh();
                			  showMsgDialog(TqMxActivity.this, msg);
                		}
                	}
        		} catch (JSONException e) {
        			// A reply that decrypts to text that is not valid JSON is reported to the user
        			// as a failed request.
        			e.printStackTrace();
        			mxListView.stopRefresh();
        			showMsgDialog(TqMxActivity.this, "网络请求失败！");
        		}
                super.onSuccess(result);
            }
        });

    }
    /**
     * Created without an explicit looper, so handleMessage runs on the looper of the thread that
     * constructed the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //查询条件改变后 从第一页刷新
                    // Ten or more entries enable pull-to-load, so nine leave it disabled; an empty
                    // result also shows the no-information notice but still binds an empty
                    // adapter.
                    if (mList.size() >=10) {
                        loadMoreFlg = true;
                        mxListView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        mxListView.setPullLoadEnable(loadMoreFlg);
                    }
                    if(mList.size()==0){
                        showMsgDialog(TqMxActivity.this, "暂无信息");
                    }
            		mAdapter = new MxcxAdapter(TqMxActivity.this, mList);
            		mxListView.setAdapter(mAdapter);
            		mAdapter.notifyDataSetChanged();
            		mxListView.stopRefresh();
                    break;
                // Only turns load-more off and refreshes the current adapter; it adds nothing to
                // mList and expects mAdapter to exist already.
                case 2:   //上拉加载更多
                    loadMoreFlg = false;
                    mxListView.setPullLoadEnable(loadMoreFlg);
                    mAdapter.notifyDataSetChanged();
                    break;
           }
        }
    };

}
