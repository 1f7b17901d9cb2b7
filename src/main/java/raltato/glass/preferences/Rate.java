/*
 * Persists the rating answer as an int under "selectRATE" in the private "rateSettings"
 * preferences and mirrors it in the static settingsRate. The "rate" and "no" handlers store 1,
 * "not now" stores 0, and each then finishes; the rate handler also opens a store page. onPause,
 * onStop and onDestroy reload the stored value into the static field and write it back unchanged.
 */
package raltato.glass.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import raltato.glass.R;

/**
 * Rating prompt. A stored value of 1 means the user chose to rate, or said no, and the prompt
 * then closes itself at once.
 */
public class Rate extends Activity {

    private Button setRate;
    private Button setRateNotNow;
    private Button setRateNo;
    private SharedPreferences mSettingsRate;
    public static final String APP_PREFERENCES_RATE = "selectRATE";
    public static final String RATE_PREFERENCES = "rateSettings";
    public static int settingsRate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate);

        mSettingsRate = getSharedPreferences(RATE_PREFERENCES, Context.MODE_PRIVATE);
        // Reads 0 when nothing is stored, so the prompt shows on first launch.
        settingsRate = mSettingsRate.getInt(APP_PREFERENCES_RATE, 0);

        setRate = findViewById(R.id.buttonRate); // Yes
        setRateNo = findViewById(R.id.buttonNo); // No
        setRateNotNow = findViewById(R.id.buttonNotNow); // not now

        if (settingsRate == 1) {finish();}



    }

    public void onSetRate(View v){
        // Saved before finish and the store intent, so the pause that follows rereads 1.
        settingsRate = 1;
        editorSave();
        finish();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=raltato.glass"));
        startActivity(intent);
    }
    public void onSetRateNo(View v){
        // No means: close, and do not ask again.
        settingsRate = 1;
        editorSave();
        finish();
    }

    public void onSetRateNotNow(View v){
        // "Not now" stores 0, so the next onCreate shows the prompt again.
        settingsRate = 0;
        editorSave();
        finish();

    }

    @Override
    protected void onPause(){
        super.onPause();

        // Rereads from SharedPreferences, whose in-memory copy apply() updates at once. After
        // onSetRate this reads 1, so the rewrite stores the same value and keeps the static field
        // in step with storage.
        settingsRate = mSettingsRate.getInt(APP_PREFERENCES_RATE, 0);
        editorSave();
    }

    @Override
    protected void onDestroy(){
        settingsRate = mSettingsRate.getInt(APP_PREFERENCES_RATE, 0);
        editorSave();
        super.onDestroy();
    }

    @Override
    protected void onStop(){
        settingsRate = mSettingsRate.getInt(APP_PREFERENCES_RATE, 0);
        editorSave();
        super.onStop();
    }

    void editorSave(){

        SharedPreferences.Editor editor = mSettingsRate.edit();
        editor.putInt(APP_PREFERENCES_RATE, settingsRate);
        editor.apply(); //без 'Sync' сохранит асинхронно его всегда в фоновом потоке



    }

}
