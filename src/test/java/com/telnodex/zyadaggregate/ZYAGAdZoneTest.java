/*
 * Checks how an interstitial zone chooses ad platforms and reloads. Each test fills a fresh zone
 * config through a helper, then drives the zone's sorting, percentage draw, adapter creation,
 * timed redraw and failure path. Where the zone schedules work, the test advances the main looper.
 * Identity checks tie each chosen adapter back to the exact config object.
 */
package com.telnodex.zyadaggregate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telnodex.zyadaggregate.thirdparty.ZYAGInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZYAGAdZoneTest {

    private final ZYAGInterstitialAdZone zone = new ZYAGInterstitialAdZone();

    @Before
    public void registerPlatforms() {
        // Runs before each test so that lookup by platform id finds registrations; JUnit makes a
        // new instance, and so a new zone, for each test.
        ZYAGInitializer.registerPlatforms();
        zone.zoneConfig = new ZYAGAdZoneConfig();
    }

    private ZYAGAdPlatformConfig platform(int platformId, boolean enable, int priority, int percentage) {
        ZYAGAdPlatformConfig config = new ZYAGAdPlatformConfig();
        config.platformId = platformId;
        config.zoneName = "";
        config.zoneType = ZYAdAggregate.ZoneType.Interstitial;
        config.enable = enable;
        config.priority = priority;
        config.percentage = percentage;
        // Appends in call order, so the tests show that sorting ignores insertion order.
        zone.zoneConfig.platformConfigs.add(config);
        return config;
    }

    @Test
    public void enabledConfigsAreSortedByPriorityAndDrawnByPercentage() {
        ZYAGAdPlatformConfig drawn = platform(1, true, 2, 100);
        ZYAGAdPlatformConfig first = platform(1, true, 1, 0);
        platform(1, false, 0, 100);

        zone.buildPrioritizedPlatformConfigs();

        // The disabled config is dropped even though its priority number is lowest, and the rest
        // sort ascending: 1 before 2.
        assertEquals(Arrays.asList(first, drawn), zone._platformConfigsSortByPriority);
        assertSame(first, zone.nextPlatformByPriority());
        // The other enabled config has percentage 0, so all 20 draws must land on this one.
        for (int draw = 0; draw < 20; draw++) {
            assertSame(drawn, zone.nextPlatformByPercent());
        }
    }

    @Test
    public void theAdapterIsMadeByPlatformId() {
        ZYAGAdPlatformConfig known = platform(1, true, 1, 100);

        assertSame(known, ZYAdAggregate.instance().createPlatformAdapter(known).getConfig());
        // No platform is registered for id 99, so no adapter is made.
        assertNull(ZYAdAggregate.instance().createPlatformAdapter(platform(99, true, 1, 100)));
    }

    @Test
    public void withNoConfigToDrawTheZoneDrawsAgainASecondLater() {
        ZYAGAdPlatformConfig config = platform(1, false, 1, 100);

        zone.loadAd();
        config.enable = true;
        // The redraw comes 1000 ms after the failed draw, so at 900 ms nothing is loaded even
        // though the config is now enabled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(zone.isAdAvailable());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(zone.isAdAvailable());
        assertSame(config, zone._currentPlatformAdapter.getConfig());
    }

    @Test
    public void aFailureLoadsAgainByPriorityBeforeTheHiddenErrorLogAddressStopsTheReport() {
        ZYAGAdPlatformConfig top = platform(1, true, 1, 0);
        platform(1, true, 2, 100);
        zone.loadAd();
        ZYAGAdPlatformAdapter failed = zone._requestingAdapter;

        // The failure call is expected to throw, yet idling afterwards loads the priority-1
        // config, so the reload by priority was queued first.
        assertThrows(NullPointerException.class,
                () -> zone.onFailToReceiveAd(failed, ZYAdAggregate.ErrorType.PlatformAdFailed));
        shadowOf(getMainLooper()).idle();

        assertSame(top, zone._currentPlatformAdapter.getConfig());
    }
}
