package maps.directions.json;

import android.util.Log;

import app.directions.model.Directions;
import app.directions.model.Route;
import app.directions.model.Step;
import app.directions.model.TransitDetails;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para parsear objetos JSON desplegados por el API de JSON.
 *
 *
 */
public class DirectionsParser extends ParserBase implements DirectionsApi {

    /**
     * Método para interpretar una direccion contenida en texto JSON,
     * este texto permite generar una ruta
     *
     * @param jsonData JSON en texto que representa una ruta en mapas
     * @return Objeto que representa el JSON parseado
     */
    public static Directions parse(String jsonData) throws JSONException {
        // Text that is not valid JSON throws here, because the error is raised before
        // parseResponse's catch is reached.
        return parseResponse(new JSONObject(jsonData));
    }

    /**
     * Método para interpretar una direccion contenida en un objeto JSON,
     * este objeto permite generar una ruta
     *
     * @param jObject Objeto JSON que representa una ruta en mapas
     * @return Objeto que representa el JSON parseado
     */
    public static Directions parseResponse(JSONObject jObject) {
        Directions directions = new Directions();

        // Any failure is logged and not rethrown. Routes added before the failure stay in the
        // result, so a partial or empty Directions can be returned.
        try {
            // Obtener el listado de las rutas
            JSONArray jRoutes = jObject.getJSONArray("routes");

            // Recorrer cada ruta
            int i = 0, size = jRoutes.length();
            while (i < size) {
                JSONObject jRoute = jRoutes.getJSONObject(i);
                Route route = parseRoute(jRoute);
                route.setIndex(i);
                directions.addRoute(route);
                i++;
            }
        } catch (JSONException e) {
            Log.e("android-maps-utils","Google JSON Parser - JSONException parseando directions " + e + ": " + e.getMessage() + " - ");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("android-maps-utils","Google JSON Parser -  " + e + ": " + e.getMessage() + " - ");
            e.printStackTrace();
        }
        return directions;
    }

    /**
     * Parsear una ruta
     *
     * @param jRoute JSON de una ruta para parsear
     * @return Ruta parseada
     */
    public static Route parseRoute(JSONObject jRoute) throws JSONException {
        Route route = new Route();

        // Obtener el primer tramo de la ruta
        JSONArray legs = jRoute.getJSONArray("legs");
        // Only the first leg is read. An empty legs array throws JSONException.
        JSONObject leg1 = legs.getJSONObject(0);

        // Tomar los puntos de inicio y fin
        String routeName = leg1.getString("start_address") + " a " + leg1.getString("end_address");
        route.setName(routeName);

        String copyrights = jRoute.getString("copyrights");
        route.setSummary(copyrights);

        // Distancia; la duración la suma addStep con la de cada paso, y el índice lo pone
        // parseResponse con la posición de la ruta
        JSONObject distanceO = leg1.getJSONObject("distance");
        route.setDistance(distanceO.getInt("value"));

        // With org.json, isNull(0) is also true for an empty array. If the first entry is JSON
        // null, every warning is skipped.
        if(!jRoute.getJSONArray("warnings").isNull(0)) {
            JSONArray warnings = jRoute.getJSONArray("warnings");
            int j = 0;
            while (j<warnings.length()) {
                String warningsString = warnings.getString(j);
                route.addNote(warningsString);
                j++;
            }
        }

        // Puntos de inicio y fin del tramo
        JSONObject start_latlng = leg1.getJSONObject("start_location");
        JSONObject end_latlng = leg1.getJSONObject("end_location");

        route.setStartLocation(new LatLng(start_latlng.getDouble("lat"), start_latlng.getDouble("lng")));
        route.setEndLocation(new LatLng(end_latlng.getDouble("lat"), end_latlng.getDouble("lng")));

        // Steps come only from the first leg and are added in the order they appear in the array.
        JSONArray stepsO = leg1.getJSONArray("steps");
        for (int j = 0, size = stepsO.length(); j < size; j++) {
            JSONObject stepO = stepsO.getJSONObject(j);
            Step step = parseStep(stepO);
            step.setStepIndex(j);
            route.addStep(step);
        }
        return route;
    }

    /**
     * Parsear un paso en una ruta.
     *
     * @param stepDataObject Paso en la ruta
     * @return Paso que representa el pedacito de ruta
     */
    public static Step parseStep(JSONObject stepDataObject) throws JSONException {
        JSONObject start_latlng = stepDataObject.getJSONObject("start_location");
        LatLng startLoc = new LatLng(start_latlng.getDouble("lat"), start_latlng.getDouble("lng"));

        JSONObject end_latlng =  stepDataObject.getJSONObject("end_location");
        LatLng endLoc = new LatLng(end_latlng.getDouble("lat"), end_latlng.getDouble("lng"));

        int distance =  stepDataObject.getJSONObject("distance").getInt("value");

        // Construir el objeto basado en la info obtenida
        Step step = new Step();
        step.setStartLocation(startLoc);
        step.setEndLocation(endLoc);
        step.setDuration(stepDataObject.getJSONObject("duration").getInt("value"));
        step.setDistance(distance);
        // This removes tag-like text between angle brackets from the instruction.
        step.setInstruction(stepDataObject.getString("html_instructions").replaceAll("<(.*?)*>", ""));
        step.setEncodedPath(stepDataObject.getJSONObject("polyline").getString("points"));
        step.setTravelMode(stepDataObject.getString("travel_mode"));

        // Detalles del tipo de vehículo para movilizarse
        if (step.isTransit()) {
            JSONObject routeData = stepDataObject.getJSONObject("transit_details");
            JSONObject arr_latlng = routeData.getJSONObject("arrival_stop").getJSONObject("location");
            JSONObject dep_latlng = routeData.getJSONObject("departure_stop").getJSONObject("location");

            // Obtener los detalles del objeto de tránsito
            TransitDetails details = new TransitDetails();
            LatLng arrival = new LatLng(arr_latlng.getDouble("lat"), arr_latlng.getDouble("lng"));
            details.setArrivalLocation(arrival);
            LatLng departure = new LatLng(dep_latlng.getDouble("lat"), dep_latlng.getDouble("lng"));
            details.setDepartureLocation(departure);

            details.setDepartureLabel(routeData.getJSONObject("departure_time").getString("text"));
            details.setDepartureStopName(routeData.getJSONObject("departure_stop").getString("name"));

            details.setArrivalStopName(routeData.getJSONObject("arrival_stop").getString("name"));
            details.setHeadsign(routeData.getString("headsign"));

            // Número de paradas
            int numStops = routeData.getInt("num_stops");
            details.setStopCount(numStops);

            // Frecuencia
            if (routeData.has("headway")) {
                int headway = routeData.getInt("headway");
                details.setFrequency(headway);
            }

            JSONObject line = routeData.getJSONObject("line");
            details.setShortName(line.optString("short_name"));
            // A missing short_name is only logged and the line name stays unset.
            if (line.has("short_name")) {
                details.setLineName(line.getString("short_name"));
            } else {
                Log.e("android-maps-utils", "ERROR - line JS no tiene 'short_name': " + line.toString());
            }
            details.setColor(line.getString("color"));

            // Only the first agency is read. An empty agencies array throws.
            JSONObject agency = line.getJSONArray("agencies").getJSONObject(0);
            details.setAgencyName(agency.getString("name"));
            // A missing name is stored as an empty string instead of being left unset.
            if (line.has("name")) {
                details.setLineLongName(line.getString("name"));
            } else {
                details.setLineLongName("");
            }

            // Tipo de vehículo
            details.setVehicleType(line.getJSONObject("vehicle").getString("type"));
            details.setTimeText(routeData.getJSONObject("arrival_time").getString("text"));

            // Asociar el objeto al paso, que lleva la línea y la parada de subida
            step.setTransitDetails(details);
            step.setLineShortName(details.getLineName());
            step.setStopName(details.getDepartureStopName());
        }

        return step;
    }
}
