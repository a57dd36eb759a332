package com.alvovex.LocationService;

public class Haversine {
    public static final double R = 6371; // Radius of the Earth in kilometers

    /**
     * Takes degrees and returns kilometres. For example, points 1 degree of latitude apart on one
     * meridian give 6371 × π/180 ≈ 111.19 km.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        // Applying the Haversine formula
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c;

        return distance; // Return the distance in kilometers
    }
}
