package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for a Google Maps marker, under the obfuscated names the app calls: a() is the id, b()
 * the snippet, c() the title and d() shows its info window on its map.
 */
public final class Marker {
    private final GoogleMap map;
    private final String id;
    public final LatLng position;
    public final BitmapDescriptor icon;
    private final String title;
    private final String snippet;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public String a() {
        return id;
    }

    public String b() {
        return snippet;
    }

    public String c() {
        return title;
    }

    public void d() {
        map.showInfoWindow(this);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
