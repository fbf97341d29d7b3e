package com.melriza.gggjj.Bean;

/**
 * A push channel the user has opened, read by Gson from A0605's result: sendmessage is "1" when
 * messages go out on it, "0" when not.
 */
public class ChannelOpenInfoBean extends BaseBean {
    private String id;
    private String pidname;
    private String sendmessage;

    public String getId() {
        return id;
    }

    public String getPidname() {
        return pidname;
    }

    public String getSendmessage() {
        return sendmessage;
    }

    /**
     * This is the only setter. sendmessage can be changed locally, while id and pidname keep what
     * Gson read.
     */
    public void setSendmessage(String sendmessage) {
        this.sendmessage = sendmessage;
    }
}
