/*
 * Shows the user's loan contracts and lets them open a repayment-plan screen for one of them.
 * initParams builds a request body holding the encrypted certificate number and calls getLoanInfo.
 * getLoanInfo fetches the contracts and two code-to-text tables, then posts a message to the
 * handler. The handler fills the contract spinner, and picking a contract translates its code
 * fields and lists its fields. The end-date picker and judgeParams keep curday current, and the
 * button passes curday, default_startday and the chosen contract number to HkjhActivity.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Activity.HkjhActivity;
import com.melriza.gggjj.Adapter.TitleInfoAdapter;
import com.melriza.gggjj.Adapter.TitleSpinnerAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.GrzhBean;
import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.DateTimeUtil;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.Common.Util.Utils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.HorizontalTitleValue;
import com.melriza.gggjj.View.ProgressHUD;
import com.melriza.gggjj.View.TitleSpinnerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GrzhActivity extends BaseActivity {
    private static String TAG = "GrzhActivity";
    private TitleSpinnerLayout dkhth;
    private TitleInfoAdapter mAdapter;
    private ListView listview;
    /**
     * Rows parsed from the latest response only; each row is one contract given as a list of
     * name/info pairs.
     */
    private List<ListCommonBean> mList;
    /**
     * All rows received so far, in response order; spinner positions are used as indexes into this
     * list.
     */
    private List<ListCommonBean> mAllList=new ArrayList<>();
    private Button btn_mxcx;
    private ProgressHUD mProgressHUD;
    /**
     * Contract numbers taken out of the rows, in the same order as mAllList.
     */
    private List<String> list;
    private String dkhthstring;
    private HorizontalTitleValue kssj, jssj;
    /**
     * The date strings are all "yyyy-MM-dd"; curday and endtime track the chosen end date, and
     * starttime is the start bound that judgeParams checks against.
     */
    private String default_startday,curday,selectDate,starttime,endtime,minDate;
    /**
     * Request body sent as the ybmapMessage parameter; it must be built before getLoanInfo runs.
     */
    private JSONObject ybmsg;
    private int mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth, mEndDay;
    /**
     * nowCalendar is set to the current moment in getDefaultTime and is the reference for
     * rejecting end dates; endCalendar follows the last accepted end date.
     */
    final Calendar startCalendar = Calendar.getInstance();
    final Calendar nowCalendar = Calendar.getInstance();
    final Calendar endCalendar = Calendar.getInstance();
    private ScrollView sv;
    /**
     * Maps contract-status codes (field "htzt") to display text; filled from the response's "htzt"
     * array.
     */
    private List<GrzhBean> grzhBeanList;
    /**
     * Maps repayment-method codes (field "dkhkfs") to display text; filled from the response's
     * "hkfs" array.
     */
    private List<GrzhBean> hkfsList;
    @Override
    protected int getLayout() {
        return R.layout.activity_layout_grzh;
    }

    @Override
    protected void initParams() {
        // Uses views assigned in findView, so findView must already have run.
        showBackwardView(true);
        showForwardView(true);
        setTitle("还款计划");
        dkhth.setTitleText("贷款合同号");
        // startCalendar moves back three months here, but getDefaultTime builds its strings from
        // nowCalendar and endCalendar.
        startCalendar.setTime(new Date());
        startCalendar.add(Calendar.MONTH, -3);//时间减三个月
        getDefaultTime();//初始化时间
        kssj.setValue(default_startday);
        jssj.setValue(curday);
        // The extras are read when the button is clicked, so an end date accepted later in
        // judgeParams is passed on; dkhthstring stays null until a contract is selected.
        btn_mxcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GrzhActivity.this, HkjhActivity.class);
                intent.putExtra("starttime",default_startday);
                intent.putExtra("endtime",curday);
                intent.putExtra("jkhth",dkhthstring);
                startActivity(intent);
            }
        });
        // ybmsg is assigned before put, so even if put throws, getLoanInfo can still call toString
        // on it.
        try {
            ybmsg = new JSONObject();
            ybmsg.put("zjhm", BaseApp.getInstance().aes.encrypt(BaseApp.getInstance().getCertinum()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs last because it reads ybmsg.
        getLoanInfo();
    }

    @Override
    protected void findView() {
        dkhth = (TitleSpinnerLayout) findViewById(R.id.dkhth);
        listview = (ListView) findViewById(R.id.listview);
        btn_mxcx = (Button) findViewById(R.id.btn_mxcx);
        kssj = (HorizontalTitleValue) findViewById(R.id.gjjmx_kssj);
        jssj = (HorizontalTitleValue) findViewById(R.id.gjjmx_jssj);
        sv = (ScrollView) findViewById(R.id.sv);
        //以下是对时间的操作
        kssj.setOnClickListener(timeListner);
        jssj.setOnClickListener(timeListner);
        dkhth.setTextSize(18);
        dkhth.setBackgrounds(R.mipmap.btn_account_down);
    }
    /**
     * Created with the no-argument constructor, so it is bound to the thread that builds the
     * activity, and it runs the spinner setup in a later turn of that thread's loop.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what==1){
                list=new ArrayList<>();
                // Pulls each "jkhtbh" pair out of its row so the contract number becomes a spinner
                // entry instead of a listed field.
                for(int i=0;i<mAllList.size();i++){
                    for(int j=0;j<mAllList.get(i).getList().size();j++){
                        if(mAllList.get(i).getList().get(j).getName().equals("jkhtbh")){//取出贷款合同号
                            list.add(mAllList.get(i).getList().get(j).getInfo());
                            mAllList.get(i).getList().remove(j);
                        }
                    }
                }
                // With no contract numbers the spinner is left without an adapter and the detail
                // view stays hidden.
                if(list.size()==0){
                    return;
                }
                // The final array keeps the listener's position lookups tied to this snapshot of
                // contract numbers.
                final String[] strArray = list.toArray(new String[list.size()]);
                dkhth.setSpinnerAdapter(new TitleSpinnerAdapter(GrzhActivity.this, strArray));//戴入数据进行下拉选择控件
                dkhth.setPrompttitle("请贷款合同号");
                dkhth.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        dkhthstring = strArray[position];
                        // Position is used as-is in mAllList, which relies on each row giving
                        // exactly one contract number in row order.
                        for (int k= 0;k<mAllList.get(position).getList().size();k++){
                            // Swaps a status code for its text in place, so the shared bean now
                            // holds the text rather than the code.
                            if(mAllList.get(position).getList().get(k).getName().equals("htzt")){
                                for (int l= 0;l<grzhBeanList.size();l++){
                                    if(mAllList.get(position).getList().get(k).getInfo().equals(grzhBeanList.get(l).getApprflagID())){
                                        mAllList.get(position).getList().get(k).setInfo(grzhBeanList.get(l).getApprflagMSG());
                                    }
                                }
                            }
                            if(mAllList.get(position).getList().get(k).getName().equals("dkhkfs")){
                                for (int l= 0;l<hkfsList.size();l++){
                                    if(mAllList.get(position).getList().get(k).getInfo().equals(hkfsList.get(l).getApprflagID())){
                                        mAllList.get(position).getList().get(k).setInfo(hkfsList.get(l).getApprflagMSG());
                                    }
                                }
                            }
                        }
                        // A new adapter over the selected row's remaining fields; the height is
                        // then set from the children so the list sizes itself inside the
                        // ScrollView, which becomes visible only at this point.
                        mAdapter = new TitleInfoAdapter(GrzhActivity.this, mAllList.get(position).getList());
                        listview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        Utils.setListViewHeightBasedOnChildren(listview);//计算列表的高度
                        sv.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

        };
    };
    //接口调用
    public void getLoanInfo() {
        // Not cancelable; each error and success branch below dismisses it.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams("5076", "https://api.example/miapp/app00077501.A0404/gateway");
        // The body is the JSON object {"zjhm": encrypted certificate number}.
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());
        x.http().get(params, new NetCommonCallBack<String>() {

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // This matches on the error's text. Connection and timeout failures get their own
                // message; any other error a general one.
                if (error.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();//请求出错dialog去掉
                    showMsgDialog(GrzhActivity.this, "请检查网络设置!");
                } else if (error.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();//请求超时dialog去掉
                    showMsgDialog(GrzhActivity.this, "请求服务器超时!");
                } else {
                    mProgressHUD.dismiss();//请求出错dialog去掉
                    showMsgDialog(GrzhActivity.this, "网络请求失败！");
                }
                super.onError(error, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                // Reset on every response; it is appended to mAllList only on the success code.
                mList =new ArrayList<>();
                try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("recode")) {
                            String recode = object.getString("recode");
                            String msg = null;
                            if (object.has("msg")) {
                                msg = object.getString("msg");
                            }
                            // "000000" means success; "299998" leads to the timeout dialog with
                            // the server's msg; any other code shows msg as-is, and msg can be
                            // null if the response has none.
                            if (recode.equals("000000")) {
                                mProgressHUD.dismiss();//请求成功dialog去掉
                                if (object.has("result")) {
                                    JsonParser jsonParser=new JsonParser();
                                    // "result" holds a JSON array of rows, and each row is itself
                                    // an array of CommonBean objects, so every row is deserialized
                                    // separately into a ListCommonBean.
                                    JsonArray jsonArray = jsonParser.parse(object.getString("result")).getAsJsonArray();
                                    Gson gson = new GsonBuilder().create();//list中嵌套一个list
                                    for (JsonElement row : jsonArray) {
                                        List<CommonBean> fields = gson.fromJson(row, new TypeToken<List<CommonBean>>() {}.getType());
                                        ListCommonBean listCommonBean=new ListCommonBean();
                                        listCommonBean.setList(fields);
                                        mList.add(listCommonBean);
                                    }
                                }
                                // The lookup tables sit at the top level, so the whole response is
                                // parsed again with Gson to read them.
                                if (object.has("htzt")) {
                                    //解析beanlist
                                    JsonParser parser = new JsonParser();  //创建json解析器
                                    JsonObject json = parser.parse(result).getAsJsonObject(); //创建jsonObject对象
                                    Gson gson = new Gson();
                                    grzhBeanList = gson.fromJson(json.get("htzt"), new TypeToken<ArrayList<GrzhBean>>() {}.getType());
                                }
                                if (object.has("hkfs")) {
                                    //解析beanlist
                                    JsonParser parser = new JsonParser();  //创建json解析器
                                    JsonObject json = parser.parse(result).getAsJsonObject(); //创建jsonObject对象
                                    Gson gson = new Gson();
                                    hkfsList = gson.fromJson(json.get("hkfs"), new TypeToken<ArrayList<GrzhBean>>() {}.getType());
                                }
                                Log.i(TAG, "mlist==" + mList.size());
                                // The rows are appended rather than replacing earlier ones, so a
                                // second call to getLoanInfo would add duplicate contracts.
                                mAllList.addAll(mList);
                                Log.i(TAG, "mAllList==" + mAllList.size());
                                // The spinner is set up in the handler rather than in this
                                // callback.
                                Message message=new Message();
                                message.what=1;
                                handler.sendMessage(message);
                            } else if (recode.equals("299998")) {
                                mProgressHUD.dismiss();//请求超时dialog去掉
                                showTimeoutDialog(GrzhActivity.this, msg);
                            } else {
                                mProgressHUD.dismiss();//请求出错dialog去掉
                                showMsgDialog(GrzhActivity.this, msg);
                            }
                       } else {
                            mProgressHUD.dismiss();//请求出错dialog去掉
                            showMsgDialog(GrzhActivity.this, "网络请求失败！");
                       }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressHUD.dismiss();//请求出错dialog去掉
                    showMsgDialog(GrzhActivity.this, "网络请求失败！");
                }
                super.onSuccess(result);
            }
        });
    }

    private View.OnClickListener timeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.gjjmx_jssj) {
                showDatePicker(R.id.gjjmx_jssj);
            }
        }
    };

    //选择时间
    public void showDatePicker(final int id) {
        // The callback passes the picked day on to judgeParams, with the date of the field that
        // was not edited as the other bound.
        TimePickerView pvTime = new TimePickerView.Builder(GrzhActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = DateTimeUtil.formatDateTime(date, "yyyy-MM-dd");
                if (id == R.id.gjjmx_kssj) {//当前点击的是开始时间选项
                    judgeParams(selectDate, endtime, id);//开始时间选择超出判断
                } else if (id == R.id.gjjmx_jssj) {
                    judgeParams(starttime, selectDate, id);//结束时间选择超出判断
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//显示年月日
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
        // The start picker opens on today. The end picker opens on curday, the current end date.
        if (id == R.id.gjjmx_kssj) {
            pvTime.setDate(nowCalendar);//设置默认系统时间
        } else if (id == R.id.gjjmx_jssj) {
            Date date = null;
            date = DateTimeUtil.formatDateTime(curday);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            pvTime.setDate(c);
        }
        pvTime.show();
    }

    public void judgeParams(String kssj, String jssj, int id) {
        // Code 0 means the two dates are equal. Codes 1 and 0 go through the same path, and 0 only
        // adds a warning first. Code -1 rejects the choice.
        int res = DateTimeUtil.isDateStartSmaller(kssj, jssj);
        switch (res) {
            case 1:
            case 0:
                if (res == 0) {
                    ToastUtils.showShort(GrzhActivity.this, "开始时间不能等于结束时间！");
                }
                // Only a new end date is stored. A start date that passes the check changes
                // nothing.
                if (id == R.id.gjjmx_jssj) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        long stimel = sdf.parse(selectDate).getTime();//需要判断的日期的时间到毫秒
                        long ntimel = nowCalendar.getTime().getTime();//现在时刻的时间到毫秒
                        // selectDate parses to midnight, so picking today gives a time before the
                        // current moment, a negative or zero difference, and a rejection. Only
                        // days after today are accepted.
                        long chazhi = stimel - ntimel;
                        //比较当前时间和设置时间：大于0选中时间大于当前时间，小于0选中时间小于当前时间，等于0选中时间等于当前时间
                        if (chazhi <= 0) {
                            ToastUtils.showShort(GrzhActivity.this, "结束日期不能小于或等于当前日期！");
                        } else {
                            // curday is updated as well as endtime, so the button and the next
                            // picker opening use the new date.
                            endtime = selectDate;
                            curday = selectDate;
                            //获取设置时间
                            Date enddate = new SimpleDateFormat("yyyy-MM-dd").parse(endtime);
                            endCalendar.setTime(enddate);
                            // A plain jssj here would mean the String parameter, so this.jssj is
                            // needed to reach the field's view.
                            this.jssj.setValue(endtime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // On -1 the message depends on which field was edited, and nothing is stored.
            case -1:
                if (id == R.id.gjjmx_kssj) {
                    ToastUtils.showShort(GrzhActivity.this, "开始时间不能大于结束时间！");
                } else if (id == R.id.gjjmx_jssj) {
                    ToastUtils.showShort(GrzhActivity.this, "结束时间不能小于开始时间！");

                }
                break;
        }
    }

    /**
     * Fills the default start and end strings and seeds starttime and endtime, which judgeParams
     * compares later.
     */
    public void getDefaultTime() {
        Date startDate = startCalendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        nowCalendar.setTime(new Date());// 设置为当前系统时间
        // Adding zero years leaves nowCalendar at the current moment, so minDate is today's date.
        nowCalendar.add(Calendar.YEAR, 0);
        Date temp = nowCalendar.getTime();
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(temp);
        Log.i(TAG,"minDate=="+minDate);
        mStartYear = nowCalendar.get(Calendar.YEAR);
        mStartMonth = nowCalendar.get(Calendar.MONTH);
        mStartDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        // The default end is two years after endCalendar's date, which is the moment the activity
        // was created.
        mEndYear = endCalendar.get(Calendar.YEAR) + 2;
        mEndMonth = endCalendar.get(Calendar.MONTH);
        mEndDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        // Months are zero-based and days one-based, and each is padded to two digits. For example,
        // month index 2 and day 5 become "-03-05". The start is today's date.
        default_startday = mStartYear + "-"+((mStartMonth + 1) < 10 ? "0" + (mStartMonth + 1) : (mStartMonth + 1)) + "-" + (mStartDay < 10 ? "0" + mStartDay : mStartDay);
        curday = mEndYear + "-"+((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
        // starttime and endtime begin equal to the displayed defaults, and judgeParams uses them
        // as the other bound when checking a picked date.
        starttime=default_startday;
        endtime=curday;
    }

}
