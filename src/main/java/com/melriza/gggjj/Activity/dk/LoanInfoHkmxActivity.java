/*
 * Lets the user query the repayment detail rows of one loan contract, named by the intent extra
 * "jkhth", between a start and an end date picked on screen. initParams sets the default date
 * range from the shared Calendar fields. The two pickers send each choice through judgeParams,
 * which updates starttime and endtime. The query button or pull-to-refresh calls getGjjMx(1),
 * which sends an encrypted request, decrypts the reply, refills mList and posts message 1 to the
 * handler. The handler then rebuilds the adapter and decides whether pull-to-load stays on.
 */
package com.melriza.gggjj.Activity.dk;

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

public class LoanInfoHkmxActivity extends BaseActivity {

    private static String TAG = LoanInfoHkmxActivity.class.getSimpleName();

    private XListView mxListView;
    private MxcxAdapter mAdapter;
    private HorizontalTitleValue kssj, jssj;
    private TextView tv_grzh;
    private Button querry;

    /**
     * c holds the start-picker date (one year back once initParams runs), c1 only serves to derive
     * minDate two years back, and c2 holds the end-picker date, which starts at now.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar c1 = Calendar.getInstance();
    final Calendar c2 = Calendar.getInstance();
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * All dates are kept as yyyy-MM-dd strings; minDate is the earliest start date judgeParams
     * accepts.
     */
    private String default_startday, curday, minDate;
    private String starttime, endtime;
    private String jkhth;
    private JSONObject ybmsg;
    private ProgressHUD mProgressHUD;

    /**
     * Tracks whether pull-to-load is enabled on the list; the handler and onLoadMore keep it in
     * step with setPullLoadEnable.
     */
    private Boolean loadMoreFlg = true;
    private String selectDate;
    /**
     * Holds one ListCommonBean per row of the reply's data array; the adapter is built on this
     * same list, so it is cleared and refilled in place.
     */
    private List<ListCommonBean> mList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_gjjmx;
    }

    @Override
    protected void findView() {
        kssj = (HorizontalTitleValue) findViewById(R.id.gjjmx_kssj);
        jssj = (HorizontalTitleValue) findViewById(R.id.gjjmx_jssj);
        querry = (Button) findViewById(R.id.gjjmx_bt_cx);
        tv_grzh = (TextView) findViewById(R.id.tv_grzh);
        mxListView = (XListView) findViewById(R.id.gjjmx_lv);
        tv_grzh.setText(BaseApp.getInstance().getSurplusAccount());

        kssj.setOnClickListener(timeListner);
        jssj.setOnClickListener(timeListner);
        querry.setOnClickListener(timeListner);

        mxListView.setPullLoadEnable(false);
        mxListView.setPullRefreshEnable(true);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("还款明细查询");

        // c must be moved back a year before getDefaultTime runs, because that method formats c as
        // the default start date.
        c.setTime(new Date());
        c.add(Calendar.YEAR, -1);
        jkhth = getIntent().getStringExtra("jkhth");

        getDefaultTime();

        kssj.setValue(default_startday);
        jssj.setValue(curday);

        mxListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getGjjMx(1);
            }

            // Loading more sends no request; it only turns pull-to-load off.
            @Override
            public void onLoadMore() {
                loadMoreFlg = false;
                mxListView.setPullLoadEnable(loadMoreFlg);
            }
        });
    }

    private View.OnClickListener timeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gjjmx_kssj:
                    showDatePicker(R.id.gjjmx_kssj);
                    break;
                case R.id.gjjmx_jssj:
                    showDatePicker(R.id.gjjmx_jssj);
                    break;
                case R.id.gjjmx_bt_cx:
                    getGjjMx(1);
                    break;
            }
        }
    };

    public void showDatePicker(final int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both pickers share this callback; the chosen day is paired with the current
                // other bound so that judgeParams can check their order.
                selectDate = getTime(date);
                if (id == R.id.gjjmx_kssj) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.gjjmx_jssj) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .isCenterLabel(false)
                .build();
        // Each picker opens on its own Calendar, which judgeParams moves to the last accepted
        // date.
        if (id == R.id.gjjmx_kssj) {
            pvTime.setDate(c);
        } else if (id == R.id.gjjmx_jssj) {
            pvTime.setDate(c2);
        }
        pvTime.show();
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * Checks a picked date against the other bound and the allowed limits, then stores it in
     * starttime or endtime, its Calendar and its view; id tells which bound is being set.
     */
    public void judgeParams(String selectstartDate, String selectendDate, int id) {
        int compare = DateTimeUtil.isDateStartSmaller(selectstartDate, selectendDate);
        // A result of -1 from DateTimeUtil.isDateStartSmaller leads to the rejection toasts below;
        // only 0 or 1 lets the date go on to the range checks.
        if(compare!=-1){//开始时间小于等于结束时间
            if(compare==0 || compare==1){
                if (id == R.id.gjjmx_kssj) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The limit check reads selectDate, the field the picker callback just
                        // set; a start earlier than minDate (two years back) is refused with a
                        // toast.
                        Date sd = sdf.parse(selectDate);
                        Date ed = sdf.parse(minDate);
                        long diff = sd.getTime() - ed.getTime();
                        if (diff < 0) {
                            ToastUtils.showShort(this, "只能查询近两年的明细！");
                        } else {
                            // default_startday is kept equal to starttime.
                            starttime = selectDate;
                            default_startday = selectDate;
                            Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            c.setTime(date2);
                            kssj.setValue(starttime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.gjjmx_jssj) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date sd = sdf.parse(selectDate);
                        Date ed = sdf.parse(curday);
                        long diff = sd.getTime() - ed.getTime();
                        // An end date later than today is refused, while today itself is accepted
                        // because diff is then 0.
                        if (diff > 0) {
                            ToastUtils.showShort(this, "结束日期不能大于当前日期！");
                        } else {
                            endtime = selectDate;
                            Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            c2.setTime(date2);
                            jssj.setValue(endtime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {//开始时间大于结束时间，提示
            if (id == R.id.gjjmx_kssj) {
                ToastUtils.showShort(this, "开始时间不能大于结束时间！");
            }else if(id == R.id.gjjmx_jssj){
                ToastUtils.showShort(this, "结束时间不能小于开始时间！");
            }
        }
    }

    /**
     * Derives minDate from now minus two years, default_startday from c, and curday from c2. It
     * then seeds starttime and endtime, which the first query sends unchanged.
     */
    public void getDefaultTime() {
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        c1.setTime(new Date());
        c1.add(Calendar.YEAR, -2);
        Date minDate_date = c1.getTime();
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(minDate_date);
        Log.i(TAG,"minDate=="+minDate);
        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);
        default_startday = sdf.format(date);
        // Builds today's string from c2 with zero padding. MONTH is zero-based, so index 8 becomes
        // 9 and then "09", and day 5 becomes "05".
        curday = mEndYear + "-" + ((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * Runs one query for the current date range; index is passed through unchanged as the
     * handler's message code.
     */
    public void getGjjMx(int index) {

        try {
            // The request payload holds the contract number, the date range, and the certificate
            // number and branch code stored in BaseApp.
            ybmsg = new JSONObject();
            ybmsg.put("jkhtbh", jkhth);
            ybmsg.put("begdate", starttime);
            ybmsg.put("enddate", endtime);
            ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
            ybmsg.put("BrcCode", BaseApp.getInstance().getBrcCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog cannot be cancelled; the reply branches and onFinished dismiss it.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);

        RequestParams params = netapi.getGgParams("5072", "https://api.example/miapp/app00077501.A0402/gateway");
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());

        // splitUrl has to read the parameters before clearParams wipes them, since the resulting
        // map is what gets sent.
        Map sortmap = BaseApp.splitUrl(params);

        try {
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            // The map is turned into JSON with Gson, encrypted with YBMAPSM4 and URL-encoded as
            // UTF-8, so the whole request travels in this one field.
            params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(sortmap)), "UTF-8"));
            params.addBodyParameter("decryptFlag", "1");
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply carries its payload in the decryptResult field, which is decrypted
                // with YBMAPSM4 and then parsed as JSON.
                JsonObject jsresult = new JsonParser().parse(String.valueOf(result)).getAsJsonObject();
                String decryptResult = jsresult.get("decryptResult").getAsString();
                String msg = null;
                String recode = null;
                YBMAPSM4 sm4 = new YBMAPSM4();
                decryptResult = sm4.decrypt(decryptResult);
                try {
                    JSONObject jbjlJSONObject = new JSONObject(decryptResult);
                    // A reply without recode changes nothing on screen here; only onFinished
                    // dismisses the dialog.
                    if (jbjlJSONObject.has("recode")) {
                        recode = jbjlJSONObject.getString("recode");
                        if (jbjlJSONObject.has("msg")) {
                            msg = jbjlJSONObject.getString("msg");
                        }
                        // Only "000000" loads rows. "299998" shows the timeout dialog and any
                        // other code shows msg, and both of those first empty the visible list.
                        if (recode.equals("000000")) {
                            mProgressHUD.dismiss();
                            if (jbjlJSONObject.has("data")) {
                                mList.clear();
                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                // data is a JSON array of arrays. Each inner array is read as a
                                // List<CommonBean> and wrapped in a ListCommonBean, so a reply
                                // with two inner arrays gives mList.size() == 2.
                                JsonArray list = parser.parse(jbjlJSONObject.getString("data")).getAsJsonArray();
                                Gson gson = new GsonBuilder().create();
                                for (JsonElement row : list) {
                                    List<CommonBean> mlist = gson.fromJson(row, new TypeToken<List<CommonBean>>() {
                                    }.getType());
                                    ListCommonBean mListCommonBean = new ListCommonBean();
                                    mListCommonBean.setList(mlist);
                                    mList.add(mListCommonBean);
                                }
                                Log.i(TAG,"mlist=="+mList.size());
                                // The list is shown through the handler rather than directly from
                                // this callback.
                                Message message = new Message();
                                message.what = index;
                                handler.sendMessage(message);
                            }
                        }else if (recode.equals("299998")) {
                            // The list is only cleared and refreshed when an adapter already shows
                            // it.
                            if (mAdapter != null) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            mProgressHUD.dismiss();
                            mxListView.stopRefresh();
                            showTimeoutDialog(LoanInfoHkmxActivity.this, msg);
                        } else{
                            if(mAdapter != null){
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            mProgressHUD.dismiss();
                            mxListView.stopRefresh();
                            showMsgDialog(LoanInfoHkmxActivity.this,msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors are told apart by a substring of throwable.toString(); any other error
                // only reaches super.onError.
                if (throwable.toString().indexOf("ConnectException") > -1){
                    mProgressHUD.dismiss();
                    showMsgDialog(LoanInfoHkmxActivity.this, "请检查网络设置!");
                }else if(throwable.toString().indexOf("SocketTimeoutException")>-1){
                    mProgressHUD.dismiss();
                    showMsgDialog(LoanInfoHkmxActivity.this, "请求服务器超时!");
                }else if(throwable.toString().contains("404")){
                    mProgressHUD.dismiss();
                    showMsgDialog(LoanInfoHkmxActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                // Runs once the call ends, so the progress dialog is dismissed even when no branch
                // above did it.
                super.onFinished();
                mProgressHUD.dismiss();
            }
        });
    }

    /**
     * Applies a finished query to the list. Code 1 rebuilds the adapter; code 2 refreshes the
     * existing one and turns pull-to-load off.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://查询
                    // Ten or more rows turn pull-to-load on; for example, 12 rows enable it and 7
                    // rows disable it.
                    if (mList.size() >= 10) {
                        loadMoreFlg = true;
                        mxListView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        mxListView.setPullLoadEnable(loadMoreFlg);
                    }
                    if (mList.size() == 0) {
                        showMsgDialog(LoanInfoHkmxActivity.this, "暂无信息");
                    }
                    // A new adapter over mList is created on every query instead of notifying the
                    // old one.
                    mAdapter = new MxcxAdapter(LoanInfoHkmxActivity.this, mList);
                    mxListView.setAdapter(mAdapter);
                    mxListView.stopRefresh();
                    break;
                case 2://加载更多
                    loadMoreFlg = false;
                    mxListView.setPullLoadEnable(loadMoreFlg);
                    // Case 2 needs mAdapter to already exist from an earlier case-1 query.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

}
