/*
 * Robolectric tests for polyline decoding and for parsing Directions JSON replies into Directions,
 * Route and Step. Replies are built by the helpers at the bottom of the class: routes with one leg
 * each, its steps, and, for transit steps, stop, line and agency details, with distances in metres
 * and durations in seconds. The tests check which values the parser keeps and how it names and
 * describes steps. They also check how a route missing a field is handled and how the
 * walking-distance filter removes routes.
 */
package app.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.directions.model.Directions;
import app.directions.model.Route;
import app.directions.model.Step;
import app.directions.util.PolylineDecoder;

import com.google.android.gms.maps.model.LatLng;

import maps.directions.json.DirectionsParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Runs under Robolectric so that Android-side classes such as org.json work in a local JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectionsRulesTest {

    @Test
    public void polylineDecoderGivesThePointsOfGooglesExample() {
        // The expected result is the three points asserted below, each compared within 1e-6
        // degrees.
        List<LatLng> points = PolylineDecoder.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-6);
        assertEquals(-120.2, points.get(0).longitude, 1e-6);
        assertEquals(40.7, points.get(1).latitude, 1e-6);
        assertEquals(-120.95, points.get(1).longitude, 1e-6);
        assertEquals(43.252, points.get(2).latitude, 1e-6);
        assertEquals(-126.453, points.get(2).longitude, 1e-6);
    }

    @Test
    public void parserKeepsDistancesAndDurationsUnderTheirOwnNamesAndTheLineColour() throws Exception {
        // Route 0 walks 300 m, rides the bus 1200 m, then walks 300 m. Route 1 only walks.
        Directions directions = DirectionsParser.parse(reply(
                route(1800, 1500, walk(300, 240), bus(1200, 600, "#c62828"), walk(300, 240)),
                route(1000, 800, walk(1000, 800))).toString());

        Route bus = directions.getRoutes().get(0);
        // 1800 equals both the leg's distance value and the sum of the step distances.
        assertEquals(1800, bus.getDistance());
        // The expected duration is the sum of the steps, 1080 s, not the leg's own 1500 s.
        assertEquals(240 + 600 + 240, bus.getDuration());
        // The name joins start_address "A" and end_address "B" with " a ".
        assertEquals("A a B", bus.getName());
        assertEquals(0, bus.getIndex());
        assertEquals(1, directions.getRoutes().get(1).getIndex());
        assertEquals(40.971, bus.getStartLocation().latitude, 1e-9);
        assertEquals(-5.651, bus.getEndLocation().longitude, 1e-9);
        Step ride = bus.getSteps().get(1);
        assertEquals(1200, ride.getDistance(), 0);
        assertEquals(600, ride.getDuration());
        assertEquals("#c62828", ride.getTransitDetails().getColor());
        assertEquals("Bus", ride.getTransitDetails().getAgencyName());
        assertEquals("Tejares", ride.getTransitDetails().getHeadsign());
        // The label is the line's short_name in parentheses, followed by the departure stop name.
        assertEquals("(1) PLAZA", ride.getLabel());
        // headway 600 s appears as "10 min". num_stops 3, the arrival stop and the line name fill
        // the other lines, and the instruction text appears translated.
        assertEquals("Bus hacia Tejares\n1 Salida: PLAZA (frec.: 10 min)\nBajar en GRAN VÍA (3 paradas)\nGarrido - Tejares",
                ride.getDescription());
        // The bold tags in the walking instruction are stripped and the text is translated.
        assertEquals("Caminar a Gran Vía", bus.getSteps().get(0).getDescription());
        // The route with one bus ride counts 1 transfer; the walk-only route counts 0.
        assertEquals(1, bus.countTransfers());
        assertEquals(0, directions.getRoutes().get(1).countTransfers());
    }

    @Test
    public void aRouteMissingARequiredFieldIsDroppedWithTheOnesAfterIt() throws Exception {
        JSONObject broken = route(900, 700, walk(900, 700));
        broken.remove("copyrights");
        Directions directions = DirectionsParser.parse(reply(route(1000, 800, walk(1000, 800)), broken,
                route(500, 400, walk(500, 400))).toString());

        // Only the first route remains. The third route is valid but is dropped because it follows
        // the broken one.
        assertEquals(1, directions.getRoutes().size());
        assertEquals(1000, directions.getRoutes().get(0).getDistance());
    }

    @Test
    public void theWalkingFilterDropsRoutesWithAnyLongerWalk() throws Exception {
        Directions directions = DirectionsParser.parse(reply(
                route(1500, 900, walk(500, 400), bus(800, 300, "#000000"), walk(200, 160)),
                route(1500, 900, walk(100, 80), bus(800, 300, "#000000"), walk(501, 400)),
                route(2000, 2000, walk(2000, 1600))).toString());

        // Route 1's last walk is 501 m, above 500. Route 0's longest walk is exactly 500, which
        // does not count as above.
        assertTrue(directions.getRoutes().get(1).hasWalkingDistanceAbove(500));
        assertFalse(directions.getRoutes().get(0).hasWalkingDistanceAbove(500));
        // Only route 0 is kept: route 1 walks 501 m and route 2 walks 2000 m.
        directions.filterByDistance(500);
        assertEquals(1, directions.getRoutes().size());
        // Step 2 is 200 m, which confirms that the kept route is route 0.
        assertEquals(200, directions.getRoutes().get(0).getSteps().get(2).getDistance(), 0);
        // Route 0's 500 m walk exceeds 300, so no route remains.
        directions.filterByDistance(300);
        assertEquals(0, directions.getRoutes().size());
    }

    /**
     * Wraps the given routes in a reply whose status is OK.
     */
    private static JSONObject reply(JSONObject... routes) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject route : routes) {
            array.put(route);
        }
        return new JSONObject().put("status", "OK").put("routes", array);
    }

    /**
     * Builds one route with a single leg from A to B. The leg's distance and duration come from
     * the arguments, independently of the steps.
     */
    private static JSONObject route(int metres, int seconds, JSONObject... steps) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject step : steps) {
            array.put(step);
        }
        return new JSONObject().put("copyrights", "datos").put("warnings", new JSONArray())
                .put("bounds", new JSONObject().put("northeast", point(40.97, -5.65)).put("southwest", point(40.96, -5.67)))
                .put("legs", new JSONArray().put(new JSONObject().put("start_address", "A").put("end_address", "B")
                        .put("start_location", point(40.971, -5.669)).put("end_location", point(40.961, -5.651))
                        .put("distance", value(metres, metres + " m")).put("duration", value(seconds, seconds / 60 + " mins"))
                        .put("steps", array)));
    }

    private static JSONObject walk(int metres, int seconds) throws Exception {
        // Every walk uses the same instruction text, so each walking step produces the description
        // asserted above.
        return step("WALKING", "Walk to <b>Gran Vía</b>", metres, seconds);
    }

    private static JSONObject bus(int metres, int seconds, String color) throws Exception {
        // Adds transit details: both stops, the times, the headsign, 3 stops, headway 600 s, and a
        // line with the given colour and one agency.
        return step("TRANSIT", "Bus towards Tejares", metres, seconds).put("transit_details", new JSONObject()
                .put("arrival_stop", new JSONObject().put("name", "GRAN VÍA").put("location", point(40.966, -5.661)))
                .put("departure_stop", new JSONObject().put("name", "PLAZA").put("location", point(40.97, -5.66)))
                .put("arrival_time", value(0, "10:11")).put("departure_time", value(0, "10:05"))
                .put("headsign", "Tejares").put("num_stops", 3).put("headway", 600)
                .put("line", new JSONObject().put("name", "Garrido - Tejares").put("short_name", "1").put("color", color)
                        .put("agencies", new JSONArray().put(new JSONObject().put("name", "Bus").put("url", "http://bus.example/")))
                        .put("vehicle", new JSONObject().put("icon", "bus.png").put("type", "BUS"))));
    }

    private static JSONObject step(String mode, String text, int metres, int seconds) throws Exception {
        // The display texts use integer division, so 240 s gives "4 mins". The assertions match
        // the numeric value fields.
        return new JSONObject().put("travel_mode", mode).put("html_instructions", text)
                .put("distance", value(metres, metres + " m")).put("duration", value(seconds, seconds / 60 + " mins"))
                .put("start_location", point(40.97, -5.66)).put("end_location", point(40.966, -5.661))
                .put("polyline", new JSONObject().put("points", "_p~iF~ps|U_ulLnnqC"));
    }

    /**
     * Pair of a numeric value and its display text.
     */
    private static JSONObject value(int value, String text) throws Exception {
        return new JSONObject().put("value", value).put("text", text);
    }

    private static JSONObject point(double lat, double lng) throws Exception {
        // Location object with lat and lng keys.
        return new JSONObject().put("lat", lat).put("lng", lng);
    }
}
