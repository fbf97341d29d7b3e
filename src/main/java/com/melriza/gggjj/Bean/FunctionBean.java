/*
 * Serializable description of one function entry, with the fields imgRes, fucName, category,
 * action, homeHasFlg, needLogin and freeuse0. Each field is set and read through a plain accessor.
 * It adds nothing beyond BaseBean except these fields.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;

public class FunctionBean extends BaseBean implements Serializable {
	
	private int imgRes;
	private String fucName;
	private String category;
	private boolean homeHasFlg;
	private String action;
	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public String getFucName() {
		return fucName;
	}

	public void setFucName(String fucName) {
		this.fucName = fucName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean getHomeHasFlg() {
		return homeHasFlg;
	}
	public FunctionBean() {
		super();
	}
	public void setHomeHasFlg(boolean homeHasFlg) {
		this.homeHasFlg = homeHasFlg;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action=action;
	}
	private String freeuse0;
	public String getFreeuse0() {
		return freeuse0;
	}

	public void setFreeuse0(String freeuse0) {
		this.freeuse0=freeuse0;
	}

	/**
	 * needLogin is declared at the end of the class but works like the other fields; it and
	 * homeHasFlg stay false until set.
	 */
	public boolean getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	private boolean needLogin;
	
}
