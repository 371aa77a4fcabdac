/*
 * One platform's settings within a zone, filled field by field from the remote JSON.
 */
package com.telnodex.zyadaggregate;

public class ZYAGAdPlatformConfig {
    public int platformId;
    public String zoneName;
    public ZYAdAggregate.ZoneType zoneType;
    public boolean enable;
    public int priority;
    public int percentage;
}
