package com.google.android.gms.maps.model;

/**
 * Stand-in for a polyline drawn on a Google Maps map.
 */
public final class Polyline {
    public final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
