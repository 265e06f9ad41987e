// Stand-in for Google Play services location (play-services-location), whose fused provider needs the
// Google Play services program of a device, which is not here: only the members the app calls.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102;
    private long interval = 3_600_000;
    private long fastestInterval = 600_000;

    public static LocationRequest create() { return new LocationRequest(); }

    public int getPriority() { return priority; }

    /**
     * This setter returns void here, while the library's setters return the request for chaining.
     */
    public void setPriority(int priority) { this.priority = priority; }

    public long getInterval() { return interval; }

    public void setInterval(long interval) { this.interval = interval; }

    public long getFastestInterval() { return fastestInterval; }

    public void setFastestInterval(long fastestInterval) { this.fastestInterval = fastestInterval; }
}
