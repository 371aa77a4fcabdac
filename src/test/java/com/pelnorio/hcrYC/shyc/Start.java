package com.pelnorio.hcrYC.shyc;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sdk.pub.Game;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/*
 * The start (see README): runs the app under Robolectric with the ad config server stand-in,
 * sends the game's messages of -Dunity='[...]' to Game.U3dToSdk, prints what each returned and
 * what Unity received, and writes a screenshot at launch and after each to
 * target/screen-N.png.
 * -Dbackcode=N sets the native stand-in's level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        HttpServer server = Host.startConfigServer("stubs/zyag-config.json");
        try {
            Activity activity = Host.launch(Integer.getInteger("backcode", 0)).get();
            Host.run(3);
            screenshot(activity, 0);
            JSONArray messages = new JSONArray(System.getProperty("unity", "[]"));
            int printed = 0;
            for (int i = 0; i < messages.length(); i++) {
                String message = messages.get(i).toString();
                String result = Game.U3dToSdk(message);
                System.out.println("Game.U3dToSdk(" + message + ") returned " + (result == null ? "null" : "\"" + result + "\""));
                Host.run(3);
                List<String> unity = Host.unity();
                for (; printed < unity.size(); printed++) {
                    System.out.println("  Unity received " + unity.get(printed));
                }
                screenshot(activity, i + 1);
            }
        } finally {
            server.stop(0);
        }
    }

    /* The activity's window with each dialog that shows centered over it. */
    private static void screenshot(Activity activity, int step) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        window.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View dialogWindow = dialog.getWindow().getDecorView();
                canvas.save();
                canvas.translate((window.getWidth() - dialogWindow.getWidth()) / 2f, (window.getHeight() - dialogWindow.getHeight()) / 2f);
                dialogWindow.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target/screen-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  Screenshot " + png.getAbsolutePath());
    }
}
