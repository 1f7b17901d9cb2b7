/*
 * Robolectric tests of the launcher activity and the rate prompt, driven by clicks, back presses
 * and lifecycle steps. Static flags on ActivityWallpaper carry state between screens and between
 * tests, so reset sets them before each test. Helpers open a fully set-up activity, pop the next
 * activity the application was asked to start, and click views by id. Because each started intent
 * is read once, an assertNull after a click shows that nothing was started. Every path that closes
 * the launcher goes through answerReview, which checks the review dialog before and after the
 * answer.
 */
package raltato.glass;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import raltato.glass.preferences.PreferencesBackground;
import raltato.glass.preferences.PreferencesGlass;
import raltato.glass.preferences.PreferencesSettings;
import raltato.glass.preferences.PreferencesTexture;
import raltato.glass.preferences.Rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen, ActivityWallpaper, as a user opens, clicks and leaves it, and Rate. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void reset() {
        // Static fields keep their values from test to test, so each test starts with no wallpaper
        // running, the close counter at 1 and no gyro notice.
        ActivityWallpaper.runningWallpaper = false;
        ActivityWallpaper.runningWallpaperSchetchik = 1;
        ActivityWallpaper.gyrochWarning = false;
    }

    private static ActivityController<ActivityWallpaper> open() {
        // setup() takes the activity through create, start and resume to visible, so it is on
        // screen and can still be paused, stopped and destroyed.
        return Robolectric.buildActivity(ActivityWallpaper.class).setup();
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(ActivityWallpaper activity, int id) {
        // performClick returns true only when a click listener is set, so this also checks the
        // button is wired.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherShowsButtonsAndLoadsSwitches() {
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences(ActivityWallpaper.APP_PREFERENCES, Context.MODE_PRIVATE);
        // Storing false under APP_PREFERENCES_R before opening checks that the screen loads saved
        // switches: settingsRotation must come out false.
        saved.edit().putBoolean(ActivityWallpaper.APP_PREFERENCES_R, false).apply();
        ActivityController<ActivityWallpaper> controller = open();
        ActivityWallpaper activity = controller.get();

        assertNotNull(shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());
        for (int id : new int[]{R.id.button, R.id.buttonSettings, R.id.buttonBackground, R.id.buttonTexture,
                R.id.buttonModel, R.id.buttonPro, R.id.buttonExit}) {
            assertFalse(((Button) activity.findViewById(id)).getText().toString().isEmpty());
        }
        assertFalse(ActivityWallpaper.settingsRotation);
        // Pausing must write APP_PREFERENCES_G, so the switches are saved when the user leaves.
        controller.pause();
        assertTrue(saved.contains(ActivityWallpaper.APP_PREFERENCES_G));

        // With the wallpaper already running, the set button is hidden.
        ActivityWallpaper.runningWallpaper = true;
        assertEquals(View.GONE, open().get().findViewById(R.id.button).getVisibility());
    }

    @Test
    public void setButtonAsksForThePickerWithWallpaperAndCloses() {
        ActivityWallpaper activity = open().get();
        // The set button must start the live-wallpaper picker preselected on Wallpaper, and finish
        // the launcher.
        click(activity, R.id.button);
        Intent intent = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName chosen = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(Wallpaper.class.getName(), chosen.getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpenDirectlyOrAfterTheGyroNotice() {
        ActivityWallpaper activity = open().get();
        click(activity, R.id.buttonSettings);
        assertEquals(PreferencesSettings.class.getName(), target(nextStarted()));

        // With gyrochWarning on, the same button starts nothing and shows a notice; settings open
        // only after its positive button.
        ActivityWallpaper.gyrochWarning = true;
        click(activity, R.id.buttonSettings);
        assertNull(nextStarted());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name_Gyro_disable), shadowOf(notice).getMessage());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work the click posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PreferencesSettings.class.getName(), target(nextStarted()));
    }

    @Test
    public void otherButtonsOpenTheirScreensAndExitCloses() {
        ActivityWallpaper activity = open().get();
        click(activity, R.id.buttonBackground);
        assertEquals(PreferencesBackground.class.getName(), target(nextStarted()));
        click(activity, R.id.buttonTexture);
        assertEquals(PreferencesTexture.class.getName(), target(nextStarted()));
        click(activity, R.id.buttonModel);
        assertEquals(PreferencesGlass.class.getName(), target(nextStarted()));
        click(activity, R.id.buttonPro);
        // The pro button starts a view intent rather than a screen of this app.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        click(activity, R.id.buttonExit);
        // Exit also goes through the review, and the neutral answer is enough to close.
        answerReview(activity, DialogInterface.BUTTON_NEUTRAL);
    }

    /** The review shows on a screen that is still open, and any answer closes the screen. */
    private static void answerReview(ActivityWallpaper activity, int button) {
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(review.isShowing());
        assertFalse(activity.isFinishing());
        review.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingShowsTheReviewAndTheFifthCloseOpensRate() {
        // Closes count only while the wallpaper runs. With the counter at 1, closes 1 to 4 must
        // start nothing that is Rate, and close 5 must start Rate.
        ActivityWallpaper.runningWallpaper = true;
        for (int close = 1; close <= 5; close++) {
            ActivityController<ActivityWallpaper> controller = open();
            ActivityWallpaper activity = controller.get();
            activity.onBackPressed();
            assertEquals(activity.getString(R.string.app_name_notnow), ShadowAlertDialog.getLatestAlertDialog()
                    .getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            answerReview(activity, DialogInterface.BUTTON_NEGATIVE);
            // The started intent is read only after the full pause, stop and destroy sequence.
            controller.pause().stop().destroy();
            Intent started = nextStarted();
            assertEquals(close == 5, started != null && Rate.class.getName().equals(target(started)));
        }
    }

    @Test
    public void rateNeverOpensWhileTheWallpaperIsNotRunning() {
        // Six closes without a running wallpaper start nothing and leave the counter at 1.
        for (int close = 1; close <= 6; close++) {
            open().pause().stop().destroy();
            assertNull(nextStarted());
        }
        assertEquals(1, ActivityWallpaper.runningWallpaperSchetchik);
    }

    @Test
    public void ratePromptRemembersRateAndNoButNotNotNow() {
        // -1 as the default tells a missing entry apart from a stored 0.
        SharedPreferences rate = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Rate.RATE_PREFERENCES, Context.MODE_PRIVATE);
        Rate prompt = Robolectric.buildActivity(Rate.class).setup().get();
        // Not now closes the prompt and stores 0, so the next prompt built stays open.
        prompt.findViewById(R.id.buttonNotNow).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(0, rate.getInt(Rate.APP_PREFERENCES_RATE, -1));

        prompt = Robolectric.buildActivity(Rate.class).setup().get();
        assertFalse(prompt.isFinishing());
        // No stores 1 and starts nothing; from then on the prompt finishes as soon as it is built.
        prompt.findViewById(R.id.buttonNo).performClick();
        assertTrue(prompt.isFinishing());
        assertNull(nextStarted());
        assertEquals(1, rate.getInt(Rate.APP_PREFERENCES_RATE, -1));
        assertTrue(Robolectric.buildActivity(Rate.class).setup().get().isFinishing());

        // Resetting to 0 reopens the prompt; Rate then stores 1, starts a view intent and closes.
        rate.edit().putInt(Rate.APP_PREFERENCES_RATE, 0).apply();
        prompt = Robolectric.buildActivity(Rate.class).setup().get();
        prompt.findViewById(R.id.buttonRate).performClick();
        assertEquals(1, rate.getInt(Rate.APP_PREFERENCES_RATE, -1));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertTrue(prompt.isFinishing());
    }
}
