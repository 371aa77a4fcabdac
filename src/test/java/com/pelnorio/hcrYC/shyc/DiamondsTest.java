/*
 * Robolectric tests of the gem claim opened by command 1, whose per-day claim counts live in the
 * Data_info preferences under a yyyy-MM-dd date key.
 */
package com.pelnorio.hcrYC.shyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DiamondsTest {

    /**
     * Uses the same format as the key the app writes, computed once per test instance.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private MainActivity activity;
    private SharedPreferences claims;

    @Before
    public void launch() throws Exception {
        activity = Host.launch(3).get();
        claims = activity.getSharedPreferences("Data_info", Context.MODE_PRIVATE);
    }

    private ReceiveDiamonds claim() throws Exception {
        // Command 1 returns at once with an empty string; the dialog fragment tagged receive
        // appears only after the looper runs.
        assertEquals("", Host.send("1"));
        Host.run(0.2);
        ReceiveDiamonds dialog = (ReceiveDiamonds) activity.getFragmentManager().findFragmentByTag("receive");
        dialog.getDialog().findViewById(R.id.diamonds).performClick();
        Host.run(0.5);
        return dialog;
    }

    @Test
    public void aClaimSendsTwoHundredGemsAndCountsItUnderToday() throws Exception {
        // The entry for an older date must be gone after the claim, leaving only today's count of
        // 1.
        claims.edit().putInt("2000-01-01", 7).commit();

        ReceiveDiamonds dialog = claim();

        assertTrue(Host.unity().contains("Main Camera.NoticePlusGems(200)"));
        assertEquals(Collections.singletonMap(today, 1), claims.getAll());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void pastTwentyClaimsADayTheToastShowsAndNoGemsAreSent() throws Exception {
        // With 20 claims already used today, the next claim is refused: a toast appears, no Unity
        // message is sent and the count stays unchanged.
        claims.edit().putInt(today, 20).commit();

        claim();

        assertEquals("\u4eca\u65e5\u9886\u53d6\u6b21\u6570\u5df2\u8fbe\u5230\u4e0a\u9650\uff0c\u8bf7\u660e\u5929\u518d\u6765\uff01",
                ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), Host.unity());
        assertEquals(20, claims.getInt(today, 0));
    }
}
