/*
 * Robolectric tests that run the app against a local config server. Host.send plays game commands,
 * while banner views, dialogs and ShadowMobclickAgent's recorded calls show what the ad layer did.
 * Launches use back code 3; GameTest shows that ads stay off at 1 or less.
 */
package com.pelnorio.hcrYC.shyc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private MainActivity launchWithAds() throws Exception {
        // The server has to be up before launch, since that is when the app requests its config;
        // clearing the recorded calls keeps earlier tests' entries out.
        server = Host.startConfigServer("stubs/zyag-config.json");
        ShadowMobclickAgent.calls.clear();
        return Host.launch(3).get();
    }

    /* The stand-in banner: the bar at the bottom of the content view, if it shows. */
    private static ViewGroup banner(MainActivity activity) {
        // The game view is the content's first child, so a banner can only be the second.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() > 1 ? (ViewGroup) content.getChildAt(1) : null;
    }

    private static Dialog closeInterstitial() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second child of the dialog's first content view is the control clicked to close the
        // interstitial.
        ViewGroup placeholder = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        placeholder.getChildAt(1).performClick();
        Host.run(0.5);
        return dialog;
    }

    @Test
    public void theRemoteConfigsSetUpTheBannerAndTheInterstitial() throws Exception {
        MainActivity activity = launchWithAds();
        assertNull(banner(activity));

        Host.send("0");
        Host.run(0.5);
        ViewGroup banner = banner(activity);
        assertNotNull(banner);
        banner.getChildAt(0).performClick();

        // Two loads succeed before anything is shown: one for the banner zone and one whose label
        // has nothing after the dash.
        assertEquals(Arrays.asList("onPageStart SplashScreen", "onResume", "LoadAdSuccess StandIn-banner",
                "LoadAdSuccess StandIn-", "AdDisplayed StandIn-banner", "AdClicked StandIn-banner"), ShadowMobclickAgent.calls);
    }

    @Test
    public void theGameAsksForInterstitials() throws Exception {
        launchWithAds();

        assertEquals("", Host.send("2"));
        Host.run(0.5);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", Host.send("4"));
        Host.run(0.5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aConfigServerThatIsDownOrAnswersBadlyIsLoggedAndTheAppGoesOn() throws Exception {
        MainActivity activity = Host.launch(3).get();
        // With no server running, the connection failure is logged under MainActivity.TAG.
        assertTrue(Host.logs(MainActivity.TAG).get(0).contains("ConnectException"));

        File bad = File.createTempFile("zyag", ".json");
        // A "zones" value that holds a number instead of an array makes parsing fail with
        // JSONException, which becomes the second log line.
        Files.write(bad.toPath(), "{\"zones\": 1}".getBytes());
        server = Host.startConfigServer(bad.getPath());
        Host.launch(3);
        assertTrue(Host.logs(MainActivity.TAG).get(1).contains("JSONException"));

        Host.send("0");
        Host.run(0.5);
        // The game still gets its two config messages, the same pair GameTest sees for command 0.
        assertEquals(2, Host.unity().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSkippedBannerComesBackAfterSixtySeconds() throws Exception {
        MainActivity activity = launchWithAds();
        Host.send("0");
        Host.run(0.5);

        banner(activity).getChildAt(1).performClick();
        assertNull(banner(activity));
        // idleFor moves the looper clock without real waiting; the banner is still gone at 59
        // seconds and back at 60.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(banner(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(banner(activity));
    }

    @Test
    public void aCompletedAdAddsTwoHundredGemsOnceWhileIsVideoIsSet() throws Exception {
        launchWithAds();
        // Setting isVideo before the first ad makes its completion pay 200 gems; the flag is
        // cleared afterwards, so the second ad pays nothing.
        UtilsApp.getInstance().isVideo = true;

        Host.send("4");
        Host.run(0.5);
        assertFalse(closeInterstitial().isShowing());
        Host.send("4");
        Host.run(0.5);
        closeInterstitial();

        assertEquals(Collections.singletonList("Main Camera.NoticePlusGems(200)"), Host.unity());
        assertFalse(UtilsApp.getInstance().isVideo);
    }
}
