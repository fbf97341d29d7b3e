/*
 * Holds three String values that are set together through the only constructor and can be changed
 * afterwards through plain setters.
 */
package com.melriza.gggjj.Bean;

public class LyDetailBean extends BaseBean {
    private String lyzt;
    private String lynr;
    private String kfhf;

    /**
     * As the only constructor, it removes the implicit no-argument one. The arguments are stored
     * as given, null included.
     */
    public LyDetailBean(String lyzt, String lynr, String kfhf) {
        this.lyzt = lyzt;
        this.lynr = lynr;
        this.kfhf = kfhf;
    }

    public String getLyzt() {
        return lyzt;
    }

    public void setLyzt(String lyzt) {
        this.lyzt = lyzt;
    }

    public String getLynr() {
        return lynr;
    }

    public void setLynr(String lynr) {
        this.lynr = lynr;
    }

    public String getKfhf() {
        return kfhf;
    }

    public void setKfhf(String kfhf) {
        this.kfhf = kfhf;
    }
}
