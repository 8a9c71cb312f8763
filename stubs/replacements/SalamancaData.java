package replacements;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement servers' data: stops, lines, places and tweets read from one JSON file, with the
 * geometry the servers compute their answers from.
 */
public final class SalamancaData {

    public static final class Stop {
        public final int code;
        public final String name;
        public final double lat, lon;

        Stop(JSONObject json) {
            code = json.optInt("code");
            name = json.optString("name");
            lat = json.optDouble("lat");
            lon = json.optDouble("lon");
        }
    }

    public static final class Line {
        public final int ref;
        public final String name;
        /** Signed ARGB, alpha FF. */
        public final int color;
        public final int frequencyMinutes;
        public final List<Stop> stops = new ArrayList<Stop>();

        Line(JSONObject json, List<Stop> allStops) {
            ref = json.optInt("ref");
            name = json.optString("name");
            color = 0xFF000000 | Integer.parseInt(json.optString("color"), 16);
            frequencyMinutes = json.optInt("frequency");
            JSONArray codes = json.optJSONArray("stops");
            for (int i = 0; i < codes.length(); i++) {
                for (Stop stop : allStops) {
                    if (stop.code == codes.optInt(i)) {
                        stops.add(stop);
                    }
                }
            }
        }

        public String origin() {
            return name.split("-")[0].trim();
        }

        public String destination() {
            return name.split("-")[1].trim();
        }

        /** The stops in travel order for direction 0 (as listed) or 1 (reversed). */
        public List<Stop> direction(int direction) {
            List<Stop> list = new ArrayList<Stop>(stops);
            if (direction == 1) {
                java.util.Collections.reverse(list);
            }
            return list;
        }
    }

    public static final class Place {
        public final String name;
        public final double lat, lon;

        Place(String name, double lat, double lon) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** Minutes a bus takes from one stop to the next. */
    public static final int MINUTES_BETWEEN_STOPS = 2;

    public final int version;
    public final List<Stop> stops = new ArrayList<Stop>();
    public final List<Line> lines = new ArrayList<Line>();
    public final List<Place> places = new ArrayList<Place>();
    public final JSONArray tweets;
    /** The bus company, as the Directions service names it. */
    public final JSONObject agency;

    public SalamancaData(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        version = root.optInt("version");
        JSONArray array = root.getJSONArray("stops");
        for (int i = 0; i < array.length(); i++) {
            stops.add(new Stop(array.getJSONObject(i)));
        }
        array = root.getJSONArray("lines");
        for (int i = 0; i < array.length(); i++) {
            lines.add(new Line(array.getJSONObject(i), stops));
        }
        array = root.getJSONArray("places");
        for (int i = 0; i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            places.add(new Place(p.getString("name"), p.getDouble("lat"), p.getDouble("lon")));
        }
        tweets = root.optJSONArray("tweets") == null ? new JSONArray() : root.getJSONArray("tweets");
        agency = root.optJSONObject("agency") == null ? new JSONObject() : root.getJSONObject("agency");
    }

    public static SalamancaData load(String resource) throws Exception {
        InputStream in = SalamancaData.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalArgumentException("No data file " + resource);
        }
        return new SalamancaData(Http.read(in));
    }

    public Stop stop(String code) {
        for (Stop stop : stops) {
            if (String.valueOf(stop.code).equals(code.trim())) {
                return stop;
            }
        }
        return null;
    }

    /**
     * Places and stops by name: a place's full name or its part before the comma, or a stop's
     * name, ignoring case; null when unknown.
     */
    public Place place(String text) {
        String wanted = text.trim();
        for (Place place : places) {
            if (place.name.equalsIgnoreCase(wanted) || place.name.split(",")[0].trim().equalsIgnoreCase(wanted)) {
                return place;
            }
        }
        for (Stop stop : stops) {
            if (stop.name.equalsIgnoreCase(wanted) || (stopPlaceName(stop)).equalsIgnoreCase(wanted)) {
                return new Place(stopPlaceName(stop), stop.lat, stop.lon);
            }
        }
        return null;
    }

    /** A stop as a place name: "Parada GRAN VÍA, Salamanca". */
    public static String stopPlaceName(Stop stop) {
        return "Parada " + stop.name + ", Salamanca";
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline of the points (lat, lon pairs). */
    public static String encodePolyline(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lon = Math.round(point[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }
}
