/*
 * Lets the user pick a start and an end date, checks each pick, then requests the detail rows for
 * the account held by BaseApp and shows them in an XListView. The request JSON (grzh, begdate,
 * enddate) is wrapped, encrypted with YBMAPSM4 and sent as an xUtils GET. The reply's
 * decryptResult is decrypted and parsed into mList, and a Handler message then installs a new
 * MxcxAdapter. The picker listener, judgeParams, getGjjMx and the handler share starttime,
 * endtime, the calendars c and c2, and mList. initParams must move c back one year before calling
 * getDefaultTime, because the default start date is formatted from c.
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

//公积金明细查询
public class GjjMxActivity extends BaseActivity {

    /**
     * Clicking either date row opens the picker, and the row's value shows the last accepted date.
     */
    private HorizontalTitleValue kssj, jssj;
    private Button querry;
    private TextView tv_grzh;
    private XListView mxListView;
    /**
     * Rebuilt from scratch on every getGjjMx call.
     */
    private JSONObject ybmsg;
    /**
     * Start-picker date: set to one year ago in initParams, then reset to each accepted start so
     * the picker reopens on it.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Used only to derive minDate, two years before now.
     */
    final Calendar c1 = Calendar.getInstance();
    /**
     * End-picker date: it starts at the moment the activity is constructed, which is also where
     * curday comes from.
     */
    final Calendar c2 = Calendar.getInstance();
    /**
     * Filled only in getDefaultTime, to assemble curday.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * selectDate is the last picked date as yyyy-MM-dd; minDate is the earliest start a pick may
     * have.
     */
    private String selectDate,minDate;//选中的日期
    /**
     * These are the values sent as begdate and enddate, and they change only when a pick passes
     * judgeParams.
     */
    private String starttime, endtime; //开始结束时间
    /**
     * onRefresh resets these to 1 and 10, and each success with at least 10 rows raises both by
     * 10, e.g. 1 to 11 and 10 to 20.
     */
    private int pagenum = 1;
    private int pagerows = 10;
    private MxcxAdapter mAdapter;
    /**
     * Mirrors the pull-to-load state last set on mxListView.
     */
    private Boolean loadMoreFlg = true;
    private String default_startday, curday;
    private ProgressHUD mProgressHUD;
    /**
     * Shared between onSuccess, which clears and refills it, and the adapter built over it in the
     * handler.
     */
    private List<ListCommonBean> mList = new ArrayList<>();
    private static String TAG = "GjjMxActivity";

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);

        setTitle("公积金明细查询");

        // Moves c back one year. getDefaultTime formats c, so this must happen first or the
        // default start would be today.
        c.setTime(new Date());
        c.add(Calendar.YEAR, -1);

        getDefaultTime();
        kssj.setValue(default_startday);
        jssj.setValue(curday);

        // A pull-to-refresh resets paging and reruns the query with index 1. A pull-to-load only
        // turns pull-to-load off and sends no request.
        mxListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pagenum = 1;
                pagerows = 10;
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
        // The account shown here is the same value sent as grzh.
        tv_grzh.setText(BaseApp.getInstance().getSurplusAccount());
        kssj.setOnClickListener(timeListner);
        jssj.setOnClickListener(timeListner);
        querry.setOnClickListener(timeListner);
        // Loading more stays off until a success with at least 10 rows turns it on.
        mxListView.setPullLoadEnable(false);
        mxListView.setPullRefreshEnable(true);
    }

    /**
     * 查询
     */
    private View.OnClickListener timeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both date rows and the query button, told apart by view id.
            switch (v.getId()) {
                case R.id.gjjmx_jssj:
                    showDatePicker(R.id.gjjmx_jssj);
                    break;
                case R.id.gjjmx_kssj:
                    showDatePicker(R.id.gjjmx_kssj);
                    break;
                case R.id.gjjmx_bt_cx: //开始查询
                    getGjjMx(1);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 选择日期弹框
     */
    public void showDatePicker(final int id) {
        // The picked date is checked against the stored opposite bound (endtime or starttime), not
        // against what the other row displays.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                //Date -》 String
                selectDate = getTime(date);
                if (id == R.id.gjjmx_kssj) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.gjjmx_jssj) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .isCenterLabel(false)
                .build();
        // Each picker opens on its last accepted date, c or c2.
        if (id == R.id.gjjmx_kssj) {
            pvTime.setDate(c);// 弹出前设置选择器的初始日期
        } else if (id == R.id.gjjmx_jssj) {
            pvTime.setDate(c2);
        }

        pvTime.show();
    }


    /**
     * Uses the same yyyy-MM-dd pattern that judgeParams parses with, so the strings parse back to
     * the same day.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * 判断参数
     *
     * @param startTime 开始
     * @param endTime   结束
     * @param id        所选日期控件的id
     */
    public void judgeParams(String startTime, String endTime, int id) {
        // On -1 a toast is shown and nothing is stored. On 0 or 1 the range checks below run. On
        // any other value nothing happens.
        int compareResult = DateTimeUtil.isDateStartSmaller(startTime, endTime);
        if (compareResult == -1) {
            if (id == R.id.gjjmx_kssj) {
                ToastUtils.showShort(GjjMxActivity.this, "开始时间不能大于结束时间！");
            } else if (id == R.id.gjjmx_jssj) {
                ToastUtils.showShort(GjjMxActivity.this, "结束时间不能小于开始时间！");
            }
        } else if (compareResult == 0
                || compareResult == 1) {
            if (id == R.id.gjjmx_kssj) {
                try {
                    // Both strings parse to midnight, so diff compares whole days. A negative diff
                    // means the start lies before minDate, the two-year floor.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = df.parse(selectDate);
                    Date d2 = df.parse(minDate);
                    long diff = d1.getTime()-d2.getTime();
                    if (diff<0){
                        ToastUtils.showShort(GjjMxActivity.this, "只能查询近两年的明细！");
                    }else {
                        // starttime, default_startday and c are updated together, so the next
                        // query and the next picker agree.
                        starttime = selectDate;
                        default_startday = selectDate;
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                        c.setTime(date);
                        kssj.setValue(starttime);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (id == R.id.gjjmx_jssj) {
                try {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = df.parse(selectDate);
                    // curday is fixed when the activity is built. A pick equal to it gives diff 0
                    // and is accepted, while a later day is refused.
                    Date d2 = df.parse(curday);
                    long diff = d1.getTime() - d2.getTime();
                    if (diff > 0) {
                        ToastUtils.showShort(GjjMxActivity.this, "结束日期不能大于当前日期！");
                    } else {
                        endtime = selectDate;
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                        c2.setTime(date);
                        jssj.setValue(endtime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取默认开始时间和结束时间
     */
    public void getDefaultTime() {
        //开始默认时间是当前日期前一年
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Two years back from now, e.g. a year value of Y becomes Y-2 with the same month and day.
        c1.setTime(new Date());
        c1.add(Calendar.YEAR,-2);
        Date minDate = c1.getTime();
        this.minDate = new SimpleDateFormat("yyyy-MM-dd").format(minDate);
        Log.i(TAG,"minDate=="+this.minDate);
        //结束默认时间就是当前日期
        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);
        default_startday = sdf.format(date);
        String endtiome = mEndYear + "-" + (mEndMonth + 1 < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
        curday = endtiome;
        // With no pick made, a query covers one year ago through today.
        starttime = default_startday;
        endtime = endtiome;
    }

    /**
     * 公积金明细查询
     */
    public void getGjjMx(final int index) {
        try {
            // A JSONException from put is only logged, and the request is still sent with whatever
            // was put.
            ybmsg = new JSONObject();
            ybmsg.put("grzh", BaseApp.getInstance().getSurplusAccount());
            ybmsg.put("begdate", starttime);
            ybmsg.put("enddate", endtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HUD cannot be cancelled by the user. onFinished dismisses it, and so do several
        // branches.
        mProgressHUD = ProgressHUD.show(GjjMxActivity.this, "请稍候...", false, false, null);
        // The base parameters come from netapi.getGgParams. The plain JSON goes in as ybmapMessage
        // before they are split into a map.
        RequestParams params = netapi.getGgParams("5002", "https://fund-gateway.example/miapp/app00077501.A0302/gateway");
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());
        // This builds the request in two stages. First the plain parameters, including
        // ybmapMessage, are collected.
        //加密在拼接最终参数
        Map<String, String> paramsMap = BaseApp.splitUrl(params);
        try {
            // After clearing, the request carries only centerid, decryptKey and the three flags.
            // ybmapMessage travels only inside the encrypted decryptKey.
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            // The parameter map is serialised with Gson, encrypted with YBMAPSM4, then URL-encoded
            // as UTF-8. Only the encoding step throws the caught exception.
            params.addBodyParameter("decryptKey", java.net.URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(paramsMap)),"UTF-8"));
            params.addBodyParameter("decryptFlag", "1");
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // Errors are matched by substrings of error.toString(). An unmatched error shows
                // no dialog here, and its HUD is closed by onFinished. super.onError runs in every
                // case.
                if (error.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjMxActivity.this, "请检查网络设置!");
                } else if (error.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjMxActivity.this, "请求服务器超时!");
                } else if (error.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjMxActivity.this, "errorCode: 404, msg: Not Found!");
                }

                super.onError(error, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Dismisses the HUD whatever the outcome, including error paths that did not close
                // it.
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                JsonParser jsonParser = new JsonParser();
                // The reply must be a JSON object with a string decryptResult. Its decrypted text
                // is parsed again below as org.json.
                JsonObject responseBody = jsonParser.parse(String.valueOf(result)).getAsJsonObject();
                String decryptResult = responseBody.get("decryptResult").getAsString();
                String decrypted = new YBMAPSM4().decrypt(decryptResult);
                try {
                    JSONObject o = new JSONObject(decrypted);
                    // A reply with no recode shows nothing and leaves the list and refresh header
                    // untouched.
                    if (o.has("recode")) {
                        String recode = o.getString("recode");
                        String msg = null;
                        if (o.has("msg")) {
                            msg = o.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            mProgressHUD.dismiss();
                            // A success reply without data leaves the list as it was, stops the
                            // refresh header and is shown as a failed request.
                            if (o.has("data")) {
                                mList.clear();
                                JsonParser parser = new JsonParser();
                                // data holds a JSON array of arrays. Each inner array becomes one
                                // ListCommonBean, so [[a,b],[c]] yields two rows holding two beans
                                // and one bean.
                                JsonArray jsonarr = parser.parse(o.getString("data")).getAsJsonArray();
                                Gson gson = new GsonBuilder().create();
                                for (JsonElement element : jsonarr) {
                                    List rowBeans = gson.fromJson(element, new TypeToken<List<CommonBean>>() {
                                    }.getType());
                                    ListCommonBean bean = new ListCommonBean();
                                    bean.setList(rowBeans);
                                    mList.add(bean);
                                }
                                Log.i(TAG, "mlist==" + mList.size());
                                // msg.what carries index so the handler picks its branch. Both
                                // callers in this class pass 1.
                                Message msg2 = new Message();
                                msg2.what = index;
                                handler.sendMessage(msg2);
                            } else {
                                mxListView.stopRefresh();
                                showMsgDialog(GjjMxActivity.this, "网络请求失败！");
                            }
                        } else if (recode.equals("299998")) {
                            mProgressHUD.dismiss();
                            if (mAdapter != null) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            mxListView.stopRefresh();
                            showTimeoutDialog(GjjMxActivity.this, msg);
                        } else {
                            // The list is cleared and redrawn only if an adapter already exists.
                            if (mAdapter != null) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            mProgressHUD.dismiss();
                            mxListView.stopRefresh();
                            showMsgDialog(GjjMxActivity.this, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mxListView.stopRefresh();
                    // A JSONException from parsing the decrypted text or data stops the refresh
                    // header and shows a generic failure dialog.
                    showMsgDialog(GjjMxActivity.this, "网络请求失败！");
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * Created with the default constructor while the activity is built, so messages are handled on
     * that thread's looper, where views may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: // 成功
                    // Ten rows counts as a full page. With 10 or more rows load-more is enabled
                    // and paging advances; with 9 or fewer it is disabled.
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 10;
                        pagerows = pagerows + 10;
                        loadMoreFlg = true;
                        mxListView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        mxListView.setPullLoadEnable(loadMoreFlg);
                    }
                    // An empty result shows a notice but still installs an empty adapter, so
                    // earlier rows disappear.
                    if (mList.size() == 0) {
                        showMsgDialog(GjjMxActivity.this, "暂无信息");
                    }
                    // A new adapter is built over the same mList on every success.
                    mAdapter = new MxcxAdapter(GjjMxActivity.this, mList);

                    mxListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mxListView.stopRefresh();
                    break;
                // This branch needs mAdapter to have been set by an earlier case 1.
                case 2:
                    loadMoreFlg = false;
                    mxListView.setPullLoadEnable(loadMoreFlg);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

}
