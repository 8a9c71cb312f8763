/*
 * Exercises the favourite-stop list through its screens. The tests cover the checks for an empty
 * number, an unknown stop and a duplicate, the stop's name filled in when none is typed, editing,
 * deletion, opening a stop's times and back navigation. Favourites are stored in default shared
 * preferences under POSTES_FAVORITOS_SHARED_MEMORY, as "number*name;" entries. They must survive
 * both a restart of the app and a recreated activity. save fills and submits the form, then runs
 * the looper, and assertRows compares the rows as number-name pairs.
 */
package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylaro.salamanca.view.MainActivity;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.FavoritoNuevo;
import com.sylaro.salamanca.view.fragmentsInside.FavoritosFragment;
import com.sylaro.salamanca.view.fragmentsInside.PosteFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends ServedAppTest {

    @Test
    public void addingAFavouriteChecksTheStopAndKeepsItAfterARestart() throws Exception {
        // With no favourites stored, the list shows its notice layout.
        TabsActivity tabs = AppHost.openTab(R.id.buttonFavoritos);
        FavoritosFragment list = AppHost.waitForScreen(tabs, FavoritosFragment.class);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.favoritos_aviso_layout).getVisibility());

        shadowOf(tabs).clickMenuItem(R.id.itemMas);
        FavoritoNuevo form = AppHost.waitForScreen(tabs, FavoritoNuevo.class);
        assertEquals("Añadir Poste", LinesAndStopTimesTest.title(tabs));
        save(form, "", "");
        assertEquals("Escriba un número de poste", ShadowToast.getTextOfLatestToast());
        // Stop 999 is unknown to the server, so the save is refused.
        save(form, "999", "");
        assertEquals("Poste inexistente", ShadowToast.getTextOfLatestToast());
        // With an empty name, the stop's own name is stored, including its trailing space.
        save(form, "102", "");
        list = AppHost.waitForScreen(tabs, FavoritosFragment.class);
        assertRows(list, "102", "Plaza España ");
        // Once a row exists, the notice layout is hidden.
        assertEquals(View.GONE, list.getView().findViewById(R.id.favoritos_aviso_layout).getVisibility());

        shadowOf(tabs).clickMenuItem(R.id.itemMas);
        form = AppHost.waitForScreen(tabs, FavoritoNuevo.class);
        // A number already in the list is refused even with a different name.
        save(form, "102", "Otra vez");
        assertEquals("El poste 102 ya existe como favorito", ShadowToast.getTextOfLatestToast());
        save(form, "23", "Casa");
        assertRows(AppHost.waitForScreen(tabs, FavoritosFragment.class), "102", "Plaza España ", "23", "Casa");

        // A fresh start reads the stored list back, so both rows reappear.
        TabsActivity again = AppHost.openTab(R.id.buttonFavoritos);
        assertRows(AppHost.waitForScreen(again, FavoritosFragment.class), "102", "Plaza España ", "23", "Casa");
    }

    @Test
    public void aRowsButtonsEditAndDeleteItAndTappingItOpensItsTimes() throws Exception {
        // Seeds the store before the app starts, with one "number*name;" entry per favourite.
        android.preference.PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString("POSTES_FAVORITOS_SHARED_MEMORY", "101*Gran Vía;124*Trabajo;").commit();
        TabsActivity tabs = AppHost.openTab(R.id.buttonFavoritos);
        FavoritosFragment list = AppHost.waitForScreen(tabs, FavoritosFragment.class);

        // Row 1 is stop 124, so its edit button opens the form in edit mode.
        row(list, 1).findViewById(R.id.item_favorito_editar_button).performClick();
        FavoritoNuevo form = AppHost.waitForScreen(tabs, FavoritoNuevo.class);
        assertEquals("Modificar Poste", LinesAndStopTimesTest.title(tabs));
        assertEquals("124", LinesAndStopTimesTest.text(form.getView(), R.id.nuevo_favorito_numero_editText));
        assertEquals("Trabajo", LinesAndStopTimesTest.text(form.getView(), R.id.nuevo_favorito_nombre_editText));
        // Changing the number to one stored under another entry is refused.
        save(form, "101", "Oficina");
        assertEquals("El poste 101 ya existe como favorito", ShadowToast.getTextOfLatestToast());
        // Keeping the entry's own number is accepted, so the duplicate check does not count the
        // entry being edited.
        save(form, "124", "Oficina");
        list = AppHost.waitForScreen(tabs, FavoritosFragment.class);
        assertRows(list, "101", "Gran Vía", "124", "Oficina");

        row(list, 0).findViewById(R.id.item_favorito_eliminar_button).performClick();
        // Gives the deletion time to redraw the list before the rows are checked.
        AppHost.settle(100);
        assertRows(list, "124", "Oficina");
        // The store is rewritten with only the remaining entry.
        assertEquals("124*Oficina;", android.preference.PreferenceManager.getDefaultSharedPreferences(tabs)
                .getString("POSTES_FAVORITOS_SHARED_MEMORY", ""));

        row(list, 0).performClick();
        PosteFragment poste = AppHost.waitForScreen(tabs, PosteFragment.class);
        assertEquals("Poste 124", LinesAndStopTimesTest.title(tabs));
        // Back from the stop screen returns to the list. A second back from the list finishes the
        // activity.
        tabs.onBackPressed();
        AppHost.waitForScreen(tabs, FavoritosFragment.class);
        tabs.onBackPressed();
        assertEquals(true, tabs.isFinishing());
    }

    @Test
    public void anEditGoesOnAfterTheScreenIsRecreated() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString("POSTES_FAVORITOS_SHARED_MEMORY", "101*Gran Vía;124*Trabajo;").commit();
        MainActivity main = AppHost.startApp().get();
        main.findViewById(R.id.buttonFavoritos).performClick();
        // The controller is kept so that recreate can be called on it.
        ActivityController<TabsActivity> tabs = AppHost.nextController(main, TabsActivity.class);
        row(AppHost.waitForScreen(tabs.get(), FavoritosFragment.class), 1).findViewById(R.id.item_favorito_editar_button).performClick();
        AppHost.waitForScreen(tabs.get(), FavoritoNuevo.class);

        // recreate tears the activity down and builds it again. The form must come back in edit
        // mode and still edit entry 124.
        tabs.recreate();

        FavoritoNuevo form = AppHost.waitForScreen(tabs.get(), FavoritoNuevo.class);
        assertEquals("Modificar Poste", LinesAndStopTimesTest.title(tabs.get()));
        save(form, "124", "Oficina");
        assertRows(AppHost.waitForScreen(tabs.get(), FavoritosFragment.class), "101", "Gran Vía", "124", "Oficina");
    }

    private static void save(FavoritoNuevo form, String number, String name) {
        ((TextView) form.getView().findViewById(R.id.nuevo_favorito_numero_editText)).setText(number);
        ((TextView) form.getView().findViewById(R.id.nuevo_favorito_nombre_editText)).setText(name);
        form.getView().findViewById(R.id.nuevo_favorito_button).performClick();
        // Gives the stop check time to finish, so its toast or the list change is in place before
        // any assertion.
        AppHost.settle(50);
    }

    private static View row(FavoritosFragment list, int index) {
        return ((ViewGroup) list.getView().findViewById(R.id.favoritosList)).getChildAt(index);
    }

    private static void assertRows(FavoritosFragment list, String... numbersAndNames) {
        ViewGroup rows = (ViewGroup) list.getView().findViewById(R.id.favoritosList);
        // Names come in number-name pairs, so the row count must be exactly half the arguments.
        assertEquals(numbersAndNames.length / 2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Entry 2i is the stop number of row i, and entry 2i+1 is its name.
            assertEquals(numbersAndNames[2 * i], LinesAndStopTimesTest.text(rows.getChildAt(i), R.id.favorito_num));
            assertEquals(numbersAndNames[2 * i + 1], LinesAndStopTimesTest.text(rows.getChildAt(i), R.id.favorito_descripcion));
        }
    }
}
