/*
 * Stand-in for an ad network (no real network is reached): platform 1, analytics name "StandIn".
 * Loading reports received on the main thread. Showing puts a plain placeholder into the container
 * activity and reports display: a banner is a solid bar with the word "AD" at the bottom, an
 * interstitial a full-screen solid dialog. A tap on "AD" reports click; "Close" reports skip
 * (banner) or complete (interstitial); unload removes the placeholder.
 */
package com.telnodex.zyadaggregate.thirdparty;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformConfig;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGStandInPlatform implements ZYAdAggregate.Platform {

    @Override
    public int platformId() {
        return 1;
    }

    @Override
    public String analyticsName() {
        return "StandIn";
    }

    @Override
    public ZYAGAdPlatformAdapter createAdapter(ZYAGAdPlatformConfig config) {
        return new Adapter(config);
    }

    static class Adapter extends ZYAGAdPlatformAdapter {
        private View _bannerView;
        private Dialog _dialog;

        Adapter(ZYAGAdPlatformConfig config) {
            super(config);
        }

        @Override
        public void loadAd() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    _delegate.onReceiveAd(Adapter.this);
                }
            });
        }

        @Override
        public void showAd() {
            if (_config.zoneType == ZYAdAggregate.ZoneType.Banner) {
                if (_bannerView == null) {
                    _bannerView = placeholder(Color.rgb(255, 193, 7), LinearLayout.HORIZONTAL, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideAd();
                            _delegate.onSkipped(Adapter.this);
                        }
                    });
                }
                if (_bannerView.getParent() == null) {
                    _containerActivity.addContentView(_bannerView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
            } else {
                _dialog = new Dialog(_containerActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                _dialog.setCancelable(false);
                _dialog.setContentView(placeholder(Color.rgb(128, 222, 234), LinearLayout.VERTICAL, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _dialog.dismiss();
                        _delegate.onComplete(Adapter.this);
                    }
                }));
                _dialog.show();
            }
            _delegate.onDisplay(this);
        }

        private View placeholder(int color, int orientation, View.OnClickListener onClose) {
            LinearLayout layout = new LinearLayout(_containerActivity);
            layout.setOrientation(orientation);
            layout.setBackgroundColor(color);
            TextView ad = new TextView(_containerActivity);
            ad.setText("AD");
            ad.setTextSize(32);
            ad.setTextColor(Color.BLACK);
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _delegate.onClicked(Adapter.this);
                }
            });
            layout.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            Button close = new Button(_containerActivity);
            close.setText("Close");
            close.setOnClickListener(onClose);
            layout.addView(close);
            return layout;
        }

        @Override
        public void hideAd() {
            if (_bannerView != null && _bannerView.getParent() != null) {
                ((ViewGroup) _bannerView.getParent()).removeView(_bannerView);
            }
        }

        @Override
        public void unload() {
            hideAd();
            if (_dialog != null) {
                _dialog.dismiss();
            }
        }
    }
}
