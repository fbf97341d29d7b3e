/*
 * Holds one Serializable result record with the same six reply fields JbxxBean carries (__errmsg,
 * code, recode, __errcode, msg, __APITYPE) plus apprnum, all Strings with plain accessors.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * Shares these field names with JbxxBean but no supertype, so code that reads them must be written
 * against each class separately.
 */
public class TqhkResultBean implements Serializable {

    private String __errmsg;
    private String code;
    /**
     * Stored as a String, so a value such as "0012" keeps its leading zeros, which would be lost
     * if it were converted to the number 12.
     */
    private String apprnum;
    private String recode;
    private String __errcode;
    private String msg;
    private String __APITYPE;

    public String get__errmsg() {
        return __errmsg;
    }

    public void set__errmsg(String __errmsg) {
        this.__errmsg = __errmsg;
    }

    public String get__APITYPE() {
        return __APITYPE;
    }

    public void set__APITYPE(String __APITYPE) {
        this.__APITYPE = __APITYPE;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String get__errcode() {
        return __errcode;
    }

    public void set__errcode(String __errcode) {
        this.__errcode = __errcode;
    }

    public String getApprnum() {
        return apprnum;
    }

    public void setApprnum(String apprnum) {
        this.apprnum = apprnum;
    }
}
