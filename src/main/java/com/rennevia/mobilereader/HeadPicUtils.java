/*
 * Converts compressed photo data into a BMP image, and extracts photo bytes from hex-encoded
 * records. GetPicByBuff decompresses through wltToBmpInterface into a scratch buffer, reverses
 * each pixel's three bytes, then writes a fixed 54-byte header followed by rows padded with two
 * zero bytes. decodeImageByte feeds the output of inDecode, which parses hex pairs, into
 * outDecode, which cuts the photo out using two length fields.
 */
package com.rennevia.mobilereader;

import brilavex.id2piclib.wltToBmpInterface;

public class HeadPicUtils {
    /**
     * 解压照片数据,获得bmp照片
     * @param wlt 压缩后照片数据
     * @param bmp 返回bmp格式的照片数据
     */
    public int GetPicByBuff(byte[] wlt, byte[] bmp){
        // Delegates with a fixed package-name string; the caller's bmp must hold at least 54 + 126
        // * 308 = 38862 bytes.
        return GetPicByBuff("com.testjar", wlt, bmp);
    }

    public int GetPicByBuff(String PackNmae, byte[] wlt, byte[] bmp){
        // 102 * 127 * 3 = 38862 bytes of decoded pixel data; inc below is one 102-pixel row of 306
        // bytes.
        int bmpLen = 102*127*3;

        byte[] srcBmp = new byte[bmpLen];
        byte[] headBuffer = new byte[bmpLen];
        String headBmp = "424DCE970000000000003600000028000000660000007E00000001001800000000000000000000000000000000000000000000000000";
        byte[] bmpHead = hexStringToBytes(headBmp);

        int i = wltToBmpInterface.wltToBmp(PackNmae, wlt, srcBmp);
        int offs;
        int inc = 102*3;
        int bmpOffs;
        // If the first call doesn't return 1, the conversion runs once more, and that second
        // result is returned.
        if (i != 1){
            i = wltToBmpInterface.wltToBmp(PackNmae, wlt, srcBmp);
        }
        System.arraycopy(bmpHead, 0, bmp, 0, 54);

        // 交换每个像素的第一和第三字节
        for (int j = 0;j < bmpLen/3;j++){
            headBuffer[3*j]= srcBmp[3*j +2];
            headBuffer[3*j+1]= srcBmp[3*j +1];
            headBuffer[3*j+2]= srcBmp[3*j];
        }

        // 54为BMP标准文件头的长度, 每行后补2个字节
        for (int j = 0; j < 126;j++){
                // Each written row takes 306 data bytes plus 2 padding bytes, so row 1 starts at
                // 54 + 306 + 2 = 362.
                offs = 54 + inc * j + 2*j;
                bmpOffs = inc*j;
            System.arraycopy(headBuffer, bmpOffs, bmp, offs, inc);
            offs += inc;
            bmp[offs] = 0;
            bmp[offs + 1]= 0;
        }
        return i;
    }

    /**
     * Convert hex string to byte[]
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Halving drops an odd trailing character.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Convert char to byte
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    //将16进制进行解码  才能为BMP
    public byte[] decodeImageByte(final String src1){
        return outDecode(inDecode(src1));
    }


    public static byte[] outDecode(byte[] data) {
        try {
            // Bytes 15-16 and 17-18 are big-endian lengths; type length 4 and photo length 3 copy
            // data[23..25].
            int typeLength = data[15];
            typeLength = ((typeLength & 0xFF) << 8) | (data[16] & 0xFF);
            int photoLength = data[17];
            photoLength = ((photoLength & 0xFF) << 8) | (data[18] & 0xFF);
            byte[] result = new byte[photoLength];
            for (int k = 0; ; k++) {
                if (k >= result.length)
                    return result;
                result[k] = data[(typeLength + 19 + k)];
            }
        }
     catch (Exception e) {}
        // Reached when any exception, such as indexing past the array end, was swallowed.
        return null;
    }

    public static byte[] inDecode(final String pStr)
    {
        if ((pStr != null) && (!"".equals(pStr)))
        {
            // getBytes uses the platform default charset; each two characters parse as one base-16
            // byte, so "1F" becomes 31.
            byte[] bytes = pStr.getBytes();
            int k = bytes.length;
            byte[] result = new byte[k / 2];
            for (int j = 0; j < k; j += 2)
                result[(j / 2)] = ((byte)Integer.parseInt(new String(bytes, j, 2), 16));
            return result;
        }
        return null;
    }
}
