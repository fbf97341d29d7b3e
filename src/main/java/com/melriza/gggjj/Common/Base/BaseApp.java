package com.melriza.gggjj.Common.Base;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.melriza.gggjj.Common.Gm.AES;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The application: one instance for the whole app, holding the session and the state that screens
 * share.
 */
public class BaseApp extends Application {
    /**
     * Set in onCreate, so getInstance() returns null until the Application has been created.
     */
    private static BaseApp instance;
    public static boolean OPEN_MQTT_CONNECT = false;
    public AES aes;

    /**
     * Session fields start as "" so the "".equals checks work. positionX and positionY start as
     * null.
     */
    private String userId = "";
    private String userIdType = "";
    private String certinum = "";
    private String certinumType = "";
    private String phone = "";
    private String userName = "";
    private String surplusAccount = "";
    private String brcCode = "";
    private String dwzh = "";
    private String dwmc = "";
    private String cdgx = "";
    private String token = "";
    private String sex = "";
    private String custid = "";
    private String bizNo = "";
    private String result = "";
    private String authflg = "";
    private String coreUserid = "";
    private String loancontrnum = "";
    private String positionX;
    private String positionY;
    private String returnFlag = "";
    private String first = "";
    private boolean zxzxIsLogined;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils must be initialised before any RequestParams or x.http() use, which is why this
        // runs at startup.
        x.Ext.init(this);
        // aes stays null until this line runs. The key comes from resources.
        aes = new AES(getString(R.string.aes_key));
    }

    /**
     * These are the default shared preferences, so the values survive restarts. The session fields
     * below live only in memory.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** The request's current parameters, read back from its URL. */
    public static Map<String, String> splitUrl(RequestParams params) {
        // This relies on params.toString() giving the URL with its query. A name that appears
        // twice keeps only its first value, because getQueryParameter returns the first, and
        // LinkedHashMap keeps the query order.
        Uri uri = Uri.parse(params.toString());
        Map<String, String> map = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The common parameters as a query string, for pages the gateway serves. */
    public String getPublicField(String buzType) {
        String url = NetApi.getBaseRequestParams(buzType, "").toString();
        // Keeps everything from '?' on: a URL ending in "p?a=1&b=2" gives "?a=1&b=2". A URL with
        // no '?' makes indexOf return -1, and substring then throws.
        return url.substring(url.indexOf('?'));
    }

    /** "0" until the home walkthrough has been seen. */
    public String getIsFirstInMb() {
        return prefs().getString("IsFirstInMb", "0");
    }

    public void setIsFirstInMb(String isFirstInMb) {
        // apply() writes to disk later, but a read right after already sees the new value.
        prefs().edit().putString("IsFirstInMb", isFirstInMb).apply();
    }

    /** The last log-in name, offered again on the log-in screen. */
    public String getMoren() {
        return prefs().getString("moren", "");
    }

    public void setMoren(String moren) {
        prefs().edit().putString("moren", moren).apply();
    }

    /** True while no user is logged in. */
    public boolean noUserId() {
        // The comparison is against "", so logout must set "" rather than null for this to report
        // no user.
        return "".equals(userId);
    }

    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIdType() {
        return userIdType;
    }

    public void setUserIdType(String userIdType) {
        this.userIdType = userIdType;
    }

    public String getCertinum() {
        return certinum;
    }

    public void setCertinum(String certinum) {
        this.certinum = certinum;
    }

    public void setCertinumType(String certinumType) {
        this.certinumType = certinumType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSurplusAccount() {
        return surplusAccount;
    }

    public void setSurplusAccount(String surplusAccount) {
        this.surplusAccount = surplusAccount;
    }

    public String getBrcCode() {
        return brcCode;
    }

    public void setBrcCode(String brcCode) {
        this.brcCode = brcCode;
    }

    public void setDwzh(String dwzh) {
        this.dwzh = dwzh;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public void setCdgx(String cdgx) {
        this.cdgx = cdgx;
    }

    public void set__Token(String token) {
        this.token = token;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setAuthflg(String authflg) {
        this.authflg = authflg;
    }

    public void setCoreUserid(String coreUserid) {
        this.coreUserid = coreUserid;
    }

    public String getLoancontrnum() {
        return loancontrnum;
    }

    public void setLoancontrnum(String loancontrnum) {
        this.loancontrnum = loancontrnum;
    }

    public String getPositionX() {
        return positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public String getReturn() {
        return returnFlag;
    }

    public void setReturn(String returnFlag) {
        this.returnFlag = returnFlag;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setZxzxIsLogined(boolean zxzxIsLogined) {
        this.zxzxIsLogined = zxzxIsLogined;
    }

    public String getCenterId() {
        return getString(R.string.center_id);
    }

    public String getDeviceType() {
        return "android";
    }

    /** This install's push token, made once. */
    public String getDevtoken() {
        String devtoken = prefs().getString("devtoken", "");
        // Generated on the first call and stored, so the same UUID comes back until app data is
        // cleared.
        if ("".equals(devtoken)) {
            devtoken = UUID.randomUUID().toString();
            prefs().edit().putString("devtoken", devtoken).apply();
        }
        return devtoken;
    }

    public String getDeviceToken() {
        return getDevtoken();
    }

    public String getCurrenVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getChannel() {
        return getString(R.string.channel);
    }

    public String getAppId() {
        return getString(R.string.app_id);
    }

    public String getAppkey() {
        return getString(R.string.app_key);
    }

    /** The log-in token the gateway gave; empty for a visitor. */
    public String getAppToken() {
        return token;
    }

    public String getCookieKey() {
        // With no token, the cookie is just the name followed by "=".
        return "GJJSESSION=" + token;
    }

    public String getClientIp() {
        return "127.0.0.1";
    }

    /** "1" for a logged-in user, "0" for a visitor. */
    public String getUserType() {
        return noUserId() ? "0" : "1";
    }
}
