/*
 * Plain holder for one contract entry: a name, a time, a download address and the user's phone
 * number, each a String read and written only through its getter and setter.
 */
package com.ixvevik.ai.idcardrecognition.model;

public class ContractItemModel {
    /**
     * Unlike the other models these fields have no initializer, so each getter returns null until
     * its setter has run.
     */
    private String contracts_name;
    private String time;
    private String download_url;

    private String user_phone_number;

    public String getUser_phone_number() {
        return user_phone_number;
    }

    public void setUser_phone_number(String user_phone_number) {
        this.user_phone_number = user_phone_number;
    }

    public String getContracts_name() {
        return contracts_name;
    }

    public void setContracts_name(String contracts_name) {
        this.contracts_name = contracts_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
