/*
 * Keeps a Twitter Coordinates as plain serializable fields and builds a new Coordinates with the
 * same values on request.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import com.twitter.sdk.android.core.models.Coordinates;

import java.io.Serializable;

/**
 * Serializable copy of a Coordinates. A null source is remembered, so create gives null back.
 */
public class CoordinatesWrapper implements Serializable {
    public Double longitude;
    public Double latitude;
    public String type;
    /**
     * Only the constructor given null sets this false. The no-argument constructor leaves it true,
     * so a hand-filled wrapper still builds a Coordinates from whatever fields were set.
     */
    private boolean init = true;

    private static final long serialVersionUID = -5118652979033971391L;

    public CoordinatesWrapper() {
        super();
    }

    public CoordinatesWrapper(Coordinates cords) {
        if (cords != null) {
            this.longitude = cords.getLongitude();
            this.latitude = cords.getLatitude();
            this.type = cords.type;
            this.init = true;
        } else {
            this.init = false;
        }
    }

    /**
     * Interchangeable with createCoordinates, to which it only delegates.
     */
    public Coordinates create() {
        return this.createCoordinates();
    }

    public Coordinates createCoordinates() {
        if (!this.init) {
            return null;
        }
        return new Coordinates(this.longitude, this.latitude, this.type);
    }

}
