package com.ixvevik.ai.idcardrecognition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixvevik.ai.idcardrecognition.activity.CommonQuestionActivity;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.service.AuthService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import standin.StandInServer;

/** Ads on CommonQuestionActivity (through the ad SDK stand-ins) as Tools.isShowAd decides. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Opens the screen as SettingAppActivity does; counts the ad views in its GDT and KS banner containers. */
    private int adViews() {
        CommonQuestionActivity activity = Robolectric.buildActivity(CommonQuestionActivity.class,
                new Intent(ctx, CommonQuestionActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) activity.findViewById(R.id.gdt_banner_container)).getChildCount()
                + ((ViewGroup) activity.findViewById(R.id.ks_banner_container)).getChildCount();
    }

    @Test
    public void bannerForNonMembersNoneForMembers() {
        assertEquals(1, adViews());

        server.addUser("13800138000", "123456", 1, 0, "");
        GlobalInfo.setUserPhone(ctx, "13800138000");
        AuthService.getCommonAuth();
        server.await(() -> GlobalInfo.getMemberStatus(ctx) == 1);
        assertEquals(0, adViews());
    }

    @Test
    public void noAdsWhereTheStoreIsReviewingThisVersion() {
        // the backend names this versionCode (1) as the version under review at Honor, not at Huawei
        AuthService.getCommonAuth();
        server.await(() -> !GlobalInfo.getCommonToken(ctx).isEmpty());

        ShadowBuild.setBrand("HONOR");
        assertEquals(0, adViews());
        ShadowBuild.setBrand("HUAWEI");
        assertEquals(1, adViews());
    }
}
