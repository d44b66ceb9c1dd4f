// Stand-in for the NFC ID-card reader SDK (com.nfc): see NFCardReaderByRx.
package com.nfc;

import android.graphics.Bitmap;

/** 网络解码头像回调 */
public interface DecodeHeadForNetCallBack {
    void decodeSuccess(Bitmap bitmap);

    void decodeFailed(String msg);
}
