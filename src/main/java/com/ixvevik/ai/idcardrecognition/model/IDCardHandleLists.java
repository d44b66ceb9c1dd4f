package com.ixvevik.ai.idcardrecognition.model;

/**
 * 身份证办理问答的一条记录
 */
public class IDCardHandleLists {
    private String objectId = "";
    private String userPhone = "";
    private String title = "";
    private String content = "";
    private String time = "";

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
