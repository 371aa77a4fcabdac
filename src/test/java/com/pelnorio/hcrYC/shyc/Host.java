package com.pelnorio.hcrYC.shyc;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.sdk.pub.Game;
import com.sun.net.httpserver.HttpServer;
import com.telnodex.zyadaggregate.server.ZYAGConfigServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/* Plays the Android host and the game's part, for the tests and the start. */
public class Host {

    public static HttpServer startConfigServer(String configFile) throws Exception {
        return ZYAGConfigServer.start(RuntimeEnvironment.getApplication(), configFile);
    }

    /* Launches the manifest's launcher activity with the native stand-in at the given back code. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch(int backCode) throws Exception {
        System.setProperty("backcode", String.valueOf(backCode));
        // a new process: the splash of an earlier launch in this JVM is gone
        Field splash = UtilsApp.class.getDeclaredField("view");
        splash.setAccessible(true);
        splash.set(UtilsApp.getInstance(), null);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(launcher, intent).setup();
        run(1);
        return controller;
    }

    /* Lets the main looper run for that long, in real time too, so that network answers arrive. */
    public static void run(double seconds) throws InterruptedException {
        for (int step = 0; step < seconds * 10; step++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static String send(String cmd) {
        return Game.U3dToSdk("{\"Cmd\":\"" + cmd + "\",\"Data\":\"\"}");
    }

    /* What the Unity stand-in received, one line a message. */
    public static List<String> unity() {
        return logs("Unity");
    }

    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
