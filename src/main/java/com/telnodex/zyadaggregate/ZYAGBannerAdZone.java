/*
 * Unlike its parent, showAd keeps the current adapter, so the banner can be hidden and shown
 * again.
 */
package com.telnodex.zyadaggregate;

// 横幅广告区域：展示后一直保留，直到隐藏；未获取到时，获取后再展示
public class ZYAGBannerAdZone extends ZYAGInterstitialAdZone {
    /**
     * Set by showAd and cleared by hideAd, so an ad that arrives later can show itself.
     */
    private boolean _showWhenReceived = false;

    @Override
    public void showAd() {
        _showWhenReceived = true;
        if (_currentPlatformAdapter != null) {
            _currentPlatformAdapter.showAd();
        }
    }

    public void hideAd() {
        _showWhenReceived = false;
        if (_currentPlatformAdapter != null) {
            _currentPlatformAdapter.hideAd();
        }
    }

    @Override
    public void onReceiveAd(ZYAGAdPlatformAdapter adapter) {
        // The parent call comes first, so the adapter is already current when it is shown.
        super.onReceiveAd(adapter);
        if (_showWhenReceived) {
            adapter.showAd();
        }
    }
}
