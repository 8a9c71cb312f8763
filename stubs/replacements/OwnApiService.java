package replacements;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's own JSON API (POST api/sendTokenDevice, getUserAlerts, setUserAlert,
 * deleteUserAlert), holding users and their alerts in memory. Every alert call answers the
 * user's whole list; an unknown user or alert answers a nonzero error.
 */
final class OwnApiService implements HttpHandler {
    private final Map<String, Integer> users = new HashMap<String, Integer>();
    private final Map<Integer, Map<Integer, JSONObject>> alerts = new HashMap<Integer, Map<Integer, JSONObject>>();
    private int nextAlertId = 1;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        try {
            Http.reply(exchange, 200, "application/json", answer(method, new JSONObject(Http.body(exchange))).toString());
        } catch (Exception e) {
            Http.reply(exchange, 400, "text/plain", "Bad request: " + e.getMessage());
        }
    }

    private JSONObject answer(String method, JSONObject request) throws Exception {
        if (method.equals("sendTokenDevice")) {
            String token = request.getString("token");
            if (!users.containsKey(token)) {
                users.put(token, users.size() + 1);
                alerts.put(users.size(), new LinkedHashMap<Integer, JSONObject>());
            }
            return ok().put("idUser", users.get(token));
        }
        Map<Integer, JSONObject> list = alerts.get(request.optInt("idUser"));
        if (list == null) {
            return error(1, "Usuario desconocido: " + request.optInt("idUser"));
        }
        if (method.equals("getUserAlerts")) {
            return alertList(list);
        }
        if (method.equals("setUserAlert")) {
            JSONObject alert = request.getJSONObject("alert");
            int id = alert.optInt("idAlert");
            if (id == 0) {
                id = nextAlertId++;
                alert.put("idAlert", id);
            } else if (!list.containsKey(id)) {
                return error(2, "Alerta desconocida: " + id);
            }
            list.put(id, alert);
            return alertList(list);
        }
        if (method.equals("deleteUserAlert")) {
            int id = request.optInt("idAlert");
            return list.remove(id) == null ? error(2, "Alerta desconocida: " + id) : alertList(list);
        }
        return error(3, "Método desconocido: " + method);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("error", 0).put("errorDesc", "");
    }

    private static JSONObject error(int code, String text) throws Exception {
        return new JSONObject().put("error", code).put("errorDesc", text);
    }

    private static JSONObject alertList(Map<Integer, JSONObject> list) throws Exception {
        List<JSONObject> values = new ArrayList<JSONObject>(list.values());
        return ok().put("alerts", new JSONArray(values));
    }
}
