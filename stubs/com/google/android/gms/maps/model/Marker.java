package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for a Google Maps marker; showInfoWindow opens its info window on its map.
 */
public final class Marker {
    private final GoogleMap map;
    private final String id;
    /**
     * Public and final here, while the library exposes position through getPosition and
     * setPosition.
     */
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

    public String getId() {
        return id;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
