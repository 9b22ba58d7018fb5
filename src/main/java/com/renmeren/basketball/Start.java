/*
 * Runs the start screen of the game: it applies a saved light or dark theme, tints and spins the
 * decorative ball images, resets the stored game counters, and handles two user actions, the theme
 * switch and the play button. Both actions pass the same gate before acting: a connected network,
 * a stored purchase status equal to "free" ignoring case, and a remote-config flag equal to "on".
 * When the gate passes, an interstitial ad is loaded behind a blocking progress dialog and shown,
 * and the action runs once the ad closes or fails; otherwise the action runs at once. A theme
 * change saves the choice and restarts this activity so onCreate applies it, while play opens
 * MainActivity. Analytics events are logged along the way, and any exception they throw is
 * ignored.
 */
package com.renmeren.basketball;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class Start extends AppCompatActivity {

    /**
     * Preference file and key for the theme choice, read in onCreate and written in toggleTheme;
     * renaming either one loses the saved theme.
     */
    private static final String PREFS_NAME = "prefs";
    private static final String PREF_DARK_THEME = "dark_theme";

    Context context;

    /**
     * Only the initializers set score and life, so onCreate always sends "0" and "5" to the
     * database.
     */
    private int score=0;
    private int hscore=0;
    private int life=5;


    Toolbar toolbar;

    private String[] mNavigationDrawerItemTitles;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private CharSequence mDrawerTitle;
    /**
     * Holds the last title passed to setTitle.
     */
    private CharSequence mTitle;



    private Button mShowVideoButton;
    Button playButton;
    Button switch1;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Purchase status read in onCreate, defaulting to "free" when none is stored; ads are only
     * considered while it equals "free", ignoring case.
     */
    String strinappstatus="";

    ImageView ball;
    ImageView ball2;
    ImageView ball3;
    ImageView ball4;
    ImageView ball5;
    ImageView enemygrey;
    ImageView gameoverball;

    /**
     * Holds a loaded ad from its load callback until it is dismissed or fails to show, when the
     * callbacks set it back to null.
     */
    InterstitialAd interstitial;


    //firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme flag is read, and setTheme is called, before super.onCreate and
        // setContentView, so the layout inflates with the chosen theme.
        SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean useDarkTheme = pref.getBoolean(PREF_DARK_THEME, false);
        // Both instances are fetched here and kept in fields because the switch listener and
        // startGame use them long after onCreate returns.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Start.this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        if(useDarkTheme) {
            setTheme(R.style.AppTheme_Dark_NoActionBar);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        context=Start.this;
        try {
            Bundle params = new Bundle();
            params.putString("Start", "view");
            mFirebaseAnalytics.logEvent("Start", params);

        }catch (Exception es){}
        // This is a different preference file from PREFS_NAME; it holds the purchase status and
        // the splash status that gotonext_page writes.
        SharedPreferences sharedPreferences =getSharedPreferences("eggtimer.coeffy.com.catchball", MODE_PRIVATE);
        strinappstatus=sharedPreferences.getString("inappstatus","free");



        gameoverball=findViewById(R.id.gameoverball);
        ball=findViewById(R.id.ball);
        ball2=findViewById(R.id.ball2);
        ball3=findViewById(R.id.ball3);
        ball4=findViewById(R.id.ball4);
        ball5=findViewById(R.id.ball5);
        enemygrey=findViewById(R.id.enemygrey);
        playButton = findViewById(R.id.playbutton);
        switch1 = findViewById(R.id.switch1);
        // Both branches set the same views, picking either the dark or the normal color resources,
        // so a view added to one branch needs a match in the other.
        if (useDarkTheme) {

            ball.setColorFilter(ContextCompat.getColor(Start.this, R.color.darkcolorBall));
            ball2.setColorFilter(ContextCompat.getColor(Start.this, R.color.darkcolorBall2));
            ball3.setColorFilter(ContextCompat.getColor(Start.this, R.color.darkcolorBall3));
            ball4.setColorFilter(ContextCompat.getColor(Start.this, R.color.darkcolorBall4));
            ball5.setColorFilter(ContextCompat.getColor(Start.this, R.color.darkcolorBall5));
            enemygrey.setColorFilter(ContextCompat.getColor(Start.this, R.color.darkcolorBallenemygrey));
            gameoverball.setColorFilter(ContextCompat.getColor(Start.this, R.color.darkcolorBallgameover));
            // The background is cleared before the themed rounded drawable is set.
            playButton.setBackground(null);
            playButton.setBackground(ContextCompat.getDrawable(Start.this, R.drawable.btn_rounded_black));
            switch1.setDrawingCacheBackgroundColor(ContextCompat.getColor(Start.this, R.color.darkColorAccent));




        }
        else{
            ball.setColorFilter(ContextCompat.getColor(Start.this, R.color.colorBall));
            ball2.setColorFilter(ContextCompat.getColor(Start.this, R.color.colorBall2));
            ball3.setColorFilter(ContextCompat.getColor(Start.this, R.color.colorBall3));
            ball4.setColorFilter(ContextCompat.getColor(Start.this, R.color.colorBall4));
            ball5.setColorFilter(ContextCompat.getColor(Start.this, R.color.colorBall5));
            enemygrey.setColorFilter(ContextCompat.getColor(Start.this, R.color.colorBallenemygrey));
            gameoverball.setColorFilter(ContextCompat.getColor(Start.this,R.color.colorBallgameover));
            playButton.setBackground(null);
            playButton.setBackground(ContextCompat.getDrawable(Start.this, R.drawable.btn_rounded));
            switch1.setDrawingCacheBackgroundColor(ContextCompat.getColor(Start.this, R.color.ColorAccent));
        }


        // One Animation instance is loaded once and started on all seven ball views.
        Animation aniRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotator);

        ball5.startAnimation(aniRotate);
        ball.startAnimation(aniRotate);
        ball2.startAnimation(aniRotate);
        ball3.startAnimation(aniRotate);
        ball4.startAnimation(aniRotate);
        enemygrey.startAnimation(aniRotate);
        gameoverball.startAnimation(aniRotate);

        // Runs on every onCreate, including the restart after a theme change, so the stored game
        // state goes back to score 0, high score 0, five lives, level 1 and a next-level threshold
        // of 200; commit writes synchronously before play can start.
        SharedPreferences pref1 = getSharedPreferences("com.testgame.app", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref1.edit();
        edit.putInt("score", 0);
        edit.putInt("hscore", 0);
        edit.putInt("life", 5);
        edit.putInt("level", 1);
        edit.putInt("nextlevelscore", 200);
        edit.commit();

        // addScore is called on each onCreate with the initial score and life as strings.
        ScoreDB s=new ScoreDB(String.valueOf(score),String.valueOf(life));
        MyDBHandler db=new MyDBHandler(Start.this);
        db.addScore(s);

        // This is the same view as switch1, looked up again as a Switch; setChecked runs before
        // the listener is attached, so restoring the saved state does not fire the listener and
        // restart the activity in a loop.
        final Switch themeSwitch = findViewById(R.id.switch1);
        themeSwitch.setChecked(useDarkTheme);
        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Without a connection, or when the gate fails, the theme changes at once with no
                // ad.
                if(isInternetOn()) {
                    // The ad is only tried while the stored status is "free" and the remote
                    // "themechange" value is "on".
                    if(strinappstatus.equalsIgnoreCase("free") && mFirebaseRemoteConfig.getString("themechange").equalsIgnoreCase("on")) {
                        try {
                            // The dialog cannot be cancelled, so it blocks input until a load
                            // callback dismisses it.
                            final  ProgressDialog p=new ProgressDialog(Start.this);
                            p.setMessage("Loading ...");
                            p.setCancelable(false);
                            p.show();
                            AdRequest adRequest = new AdRequest.Builder().build();
                            // The ad unit id comes from the remote-config key "interstitialid".
                            InterstitialAd.load(Start.this, mFirebaseRemoteConfig.getString("interstitialid"), adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd ads) {

                                    try {
                                        Bundle params = new Bundle();
                                        params.putString("Adtype", "Flash");
                                        mFirebaseAnalytics.logEvent("Start", params);

                                    }catch (Exception e){

                                    }
                                    // The ad is stored, the dialog is closed and the ad is shown;
                                    // the theme is applied only from the full-screen callbacks
                                    // below.
                                    interstitial=ads;
                                    p.dismiss();
                                    interstitial.show(Start.this);
                                    interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            interstitial = null;
                                            p.dismiss();
                                            // b is the switch's new checked state, captured by the
                                            // listener, so the closing ad applies the state the
                                            // user picked.
                                            toggleTheme(b);
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // Called when fullscreen content failed to show.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            interstitial = null;
                                            p.dismiss();
                                            toggleTheme(b);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when fullscreen content is shown.
                                            Log.d("TAG", "The ad was shown.");
                                        }
                                    });
                                }
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    // A failed load still applies the theme, so the switch never
                                    // ends up showing a state that was not saved.
                                    interstitial = null;
                                    p.dismiss();
                                    Log.d("AdError",loadAdError.getMessage());
                                    toggleTheme(b);
                                }

                            });
                        }catch(Exception es){
                            Log.d("AdError",es.getLocalizedMessage());
                            // Any exception while setting up the dialog or the load falls back to
                            // changing the theme directly.
                            toggleTheme(b);

                        }

                    }else{
                        toggleTheme(b);
                    }
                }else{
                    toggleTheme(b);
                }
            }
        });
    }
    /**
     * Saves the theme choice and then recreates this screen, since the theme can only be applied
     * before views are inflated.
     */
    private void toggleTheme(boolean darkTheme) {
        SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_DARK_THEME, darkTheme);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the restarted instance's onCreate reads the new value.
        editor.apply();


        // The launching intent is reused, so the new instance gets the same extras; passing 0, 0
        // to overridePendingTransition around finish and startActivity turns off the transition
        // animations so the restart looks instant.
        Intent intent = getIntent();
        finish();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);

        ///////////////////Live Events//////////////////////////////////////////////
        try {
            Bundle params = new Bundle();
            // The event records which theme was selected: "darktheme" or "normaltheme".
            if(darkTheme) {
                params.putString("selected", "darktheme");
            }else{
                params.putString("selected", "normaltheme");
            }
            mFirebaseAnalytics.logEvent("startscr", params);

        }catch (Exception e){

        }
    }



    /**
     * Takes a View so it can serve as a click handler; it uses the same gate as the theme switch
     * but with the remote flag "playbtn", and each branch ends by calling gotonext_page.
     */
    public void startGame(View view){
        if(isInternetOn()) {
            if(strinappstatus.equalsIgnoreCase("free")){
                // With the flag off, or for a non-free status, or with no network, the game opens
                // at once with no ad.
                if(mFirebaseRemoteConfig.getString("playbtn").equalsIgnoreCase("on")) {
                    try {
                        final ProgressDialog p=new ProgressDialog(Start.this);
                        p.setMessage("Loading ...");
                        p.setCancelable(false);
                        p.show();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(Start.this, mFirebaseRemoteConfig.getString("interstitialid"), adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ads) {
                                try {
                                    Bundle params = new Bundle();
                                    params.putString("Adtype", "Flash");
                                    mFirebaseAnalytics.logEvent("Start", params);

                                }catch (Exception e){

                                }
                                // The game opens only from the dismissed or failed-to-show
                                // callbacks, so it starts after the ad has left the screen.
                                interstitial = ads;
                                p.dismiss();
                                interstitial.show(Start.this);
                                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        interstitial = null;
                                        p.dismiss();
                                        gotonext_page();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        interstitial = null;
                                        p.dismiss();
                                        gotonext_page();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });


                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                interstitial = null;
                                p.dismiss();
                                Log.d("AdError",loadAdError.getMessage());
                                // A failed load still opens the game, so pressing play always
                                // leads somewhere.
                                gotonext_page();

                            }

                        });
                    }catch(Exception es){
                        Log.d("AdError",es.getLocalizedMessage());
                        gotonext_page();

                    }
                }
                else{
                    gotonext_page();
                }
            }
            else{
                gotonext_page();
            }}
        else{
            gotonext_page();
        }
    }

    /**
     * Logs the start click, marks the splash status as "notseen" in the purchase-status file, then
     * opens MainActivity.
     */
    private void gotonext_page() {

        ///////////////////Live Events//////////////////////////////////////////////
        try {
            Bundle params = new Bundle();
            params.putString("clickstartbtn", "gamestart");
            mFirebaseAnalytics.logEvent("startscr", params);

        }catch (Exception e){

        }

        SharedPreferences sharedPreferences =getSharedPreferences("eggtimer.coeffy.com.catchball", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("splashscrstatus", "notseen");
        editor.apply();
        Intent intent=new Intent(Start.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of creating another,
        // and finish removes this screen so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }






    /**
     * Only defers to the superclass; no menu items are handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the title and forwards it to the support action bar, which must exist (for example
     * one installed by setupToolbar) or getSupportActionBar returns null.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }


    /**
     * Installs the toolbar view as the support action bar and shows the home element on it.
     */
    void setupToolbar(){

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false, which sends both actions straight past the ad.
     */
    public boolean isInternetOn() {
        ConnectivityManager connec = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
