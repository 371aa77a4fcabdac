package com.pelnorio.hcrYC.shyc;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.sdk.pub.Game;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ReceiveDiamonds extends DialogFragment implements View.OnClickListener {

    public final static String TAG = "DialogFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Mdialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_fragment, container, false);
        Button button = view.findViewById(R.id.diamonds);
        button.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {
        boolean needShow = UtilsApp.getInstance().needShow(UtilsApp.getInstance().showChance(UtilsApp.backCode));
        if (view.getId() == R.id.diamonds) {
            String dateNow = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
            SharedPreferences preferences = UnityPlayer.currentActivity.getSharedPreferences("Data_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int count = preferences.getInt(dateNow, 0);
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                if (!dateNow.equals(entry.getKey())) {
                    //清空上一日数据
                    editor.remove(entry.getKey());
                }
            }
            if (count >= 20) {
                dismiss();
                Toast.makeText(getActivity(),
                        "\u4eca\u65e5\u9886\u53d6\u6b21\u6570\u5df2\u8fbe\u5230\u4e0a\u9650\uff0c\u8bf7\u660e\u5929\u518d\u6765\uff01",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                count++;
                editor.putInt(dateNow, count);
                editor.commit();
            }
            Game.addGold(200);
            if (needShow && UtilsApp.backCode != 0) {
                UtilsApp.getInstance().showAD();
            }
            dismiss();
        }
    }
}
