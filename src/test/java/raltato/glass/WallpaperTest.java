/*
 * Robolectric tests of the Wallpaper engine, its renderer, its settings screen and its gravity
 * tilt. Most tests drive the engine through WallpaperHost. The host is kept in a field so the
 * After method can destroy it and stop the GL thread even when an assertion fails, and reset
 * clears the ActivityWallpaper statics first. Values set on the GL thread are read only after
 * host.nextFrame. Private renderer state is read by reflection.
 */
package raltato.glass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLUtils;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import raltato.glass.preferences.PreferencesSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper as Android's wallpaper host drives it, its settings screen and its tilt. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private WallpaperHost host;

    @Before
    public void reset() {
        ActivityWallpaper.runningWallpaper = false;
        ActivityWallpaper.gyrochWarning = false;
    }

    @After
    public void stopWallpaper() throws Exception {
        if (host != null) host.destroy();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void engineDrawsTheSavedChoicesAndTheNextEngineRestoresThem() throws Exception {
        // Saved choices are written before the engine is created, and its first frame must load
        // exactly background 3, texture 2 and model 1.
        prefs(Wallpaper.GLASS_PREFERENCES).edit().putInt(Wallpaper.GLASS_PREFERENCES_B, 3)
                .putInt(Wallpaper.GLASS_PREFERENCES_T, 2).putInt(Wallpaper.GLASS_PREFERENCES_GM, 1).apply();
        host = new WallpaperHost();
        host.nextFrame();
        GLRenderer renderer = host.renderer();
        assertTrue(ActivityWallpaper.runningWallpaper);
        assertEquals(3, renderer.loadedBackground);
        assertEquals(2, renderer.loadedTexture);
        assertEquals(1, renderer.loadedModel);

        // angleRotation is static, so it is read before the scroll and must differ after it.
        float angle = GLRenderer.angleRotation;
        host.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        host.nextFrame();
        // On the last of five pages (xOffset 1, xStep 0.25) the renderer stores -0.5.
        assertEquals(-0.5f, (float) WallpaperHost.field(GLRenderer.class, "xOffset").get(renderer), 0f);
        assertNotEquals(angle, GLRenderer.angleRotation, 0f);

        // Setting the static to 14 before destroy and clearing it after shows that destroy saves
        // the value and the next engine reads it back, rather than the static carrying it.
        Wallpaper.glassBackground = 14;
        host.destroy();
        Wallpaper.glassBackground = 0;
        host = new WallpaperHost();
        host.nextFrame();
        assertEquals(14, host.renderer().loadedBackground);
    }

    /** Records the width of each bitmap uploaded as a texture. */
    @Implements(GLUtils.class)
    public static class UploadedTextures {
        /**
         * Static, so it holds the widest bitmap across every upload in the test.
         */
        static int widest;

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            widest = Math.max(widest, bitmap.getWidth());
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi", shadows = UploadedTextures.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void texturesUploadAtTheImagesOwnSizeOnADenseScreen() throws Exception {
        host = new WallpaperHost();
        host.nextFrame();
        // The placeholder images are 32 pixels wide; xxhdpi would scale them to 96.
        assertEquals(32, UploadedTextures.widest);
    }

    @Test
    public void engineDestroyedBeforeAnySurfaceStopsCleanly() {
        // Created and destroyed without ever getting a surface, the engine must not mark the
        // wallpaper as running.
        WallpaperService.Engine engine = Robolectric.setupService(Wallpaper.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onDestroy();
        assertFalse(ActivityWallpaper.runningWallpaper);
    }

    @Test
    public void rotationAndScrollingStandStillWhenSwitchedOff() throws Exception {
        // A renderer built directly, with no engine or GL thread; with both switches off,
        // setRotation and setParallax must leave angleRotation and xOffset as they were.
        GLRenderer renderer = new GLRenderer(app);
        Wallpaper.RotationNoOff = false;
        Wallpaper.SkrollNoOff = false;
        float angle = GLRenderer.angleRotation;
        renderer.setRotation();
        renderer.setParallax(0.5f);
        assertEquals(angle, GLRenderer.angleRotation, 0f);
        assertEquals(0f, (float) WallpaperHost.field(GLRenderer.class, "xOffset").get(renderer), 0f);
    }

    @Test
    public void settingsScreenChangesReachTheRunningWallpaper() throws Exception {
        host = new WallpaperHost();
        PreferencesSettings screen = Robolectric.buildActivity(PreferencesSettings.class).setup().get();
        // Nine top-level preferences; list item 4 is the rotation checkbox, and clicking it must
        // reach the running wallpaper's RotationNoOff at once.
        assertEquals(9, screen.getPreferenceScreen().getPreferenceCount());
        CheckBoxPreference rotation = (CheckBoxPreference) screen.findPreference("checkboxPrefRotation");
        assertTrue(rotation.isChecked());
        assertTrue(Wallpaper.RotationNoOff);

        shadowOf(screen.getListView()).performItemClick(4);
        assertFalse(rotation.isChecked());
        assertFalse(Wallpaper.RotationNoOff);
        ((ListPreference) screen.findPreference("listPrefGyro")).setValue("1");
        assertEquals(1, Wallpaper.GyroNamber);
    }

    @Test
    public void gravityTiltsTheSceneByThePresetUntilHiddenOrSwitchedOff() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        host = new WallpaperHost();
        host.nextFrame();
        host.startSensorGyro();
        // With the default preset, a gravity reading of x 1, y 9.8 must give xgradus 4 and ygradus
        // 109.2.
        sendGravity(sensors, 1f, 9.8f);
        assertEquals(4f, Wallpaper.xgradus, 0.001f);
        assertEquals(109.2f, Wallpaper.ygradus, 0.001f);

        // Hiding the wallpaper must stop the gyro and stop the SensorGyro service.
        host.setVisible(false);
        assertFalse(Wallpaper.GyroRUN);
        assertEquals(SensorGyro.class.getName(), stoppedService().getComponent().getClassName());

        // Switching the gyro off through the preferences the wallpaper listens to keeps it stopped
        // and sets gyrochWarning, the flag that makes the launcher's settings button show its
        // notice first.
        Wallpaper.mPrefs.edit().putBoolean("checkboxPrefGyro", false).apply();
        assertFalse(Wallpaper.GyroRUN);
        assertTrue(ActivityWallpaper.gyrochWarning);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSwapsTheAxesAndPresetOneTiltsLeast() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        // The preset is a string preference, written before the engine starts.
        prefs(Wallpaper.SHARED_PREFS_NAME).edit().putString("listPrefGyro", "1").apply();
        host = new WallpaperHost();
        host.startSensorGyro();
        // In landscape with preset 1, the same reading gives xgradus -9.8 and ygradus 91, so the
        // axes are swapped.
        sendGravity(sensors, 1f, 9.8f);
        assertEquals(-9.8f, Wallpaper.xgradus, 0.001f);
        assertEquals(91f, Wallpaper.ygradus, 0.001f);
    }

    private static void sendGravity(SensorManager sensors, float x, float y) {
        // The values are x, y and z of gravity, with z kept at 0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_GRAVITY))
                .setValues(new float[]{x, y, 0f}).build());
    }

    private Intent stoppedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
    }
}
