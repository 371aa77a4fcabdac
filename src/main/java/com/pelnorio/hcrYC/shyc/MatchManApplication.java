package com.pelnorio.hcrYC.shyc;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

public class MatchManApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, "", "", UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
    }

}
