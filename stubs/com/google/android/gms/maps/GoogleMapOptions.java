package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps options; the boolean options under obfuscated names are accepted
 * and kept.
 */
public final class GoogleMapOptions {
    int mapType = GoogleMap.MAP_TYPE_NORMAL;
    final boolean[] flags = new boolean[11];

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions b(boolean value) {
        flags[1] = value;
        return this;
    }

    public GoogleMapOptions e(boolean value) {
        flags[4] = value;
        return this;
    }

    public GoogleMapOptions f(boolean value) {
        flags[5] = value;
        return this;
    }

    public GoogleMapOptions g(boolean value) {
        flags[6] = value;
        return this;
    }

    public GoogleMapOptions j(boolean value) {
        flags[9] = value;
        return this;
    }

    public GoogleMapOptions k(boolean value) {
        flags[10] = value;
        return this;
    }
}
