package com.melriza.gggjj.Bean;

/**
 * 预约业务类型 (A0608 的 result)
 */
public class YylxBean {
    private String appobusiid;
    private String appobusiname;

    public String getAppobusiid() {
        return appobusiid;
    }

    public String getAppobusiname() {
        return appobusiname;
    }

}
