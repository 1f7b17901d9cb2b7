package raltato.glass.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import raltato.glass.R;
import raltato.glass.Wallpaper;

/**
 * Settings screen. It edits the Wallpaper.SHARED_PREFS_NAME preferences, which a running wallpaper
 * listens to and applies at once.
 */
public class PreferencesSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(Wallpaper.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.preferences);
    }
}
