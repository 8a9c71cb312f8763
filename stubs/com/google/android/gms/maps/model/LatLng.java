package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps latitude/longitude pair; both field names the app reads are kept.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;
    public final double a;
    public final double b;

    public LatLng(double latitude, double longitude) {
        this.latitude = this.a = latitude;
        this.longitude = this.b = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
