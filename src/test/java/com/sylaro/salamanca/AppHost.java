package com.sylaro.salamanca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sylaro.salamanca.view.MainActivity;
import com.sylaro.salamanca.view.SplashActivity;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.MapFragment;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;
import com.sylaro.salamanca.view.tab.ParentTabFragment;
import com.google.android.gms.maps.GoogleMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Plays the Android host for the tests: starts the app as its launcher does, runs the activities
 * and services the app starts, and waits on the main looper for background work.
 */
public final class AppHost {

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, so background work that should not happen can show. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts MainActivity as the launcher does in a new process, runs the splash it asks for
     * until it finishes, and hands its result back.
     */
    public static ActivityController<MainActivity> startApp() {
        try {
            Field first = MainActivity.class.getDeclaredField("firstInstantiation");
            first.setAccessible(true);
            first.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent splashIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        waitFor("the splash to finish", new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        shadowOf(main.get()).receiveResult(splashIntent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        return main;
    }

    /** The activity that the given one started last (waiting for it), set up and resumed. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** The controller of the activity that the given one started last, set up and resumed. */
    public static <T extends Activity> ActivityController<T> nextController(final Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null && started[0].getComponent().getClassName().equals(type.getName());
            }
        });
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Starts the app and opens TabsActivity with the main-menu button given. */
    public static TabsActivity openTab(int menuButton) {
        return openTab(startApp().get(), menuButton);
    }

    /** Opens TabsActivity with the main-menu button given. */
    public static TabsActivity openTab(MainActivity main, int menuButton) {
        main.findViewById(menuButton).performClick();
        TabsActivity tabs = next(main, TabsActivity.class);
        settle(100);
        return tabs;
    }

    /**
     * Runs the push registration that the start asked for, as the push service would, and waits
     * until the user id it brings has fetched the user's alerts.
     */
    public static void register() {
        Intent registration = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(com.sylaro.salamanca.GCMIntentService.class, registration).create().startCommand(0, 1);
        waitFor("the user's alerts", () -> TabsActivity.getUserAlerts() != null);
    }

    /** The inner screen the selected tab shows now. */
    public static ParentInsideFragment current(TabsActivity tabs) {
        Object tag = tabs.getSupportActionBar().getSelectedTab().getTag();
        return ((ParentTabFragment) tabs.getSupportFragmentManager().findFragmentByTag(tag.toString())).getCurrentFragment();
    }

    /** Waits until the selected tab shows an inner screen of the given type, and returns it. */
    public static <T extends ParentInsideFragment> T waitForScreen(final TabsActivity tabs, final Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(current(tabs)) && current(tabs).getView() != null);
        return type.cast(current(tabs));
    }

    /** The map a map screen draws on, once it has one. */
    public static GoogleMap map(final MapFragment screen) throws Exception {
        final Field field = MapFragment.class.getDeclaredField("map");
        field.setAccessible(true);
        waitFor("the map", () -> field.get(screen) != null);
        return (GoogleMap) field.get(screen);
    }

    /** Forgets what a previous test left in the app's static state. */
    public static void resetStatics() throws Exception {
        Field userId = MainActivity.class.getDeclaredField("userID");
        userId.setAccessible(true);
        userId.setInt(null, 0);
        TabsActivity.setUserAlerts(null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
