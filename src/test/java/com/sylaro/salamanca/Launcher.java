/*
 * Drives the app up to its main menu for a look rather than a check. start owns the servers for
 * the whole run and stops them in the finally block, even when the start or the capture throws.
 * screenshot renders any activity's window offscreen into a PNG under target/screens.
 */
package com.sylaro.salamanca;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sylaro.salamanca.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import replacements.ReplacementServers;

/**
 * The start command (mvn test -Dtest=Launcher): starts the replacement servers, starts the app at
 * its launcher activity under Robolectric, lets the splash finish and writes the screen reached to
 * target/screens/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        ReplacementServers servers = ReplacementServers.start();
        try {
            // get() on the controller from startApp gives the launcher activity, which is the
            // window captured below once settle has let the splash end.
            MainActivity main = AppHost.startApp().get();
            AppHost.settle(2000);
            File file = screenshot(main, "main-menu");
            System.out.println("Main menu reached; screen written to " + file.getAbsolutePath());
        } finally {
            servers.stop();
        }
    }

    /**
     * The EXACTLY specs force the decor view to 480x800, so the image size does not depend on the
     * emulated display. The ARGB_8888 bitmap takes 4 bytes per pixel: 480 * 800 * 4 = 1,536,000
     * bytes. The class's NATIVE graphics mode is what makes draw produce real pixels.
     */
    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 480, height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // layout has to follow measure before draw; without it the views would have no bounds to
        // draw into.
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run, and a later capture with the same name
        // overwrites the earlier file.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
