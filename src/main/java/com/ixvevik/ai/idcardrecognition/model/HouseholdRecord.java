/*
 * Serializable holder for one person's details: birth address, birthday, card number, name,
 * nation, relationship, sex and phone, all Strings with plain getters and setters and no other
 * logic.
 */
package com.ixvevik.ai.idcardrecognition.model;

import java.io.Serializable;

public class HouseholdRecord implements Serializable {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null for any value
     * never set; a setter can still store null.
     */
    private String BirthAddress = "";
    private String Birthday = "";
    private String CardNo = "";
    private String Name = "";
    private String Nation = "";
    private String Relationship = "";
    private String Sex = "";
    private String Phone = "";

    public String getBirthAddress() {
        return BirthAddress;
    }

    /**
     * Field names begin with a capital letter while each setter parameter is lower case, so the
     * plain assignment reaches the field without needing this.
     */
    public void setBirthAddress(String birthAddress) {
        BirthAddress = birthAddress;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String nation) {
        Nation = nation;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String relationship) {
        Relationship = relationship;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
