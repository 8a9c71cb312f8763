/*
 * Checks the map tab: all stops as markers, search by stop code, drawing one line from its button
 * or from a line detail, opening a stop from its info window, and coming back after a recreation.
 * The GoogleMap obtained through AppHost.map exposes its markers, polylines, camera, fitted bounds
 * and info-window state as fields. Each test polls those fields until the asynchronous drawing is
 * done before asserting.
 */
package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sylaro.salamanca.view.MainActivity;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.DetalleLinea;
import com.sylaro.salamanca.view.fragmentsInside.ListadoLineas;
import com.sylaro.salamanca.view.fragmentsInside.MapFragment;
import com.sylaro.salamanca.view.fragmentsInside.PosteFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends ServedAppTest {

    @Test
    public void mapShowsEveryStopAndSearchOpensOneStopsInfoWindow() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonMenuMapa);
        GoogleMap map = AppHost.map(AppHost.waitForScreen(tabs, MapFragment.class));
        // 20 is every stop of the served data. Each map test waits for this count before acting,
        // so that the markers exist.
        AppHost.waitFor("the stops", () -> map.markers.size() == 20);
        Marker plazaEspana = marker(map, "102");
        assertEquals("Plaza España ", plazaEspana.getTitle());
        // Stop markers carry the description as title and the stop code as snippet, which the
        // marker helper searches.
        assertEquals(R.drawable.poste, plazaEspana.icon.resourceId);
        // Before any search, the camera is expected exactly on its starting point, hence the 1e-9
        // tolerance. After a search, the stop's position is checked only to 1e-4.
        assertEquals(40.96478, map.camera.target.latitude, 1e-9);
        assertEquals(-5.66087, map.camera.target.longitude, 1e-9);

        // Submitting a known code opens that stop's info window and moves the camera to it; an
        // unknown code such as 999 only gives a toast.
        tabs.onQueryTextSubmit("124");
        AppHost.waitFor("the stop's info window", () -> map.infoWindowMarker != null);
        assertEquals("124", map.infoWindowMarker.getSnippet());
        assertEquals(40.9695, map.camera.target.latitude, 1e-4);
        assertEquals(-5.6655, map.camera.target.longitude, 1e-4);

        tabs.onQueryTextSubmit("999");
        assertEquals("Poste inexistente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMapTabComesBackAfterARecreation() throws Exception {
        MainActivity main = AppHost.startApp().get();
        main.findViewById(R.id.buttonMenuMapa).performClick();
        ActivityController<TabsActivity> tabs = AppHost.nextController(main, TabsActivity.class);
        AppHost.waitForScreen(tabs.get(), MapFragment.class);

        // recreate rebuilds the tabs activity, so the map fragment and its map are looked up again
        // on the new instance.
        tabs.recreate();

        GoogleMap map = AppHost.map(AppHost.waitForScreen(tabs.get(), MapFragment.class));
        AppHost.waitFor("the stops", () -> map.markers.size() == 20);
    }

    @Test
    public void aLineButtonDrawsThatLineAloneAndASecondTapShowsAllStops() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonMenuMapa);
        MapFragment screen = AppHost.waitForScreen(tabs, MapFragment.class);
        GoogleMap map = AppHost.map(screen);
        AppHost.waitFor("the stops", () -> map.markers.size() == 20);
        ViewGroup buttons = (ViewGroup) screen.getView().findViewById(R.id.mapa_extraInfo);
        assertEquals(5, buttons.getChildCount());

        buttons.getChildAt(1).performClick();
        assertLineTwoDrawn(map);

        buttons.getChildAt(1).performClick();
        AppHost.waitFor("all stops again", () -> map.markers.size() == 20);
    }

    @Test
    public void tappingAnInfoWindowOpensThatStopsTimesAndBackReturnsToTheMap() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonMenuMapa);
        GoogleMap map = AppHost.map(AppHost.waitForScreen(tabs, MapFragment.class));
        AppHost.waitFor("the stops", () -> map.markers.size() == 20);

        // The info-window listener is called directly with stop 146's marker, as a tap on its
        // window would. Back then returns to the map, and a second back finishes the activity.
        map.infoWindowClickListener.onInfoWindowClick(marker(map, "146"));
        PosteFragment poste = AppHost.waitForScreen(tabs, PosteFragment.class);
        assertEquals("Poste 146", LinesAndStopTimesTest.title(tabs));
        assertEquals("Estación Autobuses ", LinesAndStopTimesTest.text(poste.getView(), R.id.parada_header_desc));

        tabs.onBackPressed();
        AppHost.waitForScreen(tabs, MapFragment.class);
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void theMapItemOfALineDetailOpensTheMapDrawingThatLine() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonMenuLineas);
        ViewGroup rows = (ViewGroup) AppHost.waitForScreen(tabs, ListadoLineas.class).getView().findViewById(R.id.lineasList);
        rows.getChildAt(1).performClick();
        AppHost.waitForScreen(tabs, DetalleLinea.class);

        shadowOf(tabs).clickMenuItem(R.id.itemMapa);

        assertEquals("MAPA", tabs.getSupportActionBar().getSelectedTab().getTag());
        assertLineTwoDrawn(AppHost.map(AppHost.waitForScreen(tabs, MapFragment.class)));
    }

    /** Line 2 alone: its 13 stops in both directions with the line-stop icon, its path in its colour. */
    private static void assertLineTwoDrawn(GoogleMap map) {
        // The single polyline appearing marks the end of the drawing, so the marker count is only
        // checked after it.
        AppHost.waitFor("line 2", () -> map.polylines.size() == 1);
        assertEquals(13, map.markers.size());
        for (Marker marker : map.markers) {
            // Line markers carry a bitmap icon instead of the resource id that plain stop markers
            // use.
            assertNotNull(marker.icon.bitmap);
        }
        PolylineOptions path = map.polylines.get(0).options;
        // The path has 14 points for 13 markers. The fitted box is then checked corner by corner,
        // with northeast holding the larger latitude and the larger longitude.
        assertEquals(14, path.points.size());
        assertEquals(0xFF2E7D32, path.color);
        assertEquals(40.9790, map.fittedBounds.northeast.latitude, 1e-5);
        assertEquals(40.9620, map.fittedBounds.southwest.latitude, 1e-5);
        assertEquals(-5.6560, map.fittedBounds.northeast.longitude, 1e-5);
        assertEquals(-5.6685, map.fittedBounds.southwest.longitude, 1e-5);
    }

    /**
     * Linear search by snippet. A missing code throws an AssertionError naming the stop, so the
     * test fails there with the code instead of later with a null marker.
     */
    private static Marker marker(GoogleMap map, String code) {
        for (Marker marker : map.markers) {
            if (code.equals(marker.getSnippet())) {
                return marker;
            }
        }
        throw new AssertionError("no marker for stop " + code);
    }
}
