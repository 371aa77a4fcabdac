/*
 * Requests one adapter at a time under a timeout, keeps the latest received one until it is shown,
 * and retries by priority when a created adapter fails.
 */
package com.telnodex.zyadaggregate;

// 插屏广告区域：获取的广告展示一次
public class ZYAGInterstitialAdZone extends ZYAGAdZone {

    @Override
    protected void loadAd(ZYAGAdPlatformConfig platformConfig) {
        ZYAGAdPlatformAdapter adapter = createAdapter(platformConfig);
        if (adapter == null) {
            onFailToReceiveAd(null, ZYAdAggregate.ErrorType.UnrecognizedPlatform);
            return;
        }
        _requestingAdapter = adapter;
        // Started before the request, so a callback that arrives during adapter.loadAd() still
        // finds a timer to stop.
        startTimeoutTimer();
        adapter.loadAd();
    }

    @Override
    public boolean isAdAvailable() {
        return _currentPlatformAdapter != null;
    }

    @Override
    public void showAd() {
        // Precondition: isAdAvailable(); clearing the adapter lets each received ad show only
        // once.
        _currentPlatformAdapter.showAd();
        _currentPlatformAdapter = null;
    }

    @Override
    public void onReceiveAd(ZYAGAdPlatformAdapter adapter) {
        stopTimeoutTimer();
        // A newer ad replaces one that was never shown, and the older one is unloaded first.
        if (_currentPlatformAdapter != null) {
            _currentPlatformAdapter.unload();
        }
        _currentPlatformAdapter = adapter;
        _requestingAdapter = null;
        super.onReceiveAd(adapter);
    }

    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType, String errorMsg) {
        stopTimeoutTimer();
        // 无法识别的平台不再按优先级重试，以免反复选中同一配置
        if (adapter != null) {
            loadAdAgainByPriority();
        }
        super.onFailToReceiveAd(adapter, errorType, errorMsg);
    }
}
