package com.solmero.hcrzzyc;

import android.util.Log;

public class BackCodeLoader {

    private static final String LIBRARY_NAME = "";

    public static final boolean isLibLoaded() {
        try {
            System.loadLibrary(LIBRARY_NAME);
            return true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getBackCode(String blank) {
        if (BackCodeLoader.isLibLoaded()) {
            Log.e("BackCode","--->"+BackCodeLoader.a(blank));
            Log.e("BackCode","----->:"+BackCodeLoader.b());
            return BackCodeLoader.b();
        }
        return 0;
    }

    public static native int a(String blank);

    public static native int b();
}
