package com.ixvevik.ai.idcardrecognition.model;

import java.io.Serializable;

/**
 * 银行卡记录
 */
public class BankCardRecord implements Serializable {
    private String CardName = ""; //银行名称
    private String CardNumber = ""; //银行卡号
    private String UserName = ""; //持卡人

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
