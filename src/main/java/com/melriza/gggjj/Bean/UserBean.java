/*
 * Holds one user's profile as String fields, on top of whatever it inherits from BaseBean. Each
 * setter only stores its argument and each getter only returns it, so nothing is checked, parsed
 * or derived from another field, and every field reads null until it is set. The setters for xm,
 * grdjh, dwdjh, zjhm, sjh, yxdz and wxzh return this so calls can be chained; all other setters
 * return void.
 */
package com.melriza.gggjj.Bean;

public class UserBean extends BaseBean {

	/**
	 * These four fields have no format check; whatever text a caller passes is kept as it is,
	 * including an empty string.
	 */
	private String xm;
	private String grdjh;
	private String dwdjh;
	private String zjhm;
	// 手机号
	private String sjh;
	// 邮箱地址
	private String yxdz;
	// 微信账号
	private String wxzh;
	// 个人公积金账号
	private String grgjjzh;
	// 个人公积金开户状态
	private String grkhjg;
	// 是否绑定个人公积金
	private String isgrgjj;
	// 是否绑定个人补贴账号
	private String isgrbt;
	// 个人住房补贴账号
	private String grzfbtzh;
	// 单位名称
	private String dwmc;
	// 最近登录时间
	private String lastlogintime;
	// 证件类型
	private String zjlx_params;
	// 性别参数
	private String xb_params;
	// 是否绑定微信参数
	private String isweixin_params;
	// 证件类型
	private String zjlx_info;
	// 是否绑定微信
	private String isweixin_info;
	// 性别
	private String xb_info;
	// 用户名称
	private String username;
    
	public String getGrkhjg() {
		return grkhjg;
	}

	/**
	 * Returns void, unlike setXm below, so it cannot appear inside a chain of calls.
	 */
	public void setGrkhjg(String grkhjg) {
		this.grkhjg = grkhjg;
	}

	public String getXm() {
		return xm;
	}

	/**
	 * Returning this lets calls chain, e.g. new UserBean().setXm(a).setSjh(b); a chain must stop
	 * before any void setter such as setIsgrgjj, because that call yields no object to continue
	 * on.
	 */
	public UserBean setXm(String xm) {
		this.xm = xm;
		return this;
	}

	public String getGrdjh() {
		return grdjh;
	}

	public UserBean setGrdjh(String grdjh) {
		this.grdjh = grdjh;
		return this;
	}

	public String getDwdjh() {
		return dwdjh;
	}

	public UserBean setDwdjh(String dwdjh) {
		this.dwdjh = dwdjh;
		return this;
	}

	public String getZjhm() {
		return zjhm;
	}

	public UserBean setZjhm(String zjhm) {
		this.zjhm = zjhm;
		return this;
	}

	public String getSjh() {
		return sjh;
	}

	public UserBean setSjh(String sjh) {
		this.sjh = sjh;
		return this;
	}

	public String getYxdz() {
		return yxdz;
	}

	public UserBean setYxdz(String yxdz) {
		this.yxdz = yxdz;
		return this;
	}

	public String getWxzh() {
		return wxzh;
	}

	public UserBean setWxzh(String wxzh) {
		this.wxzh = wxzh;
		return this;
	}

	/**
	 * The binding flags are Strings rather than booleans, so callers test them by text comparison
	 * and must handle null for a flag that was never set.
	 */
	public String getIsgrgjj() {
		return isgrgjj;
	}

	public void setIsgrgjj(String isgrgjj) {
		this.isgrgjj = isgrgjj;
	}

	public String getGrgjjzh() {
		return grgjjzh;
	}

	public void setGrgjjzh(String grgjjzh) {
		this.grgjjzh = grgjjzh;
	}

	public String getIsgrbt() {
		return isgrbt;
	}

	public void setIsgrbt(String isgrbt) {
		this.isgrbt = isgrbt;
	}

	public String getGrzfbtzh() {
		return grzfbtzh;
	}

	public void setGrzfbtzh(String grzfbtzh) {
		this.grzfbtzh = grzfbtzh;
	}

	public String getDwmc() {
		return dwmc;
	}

	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	/**
	 * Each _params field and its _info counterpart are separate storage: setting zjlx_params
	 * leaves zjlx_info unchanged, and the same holds for the xb and isweixin pairs.
	 */
	public String getZjlx_params() {
		return zjlx_params;
	}

	public void setZjlx_params(String zjlx_params) {
		this.zjlx_params = zjlx_params;
	}

	public String getXb_params() {
		return xb_params;
	}

	public void setXb_params(String xb_params) {
		this.xb_params = xb_params;
	}

	public String getIsweixin_params() {
		return isweixin_params;
	}

	public void setIsweixin_params(String isweixin_params) {
		this.isweixin_params = isweixin_params;
	}

	public String getZjlx_info() {
		return zjlx_info;
	}

	public void setZjlx_info(String zjlx_info) {
		this.zjlx_info = zjlx_info;
	}

	public String getIsweixin_info() {
		return isweixin_info;
	}

	public void setIsweixin_info(String isweixin_info) {
		this.isweixin_info = isweixin_info;
	}

	public String getXb_info() {
		return xb_info;
	}

	public void setXb_info(String xb_info) {
		this.xb_info = xb_info;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
