package com.ixvevik.ai.idcardrecognition;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void applicationKeepsItsContext() {
        assertNotNull(MyApplication.getContext());
    }
}
