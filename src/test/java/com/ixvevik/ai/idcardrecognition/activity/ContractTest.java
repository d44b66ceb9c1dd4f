package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.activity.CardPictures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.FileRecord;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** Word contract: the introduction opens; a recognised ID card fills the template's placeholders; the filled file is listed. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void fillsTemplateAndListsIt() throws Exception {
        Activity intro = open(new Intent(ctx, ContractIntroduceActivity.class));
        intro.findViewById(R.id.go_back_imageView).performClick();
        assertTrue(intro.isFinishing());
        CardPictures.main(server);   // MainActivity fetches the Baidu token the OCR uses
        File image = new File(ctx.getCacheDir(), "card.jpg");
        Files.write(image.toPath(), jpeg(IDCardRecordsTest.ZHANG_WEI));
        File documents = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File templates = new File(documents, "nativeWord");
        templates.mkdirs();
        Files.write(new File(templates, "lease.doc").toPath(),
                doc("Tenant ${NAME} ${SEX} ${NATION} ${BIRTHDAY}, ${ADDRESS}, ID ${ID_NUMBER}\r"));

        Activity contract = open(new Intent(ctx, IDCardResultForContractActivity.class)
                .putExtra("IMAGE_PATH", image.getPath()).putExtra("WORD_FILE_NAME", "lease.doc"));
        server.await(() -> !text(contract, R.id.info_number_EditText).isEmpty());
        contract.findViewById(R.id.create_word_button).performClick();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(contract.isFinishing());

        String name = "张伟_110101199003077571_lease.doc";
        File filled = new File(documents, "SFZDLAPPWords/" + name);
        try (HWPFDocument word = new HWPFDocument(new FileInputStream(filled))) {
            assertEquals("Tenant 张伟 男 汉 19900307, 北京市东城区东华门街道1号, ID 110101199003077571\r",
                    word.getRange().text());
        }
        ListView list = rows(server, open(new Intent(ctx, CreateWordRecordListsActivity.class)), 1);
        assertEquals(name, ((FileRecord) list.getAdapter().getItem(0)).getFileName());
    }

    /** A one-paragraph Word 97 file: FIB, the text as one 8-bit piece, one character run, one section, empty styles and fonts. */
    private static byte[] doc(String text) throws Exception {
        byte[] chars = text.getBytes(StandardCharsets.ISO_8859_1);
        ByteBuffer main = ByteBuffer.allocate(2560).order(ByteOrder.LITTLE_ENDIAN);
        main.putShort(0, (short) 0xA5EC).putShort(2, (short) 0xC1).putShort(10, (short) 0x0200);   // nFib 193, 1Table
        main.putShort(32, (short) 14).putShort(62, (short) 22).putInt(76, chars.length).putShort(152, (short) 0x5D);
        main.position(1024);
        main.put(chars);
        main.putInt(2048, 1024).putInt(2052, 1024 + chars.length).put(2559, (byte) 1);   // CHPX page 4
        ByteBuffer table = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        table.put(32, (byte) 2).putInt(33, 16).putInt(41, chars.length).putInt(47, 2048 | 0x40000000);   // clx
        table.putInt(80, 1024).putInt(84, 1024 + chars.length).putInt(88, 4);   // PlcBteChpx
        table.putInt(100, chars.length).putInt(106, -1);   // PlcfSed
        int[][] fcLcb = {{6, 96, 20}, {12, 80, 12}, {15, 64, 4}, {31, 128, 544}, {33, 32, 21}};
        for (int[] f : fcLcb) main.putInt(154 + f[0] * 8, f[1]).putInt(158 + f[0] * 8, f[2]);
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(main.array()), "WordDocument");
        fs.createDocument(new ByteArrayInputStream(table.array()), "1Table");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        return out.toByteArray();
    }
}
