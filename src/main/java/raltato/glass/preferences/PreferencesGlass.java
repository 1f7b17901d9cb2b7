/*
 * Lets the user choose one of four glass models by radio button, storing the choice as an index in
 * the static Wallpaper.glassGM and asking Wallpaper.editorSave to persist it. onCreate binds the
 * buttons and reflects the current index through statePosition before attaching the listener, and
 * onResume repeats that check. An interstitial ad is loaded at creation and shown at destruction
 * if it is ready.
 */
package raltato.glass.preferences;

import android.app.Activity;
import android.content.Intent;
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

public class PreferencesGlass extends Activity{

    /**
     * Set true on every selection handled by the listener; nothing here clears it.
     */
    public static boolean PreferencesGlassModelCheck = false;
    private RadioButton radioButtonGlass1;
    private RadioButton radioButtonGlass2;
    private RadioButton radioButtonGlass3;
    private RadioButton radioButtonGlass4;

    private InterstitialAd mInterstitialAd; // полноэкранный баннер

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectglass);

        // Полноэкранный баннер
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        radioButtonGlass1 = findViewById(R.id.radioButtonGlass1);
        radioButtonGlass2 = findViewById(R.id.radioButtonGlass2);
        radioButtonGlass3 = findViewById(R.id.radioButtonGlass3);
        radioButtonGlass4 = findViewById(R.id.radioButtonGlass4);

        // Runs before the listener exists, so restoring the saved model does not itself save or
        // raise the flag.
        statePosition ();

        RadioGroup radioGroup = findViewById(R.id.radioGroupGlass);
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Button ids map to model indices 0 to 3. A value of -1, reported when the
                        // group's selection is cleared, falls back to 0.
                        switch (checkedId) {

                            case -1:
                                Wallpaper.glassGM = 0;
                                break;

                            case R.id.radioButtonGlass1:
                                Wallpaper.glassGM = 0;
                                break;

                            case R.id.radioButtonGlass2:
                                Wallpaper.glassGM = 1;
                                break;

                            case R.id.radioButtonGlass3:
                                Wallpaper.glassGM = 2;
                                break;
                            case R.id.radioButtonGlass4:
                                Wallpaper.glassGM = 3;
                                break;



                        }
                        // A NullPointerException from Wallpaper.editorSave is ignored, so the flag
                        // below is still set.
                        try {
                            Wallpaper.editorSave();
                        }
                        catch (NullPointerException e) {

                        }
                        PreferencesGlassModelCheck = true;
                    }

                });






    }
    @Override
    protected void onResume(){
        super.onResume();

        // Re-syncs the check on return. If glassGM changed meanwhile and a different button gets
        // checked, the listener fires and saves that index.
        statePosition ();
    }

    public void onSetExit(View v){

        // Only closes this screen; unlike the background screen, it opens no live-wallpaper
        // chooser.
        finish();


    }

    /**
     * 0 and -1 check the first button, and 1 to 3 check the next ones; any other value, such as 5,
     * checks nothing.
     */
    void statePosition () {
        switch (Wallpaper.glassGM) {
            case 0:
                radioButtonGlass1.setChecked(true);
                break;

            case -1:
                radioButtonGlass1.setChecked(true);
                break;




            case 1:
                radioButtonGlass2.setChecked(true);
                break;

            case 2:
                radioButtonGlass3.setChecked(true);
                break;

            case 3:
                radioButtonGlass4.setChecked(true);
                break;






        }




    }


    public void onSetPro(View v){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=filin.glass"));
        startActivity(intent);
    }

    @Override
    protected void onDestroy(){
        // Here super.onDestroy runs before the ad check. The interstitial appears only if its load
        // from onCreate has completed.
        super.onDestroy();

        // Полноэкранный баннер
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();}

    }







}
