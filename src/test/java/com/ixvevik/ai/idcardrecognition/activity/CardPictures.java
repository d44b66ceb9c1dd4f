package com.ixvevik.ai.idcardrecognition.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.StandInServer;

/** Card pictures, the camera and gallery that hand them to MainActivity, and the screens it starts. */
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

    /** MainActivity as MainTabActivity starts it (camera and pictures allowed), once its getCommonAuth has the Baidu token. */
    static MainActivity main(StandInServer server) throws Exception {
        freshFileProvider();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        server.await(() -> !GlobalInfo.getCommonToken(app).isEmpty());
        return main;
    }

    /** The gallery's picture n of a card with these lines. */
    static Uri inGallery(int n, String... lines) throws Exception {
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(lines)));
        return uri;
    }

    /** Presses a take-picture button, picks camera (writes where EXTRA_OUTPUT asks) or album; opens the screen MainActivity starts. */
    static Activity picture(MainActivity main, int button, boolean camera, String... lines) throws Exception {
        main.findViewById(button).performClick();
        PayPopup.shown().getContentView().findViewById(camera ? R.id.select_from_camera_layout : R.id.select_from_album_layout).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        if (camera) {
            try (OutputStream out = main.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(jpeg(lines));
            }
        }
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(inGallery(0, lines)));
        shadowOf(Looper.getMainLooper()).idle();   // MainActivity's handler starts the result screen
        return next(main);
    }

    /** Opens the screen this intent starts. */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the screen the activity started last. */
    static Activity next(Activity a) throws Exception {
        return open(shadowOf(a).getNextStartedActivity());
    }

    /** Presses the button and opens the screen it starts. */
    static Activity press(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        return next(a);
    }

    /** The list screen's rows, once it shows this many. */
    static ListView rows(StandInServer server, Activity list, int count) {
        ListView rows = list.findViewById(R.id.records_listView);
        server.await(() -> rows.getAdapter().getCount() == count);
        return rows;
    }

    /** Taps a row: the intent it starts. */
    static Intent tap(ListView rows, int row) {
        rows.performItemClick(null, row, row);
        return shadowOf((Activity) rows.getContext()).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** FileProvider keeps each authority's roots in a static cache; each test has its own storage folders. */
    static void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (a screen works on its own thread). */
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
