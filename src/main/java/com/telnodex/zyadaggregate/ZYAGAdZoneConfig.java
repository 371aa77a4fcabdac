/*
 * A zone's platform settings, in the order the remote JSON lists them.
 */
package com.telnodex.zyadaggregate;

import java.util.ArrayList;

public class ZYAGAdZoneConfig {
    public ArrayList<ZYAGAdPlatformConfig> platformConfigs = new ArrayList<>();
}
