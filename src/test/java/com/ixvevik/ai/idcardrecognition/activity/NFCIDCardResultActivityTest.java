package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.activity.NfcCards.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.ixvevik.ai.idcardrecognition.R;
import com.nfc.NFCardReaderByRx;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * NFCIDCardResultActivity (nothing starts it) opens and reads a card, the reader licensed by the test. The photo is
 * decoded on the device by the native libwltToBmpInterface, as in NFCByTimeActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "brilavex.id2piclib")
public class NFCIDCardResultActivityTest {
    @Rule public final StandInServer server = new StandInServer();

    @After
    public void unlicense() {
        NFCardReaderByRx.licensedForTests(false);
    }

    @Test
    public void readsTheTappedCard() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        NFCardReaderByRx.licensedForTests(true);
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(ctx)).setEnabled(true);
        ActivityController<NFCIDCardResultActivity> controller = Robolectric.buildActivity(NFCIDCardResultActivity.class).setup();
        NFCIDCardResultActivity screen = controller.get();

        NfcCards.tap(controller, NfcCards.liNa());
        server.await(() -> text(screen, R.id.info_name_textView).equals("李娜"));
        assertEquals(NfcCards.LI_NA, text(screen, R.id.info_number_textView));
        assertEquals("读取成功", ShadowToast.getTextOfLatestToast());
    }
}
