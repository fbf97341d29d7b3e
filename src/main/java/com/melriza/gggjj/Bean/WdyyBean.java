package com.melriza.gggjj.Bean;

/**
 * One appointment: number, business, branch, date, time slot, state ("待办理" can be cancelled) and the QR image URL.
 */
public class WdyyBean {
    private String yybh;
    private String yyyw;
    private String yywd;
    private String yyrq;
    private String yysj;
    /**
     * state is plain text, and only the exact string "待办理" marks the appointment as cancellable.
     */
    private String state;
    /**
     * imgurl holds a URL pointing to the QR image, not the image data itself.
     */
    private String imgurl;

    public String getYybh() {
        return yybh;
    }

    public String getYyyw() {
        return yyyw;
    }

    public String getYywd() {
        return yywd;
    }

    public String getYyrq() {
        return yyrq;
    }

    public String getYysj() {
        return yysj;
    }

    public String getState() {
        return state;
    }

    public String getImgurl() {
        return imgurl;
    }
}
