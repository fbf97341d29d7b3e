/*
 * Holds three plain String values for one entry: remainpeople, timeinterval and appotpldetailid.
 * None of them is parsed here, so a caller must convert remainpeople before doing arithmetic with
 * it, and each value is null until set.
 */
package com.melriza.gggjj.Bean;

public class YysjListBean {

    private String remainpeople;

    private String timeinterval;

    private String appotpldetailid;

    public String getRemainpeople() {
        return remainpeople;
    }

    public void setRemainpeople(String remainpeople) {
        this.remainpeople = remainpeople;
    }

    public String getTimeinterval() {
        return timeinterval;
    }

    public void setTimeinterval(String timeinterval) {
        this.timeinterval = timeinterval;
    }

    public String getAppotpldetailid() {
        return appotpldetailid;
    }

    public void setAppotpldetailid(String appotpldetailid) {
        this.appotpldetailid = appotpldetailid;
    }
}
