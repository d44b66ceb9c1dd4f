package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TabHost;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.huawei.hms.ads.splash.SplashView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import standin.StandInServer;

/** From the launcher through the privacy prompt and the splash to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule public final StandInServer server = new StandInServer();

    /** The launcher's intent, resolved from the manifest as the system does. */
    private static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** The intent the current tab hosts (Robolectric's TabHost keeps it; the host starts it). */
    public static Intent tabContent(TabHost host) {
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getCurrentTabSpec());
        return spec.getContentAsIntent();
    }

    /** Starts the activity the given one started, as the system would. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    @Test
    public void newUserAgreesAndReachesEveryTab() {
        ActivityController<StartingActivity> starting = Robolectric.buildActivity(StartingActivity.class, launcherIntent()).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 同意
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPolicyActivity policy = next(starting.get(), PrivacyPolicyActivity.class).get();
        policy.findViewById(R.id.agree_btn).performClick();
        assertTrue(policy.isFinishing());

        starting.pause().resume();
        server.await(() -> starting.get().isFinishing());
        assertTrue(GlobalInfo.getCommonApiKey(starting.get()).startsWith("bdk-standin-"));
        SplashHWActivity splash = next(starting.get(), SplashHWActivity.class).get();
        server.await(splash::isFinishing);

        MainTabActivity tabs = next(splash, MainTabActivity.class).get();
        TabHost host = tabs.findViewById(R.id.tabHost);
        String[] tags = {"PERSONAL_CARD", "ID_CHECK", "IDCARD_ASK", "MINE"};
        Class<?>[] screens = {MainActivity.class, IDCheckActivity.class, HandleListsActivity.class, PersonalCenterActivity.class};
        for (int i = 0; i < screens.length; i++) {
            host.setCurrentTab(i);
            assertEquals(tags[i], host.getCurrentTabTag());
            Intent content = tabContent(host);
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), content).setup();
        }
    }

    @Test
    public void disagreeEndsTheApp() {
        StartingActivity starting = Robolectric.buildActivity(StartingActivity.class, launcherIntent()).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 不同意
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(starting.isFinishing());
    }

    @Test
    public void splashFailureGoesThroughGdtSplash() {
        SplashView.failNextLoad(-1);
        SplashHWActivity splash = Robolectric.buildActivity(SplashHWActivity.class).setup().get();
        server.await(splash::isFinishing);
        GDTSplashActivity gdt = next(splash, GDTSplashActivity.class).get();
        server.await(gdt::isFinishing);
        next(gdt, MainTabActivity.class);
    }
}
