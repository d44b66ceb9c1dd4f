// Stand-in for the NFC ID-card reader SDK (com.nfc.NFCardReaderByRx), which is not served by any
// registry. Only the members the app calls.
//
// Licence: the real SDK asks its vendor's licence server, which is not here; this stand-in for it always
// refuses: init() ends in authorFailed with the refusal for every key pair. Reading and photo decoding are
// refused while unlicensed. Only a test's own call of licensedForTests puts the reader into the licensed
// state (nothing in the app calls it).
//
// The card: the real SDK talks to the ID card's chip; here the card is an NFC tag whose NDEF message
// (Ndef.getCachedNdefMessage of the tag in the intent's NfcAdapter.EXTRA_TAG) holds one NFC Forum
// external-type record per field, type "sfz:<field>": name, sex, nation, birthday, address, id,
// issue, start, end (UTF-8 text) and photo (bytes). The chip's photo is WLT data, which only the
// vendor's decoder reads; on this stand-in card the photo record holds a plain JPEG/PNG instead
// (at most 32512 bytes), so decodeImageForNet decodes it with BitmapFactory.
//
// headMsg form: hex string of a 19-byte header + photo; byte 15/16 give the length of a leading
// type block (0 here), byte 17/18 the photo length, high byte first, the way
// HeadPicUtils.outDecode reads it.
// Work runs on one background thread; every callback is delivered on the main thread.
package com.nfc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** NFC读取二代身份证 */
public class NFCardReaderByRx {
    private static final String REFUSAL = "授权服务拒绝：未获授权";
    private static NFCardReaderByRx sInstance;
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private static volatile boolean sLicensed = false;

    public static synchronized NFCardReaderByRx getInstance() {
        if (sInstance == null) {
            sInstance = new NFCardReaderByRx();
        }
        return sInstance;
    }

    /** 授权；useNetDecode 由应用自行决定是否调用 decodeImageForNet */
    public void init(Activity ctx, String appKey, String appSecret, boolean useNetDecode, AuthorCallBack cb) {
        post(() -> cb.authorFailed(REFUSAL));
    }

    /** For tests only: the licensed state the vendor's licence server would grant, or back to unlicensed. */
    public static void licensedForTests(boolean licensed) {
        sLicensed = licensed;
    }

    /** 从NFC意图中的卡片读取身份证信息 */
    public void readCardCore(Intent nfcIntent, ReadCallBack cb) {
        mWorker.execute(() -> {
            if (!sLicensed) {
                post(() -> cb.errorBack("未授权，无法读卡"));
                return;
            }
            post(() -> cb.processBack("正在读卡，请勿移动身份证..."));
            Tag tag = nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            Ndef ndef = tag == null ? null : Ndef.get(tag);
            NdefMessage message = ndef == null ? null : ndef.getCachedNdefMessage();
            if (message == null) {
                post(() -> cb.errorBack("读卡失败，请将身份证贴紧手机背面重试"));
                return;
            }
            Map<String, byte[]> fields = new HashMap<>();
            for (NdefRecord record : message.getRecords()) {
                String type = new String(record.getType(), StandardCharsets.UTF_8);
                if (record.getTnf() == NdefRecord.TNF_EXTERNAL_TYPE && type.startsWith("sfz:")) {
                    fields.put(type.substring(4), record.getPayload());
                }
            }
            if (!fields.containsKey("id") || !fields.containsKey("name")) {
                post(() -> cb.errorBack("不是二代身份证"));
                return;
            }
            UserInfo info = new UserInfo();
            info.name = text(fields, "name");
            info.sex = text(fields, "sex");
            info.nation = text(fields, "nation");
            info.brithday = text(fields, "birthday");
            info.address = text(fields, "address");
            info.id = text(fields, "id");
            info.issue = text(fields, "issue");
            info.exper = text(fields, "start");
            info.exper2 = text(fields, "end");
            post(() -> cb.successRead(info));
            byte[] photo = fields.get("photo");
            if (photo != null) {
                String head = headMsg(photo);
                post(() -> cb.headMsg(head));
            }
        });
    }

    /** 网络解码头像 */
    public void decodeImageForNet(byte[] wlt, DecodeHeadForNetCallBack cb) {
        mWorker.execute(() -> {
            Bitmap bitmap = !sLicensed || wlt == null ? null : BitmapFactory.decodeByteArray(wlt, 0, wlt.length);
            if (bitmap == null) {
                post(() -> cb.decodeFailed(sLicensed ? "头像解码失败" : "未授权，无法解码头像"));
            } else {
                post(() -> cb.decodeSuccess(bitmap));
            }
        });
    }

    private static String headMsg(byte[] photo) {
        int len = photo.length;
        byte[] data = new byte[19 + len];
        byte[] preamble = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};
        System.arraycopy(preamble, 0, data, 0, preamble.length);
        data[17] = (byte) (len >> 8);
        data[18] = (byte) len;
        System.arraycopy(photo, 0, data, 19, photo.length);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String text(Map<String, byte[]> fields, String key) {
        byte[] value = fields.get(key);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
