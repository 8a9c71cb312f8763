package com.twitter.sdk.android.core.models;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Twitter SDK's coordinates model: coordinates is [longitude, latitude].
 */
public class Coordinates {
    public final List<Double> coordinates;
    public final String type;

    public Coordinates(Double longitude, Double latitude, String type) {
        this.coordinates = Arrays.asList(longitude, latitude);
        this.type = type;
    }

    public Double getLatitude() {
        return coordinates.get(1);
    }

    public Double getLongitude() {
        return coordinates.get(0);
    }
}
