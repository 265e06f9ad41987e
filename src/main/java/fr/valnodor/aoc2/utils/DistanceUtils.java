/*
 * Returns the great-circle distance in meters between two latitude/longitude points given in
 * degrees. It uses the haversine formula on a sphere of radius 6,371,000 m, with intermediate
 * values held as floats.
 */
package fr.valnodor.aoc2.utils;

public class DistanceUtils {

    private static final int EARTH_RADIUS = 6371000; // in meters

    /**
     * The arguments are unboxed, so a null coordinate throws NullPointerException.
     */
    public static float calculateDistance(final Double lat1, final Double lng1, final Double lat2, final Double lng2) {

        float latitudeDelta = (float) Math.toRadians(lat2 - lat1);
        float longitudeDelta = (float) Math.toRadians(lng2 - lng1);
        float val = (float) (Math.sin(latitudeDelta / 2) * Math.sin(latitudeDelta / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(longitudeDelta / 2) * Math.sin(longitudeDelta / 2));

        // c is the central angle in radians; multiplying it by the radius gives meters.
        float c = (float) (2 * Math.atan2(Math.sqrt(val), Math.sqrt(1 - val)));
        return EARTH_RADIUS * c;
    }

}
