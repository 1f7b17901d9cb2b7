/*
 * Robolectric tests of the background, texture and model pickers against a live wallpaper engine.
 * Each test starts a WallpaperHost and waits one frame before, and destroys it after, so the
 * engine's GL thread is running when a radio button is clicked. A click must update a static on
 * Wallpaper at once, while the renderer's loaded field is checked only after host.nextFrame, since
 * the GL thread applies the change on its next frame.
 */
package raltato.glass;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import raltato.glass.preferences.PreferencesBackground;
import raltato.glass.preferences.PreferencesGlass;
import raltato.glass.preferences.PreferencesTexture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that pick background, texture and model, with a wallpaper running. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private WallpaperHost host;

    @Before
    public void startWallpaper() throws Exception {
        host = new WallpaperHost();
        host.nextFrame();
    }

    @After
    public void stopWallpaper() throws Exception {
        host.destroy();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the named preferences file of the test application.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void fifthBackgroundIsSavedAs14AndDrawnOnTheNextFrame() throws Exception {
        PreferencesBackground screen = Robolectric.buildActivity(PreferencesBackground.class).setup().get();
        // The button numbered 15 stores 14: the stored index is one below the number in the id, as
        // Texture3 gives 2 and Glass4 gives 3 below.
        screen.findViewById(R.id.radioButtonBG15).performClick();
        assertEquals(14, Wallpaper.glassBackground);
        // The choice is also saved under GLASS_PREFERENCES_B, not only kept in the static.
        assertEquals(14, prefs(Wallpaper.GLASS_PREFERENCES).getInt(Wallpaper.GLASS_PREFERENCES_B, -1));
        host.nextFrame();
        assertEquals(14, host.renderer().loadedBackground);

        // Exit on this screen starts the live-wallpaper picker and finishes the screen.
        screen.findViewById(R.id.buttonExit).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, nextStarted().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void textureButtonReloadsTheGlassTexture() throws Exception {
        PreferencesTexture screen = Robolectric.buildActivity(PreferencesTexture.class).setup().get();
        screen.findViewById(R.id.radioButtonTexture3).performClick();
        assertEquals(2, Wallpaper.glassTexture);
        host.nextFrame();
        assertEquals(2, host.renderer().loadedTexture);

        // toastAvailable is called directly, and the latest toast must show the
        // app_name_open_internet_aval string.
        screen.toastAvailable();
        assertEquals(screen.getString(R.string.app_name_open_internet_aval), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modelButtonRebuildsTheModels() throws Exception {
        PreferencesGlass screen = Robolectric.buildActivity(PreferencesGlass.class).setup().get();
        screen.findViewById(R.id.radioButtonGlass4).performClick();
        assertEquals(3, Wallpaper.glassGM);
        host.nextFrame();
        assertEquals(3, host.renderer().loadedModel);
    }
}
