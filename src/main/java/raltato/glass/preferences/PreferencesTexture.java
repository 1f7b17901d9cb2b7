/*
 * Lets the user pick one of three glass textures, writing the index into the static
 * Wallpaper.glassTexture and asking Wallpaper.editorSave to persist it. onCreate also loads four
 * unlock flags from the "openTEXTURE" preferences into static fields, binds the buttons, and
 * checks the one matching the current texture before attaching the listener. It also provides a
 * network check that tries the mobile connection and then Wi-Fi, and a toast helper. An
 * interstitial ad is loaded on creation and shown on destruction if it is ready.
 */
package raltato.glass.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import raltato.glass.R;
import raltato.glass.Wallpaper;

public class PreferencesTexture extends Activity{

    /**
     * Set true on every selection handled by the listener and never cleared in this class.
     */
    public static boolean PreferencesTextureCheck = false;
    private RadioButton radioButtonTexture1;
    private RadioButton radioButtonTexture2;
    private RadioButton radioButtonTexture3;

    private InterstitialAd mInterstitialAd; // полноэкранный баннер



    /**
     * Flags numbered 4 to 7 are read from keys numbered 1 to 4: openTEXTURENumber4 comes from
     * openTEXTURE_NUMBER1, and so on up to openTEXTURENumber7 from openTEXTURE_NUMBER4.
     */
    public static boolean openTEXTURENumber4;
    public static boolean openTEXTURENumber5;
    public static boolean openTEXTURENumber6;
    public static boolean openTEXTURENumber7;
    public static final String openTEXTURE = "openTEXTURE";
    public static final String openTEXTURE_NUMBER1 = "openTEXTUREnumber1";
    public static final String openTEXTURE_NUMBER2 = "openTEXTUREnumber2";
    public static final String openTEXTURE_NUMBER3 = "openTEXTUREnumber3";
    public static final String openTEXTURE_NUMBER4 = "openTEXTUREnumber4";
    /**
     * Static handle assigned in each onCreate; it is null until then.
     */
    private static SharedPreferences settingsOpenTEXTURE;
    AlertDialog.Builder builderReklamaAsk;
    AlertDialog.Builder builderReklamaAskInternet;
    public int buttonNumberTEXTURE;
    Context context;
    private static final int IDD_REKLAMA_BUTTONS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecttexture);

        // Полноэкранный баннер
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // The interstitial loads in the background, and onDestroy shows it only if loading has
        // finished.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Ask button
        context = this;
        builderReklamaAsk = new AlertDialog.Builder(context);
        builderReklamaAskInternet = new AlertDialog.Builder(context);

        // настройки Texture
        settingsOpenTEXTURE = getSharedPreferences(openTEXTURE, Context.MODE_PRIVATE);
        // A missing key reads as false, so on a fresh install all four flags start false.
        openTEXTURENumber4 = settingsOpenTEXTURE.getBoolean(openTEXTURE_NUMBER1, false);
        openTEXTURENumber5 = settingsOpenTEXTURE.getBoolean(openTEXTURE_NUMBER2, false);
        openTEXTURENumber6 = settingsOpenTEXTURE.getBoolean(openTEXTURE_NUMBER3, false);
        openTEXTURENumber7 = settingsOpenTEXTURE.getBoolean(openTEXTURE_NUMBER4, false);


        radioButtonTexture1 = findViewById(R.id.radioButtonTexture1);
        radioButtonTexture2 = findViewById(R.id.radioButtonTexture2);
        radioButtonTexture3 = findViewById(R.id.radioButtonTexture3);


        // Called before setOnCheckedChangeListener, so restoring the current texture does not
        // count as a user selection.
        statePosition ();

        RadioGroup radioGroup = findViewById(R.id.radioGroupTexture);
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps button ids to texture indices 0, 1 and 2. A value of -1, reported
                        // when the group is cleared, is treated like the first button.
                        switch (checkedId) {

                            case -1:
                                Wallpaper.glassTexture = 0;
                                break;

                            case R.id.radioButtonTexture1:
                                Wallpaper.glassTexture = 0;
                                break;

                            case R.id.radioButtonTexture2:
                                Wallpaper.glassTexture = 1;

                                break;

                            case R.id.radioButtonTexture3:
                                Wallpaper.glassTexture = 2;
                                break;





                        }
                        // Any NullPointerException from Wallpaper.editorSave is swallowed, so the
                        // flag below is set even when that save fails.
                        try {
                            Wallpaper.editorSave();
                        }
                        catch (NullPointerException e) {

                        }
                        PreferencesTextureCheck = true;
                    }

                });






    }

    /**
     * The button fields must be bound first. 0 and -1 check the first button, and 1 and 2 check
     * the others; a value outside that range, say 3, checks nothing.
     */
    void statePosition () {
        switch (Wallpaper.glassTexture) {
            case 0:
                radioButtonTexture1.setChecked(true);
                break;
            case -1:
                radioButtonTexture1.setChecked(true);
                break;

            case 1:
                radioButtonTexture2.setChecked(true);
                break;

            case 2:
                radioButtonTexture3.setChecked(true);
                break;








        }




    }


    public void onSetPro(View v){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=filin.glass"));
        startActivity(intent);
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Re-syncs on return. If a different button gets checked here, the listener fires and
        // saves the index again.
        statePosition ();
    }

    @Override
    protected void onPause(){

        super.onPause();
    }

    public void onSetExit(View v){

        finish();


    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Полноэкранный баннер
        if (mInterstitialAd.isLoaded()) {
            // Shown after super.onDestroy, and only if the load from onCreate has completed.
            mInterstitialAd.show();
        }
    }


    // проверка сети
    public boolean isNetworkOnline(Context context) {
        // Either the mobile or the Wi-Fi network in CONNECTED state gives true.
        boolean status=false;
        // Checks the mobile network first and tries Wi-Fi only when mobile is absent or not
        // CONNECTED. For example, mobile DISCONNECTED with Wi-Fi CONNECTED yields true. Only these
        // two network types are queried.
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState()== NetworkInfo.State.CONNECTED) {
                status= true;
            }else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()== NetworkInfo.State.CONNECTED)
                    status= true;}

        }catch(Exception e){
            // Any exception, including one from a null ConnectivityManager, is printed and
            // reported as offline.
            e.printStackTrace();
            return false;
        }
        return status;

    }


    public void toastAvailable (){
        Context context = this;
        // Shows a long toast with the app_name_open_internet_aval string, built from this
        // activity's context.
        CharSequence text = getString(R.string.app_name_open_internet_aval);
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();




    }



}
