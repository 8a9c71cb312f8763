/*
 * Records map calls in public fields so that tests can read markers, polylines, camera and
 * info-window state.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps map (a renderer, not rebuilt): it draws nothing and keeps what it
 * is given (markers, polylines, camera, padding, info-window adapter and click listener).
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    public CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    /** The last box the camera was fitted to. */
    public LatLngBounds fittedBounds;
    public int[] padding = new int[4];
    public boolean myLocationEnabled;
    public InfoWindowAdapter infoWindowAdapter;
    public OnInfoWindowClickListener infoWindowClickListener;
    public Marker infoWindowMarker;
    /** What the adapter gave for the open info window. */
    public View infoWindowContents;
    private int nextId;

    /** Clears markers and polylines. */
    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        infoWindowContents = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked here, unlike Google Maps, which throws
        // SecurityException without one.
        myLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] { left, top, right, bottom };
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            throw new NullPointerException("MarkerOptions must not be null");
        }
        Marker marker = new Marker(this, "m" + nextId++, options);
        markers.add(marker);
        return marker;
    }

    /** Animates the camera: here it moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            camera = update.position;
        } else if (update.target != null) {
            camera = new CameraPosition(update.target, camera.zoom);
        } else {
            // A bounds fit here only centres the camera and keeps the current zoom, unlike Google
            // Maps, which picks the zoom that fits the box.
            fittedBounds = update.bounds;
            LatLng center = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            camera = new CameraPosition(center, camera.zoom);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Opens the marker's info window, filled by the adapter when one is set. */
    public void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        infoWindowContents = null;
        if (infoWindowAdapter != null) {
            infoWindowContents = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindowContents == null) {
                infoWindowContents = infoWindowAdapter.getInfoContents(marker);
            }
        }
    }
}
