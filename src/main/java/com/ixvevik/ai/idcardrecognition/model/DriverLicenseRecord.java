package com.ixvevik.ai.idcardrecognition.model;

import java.io.Serializable;

/**
 * 驾驶证记录
 */
public class DriverLicenseRecord implements Serializable {
	public String number = ""; //证号
	public String limit_time = ""; //有效期限
	public String can_drive_car_type = ""; //准驾车型
	public String address = ""; //住址
	public String name = ""; //姓名
	public String country = ""; //国籍
	public String birthday = ""; //出生日期
	public String sex = ""; //性别
	public String first_get_license = ""; //初次领证日期

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(String limit_time) {
        this.limit_time = limit_time;
    }

    public String getCan_drive_car_type() {
        return can_drive_car_type;
    }

    public void setCan_drive_car_type(String can_drive_car_type) {
        this.can_drive_car_type = can_drive_car_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFirst_get_license() {
        return first_get_license;
    }

    public void setFirst_get_license(String first_get_license) {
        this.first_get_license = first_get_license;
    }
}
