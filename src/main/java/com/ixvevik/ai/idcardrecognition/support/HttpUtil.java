package com.ixvevik.ai.idcardrecognition.support;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 网络请求工具类
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * GET请求，返回响应内容；任何失败都返回null，不抛异常
     * @param context 上下文
     * @param requestUrl 请求地址（中文参数按UTF-8编码）
     */
    public static String GetRequest(Context context, String requestUrl) {
        try {
            HttpURLConnection connection = open(new URI(requestUrl).toASCIIString());
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "GetRequest, response code is " + connection.getResponseCode());
                return null;
            }
            return read(connection.getInputStream(), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "GetRequest, " + e);
            return null;
        }
    }

    /**
     * 百度AI接口的POST请求：表单参数，access_token放在地址上
     * @param requestUrl 接口地址
     * @param accessToken 百度的access_token
     * @param params 已编码的表单参数
     */
    public static String post(String requestUrl, String accessToken, String params) throws Exception {
        return postGeneralUrl(requestUrl + "?access_token=" + accessToken, "application/x-www-form-urlencoded", params, "UTF-8");
    }

    /**
     * 通用POST请求
     * @param generalUrl 请求地址
     * @param contentType 内容类型
     * @param params 请求内容
     * @param encoding 编码
     */
    public static String postGeneralUrl(String generalUrl, String contentType, String params, String encoding) throws Exception {
        HttpURLConnection connection = open(generalUrl);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        OutputStream out = connection.getOutputStream();
        out.write(params.getBytes(encoding));
        out.flush();
        out.close();
        return read(connection.getInputStream(), encoding);
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        return connection;
    }

    private static String read(InputStream in, String encoding) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        return bytes.toString(encoding);
    }
}
