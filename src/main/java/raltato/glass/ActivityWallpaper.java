/*
 * Settings screen for the live wallpaper. It loads five values from the private preferences file
 * mySettings into public static fields: the gyroscope, scrolling, rotation and animation switches
 * and a background index. It rereads them on resume and pause, and editorSave writes them back.
 * Buttons start the preference screens, the system live-wallpaper picker or the store page, while
 * Exit and Back show a review dialog whose dismissal finishes the activity. While GLRenderer
 * reports the wallpaper running, destroys are counted, and when the count reaches five and a
 * network is up, the Rate screen starts.
 */
package raltato.glass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Switch;

import raltato.glass.preferences.PreferencesBackground;
import raltato.glass.preferences.PreferencesGlass;
import raltato.glass.preferences.PreferencesSettings;
import raltato.glass.preferences.PreferencesTexture;
import raltato.glass.preferences.Rate;

public class ActivityWallpaper extends Activity {

    /**
     * The set-wallpaper button; onCreate hides it when runningWallpaper is already true.
     */
    private Button setButton;

    private CheckBox setButtonGyro;

    private Switch mSwitch;

    /**
     * Found and loaded only when isOnline() is true in onCreate; otherwise it stays null.
     */
    private WebView setWebView;

    //SharedPreferences
    public static final String APP_PREFERENCES = "mySettings";
    /**
     * Keys in the mySettings file; every read supplies true for the four switches and 0 for the
     * background index when a key is absent, as on a first run.
     */
    public static final String APP_PREFERENCES_G = "settingsGyroskope";
    public static final String APP_PREFERENCES_S = "settingsScrolling";
    public static final String APP_PREFERENCES_R = "settingsRotation";
    public static final String APP_PREFERENCES_A = "settingsAnimation";
    public static final String APP_PREFERENCES_BG = "selectBG";

    //ListPreference
    private ListPreference setButtonGyroSpis;

    //Переменные настроек
    public int gyroch;
    public int gyrocheck;
    /**
     * Static, so these keep their values across instances of this screen; onCreate, onResume and
     * onPause overwrite the gyroscope, scrolling, rotation, animation and background values from
     * mySettings, and editorSave writes those five back.
     */
    public static boolean settingsGyroskope;
    public static boolean settingsScrolling;
    public static boolean settingsRotation;
    public static boolean settingsAnimation;
    public static int settingsBG;
    public static int settingsTexture;

    /**
     * Defaults to false; while false the Settings button opens PreferencesSettings directly
     * instead of showing the gyro dialog first.
     */
    public static boolean gyrochWarning;
    private SharedPreferences mSettings;
    Context context;

    //Диалоги
    private static final int IDD_CHECK_BG = 0;
    private static final int IDD_CHECK_TEXTURE = 0;
    private static final int IDD_CHECK_GYRO = 0;
    private static final int IDD_CHECK_SETINGS = 0;
    private static final int IDD_THREE_BUTTONS = 0;
    /**
     * Made once in onCreate; onReviewDialog and onGyroDialog load content into builderReview and
     * builderGyro before each show(), and the other three builders get no content here.
     */
    AlertDialog.Builder builderBackground;
    AlertDialog.Builder builderTexture;
    AlertDialog.Builder builderSettings;
    AlertDialog.Builder builderGyro;
    AlertDialog.Builder builderReview;

    /**
     * GLRenderer sets this on every drawn frame; it drives the button visibility in onCreate and
     * the rate-prompt counting in onDestroy.
     */
    public static boolean runningWallpaper;
    /**
     * Static visit counter for the rate prompt, starting at 1; onDestroy advances and resets it.
     */
    public static int runningWallpaperSchetchik = 1;

    //AdMob
    public static final String appID = "ca-app-pub-0000000000000000~0000000000";
    public static final String blockID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.main);

        // The promo page loads only when a network is connected or connecting, with JavaScript
        // off.
        if (isOnline()) {
            setWebView = findViewById(R.id.webview);
            WebSettings webSettings = setWebView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            setWebView.loadUrl("http://glass-promo.example/wallpaper/GooglePlay.html");
        }

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        settingsGyroskope = mSettings.getBoolean(APP_PREFERENCES_G, true);
        settingsScrolling = mSettings.getBoolean(APP_PREFERENCES_S, true);
        settingsRotation = mSettings.getBoolean(APP_PREFERENCES_R, true);
        settingsAnimation = mSettings.getBoolean(APP_PREFERENCES_A, true);
        settingsBG = mSettings.getInt(APP_PREFERENCES_BG, 0);

        context = this;

        // Диалог: background
        builderBackground = new AlertDialog.Builder(context);

        // Диалог: texture
        builderTexture = new AlertDialog.Builder(context);

        // Диалог: Settings
        builderSettings = new AlertDialog.Builder(context);

        // Диалог: GyroRezki
        builderGyro = new AlertDialog.Builder(context);

        // Диалог: InformReview
        builderReview = new AlertDialog.Builder(context);

        //Button
        setButton = findViewById(R.id.button);

        if (runningWallpaper) {
            setButton.setVisibility(View.GONE);
        } else {
            setButton.setVisibility(View.VISIBLE);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Rereads the stored values so that anything written to mySettings while another screen
        // was in front reaches the static fields.
        settingsGyroskope = mSettings.getBoolean(APP_PREFERENCES_G, true);
        settingsScrolling = mSettings.getBoolean(APP_PREFERENCES_S, true);
        settingsRotation = mSettings.getBoolean(APP_PREFERENCES_R, true);
        settingsAnimation = mSettings.getBoolean(APP_PREFERENCES_A, true);
        settingsBG = mSettings.getInt(APP_PREFERENCES_BG, 0);
    }

    @Override
    protected void onDestroy() {

        finish();

        // The bitwise & evaluates every operand, so isNetworkOnline runs on each destroy. While
        // the wallpaper runs, destroys at counts 1 to 4 raise the counter to 5; the next one, if
        // online, starts Rate, resets to 1 and is then raised to 2, so later prompts come every
        // fourth destroy.
        boolean check = (runningWallpaperSchetchik == 5 & runningWallpaper & isNetworkOnline(context));

        if (check) {
            runningWallpaperSchetchik = 1;
            startActivity(new Intent(getBaseContext(), Rate.class));
        }

        // If the count passes 5 while offline it keeps rising; at 11 it wraps to 1 here and is
        // then raised to 2 below.
        if (runningWallpaperSchetchik > 10) {
            runningWallpaperSchetchik = 1;
        }

        // Only destroys seen while the wallpaper runs are counted, and only after the checks
        // above.
        if (runningWallpaper) {
            runningWallpaperSchetchik++;
        }

        super.onDestroy();
    }

    /**
     * Configures builderReview with three buttons. Only the positive one opens the store page, and
     * every button closes the dialog. However the dialog goes, this screen closes with it.
     */
    protected Dialog onReviewDialog(int id) {
        builderReview.setTitle(R.string.app_name_review);
        builderReview.setMessage(R.string.app_name_review_deskr);
        builderReview.setCancelable(true);
        builderReview.setPositiveButton(R.string.app_name_rate,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the store listing through whatever app handles ACTION_VIEW for
                        // that https link.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=filin.glass"));
                        startActivity(i);
                        dialog.cancel();
                    }
                }
        )
                .setNeutralButton(R.string.app_name_no,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                )
                .setNegativeButton(R.string.app_name_notnow,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );
        builderReview.setCancelable(true);
        builderReview.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        return builderReview.create();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Reloads the five values from storage, and editorSave then writes those same values back,
        // so the statics and mySettings agree as the screen leaves.
        settingsGyroskope = mSettings.getBoolean(APP_PREFERENCES_G, true);
        settingsScrolling = mSettings.getBoolean(APP_PREFERENCES_S, true);
        settingsRotation = mSettings.getBoolean(APP_PREFERENCES_R, true);
        settingsAnimation = mSettings.getBoolean(APP_PREFERENCES_A, true);
        settingsBG = mSettings.getInt(APP_PREFERENCES_BG, 0);


        editorSave();
        stopService(new Intent(this, ActivityWallpaper.class));
    }

    /* Button Exit: the review dialog shows while this screen can still take the answer*/
    public void onSetExit(View view){
        // The Dialog returned here is discarded; show() builds a fresh dialog from the builder,
        // and calling the setters again on each press replaces the buttons and listener rather
        // than adding more.
        onReviewDialog(IDD_THREE_BUTTONS);
        builderReview.show();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen directly; it goes through the review dialog, whose
        // dismissal finishes it.
        onSetExit(null);
    }
    /* Button Wallpaper*/
    public void onSetWallpaper(View view) {

        // Opens the system live-wallpaper picker with the Wallpaper component preselected.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, Wallpaper.class));
        startActivity(intent);

        // A NullPointerException from the static Wallpaper.editorSave is caught and ignored, so
        // the picker launch still ends in finish().
        try {
            Wallpaper.editorSave();
        }catch (NullPointerException e){
        }

        finish();
    }

    /* Button Settings*/
    public void onSetSettings(View view) {

        if (gyrochWarning) {
            onGyroDialog(IDD_CHECK_GYRO);
            builderGyro.show();
        } else {
            startActivity(new Intent(getBaseContext(), PreferencesSettings.class));
        }
    }

    /* Button Background*/
    public void onSetBackground(View view) {
        startActivity(new Intent(this, PreferencesBackground.class));
    }

    /* Button Texture*/
    public void onSetTexture(View view) {
        startActivity(new Intent(this, PreferencesTexture.class));
    }

    /* Button ModelUP*/
    public void onSetModelUP(View view) {
        startActivity(new Intent(getBaseContext(), PreferencesGlass.class));


    }

    /* Button SetPro*/
    public void onSetPro(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=filin.glass"));
        startActivity(i);
    }

    protected Dialog onGyroDialog(int id) {
        builderGyro.setMessage(R.string.app_name_Gyro_disable);
        builderGyro.setCancelable(true);
        // OK opens PreferencesSettings and saves the current statics; unlike the review dialog,
        // this one does not finish the screen.
        builderGyro.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getBaseContext(), PreferencesSettings.class);
                        startActivity(intent);
                        editorSave();
                    }
                }
        );
        builderGyro.setCancelable(true);
        return builderGyro.create();
    }

    /*  Сохранение настроек*/
    void editorSave() {

        // Writes the five static values under their keys; apply() queues the disk write without
        // blocking the caller.
        SharedPreferences.Editor editor = mSettings.edit();

        editor.putBoolean(APP_PREFERENCES_G, settingsGyroskope);
        editor.putBoolean(APP_PREFERENCES_S, settingsScrolling);
        editor.putBoolean(APP_PREFERENCES_R, settingsRotation);
        editor.putBoolean(APP_PREFERENCES_A, settingsAnimation);
        editor.putInt(APP_PREFERENCES_BG, settingsBG);

        editor.apply();
    }

    /**
     * Returns true if the mobile or the Wi-Fi network is CONNECTED, and false on any exception.
     */
    public boolean isNetworkOnline(Context context) {
        boolean status = false;
        try {
            // A null manager leads to a NullPointerException, which the catch turns into false;
            // mobile is checked first, and Wi-Fi only when mobile is not connected.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return status;
    }

    /**
     * Looks only at the active network and also accepts a connecting state, whereas
     * isNetworkOnline requires CONNECTED on mobile or Wi-Fi.
     */
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnectedOrConnecting();
    }
}
