/*
 * Serializable response model holding poxm, hyzt and pozjhm beside the status fields __errmsg,
 * msg, recode, code, __errcode and __APITYPE, all kept as strings.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;

public class HyzkBean implements Serializable{
	private String poxm;
	/**
	 * These status fields use the same names as the status fields of DkssSdbjBean.
	 */
	private String __errmsg;
	private String msg;
	private String recode;
	private String code;
	private String __errcode;
	private String __APITYPE;
	private String hyzt;
	private String pozjhm;
	/**
	 * Each field has a plain getter and setter. Accessors such as get__errmsg keep the
	 * double-underscore field names as they are.
	 */
	public String getPozjhm() {
		return pozjhm;
	}
	public void setPozjhm(String pozjhm) {
		this.pozjhm = pozjhm;
	}
	public String getHyzt() {
		return hyzt;
	}
	public void setHyzt(String hyzt) {
		this.hyzt = hyzt;
	}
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
	public String getPoxm() {
		return poxm;
	}
	public void setPoxm(String poxm) {
		this.poxm = poxm;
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
}
