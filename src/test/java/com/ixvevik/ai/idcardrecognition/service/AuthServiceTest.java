package com.ixvevik.ai.idcardrecognition.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** AuthService.getCommonAuth against the stand-in backend and Baidu's OAuth. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void storesConfigMemberStateAndToken() throws Exception {
        server.addUser("13800138000", "123456", 1, 0, "");
        GlobalInfo.setUserPhone(ctx, "13800138000");
        AuthService.getCommonAuth();
        server.await(() -> !GlobalInfo.getCommonToken(ctx).isEmpty());

        assertTrue(GlobalInfo.getCommonApiKey(ctx).startsWith("bdk-standin-"));
        assertTrue(GlobalInfo.getNFCByTimeKey(ctx).startsWith("nfck-standin-"));
        assertFalse(GlobalInfo.getIsHonorUp(ctx));
        assertTrue(GlobalInfo.getIsHuaWeiUp(ctx));
        assertEquals(1, GlobalInfo.getMemberStatus(ctx));
        assertTrue(server.isToken(GlobalInfo.getCommonToken(ctx)));
        assertEquals(0, AuthService.getIdcardNameCheckResult(ctx, "110101199003077571", "张伟").getInt("error_code"));
    }

    @Test
    public void refusedKeyLeavesStateAndStaleTokenIsRefused() throws Exception {
        server.addUser("13800138000", "123456", 1, 0, "");
        server.revokeKey("YOUR_APP_KEY");
        GlobalInfo.setUserPhone(ctx, "13800138000");
        GlobalInfo.setCommomToken(ctx, "24.stale");
        AuthService.getCommonAuth();
        server.await(() -> server.hits("/oauth/2.0/token") == 1);
        Thread.sleep(300);

        assertEquals("YOUR_API_KEY", GlobalInfo.getCommonApiKey(ctx));
        assertEquals("", GlobalInfo.getNFCByTimeKey(ctx));
        assertEquals(0, GlobalInfo.getMemberStatus(ctx));
        assertEquals("24.stale", GlobalInfo.getCommonToken(ctx));
        assertEquals(110, AuthService.getIdcardNameCheckResult(ctx, "110101199003077571", "张伟").getInt("error_code"));
    }
}
