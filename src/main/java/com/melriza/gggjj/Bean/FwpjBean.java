package com.melriza.gggjj.Bean;

/**
 * One chat session to rate: channel, start time, whether scored ("true"), the score text and the chat id.
 */
public class FwpjBean {
    private String app_plat_name;
    private String createtime;
    /**
     * is_score is a String, not a boolean, so compare it with "true" instead of parsing it.
     */
    private String is_score;
    private String chat_score_info;
    private String chat_id;

    public String getApp_plat_name() {
        return app_plat_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIs_score() {
        return is_score;
    }

    public String getChat_score_info() {
        return chat_score_info;
    }

    public String getChat_id() {
        return chat_id;
    }
}
