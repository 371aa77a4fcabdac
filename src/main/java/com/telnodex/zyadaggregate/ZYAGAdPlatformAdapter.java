/*
 * One platform's ad, bound to a fixed config; subclasses load, show and unload it and report
 * outcomes through the delegate set by setDelegate rather than through return values.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;

// 广告平台适配器：请求与展示的结果通过代理回调给广告区域
public abstract class ZYAGAdPlatformAdapter {
    protected final ZYAGAdPlatformConfig _config;
    protected IZYAGAdPlatformAdapterDelegate _delegate;
    protected Activity _containerActivity;

    protected ZYAGAdPlatformAdapter(ZYAGAdPlatformConfig config) {
        _config = config;
    }

    public ZYAGAdPlatformConfig getConfig() {
        return _config;
    }

    public void setDelegate(IZYAGAdPlatformAdapterDelegate delegate) {
        _delegate = delegate;
    }

    public void setContainerActivity(Activity activity) {
        _containerActivity = activity;
    }

    public abstract void loadAd();

    public abstract void showAd();

    // 横幅广告：从界面上移除，可再次展示
    public abstract void hideAd();

    /**
     * The interstitial zone calls this on a ready adapter when a newer one replaces it.
     */
    public abstract void unload();
}
