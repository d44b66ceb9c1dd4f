/*
 * Turns ID-card head photo data into image bytes in two ways. GetPicByBuff decodes a wlt buffer
 * through wltToBmpInterface into 102x126 RGB pixels, then writes a fixed 54-byte header and padded
 * pixel rows into the caller's buffer. decodeImageByte parses a hex string with inDecode and cuts
 * an embedded payload out of it with outDecode.
 */
package com.ixvevik.ai.idcardrecognition.support;

import brilavex.id2piclib.wltToBmpInterface;

public class HeadPicUtils {

    /**
     * Delegates with a fixed appPath string that is passed on to the decoder.
     */
    public int GetPicByBuff(byte[] wltbuff,byte[] bmpbuff) {
        String appPath = "com.testjar";
        return GetPicByBuff(appPath, wltbuff, bmpbuff);
    }

    public int GetPicByBuff(String appPath, byte[] wltbuff,byte[] bmpbuff) {
        int retn;

        int WIDTH = 102;
        int HEIGHT = 126;
        int HEADLEN = 54;
        // Row padding: 102 * 3 = 306 bytes per row, and 306 % 4 = 2, so L = 4 - 2 = 2 padding
        // bytes, giving a 308-byte row stride.
        int L = (WIDTH * 3) % 4;
        if (L != 0) {
            L = 4 - L;
        }

        // Both work arrays hold 102 * 127 * 3 = 38862 bytes, one row more than the 126 rows copied
        // out.
        byte []tmpbuff = new byte[WIDTH * (HEIGHT + 1) * 3];
        byte []rgbbuff = new byte[WIDTH * (HEIGHT + 1) * 3];

        byte []bmphead = hexStringToBytes("424DCE970000000000003600000028000000660000007E00000001001800000000000000000000000000000000000000000000000000");

        retn = wltToBmpInterface.wltToBmp(appPath, wltbuff, tmpbuff); // 照片解码
        // Retries only once; the conversion below runs whatever the second call returns, and that
        // code is the method's result.
        if (retn != 1) { //失败时重试一次
            retn = wltToBmpInterface.wltToBmp(appPath, wltbuff, tmpbuff); // 照片解码
        }

        // bmpbuff must hold at least 54 + 126 * 308 = 38862 bytes, or the row copies below throw.
        System.arraycopy(bmphead, 0, bmpbuff, 0, HEADLEN);

        //挨个像素点交换R和B
        for (int ii = 0; ii < WIDTH * (HEIGHT + 1); ii++) {
            rgbbuff[ii * 3 + 0] = tmpbuff[ii * 3 + 2];
            rgbbuff[ii * 3 + 1] = tmpbuff[ii * 3 + 1];
            rgbbuff[ii * 3 + 2] = tmpbuff[ii * 3 + 0];
        }

        //逐行拷贝，每行末尾补0使行长按4字节对齐
        for (int ii = 0; ii < HEIGHT; ii++) {
            System.arraycopy(rgbbuff, (WIDTH * 3) * ii, bmpbuff, HEADLEN + ((WIDTH * 3) + L) * ii, WIDTH * 3);
            // Two zero bytes are written per row, which matches L = 2 for this width.
            bmpbuff[HEADLEN + ((WIDTH * 3) + L) * ii + WIDTH * 3] = 0;
            bmpbuff[HEADLEN + ((WIDTH * 3) + L) * ii + WIDTH * 3 + 1] = 0;
        }
        return retn;
    }

    /**
     * 十六进制字符串转换成字节数组
     * @param hexString 十六进制字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase hex digits match in charToByte; with an odd length the last
        // character is dropped by the division below.
        hexString = hexString.toUpperCase();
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

    /**
     * 将wlt照片文件转换为正确的照片文件
     * @param headpicStr 十六进制字符串形式的wlt照片数据
     * @return byte[] 二进制正确的照片数据
     */
    public byte[] decodeImageByte(String headpicStr){
        byte[] tempImageData = inDecode(headpicStr);
        byte[] imgData = outDecode(tempImageData);
        return imgData;
    }

    public static byte[] outDecode(byte[] bData){
        try {
            // Reads two big-endian 16-bit lengths: bytes 15-16 give a prefix length and bytes
            // 17-18 the payload length. For example, 0x00,0x04 at bytes 15-16 puts the payload
            // start at 19 + 4 = 23.
            int iTypeLen = ((bData[15] & 0xFF) << 8) + (bData[16] & 0xFF);
            int infoDataLen = ((bData[17] & 0xFF) << 8) + (bData[18] & 0xFF);

            byte[] outData = new byte[infoDataLen];
            for(int i=0; i<infoDataLen; i++){
                outData[i] = bData[i + 19 + iTypeLen];
            }
            return outData;
        } catch (Exception e) {
            return null;
        }
    }


    public static byte[] inDecode(String data) {
        if(data == null || "".equals(data)){
            return null;
        }
        byte src[] = data.getBytes();
        int l = src.length;
        byte dst[] = new byte[l / 2];
        for(int i = 0; i < l; i += 2)
            dst[i / 2] = (byte)Integer.parseInt(new String(src, i, 2), 16);
        return dst;
    }
}
