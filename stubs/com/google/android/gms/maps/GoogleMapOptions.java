package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps options; the options the app sets are accepted and kept.
 */
public final class GoogleMapOptions {
    int mapType = GoogleMap.MAP_TYPE_NORMAL;
    /**
     * An unset flag is false here, while the library keeps it null so the map's own default
     * applies.
     */
    boolean compassEnabled;
    boolean rotateGesturesEnabled;
    boolean scrollGesturesEnabled;
    boolean tiltGesturesEnabled;
    boolean zoomControlsEnabled;
    boolean zoomGesturesEnabled;

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean value) {
        compassEnabled = value;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean value) {
        rotateGesturesEnabled = value;
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean value) {
        scrollGesturesEnabled = value;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean value) {
        tiltGesturesEnabled = value;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean value) {
        zoomControlsEnabled = value;
        return this;
    }

    public GoogleMapOptions zoomGesturesEnabled(boolean value) {
        zoomGesturesEnabled = value;
        return this;
    }
}
