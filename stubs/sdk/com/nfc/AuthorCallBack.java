// Stand-in for the NFC ID-card reader SDK (com.nfc): see NFCardReaderByRx.
package com.nfc;

/** 授权结果回调 */
public interface AuthorCallBack {
    void authorSuccess(String msg);

    void authorFailed(String error);
}
