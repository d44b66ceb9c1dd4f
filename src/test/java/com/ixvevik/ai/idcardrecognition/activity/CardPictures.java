package com.ixvevik.ai.idcardrecognition.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.ixvevik.ai.idcardrecognition.tools.Tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Card pictures for the recognition tests, and the camera that takes them. */
final class CardPictures {

    /** A white 856x540 card with these lines printed in WenQuanYi Micro Hei, as JPEG. */
    static byte[] jpeg(String... lines) throws Exception {
        BufferedImage img = new BufferedImage(856, 540, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 856, 540);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font("WenQuanYi Micro Hei", Font.PLAIN, 30));
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 40, 70 + i * 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /**
     * What MainActivity does for a camera shot: asks the camera to write to Tools.createImageUri, the camera app
     * writes the picture there, then the app compresses it (Tools.compressImage) into the IMAGE_PATH extra.
     */
    static String photo(Context context, String... lines) throws Exception {
        Uri uri = Tools.createImageUri(context);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(jpeg(lines));
        }
        return Tools.compressImage(context, uri);
    }

    /** FileProvider keeps each authority's roots in a static cache; each test has its own storage folders. */
    static void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (the screens work on their own threads). */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private CardPictures() {
    }
}
