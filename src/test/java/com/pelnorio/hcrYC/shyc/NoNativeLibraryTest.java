package com.pelnorio.hcrYC.shyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/* Runs in its own surefire execution, whose JVM has no native back-code library. */
@RunWith(RobolectricTestRunner.class)
public class NoNativeLibraryTest {

    @Test
    public void withoutTheNativeLibraryTheAppLaunchesWithBackCodeZero() throws Exception {
        Host.launch(3);

        assertEquals(0, UtilsApp.backCode);
        assertTrue(Host.logs("BackCode").isEmpty());
    }
}
