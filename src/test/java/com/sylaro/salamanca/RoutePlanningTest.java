/*
 * Tests the route-planning tab: place suggestions while typing, swapping the places, picking a
 * departure time, the error toasts, and the route drawn for each distance and criterion. The tests
 * fill the form's two fields directly, click the search button and wait for MapFragmentComoLlegar.
 * Back from that map returns to the form. The departure helper reads the drawn route's private
 * fields to compare the bus departure with the time picked on the form.
 */
package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TimePicker;

import app.directions.model.Route;
import app.directions.model.TransitDetails;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.ComoLlegar;
import com.sylaro.salamanca.view.fragmentsInside.MapFragmentComoLlegar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutePlanningTest extends ServedAppTest {
    /**
     * Two places the served directions know, reused as origin and destination in most searches.
     */
    private static final String PLAZA_MAYOR = "Plaza Mayor, Salamanca";
    private static final String BUS_STATION = "Estación de autobuses, Salamanca";

    @Test
    public void typingOffersPlacesAfterAPauseAndPickingOneFillsTheField() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonComollegar);
        View form = AppHost.waitForScreen(tabs, ComoLlegar.class).getView();
        AutoCompleteTextView origin = (AutoCompleteTextView) form.findViewById(R.id.comoLlegar_editTextOrigen);
        origin.requestFocus();

        // Typing does not ask at once. After 300 ms the adapter is still empty, and only after a
        // further 800 ms of main-looper time do four suggestions appear, so the offer follows a
        // pause in typing.
        origin.setText("estac");
        AppHost.settle(300);
        ListAdapter suggestions = origin.getAdapter();
        assertEquals(0, suggestions.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        AppHost.waitFor("the suggestions", () -> suggestions.getCount() == 4);
        assertEquals("Estación de tren, Salamanca", suggestions.getItem(0));
        assertEquals(BUS_STATION, suggestions.getItem(1));

        origin.showDropDown();
        // The dropdown's ListPopupWindow is private in AutoCompleteTextView, so it is read by
        // reflection to click an entry as a user would.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListPopupWindow dropDown = (ListPopupWindow) popup.get(origin);
        // lay the list out as the screen would, so that its rows exist
        dropDown.getListView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        dropDown.getListView().layout(0, 0, 480, 800);
        // Item 1 is the bus station. Picking it sets the field and shows a toast with the same
        // text.
        dropDown.performItemClick(1);
        assertEquals(BUS_STATION, origin.getText().toString());
        assertEquals(BUS_STATION, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapExchangesThePlacesAndTheTimeLabelTakesThePickedTime() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonComollegar);
        View form = AppHost.waitForScreen(tabs, ComoLlegar.class).getView();
        fill(form, PLAZA_MAYOR, BUS_STATION);

        form.findViewById(R.id.comoLlegar_image_cambiosentido).performClick();
        assertEquals(BUS_STATION, LinesAndStopTimesTest.text(form, R.id.comoLlegar_editTextOrigen));
        assertEquals(PLAZA_MAYOR, LinesAndStopTimesTest.text(form, R.id.comoLlegar_editTextDestino));

        // The month is zero-based as in Calendar and DatePicker, so 11 appears as 12 in the label,
        // which shows day/month/year and then hours and minutes.
        pickTime(form, 2026, 11, 18, 9, 15);
        assertEquals("18/12/2026 09:15", LinesAndStopTimesTest.text(form, R.id.comollegar_textview_hora));
    }

    @Test
    public void emptyOrUnknownPlacesFindNoRoute() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonComollegar);
        View form = AppHost.waitForScreen(tabs, ComoLlegar.class).getView();

        // A destination of one space counts as empty and is answered at once. An unknown origin
        // instead goes to the server, and its toast is polled for.
        fill(form, PLAZA_MAYOR, " ");
        form.findViewById(R.id.como_llegar_button).performClick();
        assertEquals("Escriba origen y destino", ShadowToast.getTextOfLatestToast());

        fill(form, "Atlántida", PLAZA_MAYOR);
        form.findViewById(R.id.como_llegar_button).performClick();
        AppHost.waitFor("no route", () -> "Trayecto no encontrado".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theChosenRouteIsDrawnLeavingAtTheFormsTime() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonComollegar);
        View form = AppHost.waitForScreen(tabs, ComoLlegar.class).getView();
        fill(form, PLAZA_MAYOR, BUS_STATION);
        // Two hours ahead of now keeps the chosen time in the future whenever the test runs.
        Calendar leave = Calendar.getInstance();
        leave.add(Calendar.HOUR_OF_DAY, 2);
        pickTime(form, leave.get(Calendar.YEAR), leave.get(Calendar.MONTH), leave.get(Calendar.DAY_OF_MONTH),
                leave.get(Calendar.HOUR_OF_DAY), leave.get(Calendar.MINUTE));
        ((Spinner) form.findViewById(R.id.spinnerHora)).setSelection(1);

        form.findViewById(R.id.como_llegar_button).performClick();

        // within 500 m of walking, the fastest is line 4: walk, bus, walk
        MapFragmentComoLlegar screen = AppHost.waitForScreen(tabs, MapFragmentComoLlegar.class);
        GoogleMap map = AppHost.map(screen);
        // Four markers and three polylines make a walk, the bus and a walk. Walks are black and 6
        // wide; the bus leg takes its line's colour and is 10 wide.
        AppHost.waitFor("the route", () -> map.markers.size() == 4);
        assertEquals(3, map.polylines.size());
        assertEquals(Color.BLACK, map.polylines.get(0).options.color);
        assertEquals(6f, map.polylines.get(0).options.width, 0);
        assertEquals(0xFFC62828, map.polylines.get(1).options.color);
        assertEquals(10f, map.polylines.get(1).options.width, 0);
        assertEquals(R.drawable.pie, map.markers.get(0).icon.resourceId);
        assertEquals(R.drawable.bus, map.markers.get(1).icon.resourceId);
        Marker bus = map.markers.get(1);
        assertTrue(bus.getTitle().startsWith("Paso 2 ("));
        assertTrue(bus.getTitle(), bus.getTitle().startsWith("Paso 2 (4) "));
        assertTrue(bus.getSnippet(), bus.getSnippet().startsWith("Bus hacia San José\n4 Salida: "));
        // The last marker is the destination, titled "Destino" with the typed place as snippet.
        Marker destination = map.markers.get(3);
        assertEquals("Destino", destination.getTitle());
        assertEquals(BUS_STATION, destination.getSnippet());
        assertEquals(R.drawable.destino, destination.icon.resourceId);
        assertEquals("Plaza Mayor, Salamanca a Estación de autobuses, Salamanca",
                LinesAndStopTimesTest.text(screen.getView(), R.id.mapa_textview_upper));
        assertEquals("Datos de mapa: servidor de prueba de Salamanca",
                LinesAndStopTimesTest.text(screen.getView(), R.id.mapa_textview_copyright));
        // Only the fitted box's latitudes are checked, to 1e-4.
        assertEquals(40.9702, map.fittedBounds.northeast.latitude, 1e-4);
        assertEquals(40.9650, map.fittedBounds.southwest.latitude, 1e-4);

        // the bus leaves after the chosen time, once the walk to its stop is done
        long departure = departure(screen, leave);
        // The 60000 ms margin allows for the label having no seconds, and 20 * 60000 allows twenty
        // minutes for the walk and the wait at the stop.
        assertTrue(departure >= leave.getTimeInMillis() - 60000);
        assertTrue(departure <= leave.getTimeInMillis() + 20 * 60000);
    }

    @Test
    public void eachCriterionPicksItsRouteAndBackReturnsToTheForm() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonComollegar);

        // walking up to 5 km: shortest is on foot, fastest is line 11, fewest transfers on foot
        assertEquals(2, search(tabs, 3, 1).markers.size());
        // lastMap is the map that the search on the line above returned.
        assertEquals(Color.BLACK, lastMap.polylines.get(0).options.color);
        goBackToForm(tabs);
        assertEquals(0xFF6A1B9A, search(tabs, 3, 0).polylines.get(1).options.color);
        goBackToForm(tabs);
        assertEquals(1, search(tabs, 3, 2).polylines.size());
        goBackToForm(tabs);

        // Back from the form itself finishes the activity.
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    /**
     * Set by each search, so an assertion can reach the map of the latest search without a local
     * variable.
     */
    private GoogleMap lastMap;

    private GoogleMap search(TabsActivity tabs, int distance, int criterion) throws Exception {
        View form = AppHost.waitForScreen(tabs, ComoLlegar.class).getView();
        fill(form, PLAZA_MAYOR, BUS_STATION);
        ((Spinner) form.findViewById(R.id.spinnerDistancia)).setSelection(distance);
        ((Spinner) form.findViewById(R.id.spinnerTrayecto)).setSelection(criterion);
        form.findViewById(R.id.como_llegar_button).performClick();
        GoogleMap map = AppHost.map(AppHost.waitForScreen(tabs, MapFragmentComoLlegar.class));
        // Any marker at all is taken as the route being drawn; which markers is left to the
        // caller.
        AppHost.waitFor("the route", () -> map.markers.size() > 0);
        lastMap = map;
        return map;
    }

    /**
     * Back from the result map must land on the form without finishing, so the next search starts
     * from a shown form.
     */
    private static void goBackToForm(TabsActivity tabs) {
        tabs.onBackPressed();
        AppHost.waitForScreen(tabs, ComoLlegar.class);
        assertTrue(!tabs.isFinishing());
    }

    /**
     * setText replaces any earlier text, so the same form can be filled again between searches.
     */
    private static void fill(View form, String origin, String destination) {
        ((AutoCompleteTextView) form.findViewById(R.id.comoLlegar_editTextOrigen)).setText(origin);
        ((AutoCompleteTextView) form.findViewById(R.id.comoLlegar_editTextDestino)).setText(destination);
    }

    /**
     * The time label opens a dialog with a date picker, a time picker and a set button, taken here
     * as the latest dialog. The hour is 0 to 23, as TimePicker expects.
     */
    private static void pickTime(View form, int year, int month, int day, int hour, int minute) {
        form.findViewById(R.id.comollegar_textview_hora).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentMinute(minute);
        dialog.findViewById(R.id.date_time_set).performClick();
    }

    /** The bus step's departure "H:mm" as a time on the day of the given calendar (or the next). */
    private static long departure(MapFragmentComoLlegar screen, Calendar day) throws Exception {
        // route and departureLabel are private and read by reflection. Step 1 of the route is the
        // bus leg, after step 0, the first walk.
        Field route = MapFragmentComoLlegar.class.getDeclaredField("route");
        route.setAccessible(true);
        Field label = TransitDetails.class.getDeclaredField("departureLabel");
        label.setAccessible(true);
        String time = (String) label.get(((Route) route.get(screen)).getSteps().get(1).getTransitDetails());
        // A label not in H:mm form fails here, with the label as the message.
        Matcher m = Pattern.compile("(\\d+):(\\d+)").matcher(time);
        assertTrue(time, m.matches());
        // Cloned so the caller's calendar keeps its value.
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(1)));
        at.set(Calendar.MINUTE, Integer.parseInt(m.group(2)));
        at.set(Calendar.SECOND, 0);
        // The label has no date, so it is placed on the given day and moved to the next day when
        // it lands more than 12 hours earlier. With a picked time of 23:30 and a label of "0:10",
        // 0:10 on the same day is 23 h 20 min earlier, so it becomes 0:10 the next day, 40 minutes
        // after.
        if (at.getTimeInMillis() < day.getTimeInMillis() - 12 * 3600000L) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }
}
