/*
 * Launch screen: shows its layout, runs consent gathering, and when the consent flow reports back,
 * with or without an error, opens Start.
 */
package com.renmeren.basketball;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start: gathers ad consent, then opens the start screen.
 */
public class FreshsplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freshsplash);
        GoogleMobileAdsConsentManager.getInstance(this).gatherConsent(this, formError -> {
            if (formError != null) {
                Log.w("Consent", formError.getMessage());
            }
            startActivity(new Intent(this, Start.class));
            // Finishing removes the splash from the back stack, so Back from Start does not return
            // to a screen that would gather consent again.
            finish();
        });
    }
}
