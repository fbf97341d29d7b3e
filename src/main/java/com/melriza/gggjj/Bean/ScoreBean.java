package com.melriza.gggjj.Bean;

/**
 * One option of the chat's score dialog.
 */
public class ScoreBean {
    private String chatID;
    private String detail;
    /**
     * detail is the text ScoreAdapter shows for this option. score is kept alongside it, also as
     * text.
     */
    private String score;
    private String isLogin;

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
