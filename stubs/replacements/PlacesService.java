package replacements;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.Normalizer;
import java.util.Locale;

import replacements.SalamancaData.Place;
import replacements.SalamancaData.Stop;

/**
 * Replacement for the Google Places autocomplete web service: the data file's places and stops
 * whose description contains the input, ignoring case and accents.
 */
final class PlacesService implements HttpHandler {
    private final SalamancaData data;

    PlacesService(SalamancaData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String input = plain(String.valueOf(Http.query(exchange).get("input")));
            JSONArray predictions = new JSONArray();
            for (Place place : data.places) {
                add(predictions, place.name, input);
            }
            for (Stop stop : data.stops) {
                add(predictions, SalamancaData.stopPlaceName(stop), input);
            }
            JSONObject answer = new JSONObject().put("predictions", predictions)
                    .put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS");
            Http.reply(exchange, 200, "application/json; charset=UTF-8", answer.toString());
        } catch (Exception e) {
            Http.reply(exchange, 400, "application/json", "{\"status\":\"INVALID_REQUEST\",\"predictions\":[]}");
        }
    }

    private static void add(JSONArray predictions, String description, String input) throws Exception {
        if (input.trim().length() > 0 && plain(description).contains(input.trim())) {
            predictions.put(new JSONObject().put("description", description));
        }
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
