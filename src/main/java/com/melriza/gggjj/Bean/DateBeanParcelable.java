/*
 * Carries the two strings appodate and appocnt through Android Parcels. writeToParcel writes
 * appodate and then appocnt, and the Parcel constructor reads them in that same order. The two
 * methods must change together or the values swap.
 */
package com.melriza.gggjj.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DateBeanParcelable implements Parcelable {
	private String appodate;
	private String appocnt;
	/**
	 * Android uses CREATOR to rebuild single instances and arrays when unparcelling; single
	 * instances go through the Parcel constructor.
	 */
	public  static  final Parcelable.Creator<DateBeanParcelable> CREATOR=new Parcelable.Creator<DateBeanParcelable>(){

		@Override
		public DateBeanParcelable[] newArray(int size) {
			return new DateBeanParcelable[size];
		}
		@Override
		public DateBeanParcelable createFromParcel(Parcel source) {
			return new DateBeanParcelable(source);
		}
	};
	public DateBeanParcelable() {
	}
	
	public DateBeanParcelable(String appodate, String appocnt) {
		super();
		this.appodate = appodate;
		this.appocnt = appocnt;
	}
	
	public DateBeanParcelable(Parcel in) {
		this.appodate = in.readString();
		this.appocnt = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appodate);
		dest.writeString(appocnt);
	}

	public String getAppodate() {
		return appodate;
	}

	public void setAppodate(String appodate) {
		this.appodate = appodate;
	}

	public String getAppocnt() {
		return appocnt;
	}

	public void setAppocnt(String appocnt) {
		this.appocnt = appocnt;
	}

}
