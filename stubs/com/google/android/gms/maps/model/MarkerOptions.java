package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps marker options, under the obfuscated names the app calls: b(String)
 * is the title, a(String) the snippet, a(BitmapDescriptor) the icon and o() the position.
 */
public final class MarkerOptions {
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions b(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions a(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions a(BitmapDescriptor icon) {
        return icon(icon);
    }

    public LatLng o() {
        return position;
    }
}
