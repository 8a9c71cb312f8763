package replacements;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Starts the replacement servers on 127.0.0.1 (one HTTP server, a free port) and points the app
 * at them through its system properties: salamanca.siri.url, salamanca.api.url,
 * salamanca.directions.url, salamanca.places.url and salamanca.twitter.timeline.url.
 */
public final class ReplacementServers {
    public static final String DATA = "/replacements/salamanca-data.json";
    private final HttpServer server;
    public final SalamancaData data;
    public final String base;

    private ReplacementServers(String dataResource) throws Exception {
        data = SalamancaData.load(dataResource);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/SIRI/SiriWS.asmx", new SiriService(data));
        server.createContext("/api/", new OwnApiService());
        server.createContext("/maps/api/directions/json", new DirectionsService(data));
        server.createContext("/maps/api/place/autocomplete/json", new PlacesService(data));
        server.createContext("/1.1/statuses/user_timeline.json", new TwitterService(data));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("salamanca.siri.url", base + "/SIRI/SiriWS.asmx");
        System.setProperty("salamanca.api.url", base + "/");
        System.setProperty("salamanca.directions.url", base + "/maps/api/directions");
        System.setProperty("salamanca.places.url", base + "/maps/api/place/autocomplete/json");
        System.setProperty("salamanca.twitter.timeline.url", base + "/1.1/statuses/user_timeline.json");
    }

    public static ReplacementServers start() throws Exception {
        return new ReplacementServers(DATA);
    }

    public static ReplacementServers start(String dataResource) throws Exception {
        return new ReplacementServers(dataResource);
    }

    public void stop() {
        server.stop(0);
    }
}
