/*
 * Holds six String values for one list entry. Its setters return the same instance, so several
 * values can be set in one chained expression.
 */
package com.melriza.gggjj.Bean;

public class NewsAndInformListBean extends BaseBean{
    private String titleId;
    private String title;
    private String introduction;
    private String releaseDate;
    private String imgUrl;
    private String collect;

    public String getTitleId() {
        return titleId;
    }

    /**
     * Returning this allows a chain such as new
     * NewsAndInformListBean().setTitleId("7").setTitle("a"), which fills two fields and yields the
     * same object. Because the setter is not void, tools that follow strict JavaBeans rules do not
     * treat it as a write method.
     */
    public NewsAndInformListBean setTitleId(String titleId) {
        this.titleId = titleId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NewsAndInformListBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getIntroduction() {
        return introduction;
    }

    public NewsAndInformListBean setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public NewsAndInformListBean setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public NewsAndInformListBean setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getCollect() {
        return collect;
    }

    /**
     * Like every other field here, collect is a String, so a check on it compares text, as in
     * "1".equals(getCollect()). That check is false while the field is null.
     */
    public NewsAndInformListBean setCollect(String collect) {
        this.collect = collect;
        return this;
    }
}
