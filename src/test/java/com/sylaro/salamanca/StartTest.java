package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import replacements.ReplacementServers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ReplacementServers servers;

    @Before
    public void setUp() throws Exception {
        AppHost.resetStatics();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        servers = ReplacementServers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void firstStartLoadsStopsAndLinesFromTheServerAndShowsTheMenu() throws Exception {
        MainActivity main = AppHost.startApp();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals(3, prefs.getInt("VERSION_NUMBER", 0));
        assertTrue(prefs.getString("DEVUELVEPARADAS_JSON", "").contains("GRAN VÍA"));
        assertTrue(prefs.getString("PUNTOSLINEAS_JSON", "").contains("Garrido - Tejares"));

        DevuelveParadasResponse paradas = (DevuelveParadasResponse) bundle(main).get("MSG_PARADAS");
        PuntosLineasResponse lineas = (PuntosLineasResponse) bundle(main).get("MSG_PUNTOSLINEAS");
        assertEquals(servers.data.stops.size(), paradas.infoEstaciones.length);
        assertEquals("Gran Vía ", paradas.getInfoEstacionByCode("101").getDescripcion());
        assertEquals(servers.data.lines.size(), lineas.puntosLineas.length);

        assertEquals("Autobuses de Salamanca", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        for (int id : new int[] { R.id.buttonTiempos, R.id.buttonFavoritos, R.id.buttonComollegar, R.id.buttonAlertas,
                R.id.buttonInfo, R.id.buttonMenuMapa, R.id.buttonMenuLineas }) {
            assertNotNull(((Button) main.findViewById(id)).getCompoundDrawables()[1]);
        }
    }

    private static android.os.Bundle bundle(MainActivity main) throws Exception {
        Field field = MainActivity.class.getDeclaredField("bundleData");
        field.setAccessible(true);
        return (android.os.Bundle) field.get(main);
    }
}
