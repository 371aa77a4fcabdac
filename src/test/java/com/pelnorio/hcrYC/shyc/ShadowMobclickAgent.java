/*
 * Replaces MobclickAgent's static methods with ones that append a readable line to calls, in call
 * order.
 */
package com.pelnorio.hcrYC.shyc;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/* Records the calls that the app makes to Umeng's analytics, so that tests can read them. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

    /**
     * Static, so it persists across tests in the same JVM; tests clear it before launching.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onPageStart(String page) {
        calls.add("onPageStart " + page);
    }

    @Implementation
    protected static void onResume(Context context) {
        calls.add("onResume");
    }

    @Implementation
    protected static void onPause(Context context) {
        calls.add("onPause");
    }

    @Implementation
    protected static void onEvent(Context context, String event, String label) {
        // Event and label joined by a space, e.g. "AdClicked StandIn-banner".
        calls.add(event + " " + label);
    }
}
