package com.melriza.gggjj.Bean;

/**
 * One push message in the message centre. isread is never filled from the reply, so it stays null.
 */
public class WkfBean extends BaseBean {
    private String msgid;
    private String title;
    private String detail;
    // "00" public notice, "01" personal message
    private String pusMessageType;
    private String datemodified;
    /**
     * There is no setter, so any check on getIsread() must treat null as the normal value.
     */
    private String isread;

    public String getMsgid() {
        return msgid;
    }

    /**
     * Unlike the read-only beans, these fields have setters, so a message can be built or altered
     * locally.
     */
    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPusMessageType() {
        return pusMessageType;
    }

    public void setPusMessageType(String pusMessageType) {
        this.pusMessageType = pusMessageType;
    }

    public String getDatemodified() {
        return datemodified;
    }

    public void setDatemodified(String datemodified) {
        this.datemodified = datemodified;
    }

    public String getIsread() {
        return isread;
    }
}
