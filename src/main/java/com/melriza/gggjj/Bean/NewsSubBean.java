/*
 * Holds one content record as Serializable String fields plus two double counters, with plain
 * accessors and no logic. freeuse5 and introduction carry the same label in their comments, as do
 * datecreated and releasetime. They are separate fields that nothing here keeps in step, so a
 * reader must know which one the source fills.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Changing a
 * field's name or type makes earlier serialized copies unreadable.
 */
public class NewsSubBean implements Serializable {

    private String loginid;
    private String centerid;
    /**
     * This field is a double, not a String, so it starts at 0.0 rather than null. An unset value
     * cannot be told apart from a real zero.
     */
    private double seqno;
    private String image;
    private String validflag;
    private String freeuse3;
    private String classification;//资讯类别
    private String title;//标题
    private String datecreated;//发布时间
    private String freeuse6;//链接网址
    private String freeuse8;//是否是简介形式展示
    private String freeuse5;//简介
    private String introduction;//简介
    private String releasetime;//发布时间
    /**
     * Turning it straight into text gives a decimal: String.valueOf(3.0) is "3.0". Display code
     * that wants "3" must convert it to a whole number first.
     */
    private double praisecounts;//点赞次数

    public String getCenterid() {
        return centerid;
    }

    public void setCenterid(String centerid) {
        this.centerid = centerid;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public double getSeqno() {
        return seqno;
    }

    public void setSeqno(double seqno) {
        this.seqno = seqno;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getValidflag() {
        return validflag;
    }

    public void setValidflag(String validflag) {
        this.validflag = validflag;
    }

    public String getFreeuse3() {
        return freeuse3;
    }

    public void setFreeuse3(String freeuse3) {
        this.freeuse3 = freeuse3;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
    }

    public String getFreeuse6() {
        return freeuse6;
    }

    public void setFreeuse6(String freeuse6) {
        this.freeuse6 = freeuse6;
    }

    public String getFreeuse8() {
        return freeuse8;
    }

    public void setFreeuse8(String freeuse8) {
        this.freeuse8 = freeuse8;
    }

    public String getFreeuse5() {
        return freeuse5;
    }

    public void setFreeuse5(String freeuse5) {
        this.freeuse5 = freeuse5;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public double getPraisecounts() {
        return praisecounts;
    }

    public void setPraisecounts(double praisecounts) {
        this.praisecounts = praisecounts;
    }
}
