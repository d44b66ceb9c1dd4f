package brilavex.id2piclib;

public class wltToBmpInterface {
    static {
        // Loads once at class initialization; failure leaves the class unusable.
        System.loadLibrary("wltToBmpInterface");
    }
    // Implemented in the native libwltToBmpInterface library.
    public native static int wltToBmp(String photoPath, byte[] photo_wlt, byte[] photo_bmp);
}
