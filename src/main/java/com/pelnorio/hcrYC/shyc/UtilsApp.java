package com.pelnorio.hcrYC.shyc;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.pub.GameInterface;
import com.sdk.pub.ReadResource;
import com.unity3d.player.UnityPlayer;
import com.telnodex.zyadaggregate.thirdparty.ZYAGInitializer;

import java.util.Random;

public class UtilsApp implements GameInterface {

    private static UtilsApp instance = new UtilsApp();
    public static final String TAG = "UtilsApp";
    private final String NO_POPUP = "Game;Armory;";
    private UtilsApp() {
    }

    public static UtilsApp getInstance() {
        return instance;
    }

    private View view = null;


    public static int backCode = 0;
    public boolean needLogin = false;
    public boolean isVideo = false;

    public void addSplash(UnityPlayer unityPlayer, Context context) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
            unityPlayer.addView(view);
        }
    }

    public void removeSplash() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != view && null != view.getParent()) {
                    ((UnityPlayer) view.getParent()).removeView(view);
                }
            }
        });
    }

    public void showAD() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZYAGInitializer.showInterstitial("");
            }
        });
    }

    @Override
    public String gameMessage(int cmd, String data) {
        switch (cmd) {
            case 0:
                //获取配置信息
                UnityPlayer.UnitySendMessage("MainMenu", "pasePersonJson", ReadResource.read("patch/person.dat"));
                UnityPlayer.UnitySendMessage("MainMenu", "paseDialogJson", ReadResource.read("patch/dialog.dat"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UtilsApp.getInstance().removeSplash();
                    }
                }, 2000);
                if (UtilsApp.backCode > 1) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZYAGInitializer.showBanner("banner");
                        }
                    });
                }
                break;
            case 1:
                //弹出领取钻石界面
                if (UtilsApp.backCode > 1) {
                    new ReceiveDiamonds().show(UnityPlayer.currentActivity.getFragmentManager(), "receive");
                }
                break;
            case 2:
                if (UtilsApp.backCode > 1) {
                    if (NO_POPUP.contains(String.format("", data))) {
                        return "";
                    }
                    boolean needShow = UtilsApp.getInstance().needShow(30);
                    if(!needShow){
                        return "";
                    }else{
                        showAD();
                    }
                }
                break;
            case 3:
                if (UtilsApp.backCode > 1) {
                    boolean needShow = UtilsApp.getInstance().needShow(showChance(UtilsApp.backCode));
                    if(!needShow){
                        return "";
                    }
                    showAD();
                }
                break;
            case 4:
                if (UtilsApp.backCode > 1) {
                    showAD();
                }
                break;
        }
        return "";
    }

    public boolean needShow(int chance){
        Random r = new Random();
        int random = r.nextInt(100);
        return random < chance;
    }

    public int showChance(int backCode){
        if(backCode == 2){
            return 20;
        }else if(backCode == 3){
            return 40;
        }else if(backCode == 4){
            return 60;
        }else if(backCode == 5){
            return 80;
        }
        return 0;
    }
}
