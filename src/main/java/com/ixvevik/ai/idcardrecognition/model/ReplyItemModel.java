/*
 * Holds one reply as six Strings: its reply_id, a detail_id, the replier's name and phone, the
 * message text and its time, each exposed through a plain getter and setter.
 */
package com.ixvevik.ai.idcardrecognition.model;

public class ReplyItemModel {
    /**
     * Every field is initialised to an empty string, so a freshly built reply returns "" from each
     * getter until set; the setters do no checks and accept null or empty values.
     */
    private String reply_id = "";
    private String detail_id = "";
    private String reply_name = "";
    private String reply_userphone = "";

    private String reply_message = "";
    private String reply_time = "";

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getReply_userphone() {
        return reply_userphone;
    }

    public void setReply_userphone(String reply_userphone) {
        this.reply_userphone = reply_userphone;
    }
}
