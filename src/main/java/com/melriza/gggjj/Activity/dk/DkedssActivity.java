/*
 * Collects a loan estimate form, checks it, sends it to the server and opens DkedssresultActivity
 * with the amount and two rates the server returns. In initParams each spinner gets a listener
 * that turns the selected position into a code string held in a field (isHasMate, dkhkfs, zk,
 * comcialflag, lncrelevel). The button handler validates the form and then calls getGjjInfo, which
 * reads those fields and the EditTexts straight into request parameters. The label arrays from
 * getData, getZhekou, getXydj and getGzs must stay in the same order as the position checks in the
 * listeners.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.gggjj.Adapter.DkedssdkcsAdapter;
import com.melriza.gggjj.Bean.BuildingTypesBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.CashierInputFilter;
import com.melriza.gggjj.Common.Util.ConnectionChecker;
import com.melriza.gggjj.Common.Util.DataMasking;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.MySpinnerAdapter;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 贷款额度试算
 */

public class DkedssActivity extends BaseActivity {

    private String TAG = "DkedssActivity";
    private ProgressHUD mProgressHUD;
    private String matePayBaseNum;//共同借款人证件号码
    private String mateMonthPayMoney;//共同借款人月收入
    private String totalPrice;
    private String extractTotal;
    private String dkhkfs;//贷款还款方式
    private String comcialflag;//是否公转商
    private String zk;//利率折扣
    private String lncrelevel;//信用等级
    private RelativeLayout rl_mate;
    /**
     * Holds the itemid of the selected co-borrower option from matelist; "1" means a co-borrower
     * is present, and it stays empty until the selector reports a choice.
     */
    private String isHasMate = "";
    private String buildingType;
    private Spinner spinner_dkhkfs, spinner_sfgzsbz, spinner_sfyzk, spinner_xydj, mMateSpinner;
    private TextView tv_xm, tv_idcardnum;
    private EditText et_mate_zjhm, et_mate_ysr;
    private EditText et_jtqtzwje, et_dknx;
    private Button btn_dkedss_js;
    private RelativeLayout sfyzk, rv_mate_jcjs, rv_mate_yjce;
    private View mate_divider1, mate_divider2, mate_divider3;


    private List<Map<String, String>> gjjdkcslist;
    /**
     * Filled by getMateData when the co-borrower adapter is built; the selector listener looks up
     * entries by position, so this list must hold the same items in the same order as that
     * adapter.
     */
    private List<Map<String, String>> matelist;
    private List<Map<String, String>> buildingTypeslist;
    private List<BuildingTypesBean> mList;
    private List<BuildingTypesBean> rList;
    private MySpinnerAdapter mAdapter;
    private MySpinnerAdapter zAapter;//折扣
    private MySpinnerAdapter xAdapter;//信用等级
    private MySpinnerAdapter lAdapter;//是否公转商
    private DkedssdkcsAdapter mHasMateAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_dkedss;
    }

    @Override
    protected void findView() {
        tv_xm = (TextView) findViewById(R.id.tv_xm);
        tv_idcardnum = (TextView) findViewById(R.id.tv_idcardnum);
        mMateSpinner = (Spinner) findViewById(R.id.spinner_mate);
        et_mate_zjhm = (EditText) findViewById(R.id.et_mate_zjhm);//共同借款人证件号码
        et_mate_ysr = (EditText) findViewById(R.id.et_mate_ysr);//共同借款人月收入
        et_jtqtzwje = (EditText) findViewById(R.id.et_jtqtzwje);//家庭其他债务金额
        spinner_dkhkfs = (Spinner) findViewById(R.id.spinner_dkhkfs);//贷款还款方式
        spinner_sfgzsbz = (Spinner) findViewById(R.id.spinner_sfgzsbz);//是否公转商
        et_dknx = (EditText) findViewById(R.id.et_dknx);//贷款年限
        spinner_sfyzk = (Spinner) findViewById(R.id.spinner_sfyzk);//是否有折扣
        spinner_xydj = (Spinner) findViewById(R.id.spinner_xydj);//信用等级
        rl_mate = (RelativeLayout) findViewById(R.id.rl_mate);

        sfyzk = (RelativeLayout) findViewById(R.id.sfyzk);
        mate_divider1 = (View) findViewById(R.id.mate_divider1);
        rv_mate_jcjs = (RelativeLayout) findViewById(R.id.rv_mate_jcjs);
        mate_divider2 = (View) findViewById(R.id.mate_divider2);
        rv_mate_yjce = (RelativeLayout) findViewById(R.id.rv_mate_yjce);
        mate_divider3 = (View) findViewById(R.id.mate_divider3);

        btn_dkedss_js = (Button) findViewById(R.id.btn_dkedss_js);

        // One CashierInputFilter array is shared by the co-borrower income field and the household
        // debt field; the loan years field gets no filter here.
        InputFilter[] filters = {new CashierInputFilter()};//金额输入限制
        et_mate_ysr.setFilters(filters);

        et_jtqtzwje.setFilters(filters);

    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.dkedss);
        mHasMateAdapter = new DkedssdkcsAdapter(DkedssActivity.this, getMateData());//是否有共同借款人
        mMateSpinner.setAdapter(mHasMateAdapter);
        mMateSpinner.setPrompt("是否有共同借款人");
        mMateSpinner.setSelection(0);
        mMateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to matelist entry i, so position 0 gives "1" and shows the six
                // co-borrower views. Any other choice hides them and clears both co-borrower
                // EditTexts; this clearing matters because getGjjInfo reads those EditTexts
                // directly, so hidden old values would otherwise still be sent.
                isHasMate = matelist.get(i).get("itemid");
                if ("1".equals(isHasMate)) {
                    rl_mate.setVisibility(View.VISIBLE);
                    mate_divider1.setVisibility(View.VISIBLE);
                    rv_mate_jcjs.setVisibility(View.VISIBLE);
                    mate_divider2.setVisibility(View.VISIBLE);
                    rv_mate_yjce.setVisibility(View.VISIBLE);
                    mate_divider3.setVisibility(View.VISIBLE);
                } else {
                    rl_mate.setVisibility(View.GONE);
                    et_mate_ysr.setText("");
                    et_mate_zjhm.setText("");
                    mate_divider1.setVisibility(View.GONE);
                    rv_mate_jcjs.setVisibility(View.GONE);
                    mate_divider2.setVisibility(View.GONE);
                    rv_mate_yjce.setVisibility(View.GONE);
                    mate_divider3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //贷款还款方式
        mAdapter = new MySpinnerAdapter(DkedssActivity.this, getData());
        spinner_dkhkfs.setAdapter(mAdapter);
        spinner_dkhkfs.setSelection(0);//默认等额本息
        spinner_dkhkfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions follow getData: 0 is the first repayment option and is sent as "01", 1
                // is the second and is sent as "02".
                if (position == 0) {
                    dkhkfs = "01";
                }
                if (position == 1) {
                    dkhkfs = "02";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //是否有折扣
        zAapter = new MySpinnerAdapter(DkedssActivity.this, getZhekou());
        spinner_sfyzk.setAdapter(zAapter);
        spinner_sfyzk.setSelection(0);//默认86折
        spinner_sfyzk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions follow getZhekou and become the multiplier sent as zk: for example
                // "88折" at position 1 becomes "0.88", and "无" at position 3 becomes "1".
                if (position == 0) {
                    zk = "0.86";
                }
                if (position == 1) {
                    zk = "0.88";
                }
                if (position == 2) {
                    zk = "0.9";
                }
                if (position == 3) {
                    zk = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //是否公转商
        lAdapter = new MySpinnerAdapter(DkedssActivity.this, getGzs());
        spinner_sfgzsbz.setAdapter(lAdapter);
        spinner_sfgzsbz.setSelection(0);//默认请选择
        spinner_sfgzsbz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the prompt entry and stores "2", which the click handler rejects.
                // "是" stores "1", resets the discount to its first entry and enables it. "否"
                // stores "0", locks the discount spinner on "无" and also sets zk to "1" here
                // directly, so the value does not depend on the discount listener firing.
                if (position == 0) {
                    comcialflag = "2";//请选择
                }
                if (position == 1) {
                    comcialflag = "1";//是
                    spinner_sfyzk.setSelection(0);//默认86折
                    spinner_sfyzk.setEnabled(true);
                }
                if (position == 2) {
                    comcialflag = "0";
                    spinner_sfyzk.setEnabled(false);
                    zk = "1";
                    spinner_sfyzk.setSelection(3);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //信用等级
        xAdapter = new MySpinnerAdapter(DkedssActivity.this, getXydj());
        spinner_xydj.setAdapter(xAdapter);
        spinner_xydj.setSelection(0);//默认信用良好;
        spinner_xydj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing "不良" warns at once; the click handler checks lncrelevel again, so the
                // request is still blocked if the user ignores the warning.
                if (position == 0) {
                    lncrelevel = "0";//信用良好
                }
                if (position == 1) {
                    lncrelevel = "1";//信用不良
                    Toast.makeText(DkedssActivity.this, "借款人信用级别为不良，不能进行贷款额度试算！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Checks run in a fixed order: network, then the co-borrower fields when isHasMate is "1",
        // then debt, loan years, credit level and the commercial-transfer flag. The first check
        // that fails shows its toast and returns, so only one message appears, and getGjjInfo runs
        // only when every check passes.
        btn_dkedss_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!new ConnectionChecker(DkedssActivity.this).Check()) {
                    Toast.makeText(DkedssActivity.this, "当前无网络,请稍候再试", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("1".equals(isHasMate)) {
                    // These two fields are used only for the checks below; the request itself
                    // reads the EditTexts again.
                    matePayBaseNum = et_mate_zjhm.getText().toString().trim();
                    mateMonthPayMoney = et_mate_ysr.getText().toString().trim();
                    if (matePayBaseNum.equals("")) {
                        Toast.makeText(DkedssActivity.this, "请输入共同借款人的证件号码！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!isIDNumber(matePayBaseNum)) {//判断输入的身份证格式是否正确
                        Toast.makeText(DkedssActivity.this, "身份证格式错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (mateMonthPayMoney.equals("")) {
                        Toast.makeText(DkedssActivity.this, "请输入共同借款人的月收入！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    matePayBaseNum = "";
                    mateMonthPayMoney = "";
                }

                // Debt and loan years are only checked for emptiness, so a value such as "0"
                // passes.
                if (et_jtqtzwje.getText().toString().trim().equals("")) {
                    Toast.makeText(DkedssActivity.this, "请输入家庭其他债务金额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_dknx.getText().toString().trim().equals("")) {
                    Toast.makeText(DkedssActivity.this, "请输入贷款年限！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (lncrelevel.equals("1")) {//信用级别不良不能贷款
                    Toast.makeText(DkedssActivity.this, "借款人信用级别为不良，不能进行贷款额度试算！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (comcialflag.equals("2")) {//是否公转商
                    Toast.makeText(DkedssActivity.this, "请选择是否公转商！", Toast.LENGTH_SHORT).show();
                    return;
                }

                getGjjInfo();
            }
        });
        // Both values come from the app-wide BaseApp instance; only the masked form of the
        // certificate number is shown on screen, while the full number is sent with the request.
        tv_idcardnum.setText(DataMasking.toDesensity(BaseApp.getInstance().getCertinum(), 3, 4));
        tv_xm.setText(BaseApp.getInstance().getUserName());
    }

    //提交贷款额度试算请求
    public void getGjjInfo() {
        // The HUD is dismissed in each result branch and again in onFinished, so it is cleared
        // even when parsing throws; the catch below then shows the failure message.
        mProgressHUD = ProgressHUD.show(DkedssActivity.this, "请稍候...", false, false, null);
        // Every parameter is sent as a string. The co-borrower fields are sent even when empty,
        // "llfdbl" is always "1", and the user's certificate number is sent under two keys,
        // "certinum" and "zjhm".
        RequestParams params = netapi.getGgParams("5091", "https://gateway.example/miapp/app00077501.A0405/gateway");
        params.addBodyParameter("gtjkrzjhm", et_mate_zjhm.getText().toString().trim());//共同借款人证件号码
        params.addBodyParameter("monthinc", et_mate_ysr.getText().toString().trim());//共同借款人月收入
        params.addBodyParameter("gjzqqms", et_jtqtzwje.getText().toString().trim());//家庭其他债务金额
        params.addBodyParameter("comcialflag", comcialflag);//是否公转商
        params.addBodyParameter("dkhkfs", dkhkfs);//贷款还款方式
        params.addBodyParameter("dkqs", et_dknx.getText().toString().trim());//贷款年限
        params.addBodyParameter("llfdbl", "1");//利率浮动比例
        params.addBodyParameter("zk", zk);//是否有折扣
        params.addBodyParameter("lncrelevel", lncrelevel);//信用等级
        params.addBodyParameter("certinum", BaseApp.getInstance().getCertinum());
        params.addBodyParameter("zjhm", BaseApp.getInstance().getCertinum());
        Log.i("TAG", "params===" + params);
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response === " + response.toString());
                try {
                    JSONObject js = new JSONObject(response);
                    // A response is treated as success only when "recode" equals "000000". Any
                    // other code shows the server's "msg" text, and a body without "recode" shows
                    // the generic failure message.
                    if (js.has("recode")) {
                        String code = js.getString("recode");
                        String msg = null;
                        if (js.has("msg")) {
                            msg = js.getString("msg");
                        }

                        if (code.equals("000000")) {
                            mProgressHUD.dismiss();


                            // getString throws if any of these keys is missing. The catch below
                            // then shows the failure message and no result screen opens.
                            String loanamt = js.getString("loanamt");              //可贷款金额
                            String sdll = js.getString("sdll");                     //利率
                            String zxll = js.getString("zxll");                     // 执行利率

                            Intent restIntent = new Intent(DkedssActivity.this, DkedssresultActivity.class);
                            restIntent.putExtra("loanamt", loanamt);
                            restIntent.putExtra("sdll", sdll);
                            restIntent.putExtra("zxll", zxll);
                            startActivity(restIntent);
                            // The result screen gets only the three strings as Intent extras,
                            // under the same key names it reads back.
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(DkedssActivity.this, msg);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(DkedssActivity.this, "网络请求失败!");
                    }

                } catch (Exception e) {
                    mProgressHUD.dismiss();
                    showMsgDialog(DkedssActivity.this, "网络请求失败!");
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog is chosen by matching text in the exception's string form:
                // connection, timeout or "404". Any other error shows no dialog here, and the HUD
                // is still dismissed in onFinished.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(DkedssActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(DkedssActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(DkedssActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mProgressHUD.dismiss();
            }

        });
    }

    /**
     * Builds three numbered options with ids "1" to "3" and also stores them in gjjdkcslist,
     * replacing that list each time it is called.
     */
    public List<Map<String, String>> getGjjDkcsData() {
        gjjdkcslist = new ArrayList<Map<String, String>>();
        Map<String, String> item = new HashMap<>();
        item.put("itemid", "1");
        item.put("itemval", "首次");
        gjjdkcslist.add(item);
        Map<String, String> item2 = new HashMap<>();
        item2.put("itemid", "2");
        item2.put("itemval", "第二次");
        gjjdkcslist.add(item2);
        Map<String, String> item3 = new HashMap<>();
        item3.put("itemid", "3");
        item3.put("itemval", "三次及以上");
        gjjdkcslist.add(item3);
        return gjjdkcslist;
    }

    public List<Map<String, String>> getMateData() {
        matelist = new ArrayList<Map<String, String>>();
        Map<String, String> item = new HashMap<>();
        item.put("itemid", "1");
        item.put("itemval", "是");
        matelist.add(item);
        Map<String, String> item2 = new HashMap<>();
        item2.put("itemid", "0");
        item2.put("itemval", "否");
        matelist.add(item2);
        return matelist;
    }

    /**
     * The order of these labels is the position order the repayment listener maps to "01" and
     * "02".
     */
    public String[] getData() {
        return new String[]{"等额本息", "等额本金"};
    }

    public String[] getZhekou() {
        return new String[]{"86折", "88折", "9折", "无"};
    }

    public String[] getXydj() {
        return new String[]{"良好", "不良"};
    }

    /**
     * Index 0 is a prompt rather than a real choice; the listener maps it to "2" so that the click
     * handler can refuse it.
     */
    public String[] getGzs() {
        return new String[]{"请选择是否公转商", "是", "否"};
    }

    /**
     * Copies each bean's itemid and itemval into a new map in the same order and replaces
     * buildingTypeslist on every call; an empty input list gives an empty list.
     */
    public List<Map<String, String>> getBuildingTypesData(List<BuildingTypesBean> list) {
        buildingTypeslist = new ArrayList<Map<String, String>>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> item = new HashMap<>();
            item.put("itemid", list.get(i).getItemid());
            item.put("itemval", list.get(i).getItemval());
            buildingTypeslist.add(item);

        }
        return buildingTypeslist;
    }

    /**
     * 金额输入过滤器：只允许数字和小数点，小数点后最多两位
     */
    class EditInputFilter implements InputFilter {
        /**
         * Matches zero or more characters, each a digit or a dot, so it checks only the typed text
         * and not its position in the field.
         */
        Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int POINTER_LENGTH = 2;
        private static final int MAX_VALUE = Integer.MAX_VALUE;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();

            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                return "";
            }

            //验证非数字或者小数点的情况
            Matcher matcher = mPattern.matcher(source);
            if (destText.contains(POINTER)) {

                if (!matcher.matches()) {
                    return "";
                } else {

                    if (POINTER.equals(source)) { //已经输入小数点的情况下，只能输入数字
                        return "";
                    }

                    //验证小数点精度，保证小数点后只能输入两位
                    int index = destText.indexOf(POINTER);
                    int length = dend - index;
                    if (length > POINTER_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    // With an empty field, a first "." or "0" is refused, so "5" can start the
                    // value but "0" or "." cannot.
                    if ((POINTER.equals(source) && TextUtils.isEmpty(destText)) || (ZERO.equals(source) && TextUtils.isEmpty(destText))) {//首位不能输入小数点和0
                        return "";
                    }

                    //如果第一位是0，则第二位必须输入"."
                    if (ZERO.equals(destText) && !POINTER.equals(sourceText)) {
                        return "";
                    }

                }
            }

            //验证输入金额的大小
            double sumText = Double.parseDouble(destText + sourceText);
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }

            // For a plain insertion dstart equals dend, so the replaced range is empty and just
            // the typed text is inserted.
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }
}
