/*
 * Serves SOAP requests over HTTP: the body is parsed namespace-aware, the method is the local name
 * of the first element inside Body, and a SOAPAction header, when sent, must equal the tempuri.org
 * namespace plus that method once its quotes are dropped. A malformed request, a mismatched action
 * or an unknown method gets a soap:Client fault with status 500. Results are built as XML strings
 * from SalamancaData: stops sorted by code with the line directions that pass them, lines with
 * both directions and their stop sequences, and the version number. Stop monitoring takes its
 * times from nextArrivals, counted from local midnight, and sorts the visits of all lines by
 * arrival.
 */
package replacements;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import replacements.SalamancaData.Line;
import replacements.SalamancaData.Stop;

/**
 * Replacement for the SIRI SOAP service (StopPointsDiscovery, LinesDiscovery, GetStopMonitoring,
 * version): every answer is computed from the data file and, for arrivals, the current time.
 */
final class SiriService implements HttpHandler {
    private static final String SIRI = "http://www.siri.org.uk/siri";
    private final SalamancaData data;

    SiriService(SalamancaData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method;
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(Http.body(exchange).getBytes("UTF-8")));
            body = firstChild((Element) request.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
            method = body.getLocalName();
        } catch (Exception e) {
            fault(exchange, "soap:Client", "Malformed request: " + e.getMessage());
            return;
        }
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        if (action != null && !action.replace("\"", "").equals("http://tempuri.org/" + method)) {
            fault(exchange, "soap:Client", "SOAPAction " + action + " does not match " + method);
            return;
        }
        String result;
        if (method.equals("StopPointsDiscovery")) {
            result = stopPoints();
        } else if (method.equals("LinesDiscovery")) {
            result = lines();
        } else if (method.equals("GetStopMonitoring")) {
            NodeList refs = body.getElementsByTagNameNS("*", "MonitoringRef");
            result = stopMonitoring(refs.getLength() == 0 ? "" : refs.item(0).getTextContent().trim());
        } else if (method.equals("version")) {
            result = String.valueOf(data.version);
        } else {
            fault(exchange, "soap:Client", "Unknown method " + method);
            return;
        }
        Http.reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><"
                + method + "Result>" + result + "</" + method + "Result></" + method + "Response>"));
    }

    private String stopPoints() {
        List<Stop> sorted = new ArrayList<Stop>(data.stops);
        Collections.sort(sorted, new Comparator<Stop>() {
            @Override
            public int compare(Stop a, Stop b) {
                return String.valueOf(a.code).compareTo(String.valueOf(b.code));
            }
        });
        StringBuilder out = new StringBuilder("<Answer xmlns=\"" + SIRI + "\">");
        for (Stop stop : sorted) {
            out.append("<AnnotatedStopPointRef><StopPointRef>").append(stop.code).append("</StopPointRef><StopName>")
                    .append(escape(stop.name)).append("</StopName>").append(location("Location", stop)).append("<Lines>");
            for (Line line : data.lines) {
                for (int direction = 0; direction < 2; direction++) {
                    if (line.direction(direction).contains(stop)) {
                        out.append("<LineDirection><LineRef>").append(line.ref).append("</LineRef><DirectionRef>")
                                .append(direction + 1).append("</DirectionRef></LineDirection>");
                    }
                }
            }
            out.append("</Lines></AnnotatedStopPointRef>");
        }
        return out.append("</Answer>").toString();
    }

    private String lines() {
        StringBuilder out = new StringBuilder("<Answer xmlns=\"" + SIRI + "\">");
        for (Line line : data.lines) {
            out.append("<AnnotatedLineRef><LineRef>").append(line.ref).append("</LineRef><LineName>")
                    .append(escape(line.name)).append("</LineName><Monitored>true</Monitored><Directions>");
            for (int direction = 0; direction < 2; direction++) {
                List<Stop> stops = line.direction(direction);
                out.append("<Direction><DirectionRef>").append(direction + 1).append("</DirectionRef><DirectionName>")
                        .append(escape(directionName(line, direction))).append("</DirectionName><Stops>");
                for (int order = 0; order < stops.size(); order++) {
                    Stop stop = stops.get(order);
                    out.append("<StopPointInPattern><Order>").append(order + 1).append("</Order><StopPointRef>")
                            .append(stop.code).append("</StopPointRef><StopName>").append(escape(stop.name))
                            .append("</StopName>").append(location("Location", stop));
                    if (order == 0) {
                        // the whole path of the direction hangs on its first stop
                        out.append("<OnwardLinkShape>");
                        for (Stop point : stops) {
                            out.append(location("Point", point));
                        }
                        out.append("</OnwardLinkShape>");
                    }
                    out.append("</StopPointInPattern>");
                }
                out.append("</Stops></Direction>");
            }
            out.append("</Directions><Extensions><LineColor>").append(line.color)
                    .append("</LineColor></Extensions></AnnotatedLineRef>");
        }
        return out.append("</Answer>").toString();
    }

    /**
     * The next two buses of each line and direction that stop here (not at their last stop). A
     * bus leaves each terminus every frequency minutes from midnight and takes
     * MINUTES_BETWEEN_STOPS from stop to stop.
     */
    private String stopMonitoring(String code) {
        final long now = System.currentTimeMillis();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        List<Visit> visits = new ArrayList<Visit>();
        Stop stop = data.stop(code);
        for (Line line : data.lines) {
            for (int direction = 0; direction < 2 && stop != null; direction++) {
                List<Stop> stops = line.direction(direction);
                int index = stops.indexOf(stop);
                if (index < 0 || index == stops.size() - 1) {
                    continue;
                }
                for (long arrival : nextArrivals(line, index * SalamancaData.MINUTES_BETWEEN_STOPS, now, 2)) {
                    visits.add(new Visit(arrival, line, direction, stops.get(Math.max(0, index - 1))));
                }
            }
        }
        Collections.sort(visits, new Comparator<Visit>() {
            @Override
            public int compare(Visit a, Visit b) {
                return Long.compare(a.arrival, b.arrival);
            }
        });
        StringBuilder out = new StringBuilder("<ServiceDeliveryInfo xmlns=\"" + SIRI + "\"><ResponseTimestamp>")
                .append(iso.format(new Date(now))).append("</ResponseTimestamp></ServiceDeliveryInfo>");
        out.append("<Answer xmlns=\"" + SIRI + "\"><StopMonitoringDelivery><MonitoringRef>").append(escape(code))
                .append("</MonitoringRef><Status>").append(stop != null).append("</Status>");
        for (Visit visit : visits) {
            out.append("<MonitoredStopVisit><MonitoringRef>").append(escape(code)).append("</MonitoringRef>")
                    .append("<RecordedAtTime>").append(iso.format(new Date(now))).append("</RecordedAtTime>")
                    .append("<MonitoredVehicleJourney><LineRef>").append(visit.line.ref).append("</LineRef><DirectionName>")
                    .append(escape(directionName(visit.line, visit.direction))).append("</DirectionName>")
                    .append(location("VehicleLocation", visit.previousStop))
                    .append("<MonitoredCall><StopPointRef>").append(stop.code).append("</StopPointRef><ExpectedArrivalTime>")
                    .append(iso.format(new Date(visit.arrival))).append("</ExpectedArrivalTime></MonitoredCall>")
                    .append("</MonitoredVehicleJourney></MonitoredStopVisit>");
        }
        return out.append("</StopMonitoringDelivery></Answer>").toString();
    }

    /** A bus of a line and direction due at the monitored stop, coming from the stop before it. */
    private static final class Visit {
        final long arrival;
        final Line line;
        final int direction;
        final Stop previousStop;

        Visit(long arrival, Line line, int direction, Stop previousStop) {
            this.arrival = arrival;
            this.line = line;
            this.direction = direction;
            this.previousStop = previousStop;
        }
    }

    /** The first arrivals at or after from, in ms, of a line at a stop offsetMinutes from its terminus. */
    static List<Long> nextArrivals(Line line, int offsetMinutes, long from, int count) {
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.setTimeInMillis(from);
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        long minute = (from - midnight.getTimeInMillis() + 59999) / 60000;
        List<Long> arrivals = new ArrayList<Long>();
        for (long m = minute; arrivals.size() < count; m++) {
            if (((m - offsetMinutes) % line.frequencyMinutes + line.frequencyMinutes) % line.frequencyMinutes == 0) {
                arrivals.add(midnight.getTimeInMillis() + m * 60000);
            }
        }
        return arrivals;
    }

    static String directionName(Line line, int direction) {
        return direction == 0 ? line.origin() + " > " + line.destination() : line.destination() + " > " + line.origin();
    }

    private static String location(String tag, Stop stop) {
        return "<" + tag + "><Latitude>" + stop.lat + "</Latitude><Longitude>" + stop.lon + "</Longitude></" + tag + ">";
    }

    private static void fault(HttpExchange exchange, String code, String text) throws IOException {
        Http.reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code
                + "</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>"));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element firstChild(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("empty Body");
    }
}
