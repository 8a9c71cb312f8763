/*
 * Checks how SOAP replies become model objects and how those objects are stored and formatted. XML
 * is built by string helpers (direction, stop, visit) and wrapped in a SOAP envelope by reply,
 * which runs an anonymous SiriHandler and returns the first result passed to doAction, or null.
 * The model classes then turn the results into lines, stops and arriving buses. Other tests cover
 * the JSON round trip, locale-independent numbers, colour hue, the favourites text format and word
 * capitalisation. The static nullReplies counter is shared state, so the test that reads it resets
 * it first.
 */
package com.sylaro.salamanca.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.http.handler.SoapClient;
import app.json.parse.JsonParser;

import com.sylaro.salamanca.siri.server.SiriHandler;
import com.sylaro.salamanca.siri.server.responses.BasicSiriResult;
import com.sylaro.salamanca.siri.server.responses.GetStopMonitoringResult;
import com.sylaro.salamanca.siri.server.responses.LinesDiscoveryResult;
import com.sylaro.salamanca.siri.server.responses.StopPointsDiscoveryResult;
import com.sylaro.salamanca.util.UsefulFunctions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    /**
     * Namespace declaration placed on every Answer element that the tests build.
     */
    private static final String SIRI = " xmlns=\"http://www.siri.org.uk/siri\"";

    @Test
    public void aLinesReplyBecomesLinesThatSurviveTheStoredJson() throws Exception {
        // The two directions run 10,20,30 and then back 30,20,10. LineColor -15374912 is
        // 0xFF1565C0 as a signed int, which is why the expected colour is "ff1565c0".
        LinesDiscoveryResult result = reply(LinesDiscoveryResult.class, "LinesDiscoveryResult", "<Answer" + SIRI + ">"
                + "<AnnotatedLineRef><LineRef>7</LineRef><LineName>Centro - Norte</LineName>"
                + "<Directions>" + direction(10, 20, 30) + direction(30, 20, 10) + "</Directions>"
                + "<Extensions><LineColor>-15374912</LineColor></Extensions></AnnotatedLineRef></Answer>");

        PuntosLineasResponse lines = new PuntosLineasResponse(result);
        Linea line = lines.puntosLineas[0];
        assertEquals("7", line.let);
        assertEquals("Centro ", line.origen);
        // The name is split on its dash: the expected origin keeps its trailing space, while the
        // destination has no leading space.
        assertEquals("Norte", line.destino);
        assertEquals("ff1565c0", line.color);
        // Six stops go in but five are expected: stop 30, where the two directions meet, appears
        // only once.
        assertArrayEquals(new String[] { "10", "20", "30", "20", "10" }, line.paradas);
        // Each direction has a three-point shape on its first stop, giving 3 + 3 = 6 points.
        assertEquals(6, line.getPuntos().size());

        // Writes the lines to JSON and reads them back, which is the path the stored copy takes;
        // the restored line must give the same stops and points.
        PuntosLineasResponse stored = JsonParser.populateObject(PuntosLineasResponse.class,
                new JSONObject(JsonParser.objectToJSON(lines).toString()));
        // The padded " 7 " must still find line "7", so the lookup is expected to ignore
        // surrounding spaces.
        Linea back = stored.getLineaByLetrero(" 7 ");
        assertArrayEquals(line.paradas, back.paradas);
        assertEquals(6, back.getPuntos().size());
        assertEquals(line.getPuntos().get(5).latitude, back.getPuntos().get(5).latitude, 1e-6);
        assertEquals("Centro - Norte", back.nom);

        // Indexes outside 0..length-1 give null on both sides, rather than throwing.
        assertNull(stored.getLineaByIndex(-1));
        assertNull(stored.getLineaByIndex(1));
        assertEquals(back, stored.getLineaByIndex(0));
        assertEquals(1, stored.getAllLineasForThisEstacion(new InfoEstacion("20")).length);
        // A stop on no line gives an empty array, not null.
        assertEquals(0, stored.getAllLineasForThisEstacion(new InfoEstacion("99")).length);
    }

    @Test
    public void stopsAreFoundByTheirCodeInTextOrder() throws Exception {
        // The codes are given out of order, and 124 starts with "12", so a prefix match would pick
        // the wrong stop.
        StopPointsDiscoveryResult result = reply(StopPointsDiscoveryResult.class, "StopPointsDiscoveryResult",
                "<Answer" + SIRI + ">" + stop(113, "AVDA. MIRAT") + stop(12, "PLAZA BARCELONA") + stop(124, "AVDA. PORTUGAL")
                        + "</Answer>");

        DevuelveParadasResponse stops = new DevuelveParadasResponse(result);
        // The description comes back capitalised word by word, with a trailing space.
        assertEquals("Plaza Barcelona ", stops.getInfoEstacionByCode("12").getDescripcion());
        assertEquals("Avda. Portugal ", stops.getInfoEstacionByCode(" 124 ").getDescripcion());
        assertEquals(40.97f, stops.getInfoEstacionByCode("113").Y, 1e-5);
        // An unknown code and an empty code both give null.
        assertNull(stops.getInfoEstacionByCode("5"));
        assertNull(stops.getInfoEstacionByCode(""));
    }

    @Test
    public void busesShowTheirDirectionAndTheMinutesLeft() throws Exception {
        // The Z pattern writes a numeric zone offset, so the arrival times parse back in any time
        // zone.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        long now = System.currentTimeMillis();
        GetStopMonitoringResult result = reply(GetStopMonitoringResult.class, "GetStopMonitoringResult",
                "<Answer" + SIRI + "><StopMonitoringDelivery>"
                        + visit(7, "Centro &gt; Hospital (12)", iso.format(new Date(now + 150000)))
                        + visit(9, "Norte", iso.format(new Date(now + 20000)))
                        + visit(7, "Centro &gt; Hospital", "mañana")
                        + "</StopMonitoringDelivery></Answer>");
        PuntosLineasResponse lines = new PuntosLineasResponse();
        lines.puntosLineas = new Linea[] { new Linea("7") };
        lines.puntosLineas[0].color = "ff1565c0";

        InfoBus[] buses = new ConsultaLlegadasResponse(result, lines).infoBuses;
        assertEquals("DIR. HOSPITAL", buses[0].destino);
        assertEquals("2 min", buses[0].getTiempo());
        assertEquals("ff1565c0", buses[0].color);
        assertEquals("DIR. NORTE", buses[1].destino);
        assertEquals("<<<", buses[1].getTiempo());
        assertEquals("", buses[1].color);
        assertEquals("<<<", buses[2].getTiempo());
    }

    @Test
    public void aReplyThatIsAnErrorOrLacksItsResultReachesNoAction() throws Exception {
        // Reset because the field is static and would keep counts from earlier runs.
        nullReplies = 0;
        // Each of the three inputs must reach onNullReply and never doAction: plain text with no
        // envelope, a result holding text instead of Answer, and a SOAP fault.
        assertNull(reply(StopPointsDiscoveryResult.class, "StopPointsDiscoveryResult", null, "Error de comunicación"));
        assertNull(reply(StopPointsDiscoveryResult.class, "StopPointsDiscoveryResult", null,
                "<StopPointsDiscoveryResult>sin paradas</StopPointsDiscoveryResult>"));
        assertNull(reply(StopPointsDiscoveryResult.class, "StopPointsDiscoveryResult", null,
                "<soap:Envelope><soap:Body><soap:Fault><faultstring>Server</faultstring></soap:Fault></soap:Body></soap:Envelope>"));
        assertEquals(3, nullReplies);
    }

    @Test
    public void linesKeepColoursWithoutRedAndDirectionsWithoutStops() throws Exception {
        // LineColor 255 is 0x000000FF, with zero alpha; the expected Color.BLUE is 0xFF0000FF, so
        // getColor must make the colour opaque.
        LinesDiscoveryResult result = reply(LinesDiscoveryResult.class, "LinesDiscoveryResult", "<Answer" + SIRI + ">"
                + "<AnnotatedLineRef><LineRef>3</LineRef><LineName>Centro - Sur</LineName>"
                + "<Directions>" + direction(10, 20) + "<Direction><DirectionRef>1</DirectionRef></Direction></Directions>"
                + "<Extensions><LineColor>255</LineColor></Extensions></AnnotatedLineRef></Answer>");
        LinesDiscoveryResult.AnnotatedLineRef line = result.Answer.AnnotatedLineRef[0];
        assertEquals(Color.BLUE, line.getColor());
        // Only the first direction has stops, two stops and two shape points. The second direction
        // has a DirectionRef but no Stops, and it must add nothing and not fail.
        assertEquals(2, line.Directions.getPathLine().length);
        assertEquals(2, line.Directions.getStopPoints().length);

        // An empty stop array must also add nothing.
        line.Directions.Direction[1].Stops = new LinesDiscoveryResult.Stops();
        line.Directions.Direction[1].Stops.StopPointInPattern = new LinesDiscoveryResult.StopPointInPattern[0];
        assertEquals(2, line.Directions.getPathLine().length);
        assertEquals(2, line.Directions.getStopPoints().length);
        // Once the first direction's stops are emptied too, both arrays are expected to be empty.
        line.Directions.Direction[0].Stops.StopPointInPattern = new LinesDiscoveryResult.StopPointInPattern[0];
        assertEquals(0, line.Directions.getPathLine().length);
        assertEquals(0, line.Directions.getStopPoints().length);
    }

    /** A reply shape with the field kinds the stored JSON and server replies use. */
    public static class Stored {
        /**
         * A raw map: the assertions expect nested objects to arrive as Map, while arrays stay
         * JSONArray.
         */
        public HashMap map;
        public List<String> names;
        public Boolean open;
        public Double price;
        public Long id;
        public Integer delta;
        public String[] stops;
    }

    @Test
    public void jsonFillsAndWritesMapsListsWrappersSignedNumbersAndNulls() throws Exception {
        // The input mixes a nested object, an array, a string, a boolean, a double, a long and a
        // negative int, one of each kind in Stored.
        Stored stored = JsonParser.populateObject(Stored.class, new JSONObject("{\"map\":{\"a\":[1,2],\"inner\":{\"b\":3},"
                + "\"b\":\"x\"},\"names\":[\"uno\",\"dos\"],\"open\":true,\"price\":1.5,\"id\":7,\"delta\":-5}"));
        assertEquals("x", stored.map.get("b"));
        assertEquals(3, ((Map) stored.map.get("inner")).get("b"));
        assertEquals(2, ((JSONArray) stored.map.get("a")).length());
        assertEquals(Arrays.asList("uno", "dos"), stored.names);
        assertEquals(Boolean.TRUE, stored.open);
        assertEquals(1.5, stored.price, 0);
        assertEquals(Long.valueOf(7), stored.id);
        // A negative number must keep its sign and its Integer type.
        assertEquals(Integer.valueOf(-5), stored.delta);

        // A null array element is expected to be written as JSON null.
        stored.stops = new String[] { "12", null };
        JSONObject written = JsonParser.objectToJSON(stored);
        assertEquals(true, written.get("open"));
        assertEquals(1.5, written.getDouble("price"), 0);
        assertEquals(7, written.getLong("id"));
        assertEquals(3, written.getJSONObject("map").getJSONObject("inner").getInt("b"));
        assertEquals("x", written.getJSONObject("map").getString("b"));
        assertTrue(written.getJSONArray("stops").isNull(1));
    }

    @Test
    public void soapNumbersAndColourHuesReadTheSameInEveryLocale() {
        Locale locale = Locale.getDefault();
        // The Spanish locale writes decimals with a comma, so 1.5 must still come out as "1.50"
        // with a dot. The finally block restores the default so later tests keep their locale.
        Locale.setDefault(new Locale("es", "ES"));
        try {
            assertEquals("1.50", SoapClient.createPropertyInfo("precio", 1.5f).getValue());
            assertEquals("1.50", SoapClient.createPropertyInfo("precio", 1.5d).getValue());
        } finally {
            Locale.setDefault(locale);
        }
        // For ff8000, r=255, g=128, b=0, and the hue is 60 × (128 − 0) / 255 ≈ 30.12, within 0.1
        // of 30.1.
        assertEquals(30.1f, UsefulFunctions.getColorHue("ff8000"), 0.1f);
    }

    @Test
    public void favouritesGoToAndFromTheirStoredText() {
        // Entries end with ";", and the number is taken before the first "*", leaving
        // "Plaza*Mayor" as the description. "basura" has no "*" and is dropped, while the repeated
        // 12 is kept.
        List<PosteFavorito> list = PosteFavorito.parseStringToList("12*Plaza*Mayor;basura;34*Centro;12*Otra;");
        // Checked because removePosteFromList later changes the list in place.
        assertTrue(list instanceof ArrayList);
        assertEquals(3, list.size());
        assertEquals("Plaza*Mayor", list.get(0).getDescripcion());
        // Written back, the dropped entry is gone and each entry ends with ";".
        assertEquals("12*Plaza*Mayor;34*Centro;12*Otra;", PosteFavorito.parseListToString(list));
        assertEquals(1, PosteFavorito.getIndexFromList("34", list));
        assertEquals(-1, PosteFavorito.getIndexFromList("99", list));
        // Only the first entry with number 12 is removed, so 34 and the second 12 remain.
        PosteFavorito.removePosteFromList("12", list);
        assertEquals(Arrays.asList("34", "12"), Arrays.asList(list.get(0).getNumero(), list.get(1).getNumero()));
        assertTrue(PosteFavorito.existNumPosteInList("12", list));
        assertEquals(0, PosteFavorito.parseStringToList("").size());
        assertEquals("", PosteFavorito.parseListToString(new ArrayList<PosteFavorito>()));
    }

    @Test
    public void namesAreCapitalisedWordByWordKeepingDotsAndSpaces() {
        // Every word, dotted ones included, is capitalised and followed by a space, which gives
        // the trailing space.
        assertEquals("Avda. Portugal ", UsefulFunctions.capitalizeWords("AVDA. PORTUGAL"));
        // "av.mirat" stays one word, yet the letter after the dot is capitalised as well.
        assertEquals("Av.Mirat ", UsefulFunctions.capitalizeWords("av.mirat"));
        // The expected "XXI" shows that roman numerals are upper-cased whole.
        assertEquals("Colegio Siglo XXI ", UsefulFunctions.capitalizeWords("COLEGIO SIGLO xxi"));
    }

    /**
     * Counts onNullReply calls across every reply in the class.
     */
    private static int nullReplies;

    /** What a SiriHandler makes of a SOAP reply holding the given result content, or null. */
    private static <T extends BasicSiriResult> T reply(Class<T> type, String name, String content) {
        // The result element is named by name inside an XResponse in the tempuri namespace, the
        // shape the handler is given to unwrap.
        return reply(type, name, content, "<?xml version=\"1.0\"?><soap:Envelope><soap:Body><XResponse xmlns=\"http://tempuri.org/\">"
                + "<" + name + ">" + content + "</" + name + "></XResponse></soap:Body></soap:Envelope>");
    }

    private static <T extends BasicSiriResult> T reply(Class<T> type, String name, String content, String text) {
        final List<T> got = new ArrayList<T>();
        // Relies on handleMessage calling back before it returns. Results sent to onError are
        // dropped, so they also give null.
        new SiriHandler<T>(type, name) {
            public void doAction(T reply) {
                got.add(reply);
            }

            public void onError(T reply) {
            }

            public void onNullReply() {
                nullReplies++;
            }
        }.handleMessage(text);
        // Only the first doAction result is returned.
        return got.isEmpty() ? null : got.get(0);
    }

    private static String direction(int... stops) {
        StringBuilder out = new StringBuilder("<Direction><Stops>");
        for (int i = 0; i < stops.length; i++) {
            out.append("<StopPointInPattern><StopPointRef>").append(stops[i]).append("</StopPointRef>");
            // Only the first stop carries the shape, with one point per stop, so each direction
            // adds stops.length points.
            if (i == 0) {
                out.append("<OnwardLinkShape>");
                for (int stop : stops) {
                    // The latitude is text: stop 10 gives 40.910 and stop 30 gives 40.930.
                    out.append("<Point><Latitude>40.9").append(stop).append("</Latitude><Longitude>-5.6</Longitude></Point>");
                }
                out.append("</OnwardLinkShape>");
            }
            out.append("</StopPointInPattern>");
        }
        return out.append("</Stops></Direction>").toString();
    }

    private static String stop(int code, String name) {
        // Every stop shares latitude 40.97, the Y value checked for stop 113.
        return "<AnnotatedStopPointRef><StopPointRef>" + code + "</StopPointRef><StopName>" + name
                + "</StopName><Location><Latitude>40.97</Latitude><Longitude>-5.66</Longitude></Location></AnnotatedStopPointRef>";
    }

    private static String visit(int line, String direction, String time) {
        return "<MonitoredStopVisit><MonitoredVehicleJourney><LineRef>" + line + "</LineRef><DirectionName>" + direction
                + "</DirectionName><VehicleLocation><Latitude>40.96</Latitude><Longitude>-5.66</Longitude></VehicleLocation>"
                + "<MonitoredCall><ExpectedArrivalTime>" + time + "</ExpectedArrivalTime></MonitoredCall>"
                + "</MonitoredVehicleJourney></MonitoredStopVisit>";
    }
}
