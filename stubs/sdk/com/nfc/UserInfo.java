// Stand-in for the NFC ID-card reader SDK (com.nfc): see NFCardReaderByRx.
package com.nfc;

/** 身份证信息（字段名沿用SDK，含拼错的brithday） */
public class UserInfo {
    public String name;
    public String sex;
    public String nation;
    public String brithday;
    public String id;
    public String address;
    /** 有效期起 */
    public String exper;
    /** 有效期止 */
    public String exper2;
    /** 签发机关 */
    public String issue;
}
