/*
 * Callbacks through which an adapter reports its ad's life cycle, each passing the adapter itself;
 * the interstitial and banner zones override onReceiveAd, and failures carry an ErrorType.
 */
package com.telnodex.zyadaggregate;

public interface IZYAGAdPlatformAdapterDelegate {

    void onComplete(ZYAGAdPlatformAdapter adapter);

    void onReceiveAd(ZYAGAdPlatformAdapter adapter);

    void onDisplay(ZYAGAdPlatformAdapter adapter);

    void onClicked(ZYAGAdPlatformAdapter adapter);

    void onSkipped(ZYAGAdPlatformAdapter adapter);

    void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType);

    void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType, String errorMsg);
}
