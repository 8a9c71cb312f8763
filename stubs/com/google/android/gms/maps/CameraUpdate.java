package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for a Google Maps camera move: to a position, to a target keeping the zoom, or to fit a
 * box.
 */
public final class CameraUpdate {
    final CameraPosition position;
    final LatLng target;
    final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLng target, LatLngBounds bounds) {
        this.position = position;
        this.target = target;
        this.bounds = bounds;
    }
}
