/*
 * Holds appodate and appocnt as plain Strings; neither is parsed or checked, so callers must
 * convert appocnt themselves before counting with it.
 */
package com.melriza.gggjj.Bean;

public class YywdSubBean {

    private String appodate;
    private String appocnt;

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
