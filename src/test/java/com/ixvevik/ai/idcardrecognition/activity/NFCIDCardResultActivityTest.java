package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.activity.NfcCards.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** NFCIDCardResultActivity (nothing starts it) opens; a key the backend never handed out is refused, and so is reading. */
@RunWith(RobolectricTestRunner.class)
public class NFCIDCardResultActivityTest {
    @Rule public final StandInServer server = new StandInServer();

    @Test
    public void keyNotHandedOutIsRefusedAndNoCardIsRead() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GlobalInfo.setNFCAppKey(ctx, "nfc-open-standin-key");
        GlobalInfo.setNFCSecret(ctx, "guessed-secret");
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(ctx)).setEnabled(true);
        ActivityController<NFCIDCardResultActivity> controller = Robolectric.buildActivity(NFCIDCardResultActivity.class).setup();
        NFCIDCardResultActivity screen = controller.get();
        server.await(() -> text(screen, R.id.tips_textView).equals("授权状态：appKey或appSecret无效"));

        NfcCards.tap(controller, NfcCards.zhangWei());
        server.await(() -> text(screen, R.id.tips_textView).equals("未授权，无法读卡"));
        assertEquals("", text(screen, R.id.info_name_textView));
    }
}
