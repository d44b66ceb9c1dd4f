/*
 * Serializable record of the ten text fields of a vehicle licence, from brand and plate number to
 * owner, address and vehicle identification code, each paired with a getter and a setter that do
 * nothing beyond reading or assigning the field.
 */
package com.ixvevik.ai.idcardrecognition.model;

import java.io.Serializable;

public class VehicleLicenseRecord implements Serializable {
	/**
	 * The fields are public as well as having accessors, so code can read or assign them directly
	 * and both routes see the same value; each starts as an empty string rather than null.
	 */
	public String brand = ""; //品牌型号
	/**
	 * release_time and register_time hold dates as plain text exactly as given; nothing here
	 * parses or validates them.
	 */
	public String release_time = ""; //发证日期
	public String use_type = ""; //使用性质（非营运）
	public String motor_number = ""; //发动机号码
	public String plate_number = ""; //号牌号码
    public String belong = ""; //所有人
	public String address = ""; //住所地址
	public String register_time = ""; //注册日期
	public String vehicle_identification_code = ""; //车辆识别代号
    public String car_type = ""; //车辆类型


    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public String getMotor_number() {
        return motor_number;
    }

    public void setMotor_number(String motor_number) {
        this.motor_number = motor_number;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getVehicle_identification_code() {
        return vehicle_identification_code;
    }

    public void setVehicle_identification_code(String vehicle_identification_code) {
        this.vehicle_identification_code = vehicle_identification_code;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }
}
