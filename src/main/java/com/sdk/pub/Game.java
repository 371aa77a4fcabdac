package com.sdk.pub;

import android.util.Log;

import com.pelnorio.hcrYC.shyc.UtilsApp;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Game {

    private static String TAG = "GAME";

    public static String U3dToSdk(String msg) {
        String result = null;
        Log.i(TAG, msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String cmd = jsonObject.getString("Cmd");
            String data = jsonObject.getString("Data");
            result = UtilsApp.getInstance().gameMessage(Integer.parseInt(cmd), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void addGold(int gold) {
        UnityPlayer.UnitySendMessage("Main Camera", "NoticePlusGems", String.valueOf(gold));
    }

    public static void addGold(int gold, int season) {
        if (season > 0&&season<=5) {
            addGold(gold);
        }
    }

}
