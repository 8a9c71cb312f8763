/*
 * handle looks up both ends, tries every line in both directions through busRoute, appends the
 * walking route last, and each route is wrapped by route into one leg whose totals and bounds come
 * from its steps' distances and end points.
 */
package replacements;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import replacements.SalamancaData.Line;
import replacements.SalamancaData.Place;
import replacements.SalamancaData.Stop;

/**
 * Replacement for the Google Directions web service in transit mode. Origin and destination are
 * looked up among the data file's places and stops; the answer holds a walking route and one route
 * per line that serves stops near both ends in the right order (walk, bus, walk). Distances are
 * great-circle, durations come from walking and stop-to-stop times, and departure_time or
 * arrival_time fixes when the trip starts or must end. An unknown place gives no routes.
 */
final class DirectionsService implements HttpHandler {
    static final double WALK_METRES_PER_SECOND = 1.25;
    static final double NEAR_METRES = 800;
    private final SalamancaData data;

    DirectionsService(SalamancaData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = Http.query(exchange);
            Place from = data.place(String.valueOf(query.get("origin")));
            Place to = data.place(String.valueOf(query.get("destination")));
            // geocoded_waypoints stays empty, where Google's service lists one entry per waypoint.
            JSONObject answer = new JSONObject().put("geocoded_waypoints", new JSONArray());
            JSONArray routes = new JSONArray();
            if (from != null && to != null) {
                boolean arriveBy = query.containsKey("arrival_time");
                // Only numeric Unix seconds are read; departure_time=now, which Google's service
                // accepts, fails to parse and gives the 400 answer.
                long time = 1000 * Long.parseLong(arriveBy ? query.get("arrival_time")
                        : query.containsKey("departure_time") ? query.get("departure_time")
                        : String.valueOf(System.currentTimeMillis() / 1000));
                for (Line line : data.lines) {
                    for (int direction = 0; direction < 2; direction++) {
                        JSONObject route = busRoute(from, to, line, direction, time, arriveBy);
                        if (route != null) {
                            routes.put(route);
                        }
                    }
                }
                routes.put(walkingRoute(from, to, time, arriveBy));
            }
            answer.put("routes", routes).put("status", routes.length() > 0 ? "OK" : "NOT_FOUND");
            Http.reply(exchange, 200, "application/json; charset=UTF-8", answer.toString());
        } catch (Exception e) {
            // Any failure answers HTTP 400, where Google's service reports INVALID_REQUEST in the
            // status field of a 200 reply.
            Http.reply(exchange, 400, "application/json", "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}");
        }
    }

    private JSONObject walkingRoute(Place from, Place to, long time, boolean arriveBy) throws Exception {
        long seconds = walkSeconds(from.lat, from.lon, to.lat, to.lon);
        long start = arriveBy ? time - seconds * 1000 : time;
        List<JSONObject> steps = new ArrayList<JSONObject>();
        steps.add(walk(from.lat, from.lon, to.lat, to.lon, to.name));
        return route(from, to, steps, start, start + seconds * 1000);
    }

    /** Walk to the line's stop nearest the origin, ride to the one nearest the destination, walk. */
    private JSONObject busRoute(Place from, Place to, Line line, int direction, long time, boolean arriveBy) throws Exception {
        List<Stop> stops = line.direction(direction);
        int board = nearest(stops, from), alight = nearest(stops, to);
        // Only a line with stops within 800 m of both ends, boarding before alighting, gives a
        // route; no transfers are planned, where Google's service can combine lines.
        if (board < 0 || alight < 0 || board >= alight) {
            return null;
        }
        Stop boardStop = stops.get(board), alightStop = stops.get(alight);
        long walkIn = walkSeconds(from.lat, from.lon, boardStop.lat, boardStop.lon);
        long walkOut = walkSeconds(alightStop.lat, alightStop.lon, to.lat, to.lon);
        long ride = (alight - board) * SalamancaData.MINUTES_BETWEEN_STOPS * 60L;
        long departure;
        if (arriveBy) {
            // the last bus that reaches the alighting stop in time
            long latest = time - walkOut * 1000;
            long arrival = 0;
            for (long bus : SiriService.nextArrivals(line, alight * SalamancaData.MINUTES_BETWEEN_STOPS,
                    latest - line.frequencyMinutes * 60000L, 2)) {
                if (bus <= latest) {
                    arrival = bus;
                }
            }
            departure = arrival - ride * 1000;
        } else {
            departure = SiriService.nextArrivals(line, board * SalamancaData.MINUTES_BETWEEN_STOPS,
                    time + walkIn * 1000, 1).get(0);
        }
        long arrival = departure + ride * 1000;
        List<JSONObject> steps = new ArrayList<JSONObject>();
        steps.add(walk(from.lat, from.lon, boardStop.lat, boardStop.lon, boardStop.name));
        steps.add(transit(line, stops.subList(board, alight + 1), departure, arrival, direction));
        steps.add(walk(alightStop.lat, alightStop.lon, to.lat, to.lon, to.name));
        return route(from, to, steps, departure - walkIn * 1000, arrival + walkOut * 1000);
    }

    private static int nearest(List<Stop> stops, Place place) {
        int best = -1;
        double bestDistance = NEAR_METRES;
        for (int i = 0; i < stops.size(); i++) {
            double d = SalamancaData.distance(place.lat, place.lon, stops.get(i).lat, stops.get(i).lon);
            if (d <= bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    private JSONObject route(Place from, Place to, List<JSONObject> steps, long start, long end) throws Exception {
        double south = 90, north = -90, west = 180, east = -180;
        int distance = 0;
        for (JSONObject step : steps) {
            distance += step.getJSONObject("distance").getInt("value");
            for (String end2 : new String[] { "start_location", "end_location" }) {
                JSONObject p = step.getJSONObject(end2);
                south = Math.min(south, p.getDouble("lat"));
                north = Math.max(north, p.getDouble("lat"));
                west = Math.min(west, p.getDouble("lng"));
                east = Math.max(east, p.getDouble("lng"));
            }
        }
        JSONObject leg = new JSONObject()
                .put("start_address", from.name).put("end_address", to.name)
                .put("start_location", latLng(from.lat, from.lon)).put("end_location", latLng(to.lat, to.lon))
                .put("departure_time", time(start)).put("arrival_time", time(end))
                .put("distance", measure(distance, distanceText(distance)))
                .put("duration", measure((int) ((end - start) / 1000), durationText((end - start) / 1000)))
                .put("steps", new JSONArray(steps));
        return new JSONObject()
                .put("copyrights", "Datos de mapa: servidor de prueba de Salamanca")
                .put("warnings", new JSONArray())
                .put("summary", "")
                .put("bounds", new JSONObject().put("northeast", latLng(north, east)).put("southwest", latLng(south, west)))
                .put("legs", new JSONArray().put(leg));
    }

    private static JSONObject walk(double lat1, double lon1, double lat2, double lon2, String to) throws Exception {
        int metres = (int) Math.round(SalamancaData.distance(lat1, lon1, lat2, lon2));
        long seconds = walkSeconds(lat1, lon1, lat2, lon2);
        return step("WALKING", "Walk to " + to, metres, seconds, new double[][] { { lat1, lon1 }, { lat2, lon2 } });
    }

    private JSONObject transit(Line line, List<Stop> ride, long departure, long arrival, int direction) throws Exception {
        double[][] points = new double[ride.size()][];
        int metres = 0;
        for (int i = 0; i < ride.size(); i++) {
            points[i] = new double[] { ride.get(i).lat, ride.get(i).lon };
            if (i > 0) {
                metres += (int) Math.round(SalamancaData.distance(points[i - 1][0], points[i - 1][1], points[i][0], points[i][1]));
            }
        }
        String headsign = direction == 0 ? line.destination() : line.origin();
        Stop first = ride.get(0), last = ride.get(ride.size() - 1);
        JSONObject step = step("TRANSIT", "Bus towards " + headsign, metres, (arrival - departure) / 1000, points);
        step.put("transit_details", new JSONObject()
                .put("departure_stop", new JSONObject().put("name", first.name).put("location", latLng(first.lat, first.lon)))
                .put("arrival_stop", new JSONObject().put("name", last.name).put("location", latLng(last.lat, last.lon)))
                .put("departure_time", time(departure)).put("arrival_time", time(arrival))
                .put("headsign", headsign)
                .put("headway", line.frequencyMinutes * 60)
                .put("num_stops", ride.size() - 1)
                .put("line", new JSONObject()
                        .put("name", line.name)
                        .put("short_name", String.valueOf(line.ref))
                        .put("color", String.format("#%06x", line.color & 0xFFFFFF))
                        .put("agencies", new JSONArray().put(data.agency))
                        .put("vehicle", new JSONObject().put("name", "Bus").put("type", "BUS").put("icon", "bus.png"))));
        return step;
    }

    private static JSONObject step(String mode, String instructions, int metres, long seconds, double[][] points) throws Exception {
        return new JSONObject()
                .put("travel_mode", mode)
                .put("html_instructions", instructions.replaceFirst("(to|towards) (.*)", "$1 <b>$2</b>"))
                .put("distance", measure(metres, distanceText(metres)))
                .put("duration", measure((int) seconds, durationText(seconds)))
                .put("start_location", latLng(points[0][0], points[0][1]))
                .put("end_location", latLng(points[points.length - 1][0], points[points.length - 1][1]))
                .put("polyline", new JSONObject().put("points", SalamancaData.encodePolyline(points)));
    }

    private static long walkSeconds(double lat1, double lon1, double lat2, double lon2) {
        return Math.round(SalamancaData.distance(lat1, lon1, lat2, lon2) / WALK_METRES_PER_SECOND);
    }

    private static JSONObject measure(int value, String text) throws Exception {
        return new JSONObject().put("value", value).put("text", text);
    }

    private static String distanceText(int metres) {
        return metres < 1000 ? metres + " m" : String.format(java.util.Locale.US, "%.1f km", metres / 1000.0);
    }

    private static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        return minutes + (minutes == 1 ? " min" : " mins");
    }

    private static JSONObject time(long millis) throws Exception {
        // Times use the server's default time zone, where Google's service uses the time zone of
        // the stop or place.
        return new JSONObject().put("value", millis / 1000).put("text", new SimpleDateFormat("H:mm").format(new Date(millis)))
                .put("time_zone", java.util.TimeZone.getDefault().getID());
    }

    private static JSONObject latLng(double lat, double lon) throws Exception {
        return new JSONObject().put("lat", lat).put("lng", lon);
    }
}
