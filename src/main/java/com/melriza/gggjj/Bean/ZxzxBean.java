package com.melriza.gggjj.Bean;

/**
 * One chat message as shown and cached (afinal FinalDb, table from these fields). msgfrom is
 * "IN" (from the service) or "OUT" (from the user); current is the history page it came from,
 * or "-1" for a message added live.
 */
public class ZxzxBean {
    /**
     * This field is named id so that FinalDb takes it as the table key. Nothing in this class
     * reads or sets it.
     */
    private int id;

    /**
     * userid, username and chatid have setters only. They are written for the cache but never read
     * back through this class.
     */
    private String userid;
    private String username;
    private String msg;
    private String date;
    private String msgfrom;
    private String chatid;
    private String recordid;
    private String cmd;
    /**
     * current is a String, so the live marker is matched as the text "-1", not as a number.
     */
    private String current;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMsgfrom() {
        return msgfrom;
    }

    public void setMsgfrom(String msgfrom) {
        this.msgfrom = msgfrom;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
