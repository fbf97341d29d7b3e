/*
 * Parcelable holder for one organisation and business-type record together with its list of
 * DateBeanParcelable entries. writeToParcel emits five strings, orgid, orgname, orgdate,
 * appobusiid and appobusiname, and then the list. The Parcel constructor reads them back in
 * exactly that order, so adding or reordering a field means editing both methods. CREATOR plugs
 * the Parcel constructor into Android's unparcelling.
 */
package com.melriza.gggjj.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DateCountParcelable implements Parcelable {

	/**
	 * Starts as an empty list so the Parcel constructor has a list for readList to append into.
	 */
	private ArrayList<DateBeanParcelable> listData = new ArrayList<>();
	private String orgid;//机构代码
	private String orgname;
	private String orgdate;//批次起始日期
	private String appobusiid;//业务种类
	private String appobusiname;

	// Parcelable要点：
	// 一、需要为序列化的类实现Parcelable接口
	// 二、在类中需要提供序列化方法
	// 三、bean类中需要实现类似于Serializable类的静态成员变量CREATOR，注意类中提供了2个类型的构造方法：一、按bean类型，二、按Parcel类型。
	// 四、实现类似于序列化的Serializable方法，即序列化和反序列化。

	public static final Creator<DateCountParcelable> CREATOR = new Creator<DateCountParcelable>() {

		@Override
		public DateCountParcelable[] newArray(int size) {
			return new DateCountParcelable[size];
		}

		@Override
		public DateCountParcelable createFromParcel(Parcel source) {
			return new DateCountParcelable(source);
		}
	};

	public DateCountParcelable() {
	}

	public DateCountParcelable(Parcel in) {
		this.orgid = in.readString();
		this.orgname = in.readString();
		this.orgdate = in.readString();
		this.appobusiid = in.readString();
		this.appobusiname = in.readString();
		// readList appends to the existing listData and uses DateBeanParcelable's class loader to
		// recreate each element.
		in.readList(listData, DateBeanParcelable.class.getClassLoader());
	}

	public DateCountParcelable(String orgid, String orgname, String orgdate,
			String appobusiid, String appobusiname,
			ArrayList<DateBeanParcelable> listData) {
		this.orgid = orgid;
		this.orgname = orgname;
		this.orgdate = orgdate;
		this.appobusiid = appobusiid;
		this.appobusiname = appobusiname;
		// The given list is stored as the same object, so the caller's later edits show up here.
		this.listData = listData;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orgid);
		dest.writeString(orgname);
		dest.writeString(orgdate);
		dest.writeString(appobusiid);
		dest.writeString(appobusiname);
		dest.writeList(listData);// 对于列表的序列化，
	}

	/**
	 * Returns the internal list itself, so edits through it change what writeToParcel sends.
	 */
	public ArrayList<DateBeanParcelable> getListData() {
		return listData;
	}

	public void setListData(ArrayList<DateBeanParcelable> listData) {
		this.listData = listData;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getOrgdate() {
		return orgdate;
	}

	public void setOrgdate(String orgdate) {
		this.orgdate = orgdate;
	}

	public String getAppobusiid() {
		return appobusiid;
	}

	public void setAppobusiid(String appobusiid) {
		this.appobusiid = appobusiid;
	}

	public String getAppobusiname() {
		return appobusiname;
	}

	public void setAppobusiname(String appobusiname) {
		this.appobusiname = appobusiname;
	}

}
