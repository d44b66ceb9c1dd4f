/*
 * Starts WeChat Pay app payments for a set of fixed-price purchases. Each public goto…Pay method
 * builds a unified-order request from the app id, a body text, the merchant id, a random nonce, an
 * order number made from a prefix and the clock, the device's IPv4 address and a fee. It signs
 * that request, then posts it as XML to the WeChat Pay unified-order endpoint on a new background
 * thread. The reply is scanned for return_code, return_msg and prepay_id; on SUCCESS the prepay id
 * goes to pay, which fills the shared req field, signs it again through getSign and hands it to
 * the WeChat Open SDK through api. The goto methods return nothing, and failures only reach the
 * log or the console on the worker thread.
 */
package com.ixvevik.ai.idcardrecognition.wxapi;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.ixvevik.ai.idcardrecognition.tools.SystemUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class WX_Pay {
    /**
     * Log tag used only by the Log.e calls that report a non-SUCCESS return_msg.
     */
    private static final String TAG = "WX_Pay";
    /**
     * SDK handle created once in the constructor and reused by every pay call; it is public, so
     * outside code can reach the same instance.
     */
    public IWXAPI api;
    /**
     * Payment request being built by pay; getSign reads its fields, so it holds whatever the most
     * recent pay call assigned.
     */
    private PayReq req;
    /**
     * Computed once per instance at construction time and upper-cased, so every order number from
     * this instance carries the same brand text, e.g. a brand of "huawei" becomes "HUAWEI".
     */
    private String deviceBrand = SystemUtil.getDeviceBrand().toUpperCase();

    /**
     * The third argument of createWXAPI is false, which turns off the SDK's signature check for
     * the app. The Context is passed straight to the factory and is not kept by this class.
     */
    public WX_Pay(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
    }

    /**
     * Places a unified order for the membership item with total_fee 1200. WeChat Pay counts this
     * field in fen, so that is 12.00 yuan. The method returns as soon as the worker thread starts;
     * the HTTP call, the reply parsing and the hand-off to pay all happen on that thread, so the
     * caller gets no success or failure signal.
     */
    public void gotoGetPrepayIdAndPay() {
        // Nonce from 0 to 9999 as a plain decimal string, for example "42". The same variable is
        // used in the sign string and in the XML, and the two must match for the server's check of
        // the sign to pass.
        String nonceStr = getRoundString();
        // Order number built from a fixed prefix, the brand and the millisecond clock. For brand
        // "HUAWEI" at 123456 ms it is "sfzglappHUAWEI123456". It is unique only as long as no two
        // orders with the same brand start in the same millisecond.
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Sign source: each key=value pair is joined with &, and the keys are in ascending ASCII
        // order (appid, body, mch_id, nonce_str, notify_url, out_trade_no, spbill_create_ip,
        // total_fee, trade_type). The sign itself is left out. A field added to the XML must also
        // be added here at its sorted place with the identical value, or the server computes a
        // different sign.
        String string = "appid=YOUR_WX_APP_ID&body=身份证管理会员费永久有效免广告" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=1200&trade_type=APP";

        // The API key is appended after all sorted fields. It only ever enters the sign input and
        // is not placed in the XML body.
        string += "&key=YOUR_API_KEY";

        // Passes the full source string to MD5.Md5 and upper-cases the result; this upper-cased
        // string becomes the sign element.
        String sign = MD5.Md5(string).toUpperCase();

        // Declared final because the anonymous Runnable below captures it. Values are concatenated
        // into the tags as they are, with no XML escaping.
        final StringBuilder xml = new StringBuilder();
        // Carries the same nine values as the sign string plus the sign element. The element order
        // here does not affect the sign, because the sign order comes only from the source string
        // above.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>身份证管理会员费永久有效免广告</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>1200</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Each call starts its own thread, and nothing keeps or joins it, so two quick calls run
        // two independent orders in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encodes the XML as UTF-8 before the header is set, so that Content-Length
                    // counts bytes. Each Chinese character in the body text takes three bytes, so
                    // the byte count is larger than the character count.
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    // Only the connect phase is bounded, at 5000 ms. Reading the reply uses
                    // whatever read timeout the connection has by default.
                    httpURLConnection.setConnectTimeout(5000);

                    // setDoOutput must be true before getOutputStream is called, or the request
                    // body cannot be written.
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    // Uses the byte length computed above. It has to be set before the first
                    // write, because request headers are fixed once the output stream is opened.
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    // Writes, flushes and closes the body. The request is sent no later than the
                    // getResponseCode call that follows.
                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Only status 200 leads to reading the body. Any other status reaches the
                    // throw in the else branch, and the outer catch then prints that exception.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        // Copies the reply in chunks of up to 1024 bytes until read returns -1 at
                        // end of stream, so a reply of any length ends up whole in baos.
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        // Decodes the whole collected body as UTF-8 in one step, so multi-byte
                        // characters split across two 1024-byte chunks still decode correctly.
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            // Turns the reply back into bytes for the parser. getBytes here uses
                            // the platform default charset, while the parser is told the input is
                            // UTF-8.
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            // The three result holders start as empty strings. If the reply has no
                            // return_code element, the value stays "" and the else branch below
                            // logs the (possibly empty) return_msg.
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Walks every parser event until END_DOCUMENT. Tags other than the
                            // three named below are passed over, and a repeated tag overwrites the
                            // value stored earlier.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    // For a matching tag, next() moves to the text inside the
                                    // element and getText stores it. The next() at the bottom of
                                    // the loop then lands on that element's end tag. next()
                                    // reports CDATA content as TEXT, so a value such as
                                    // <return_code><![CDATA[SUCCESS]]></return_code> yields
                                    // "SUCCESS".
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                // Advances one event per pass; together with the extra next() for
                                // a matched tag, each matched element costs two steps.
                                eventType = pullParser.next();
                            }

                            // Only return_code decides the branch. A reply with return_code
                            // SUCCESS but no prepay_id element passes "" on to pay.
                            if (return_code.equals("SUCCESS")) {
                                // pay runs on this worker thread, not on the thread that called
                                // the goto method.
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                // Logs the server's message when return_code is anything other
                                // than "SUCCESS", including the empty default.
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            // Parser errors stop the flow here with a printed stack trace, and pay
                            // is not called.
                            e.printStackTrace();
                        }

                    } else {
                        // Raised inside the outer try, so it never leaves run; it is caught and
                        // printed just below.
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    // Final catch for connection, I/O and non-200 failures; the exception is
                    // printed to standard output only.
                    System.out.println(e);
                }
            }
        }).start();
    }

    /**
     * Same order-and-pay flow as gotoGetPrepayIdAndPay, for a card-reader item with total_fee
     * 42000, i.e. 420.00 yuan.
     */
    public void gotoPayIdReader()
    {
        String nonceStr = getRoundString();
        // Uses the same brand-and-clock format as the other orders, so orders for different items
        // created in the same millisecond on the same brand would share an order number.
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // The body text and the 42000 fee here must equal the body and total_fee elements in the
        // XML below, since the server re-signs the values it receives.
        String string = "appid=YOUR_WX_APP_ID&body=身份证读卡器一台" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=42000&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        // Sign over the sorted fields plus the API key, upper-cased, as for every order in this
        // class.
        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // Same element set as every other order, with this method's body text and a total_fee of
        // 42000.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>身份证读卡器一台</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>42000</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // The request is sent on a fresh thread, so this method returns before the order exists on
        // the server.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // A non-200 status skips parsing and pay entirely.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            // The parser reads the re-encoded reply bytes as UTF-8.
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Same tag scan as the other orders: only return_code, return_msg and
                            // prepay_id are captured.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // On SUCCESS the app id, merchant id and prepay id go to pay, which
                            // signs them a second time.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Thrown for any status other than 200 and caught by the catch that
                        // follows.
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }

    /**
     * Order flow for the NFC activation item with total_fee 15000, i.e. 150.00 yuan.
     */
    public void gotoPayNFC()
    {
        String nonceStr = getRoundString();
        // Order number in the same format, e.g. brand "OPPO" at 999 ms gives "sfzglappOPPO999".
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Keys stay in ASCII order; the only differences from the other fixed-price orders are the
        // body text and the 15000 fee.
        String string = "appid=YOUR_WX_APP_ID&body=NFC开通" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=15000&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        // The sign covers the body text exactly as written, including its Chinese characters, so
        // the XML body must repeat it byte for byte.
        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // XML body carrying the same nine values as the sign string plus the sign element.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>NFC开通</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>15000</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Network work runs off the calling thread; the SDK call in pay is reached from this
        // worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Reading and parsing happen only after a 200 status.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    // The START_DOCUMENT and END_TAG cases do nothing; they only
                                    // keep the loop moving.
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // A non-SUCCESS code leads only to the log line below, and the user
                            // sees no feedback from this class.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Reported through the outer catch as printed console output.
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }

    /**
     * Order flow for a single name-and-ID-number query with total_fee 299, i.e. 2.99 yuan.
     */
    public void gotoIdNamePayIdAndPay()
    {
        // New nonce per order, independent of the nonce that pay later draws for the client-side
        // request.
        String nonceStr = getRoundString();
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Uses the same 299 fee as the other single-query orders; only the body text tells them
        // apart on the server.
        String string = "appid=YOUR_WX_APP_ID&body=姓名证件号码单次查询" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=299&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        // Any change to the source string above must keep the sort order, or the upper-cased sign
        // no longer matches what the server computes.
        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // The total_fee element repeats the 299 of the sign string.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>姓名证件号码单次查询</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>299</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Fire-and-forget thread; nothing reports back to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Status check before the body is read; other statuses go to the throw in the
                    // else branch.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Tag scan identical to the other orders.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // Hands the prepay id to pay only when return_code is exactly
                            // "SUCCESS", compared case-sensitively.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }

    /**
     * Order flow for a single phone-number status query at total_fee 299.
     */
    public void gotoPhoneStatusPayIdAndPay()
    {
        String nonceStr = getRoundString();
        // Same brand-and-clock order number as the other query orders.
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Sign input with this method's body text and the 299 fee, with keys kept in ascending
        // order.
        String string = "appid=YOUR_WX_APP_ID&body=手机号状态单次查询" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=299&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // XML body for the phone-number status query, mirroring the sign input plus the sign
        // element.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>手机号状态单次查询</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>299</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Starts the request on a background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Only a 200 status leads to the reply being parsed.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Captures return_code, return_msg and prepay_id exactly as the other
                            // orders do.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // SUCCESS passes control to pay on this worker thread.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }
    /**
     * Order flow for a single three-element phone query at total_fee 299.
     */
    public void gotoThreeElementsPayIdAndPay()
    {
        String nonceStr = getRoundString();
        // Brand-and-clock order number, e.g. "sfzglappXIAOMI123456".
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Sign input: only the body text differs from the other 299-fee queries.
        String string = "appid=YOUR_WX_APP_ID&body=手机三要素单次查询" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=299&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // XML for this order, repeating the body text and fee of the sign input exactly.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>手机三要素单次查询</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>299</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // The HTTP exchange and the hand-off to pay run on this new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Non-200 replies reach the throw and are printed by the outer catch.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Event loop over the reply; any element other than the three captured
                            // ones is ignored.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // Only the return_code value gates the call to pay.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }


    /**
     * Order flow for a single identity-check query at total_fee 299.
     */
    public void gotoIDPolicePayIdAndPay()
    {
        String nonceStr = getRoundString();
        // Same order number format as the other query orders.
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Sign input with this item's body text; the 299 fee must match the XML below.
        String string = "appid=YOUR_WX_APP_ID&body=身份校验单次查询" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=299&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // XML body repeating the sign input values plus the sign element.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>身份校验单次查询</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>299</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Runs the order on a background thread; the caller is not told the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Parsing happens only for status 200.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Captures the three reply fields in the same way as the other orders.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // On SUCCESS the client payment is launched through pay.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }

    /**
     * Order flow for a single two-element phone query at total_fee 299.
     */
    public void gotoTwoElementsPayIdAndPay()
    {
        String nonceStr = getRoundString();
        // Same brand-and-clock order number as the other orders in this class.
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Sign input for this query; the keys keep their ASCII order.
        String string = "appid=YOUR_WX_APP_ID&body=手机二要素单次查询" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=299&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // XML body carrying the same values as the sign input plus the sign element.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>手机二要素单次查询</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>299</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Background thread for the HTTP exchange.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Only a 200 reply is read and parsed.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Same three-tag scan as the other orders.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // A SUCCESS return_code leads to pay; any other value is only logged.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }

    /**
     * Buys a block of NFC reads, and the fee depends on times. 10 gives 1000, 50 gives 5000 and
     * 100 gives 10000, so every block costs 100 fen per read. Any other value, such as 20, keeps a
     * fee of 1 and an empty body, and that order is still signed and sent.
     */
    public void gotoNFCTimesPay(int times)
    {
        // Defaults used when times matches none of the three branches: a total_fee of 1 and an
        // empty body text.
        int feeCount = 1;
        String body = "";
        // Exact matches only: 10, 50 and 100 are the sole counts with their own price and body
        // text.
        if (times == 10) {
            feeCount = 1000;
            body = "NFC读取次数10次";
        }
        else if (times == 50)
        {
            feeCount = 5000;
            body = "NFC读取次数50次";
        }
        else if (times == 100)
        {
            feeCount = 10000;
            body = "NFC读取次数100次";
        }

        // Nonce and order number are made after the fee is chosen, but they do not depend on it.
        String nonceStr = getRoundString();
        String outTradeNo = "sfzgl" + "app" + deviceBrand + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // body and feeCount enter the sign source from the same variables the XML uses, so the two
        // always carry equal values. With an empty body the source contains "&body=&mch_id=".
        String string = "appid=YOUR_WX_APP_ID&body=" + body + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee="+feeCount+"&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        // Sign over the computed fee and body, upper-cased like the others.
        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // An empty body becomes <body></body>, matching the empty value in the sign source.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>" + body + "</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>"+feeCount+"</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Sends the order on a worker thread, as the fixed-price methods do.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Status gate before reading the reply.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Captures return_code, return_msg and prepay_id from the reply.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // Launches the client payment on SUCCESS, whatever fee was chosen
                            // above.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }


    /**
     * Order flow for a single phone-number online-time query at total_fee 299.
     */
    public void gotoPhoneOnlinePayIdAndPay()
    {
        String nonceStr = getRoundString();
        // Uses a different order number format from the other methods: upper-case prefix and
        // hyphens. For brand "VIVO" at 123456 ms it gives "SFZGL-VIVO-123456".
        String outTradeNo = "SFZGL" + "-" + deviceBrand + "-" + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Sign input carrying the hyphenated order number, which must appear unchanged in the XML.
        String string = "appid=YOUR_WX_APP_ID&body=手机号在网时长单次查询" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=299&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // XML body with the same values as the sign input plus the sign element.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>手机号在网时长单次查询</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>299</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Network exchange on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Only a 200 reply is parsed.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Same tag scan as the other orders.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // A SUCCESS return_code hands the prepay id to pay.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }


    /**
     * Builds the client payment request from the prepay id and launches it through the SDK. It
     * stores the request in the req field before signing, because getSign reads req rather than
     * taking arguments. It is called from the worker threads of the goto methods.
     */
    private void pay(final String APP_ID,final String PARTNER_ID,final String Prepay_ID) {
        // A new PayReq on each call replaces the previous one in the shared field.
        req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = Prepay_ID;
        // Fresh nonce for the client request, separate from the one used in the unified order.
        // Only this value goes into the second sign.
        req.nonceStr = getRoundString();
        // Stored as a string so it can enter the sign string as it is.
        req.timeStamp = getTimeStamp(); // 时间戳
        // Fixed package value for app payments; it is part of the second sign under the key
        // "package".
        req.packageValue = "Sign=WXPay";
        // Must come after all six fields above are set, since getSign reads each of them from req.
        // Moving it earlier would sign null or old values.
        req.sign = getSign();
        // Registers the app id with the SDK right before the request is sent, on every payment.
        api.registerApp("YOUR_WX_APP_ID");
        // Passes the signed request to the SDK; any payment result comes back outside this class.
        api.sendReq(req);
    }

    /**
     * Builds the client-side sign from req. It sorts the six lowercase keys into appid, noncestr,
     * package, partnerid, prepayid, timestamp, joins them as key=value with &, and appends the API
     * key. For example, noncestr "42" and timestamp "12345678" give
     * "appid=…&noncestr=42&package=Sign=WXPay&partnerid=…&prepayid=…&timestamp=12345678&key=…". It
     * returns the upper-cased result of MD5.Md5.
     */
    private String getSign() {
        // Keys use the client-request spelling (partnerid, prepayid, noncestr) rather than the
        // underscore names of the unified order.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("appid", req.appId);
        stringStringMap.put("partnerid", req.partnerId);
        stringStringMap.put("prepayid", req.prepayId);
        stringStringMap.put("package", req.packageValue);
        stringStringMap.put("noncestr", req.nonceStr);
        stringStringMap.put("timestamp", req.timeStamp);
        // The key list is built separately from the map so that it can be sorted; HashMap
        // iteration order would not give a sorted sequence.
        ArrayList<String> list = new ArrayList<>();
        list.add("appid");
        list.add("partnerid");
        list.add("prepayid");
        list.add("package");
        list.add("noncestr");
        list.add("timestamp");
        // Sorting puts "package" before "partnerid" ('c' < 'r') and "partnerid" before "prepayid"
        // ('a' < 'r').
        sort(list);
        String string1 = "";
        int size = list.size();
        // Index 0 is written without a leading "&"; every later pair gets one, so the result has
        // no leading or trailing separator before the key.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                string1 = string1 + list.get(i) + "=" + stringStringMap.get(list.get(i));
            } else {
                string1 = string1 + "&" + list.get(i) + "=" + stringStringMap.get(list.get(i));
            }
        }
        // The API key always goes last, after the sorted pairs, matching the sign rule for the
        // unified order.
        string1 += "&key=YOUR_API_KEY";
        return MD5.Md5(string1).toUpperCase();
    }

    /**
     * Returns a number from 0 to 9999 as text, with no zero padding, so "7" and "9999" are both
     * possible. A new Random is created on each call.
     */
    public static String getRoundString() {
        Random random = new Random();
        // nextInt(10000) excludes its bound, which is why 9999 is the largest possible result.
        int nextInt = random.nextInt((9999) + 1);
        return nextInt + "";
    }

    /**
     * Returns the current millisecond clock divided by 10 as text. Integer division drops the last
     * digit, so 123456789 ms gives "12345678".
     */
    private String getTimeStamp() {
        long time = (long) (new Date().getTime() / 10);
        return time + "";
    }

    /**
     * Sorts in natural String order, which for the lowercase ASCII keys used here is plain
     * alphabetical order.
     */
    private static void sort(ArrayList<String> list) {
        Collections.sort(list);
    }

    public static String getIpAddressString() {
        try {
            Enumeration<NetworkInterface> enNetI =
                    NetworkInterface
                            .getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI
                        .nextElement();
                Enumeration<InetAddress> enumIpAdd = netI
                        .getInetAddresses();
                while (enumIpAdd.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAdd.nextElement();
                    if (inetAddress instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress()) {
                        // Returns straight from the nested loops, so later interfaces are never
                        // checked once a match is found.
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Fallback reached when the scan finds nothing or fails.
        return "0.0.0.0";
    }

    /**
     * Order flow for a quota of 1000 recognitions at total_fee 2500, i.e. 25.00 yuan.
     */
    public void gotoIDCARDOCRPay()
    {
        String nonceStr = getRoundString();
        // This order number leaves out the brand: at 123456 ms it is "sfzglapp123456", so its
        // uniqueness rests only on the millisecond clock.
        String outTradeNo = "sfzgl" + "app" + System.currentTimeMillis();
        String spBillCreateIp = getIpAddressString();

        // Sign input with this item's body text and the 2500 fee; it must stay equal to the XML
        // values below.
        String string = "appid=YOUR_WX_APP_ID&body=1000次识别额度" + "&mch_id=YOUR_MCH_ID&nonce_str=" + nonceStr + "&notify_url=http://www.notify.example/&out_trade_no=" + outTradeNo + "&spbill_create_ip=" + spBillCreateIp + "&total_fee=2500&trade_type=APP";

        string += "&key=YOUR_API_KEY";

        // Upper-cased sign over the sorted fields plus the API key.
        String sign = MD5.Md5(string).toUpperCase();

        final StringBuilder xml = new StringBuilder();
        // XML body repeating the sign input values plus the sign element.
        xml.append("<xml>")
                .append("<appid>YOUR_WX_APP_ID</appid>")
                .append("<body>1000次识别额度</body>")
                .append("<mch_id>YOUR_MCH_ID</mch_id>")
                .append("<nonce_str>" + nonceStr + "</nonce_str>")
                .append("<notify_url>http://www.notify.example/</notify_url>")
                .append("<out_trade_no>" + outTradeNo + "</out_trade_no>")
                .append("<sign>" + sign + "</sign>")
                .append("<spbill_create_ip>" + spBillCreateIp + "</spbill_create_ip>")
                .append("<total_fee>2500</total_fee>")
                .append("<trade_type>APP</trade_type>")
                .append("</xml>");

        // Runs the order on a worker thread; the method returns immediately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] xmlData = xml.toString().getBytes(StandardCharsets.UTF_8);
                    URL requestUrl = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(xmlData.length));
                    httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    httpURLConnection.getOutputStream().write(xmlData);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();

                    // Reads and parses the reply only for status 200.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        String response = new String(baos.toString("UTF-8"));
                        baos.close();
                        // 解析XML
                        XmlPullParser pullParser = Xml.newPullParser();
                        try {
                            ByteArrayInputStream tInputStringStream;
                            tInputStringStream = new ByteArrayInputStream(response.getBytes());
                            pullParser.setInput(tInputStringStream, "UTF-8");
                            int eventType = pullParser.getEventType();
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            // Same three-tag scan as every other order in this class.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equals("return_code")) {
                                            eventType = pullParser.next();
                                            return_code = pullParser.getText();
                                        } else if (pullParser.getName().equals("return_msg")) {
                                            eventType = pullParser.next();
                                            return_msg = pullParser.getText();
                                        } else if (pullParser.getName().equals("prepay_id")) {
                                            eventType = pullParser.next();
                                            prepay_id = pullParser.getText();
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                eventType = pullParser.next();
                            }

                            // On SUCCESS the client payment is started through pay; otherwise
                            // return_msg is logged.
                            if (return_code.equals("SUCCESS")) {
                                pay("YOUR_WX_APP_ID", "YOUR_MCH_ID", prepay_id);
                            } else {
                                Log.e(TAG,"return_msg is "+return_msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    // Prints any connection, I/O or non-200 failure to standard output.
                    System.out.println(e);
                }
            }
        }).start();
    }

}
