package com.pelnorio.hcrYC.shyc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.solmero.hcrzzyc.BackCodeLoader;
import com.sdk.pub.Game;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;
import com.telnodex.zyadaggregate.IZYAdAggregateDelegate;
import com.telnodex.zyadaggregate.ZYAGAdPlatformConfig;
import com.telnodex.zyadaggregate.ZYAdAggregate;
import com.telnodex.zyadaggregate.thirdparty.ZYAGInitializer;

public class MainActivity extends UnityPlayerActivity {

    public final static String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UtilsApp.getInstance().addSplash(mUnityPlayer, MainActivity.this);
        UtilsApp.backCode = BackCodeLoader.getBackCode("");
        if (UtilsApp.backCode > 1) {
            setAD();
        }
    }

    private void setAD() {
        ZYAdAggregate.instance().init(MainActivity.this, "");
        ZYAGInitializer.registerPlatforms();
        ZYAdAggregate.instance().delegate = new IZYAdAggregateDelegate() {
            @Override
            public void onRefreshRemoteConfigSuccess() {
                ZYAGInitializer.initBanner("banner", MainActivity.this);
                ZYAGInitializer.initInterstitial("", MainActivity.this);
            }

            @Override
            public void onRefreshRemoteConfigFailed(String error) {
                //远程信息获取失败
                Log.e(TAG, "" + error);
            }

            @Override
            public void onAdComplete(ZYAGAdPlatformConfig config) {
                if (UtilsApp.getInstance().isVideo) {
                    Game.addGold(200);
                    UtilsApp.getInstance().isVideo = false;
                }
            }

            @Override
            public void onFailToReceiveAd(ZYAGAdPlatformConfig config, ZYAdAggregate.ErrorType error) {

            }

            @Override
            public void onAdRequest(ZYAGAdPlatformConfig config) {

            }

            @Override
            public void onAdReceived(ZYAGAdPlatformConfig config) {

            }

            @Override
            public void onAdDisplay(ZYAGAdPlatformConfig config) {

            }

            @Override
            public void onAdSkipped(ZYAGAdPlatformConfig config) {
                if (config.zoneType == ZYAdAggregate.ZoneType.Banner) {  // 广告区域被跳过了
                    ZYAGInitializer.hideBanner("banner");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ZYAGInitializer.showBanner("banner");
                        }
                    }, 60000);
                }
            }

            @Override
            public void onAdClick(ZYAGAdPlatformConfig config) {

            }
        };
        ZYAGInitializer.refreshRemoteConfigs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            new AlertDialog.Builder(MainActivity.this).setTitle("")
                    .setMessage("")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UtilsApp.getInstance().needLogin = false;
                            finish();
                            System.exit(0);
                        }
                    })
                    .create()
                    .show();
        }
        return false;
    }

}
