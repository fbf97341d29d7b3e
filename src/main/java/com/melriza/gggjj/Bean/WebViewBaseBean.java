/*
 * Bundles the values passed between a web page and native code: a DataBean, a KeyBean and a
 * FaceBean nested as static classes, plus the recode and userId Strings. Callers build each nested
 * bean through its only constructor, which takes every value at once, and then attach it with the
 * outer setters; the outer class keeps Java's default no-argument constructor. Each getter returns
 * the stored reference, so a nested bean changed after it is attached is also seen through the
 * outer object.
 */
package com.melriza.gggjj.Bean;

/**
 * H5跳转原生的公共实体类
 */
public class WebViewBaseBean {

    private DataBean data;

    private KeyBean key;

    private FaceBean face;

    private String recode;

    private String userId;

    public FaceBean getFace() {
        return face;
    }

    public void setFace(FaceBean face) {
        this.face = face;
    }

    public DataBean getData() {
        return data;
    }

    public String getRecode() {
        return recode;
    }

    public String getUserId() {
        return userId;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public KeyBean getKey() {
        return key;
    }

    public void setKey(KeyBean key) {
        this.key = key;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class FaceBean {

        private String certinum;
        private String accname;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCertinum() {
            return certinum;
        }

        public void setCertinum(String certinum) {
            this.certinum = certinum;
        }

        public String getAccname() {
            return accname;
        }

        public void setAccname(String accname) {
            this.accname = accname;
        }

        /**
         * This is the only constructor, so a FaceBean cannot be created empty; the three setters
         * can still replace each value afterwards.
         */
        public FaceBean(String certinum, String accname, String msg) {
            this.certinum = certinum;
            this.accname = accname;
            this.msg = msg;
        }
    }

    public static class KeyBean {

        /**
         * prik : PRIVATE_KEY
         * pubk : PUBLIC_KEY
         * deviceToken : DEVICE_TOKEN
         */

        private String prik;
        private String pubk;
        private String deviceToken;

        /**
         * Takes all three key values at once; any of them may be null, since nothing here checks
         * them.
         */
        public KeyBean(String prik, String pubk, String deviceToken) {
            this.prik = prik;
            this.pubk = pubk;
            this.deviceToken = deviceToken;
        }

        public String getPrik() {
            return prik;
        }

        public void setPrik(String prik) {
            this.prik = prik;
        }

        public String getPubk() {
            return pubk;
        }

        public void setPubk(String pubk) {
            this.pubk = pubk;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }
    }

    /**
     * Accessor names differ from field names: getZjhm and setZjhm work on certinum, and getJson
     * and setJson work on logindown. Code that goes by getter names therefore sees properties
     * called zjhm and json, while code that reads fields directly sees certinum and logindown.
     */
    public static class DataBean {

        private String certinum;
        private String logindown;
        private String grzh;
        private String __token;

        /**
         * The token parameter is stored in __token, which get__token and set__token read and
         * write.
         */
        public DataBean(String certinum, String logindown, String grzh, String token) {
            this.certinum = certinum;
            this.logindown = logindown;
            this.grzh = grzh;
            this.__token = token;
        }

        public String getZjhm() {
            return certinum;
        }

        public void setZjhm(String certinum) {
            this.certinum = certinum;
        }

        public String getJson() {
            return logindown;
        }

        public void setJson(String logindown) {
            this.logindown = logindown;
        }

        public String getGrzh() {
            return grzh;
        }

        public void setGrzh(String grzh) {
            this.grzh = grzh;
        }

        public String get__token() {
            return __token;
        }

        public void set__token(String __token) {
            this.__token = __token;
        }
    }
}
