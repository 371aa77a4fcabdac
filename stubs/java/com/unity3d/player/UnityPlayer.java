/*
 * Stand-in for Unity's player view (not the Unity engine): a plain solid game view, the activity
 * that Unity's messages go through, and UnitySendMessage, which logs one line (tag "Unity") naming
 * the game object, the method and the message, so that runs and tests can read what the game received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF2E7D32);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
