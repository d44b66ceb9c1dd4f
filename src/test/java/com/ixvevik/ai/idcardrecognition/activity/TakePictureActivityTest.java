package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.activity.CardPictures.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;

import com.ixvevik.ai.idcardrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** The old camera screen (nothing starts it any more): it opens the camera on its preview and toggles the torch. */
@RunWith(RobolectricTestRunner.class)
public class TakePictureActivityTest {

    @Test
    public void opensCameraAndTogglesFlash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class,
                new Intent().putExtra("TAKE_PICTURE_CARD_TYPE", 1)).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        until(() -> !holder.getCallbacks().isEmpty());
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);

        ImageButton flash = activity.findViewById(R.id.flash_button);
        assertEquals(R.mipmap.close_flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.mipmap.open_flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.mipmap.close_flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }
}
