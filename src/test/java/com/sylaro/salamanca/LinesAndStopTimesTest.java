/*
 * Walks the lines tab from the list of lines to a line's stops and on to a stop's arrival times,
 * checking rows, titles, icons, favourites and filtering on each screen. Each test opens a tab,
 * then waits for a fragment class with AppHost.waitForScreen. It moves on by clicking children of
 * that fragment's lists, so rows are reached by their index in the served data. The static text
 * and title helpers read a TextView by id and are reused by the map and route tests.
 */
package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylaro.salamanca.model.Linea;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ButtonLinea;
import com.sylaro.salamanca.view.fragmentsInside.DetalleLinea;
import com.sylaro.salamanca.view.fragmentsInside.FavoritosFragment;
import com.sylaro.salamanca.view.fragmentsInside.ListadoLineas;
import com.sylaro.salamanca.view.fragmentsInside.PosteFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

public class LinesAndStopTimesTest extends ServedAppTest {

    @Test
    public void linesListOpensALineAndItsStopOpensTheArrivalTimes() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonMenuLineas);
        ListadoLineas list = AppHost.waitForScreen(tabs, ListadoLineas.class);
        ViewGroup rows = (ViewGroup) list.getView().findViewById(R.id.lineasList);
        assertEquals(5, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("1", text(first, R.id.linea_desc));
        assertEquals("Garrido ", text(first, R.id.linea_origen));
        assertEquals("Tejares ", text(first, R.id.linea_destino));
        assertEquals(0xFF1565C0, ((ColorDrawable) first.findViewById(R.id.linea_item_layout).getBackground()).getColor());

        // The Linea object comes from the activity's own lines data and is changed before the
        // click, so the detail screen built from it marks stop 113 as special and has notice text.
        // The code 999 is inserted at index 6 of paradas, and the table below is still expected to
        // hold 13 rows.
        Linea line = tabs.getPuntosLineas().getLineaByLetrero("1");
        line.paradasEsp = new String[] { "113" };
        line.infoEsp = "Obras en Avda. Mirat";
        List<String> stopCodes = new ArrayList<String>(Arrays.asList(line.paradas));
        stopCodes.add(6, "999");
        line.paradas = stopCodes.toArray(new String[0]);
        first.performClick();
        DetalleLinea detail = AppHost.waitForScreen(tabs, DetalleLinea.class);
        assertEquals("Línea: 1", title(tabs));
        ViewGroup stops = (ViewGroup) detail.getView().findViewById(R.id.paradas_linea_table);
        // Row 0 shows the head-of-line icon and row 12, the last, the end icon. Row 3 is the stop
        // listed in paradasEsp, shown with a leading asterisk and the notice colour.
        assertEquals(13, stops.getChildCount());
        assertEquals("Garrido", text(stops.getChildAt(0), R.id.parada_row_name));
        assertEquals(R.drawable.cabeceralinea, shadowOf(icon(stops.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.finallinea, shadowOf(icon(stops.getChildAt(12)).getDrawable()).getCreatedFromResId());
        View special = stops.getChildAt(3);
        assertEquals("*Avda. Mirat", text(special, R.id.parada_row_name));
        assertEquals(tabs.getResources().getColor(R.color.avisos_color),
                ((TextView) special.findViewById(R.id.parada_row_name)).getCurrentTextColor());
        // A non-empty infoEsp is expected to make the notice panel visible.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.detalle_linea_avisos_layout).getVisibility());

        special.performClick();
        PosteFragment poste = AppHost.waitForScreen(tabs, PosteFragment.class);
        assertEquals("Poste 113", title(tabs));
        assertEquals("Parada 113", text(poste.getView(), R.id.parada_header_name));
        assertEquals("Avda. Mirat ", text(poste.getView(), R.id.parada_header_desc));
        ViewGroup buttons = (ViewGroup) poste.getView().findViewById(R.id.parada_header_lineas);
        assertEquals(2, buttons.getChildCount());
        assertEquals("1", ((ButtonLinea) buttons.getChildAt(0)).getDesc());
        assertEquals("2", ((ButtonLinea) buttons.getChildAt(1)).getDesc());
        ViewGroup times = (ViewGroup) poste.getView().findViewById(R.id.tiemposList);
        AppHost.waitFor("the arrival times", () -> times.getChildCount() == 8);
        String line1 = text(times.getChildAt(0), R.id.item_poste_linea_desc);
        assertTrue(line1.equals("1") || line1.equals("2"));
        assertTrue(text(times.getChildAt(0), R.id.item_poste_destino).matches("DIR\\. (TEJARES|GARRIDO|CAPUCHINOS|LA ALAMEDILLA)"));
        assertTrue(text(times.getChildAt(0), R.id.item_poste_tiempo).matches("\\d+ min|<<<"));
    }

    @Test
    public void stopScreenRefreshesTogglesTheFavouriteAndFiltersLines() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonMenuLineas);
        ViewGroup rows = (ViewGroup) AppHost.waitForScreen(tabs, ListadoLineas.class).getView().findViewById(R.id.lineasList);
        rows.getChildAt(0).performClick();
        ViewGroup stops = (ViewGroup) AppHost.waitForScreen(tabs, DetalleLinea.class).getView().findViewById(R.id.paradas_linea_table);
        stops.getChildAt(3).performClick();
        PosteFragment poste = AppHost.waitForScreen(tabs, PosteFragment.class);
        ViewGroup times = (ViewGroup) poste.getView().findViewById(R.id.tiemposList);
        AppHost.waitFor("the arrival times", () -> times.getChildCount() == 8);

        // The refresh is expected to rebuild the rows. The wait therefore compares row 0 by
        // identity with the row held from before, because the count is 8 both before and after.
        View oldRow = times.getChildAt(0);
        poste.getView().findViewById(R.id.parada_header_refresh_icon).performClick();
        AppHost.waitFor("the times asked again", () -> times.getChildCount() == 8 && times.getChildAt(0) != oldRow);

        ImageView fav = (ImageView) poste.getView().findViewById(R.id.parada_header_fav_icon);
        // Each click flips the favourite. The first stores stop 113 as code, '*', description and
        // ';', giving "113*Avda. Mirat ;". The second removes it, leaving the activity's
        // favourites empty.
        fav.performClick();
        assertEquals(R.drawable.parada_fav_si, shadowOf(fav.getDrawable()).getCreatedFromResId());
        assertEquals("113*Avda. Mirat ;", PreferenceManager.getDefaultSharedPreferences(tabs).getString("POSTES_FAVORITOS_SHARED_MEMORY", ""));
        fav.performClick();
        assertEquals(R.drawable.parada_fav_no, shadowOf(fav.getDrawable()).getCreatedFromResId());
        assertEquals(0, tabs.getPostesFavoritos().size());

        ButtonLinea lineOne = (ButtonLinea) ((ViewGroup) poste.getView().findViewById(R.id.parada_header_lineas)).getChildAt(0);
        lineOne.performClick();
        for (int i = 0; i < times.getChildCount(); i++) {
            boolean isLineOne = text(times.getChildAt(i), R.id.item_poste_linea_desc).equals("1");
            assertEquals(isLineOne ? View.GONE : View.VISIBLE, times.getChildAt(i).getVisibility());
        }
        lineOne.performClick();
        for (int i = 0; i < times.getChildCount(); i++) {
            assertEquals(View.VISIBLE, times.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void aStopWithNoBusesSaysThereIsNoInformation() throws Exception {
        // The favourites string is written in the same code*description; format before the tab
        // opens, so the favourites list starts with the single stop 999, which the served data has
        // no buses for.
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString("POSTES_FAVORITOS_SHARED_MEMORY", "999*Antigua parada;").commit();
        TabsActivity tabs = AppHost.openTab(R.id.buttonFavoritos);
        FavoritosFragment favourites = AppHost.waitForScreen(tabs, FavoritosFragment.class);
        ((ViewGroup) favourites.getView().findViewById(R.id.favoritosList)).getChildAt(0).performClick();

        AppHost.waitForScreen(tabs, PosteFragment.class);
        // The notice is a toast that follows the times request, so the latest toast text is polled
        // rather than read once.
        AppHost.waitFor("the notice", () -> "En estos momentos no hay información de ningún autobús."
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backGoesBackOneScreenAndLeavesFromTheList() throws Exception {
        TabsActivity tabs = AppHost.openTab(R.id.buttonMenuLineas);
        ViewGroup rows = (ViewGroup) AppHost.waitForScreen(tabs, ListadoLineas.class).getView().findViewById(R.id.lineasList);
        rows.getChildAt(1).performClick();
        ViewGroup stops = (ViewGroup) AppHost.waitForScreen(tabs, DetalleLinea.class).getView().findViewById(R.id.paradas_linea_table);
        stops.getChildAt(0).performClick();
        AppHost.waitForScreen(tabs, PosteFragment.class);

        tabs.onBackPressed();
        AppHost.waitForScreen(tabs, DetalleLinea.class);
        assertEquals("Línea: 2", title(tabs));
        tabs.onBackPressed();
        AppHost.waitForScreen(tabs, ListadoLineas.class);
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    /**
     * Casts the view found by id to TextView. An id not found under parent ends in a
     * NullPointerException, failing the test at that point.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The action bar shows a custom view, so the title is read from its title_text child instead
     * of the bar's own title.
     */
    static String title(TabsActivity tabs) {
        return text(tabs.getSupportActionBar().getCustomView(), R.id.title_text);
    }

    private static ImageView icon(View row) {
        return (ImageView) row.findViewById(R.id.parada_row_image);
    }
}
