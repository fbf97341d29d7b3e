/*
 * Collects loan inputs for a repayment calculation, fetches interest rates for the chosen term,
 * and passes the checked values to HkssResultActivity as Intent extras. Picking a term in the
 * spinner stores the year count in loanDuration and calls getGjjInfo(). That call encrypts the
 * request with YBMAPSM4, sends it with xUtils, decrypts the reply's decryptResult into a
 * DkssLLBean and posts LOAD_LL to the handler. The handler then writes the two returned rates into
 * the rate fields and makes the ScrollView visible. The loan-type radio group switches which rows
 * are shown, and the compute button checks the inputs for the selected type before starting the
 * result screen.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.DkssdkqxAdapter;
import com.melriza.gggjj.Bean.DkssLLBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.GsonUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HkssActivity extends BaseActivity {
	
	private String TAG = HkssActivity.class.getSimpleName();
	private Spinner mSpinner;
	private Button btn_dkss_js;
	private Button btn_dkss_reset;
	
	private RadioGroup radiogroup_dklx;
	private RadioGroup radiogroup_hkfs;
	
	private RadioButton radio_gjjdk;
	private RadioButton radio_zhdk;
	private RadioButton radio_debx;
	private RadioButton radio_debj;
	
	private EditText et_gjjdkje;
	private EditText et_sydkje;
	private EditText et_gjjdkll;
	private EditText et_sydkll;
	private RelativeLayout relativelayout_sydk;
	private RelativeLayout relativelayout_gjjll;
	private RelativeLayout relativelayout_gjjje;
	private RelativeLayout relativelayout_sdll;

	private String surplusLoanAmount;//公积金贷款金额
	private String commercialLoanAmount;//商业贷款金额
	/**
	 * Holds the term in years, not months. It is sent both in the rate request and as the
	 * loanDuration extra. The spinner listener sets it to position + 1, so index 19 gives "20".
	 */
	private String loanDuration = "20";//贷款期限，默认20年就是240个月
	private String surplusLoanInterestRate;//公积金贷款利率
	private String commercialLoanInterestRate;//商业贷款利率
	/**
	 * Also set from the checked button when compute is clicked, so the extra reflects the buttons
	 * at that moment. If neither button is checked, no repaymentType extra is added.
	 */
	private String repaymentType;//计算方式 10-等额本息  20-等额本金
	private com.melriza.gggjj.View.ProgressHUD mProgressHUD;
	
	private DkssdkqxAdapter mAdapter;
	private JSONObject ybmsg;
	private DkssLLBean dkssllbean;
	/**
	 * The reset button writes these into the rate fields. Nothing in this class reassigns them, so
	 * reset empties the rate fields until a fetch refills them.
	 */
	private String gjjdkll = "";
	private String sydkll = "";
	private TextView tv_sydkje,tv_sydkll;
	private ScrollView sv;
	public static final int LOAD_LL = 1;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread. This lets the network callback update views through a message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_LL:
				// Replaces any user-typed rates with the server rates for the current term. It
				// reads dkssllbean, which onSuccess assigns before sending LOAD_LL.
				et_gjjdkll.setText(dkssllbean.getResult().getSurplusLoanInterestRate());
				et_sydkll.setText(dkssllbean.getResult().getCommercialLoanInterestRate());
				sv.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	
	@Override
	protected int getLayout() {
		return R.layout.activity_hkss;
	}

	@Override
	protected void initParams() {
		showBackwardView( true);
		showForwardView( true);
		setTitle(R.string.hkss);
	}

	@Override
	protected void findView() {
		relativelayout_sydk = (RelativeLayout) findViewById(R.id.relativelayout_sydk);
		relativelayout_sdll = (RelativeLayout) findViewById(R.id.relativelayout_sdll);
		relativelayout_gjjll = (RelativeLayout) findViewById(R.id.relativelayout_gjjll);
		relativelayout_gjjje = (RelativeLayout) findViewById(R.id.relativelayout_gjjje);
		sv = (ScrollView)findViewById(R.id.sv);
		
		radiogroup_dklx = (RadioGroup) findViewById(R.id.radiogroup_dklx);
		radiogroup_hkfs = (RadioGroup) findViewById(R.id.radiogroup_hkfs);
		
		radio_gjjdk = (RadioButton) findViewById(R.id.radio_gjjdk);
		radio_zhdk = (RadioButton) findViewById(R.id.radio_zhdk);
		radio_debx = (RadioButton) findViewById(R.id.radio_debx);
		radio_debj = (RadioButton) findViewById(R.id.radio_debj);
		
		et_gjjdkje = (EditText) findViewById(R.id.et_gjjdkje);
		et_sydkje = (EditText) findViewById(R.id.et_sydkje);
		et_gjjdkll = (EditText) findViewById(R.id.et_gjjdkll);
		et_sydkll = (EditText) findViewById(R.id.et_sydkll);
		tv_sydkje = (TextView) findViewById(R.id.tv_sydkje);
		tv_sydkll = (TextView) findViewById(R.id.tv_sydkll);
		btn_dkss_js = (Button)findViewById(R.id.btn_dkss_js);
		btn_dkss_reset = (Button)findViewById(R.id.btn_dkss_reset);
		
		
		mSpinner = (Spinner) findViewById(R.id.spinner_dkqx);  
        //创建贷款期限适配器
        mAdapter = new DkssdkqxAdapter(this,getData());  
        //将适配器与控件绑定  
        mSpinner.setAdapter(mAdapter);
        
        mSpinner.setPrompt("选择贷款期限");
        // Index 19 is the twentieth entry of getData(), "20年  240期", which matches the default
        // loanDuration.
        mSpinner.setSelection(19);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){  
            //选择了其中一个选项  
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {  
            	// Positions are zero-based and each entry adds one year, so position 0 gives "1"
            	// and position 29 gives "30".
            	loanDuration = String.valueOf(position+1);
            	//按新的贷款期限重新请求利率
            	getGjjInfo();
            }  
            //没有选择任何选项  
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {  
                  
            }  
        });
		
		// Only row visibility changes here. Hidden fields keep their text, and the compute button
		// chooses its branch by which radio button is checked, not by what is visible.
		radiogroup_dklx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				switch (checkedId) {
				case R.id.radio_gjjdk:
					relativelayout_sdll.setVisibility(View.GONE);
					relativelayout_sydk.setVisibility(View.GONE);
					relativelayout_gjjll.setVisibility(View.VISIBLE);
					relativelayout_gjjje.setVisibility(View.VISIBLE);
					break;
				case R.id.radio_zhdk:
					relativelayout_sdll.setVisibility(View.VISIBLE);
					relativelayout_sydk.setVisibility(View.VISIBLE);
					relativelayout_gjjll.setVisibility(View.GONE);
					relativelayout_gjjje.setVisibility(View.GONE);
					break;
				}
			}
		});
		
		// The compute handler sets repaymentType again from the checked button, so this listener
		// only keeps the field current between clicks.
		radiogroup_hkfs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				switch (checkedId) {
				case R.id.radio_debx:
					repaymentType = "10";
					break;
					
				case R.id.radio_debj:
					repaymentType = "20";
					break;
				}
			}
		});
		btn_dkss_js.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(radio_gjjdk.isChecked()){
					
					if(et_gjjdkje.getText().toString().trim().equals("")){
						Toast.makeText(HkssActivity.this, "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show();
						return;
					}
					// The amount must be strictly positive, so "0" and "0.0" are rejected. The
					// first clause is already ensured by the empty check above.
					if(!et_gjjdkje.getText().toString().trim().equals("") && Double.valueOf(et_gjjdkje.getText().toString().trim()) <= 0){
						Toast.makeText(HkssActivity.this, "公积金贷款金额不能小于等于0！", Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					// Each rate must lie in (0, 100], so exactly 100 passes. In this branch both
					// rates are required, even though the commercial amount is sent as "0".
					if(et_gjjdkll.getText().toString().equals("")){
						Toast.makeText(HkssActivity.this, "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(Double.valueOf(et_gjjdkll.getText().toString()) > 100){
						Toast.makeText(HkssActivity.this, "公积金贷款利率不能大于100", Toast.LENGTH_SHORT).show();
						return;
					}
					if(Double.valueOf(et_gjjdkll.getText().toString()) <= 0){
						Toast.makeText(HkssActivity.this, "公积金贷款利率不能小于等于0", Toast.LENGTH_SHORT).show();
						return;
					}
					if(et_sydkll.getText().toString().equals("")){
						Toast.makeText(HkssActivity.this, "请输入商业贷款利率！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(Double.valueOf(et_sydkll.getText().toString()) > 100){
						Toast.makeText(HkssActivity.this, "商业贷款利率不能大于100", Toast.LENGTH_SHORT).show();
						return;
					}
					if(Double.valueOf(et_sydkll.getText().toString()) <= 0){
						Toast.makeText(HkssActivity.this, "商业贷款利率不能小于等于0", Toast.LENGTH_SHORT).show();
						return;
					}
					// The amount field is in units of 10,000, rounded to whole yuan. For example, "50"
					// becomes "500000" and "50.5" becomes "505000" before it is sent.
					surplusLoanAmount = String.valueOf(Math.round(Double.valueOf(et_gjjdkje.getText().toString().trim())*10000));
					// The housing-fund branch sends the fund amount and both rates, with
					// commercialLoanAmount fixed at "0" further down.
					Intent intent = new Intent(HkssActivity.this, HkssResultActivity.class);
					intent.putExtra("surplusLoanAmount", surplusLoanAmount);
					intent.putExtra("loanDuration", loanDuration);
					intent.putExtra("surplusLoanInterestRate", et_gjjdkll.getText().toString().trim());
					intent.putExtra("commercialLoanInterestRate", et_sydkll.getText().toString().trim());
					if(radio_debx.isChecked()){
						repaymentType = "10";
						intent.putExtra("repaymentType", repaymentType);
					}else if(radio_debj.isChecked()){
						repaymentType = "20";
						intent.putExtra("repaymentType", repaymentType);
					}
					// This branch is reached only while radio_gjjdk is checked, so the flag here
					// is always "1".
					if(radio_gjjdk.isChecked()){
						intent.putExtra("flag", "1");
					}else{
						intent.putExtra("flag", "2");
					}
					intent.putExtra("commercialLoanAmount", "0");
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					
				}else if(radio_zhdk.isChecked()){
					if(et_sydkje.getText().toString().trim().equals("")){
						Toast.makeText(HkssActivity.this, "请输入商业贷款金额！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(!et_sydkje.getText().toString().trim().equals("") && Double.valueOf(et_sydkje.getText().toString().trim()) <= 0){
						Toast.makeText(HkssActivity.this, "商业贷款金额不能小于等于0！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(et_sydkll.getText().toString().equals("")){
						Toast.makeText(HkssActivity.this, "请输入商业贷款利率！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(Double.valueOf(et_sydkll.getText().toString()) > 100){
						Toast.makeText(HkssActivity.this, "商业贷款利率不能大于100", Toast.LENGTH_SHORT).show();
						return;
					}
					if(Double.valueOf(et_sydkll.getText().toString()) <= 0){
						Toast.makeText(HkssActivity.this, "商业贷款利率不能小于等于0", Toast.LENGTH_SHORT).show();
						return;
					}
					// Uses the same scaling as the fund amount: "120" becomes "1200000".
					commercialLoanAmount = String.valueOf(Math.round(Double.valueOf(et_sydkje.getText().toString().trim())*10000));
					Intent intent = new Intent(HkssActivity.this, HkssResultActivity.class);
					// The commercial amount and the commercial rate fill both the surplus and the
					// commercial keys, so the result screen receives the same figures under each
					// pair.
					intent.putExtra("surplusLoanAmount", commercialLoanAmount);
					intent.putExtra("loanDuration", loanDuration);
					intent.putExtra("surplusLoanInterestRate", et_sydkll.getText().toString().trim());
					intent.putExtra("commercialLoanInterestRate", et_sydkll.getText().toString().trim());
					if(radio_debx.isChecked()){
						repaymentType = "10";
						intent.putExtra("repaymentType", repaymentType);
					}else if(radio_debj.isChecked()){
						repaymentType = "20";
						intent.putExtra("repaymentType", repaymentType);
					}
					// This branch is reached only when radio_gjjdk is not checked, so the flag
					// here is always "2".
					if(radio_gjjdk.isChecked()){
						intent.putExtra("flag", "1");
					}else{
						intent.putExtra("flag", "2");
					}
					intent.putExtra("commercialLoanAmount", commercialLoanAmount);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		btn_dkss_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checking radio_gjjdk fires the loan-type listener, which brings back the fund
				// rows and hides the commercial ones.
				radio_gjjdk.setChecked(true);
				radio_debx.setChecked(true);
				et_gjjdkje.setText("");
				et_sydkje.setText("");
				// The rate fields are reset to gjjdkll and sydkll. A successful getGjjInfo() then
				// overwrites them through the handler. A change of term fetches through the
				// spinner's listener, so the fetch here is only for a term already at 20 years.
				et_gjjdkll.setText(gjjdkll);
				et_sydkll.setText(sydkll);
				// Read before setSelection, because after that call the position is always 19.
				boolean unchanged = mSpinner.getSelectedItemPosition() == 19;
				mSpinner.setSelection(19);
				if (unchanged) {
					getGjjInfo();
				}
			}
		});
	}
	//利率信息
	public void getGjjInfo() {
		// onFinished dismisses this HUD after either outcome. The branches that dismiss it earlier
		// let their dialog appear without the HUD on top.
		mProgressHUD = ProgressHUD.show(HkssActivity.this, "请稍候...", false, false, null);
		RequestParams params = netapi.getGgParams("5082", "https://api.example/miapp/app00077501.A0601/gateway");
		params.addBodyParameter("loanDuration", loanDuration);
		Log.i("TAG", "params===" + params);
		// Whatever splitUrl returns from the assembled parameters is turned into JSON, encrypted
		// by YBMAPSM4 and URL-encoded into decryptKey.
		Map m = BaseApp.splitUrl(params);
		try {
			// Drops the plain parameters so that only the envelope fields added below are sent.
			params.clearParams();
			params.addBodyParameter("centerid", "00077501");
			params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(m)), "UTF-8"));
			params.addBodyParameter("decryptFlag", "1");
			params.addBodyParameter("typeFlag", "1");
			params.addBodyParameter("encodeFlag", "1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// xUtils calls onFinished after onSuccess or onError, which is why the final dismiss sits
		// there.
		x.http().get(params, new NetCommonCallBack<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The exception text is matched, so only connection, timeout and 404 failures show
				// a dialog. Any other error passes straight to the superclass handler.
				if (ex.toString().indexOf("ConnectException") > -1) {// 请检查网络连接
					mProgressHUD.dismiss();
					showMsgDialog(HkssActivity.this, "请检查网络设置!");
				} else if (ex.toString().indexOf("SocketTimeoutException") > -1) {// 请求服务器超时
					mProgressHUD.dismiss();
					showMsgDialog(HkssActivity.this, "请求服务器超时!");
				}else if(ex.toString().contains("404")){
					mProgressHUD.dismiss();
					showMsgDialog(HkssActivity.this, "errorCode: 404, msg: Not Found!");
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
			    JsonParser parser = new JsonParser();
		        // The reply is a JSON object whose decryptResult string holds the encrypted
		        // payload. It is decrypted with YBMAPSM4 and mapped onto DkssLLBean.
		        JsonObject object = parser.parse(String.valueOf(result))
		                .getAsJsonObject();
		        JsonElement decryptResult = object.get("decryptResult");
		        String sdecryptResult = decryptResult.getAsString();
		        String rres = new YBMAPSM4().decrypt(sdecryptResult);
				
				dkssllbean = GsonUtils.stringToObject(rres, new DkssLLBean());
				if (dkssllbean != null) {
					// A recode of "000000" counts as success and lets the handler fill the rate
					// fields. Otherwise getCode() "299998" opens the timeout dialog, and any other
					// code shows the server message.
					if (dkssllbean.getRecode().equals("000000")) {
						handler.sendEmptyMessage(LOAD_LL);
					} else if ("299998".equals(dkssllbean.getCode())) {
						mProgressHUD.dismiss();
						showTimeoutDialog(HkssActivity.this, dkssllbean.getMsg());
					} else {
						mProgressHUD.dismiss();
						showMsgDialog(HkssActivity.this, dkssllbean.getMsg());
					}
				}else{
					mProgressHUD.dismiss();
					showMsgDialog(HkssActivity.this,
							"数据有误,请返回上一界面后重新进入");
					}
				super.onSuccess(result);
			}
		});
	}

	/**
	 * Thirty labels for terms of 1 to 30 years at 12 periods a year. The list index plus one is
	 * the year count used as loanDuration.
	 */
	public List<String> getData() {
		List<String> list = new ArrayList<String>();
		list.add("1年  12期");
		list.add("2年  24期");
		list.add("3年  36期");
		list.add("4年  48期");
		list.add("5年  60期");
		list.add("6年  72期");
		list.add("7年  84期");
		list.add("8年  96期");
		list.add("9年  108期");
		list.add("10年  120期");
		list.add("11年  132期");
		list.add("12年  144期");
		list.add("13年  156期");
		list.add("14年  168期");
		list.add("15年  180期");
		list.add("16年  192期");
		list.add("17年  204期");
		list.add("18年  216期");
		list.add("19年  228期");
		list.add("20年  240期");
		list.add("21年  252期");
		list.add("22年  264期");
		list.add("23年  276期");
		list.add("24年  288期");
		list.add("25年  300期");
		list.add("26年  312期");
		list.add("27年  324期");
		list.add("28年  336期");
		list.add("29年  348期");
		list.add("30年  360期");
		return list;
	}
	
	
	/**
	 * Limits amount input to digits and one decimal point with at most two decimals. To accept an
	 * edit it returns the text that should replace source. To reject one it returns "" or the
	 * replaced slice of dest, which leaves the field unchanged.
	 */
	class EditInputFilter implements InputFilter {

		private static final String POINTER = ".";
		/**
		 * The most digits allowed after the point. It is compared with dend minus the point's
		 * index.
		 */
		private static final int POINTER_LENGTH = 2;
		private static final String ZERO = "0";

		//最大值
		private static final int MAX_VALUE = Integer.MAX_VALUE;
		Pattern mPattern;


		public EditInputFilter() {
			//初始化正则表达式
			mPattern = Pattern.compile("([0-9]|\\.)*");
		}

		/**
		 * 输入的最大金额
		 * 控制输入小数点后两位
		 * 第一位不能输入小数点
		 * 第一位如果输入0，则从第二位开始输入的时候要输入小数点，否则不能输入
		 * @param source 输入的文字
		 * @param start
		 * @param end
		 * @param dest 当前EditText内可见的文字
		 * @param dstart
		 * @param dend
		 * @return
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {

			String sourceText = source.toString();
			String destText = dest.toString();

			//验证删除等按键
			if (TextUtils.isEmpty(sourceText)) {
				// An empty source means a deletion. Returning "" lets the selected range be
				// removed.
				return "";
			}

			//验证非数字或者小数点的情况
			Matcher matcher = mPattern.matcher(source);
			//已经存在小数点的情况下，只能输入数字
			if (destText.contains(POINTER)) {
				if (!matcher.matches()) {
					return "";
				} else {
					if (POINTER.equals(source)) { //只能输入一个小数点
						return "";
					}
				}

				//验证小数点精度，保证小数点后只能输入两位
				int index = destText.indexOf(POINTER);
				// Counts the characters from the point to the end of the edit. For dest "3.14"
				// with the cursor at the end, dend is 4 and the index is 1, so length is 3 > 2 and
				// the edit is rejected. For "3.1" the length is 2, so "3.12" is allowed.
				int length = dend - index;
				if (length > POINTER_LENGTH) {
					// Returning the replaced range of dest leaves the existing text as it was, so
					// the new input is discarded.
					return dest.subSequence(dstart, dend);
				}


			} else {
				//没有输入小数点的情况下，只能输入小数点和数字，但是首位不能输入小数点和0
				if (!matcher.matches()) {
					return "";
				} else {
					// Blocks a single "." or "0" typed as the first character of an empty field.
					if ((POINTER.equals(source) && TextUtils.isEmpty(destText)) || (ZERO
							.equals(source) && TextUtils.isEmpty(destText))) {
						return "";
					}
				}

				//如果第一位输入0，第二位必须输入小数点
				if (ZERO.equals(destText) && !POINTER.equals(sourceText)) {
					return "";
				}

			}

			//验证输入金额的大小
			double sumText = Double.parseDouble(destText + sourceText);
			if (sumText > MAX_VALUE) {
				return  dest.subSequence(dstart, dend);
			}

			// For a plain insertion dstart equals dend, so the slice is empty and only sourceText
			// is returned. When a selection is replaced, the selected text is kept and the source
			// is added after it.
			return dest.subSequence(dstart, dend) + sourceText;
		}
	}


}
