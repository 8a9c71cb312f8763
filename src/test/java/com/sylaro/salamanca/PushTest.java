/*
 * Tests the push path. A start with no user asks for a registration, and the registration intent,
 * handed to GCMIntentService by hand, leads to a user id and that user's alerts from the server. A
 * received message becomes a notification and a toast. Robolectric records started services
 * without running them, so each test builds the service itself with the intent it should handle.
 */
package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.sylaro.salamanca.view.MainActivity;
import com.sylaro.salamanca.view.TabsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends ServedAppTest {

    @Test
    public void aStartWithoutUserRegistersAndTheServersUserIdFetchesItsAlerts() throws Exception {
        MainActivity main = AppHost.startApp().get();

        Intent registration = shadowOf(AppHost.app()).getNextStartedService();
        // The recorded intent is the registration request. Handing the same intent to the service
        // makes it store its registration_id extra, as the last assertion checks.
        assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
        Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);

        // The alerts are fetched asynchronously, so the static value is polled. User id 1 and an
        // empty alerts array are what the servers return.
        AppHost.waitFor("the user's alerts", () -> TabsActivity.getUserAlerts() != null);
        assertEquals(1, MainActivity.getUserID());
        assertEquals(0, TabsActivity.getUserAlerts().length);
        assertTrue(GCMRegistrar.isRegisteredOnServer(main));
        assertEquals(registration.getStringExtra("registration_id"), GCMRegistrar.getRegistrationId(main));
    }

    @Test
    public void aPushMessageIsShownOnTheMainScreenAndNotified() throws Exception {
        AppHost.startApp();
        // A RECEIVE intent with a message extra is what the service takes as a push message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Línea 2 desviada");

        Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(R.drawable.notificacion, notification.icon);
        assertEquals("Línea 2 desviada", notification.tickerText);
        assertEquals("Salamanca Bus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Línea 2 desviada", notification.extras.getString(Notification.EXTRA_TEXT));
        // The sound is the raw resource's URI, built from the package name and the resource id.
        assertEquals("android.resource://com.sylaro.salamanca/" + R.raw.oneshot, notification.sound.toString());
        assertNotNull(notification.contentIntent);
        // The toast is shown on the main screen separately from the notification, so it is waited
        // for on its own.
        AppHost.waitFor("the toast", () -> "Recibido: Línea 2 desviada".equals(ShadowToast.getTextOfLatestToast()));
    }
}
