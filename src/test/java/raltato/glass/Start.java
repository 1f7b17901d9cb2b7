/*
 * Runs the program end to end under Robolectric and prints what happens instead of asserting. It
 * opens the launcher activity with a launcher intent and lists its buttons. A gravity sensor is
 * added before the WallpaperHost is created. The test then draws a frame, scrolls the home screen,
 * starts the sensor service the engine asked for and sends it one gravity reading, printing
 * renderer or tilt state after each frame. The host is destroyed last so the GL thread stops.
 */
package raltato.glass;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (mvn -q test -Dtest=Start): launches ActivityWallpaper as
 * Android's launcher does, then plays Android's wallpaper host for the Wallpaper service.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(ActivityWallpaper.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        WebView promo = launcher.findViewById(R.id.webview);
        System.out.println("Launcher: promo page " + shadowOf(promo).getLastLoadedUrl());
        // The content view holds the inflated layout as its first child; only that layout's direct
        // children are listed, so buttons nested deeper are not printed.
        ViewGroup root = launcher.findViewById(android.R.id.content);
        printButtons((ViewGroup) root.getChildAt(0));

        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Robolectric's sensor manager starts with no sensors, so a gravity sensor is registered
        // before the host exists.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        WallpaperHost host = new WallpaperHost();
        System.out.println("Wallpaper: engine created, surface 1080x1920, visible");
        host.nextFrame();
        GLRenderer renderer = host.renderer();
        System.out.println("Wallpaper: " + (ActivityWallpaper.runningWallpaper ? "frames drawn" : "no frame drawn")
                + " with background " + renderer.loadedBackground + ", texture " + renderer.loadedTexture
                + ", model set " + renderer.loadedModel);
        // xStep 0.25 means five pages, and xOffset 1 is the last; the renderer's private xOffset
        // is read by reflection after a frame.
        host.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        host.nextFrame();
        System.out.println("Wallpaper: home screen scrolled to its last page, scroll offset "
                + WallpaperHost.field(GLRenderer.class, "xOffset").get(renderer) + " turns the scene");

        // The sensor service has to be started before the reading is sent, or no listener would
        // receive it.
        host.startSensorGyro();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_GRAVITY))
                .setValues(new float[]{2f, 9.8f, 0f}).build());
        host.nextFrame();
        System.out.println("SensorGyro: gravity (2, 9.8, 0) tilts the scene to x " + Wallpaper.xgradus
                + ", y " + Wallpaper.ygradus);
        host.destroy();
        System.out.println("Wallpaper: hidden and destroyed");
    }

    /**
     * A button that is not visible is tagged hidden, as the set button is while the wallpaper
     * runs.
     */
    private static void printButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                System.out.println("Launcher: button \"" + ((Button) child).getText() + "\""
                        + (child.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
            }
        }
    }
}
