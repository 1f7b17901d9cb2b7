/*
 * Lets the user pick the glass background from a radio group. The choice goes into the static
 * Wallpaper.glassBackground, and Wallpaper.editorSave is asked to persist it. On creation it loads
 * five unlock flags from the "openBG" preferences into static fields, checks the radio button that
 * matches the current background, and only then attaches the selection listener. editorSaveBG
 * writes those flags back on resume, pause, exit and destroy, through a static preferences handle
 * that is set only in onCreate. An interstitial ad is requested on creation and shown on
 * destruction if it has finished loading.
 */
package raltato.glass.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import raltato.glass.R;
import raltato.glass.Wallpaper;

public class PreferencesBackground extends Activity {

    /**
     * Set true on every selection change handled by the listener; nothing in this class resets it.
     */
    public static boolean PreferencesBackgroundCheck = false;
    private RadioButton radioButtonBG1;
    private RadioButton radioButtonBG2;
    private RadioButton radioButtonBG3;
    private RadioButton radioButtonBG4;
    private RadioButton radioButtonBG15;

    private InterstitialAd mInterstitialAd; // полноэкранный баннер

    /**
     * Unlock flags that are loaded from and saved to the openBG preferences. Their numbering is
     * offset from the keys, so openBgNumber5 pairs with openBG_NUMBER1 and openBgNumber9 with
     * openBG_NUMBER5.
     */
    public static boolean openBgNumber5;
    public static boolean openBgNumber6;
    public static boolean openBgNumber7;
    public static boolean openBgNumber8;
    public static boolean openBgNumber9;
    /**
     * Name of the private SharedPreferences file that holds the flags; the NUMBER constants are
     * the keys inside it.
     */
    public static final String openBG = "openBG";
    public static final String openBG_NUMBER1 = "openBGnumber1";
    public static final String openBG_NUMBER2 = "openBGnumber2";
    public static final String openBG_NUMBER3 = "openBGnumber3";
    public static final String openBG_NUMBER4 = "openBGnumber4";
    public static final String openBG_NUMBER5 = "openBGnumber5";
    /**
     * Static so that the static editorSaveBG can reach it. It stays null until the first onCreate
     * and is reassigned by each later onCreate.
     */
    private static SharedPreferences settingsOpenBG;
    public int buttonNumberBG;
    Context context;
    AlertDialog.Builder builderReklamaAsk;
    AlertDialog.Builder builderReklamaAskInternet;
    private static final int IDD_REKLAMA_BUTTONS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectbackground);
        // Полноэкранный баннер
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // The interstitial load started here runs in the background, so onDestroy shows the ad
        // only if loading has completed by then.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Ask button
        context = this;
        builderReklamaAsk = new AlertDialog.Builder(context);
        builderReklamaAskInternet = new AlertDialog.Builder(context);
        // настройки
        // bg
        settingsOpenBG = getSharedPreferences(openBG, Context.MODE_PRIVATE);
        // bg
        openBgNumber5 = settingsOpenBG.getBoolean(openBG_NUMBER1, false );
        // Each flag defaults to false when its key has never been stored, so on first launch all
        // five read false.
        openBgNumber6 = settingsOpenBG.getBoolean(openBG_NUMBER2, false);
        openBgNumber7 = settingsOpenBG.getBoolean(openBG_NUMBER3, false);
        openBgNumber8 = settingsOpenBG.getBoolean(openBG_NUMBER4, false);
        openBgNumber9 = settingsOpenBG.getBoolean(openBG_NUMBER5, false);



        // Only five buttons are bound; statePosition and the listener map them to background
        // indices 0, 1, 2, 3 and 14.
        radioButtonBG1 = findViewById(R.id.radioButtonBG1);
        radioButtonBG2 = findViewById(R.id.radioButtonBG2);
        radioButtonBG3 = findViewById(R.id.radioButtonBG3);
        radioButtonBG4 = findViewById(R.id.radioButtonBG4);
        radioButtonBG15 = findViewById(R.id.radioButtonBG15);


        // Restores the check before the listener is attached, so reflecting the current
        // Wallpaper.glassBackground here does not trigger a save or raise
        // PreferencesBackgroundCheck.
        statePosition ();

        RadioGroup radioGroup = findViewById(R.id.radioGroupBG);
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps the checked button id to a background index. RadioGroup reports -1
                        // when its selection is cleared, and that falls back to index 0 like the
                        // first button. An id that is not listed leaves glassBackground unchanged
                        // but still saves and raises the flag.
                        switch (checkedId) {

                            case -1:
                                Wallpaper.glassBackground = 0;
                                break;

                            case  R.id.radioButtonBG1:
                                Wallpaper.glassBackground = 0;
                                break;

                            case R.id.radioButtonBG2:
                                Wallpaper.glassBackground = 1;
                                break;

                            case R.id.radioButtonBG3:
                                Wallpaper.glassBackground = 2;
                                break;
                            case R.id.radioButtonBG4:
                                Wallpaper.glassBackground = 3;
                                break;

                            case R.id.radioButtonBG15:
                                Wallpaper.glassBackground = 14;
                                break;

                        }
                        // A NullPointerException from Wallpaper.editorSave is swallowed, so the
                        // handler still reaches the flag assignment below.
                        try {
                            Wallpaper.editorSave();
                        }
                        catch (NullPointerException e) {

                        }
                        PreferencesBackgroundCheck = true;
                    }

                });
    }

    /**
     * Checks the button that matches Wallpaper.glassBackground: 0 and -1 both select the first
     * button, 14 selects radioButtonBG15, and any other value, for example 7, checks nothing and
     * leaves the group as it was. The button fields must be bound first, so this has to run after
     * the findViewById calls.
     */
    void statePosition () {
        switch (Wallpaper.glassBackground) {
            case 0:
                radioButtonBG1.setChecked(true);
                break;
            case -1:
                radioButtonBG1.setChecked(true);
                break;

            case 1:
                radioButtonBG2.setChecked(true);
                break;

            case 2:
                radioButtonBG3.setChecked(true);
                break;

            case 3:
                radioButtonBG4.setChecked(true);
                break;

            case 14:
                radioButtonBG15.setChecked(true);
                break;





        }




    }


    /**
     * Opens a fixed store listing in whichever app handles ACTION_VIEW for that address.
     */
    public void onSetPro(View v){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=filin.glass"));
        startActivity(intent);
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Writes the flags back on every resume, then re-syncs the radio check in case
        // Wallpaper.glassBackground changed while the screen was away. If that moves the check to
        // another button, the listener fires and saves that index.
        editorSaveBG();
        statePosition ();
    }
    @Override
    protected void onPause(){

        // Flags are persisted on each pause, since the activity can be killed after pausing
        // without reaching onDestroy.
        editorSaveBG();
        super.onPause();
    }


    public void onSetExit(View v){
        editorSaveBG();
        // finish only schedules the close; the method goes on to launch the system live-wallpaper
        // preview with the Wallpaper service of this package preselected.
        finish();
        Intent intent =
                new Intent
                        (WallpaperManager.
                                ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra
                (WallpaperManager.
                                EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(PreferencesBackground.this,
                                Wallpaper.class));
        startActivity(intent);


    }

    @Override
    protected void onDestroy(){

        // Полноэкранный баннер
        if (mInterstitialAd.isLoaded()) {
            // Shown only if the load started in onCreate has completed; otherwise nothing is
            // shown.
            mInterstitialAd.show();}

        editorSaveBG();

        super.onDestroy();
    }



    /**
     * Static so it can be called without an instance, using the handle set by the last onCreate.
     * Before any onCreate, settingsOpenBG is null, edit() throws, and the catch turns the call
     * into a silent no-op. apply() makes the values visible in memory at once but writes them to
     * disk later.
     */
    public static void editorSaveBG(){
        try {
            SharedPreferences.Editor editor = settingsOpenBG.edit();
            //bg
            editor.putBoolean(PreferencesBackground.openBG_NUMBER1, openBgNumber5);
            editor.putBoolean(PreferencesBackground.openBG_NUMBER2, openBgNumber6);
            editor.putBoolean(PreferencesBackground.openBG_NUMBER3, openBgNumber7);
            editor.putBoolean(PreferencesBackground.openBG_NUMBER4, openBgNumber8);
            editor.putBoolean(PreferencesBackground.openBG_NUMBER5, openBgNumber9);
            editor.apply();
        }
        catch (NullPointerException e) {

        }
    }





}
