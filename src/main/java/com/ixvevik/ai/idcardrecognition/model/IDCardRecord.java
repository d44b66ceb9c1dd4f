package com.ixvevik.ai.idcardrecognition.model;

import java.io.Serializable;

/**
 * 身份证记录（身份证表格中的一行）
 */
public class IDCardRecord implements Serializable {
    private String IdName = ""; //姓名
    private String IdNumber = ""; //公民身份号码
    private String IdNationality = ""; //民族
    private String IdBirth = ""; //出生
    private String IdAddress = ""; //住址
    private String IdSex = ""; //性别

    public String getIdName() {
        return IdName;
    }

    public void setIdName(String idName) {
        IdName = idName;
    }

    public String getIdNumber() {
        return IdNumber;
    }

    public void setIdNumber(String idNumber) {
        IdNumber = idNumber;
    }

    public String getIdNationality() {
        return IdNationality;
    }

    public void setIdNationality(String idNationality) {
        IdNationality = idNationality;
    }

    public String getIdBirth() {
        return IdBirth;
    }

    public void setIdBirth(String idBirth) {
        IdBirth = idBirth;
    }

    public String getIdAddress() {
        return IdAddress;
    }

    public void setIdAddress(String idAddress) {
        IdAddress = idAddress;
    }

    public String getIdSex() {
        return IdSex;
    }

    public void setIdSex(String idSex) {
        IdSex = idSex;
    }
}
