package com.ixvevik.ai.idcardrecognition.model;

/**
 * 失信被执行人记录（一条法院失信判决信息）
 */
public class CredibleItemModel {
    private String age = "";
    private String baseonno = "";
    private String baseonorg = "";
    private String caseid = "";
    private String caseno = "";
    private String court = "";
    private String description = "";
    private String duty = "";
    private String filingdate = "";
    private String idcard = "";
    private String legalperson = "";
    private String legalpersonidcard = "";
    private String performance = "";
    private String province = "";
    private String pubdate = "";
    private String sex = "";

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBaseonno() {
        return baseonno;
    }

    public void setBaseonno(String baseonno) {
        this.baseonno = baseonno;
    }

    public String getBaseonorg() {
        return baseonorg;
    }

    public void setBaseonorg(String baseonorg) {
        this.baseonorg = baseonorg;
    }

    public String getCaseid() {
        return caseid;
    }

    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }

    public String getCaseno() {
        return caseno;
    }

    public void setCaseno(String caseno) {
        this.caseno = caseno;
    }

    public String getCourt() {
        return court;
    }

    public void setCourt(String court) {
        this.court = court;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getFilingdate() {
        return filingdate;
    }

    public void setFilingdate(String filingdate) {
        this.filingdate = filingdate;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getLegalperson() {
        return legalperson;
    }

    public void setLegalperson(String legalperson) {
        this.legalperson = legalperson;
    }

    public String getLegalpersonidcard() {
        return legalpersonidcard;
    }

    public void setLegalpersonidcard(String legalpersonidcard) {
        this.legalpersonidcard = legalpersonidcard;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
