/*
 * Listener set on ZYAdAggregate.delegate: the two refresh callbacks arrive on the main thread
 * after refreshRemoteConfigs, and ad events identify the ad by its platform config.
 */
package com.telnodex.zyadaggregate;

public interface IZYAdAggregateDelegate {

    void onRefreshRemoteConfigSuccess();

    void onRefreshRemoteConfigFailed(String error);

    void onAdComplete(ZYAGAdPlatformConfig config);

    void onFailToReceiveAd(ZYAGAdPlatformConfig config, ZYAdAggregate.ErrorType error);

    void onAdRequest(ZYAGAdPlatformConfig config);

    void onAdReceived(ZYAGAdPlatformConfig config);

    void onAdDisplay(ZYAGAdPlatformConfig config);

    void onAdSkipped(ZYAGAdPlatformConfig config);

    void onAdClick(ZYAGAdPlatformConfig config);
}
