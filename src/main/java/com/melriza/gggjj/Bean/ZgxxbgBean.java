/*
 * Carries one response: six status and error Strings, seventeen data Strings, and five option
 * lists (profession, xingbie, education, certitype and hunyi) whose entries all share the shape
 * apprflagID, stepId and apprflagMSG. The class and its five nested classes implement
 * Serializable, so the whole graph can go through Java serialization provided the List objects are
 * serializable too. Accessors only store or return references. No scalar value is looked up in any
 * option list here, so matching a stored code to an option's apprflagMSG is left to callers.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; changing any
 * field changes it, and copies serialized earlier then fail to load.
 */
public class ZgxxbgBean implements Serializable {
    /**
     * __errcode, __errmsg, code, msg and recode are kept side by side with no rule here choosing
     * among them; __APITYPE is likewise stored as received.
     */
    private String __errmsg;
    private String __APITYPE;
    private String recode;
    /**
     * The data fields hold raw text with no format or length check; an empty string and null stay
     * distinct, and null means the value was never set.
     */
    private String sjhm;
    private String gddhhm;
    private String code;
    private String msg;
    private String zhichen;
    private String __errcode;
    private String xingming;
    private String zjlx;
    private String zjhm;
    private String yzbm;
    private String zc;
    /**
     * jtysr is a String, so any sum or comparison by amount has to parse it first and handle text
     * that is not a number.
     */
    private String jtysr;
    private String zw;
    private String zy;
    private String zhiwu;
    private String hyzk;
    private String jtzz;
    /**
     * csrq is not parsed as a date; sorting by it compares text, which matches date order only if
     * every value uses the same fixed-width layout.
     */
    private String csrq;
    private String xb;
    private String xl;

    public String getXl() {
        return xl;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }

    public String get__errmsg() {
        return __errmsg;
    }

    public void set__errmsg(String __errmsg) {
        this.__errmsg = __errmsg;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    /**
     * These five option lists are declared after several methods, which Java allows; each stays
     * null until its setter runs.
     */
    private List<ProfessionBean> profession;
    private List<XingbieBean> xingbie;
    private List<EducationBean> education;
    private List<CertitypeBean> certitype;
    private List<HunyiBean> hunyi;

    public String get__APITYPE() {
        return __APITYPE;
    }

    public void set__APITYPE(String __APITYPE) {
        this.__APITYPE = __APITYPE;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getGddhhm() {
        return gddhhm;
    }

    public void setGddhhm(String gddhhm) {
        this.gddhhm = gddhhm;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getZhichen() {
        return zhichen;
    }

    public void setZhichen(String zhichen) {
        this.zhichen = zhichen;
    }

    public String get__errcode() {
        return __errcode;
    }

    public void set__errcode(String __errcode) {
        this.__errcode = __errcode;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getZjlx() {
        return zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getYzbm() {
        return yzbm;
    }

    public void setYzbm(String yzbm) {
        this.yzbm = yzbm;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getJtysr() {
        return jtysr;
    }

    public void setJtysr(String jtysr) {
        this.jtysr = jtysr;
    }

    public String getZw() {
        return zw;
    }

    public void setZw(String zw) {
        this.zw = zw;
    }

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    public String getZhiwu() {
        return zhiwu;
    }

    public void setZhiwu(String zhiwu) {
        this.zhiwu = zhiwu;
    }

    public String getHyzk() {
        return hyzk;
    }

    public void setHyzk(String hyzk) {
        this.hyzk = hyzk;
    }

    public String getJtzz() {
        return jtzz;
    }

    public void setJtzz(String jtzz) {
        this.jtzz = jtzz;
    }

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<ProfessionBean> getProfession() {
        return profession;
    }

    public void setProfession(List<ProfessionBean> profession) {
        this.profession = profession;
    }

    public List<XingbieBean> getXingbie() {
        return xingbie;
    }

    public void setXingbie(List<XingbieBean> xingbie) {
        this.xingbie = xingbie;
    }

    public List<EducationBean> getEducation() {
        return education;
    }

    public void setEducation(List<EducationBean> education) {
        this.education = education;
    }

    public List<CertitypeBean> getCertitype() {
        return certitype;
    }

    public void setCertitype(List<CertitypeBean> certitype) {
        this.certitype = certitype;
    }

    public List<HunyiBean> getHunyi() {
        return hunyi;
    }

    public void setHunyi(List<HunyiBean> hunyi) {
        this.hunyi = hunyi;
    }

    /**
     * HunyiBean, CertitypeBean, EducationBean, XingbieBean and ProfessionBean hold the same three
     * fields but are unrelated types, so code that handles all five needs five overloads or a copy
     * into one shape.
     */
    public static class HunyiBean implements Serializable {
        /**
         * apprflagID : NOMARRIED
         * stepId : 2
         * apprflagMSG : 未婚
         */

        private String apprflagID;
        /**
         * stepId is kept as text, shown as 2 in the sample, so numeric ordering needs parsing.
         */
        private String stepId;
        private String apprflagMSG;

        public String getApprflagID() {
            return apprflagID;
        }

        public void setApprflagID(String apprflagID) {
            this.apprflagID = apprflagID;
        }

        public String getStepId() {
            return stepId;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getApprflagMSG() {
            return apprflagMSG;
        }

        public void setApprflagMSG(String apprflagMSG) {
            this.apprflagMSG = apprflagMSG;
        }
    }

    /**
     * Shares its simple name with WtxykhBean.CertitypeBean, yet the two are separate types; a file
     * using both must qualify at least one with its outer class, and a list of one cannot be
     * passed where the other is expected.
     */
    public static class CertitypeBean implements Serializable {
        /**
         * apprflagID : AI
         * stepId : 2
         * apprflagMSG : 身份证
         */

        private String apprflagID;
        private String stepId;
        private String apprflagMSG;

        public String getApprflagID() {
            return apprflagID;
        }

        public void setApprflagID(String apprflagID) {
            this.apprflagID = apprflagID;
        }

        public String getStepId() {
            return stepId;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getApprflagMSG() {
            return apprflagMSG;
        }

        public void setApprflagMSG(String apprflagMSG) {
            this.apprflagMSG = apprflagMSG;
        }
    }

    /**
     * Like the other option types, it is filled only through setters, because it has no
     * constructor that takes values.
     */
    public static class EducationBean implements Serializable {
        /**
         * apprflagID : PG
         * stepId : 2
         * apprflagMSG : 研究生
         */

        private String apprflagID;
        private String stepId;
        private String apprflagMSG;

        public String getApprflagID() {
            return apprflagID;
        }

        public void setApprflagID(String apprflagID) {
            this.apprflagID = apprflagID;
        }

        public String getStepId() {
            return stepId;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getApprflagMSG() {
            return apprflagMSG;
        }

        public void setApprflagMSG(String apprflagMSG) {
            this.apprflagMSG = apprflagMSG;
        }
    }

    /**
     * apprflagID is a String even for the sample value 1, so it equals the text "1", but equals()
     * against the Integer 1 is false.
     */
    public static class XingbieBean implements Serializable {
        /**
         * apprflagID : 1
         * stepId : 2
         * apprflagMSG : 男
         */

        private String apprflagID;
        private String stepId;
        private String apprflagMSG;

        public String getApprflagID() {
            return apprflagID;
        }

        public void setApprflagID(String apprflagID) {
            this.apprflagID = apprflagID;
        }

        public String getStepId() {
            return stepId;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getApprflagMSG() {
            return apprflagMSG;
        }

        public void setApprflagMSG(String apprflagMSG) {
            this.apprflagMSG = apprflagMSG;
        }
    }

    /**
     * Declares no constructor, so Java supplies a public no-argument one, and a new instance
     * starts with all three fields null.
     */
    public static class ProfessionBean implements Serializable {
        /**
         * apprflagID : AA
         * stepId : 2
         * apprflagMSG : 公务员
         */

        private String apprflagID;
        private String stepId;
        private String apprflagMSG;

        public String getApprflagID() {
            return apprflagID;
        }

        public void setApprflagID(String apprflagID) {
            this.apprflagID = apprflagID;
        }

        public String getStepId() {
            return stepId;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getApprflagMSG() {
            return apprflagMSG;
        }

        public void setApprflagMSG(String apprflagMSG) {
            this.apprflagMSG = apprflagMSG;
        }
    }

}
