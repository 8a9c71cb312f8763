package com.sylaro.salamanca.util.twitterwrappers;

import b.e.a.a.a.b.b_2;

import java.io.Serializable;

/**
 * Serializable copy of a b_2. A null source is remembered, so create gives null back.
 */
public class CoordinatesWrapper implements Serializable {
    public Double longitude;
    public Double latitude;
    public String type;
    private boolean init = true;

    /**
     * Keep this value fixed, or instances serialized earlier stop deserializing.
     */
    private static final long serialVersionUID = -5118652979033971391L;

    public CoordinatesWrapper() {
        super();
    }

    public CoordinatesWrapper(b_2 cords) {
        if (cords != null) {
            this.longitude = cords.b();
            this.latitude = cords.a();
            this.type = cords.b;
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public b_2 create() {
        return this.createCoordinates();
    }

    public b_2 createCoordinates() {
        if (!this.init) {
            return null;
        }
        return new b_2(this.longitude, this.latitude, this.type);
    }

}
