package com.ixvevik.ai.idcardrecognition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixvevik.ai.idcardrecognition.activity.StartTest;

import standin.StandInServer;

/**
 * The start command (README): does the system's part of starting the app under Robolectric. It starts the
 * stand-in servers, launches the manifest's MAIN/LAUNCHER activity and goes the way a new user goes, printing
 * each screen's texts and saving a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @Rule public final StandInServer server = new StandInServer();

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
        Activity starting = controller.get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        show(starting, prompt.getWindow().getDecorView());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 同意
        shadowOf(Looper.getMainLooper()).idle();
        Activity policy = launch(starting);
        policy.findViewById(R.id.agree_btn).performClick();
        controller.pause().resume();
        server.await(starting::isFinishing);
        Activity splash = launch(starting);
        server.await(splash::isFinishing);
        Activity tabs = launch(splash);
        TabHost host = tabs.findViewById(R.id.tabHost);
        for (int i = 0; i < 4; i++) {
            host.setCurrentTab(i);
            Intent content = StartTest.tabContent(host);
            Activity tab = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup().get();
            settle();
            show(tab, tab.getWindow().getDecorView());
        }
    }

    /** Starts the activity the given one asked for, and shows it. */
    private Activity launch(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(next, next.getWindow().getDecorView());
        return next;
    }

    /** Lets the screen's own server calls come back (about a second of the app's main thread). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Prints the screen's name and visible texts and saves its picture. */
    private static void show(Activity activity, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(720, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
