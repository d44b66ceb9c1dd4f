package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** ID cards as the stand-in NFC reader reads them (stubs/sdk/com/nfc): a tag whose NDEF records hold the fields. */
final class NfcCards {
    static final String ZHANG_WEI = "110101199003077571", LI_NA = "440306198511124025";

    /** The intent a tapped card brings to the screen's foreground dispatch; the photo is the person's registry photo. */
    static Intent card(String name, String sex, String id, String address, String photo) throws Exception {
        String[] kv = {"name", name, "sex", sex, "nation", "汉", "birthday", id.substring(6, 14), "address", address,
                "id", id, "issue", address.substring(0, 6) + "公安局", "start", "20160301", "end", "20360301"};
        NdefRecord[] records = new NdefRecord[kv.length / 2 + 1];
        for (int i = 0; i < kv.length; i += 2) {
            records[i / 2] = NdefRecord.createExternal("sfz", kv[i], kv[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        records[kv.length / 2] = NdefRecord.createExternal("sfz", "photo",
                Files.readAllBytes(new File("stubs/server/data/photos/" + photo).toPath()));
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(records));
        Tag tag = Tag.createMockTag(id.getBytes(), new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 0);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    static Intent zhangWei() throws Exception {
        return card("张伟", "男", ZHANG_WEI, "北京市东城区景山前街4号", "zhangwei.png");
    }

    static Intent liNa() throws Exception {
        return card("李娜", "女", LI_NA, "广东省深圳市南山区科技园路1号", "lina.png");
    }

    /** The card is held to the phone: the system pauses the screen, hands it the tag's intent and resumes it. */
    static void tap(ActivityController<?> screen, Intent card) {
        screen.pause().newIntent(card).resume();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
