package b.e.a.a.a.b;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Twitter SDK's coordinates model: a is [longitude, latitude], b the type.
 */
public class b_2 {
    public final List<Double> a;
    public final String b;

    public b_2(Double longitude, Double latitude, String type) {
        this.a = Arrays.asList(longitude, latitude);
        this.b = type;
    }

    /** Latitude. */
    public Double a() {
        return a.get(1);
    }

    /** Longitude. */
    public Double b() {
        return a.get(0);
    }
}
