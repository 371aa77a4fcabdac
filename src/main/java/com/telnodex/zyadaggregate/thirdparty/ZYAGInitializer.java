/*
 * Static entry points for the game side. They register platforms and refresh the remote config,
 * then create a banner or interstitial zone for each zone name once that config has arrived. Zones
 * are kept in a static map, so later show and hide calls find them by name.
 */
package com.telnodex.zyadaggregate.thirdparty;

import android.app.Activity;

import com.telnodex.zyadaggregate.ZYAGAdZone;
import com.telnodex.zyadaggregate.ZYAGAdZoneConfig;
import com.telnodex.zyadaggregate.ZYAGBannerAdZone;
import com.telnodex.zyadaggregate.ZYAGInterstitialAdZone;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.HashMap;
import java.util.Map;

public class ZYAGInitializer {

    private static final Map<String, ZYAGAdZone> zones = new HashMap<>();

    public static void registerPlatforms() {
        ZYAdAggregate.instance().registerPlatform(new ZYAGStandInPlatform());
    }

    public static void refreshRemoteConfigs() {
        ZYAdAggregate.instance().refreshRemoteConfigs();
    }

    public static void initBanner(String zoneName, Activity activity) {
        initZone(new ZYAGBannerAdZone(), zoneName, activity);
    }

    public static void initInterstitial(String zoneName, Activity activity) {
        initZone(new ZYAGInterstitialAdZone(), zoneName, activity);
    }

    private static void initZone(ZYAGAdZone zone, String zoneName, Activity activity) {
        // Does nothing when the name is absent from the remote config, for instance before a
        // refresh has succeeded.
        ZYAGAdZoneConfig config = ZYAdAggregate.instance().zoneConfigs.get(zoneName);
        if (config == null) {
            return;
        }
        zone.zoneConfig = config;
        zone.setContainerActivity(activity);
        // A second init under the same name replaces the zone and unloads the old one.
        ZYAGAdZone old = zones.put(zoneName, zone);
        if (old != null) {
            old.unload();
        }
        zone.loadAd();
    }

    public static void showBanner(String zoneName) {
        ZYAGAdZone zone = zones.get(zoneName);
        if (zone != null) {
            zone.showAd();
        }
    }

    public static void hideBanner(String zoneName) {
        ZYAGAdZone zone = zones.get(zoneName);
        // Interstitial zones declare no hideAd, so only banners are hidden.
        if (zone instanceof ZYAGBannerAdZone) {
            ((ZYAGBannerAdZone) zone).hideAd();
        }
    }

    public static void showInterstitial(String zoneName) {
        ZYAGAdZone zone = zones.get(zoneName);
        // Shows only an ad that is ready, then starts loading the next one.
        if (zone != null && zone.isAdAvailable()) {
            zone.showAd();
            zone.loadAd();
        }
    }
}
