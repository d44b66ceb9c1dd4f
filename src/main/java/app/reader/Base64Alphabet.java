package app.reader;

/*
    经典的 Base64 编码字符表
 */
public final class Base64Alphabet {
    /*
        解码表：下标为字符，值为该字符对应的 6 位数值，非 Base64 字符为 -1
            大写字母 A~Z 对应 0~25
            小写字母 a~z 对应 26~51
            数字 0~9 对应 52~61
            '+' 对应 62，'/' 对应 63
    */
    public static final byte[] decodeTable;

    static {
        byte[] dest = new byte[128];

        for (int b = 0; b < dest.length; b++) {
            dest[b] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            dest[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            dest[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            dest[i] = (byte) (i - '0' + 52);
        }

        dest['+'] = 62;
        dest['/'] = 63;

        decodeTable = dest;
    }

    /*
        编码表：按顺序放置 A-Z、a-z、0-9、+、/，下标 0 ~ 63 对应各自的 6 位数值
        与 decodeTable 互为反查
     */
    public static final char[] encodeTable;

    static {
        char[] dst = new char[64];

        for (int i = 0; i <= 25; i++) {
            dst[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            dst[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            dst[i] = (char) ('0' + j);
        }

        dst[62] = '+';
        dst[63] = '/';

        encodeTable = dst;
    }

    /*
        判断字符是否属于 Base64 编码使用的字符范围(64个)
        + / 0~9 a~z A~Z
     */
    public static boolean isValidChar(char c) {
        return c < 128 && decodeTable[c] != -1;
    }

    /**
     * 判断字符是否是填充字符 '='
     */
    public static boolean isPadding(char c) {
        return c == '=';
    }
}
