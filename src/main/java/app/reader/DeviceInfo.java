package app.reader;

import static app.reader.Base64Alphabet.decodeTable;
import static app.reader.Base64Alphabet.encodeTable;
import static app.reader.Base64Alphabet.isPadding;
import static app.reader.Base64Alphabet.isValidChar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import javax.crypto.Cipher;

/*
        设备信息
 */
public class DeviceInfo {

    /*获取硬件序列号*/
    public static String getSerial() {
        String serialno = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serialno = Build.getSerial();
            } else {
                serialno = Build.SERIAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
            serialno = Build.SERIAL;
        }
        return serialno;
    }

    /*生成唯一的UUID*/
    public static String getDeviceUuid() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 位

        String serial = null;
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            //使用硬件信息拼凑出来的15位号码和序列号生成
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            //获取不到序列号时使用固定值
            return new UUID(m_szDevIDShort.hashCode(), -905839116)
                    .toString();
        }
    }

    public static String toHexString(byte[] b) {
        String resultStr = "";
        try {
            String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8",
                    "9", "", "", "", "", "", ""};

            int len = b.length;

            for (int i = 0; i < len; i++) {
                int v = b[i] & 0xFF;
                resultStr = resultStr + hexDigits[v >> 4 & 0xF];
                resultStr = resultStr + hexDigits[v & 0xF];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    public static String formatGroups(String input) {
        try {
            input = input + "";

            String groups = input.substring(0, 4) + "" +
                    input.substring(4, 6) + "" +
                    input.substring(6);
            input = groups;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return input;
    }

    /*
        Android 8.0 及以上使用 ANDROID_ID，
        以下使用 TelephonyManager 的设备 ID，获取失败时返回空字符串
     */
    public static String getDeviceIdentifier(Activity act) {
        String deviceId;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            try {
                final TelephonyManager mTelephony = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = mTelephony.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = "";
            }
        }

        return deviceId;
    }

    public static String getSystemSerial() {
        String serial = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            serial = (String) get.invoke(clazz, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    /*
        获取IMEI码
     */
    public static String getImei(Context context) {
        String imei = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> clazz = tm.getClass();
            Method m = clazz.getMethod("getImei", int.class);

            imei = (String) m.invoke(tm, 0);

        } catch (Exception ex) {
        }
        return imei;
    }

    /*
        使用 Base64 编码的 RSA 公钥分段加密数据，返回 Base64 编码的密文
     */
    public static String encryptWithPublicKey(byte[] txt, String ukey) {
        String Encrypttxt = null;

        try {
            /*
                Base64 解码公钥字符串
             */
            byte[] keyBytes = decode(ukey.toCharArray());

            Cipher cipher = Cipher.getInstance("");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509EncodedKeySpec =
                    new X509EncodedKeySpec(keyBytes);

            PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);
            cipher.init(1, pubKey);

            int inputLen = txt.length;

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int offSet = 0;
            int i = 0;

            /*
                分段加密，每段最多 117 字节
             */
            while (inputLen - offSet > 0) {
                byte[] encryptedTaskData;

                int nLen = inputLen - offSet;
                if (nLen > 117) {
                    encryptedTaskData = cipher.doFinal(txt, offSet, 117);
                } else {
                    encryptedTaskData = cipher.doFinal(txt, offSet, nLen);
                }

                out.write(encryptedTaskData, 0, encryptedTaskData.length);
                i++;

                offSet = i * 117;
            }

            byte[] encryptedData = out.toByteArray();
            out.close();
            Encrypttxt = encode(encryptedData);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }

        return Encrypttxt; //返回密文
    }

    private static byte[] decode(char[] data) {
        /*
            一、删除空白字符
            (返回的长度不含空白字符)
         */
        int len = 0;

        if (data != null) {
            for (char c : data) {
                boolean blank = c == ' ' || c == '\r' || c == '\n' || c == '\t';
                if (!blank)  data[len++] = c;
            }
        }

        /*
            二、判断解码后的数据大小
            (长度须为 4 的倍数，解码后数据的大小是 3/4 解码前数据的大小)
         */
        if (len % 4 != 0) return null;

        len /= 4;

        if (len == 0) return new byte[0];

        /*
            三、解码数据
         */
        byte[] out = new byte[len * 3];

        int i = 0;
        int index = 0;

        for (int j = 0; j < len - 1; j++) {
            char c0 = data[i++];
            char c1 = data[i++];
            char c2 = data[i++];
            char c3 = data[i++];

            if (!isValidChar(c0) || !isValidChar(c1) || !isValidChar(c2) || !isValidChar(c3))
                return null;

            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];

            out[index++] = (byte) (b0 << 2 | b1 >> 4);
            out[index++] = (byte) ((b1 & 0x0f) << 4 | b2 >> 2 & 0x0f);
            out[index++] = (byte) (b2 << 6 | b3);
        }

        /*
            四、处理最后一组 (可能带有填充字符)
         */
        char c0 = data[i++];
        char c1 = data[i++];

        if (!isValidChar(c0) || !isValidChar(c1))
            return null;

        byte b0 = decodeTable[c0];
        byte b1 = decodeTable[c1];

        char c2 = data[i++];
        char c3 = data[i++];

        if (isValidChar(c2) && isValidChar(c3)) {
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];

            out[index++] = (byte) (b0 << 2 | b1 >> 4);
            out[index++] = (byte) ((b1 & 0x0f) << 4 | b2 >> 2 & 0x0f);
            out[index] = (byte) (b2 << 6 | b3);
        } else if (isPadding(c2) && isPadding(c3)) {
            if ((b1 & 0x0f) != 0) return null;

            byte[] tmp = new byte[(len - 1) * 3 + 1];
            System.arraycopy(out, 0, tmp, 0, index);
            tmp[index] = (byte) (b0 << 2 | b1 >> 4);

            return tmp;
        } else if (!isPadding(c2) && isPadding(c3)) {
            byte b2 = decodeTable[c2];
            if ((b2 & 0x03) != 0) return null;

            byte[] tmp = new byte[(len - 1) * 3 + 2];
            System.arraycopy(out, 0, tmp, 0, index);
            tmp[index++] = (byte) (b0 << 2 | b1 >> 4);
            /*
                b1 的低四位与 b2 的高四位拼成一个字节
             */
            tmp[index] = (byte) (((b1 & 0x0f) << 4) | (b2 >> 2 & 0x0f));

            return tmp;
        } else {
            return null;
        }

        return out;
    }

    public static String encode(byte[] input) {
        if (input == null) return null;

        /*
            一、获取输入完整数据等分为 3 后剩余的字节数 (0、1或者2)
         */
        int byteCount = input.length;
        int byteRemain = byteCount % 3;

        /*
            二、获取输入数据等分为 3 后得到的组数
         */
        int groupCount = byteCount / 3;

        /*
            三、计算编码后的组数 group
            (剩余字节数不为 0 时多一组)
         */
        int group = byteRemain != 0 ? groupCount + 1 : groupCount;

        /*
            四、每组编码为 4 个字符，最后一组不足时用 "=" 补齐
         */
        char[] temp = new char[4 * group];

        int i = 0;
        int index =0 ;
        for (int j = 0; j < groupCount; j++) {

            /*
                读取一组 3 个字节
             */
            int b0 = input[i++];
            int b1 = input[i++];
            int b2 = input[i++];

            /*
                第二个字节的低四位
             */
            int low4 = b1 & 0x0f;
            /*
                第一个字节的低两位
             */
            int low2 = b0 & 0x03;

            /*
                右移后清除负数的符号扩展位，得到高位部分
             */
            int d0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            int d1 = (byte) ((b1 & ~0x7f) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
            int d2 = (byte) ((b2 & ~0x7f) == 0 ? b2 >> 6 : (b2 >> 6) ^ 0xfc);

            temp[index++] = encodeTable[d0];
            temp[index++] = encodeTable[low2 << 4 | d1];
            temp[index++] = encodeTable[low4 << 2 | d2];
            temp[index++] = encodeTable[b2 & 0x3f];

        }

        /*
            剩余 1 个字节时补两个 "="，剩余 2 个字节时补一个 "="
         */
        if (byteRemain == 1) {
            int b0 = input[i];
            int low2 = b0 & 0x03;
            int d0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);

            temp[index++] = encodeTable[d0];
            temp[index++] = encodeTable[low2 << 4];
            temp[index++] = '=';
            temp[index++] = '=';

        } else if (byteRemain == 2) {

            int b0 = input[i++];
            int b1 = input[i];
            int low4 = b1 & 0x0f;
            int low2 = b0 & 0x03;
            int d0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            int d1 = (byte) ((b1 & ~0x7f) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);

            temp[index++] = encodeTable[d0];
            temp[index++] = encodeTable[low2 << 4 | d1];
            temp[index++] = encodeTable[low4 << 2];
            temp[index++] = '=';
        }

        return new String(temp);

    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
