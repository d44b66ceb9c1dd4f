// Stand-in for the NFC ID-card reader SDK (com.nfc): see NFCardReaderByRx.
package com.nfc;

/** 读卡回调（均在主线程） */
public interface ReadCallBack {
    void processBack(String msg);

    void errorBack(String msg);

    void successRead(UserInfo userInfo);

    /** 照片数据，十六进制字符串 */
    void headMsg(String data);
}
