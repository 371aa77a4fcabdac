/*
 * Robolectric tests of the launch path and the command bridge from the game to the SDK. They cover
 * the splash over the Unity view, analytics on resume and pause, the back code read at launch and
 * how each command depends on it, plus two pure helpers.
 */
package com.pelnorio.hcrYC.shyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sdk.pub.Game;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static UnityPlayer gameView(MainActivity activity) {
        // The UnityPlayer is the content's first child and the splash is added inside it, so its
        // child count tells whether the splash is showing.
        return (UnityPlayer) activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    @Test
    public void launchShowsTheSplashOverTheGameViewWithTheNativeBackCode() throws Exception {
        MainActivity activity = Host.launch(1).get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MatchManApplication);
        assertEquals(1, gameView(activity).getChildCount());
        assertEquals(1, UtilsApp.backCode);
        assertEquals(Arrays.asList("--->1", "----->:1"), Host.logs("BackCode"));
    }

    @Test
    public void resumeAndPauseReachTheAnalytics() throws Exception {
        ShadowMobclickAgent.calls.clear();
        ActivityController<MainActivity> controller = Host.launch(0);
        controller.pause();

        assertEquals(Arrays.asList("onPageStart SplashScreen", "onResume", "onPause"), ShadowMobclickAgent.calls);
    }

    @Test
    public void gameConfigIsSentToUnityAndTheSplashGoesTwoSecondsLater() throws Exception {
        MainActivity activity = Host.launch(0).get();

        // Command 0 forwards two MainMenu calls synchronously, before any looper time passes.
        assertEquals("", Host.send("0"));
        assertEquals(Arrays.asList("MainMenu.pasePersonJson({})", "MainMenu.paseDialogJson({})"), Host.unity());
        // The splash is still up 1.5 seconds after the command and gone by 2.5, which fits a
        // two-second delay.
        Host.run(1.5);
        assertEquals(1, gameView(activity).getChildCount());
        Host.run(1);
        assertEquals(0, gameView(activity).getChildCount());
    }

    @Test
    public void aMessageThatIsNotJsonReturnsNullAndDoesNothing() throws Exception {
        Host.launch(0);

        // Input that is not JSON gives null rather than an empty string, and nothing reaches
        // Unity.
        assertNull(Game.U3dToSdk("Cmd 0"));
        assertTrue(Host.unity().isEmpty());
    }

    @Test
    public void withABackCodeOfOneOrLessTheGameGetsNoDialogAndNoAd() throws Exception {
        MainActivity activity = Host.launch(1).get();

        // Every command from 0 to 4 still answers with an empty string, but no dialog, claim
        // fragment or ad log follows.
        for (String cmd : new String[]{"0", "1", "2", "3", "4"}) {
            assertEquals("", Host.send(cmd));
        }
        Host.run(1);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(activity.getFragmentManager().findFragmentByTag("receive"));
        assertTrue(Host.logs("ZYAdAggregate").isEmpty());
    }

    @Test
    public void theInterstitialChanceFollowsTheBackCode() {
        int[] chances = new int[7];
        for (int backCode = 0; backCode < chances.length; backCode++) {
            chances[backCode] = UtilsApp.getInstance().showChance(backCode);
        }
        // The chance rises by 20 per step from back code 2 up to 5, e.g. 3 gives 40; 0, 1 and 6
        // give 0.
        assertEquals("[0, 0, 20, 40, 60, 80, 0]", Arrays.toString(chances));
    }

    @Test
    public void seasonGoldIsAddedForSeasonsOneToFiveOnly() {
        for (int season = -1; season <= 6; season++) {
            // Amount 50 + season makes each message name its season: seasons -1, 0 and 6 send
            // nothing, and 1 to 5 send 51 to 55.
            Game.addGold(50 + season, season);
        }
        assertEquals(Arrays.asList("Main Camera.NoticePlusGems(51)", "Main Camera.NoticePlusGems(52)",
                "Main Camera.NoticePlusGems(53)", "Main Camera.NoticePlusGems(54)", "Main Camera.NoticePlusGems(55)"),
                Host.unity());
    }

    @Test
    public void backOpensTheExitDialogWhoseNegativeButtonDoesNothing() throws Exception {
        MainActivity activity = Host.launch(0).get();
        UtilsApp.getInstance().needLogin = true;

        // A full press, key down then key up, opens the exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(0.5);

        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The negative button only dismisses: the activity keeps running and needLogin keeps the
        // value set above.
        assertTrue(UtilsApp.getInstance().needLogin);
    }
}
