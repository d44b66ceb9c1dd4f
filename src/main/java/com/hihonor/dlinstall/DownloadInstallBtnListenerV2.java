package com.hihonor.dlinstall;

import android.os.Bundle;

/**
 * 客户端注册监听按钮状态和处理事件结果
 * 在DownloadInstallBtnListener接口基础上增加onBtnCallback回调
 */
public interface DownloadInstallBtnListenerV2 extends DownloadInstallBtnListener {

    /**
     * 通知按钮状态
     * @param statusCode 状态码
     * @param responseData 数据
     */
    void onBtnCallback(int statusCode, Bundle responseData);
}
