/*
 * Checks the main menu activity. This covers how a first start gets the stops and lines from the
 * replacement servers and a later start gets them from stored preferences, and what the splash
 * does with no server. It also covers the clear-data menu, the tiempos panel and what each menu
 * button opens. The parsed data is reached through the private bundleData field with the bundle
 * helper. The inherited servers are stopped mid-test where a path must work without them.
 */
package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylaro.activities.BasicWebviewActivity;
import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.view.MainActivity;
import com.sylaro.salamanca.view.SplashActivity;
import com.sylaro.salamanca.view.TabsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

public class MainMenuTest extends ServedAppTest {

    @Test
    public void firstStartLoadsStopsAndLinesFromTheServerAndShowsTheMenu() throws Exception {
        MainActivity main = AppHost.startApp().get();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The first start stores version 3 and both raw JSON replies in the default preferences;
        // the second-start test relies on these.
        assertEquals(3, prefs.getInt("VERSION_NUMBER", 0));
        assertTrue(prefs.getString("DEVUELVEPARADAS_JSON", "").contains("GRAN VÍA"));
        assertTrue(prefs.getString("PUNTOSLINEAS_JSON", "").contains("Garrido - Tejares"));
        DevuelveParadasResponse paradas = (DevuelveParadasResponse) bundle(main).get("MSG_PARADAS");
        PuntosLineasResponse lineas = (PuntosLineasResponse) bundle(main).get("MSG_PUNTOSLINEAS");
        // The counts are compared with the servers' own data, so the check holds whatever the
        // served lists contain.
        assertEquals(servers.data.stops.size(), paradas.infoEstaciones.length);
        assertEquals("Gran Vía ", paradas.getInfoEstacionByCode("101").getDescripcion());
        assertEquals(servers.data.lines.size(), lineas.puntosLineas.length);

        assertEquals("Autobuses de Salamanca", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        // getCompoundDrawables returns left, top, right and bottom, so index 1 checks that each of
        // the seven buttons has a top icon.
        for (int id : new int[] { R.id.buttonTiempos, R.id.buttonFavoritos, R.id.buttonComollegar, R.id.buttonAlertas,
                R.id.buttonInfo, R.id.buttonMenuMapa, R.id.buttonMenuLineas }) {
            assertNotNull(((Button) main.findViewById(id)).getCompoundDrawables()[1]);
        }
    }

    @Test
    public void secondStartLoadsTheStoredDataWithoutTheServer() throws Exception {
        // The first start fills the preferences. Stopping the servers before the second start
        // means anything that start shows has to come from storage.
        AppHost.startApp();
        servers.stop();

        MainActivity main = AppHost.startApp().get();

        PuntosLineasResponse lineas = (PuntosLineasResponse) bundle(main).get("MSG_PUNTOSLINEAS");
        assertEquals("Garrido - Tejares", lineas.getLineaByLetrero("1").nom);
        assertEquals(14, lineas.getLineaByLetrero("1").getPuntos().size());
        assertEquals("Plaza España ",
                ((DevuelveParadasResponse) bundle(main).get("MSG_PARADAS")).getInfoEstacionByCode("102").getDescripcion());
    }

    @Test
    public void aRecreatedMenuStartsNoOtherSplash() throws Exception {
        ActivityController<MainActivity> controller = AppHost.startApp();

        // recreate destroys and rebuilds the activity as a configuration change does. No activity
        // started for a result means the splash is not launched again, and the title shows the
        // menu came back.
        controller.recreate();

        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertEquals("Autobuses de Salamanca", ((TextView) controller.get().findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void withoutTheServerTheSplashGivesUpAfterItsTime() throws Exception {
        servers.stop();
        // The activity is only created when splashTime is set by reflection, and it is started and
        // resumed afterwards, so the 500 ms value is in place before the splash begins waiting.
        // With the servers stopped, the test expects it to finish on that limit.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        Field time = SplashActivity.class.getDeclaredField("splashTime");
        time.setAccessible(true);
        time.setInt(splash.get(), 500);

        splash.start().resume();

        AppHost.waitFor("the splash to give up", splash.get()::isFinishing);
        // The result intent is expected to carry no extras when no data was loaded.
        assertNull(shadowOf(splash.get()).getResultIntent().getExtras());
    }

    @Test
    public void clearDataRemovesTheStoredDataAndItsOkClosesTheApp() throws Exception {
        MainActivity main = AppHost.startApp().get();

        // The clean item removes all three stored keys at once and opens a dialog. That dialog's
        // positive button then closes the menu activity.
        shadowOf(main).clickMenuItem(R.id.menu_itemClean);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertFalse(prefs.contains("VERSION_NUMBER"));
        assertFalse(prefs.contains("DEVUELVEPARADAS_JSON"));
        assertFalse(prefs.contains("PUNTOSLINEAS_JSON"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Ahora se cerrará la aplicación."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the app to close", main::isFinishing);
    }

    @Test
    public void tiemposShowsItsPanelAndBackClosesItBeforeLeaving() throws Exception {
        MainActivity main = AppHost.startApp().get();

        // Tiempos swaps the main table for its own panel. The first back only swaps them back, and
        // only the second finishes the activity.
        main.findViewById(R.id.buttonTiempos).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.menuTiempos).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menuPrincipalTable).getVisibility());

        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.menuTiempos).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menuPrincipalTable).getVisibility());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachMenuButtonOpensItsTabWithTheStopsAndLines() throws Exception {
        ActivityController<MainActivity> controller = AppHost.startApp();
        // The two arrays run in parallel: button i should open the tab tagged tabs[i], passing
        // that tag and both data sets as extras.
        int[] buttons = { R.id.buttonMenuMapa, R.id.buttonMenuLineas, R.id.buttonFavoritos, R.id.buttonAlertas, R.id.buttonComollegar };
        String[] tabs = { "MAPA", "LINEAS", "FAVORITOS", "ALERTAS", "COMOLLEGAR" };
        for (int i = 0; i < buttons.length; i++) {
            controller.get().findViewById(buttons[i]).performClick();
            TabsActivity tabsActivity = AppHost.next(controller.get(), TabsActivity.class);

            Intent intent = tabsActivity.getIntent();
            assertEquals(tabs[i], intent.getStringExtra("MSG_FIRST_TAB"));
            assertNotNull(intent.getSerializableExtra("MSG_PARADAS"));
            assertNotNull(intent.getSerializableExtra("MSG_PUNTOSLINEAS"));
            assertEquals(tabs[i], tabsActivity.getSupportActionBar().getSelectedTab().getTag());
            assertNotNull(tabsActivity.getSupportFragmentManager().findFragmentByTag(tabs[i]));
            // Pausing and resuming the menu puts it back in the foreground before the next button
            // is clicked, as after returning from the tabs.
            controller.pause().resume();
        }
    }

    @Test
    public void infoOpensTheInformationPage() throws Exception {
        MainActivity main = AppHost.startApp().get();

        main.findViewById(R.id.buttonInfo).performClick();
        // The info button opens the web page activity titled "Información" with a CustomZoom extra
        // of 150. The loaded address is read from the WebView's shadow.
        BasicWebviewActivity web = AppHost.next(main, BasicWebviewActivity.class);

        assertEquals("Información", web.getSupportActionBar().getTitle());
        assertEquals(150, web.getIntent().getIntExtra("CustomZoom", 0));
        android.webkit.WebView webView = (android.webkit.WebView) web.findViewById(R.id.webview);
        assertEquals("http://app.bus-info.example/", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Reads the private bundleData field by reflection. If that field is renamed, every test using
     * the helper fails with NoSuchFieldException.
     */
    static Bundle bundle(MainActivity main) throws Exception {
        Field field = MainActivity.class.getDeclaredField("bundleData");
        field.setAccessible(true);
        return (Bundle) field.get(main);
    }
}
