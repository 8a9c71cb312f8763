/*
 * Walks the alert flow through the app's screens against the test server. The first test picks a
 * stop from a line's stop list, opens the new-alert form from an arrival row, trips the name and
 * line checks, then saves and reads back the stored Alert. The second test seeds a user and an
 * alert straight through the JSON API, then switches the alert off (first failing with a wrong
 * user id), edits it and deletes it. Results are read from TabsActivity's static user-alert array,
 * the latest toast and the latest dialog. post() speaks the server's API directly, and child()
 * picks the nth row of a list view.
 */
package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.sylaro.salamanca.model.Alert;
import com.sylaro.salamanca.view.MainActivity;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ButtonLinea;
import com.sylaro.salamanca.view.fragmentsInside.AlertaNueva;
import com.sylaro.salamanca.view.fragmentsInside.AlertasFragment;
import com.sylaro.salamanca.view.fragmentsInside.DetalleLinea;
import com.sylaro.salamanca.view.fragmentsInside.ListadoLineas;
import com.sylaro.salamanca.view.fragmentsInside.PosteFragment;
import com.sylaro.salamanca.view.tab.AlertasTab;
import com.sylaro.viewElements.MultiSelectionSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class AlertsTest extends ServedAppTest {

    @Test
    public void aNewAlertFromAStopsArrivalRowIsCheckedSentAndListed() throws Exception {
        MainActivity main = AppHost.startApp().get();
        // Registration brings the user id and fetches the alerts. Until it runs, getUserAlerts
        // stays null.
        AppHost.register();
        TabsActivity tabs = AppHost.openTab(main, R.id.buttonAlertas);
        AlertasFragment alerts = AppHost.waitForScreen(tabs, AlertasFragment.class);
        // With no alerts, the list screen shows its notice layout.
        assertEquals(View.VISIBLE, alerts.getView().findViewById(R.id.alerta_aviso_layout).getVisibility());

        shadowOf(tabs).clickMenuItem(R.id.itemMas);
        // Taps the first line, then the fourth row of its stop table, which leads to stop 113 as
        // asserted later.
        child(AppHost.waitForScreen(tabs, ListadoLineas.class).getView(), R.id.lineasList, 0).performClick();
        child(AppHost.waitForScreen(tabs, DetalleLinea.class).getView(), R.id.paradas_linea_table, 3).performClick();
        View poste = AppHost.waitForScreen(tabs, PosteFragment.class).getView();
        // Waits for the arrival rows to load, because the row tap below needs them.
        AppHost.waitFor("the arrival times", () -> ((ViewGroup) poste.findViewById(R.id.tiemposList)).getChildCount() > 0);
        AlertasTab tab = (AlertasTab) tabs.getSupportFragmentManager().findFragmentByTag("ALERTAS");
        // The tap that follows goes to a row of the earlier stop view held in poste, not of the
        // screen passed to siguiente.
        tab.siguiente(new PosteFragment());
        assertTrue(AppHost.current(tabs) instanceof PosteFragment);
        child(poste, R.id.tiemposList, 0).performClick();

        View form = AppHost.waitForScreen(tabs, AlertaNueva.class).getView();
        assertEquals("Nueva Alerta", LinesAndStopTimesTest.title(tabs));
        assertEquals("Parada 113", LinesAndStopTimesTest.text(form, R.id.parada_header_name));
        EditText name = (EditText) form.findViewById(R.id.alerta_name);
        // The name field starts out with the stop number.
        assertEquals("113", name.getText().toString());
        // A name made only of a space counts as empty, so the save is refused with a toast.
        name.setText(" ");
        form.findViewById(R.id.alerta_guardarButton).performClick();
        assertEquals("Escriba un nombre", ShadowToast.getTextOfLatestToast());

        name.setText("Ir a trabajar");
        ButtonLinea lineOne = (ButtonLinea) child(form, R.id.parada_header_lineas, 0);
        ButtonLinea lineTwo = (ButtonLinea) child(form, R.id.parada_header_lineas, 1);
        // After these two taps the form reports that no line is chosen.
        lineOne.performClick();
        lineTwo.performClick();
        form.findViewById(R.id.alerta_guardarButton).performClick();
        assertEquals("Seleccione líneas", ShadowToast.getTextOfLatestToast());

        // This tap leaves one line chosen, stored as route "2".
        lineTwo.performClick();
        ((Spinner) form.findViewById(R.id.alerta_spinnerLlegada)).setSelection(2);
        ((MultiSelectionSpinner) form.findViewById(R.id.alerta_spinnerRepetir)).setSelection(new int[] { 0, 1, 2, 3, 4 });
        // Arrival position 2 is stored as 5 minutes. Repeat items 0 to 4 give mask 62, which is
        // 2+4+8+16+32, so item i sets bit i+1.
        form.findViewById(R.id.alerta_guardarButton).performClick();

        AlertDialog done = waitForDialog("Alerta creada satisfactoriamente.");
        // The saved alert appears in the static array, and the first alert of the user gets id 1.
        Alert created = TabsActivity.getUserAlerts()[0];
        assertEquals(1, TabsActivity.getUserAlerts().length);
        assertEquals(1, created.idAlert);
        assertEquals("Ir a trabajar", created.name);
        assertEquals("113", created.selectedStopPoint);
        assertEquals("2", created.selectedRoutes);
        assertEquals(5, created.minutesToArrival);
        assertEquals(62, created.dayWeekMask);
        assertTrue(created.activated);
        // Cancelling the dialog returns to the alert list, whose first row shows the new name.
        done.cancel();
        alerts = AppHost.waitForScreen(tabs, AlertasFragment.class);
        assertEquals("Ir a trabajar", LinesAndStopTimesTest.text(child(alerts.getView(), R.id.alertaList, 0), R.id.alerta_descripcion));
    }

    @Test
    public void anAlertIsSwitchedEditedAndDeletedOnTheServer() throws Exception {
        MainActivity main = AppHost.startApp().get();
        // peek reads the registration intent without taking it, so AppHost.register below still
        // finds it.
        Intent registration = shadowOf(AppHost.app()).peekNextStartedService();
        // Registering the same token directly gives the same user id the app will receive.
        int user = post("sendTokenDevice", new JSONObject().put("token", registration.getStringExtra("registration_id"))).getInt("idUser");
        // Sent with idAlert 0 and routes "1|4". Mask 65 is bits 0 and 6, and notifyTime is in
        // year-month-day hour:minute form.
        post("setUserAlert", new JSONObject().put("idUser", user).put("alert", new JSONObject().put("idAlert", 0)
                .put("name", "Clase").put("selectedStopPoint", "101").put("selectedRoutes", "1|4").put("activated", true)
                .put("dayWeekMask", 65).put("minutesToArrival", 10).put("notifyTime", "20261217 08:30")));
        // Registration runs after the seeding, so the alerts fetched include this one.
        AppHost.register();
        TabsActivity tabs = AppHost.openTab(main, R.id.buttonAlertas);
        AlertasFragment alerts = AppHost.waitForScreen(tabs, AlertasFragment.class);
        View row = child(alerts.getView(), R.id.alertaList, 0);
        assertEquals("101", LinesAndStopTimesTest.text(row, R.id.alerta_num));
        ToggleButton toggle = (ToggleButton) row.findViewById(R.id.alerta_toggleButton);
        assertTrue(toggle.isChecked());

        // Putting a different user in the static userID makes the server refuse the switch. The
        // alert and its toggle must then stay on.
        Field userId = MainActivity.class.getDeclaredField("userID");
        userId.setAccessible(true);
        userId.setInt(null, user + 1);
        toggle.performClick();
        AppHost.waitFor("the refusal", () -> "No se pudo desactivar la alerta".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TabsActivity.getUserAlerts()[0].activated);
        // Reads the row again, so the check sees the list as it is after the failed call.
        row = child(alerts.getView(), R.id.alertaList, 0);
        toggle = (ToggleButton) row.findViewById(R.id.alerta_toggleButton);
        assertTrue(toggle.isChecked());
        // Restores the real user, so the next switch is accepted.
        userId.setInt(null, user);

        toggle.performClick();
        AppHost.waitFor("the switch", () -> "Desactivada".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TabsActivity.getUserAlerts()[0].activated);

        // Tapping the row opens the form in edit mode, filled from the stored alert.
        row.performClick();
        View form = AppHost.waitForScreen(tabs, AlertaNueva.class).getView();
        assertEquals("Editar Alerta", LinesAndStopTimesTest.title(tabs));
        EditText name = (EditText) form.findViewById(R.id.alerta_name);
        assertEquals("Clase", name.getText().toString());
        // Stop 101 has three line buttons, and routes "1|4" mark the first and third.
        assertEquals(3, ((ViewGroup) form.findViewById(R.id.parada_header_lineas)).getChildCount());
        assertTrue(((ButtonLinea) child(form, R.id.parada_header_lineas, 0)).getStatus());
        assertFalse(((ButtonLinea) child(form, R.id.parada_header_lineas, 1)).getStatus());
        assertTrue(((ButtonLinea) child(form, R.id.parada_header_lineas, 2)).getStatus());
        // 10 minutes maps to arrival position 7.
        assertEquals(7, ((Spinner) form.findViewById(R.id.alerta_spinnerLlegada)).getSelectedItemPosition());
        // The notify time comes back in day/month/year hour:minute form.
        assertEquals("17/12/2026 08:30", LinesAndStopTimesTest.text(form, R.id.alerta_avisardesde));

        name.setText("Clases");
        form.findViewById(R.id.alerta_guardarButton).performClick();
        waitForDialog("Alerta modificada satisfactoriamente.").cancel();
        assertEquals("Clases", TabsActivity.getUserAlerts()[0].name);
        // Editing keeps the alert's id instead of creating a new one.
        assertEquals(1, TabsActivity.getUserAlerts()[0].idAlert);

        alerts = AppHost.waitForScreen(tabs, AlertasFragment.class);
        child(alerts.getView(), R.id.alertaList, 0).performClick();
        form = AppHost.waitForScreen(tabs, AlertaNueva.class).getView();
        form.findViewById(R.id.alerta_eliminarButton).performClick();
        waitForDialog("Alerta eliminada satisfactoriamente.").cancel();
        assertEquals(0, TabsActivity.getUserAlerts().length);
        alerts = AppHost.waitForScreen(tabs, AlertasFragment.class);
        // After the delete the list is empty again, so the notice shows once more.
        assertEquals(View.VISIBLE, alerts.getView().findViewById(R.id.alerta_aviso_layout).getVisibility());
    }

    private AlertDialog waitForDialog(String message) {
        // The message can still be null, and String.valueOf turns it into "null" so the comparison
        // does not throw.
        AppHost.waitFor(message, () -> ShadowAlertDialog.getLatestDialog() != null
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private JSONObject post(String method, JSONObject body) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the JSON body.
        HttpURLConnection connection = (HttpURLConnection) new URL(servers.base + "/api/" + method).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        // The "\\A" delimiter makes the Scanner return the whole reply as one token.
        JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        return reply;
    }

    private static View child(View parent, int listId, int index) {
        // getChildAt gives null when the index is past the last row.
        return ((ViewGroup) parent.findViewById(listId)).getChildAt(index);
    }
}
