/*
 * Holds one response record as String fields plus eleven lists of nested item records, using plain
 * getters and setters and no logic of its own. Every field starts as null and changes only through
 * its setter. Setters store the given reference as it is, so a list passed in stays shared with
 * the caller. The outer class and all eleven nested types implement Serializable, so the whole
 * graph can pass through Java serialization together, provided the List objects set into it are
 * serializable too. Ten nested types share one three-field shape, and ResultBean has a different
 * four-field shape.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one. Adding any
 * constructor with parameters would remove it and stop every new JbxxBean() call from compiling.
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a field changes it and makes earlier serialized instances fail to load with
 * InvalidClassException.
 */
public class JbxxBean implements Serializable{

    /**
     * Nothing in the class links the six fields declared first. Setting code leaves recode alone,
     * and __errcode, __errmsg and msg each change only through their own setter, so code that
     * reads one of them cannot assume the others were filled.
     */
    private String recode;
    private String __APITYPE;
    private String __errcode;
    private String __errmsg;
    private String code;
    private String msg;
    /**
     * Every scalar value is kept as a String, so no parsing or range check happens here. A caller
     * that needs a number must parse it and handle null or malformed text itself; for example,
     * Integer.parseInt(null) throws NumberFormatException.
     */
    private String xingming;
    private String zjlx;
    private String zjhm;
    private String sjhm;
    private String bankaccnum;
    private String skrkhyh;
    private String yzbm;
    private String zc;
    private String jtysr;
    private String zw;
    private String zy;
    private String zhichen;
    private String zhiwu;
    private String dkze;
    private String frzflag;
    private String maxamt;
    private String gddhhm;
    private String hyzk;
    private String xl;
    private String jkhtbh;
    private String csrq;
    private String synhke;
    private String xb;
    /**
     * Each list field stays null until its setter runs, and an empty list and an absent list are
     * different states. A loop over any of these getters needs a null check first.
     */
    private List<EducationBean> education;
    private List<CertitypeBean> certitype;
    private List<HunyiBean> hunyi;
    private List<ZhztBean> zhzt;
    /**
     * The result list is the only one whose element type has a different shape: ResultBean carries
     * format, name, title and info instead of the apprflagMSG, stepId and apprflagID trio.
     */
    private List<ResultBean> result;
    private List<YhmcBean> yhmc;
    private List<LoanflagBean> loanflag;
    private List<ZhkhyhmcBean> zhkhyhmc;
    private List<Query1Bean> query1;
    private List<ProfessionBean> profession;
    private List<XingbieBean> xingbie;
    /**
     * jtzz is declared after the lists, but declaration order affects neither the accessors nor
     * Java serialization, which orders fields by its own rule.
     */
    private String jtzz;

    public String getXl() {
        return xl;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }

    /**
     * These accessors keep the double underscore. Under JavaBeans naming the property comes out as
     * __errmsg, matching the field, only as long as the field and both accessors are renamed
     * together.
     */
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

    public String getBankaccnum() {
        return bankaccnum;
    }

    public void setBankaccnum(String bankaccnum) {
        this.bankaccnum = bankaccnum;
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

    public String getSkrkhyh() {
        return skrkhyh;
    }

    public void setSkrkhyh(String skrkhyh) {
        this.skrkhyh = skrkhyh;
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

    public String getDkze() {
        return dkze;
    }

    public void setDkze(String dkze) {
        this.dkze = dkze;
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

    public String getFrzflag() {
        return frzflag;
    }

    public void setFrzflag(String frzflag) {
        this.frzflag = frzflag;
    }

    public String getMaxamt() {
        return maxamt;
    }

    public void setMaxamt(String maxamt) {
        this.maxamt = maxamt;
    }

    public String getJkhtbh() {
        return jkhtbh;
    }

    public void setJkhtbh(String jkhtbh) {
        this.jkhtbh = jkhtbh;
    }

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getSynhke() {
        return synhke;
    }

    public void setSynhke(String synhke) {
        this.synhke = synhke;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this bean. It returns null if setProfession was never called.
     */
    public List<ProfessionBean> getProfession() {
        return profession;
    }

    /**
     * Stores the caller's reference with no copy and no null check. Passing null clears the field,
     * and later changes the caller makes to that list show up here.
     */
    public void setProfession(List<ProfessionBean> profession) {
        this.profession = profession;
    }

    public List<XingbieBean> getXingbie() {
        return xingbie;
    }

    public void setXingbie(List<XingbieBean> xingbie) {
        this.xingbie = xingbie;
    }

    public List<Query1Bean> getQuery1() {
        return query1;
    }

    public void setQuery1(List<Query1Bean> query1) {
        this.query1 = query1;
    }

    public List<ZhkhyhmcBean> getZhkhyhmc() {
        return zhkhyhmc;
    }

    public void setZhkhyhmc(List<ZhkhyhmcBean> zhkhyhmc) {
        this.zhkhyhmc = zhkhyhmc;
    }

    public List<LoanflagBean> getLoanflag() {
        return loanflag;
    }

    public void setLoanflag(List<LoanflagBean> loanflag) {
        this.loanflag = loanflag;
    }

    /**
     * Example: if a two-item list is passed to setYhmc and the caller later removes one item
     * through its own reference, getYhmc().size() returns 1, because both point at the same list.
     */
    public List<YhmcBean> getYhmc() {
        return yhmc;
    }

    public void setYhmc(List<YhmcBean> yhmc) {
        this.yhmc = yhmc;
    }

    /**
     * Returns null until setResult runs, so iterating over the result without a null check throws
     * NullPointerException.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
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

    public List<ZhztBean> getZhzt() {
        return zhzt;
    }

    public void setZhzt(List<ZhztBean> zhzt) {
        this.zhzt = zhzt;
    }

    /**
     * Declared static, so an instance holds no hidden reference to an outer JbxxBean, and
     * serializing a list of them does not pull one in. Its Serializable marker is what lets the
     * zhzt list be written along with the outer bean.
     */
    public static class ZhztBean implements Serializable {

        /**
         * All three fields start as null, and all are Strings, so compare them with equals, not
         * ==. A stepId built at runtime as "1" is equal to the literal "1" but need not be the
         * same object.
         */
        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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
     * It has the same shape as ZhztBean, but equals and hashCode are not overridden. Two HunyiBean
     * items with identical fields are therefore not equal, and List.contains with a freshly built
     * copy returns false.
     */
    public static class HunyiBean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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
     * No toString override exists, so logging an item prints the class name followed by @ and a
     * hex hash, not the field values.
     */
    public static class CertitypeBean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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
     * There is no constructor with arguments, so an item is built empty and filled through up to
     * three setter calls. Any field left unset stays null.
     */
    public static class EducationBean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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
     * Its four fields are independent Strings with no validation here. Nothing in the class ties
     * the value of format to how info is read.
     */
    public static class ResultBean implements Serializable {

        private String format;
        private String name;
        private String title;
        private String info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

    }

    public static class YhmcBean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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
     * apprflagID is text, so "01" and "1" are different values here, even though both parse to the
     * same number.
     */
    public static class LoanflagBean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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

    public static class ZhkhyhmcBean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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

    public static class Query1Bean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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

    public static class XingbieBean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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
     * This is the last of the ten shared-shape types. None of them inherits from another, so a
     * field added to this shape must be added, with its accessors, to each of the ten classes
     * separately.
     */
    public static class ProfessionBean implements Serializable {

        private String apprflagMSG;
        private String stepId;
        private String apprflagID;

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
