/*
 * Runs one screen of a side-scrolling catch game. A timer started by the first touch posts a step
 * to the main thread every 20 ms. Each step (changePosition) first tests collisions in checkHit,
 * then moves five balls and up to four enemies leftwards at speeds chosen by level and screen
 * size, and moves the hero up while a finger is down and down otherwise. Score, life, level and
 * the score needed for the next level live in a preferences file that onCreate reads; the level-up
 * and continue paths write it and then restart the activity, so each level runs in a fresh
 * instance. Reaching the target score pauses the loop and shows a rating sheet or the level-up
 * dialog, losing the last life offers a rewarded-ad continue, and game over opens Result with the
 * score. onCreate also picks a light or dark look and loads the ads, and the options menu leads to
 * the ad-removal and consent screens.
 */
package com.renmeren.basketball;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity  {
    /**
     * Preferences file read in onCreate for the purchase status; onCreate also resets its
     * splash-screen status to "notseen" on every creation.
     */
    SharedPreferences shareForValues;
    /**
     * Empty until onCreate reads it. Any non-empty value skips the interstitial load, and exactly
     * "success" makes onCreateOptionsMenu return false, so no menu is shown.
     */
    private String inappstatus= "";
    /**
     * The rating sheet currently shown, kept in a field so a new sheet can replace an open one,
     * and so onDestroy and the feedback dialog's buttons can dismiss it.
     */
    private Dialog dialog;
    private final String strdailog = "";
    /**
     * Obtained in onCreate and used only by the consent menu item; being static, the reference is
     * shared by every instance of this activity.
     */
    private static GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    /**
     * The "com.testgame.app" file as used for the rating flags (feedbackGiven, dialog_shown,
     * not_now_clicked, ratingtatus). The game-state keys live in the same file, read and written
     * through separate getSharedPreferences calls.
     */
    private SharedPreferences prefd;
    private RadioGroup radioGroup;
    private RadioButton darktheme;
    /**
     * A separate file whose boolean PREF_DARK_THEME key, false when absent, selects the dark theme
     * and the dark sprite colours in onCreate.
     */
    private static final String PREFS_NAME = "prefs";
    private static final String PREF_DARK_THEME = "dark_theme";

    /**
     * Screen diagonal in inches, computed in onCreate. changePosition uses 5.3 as the cut between
     * the slow and the fast base speeds.
     */
    double screenInches;

    private RadioButton silent;
    private RadioButton vibration;
    private RadioButton sound;
    private String[] mNavigationDrawerItemTitles;


    private TextView scoreLabel;
    private TextView highScore;
    private TextView highScoreLabel;
    private TextView lifeLabel;
    /**
     * Interstitial ready to show, or null when none has loaded, when loading failed, or after one
     * was dismissed or failed to show.
     */
    private InterstitialAd interstitial;
    private AudioAttributes audioAttributes;
    private SoundPool soundPool;
    private int catchSound;
    private int hitSound;
    private boolean showDialogOnResume = false;
    private MyDBHandler myDBHandler;
    private AdRequest request;
    /**
     * Best score as returned by the database helper in onCreate. It is shown in the highScore
     * label, and getValues then copies that label's text into HighScore.
     */
    private int DBhighscore;
    public static final Random RANDOM = new Random();
    public static final Random RANDOM1 = new Random();
    // Size
    private int frameHeight;
    /**
     * Hero height in pixels, read at the first touch. It serves both as the hero's width in the
     * hit tests and as the bound when clamping heroY.
     */
    private int heroSize;
    private String Score;
    /**
     * Text of the high score label, not the current score. This is the value saveGameState and
     * updateDatabase store together with the level.
     */
    private String HighScore;
    private String Life;

    private TextView levelLabel;
    // Position
    private int heroY;
    private String lifename, scorename;
    private TextView lifeLabelForm;
    private TextView FormLabel;
    private TextView FormLabel2;
    private TextView startLabel;
    private ImageView hero;
    private ImageView enemy;
    private ImageView enemyb1;
    private ImageView enemyBlack;
    private ImageView enemyBlackThree;


    private ImageView enemy2;
    private ImageView ball;
    private ImageView ball2;
    private ImageView ball3;
    private ImageView ball4;
    private ImageView ball5;
    private Button playbutton;
    // Score
    private int score = 0;
    /**
     * Lives left, restored from preferences (5 when absent). Each enemy2 hit takes one and each
     * ball5 catch adds one; at 0 the run either ends or the continue offer opens.
     */
    private int life = 5;
    private int enemyXX;
    private int enemyYY;
    private int enemyCenterXX;
    private int enemyCenterYY;
    boolean dialogShown=false;
    private boolean dialogCanceled = false;
    boolean notNowClicked = false;
    boolean cancelClicked = false;
    private final String msg = "";
    /**
     * Current level, restored from preferences (1 when absent). It selects the speed branch in
     * changePosition, enables enemyBlack above 9 and enables enemyBlackThree above 100.
     */
    private int level = 1;
    /**
     * Score at which the step loop pauses for the level-up flow. It is 200 when absent and grows
     * by level * 30 + 200 each time state is saved; for example 200 becomes 460 on moving to level
     * 2.
     */
    private int nextlevel_score = 200;
    /**
     * Continue offer, shown when the last life goes while a rewarded ad is loaded. onPause
     * dismisses it and onResume shows it again while life is 0.
     */
    private Dialog lifeDialog;
    SharedPreferences app_preferences;
    Animation rotateAnimation;
    // For Firebase Analytics
    FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout background;
    private Context context;
    public void addToSf() {
        context.getSharedPreferences("com.dailytask.set", Context.MODE_PRIVATE).edit().putString("consentShowStatus", "notseen").apply();
        Log.d("Consent", "consentShowStatus: notseen");
    }
    // Timer
    private Timer timer = new Timer();
    /**
     * Built during field initialisation on the main thread, so it is bound to the main looper.
     * Runnables posted to it from the Timer thread therefore run where views may be changed.
     */
    private final Handler handler = new Handler();
    // Status Check
    private boolean actionFlag = false;
    /**
     * False until the first touch after onResume. While it is false a touch calls startGame;
     * afterwards touches only steer, through actionFlag, which is true between ACTION_DOWN and
     * ACTION_UP and makes each step lift the hero.
     */
    private boolean startFlag = false;
    private final int delay = 10;
    FrameLayout frame;
    /**
     * Left-edge positions of the moving sprites in pixels. All start at 0, so the first step makes
     * each one negative and respawns it to the right of the screen.
     */
    private int ballX;
    private int ballY;
    Toolbar toolbar;
    private int ball2X;
    private int ball2Y;
    private int ball3X;
    private int ball3Y;
    private int ball4X;
    private int ball4Y;
    private int ball5X;
    private int ball5Y;
    private int enemyX;
    private int enemyY;
    private int enemyBlackX;
    private int enemyBlackY;
    private int enemyBlackThreeX;
    private int enemyBlackThreeY;
    private int enemy2X;
    private int enemy2Y;

    /**
     * Sprite centres, recomputed by checkHit on every step from the positions above and the
     * current view sizes.
     */
    private int ballCenterX;
    private int ballCenterY;
    private int ball2CenterX;
    private int ball2CenterY;
    private int ball3CenterX;
    private int ball3CenterY;
    private int ball4CenterX;
    private int ball4CenterY;
    private int ball5CenterX;
    private int ball5CenterY;
    private int enemyCenterX;
    private int enemyCenterY;
    private int enemyBlackCenterX;
    private int enemyBlackCenterY;
    private int enemyBlackThreeCenterX;
    private int enemyBlackThreeCenterY;
    private int enemy2CenterX;
    private int enemy2CenterY;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Loaded rewarded ad, or null. The load callback sets it and dismissal clears it, and whether
     * it is null decides between game over and the continue offer when the last life goes.
     */
    private RewardedAd rewardedAd;
    String[] split;
    private String s1, s2;
    /**
     * In-memory copy of the rating flag. startGame clears it, so the loop's level-up path goes
     * through showInappreviewrateDialog, which checks the stored flag instead.
     */
    private boolean feedbackGiven = false;

    /**
     * Builds the screen: theme, ads, views, sound and saved state. It runs again for every new
     * level, because the level-up and continue paths restart the activity; the saved score, life,
     * level and next-level score are what carry a run from one level to the next.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme flag is read before super.onCreate, because setTheme only affects views
        // inflated after it is called.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefd = getSharedPreferences("com.testgame.app", Context.MODE_PRIVATE);
        boolean isDarkThemeEnabled = prefs.getBoolean(PREF_DARK_THEME, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(this);

        // Each analytics call in this class sits in its own try block that ignores failures, so
        // logging never interrupts setup or play.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Main", "view");
            mFirebaseAnalytics.logEvent("mainscr", bundle);

        } catch (Exception e) {

        }

        if (isDarkThemeEnabled) {
            setTheme(R.style.AppTheme_Dark_NoActionBar);
            try {
                Bundle bundle = new Bundle();
                bundle.putString("selected", "darktheme");
                mFirebaseAnalytics.logEvent("mainscr", bundle);

            } catch (Exception e) {

            }
        }


        // super.onCreate comes after setTheme and before setContentView, which is the order the
        // chosen theme needs in order to apply.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Rating flags are restored from prefd. onResume later stores dialog_shown and
        // not_now_clicked back as false.
        feedbackGiven = prefd.getBoolean("feedbackGiven", false);
        dialogShown = prefd.getBoolean("dialog_shown", false);
        notNowClicked = prefd.getBoolean("not_now_clicked", false);

        setupToolbar();
        // The load runs asynchronously, and its callback stores the ad in rewardedAd once it
        // arrives, after this assignment.
        rewardedAd = createAndLoadRewardedAd();
        // The diagonal uses physical pixels per inch on each axis. For example, 1080 x 2340 px at
        // 400 dpi gives 2.7 and 5.85 inches, and sqrt(7.29 + 34.22) is about 6.44, which is above
        // 5.3, so the fast base speeds are used.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        double x = Math.pow(width / dm.xdpi, 2);
        double y = Math.pow(height / dm.ydpi, 2);
        screenInches = Math.sqrt(x + y);

        background = findViewById(R.id.background);
        frame = findViewById(R.id.frame);
        playbutton = findViewById(R.id.playbutton);
        enemy = findViewById(R.id.enemy);
        ball = findViewById(R.id.ball);
        ball2 = findViewById(R.id.ball2);
        ball3 = findViewById(R.id.ball3);
        ball4 = findViewById(R.id.ball4);
        ball5 = findViewById(R.id.ball5);
        enemy2 = findViewById(R.id.enemy2);
        frame = findViewById(R.id.frame);
        hero = findViewById(R.id.hero);
        // Colour filters tint the five balls and the two enemies, and the frame background, hero
        // image and outer background are switched to match the theme.
        if (isDarkThemeEnabled){
            ball.setColorFilter(ContextCompat.getColor(this, R.color.darkcolorBall5));
            ball2.setColorFilter(ContextCompat.getColor(this, R.color.darkcolorBall));
            ball3.setColorFilter(ContextCompat.getColor(this, R.color.darkcolorBall2));
            ball4.setColorFilter(ContextCompat.getColor(this, R.color.darkcolorBall3));
            ball5.setColorFilter(ContextCompat.getColor(this, R.color.darkcolorBall4));
            enemy2.setColorFilter(ContextCompat.getColor(this, R.color.darkcolorBallenemygrey));
            enemy.setColorFilter(ContextCompat.getColor(this, R.color.darkcolorBallgameover));
            frame.setBackground(ContextCompat.getDrawable(this, R.drawable.basketballgroundblack));
            hero.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.hero_white));
            background.setBackgroundColor(ContextCompat.getColor(this, R.color.darkColorAccent1));
        }else{
            ball.setColorFilter(ContextCompat.getColor(this, R.color.colorBall5));
            ball2.setColorFilter(ContextCompat.getColor(this, R.color.colorBall));
            ball3.setColorFilter(ContextCompat.getColor(this, R.color.colorBall2));
            ball4.setColorFilter(ContextCompat.getColor(this, R.color.colorBall3));
            ball5.setColorFilter(ContextCompat.getColor(this, R.color.colorBall4));
            enemy2.setColorFilter(ContextCompat.getColor(this, R.color.colorBallenemygrey));
            enemy.setColorFilter(ContextCompat.getColor(this, R.color.colorBallgameover));
            frame.setBackground(ContextCompat.getDrawable(this, R.drawable.bcgpwhitenew));
            hero.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.hero));
            background.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent1));

        }

        lifeLabel = findViewById(R.id.lifeLabel);
        lifeLabelForm = findViewById(R.id.lifeLabelForm);

        startLabel = findViewById(R.id.startLabel);
        scoreLabel = findViewById(R.id.scoreLabel);
        highScore = findViewById(R.id.highScore);

        FormLabel = findViewById(R.id.FormLabel);
        FormLabel2 = findViewById(R.id.FormLabel2);

        ball = findViewById(R.id.ball);
        ball2 = findViewById(R.id.ball2);
        ball3 = findViewById(R.id.ball3);
        ball4 = findViewById(R.id.ball4);
        ball5 = findViewById(R.id.ball5);
        enemy = findViewById(R.id.enemy);
        enemyBlack = findViewById(R.id.enemyBlack);
        enemyBlackThree = findViewById(R.id.enemyBlackThree);
        enemy2 = findViewById(R.id.enemy2);


        hero = findViewById(R.id.hero);
        playbutton = findViewById(R.id.playbutton);
        levelLabel = findViewById(R.id.levelLabel);

        // Get Screen size
        WindowManager wm = getWindowManager();
        // getSize gives the display size in pixels. The step code uses only screenWidth, as the x
        // position where sprites that left the screen reappear.
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);

        screenHeight = size.y;
        screenWidth = size.x;

        // Move to out of screen.
        ball.setX(-80.0f);
        // Every sprite is parked above and left of the frame, so nothing shows before the first
        // step places it.
        ball.setY(-80.0f);

        ball2.setX(-80.0f);
        ball2.setY(-80.0f);

        ball3.setX(-80.0f);
        ball3.setY(-80.0f);

        ball4.setX(-80.0f);
        ball4.setY(-80.0f);

        ball5.setX(-80.0f);
        ball5.setY(-80.0f);

        enemy.setX(-80.0f);
        enemy.setY(-80.0f);

        enemyBlack.setX(-80.0f);
        enemyBlack.setY(-80.0f);
        enemyBlackThree.setX(-80.0f);
        enemyBlackThree.setY(-80.0f);

        enemy2.setX(-80.0f);
        enemy2.setY(-80.0f);

        audioAttributes =
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
        // Sound effects go through a SoundPool allowing up to ten simultaneous streams, using
        // sonification attributes.
        soundPool =
                new SoundPool.Builder()
                        .setMaxStreams(10)
                        .setAudioAttributes(audioAttributes)
                        .build();

        // Get shared preferences
        SharedPreferences retrieveInt = getSharedPreferences("com.testgame.app", MODE_PRIVATE);
        // Restores the run: score 0, 5 lives, level 1 and 200 to the next level when the keys are
        // absent. The level-up and continue paths write these keys just before restarting the
        // activity, which is how a new level picks up where the last one ended.
        score = retrieveInt.getInt("score", 0);
        life = retrieveInt.getInt("life", 5);
        level = retrieveInt.getInt("level", 1);
        nextlevel_score = retrieveInt.getInt("nextlevelscore", 200);
        scoreLabel.setText("" + score);
        lifeLabel.setText("" + life);
        // The labels show the restored values at once; after that, each step refreshes them.
        levelLabel.setText(getString(R.string.strlevel) + level);
        FormLabel.setText(getString(R.string.strscore));
        // The high score comes from the database helper. getValues has to run after the label is
        // set, because it copies the label's text.
        MyDBHandler dbHandler = new MyDBHandler(this);
        DBhighscore = dbHandler.getHighScore();
        dbHandler.getHighScore();
        highScore.setText("" + DBhighscore);
        getValues();
        FormLabel2.setText(getString(R.string.strhighscore));

        shareForValues = getSharedPreferences("eggtimer.coeffy.com.catchball", MODE_PRIVATE);
        inappstatus = shareForValues.getString("inappstatus", "");

        // An interstitial is loaded only when no purchase status is stored and the remote config
        // key level_upgrade_ad_status equals "on", ignoring case. Its ad unit id also comes from
        // remote config.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        String interads_status = mFirebaseRemoteConfig.getString("level_upgrade_ad_status");
        shareForValues.edit().putString("splashscrstatus","notseen").apply();
        if (inappstatus.equalsIgnoreCase("")) {
            if (interads_status.equalsIgnoreCase("on")) {
                String mainscreen_ad_str = mFirebaseRemoteConfig.getString("interstitialid");
                loadInterstitialAd(mainscreen_ad_str);
            }
        }
    }


       /**
        * Starts an asynchronous interstitial load. On success the ad is kept in interstitial with
        * a callback that clears the field after dismissal or a failed show; a failed load also
        * leaves it null, so displayInterstitial finds null once an ad has been used or none
        * arrived.
        */
       public void loadInterstitialAd(String adUnitId){

        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an interstitial ad.
           InterstitialAd.load(MainActivity.this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // This will be called if the ad is successfully loaded.
                        interstitial = ad;
                        interstitial.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitial  = null;
                                        // Ad was dismissed from being visible.
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitial  = null;
                                        // Ad failed to show.
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // The ad was shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // This will be called if the ad failed to load.
                        interstitial  = null;
                    }
                });
       }
    /**
     * Installs the layout's toolbar as the action bar. requireNonNull turns a missing action bar
     * into an immediate exception rather than a later null dereference.
     */
    void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }
    /**
     * Inflates the menu and shows the consent item only when the consent status is OBTAINED or
     * REQUIRED. Returning false when the stored purchase status is "success" keeps the whole menu
     * from being displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        MenuItem menuItem = menu.findItem(R.id.action_consent);
        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED){
            menuItem.setVisible(true);

        }else {
            menuItem.setVisible(false);
        }
        if ("success".equals(inappstatus)) {

            return false;
        } else {
            return true;
        }
    }



    /**
     * Settings opens RemoveAds. The consent item asks the consent manager to reset its form and
     * then brings FreshsplashActivity forward. Any other item falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(MainActivity.this, RemoveAds.class));
            return true;
        }
        if (id == R.id.action_consent) {
            googleMobileAdsConsentManager.canConsentResetform();
            gotofreshsplash_page();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void gotofreshsplash_page() {
        Intent intent = new Intent(this, FreshsplashActivity.class);
        // REORDER_TO_FRONT brings an existing FreshsplashActivity in this task to the front
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Shows the interstitial only if one is loaded, and logs the event only in that case. The
     * level-up button calls it right after ballReset.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            interstitial.show(this);

            try {
                Bundle bundle = new Bundle();
                bundle.putString("displayInterstitial", "interstitial_AD_loaded");
                mFirebaseAnalytics.logEvent("mainscr", bundle);

            } catch (Exception e) {

            }

        }
    }
    /**
     * Copies the high score label's text into HighScore, so HighScore holds whatever onCreate
     * displayed, as a string.
     */
    private void getValues() {
        HighScore = highScore.getText().toString();
    }

    // Move the balls and enemies one step, depending on the level
    public void changePosition() {

        // One game step, run on the main thread about every 20 ms. The base speeds come from
        // screen size: below 5.3 inches ballXS is 3 and the other six are 0, otherwise all seven
        // are 10, and each branch adds its own amount per sprite. At level 1 on a 6.4-inch screen,
        // ball moves 10 + 2 = 12 px per step; on a 5-inch screen it moves 3 + 2 = 5 px.
        if (screenInches < 5.3){
            ballXS = 3;
            ball2XS = 0;
            ball3XS = 0;
            ball4XS = 0;
            ball5XS = 0;
            enemyXS =0;
            enemy2XS =0;
        }else {
            ballXS = 10;
            ball2XS = 10;
            ball3XS = 10;
            ball4XS = 10;
            ball5XS = 10;
            enemyXS =10;
            enemy2XS =10;
        }


        // Collisions are tested against the previous step's positions, before anything moves. A
        // ball caught there is set to x -10, so the move below finds it negative and respawns it.
        checkHit();

        // Levels select a branch: up to 10, 11 to 19, 22 to 29, 32 to 39, 42 to 49, 52 to 59 and
        // 62 to 69. Levels 20, 21, 30, 31, 40, 41, 50, 51, 60, 61 and 70 or more match none of
        // these tests and use the last branch, whose steps are fixed.
        if (level < 11) {
            // Each sprite moves left by its base plus a fixed amount. Once past the left edge it
            // respawns right of the screen at a random height from 0 to frameHeight minus its own
            // height minus one; for a 1000 px frame and an 80 px ball that is 0 to 919.
            ballX -= ballXS + 2;
            if (ballX < 0) {
                ballX = screenWidth + 20;
                ballY = (int) Math.floor(Math.random() * (frameHeight - ball.getHeight()));

            }
            ball.setX(ballX);
            ball.setY(ballY);

            Log.d("TAG", "ballX");
            ball2X -= ball2XS + 10;
            if (ball2X < 0) {
                // Larger respawn offsets make a sprite come back less often: ball2 waits 500 px
                // off screen, ball3 5000, ball4 10000 and ball5 20000.
                ball2X = screenWidth + 500;
                ball2Y = (int) Math.floor(Math.random() * (frameHeight - ball2.getHeight()));

            }
            ball2.setX(ball2X);
            ball2.setY(ball2Y);

            ball3X -= ball3XS + 15;
            if (ball3X < 0) {
                ball3X = screenWidth + 5000;
                ball3Y = (int) Math.floor(Math.random() * (frameHeight - ball3.getHeight()));
            }
            ball3.setX(ball3X);
            ball3.setY(ball3Y);

            ball4X -= ball4XS + 17;
            if (ball4X < 0) {
                ball4X = screenWidth + 10000;
                ball4Y = (int) Math.floor(Math.random() * (frameHeight - ball4.getHeight()));

            }
            ball4.setX(ball4X);
            ball4.setY(ball4Y);
            // ball5 gives a life when caught. At 23 px per step on a large screen, its 20000 px
            // wait is about 870 steps, roughly 17 seconds at 20 ms a step.
            ball5X -= ball5XS + 13;
            if (ball5X < 0) {
                ball5X = screenWidth + 20000;
                ball5Y = (int) Math.floor(Math.random() * (frameHeight - ball5.getHeight()));

            }
            ball5.setX(ball5X);
            ball5.setY(ball5Y);


            // enemy respawns at the hero's current height, so it comes straight at where the hero
            // was. For level 9 or lower, rand is 8 to 15 thousand pixels past the right edge. For
            // level 10 it is -10000 to 10000, so the enemy can reappear on screen or still left of
            // it; in that case the next step respawns it again.
            enemyX -= enemyXS + 15;
            int rand;
// Random
            if (level>9){
                rand = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
            }else{
                rand =(new Random().nextInt((15 - 8) + 1) + 8) * 1000;
            }
            
            if (enemyX < 0) {
                enemyX = screenWidth + rand;
                enemyY = heroY;
                // With fewer than two lives, each respawn restarts an endless 50 ms fade in and
                // out on the life label, which makes it blink.
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}
            }
            enemy.setX(enemyX);
            enemy.setY(enemyY);
            // enemyBlack runs only from level 10 up, at a fixed 25 px per step. It respawns at the
            // hero's height with an offset of -10000 to 10000, and checkHit tests it under the
            // same level condition.
            if (level > 9){
                enemyBlackX -= 25;
                int rand1;
                if (level>9){
                    rand1 = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackX < 0) {
                    enemyBlackX = screenWidth + rand1;
                    enemyBlackY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlack.setX(enemyBlackX);
                enemyBlack.setY(enemyBlackY);
            }
            // enemyBlackThree joins only above level 100, and checkHit likewise skips it at level
            // 100 or below.
            if (level > 100){
                enemyBlackThreeX -= 25;
                int rand1;
                if (level>100){
                    rand1 = (new Random().nextInt(10 + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackThreeX < 0) {
                    enemyBlackThreeX = screenWidth + rand1;
                    enemyBlackThreeY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlackThree.setX(enemyBlackThreeX);
                enemyBlackThree.setY(enemyBlackThreeY);
            }

            // enemy2 costs a life on contact. It respawns just 10 px past the right edge, at a
            // random height like the balls.
            enemy2X -= enemy2XS + 10;
            if (enemy2X < 0) {
                enemy2X = screenWidth + 10;
                enemy2Y = (int) Math.floor(Math.random() * (frameHeight - enemy2.getHeight()));
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}

            }
            enemy2.setX(enemy2X);
            enemy2.setY(enemy2Y);}
        else if (level > 10 && level < 20) {
            // Levels 11 to 19: the ball and ball2 steps are 2 px larger than in the first branch
            // (14 and 22 px on a large screen); every other sprite keeps its first-branch step.
            Log.d("TAG2", "ballX2");

            // Respawn positions and offsets here and in the later branches are the same as in the
            // first branch; only the per-step amounts change.
            ballX -= ballXS + 4;
            if (ballX < 0) {
                ballX = screenWidth + 20;
                ballY = (int) Math.floor(Math.random() * (frameHeight - ball.getHeight()));

            }
            ball.setX(ballX);
            ball.setY(ballY);

            ball2X -= ball2XS + 12;
            if (ball2X < 0) {
                ball2X = screenWidth + 500;
                ball2Y = (int) Math.floor(Math.random() * (frameHeight - ball2.getHeight()));

            }
            ball2.setX(ball2X);
            ball2.setY(ball2Y);


            ball3X -= ball3XS + 15;
            if (ball3X < 0) {
                ball3X = screenWidth + 5000;
                ball3Y = (int) Math.floor(Math.random() * (frameHeight - ball3.getHeight()));
            }
            ball3.setX(ball3X);
            ball3.setY(ball3Y);

            ball4X -= ball4XS + 17;
            if (ball4X < 0) {
                ball4X = screenWidth + 10000;
                ball4Y = (int) Math.floor(Math.random() * (frameHeight - ball4.getHeight()));

            }
            ball4.setX(ball4X);
            ball4.setY(ball4Y);
            ball5X -= ball5XS + 13;
            if (ball5X < 0) {
                ball5X = screenWidth + 20000;
                ball5Y = (int) Math.floor(Math.random() * (frameHeight - ball5.getHeight()));

            }
            ball5.setX(ball5X);
            ball5.setY(ball5Y);


            // Every level in this branch is above 9, so enemy's offset is always drawn from -10000
            // to 10000 and enemyBlack below always moves.
            enemyX -= enemyXS + 15;
            int rand;
// Random
            if (level>9){
                rand = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
            }else{
                rand =(new Random().nextInt((15 - 8) + 1) + 8) * 1000;
            }

            if (enemyX < 0) {
                enemyX = screenWidth + rand;
                enemyY = heroY;
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}
            }
            enemy.setX(enemyX);
            enemy.setY(enemyY);
            if (level > 9){
                enemyBlackX -= 25;
                int rand1;
                if (level>9){
                    rand1 = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackX < 0) {
                    enemyBlackX = screenWidth + rand1;
                    enemyBlackY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlack.setX(enemyBlackX);
                enemyBlack.setY(enemyBlackY);
            }
            if (level > 100){
                enemyBlackThreeX -= 25;
                int rand1;
                if (level>100){
                    rand1 = (new Random().nextInt(10 + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackThreeX < 0) {
                    enemyBlackThreeX = screenWidth + rand1;
                    enemyBlackThreeY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlackThree.setX(enemyBlackThreeX);
                enemyBlackThree.setY(enemyBlackThreeY);
            }

            // enemy2 keeps a 10 px extra step here, 20 px in all on a large screen and 10 px on a
            // small one.
            enemy2X -= enemy2XS + 10;
            if (enemy2X < 0) {
                enemy2X = screenWidth + 10;
                enemy2Y = (int) Math.floor(Math.random() * (frameHeight - enemy2.getHeight()));
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}

            }
            enemy2.setX(enemy2X);
            enemy2.setY(enemy2Y);
        } else if (level > 21 && level < 30) {
            // Levels 22 to 29 on a large screen: ball 16, ball2 24, ball3 29, ball4 27, ball5 23,
            // enemy 25 and enemy2 20 px per step.
            Log.d("TAG3", "ballX3");


            ballX -= ballXS + 6;
            if (ballX < 0) {
                ballX = screenWidth + 20;
                ballY = (int) Math.floor(Math.random() * (frameHeight - ball.getHeight()));

            }
            ball.setX(ballX);
            ball.setY(ballY);

            ball2X -= ball2XS + 14;
            if (ball2X < 0) {
                ball2X = screenWidth + 500;
                ball2Y = (int) Math.floor(Math.random() * (frameHeight - ball2.getHeight()));

            }
            ball2.setX(ball2X);
            ball2.setY(ball2Y);


            ball3X -=  ball3XS + 19;
            if (ball3X < 0) {
                ball3X = screenWidth + 5000;
                ball3Y = (int) Math.floor(Math.random() * (frameHeight - ball3.getHeight()));
            }
            ball3.setX(ball3X);
            ball3.setY(ball3Y);

            ball4X -= ball4XS + 17;
            if (ball4X < 0) {
                ball4X = screenWidth + 10000;
                ball4Y = (int) Math.floor(Math.random() * (frameHeight - ball4.getHeight()));

            }
            ball4.setX(ball4X);
            ball4.setY(ball4Y);
            ball5X -= ball5XS + 13;
            if (ball5X < 0) {
                ball5X = screenWidth + 20000;
                ball5Y = (int) Math.floor(Math.random() * (frameHeight - ball5.getHeight()));

            }
            ball5.setX(ball5X);
            ball5.setY(ball5Y);


            // enemy and enemyBlack follow the same respawn rules as in the branch above; only the
            // balls speed up in this range.
            enemyX -= enemyXS + 15;
            int rand;
// Random
            if (level>9){
                rand = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
            }else{
                rand =(new Random().nextInt((15 - 8) + 1) + 8) * 1000;
            }

            if (enemyX < 0) {
                enemyX = screenWidth + rand;
                enemyY = heroY;
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}
            }
            enemy.setX(enemyX);
            enemy.setY(enemyY);
            if (level > 9){
                enemyBlackX -= 25;
                int rand1;
                if (level>9){
                    rand1 = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackX < 0) {
                    enemyBlackX = screenWidth + rand1;
                    enemyBlackY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlack.setX(enemyBlackX);
                enemyBlack.setY(enemyBlackY);
            }
            if (level > 100){
                enemyBlackThreeX -= 25;
                int rand1;
                if (level>100){
                    rand1 = (new Random().nextInt(10 + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackThreeX < 0) {
                    enemyBlackThreeX = screenWidth + rand1;
                    enemyBlackThreeY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlackThree.setX(enemyBlackThreeX);
                enemyBlackThree.setY(enemyBlackThreeY);
            }

            enemy2X -= enemy2XS + 10;
            if (enemy2X < 0) {
                enemy2X = screenWidth + 10;
                enemy2Y = (int) Math.floor(Math.random() * (frameHeight - enemy2.getHeight()));
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}

            }
            enemy2.setX(enemy2X);
            enemy2.setY(enemy2Y);
        } else if (level > 31 && level < 40) {
            // Levels 32 to 39 on a large screen: ball 18, ball2 25, ball3 31, ball4 30, ball5 28,
            // enemy 25 and enemy2 20 px per step.
            Log.d("TAG4", "ballX4");
            ballX -= ballXS + 8;
            if (ballX < 0) {
                ballX = screenWidth + 20;
                ballY = (int) Math.floor(Math.random() * (frameHeight - ball.getHeight()));

            }
            ball.setX(ballX);
            ball.setY(ballY);

            Log.d("TAG", "ballX");
            ball2X -= ball2XS + 15;
            if (ball2X < 0) {
                ball2X = screenWidth + 500;
                ball2Y = (int) Math.floor(Math.random() * (frameHeight - ball2.getHeight()));

            }
            ball2.setX(ball2X);
            ball2.setY(ball2Y);


            ball3X -=  ball3XS + 21;
            if (ball3X < 0) {
                ball3X = screenWidth + 5000;
                ball3Y = (int) Math.floor(Math.random() * (frameHeight - ball3.getHeight()));
            }
            ball3.setX(ball3X);
            ball3.setY(ball3Y);

            ball4X -= ball4XS + 20;
            if (ball4X < 0) {
                ball4X = screenWidth + 10000;
                ball4Y = (int) Math.floor(Math.random() * (frameHeight - ball4.getHeight()));

            }
            ball4.setX(ball4X);
            ball4.setY(ball4Y);
            ball5X -= ball5XS + 18;
            if (ball5X < 0) {
                ball5X = screenWidth + 20000;
                ball5Y = (int) Math.floor(Math.random() * (frameHeight - ball5.getHeight()));

            }
            ball5.setX(ball5X);
            ball5.setY(ball5Y);


            // enemy's step is unchanged from the earlier branches; the added difficulty in this
            // range comes from the faster balls.
            enemyX -= enemyXS + 15;
            int rand;
// Random
            if (level>9){
                rand = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
            }else{
                rand =(new Random().nextInt((15 - 8) + 1) + 8) * 1000;
            }

            if (enemyX < 0) {
                enemyX = screenWidth + rand;
                enemyY = heroY;
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}
            }
            enemy.setX(enemyX);
            enemy.setY(enemyY);
            if (level > 9){
                enemyBlackX -= 25;
                int rand1;
                if (level>9){
                    rand1 = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackX < 0) {
                    enemyBlackX = screenWidth + rand1;
                    enemyBlackY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlack.setX(enemyBlackX);
                enemyBlack.setY(enemyBlackY);
            }
            if (level > 100){
                enemyBlackThreeX -= 25;
                int rand1;
                if (level>100){
                    rand1 = (new Random().nextInt(10 + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackThreeX < 0) {
                    enemyBlackThreeX = screenWidth + rand1;
                    enemyBlackThreeY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlackThree.setX(enemyBlackThreeX);
                enemyBlackThree.setY(enemyBlackThreeY);
            }

            enemy2X -= enemy2XS + 10;
            if (enemy2X < 0) {
                enemy2X = screenWidth + 10;
                enemy2Y = (int) Math.floor(Math.random() * (frameHeight - enemy2.getHeight()));
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}

            }
            enemy2.setX(enemy2X);
            enemy2.setY(enemy2Y);
        } else if (level > 41 && level < 50) {
            // Levels 42 to 49 on a large screen: ball 20, ball2 27, ball3 33, ball4 32, ball5 30,
            // enemy 28 and enemy2 22 px per step. Here enemy and enemy2 speed up for the first
            // time.
            Log.d("TAG5", "ballX5");
            ballX -= ballXS + 10;
            if (ballX < 0) {
                ballX = screenWidth + 20;
                ballY = (int) Math.floor(Math.random() * (frameHeight - ball.getHeight()));

            }
            ball.setX(ballX);
            ball.setY(ballY);

            Log.d("TAG", "ballX");
            ball2X -= ball2XS + 17;
            if (ball2X < 0) {
                ball2X = screenWidth + 500;
                ball2Y = (int) Math.floor(Math.random() * (frameHeight - ball2.getHeight()));

            }
            ball2.setX(ball2X);
            ball2.setY(ball2Y);


            ball3X -=  ball3XS + 23;
            if (ball3X < 0) {
                ball3X = screenWidth + 5000;
                ball3Y = (int) Math.floor(Math.random() * (frameHeight - ball3.getHeight()));
            }
            ball3.setX(ball3X);
            ball3.setY(ball3Y);

            ball4X -= ball4XS + 22;
            if (ball4X < 0) {
                ball4X = screenWidth + 10000;
                ball4Y = (int) Math.floor(Math.random() * (frameHeight - ball4.getHeight()));

            }
            ball4.setX(ball4X);
            ball4.setY(ball4Y);
            ball5X -= ball5XS + 20;
            if (ball5X < 0) {
                ball5X = screenWidth + 20000;
                ball5Y = (int) Math.floor(Math.random() * (frameHeight - ball5.getHeight()));

            }
            ball5.setX(ball5X);
            ball5.setY(ball5Y);


            enemyX -= enemyXS + 18;
            int rand;
// Random
            if (level>9){
                rand = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
            }else{
                rand =(new Random().nextInt((15 - 8) + 1) + 8) * 1000;
            }

            if (enemyX < 0) {
                enemyX = screenWidth + rand;
                enemyY = heroY;
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}
            }
            enemy.setX(enemyX);
            enemy.setY(enemyY);
            if (level > 9){
                enemyBlackX -= 25;
                int rand1;
                if (level>9){
                    rand1 = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackX < 0) {
                    enemyBlackX = screenWidth + rand1;
                    enemyBlackY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlack.setX(enemyBlackX);
                enemyBlack.setY(enemyBlackY);
            }
            if (level > 100){
                enemyBlackThreeX -= 25;
                int rand1;
                if (level>100){
                    rand1 = (new Random().nextInt(10 + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackThreeX < 0) {
                    enemyBlackThreeX = screenWidth + rand1;
                    enemyBlackThreeY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlackThree.setX(enemyBlackThreeX);
                enemyBlackThree.setY(enemyBlackThreeY);
            }

            enemy2X -= enemy2XS + 12;
            if (enemy2X < 0) {
                enemy2X = screenWidth + 10;
                enemy2Y = (int) Math.floor(Math.random() * (frameHeight - enemy2.getHeight()));
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}

            }
            enemy2.setX(enemy2X);
            enemy2.setY(enemy2Y);
        } else if (level > 51 && level < 60) {
            // Levels 52 to 59 on a large screen: ball 22, ball2 29, ball3 35, ball4 30, ball5 27,
            // enemy 26 and enemy2 22 px per step.
            Log.d("TAG6", "ballX6");

            ballX -= ballXS + 12;
            if (ballX < 0) {
                ballX = screenWidth + 20;
                ballY = (int) Math.floor(Math.random() * (frameHeight - ball.getHeight()));

            }
            ball.setX(ballX);
            ball.setY(ballY);

            Log.d("TAG", "ballX");
            ball2X -= ball2XS + 19;
            if (ball2X < 0) {
                ball2X = screenWidth + 500;
                ball2Y = (int) Math.floor(Math.random() * (frameHeight - ball2.getHeight()));

            }
            ball2.setX(ball2X);
            ball2.setY(ball2Y);

            ball3X -=  ball3XS + 25;
            if (ball3X < 0) {
                ball3X = screenWidth + 5000;
                ball3Y = (int) Math.floor(Math.random() * (frameHeight - ball3.getHeight()));
            }
            ball3.setX(ball3X);
            ball3.setY(ball3Y);

            ball4X -= ball4XS + 20;
            if (ball4X < 0) {
                ball4X = screenWidth + 10000;
                ball4Y = (int) Math.floor(Math.random() * (frameHeight - ball4.getHeight()));

            }
            ball4.setX(ball4X);
            ball4.setY(ball4Y);
            ball5X -= ball5XS + 17;
            if (ball5X < 0) {
                ball5X = screenWidth + 20000;
                ball5Y = (int) Math.floor(Math.random() * (frameHeight - ball5.getHeight()));

            }
            ball5.setX(ball5X);
            ball5.setY(ball5Y);


            enemyX -= enemyXS + 16;
            int rand;
// Random
            if (level>9){
                rand = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
            }else{
                rand =(new Random().nextInt((15 - 8) + 1) + 8) * 1000;
            }

            if (enemyX < 0) {
                enemyX = screenWidth + rand;
                enemyY = heroY;
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}
            }
            enemy.setX(enemyX);
            enemy.setY(enemyY);
            if (level > 9){
                enemyBlackX -= 25;
                int rand1;
                if (level>9){
                    rand1 = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackX < 0) {
                    enemyBlackX = screenWidth + rand1;
                    enemyBlackY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlack.setX(enemyBlackX);
                enemyBlack.setY(enemyBlackY);
            }
            if (level > 100){
                enemyBlackThreeX -= 25;
                int rand1;
                if (level>100){
                    rand1 = (new Random().nextInt(10 + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackThreeX < 0) {
                    enemyBlackThreeX = screenWidth + rand1;
                    enemyBlackThreeY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlackThree.setX(enemyBlackThreeX);
                enemyBlackThree.setY(enemyBlackThreeY);
            }

            enemy2X -= enemy2XS + 12;
            if (enemy2X < 0) {
                enemy2X = screenWidth + 10;
                enemy2Y = (int) Math.floor(Math.random() * (frameHeight - enemy2.getHeight()));
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}

            }
            enemy2.setX(enemy2X);
            enemy2.setY(enemy2Y);
        } else if (level > 61 && level < 70) {
            // Levels 62 to 69 on a large screen: ball 24, ball2 31, ball3 36, ball4 32, ball5 29,
            // enemy 26 and enemy2 27 px per step.
            Log.d("TAG7", "ballX7");
            ballX -= ballXS + 14;
            if (ballX < 0) {
                ballX = screenWidth + 20;
                ballY = (int) Math.floor(Math.random() * (frameHeight - ball.getHeight()));

            }
            ball.setX(ballX);
            ball.setY(ballY);

            Log.d("TAG", "ballX");
            ball2X -= ball2XS + 21;
            if (ball2X < 0) {
                ball2X = screenWidth + 500;
                ball2Y = (int) Math.floor(Math.random() * (frameHeight - ball2.getHeight()));

            }
            ball2.setX(ball2X);
            ball2.setY(ball2Y);

            ball3X -=  ball3XS + 26;
            if (ball3X < 0) {
                ball3X = screenWidth + 5000;
                ball3Y = (int) Math.floor(Math.random() * (frameHeight - ball3.getHeight()));
            }
            ball3.setX(ball3X);
            ball3.setY(ball3Y);

            ball4X -= ball4XS + 22;
            if (ball4X < 0) {
                ball4X = screenWidth + 10000;
                ball4Y = (int) Math.floor(Math.random() * (frameHeight - ball4.getHeight()));

            }
            ball4.setX(ball4X);
            ball4.setY(ball4Y);
            ball5X -= ball5XS + 19;
            if (ball5X < 0) {
                ball5X = screenWidth + 20000;
                ball5Y = (int) Math.floor(Math.random() * (frameHeight - ball5.getHeight()));

            }
            ball5.setX(ball5X);
            ball5.setY(ball5Y);


            enemyX -= enemyXS + 16;
            int rand;
// Random
            if (level>9){
                rand = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
            }else{
                rand =(new Random().nextInt((15 - 8) + 1) + 8) * 1000;
            }

            if (enemyX < 0) {
                enemyX = screenWidth + rand;
                enemyY = heroY;
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}
            }
            enemy.setX(enemyX);
            enemy.setY(enemyY);
            if (level > 9){
                enemyBlackX -= 25;
                int rand1;
                if (level>9){
                    rand1 = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackX < 0) {
                    enemyBlackX = screenWidth + rand1;
                    enemyBlackY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlack.setX(enemyBlackX);
                enemyBlack.setY(enemyBlackY);
            }
            if (level > 100){
                enemyBlackThreeX -= 25;
                int rand1;
                if (level>100){
                    rand1 = (new Random().nextInt(10 + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackThreeX < 0) {
                    enemyBlackThreeX = screenWidth + rand1;
                    enemyBlackThreeY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlackThree.setX(enemyBlackThreeX);
                enemyBlackThree.setY(enemyBlackThreeY);
            }

            enemy2X -= enemy2XS + 17;
            if (enemy2X < 0) {
                enemy2X = screenWidth + 10;
                enemy2Y = (int) Math.floor(Math.random() * (frameHeight - enemy2.getHeight()));
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}

            }
            enemy2.setX(enemy2X);
            enemy2.setY(enemy2Y);
        } else {
            // Fallback branch. Its steps ignore the base speeds and are fixed at 12, 20, 25, 27,
            // 23, 25 and 20 px whatever the screen size, the same as the first branch on a large
            // screen. It is also the only branch where level can exceed 100.
            Log.d("TAG8", "ballX8");
            ballX -= 12;
            if (ballX < 0) {
                ballX = screenWidth + 20;
                ballY = (int) Math.floor(Math.random() * (frameHeight - ball.getHeight()));

            }
            ball.setX(ballX);
            ball.setY(ballY);

            Log.d("TAG", "ballX");
            ball2X -= 20;
            if (ball2X < 0) {
                ball2X = screenWidth + 500;
                ball2Y = (int) Math.floor(Math.random() * (frameHeight - ball2.getHeight()));

            }
            ball2.setX(ball2X);
            ball2.setY(ball2Y);

            ball3X -=  25;
            if (ball3X < 0) {
                ball3X = screenWidth + 5000;
                ball3Y = (int) Math.floor(Math.random() * (frameHeight - ball3.getHeight()));
            }
            ball3.setX(ball3X);
            ball3.setY(ball3Y);

            ball4X -= 27;
            if (ball4X < 0) {
                ball4X = screenWidth + 10000;
                ball4Y = (int) Math.floor(Math.random() * (frameHeight - ball4.getHeight()));

            }
            ball4.setX(ball4X);
            ball4.setY(ball4Y);
            ball5X -= 23;
            if (ball5X < 0) {
                ball5X = screenWidth + 20000;
                ball5Y = (int) Math.floor(Math.random() * (frameHeight - ball5.getHeight()));

            }
            ball5.setX(ball5X);
            ball5.setY(ball5Y);


            enemyX -= 25;
            int rand;
// Random
            if (level>9){
                rand = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
            }else{
                rand =(new Random().nextInt((15 - 8) + 1) + 8) * 1000;
            }

            if (enemyX < 0) {
                enemyX = screenWidth + rand;
                enemyY = heroY;
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}
            }
            enemy.setX(enemyX);
            enemy.setY(enemyY);
            if (level > 9){
                enemyBlackX -= 25;
                int rand1;
                if (level>9){
                    rand1 = (new Random().nextInt((10 + 10) + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackX < 0) {
                    enemyBlackX = screenWidth + rand1;
                    enemyBlackY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlack.setX(enemyBlackX);
                enemyBlack.setY(enemyBlackY);
            }
            // nextInt(11) - 10 gives -10 to 0, so enemyBlackThree returns anywhere from 10000 px
            // left of the right edge up to the edge itself. A result that is still negative
            // respawns it again on the next step.
            if (level > 100){
                enemyBlackThreeX -= 25;
                int rand1;
                if (level>100){
                    rand1 = (new Random().nextInt(10 + 1) - 10)*1000;
                }else{
                    rand1=0;
                }

                if (enemyBlackThreeX < 0) {
                    enemyBlackThreeX = screenWidth + rand1;
                    enemyBlackThreeY = heroY;
                    if (life<2){
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50);
                        anim.setStartOffset(10);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        lifeLabel.startAnimation(anim);}
                }
                enemyBlackThree.setX(enemyBlackThreeX);
                enemyBlackThree.setY(enemyBlackThreeY);
            }

            enemy2X -= 20;
            if (enemy2X < 0) {
                enemy2X = screenWidth + 10;
                enemy2Y = (int) Math.floor(Math.random() * (frameHeight - enemy2.getHeight()));
                if (life<2){
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50);
                    anim.setStartOffset(10);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    lifeLabel.startAnimation(anim);}

            }
            enemy2.setX(enemy2X);
            enemy2.setY(enemy2Y);
        }

        // While a finger is down the hero rises 20 px per step, otherwise it falls 20 px. At 20 ms
        // per step that is about 1000 px per second either way.
        if (actionFlag) {
            // Touching
            heroY -= 20;
        } else {
            // Releasing
            heroY += 20;

        }
        // Check Box Position.
        if (heroY < 0) heroY = 0;
        // The hero is kept inside the frame; for example, frameHeight 1000 and heroSize 150 keep
        // heroY between 0 and 850.
        if (heroY > frameHeight - heroSize) heroY = frameHeight - heroSize;
        hero.setY(heroY);

        // The labels are refreshed from the fields on every step, so score and life changes made
        // by checkHit show at once.
        scoreLabel.setText("" + score);
        lifeLabel.setText("" + life);
        levelLabel.setText(getString(R.string.strlevel) + level);
    }

    private int screenWidth;
    private int screenHeight;
    private int ballXS ;
    private int ball2XS ;
    private int ball3XS ;
    private int ball4XS;
    private int ball5XS ;
    private int enemyXS;
    private int enemy2XS ;


    /**
     * Saves the run before the continue restart: score, life, level and the next target, then a
     * database row holding the high-score text and the level. The next target grows by level * 30
     * + 200 using the level already raised; for example, 460 on going to level 3 becomes 460 + 90
     * + 200 = 750.
     */
    private void saveGameState() {

        MyDBHandler dbHandler = new MyDBHandler(getApplicationContext());
        SharedPreferences preferences = getSharedPreferences("com.testgame.app", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("score", score);
        editor.putInt("life", life);
        editor.putInt("level", level);
        editor.putInt("nextlevelscore", nextlevel_score + level * 30 + 200);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the restarted instance reads the new values in its onCreate.
        editor.apply();

        dbHandler.addScore(new ScoreDB(String.valueOf(HighScore),String.valueOf(level)));
        dbHandler.close();
    }
    /**
     * Tests each sprite's centre against the hero's box. The box is taken as x from 0 to heroSize
     * and y from heroY to heroY + heroSize, so the hero counts as sitting at the left edge. Balls
     * add 10, 30, 50 or 100 points, ball5 adds a life, enemy, enemyBlack and enemyBlackThree end
     * the game, and enemy2 takes a life.
     */
    public void checkHit() {

        ballCenterX = ballX + ball.getWidth() / 2;
        ballCenterY = ballY + ball.getHeight() / 2;

        // Example: an 80 px ball at x 40 has centre x 80, inside a 150 px hero box. With heroY
        // 300, it counts if its centre y lies between 300 and 450.
        if (0 <= ballCenterX && ballCenterX <= heroSize && heroY <= ballCenterY && ballCenterY <= heroY + heroSize) {
            score += 10;
            // Moving the ball to -10 stops it from scoring again on the next step, and the
            // following move respawns it.
            ballX = -10;
        }

        ball2CenterX = ball2X + ball2.getWidth() / 2;
        ball2CenterY = ball2Y + ball2.getHeight() / 2;

        if (0 <= ball2CenterX && ball2CenterX <= heroSize && heroY <= ball2CenterY && ball2CenterY <= heroY + heroSize) {
            // ball2 is worth 30 points and reappears after a 500 px wait, so it pays more than
            // ball but comes less often.
            score += 30;
            ball2X = -10;
        }

        ball3CenterX = ball3X + ball3.getWidth() / 2;
        ball3CenterY = ball3Y + ball3.getHeight() / 2;

        if (0 <= ball3CenterX && ball3CenterX <= heroSize && heroY <= ball3CenterY && ball3CenterY <= heroY + heroSize) {
            // ball3 is worth 50 points, and ball4 below is worth 100; their longer respawn offsets
            // make them rarer.
            score += 50;
            ball3X = -10;
        }

        ball4CenterX = ball4X + ball4.getWidth() / 2;
        ball4CenterY = ball4Y + ball4.getHeight() / 2;

        if (0 <= ball4CenterX && ball4CenterX <= heroSize && heroY <= ball4CenterY && ball4CenterY <= heroY + heroSize) {
            score += 100;
            ball4X = -10;
        }

        // Catching ball5 gives an extra life
        ball5CenterX = ball5X + ball5.getWidth() / 2;
        // ball5 only changes life, never score, so it does not bring the next level any closer.
        ball5CenterY = ball5Y + ball5.getHeight() / 2;

        if (0 <= ball5CenterX && ball5CenterX <= heroSize && heroY <= ball5CenterY && ball5CenterY <= heroY + heroSize) {
            life++;
            ball5X = -10;
        }

        enemyCenterX = enemyX + enemy.getWidth() / 2;
        enemyCenterY = enemyY + enemy.getHeight() / 2;

        // Touching enemy ends the run at once, however many lives are left.
        if (0 <= enemyCenterX && enemyCenterX <= heroSize && heroY <= enemyCenterY && enemyCenterY <= heroY + heroSize) {
            Log.i("gameover", enemyCenterX + " " + heroSize + " " + heroY + " " + enemyCenterY);
            gameOver();


        }

        // enemyBlack is tested only from level 10, matching the levels at which changePosition
        // moves it.
        if (level>9){
            enemyBlackCenterX = enemyBlackX + enemyBlack.getWidth() / 2;
            enemyBlackCenterY = enemyBlackY + enemyBlack.getHeight() / 2;

            if (0 <= enemyBlackCenterX && enemyBlackCenterX <= heroSize && heroY <= enemyBlackCenterY && enemyBlackCenterY <= heroY + heroSize) {

                gameOver();
            }
        }

        if (level>100){
            enemyBlackThreeCenterX = enemyBlackThreeX + enemyBlackThree.getWidth() / 2;
            enemyBlackThreeCenterY = enemyBlackThreeY + enemyBlackThree.getHeight() / 2;

            if (0 <= enemyBlackThreeCenterX && enemyBlackThreeCenterX <= heroSize && heroY <= enemyBlackThreeCenterY && enemyBlackThreeCenterY <= heroY + heroSize) {

                gameOver();
            }
        }

        enemy2CenterX = enemy2X + enemy2.getWidth()/2;
        enemy2CenterY = enemy2Y + enemy2.getHeight()/2;

        // Touching enemy2 takes one life and sends it back to -10, so a single contact costs only
        // one life before it respawns.
        if (0 <= enemy2CenterX && enemy2CenterX <= heroSize && heroY <= enemy2CenterY && enemy2CenterY <= heroY + heroSize) {
            life--;
            enemy2X = -10;
            Log.i("gameover", life + "");
            // At exactly 0 lives: without a loaded rewarded ad the run ends; with one, the loop
            // pauses and a non-cancelable dialog offers to continue. Above 0, the hit only costs
            // the life.
            if (life == 0 && rewardedAd == null) {

                gameOver();
            }else if (life == 0 && rewardedAd != null){

                pauseTimer();
                // Any earlier offer still showing is dismissed before the field is replaced, so
                // only one continue dialog exists.
                if (lifeDialog != null && lifeDialog.isShowing()) {
                    lifeDialog.dismiss();
                }
                lifeDialog = new Dialog(this);
                lifeDialog.setCancelable(false);
                lifeDialog.setContentView(R.layout.ads_custom_dialog_);
                Button btnkeepPlaying = lifeDialog.findViewById(R.id.btn_dialogAds);
                Button btnNoThanks = lifeDialog.findViewById(R.id.btn_dialog2Ads);
                TextView tittlecontent = lifeDialog.findViewById(R.id.textcontent);
                tittlecontent.setText(R.string.strKeepPlaying);
                // Continuing raises both level and life by one, saves, and has ballReset restart
                // the activity before the ad is shown. A new rewarded ad is requested only once
                // the user earns the reward.
                btnkeepPlaying.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resume();
                        level += 1;
                        life += 1;
                        saveGameState();
                        ballReset();
                        lifeDialog.dismiss();

                        rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                rewardedAd = createAndLoadRewardedAd();
                            }
                        });
                    }
                });
                // Declining opens Result with the score and finishes this screen.
                btnNoThanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent resultIntent = new Intent(getApplicationContext(),
                                Result.class);
                        resultIntent.putExtra("SCORE", score);
                        startActivity(resultIntent);
                        finish();
                    }
                });
                lifeDialog.show();
            }

        }
    }

    /**
     * Stops the step timer, opens Result with the final score and finishes. The cancel is wrapped
     * because timer may already be null, and the catch then simply moves on.
     */
    private void gameOver() {
        try {
            timer.cancel();
            timer = null;
        } catch (Exception e) {
        }
        Intent intent = new Intent(getApplicationContext(), Result.class);
        intent.putExtra("SCORE", score);
        startActivity(intent);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("goesto", "gameover");
            mFirebaseAnalytics.logEvent("mainscr", bundle);
        } catch (Exception e) {
        }
        finish();
    }

    // On Touch
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The first touch after onResume only starts the loop and does not steer, so the hero
        // falls until the next ACTION_DOWN.
        if (!startFlag) {
            // Start game.
            startGame();
        } else {
            handleTouchEvent(motionEvent);
        }
        return true;
    }

    /**
     * Sizes are read here rather than in onCreate, because views report zero height until they
     * have been laid out. feedbackGiven is cleared so this run's level-up goes through the rating
     * check.
     */
    private void startGame() {
        startFlag = true;
        feedbackGiven = false;
        FrameLayout frame = findViewById(R.id.frame);
        frameHeight = frame.getHeight();
        heroY = (int) hero.getY();
        heroSize = hero.getHeight();
        logAnalyticsEvent("taptostart", "touch_event");
        startLabel.setVisibility(View.GONE);
        // A cancelled Timer cannot be scheduled again, so each start cancels the idle one that
        // onResume made and creates a new one. The task fires every 20 ms on the timer thread and
        // posts each step to handler, which runs on the main thread where views may be changed.
        pauseTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // changePosition runs first, so the step that reaches the target score
                        // still moves everything once.
                        changePosition();
                        // Goto Next Level
                        if (score >= nextlevel_score) {
                            pauseTimer();
                            // This code already runs on the main thread through handler, so
                            // runOnUiThread runs the block at once. The finishing checks keep a
                            // dialog from being attached to a closing activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && !isDestroyed()) {
                                        if (!feedbackGiven) {
                                            Log.d("gotonext", "dialogshown:__1 ");
                                            showInappreviewrateDialog();
                                        } else {
                                            Log.d("gotonext", "run: ");
                                            showLevelUpDialog();
                                            Log.d("gotonext", "run: ");
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }, 0, 20);
    }

    /**
     * Only DOWN and UP change actionFlag. Moves and other actions, including a second finger,
     * leave it as it was.
     */
    private void handleTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            actionFlag = true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            actionFlag = false;
        }
    }
    /**
     * Logs one key/value pair under the "mainscr" event; any failure is logged and swallowed.
     */
    private void logAnalyticsEvent(String paramKey, String paramValue) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(paramKey, paramValue);
            mFirebaseAnalytics.logEvent("mainscr", bundle);
        } catch (Exception e) {
            Log.e("AnalyticsError", "Error logging event: " + e.getMessage());
        }
    }

    /**
     * Offers the next level or quitting, in a non-cancelable dialog titled with level + 1. The
     * finishing checks and the BadTokenException catch cover calls that arrive when the window is
     * gone, such as after the review flow or a delayed post.
     */
    private void showLevelUpDialog() {
        Log.d("gotonext", "showLevelUpDialog: entered method");
        Log.d("gotonext", "Conditions - isFinishing: " + isFinishing() + ", isDestroyed: " + isDestroyed() + ", feedbackGiven: " + feedbackGiven+ ", dialogShown: " + dialogShown);

        if (!isFinishing() && !isDestroyed()) {
            try {
                Log.d("gotonext", "showLevelUpDialog: conditions met, displaying dialog");
                Dialog dialog = new Dialog(this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog);
                Button btnNextLevel = dialog.findViewById(R.id.btn_dialog);
                Button btnQuit = dialog.findViewById(R.id.btn_dialog2);
                TextView tittlecontent = dialog.findViewById(R.id.textcontent);
                tittlecontent.setText(getString(R.string.strpromotedlevel) + " " + (level + 1));

                btnNextLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("gotonext", "Level up button clicked");
                        // Order matters here: level is raised and written to preferences before
                        // ballReset restarts the activity, because the new instance reads level
                        // and nextlevelscore from that file in onCreate. resume schedules a timer
                        // that cancels itself on its first posted step.
                        resume();
                        level += 1;
                        updateSharedPreferences();
                        ballReset();
                        displayInterstitial();
                        updateDatabase();
                        dialog.dismiss();
                    }
                });

                btnQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quitting ends the run with the current score, just as game over does.
                        Intent resultIntent = new Intent(getApplicationContext(), Result.class);
                        resultIntent.putExtra("SCORE", score);
                        startActivity(resultIntent);
                        finish();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } catch (WindowManager.BadTokenException e){
                Log.e("DialogException", "Error showing dialog: " + e.getMessage());
            }
        }else{
            Log.d("gotonext", "showLevelUpDialog: conditions not met");
        }
    }

    /**
     * Same keys and formula as saveGameState, without the database row. With level already raised
     * to 2, 200 becomes 200 + 60 + 200 = 460. score is kept as it is, so points carry across
     * levels towards the higher target.
     */
    private void updateSharedPreferences(){
        SharedPreferences preferences = getSharedPreferences("com.testgame.app", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("score", score);
        editor.putInt("life", life);
        editor.putInt("level", level);
        editor.putInt("nextlevelscore", nextlevel_score + (level * 30) + 200);
        editor.apply();
    }
    /**
     * Stores the high-score label text with the new level through the database helper, then closes
     * the helper.
     */
    private void updateDatabase(){
        MyDBHandler dbHandler = new MyDBHandler(MainActivity.this);
        String m_score1 = String.valueOf(HighScore);
        String m_level = String.valueOf(level);
        int count = dbHandler.getScoreCount();
        dbHandler.addScore(new ScoreDB(m_score1, m_level));
        if (count > 0) {
            dbHandler.getScoreCount();
            dbHandler.getAllData();
        } else {
            dbHandler.addScore(new ScoreDB(m_score1, m_level));
        }
        dbHandler.close();
    }

    /**
     * Decides by the stored feedbackGiven flag, not the field: once a rating has been submitted it
     * goes straight to the level-up dialog. Otherwise it shows the rating bottom sheet, replacing
     * any sheet still open. The sheet is not cancelable, so only its own buttons close it.
     */
    private void showInappreviewrateDialog() {

        boolean alreadyGiven = prefd.getBoolean("feedbackGiven", false);
        if (alreadyGiven) {
            showLevelUpDialog();
        }else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.d("dialogshow", "showInappreviewrateDialog: 1 ");
            dialog = new BottomSheetDialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.inappreviewrateapp);
            dialog.setCancelable(false);
            setupStarRating(dialog);
            Button cancelButton = dialog.findViewById(R.id.cancelbtn);
            // Cancel stores feedbackGiven as false, so the sheet appears again at the next level,
            // and then moves on to the level-up dialog.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCanceled = true;
                    dialog.dismiss();
                    SharedPreferences.Editor editor = prefd.edit();
                    editor.putBoolean("dialog_shown", true);
                    editor.putBoolean("feedbackGiven", false);
                    editor.apply();
                    feedbackGiven = false;
                    dialogShown = true;
                    showLevelUpDialog();
                }
            });
            dialog.show();
            // The window is widened after show so the sheet spans the full screen width.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * Wires up the five stars and the submit button. Each star's tag is parsed as its number when
     * tapped. If any of these views is missing, the method returns before adding listeners, and
     * only cancel works.
     */
    private void setupStarRating(Dialog dialog) {
        final ImageView star1 = dialog.findViewById(R.id.onestar);
        final ImageView star2 = dialog.findViewById(R.id.twostar);
        final ImageView star3 = dialog.findViewById(R.id.threestar);
        final ImageView star4 = dialog.findViewById(R.id.fourstar);
        final ImageView star5 = dialog.findViewById(R.id.fivestar);
        final Button submit = dialog.findViewById(R.id.submitbtn);

        if (star1 == null || star2 == null || star3 == null || star4 == null || star5 == null || submit == null) {
            Log.e("SetupStarRating", "One or more views not found in the dialog layout");
            return;
        }

        // Submit stays disabled until a star is tapped, so submit always sees a rating of 1 to 5.
        submit.setEnabled(false); // Initially disable the submit button

        View.OnClickListener starClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(v.getTag().toString());
                currentRating = count;
                setStarImages(currentRating, star1, star2, star3, star4, star5);
                submit.setEnabled(true); // Enable submit button when a rating is selected
            }
        };

        star1.setOnClickListener(starClickListener);
        star2.setOnClickListener(starClickListener);
        star3.setOnClickListener(starClickListener);
        star4.setOnClickListener(starClickListener);
        star5.setOnClickListener(starClickListener);

        // Any submitted rating stores feedbackGiven as true. One to four stars open the
        // written-feedback prompt; five dismiss the sheet and start the review flow, which shows
        // the level-up dialog when done. The sheet is dismissed at the end in every case.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefd.edit();
                editor.putString("ratingtatus", "given");
                editor.putBoolean("feedbackGiven", true);
                editor.apply();

                if (currentRating >= 1 && currentRating <= 4) {
                    showStarFeedbackDialog();
                } else if (currentRating == 5) {
                    // Five stars go to the in-app review
                    dialog.dismiss();
                    launchInAppReviewFlow();

                }

                feedbackGiven = true;
                dialog.dismiss();
            }
        });
    }
    private int currentRating = 0;
    /**
     * Asks whether to send written feedback. Not now clears the stored flag so the rating sheet
     * returns at the next level, closes both dialogs, and shows the level-up dialog 200 ms later
     * through a new main-thread Handler.
     */
    private void showStarFeedbackDialog() {
        Dialog senddialog = new Dialog(MainActivity.this);
        senddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        senddialog.setContentView(R.layout.starfeedback);
        senddialog.setCancelable(false);
        Button no = senddialog.findViewById(R.id.notnow);
        Button yes = senddialog.findViewById(R.id.sendfeedback);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefd.edit();
                editor.putBoolean("not_now_clicked", true);
                editor.putBoolean("feedbackGiven", false);
                editor.apply();
                senddialog.dismiss();
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        feedbackGiven = false;
                        showLevelUpDialog();
                    }
                }, 200);
            }
        });
        // Sending leaves the loop paused and opens a mail composer. On return, onResume re-arms
        // the start; the next start reaches the target again and, with the stored flag now true,
        // shows the level-up dialog.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefd.edit();
                editor.putString("ratingtatus", "given");
                editor.apply();
                feedbackGiven = true;
                handleStarClick("");
                senddialog.dismiss();
                dialog.dismiss();
            }
        });
        senddialog.show();
        Window window = senddialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Asks the Play review API for a review session and launches it. The level-up dialog follows
     * both when the request fails and when the flow completes.
     */
    private void launchInAppReviewFlow() {
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Review request succeeded.
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // Review flow has finished; the level-up dialog follows, as after other ratings
                    showLevelUpDialog();
                });
            } else {
                Log.d("Error: ", task.getException().toString());
                showLevelUpDialog();
            }
        });
    }

    /**
     * Clears all five stars, then fills stars 1 to count using switch fall-through. For 3, case 3
     * fills star3 and falls into cases 2 and 1; 0, or any value outside 0 to 5, leaves them all
     * empty.
     */
    private void setStarImages(int count, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        star1.setImageResource(R.drawable.star);
        star2.setImageResource(R.drawable.star);
        star3.setImageResource(R.drawable.star);
        star4.setImageResource(R.drawable.star);
        star5.setImageResource(R.drawable.star);

        switch (count) {
            case 5:
                star5.setImageResource(R.drawable.filled_star);
            case 4:
                star4.setImageResource(R.drawable.filled_star);
            case 3:
                star3.setImageResource(R.drawable.filled_star);
            case 2:
                star2.setImageResource(R.drawable.filled_star);
            case 1:
                star1.setImageResource(R.drawable.filled_star);
            case 0:
                break;
        }
    }

    /**
     * Marks the rating as given, builds a subject from string resources and the installed
     * versionName, and opens a mailto intent, which only mail apps handle. Any failure, such as no
     * app for the intent or a missing package record, is printed and ignored.
     */
    private void handleStarClick(String b) {


        try {

            String appVersion = "";
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pinfo.versionName;
            String subj = getString(R.string.sharesubject) + " " + getString(R.string.version) + " " + appVersion;


            SharedPreferences.Editor editor = prefd.edit();
            editor.putString("ratingtatus", "given");
            editor.apply();
            feedbackGiven = true;
            String mailto = "mailto:feedback@support.example" +
                    "?subject=" + Uri.encode(subj);

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(mailto));
            startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // dialog_shown and not_now_clicked are stored as false on every resume, so each return to
        // the screen starts with both flags cleared.
        dialogCanceled = false;
        SharedPreferences.Editor editor = prefd.edit();
        editor.putBoolean("dialog_shown", false);
        editor.putBoolean("not_now_clicked", false);
        editor.apply();
        // startFlag is cleared so the next touch calls startGame. A loop still running is stopped
        // here, and the Timer created here is cancelled and replaced there before anything is
        // scheduled on it.
        pauseTimer();
        timer = new Timer();
        startLabel.setVisibility(View.VISIBLE);
        startFlag = false;
        // A continue offer that onPause dismissed comes back, so no run goes on with no lives.
        if (lifeDialog != null && life == 0) {
            lifeDialog.show();
        }
    }

    /**
     * Releases everything that could outlive the screen: both dialogs, the timer, and any steps
     * still queued on handler, which would otherwise run changePosition against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (lifeDialog != null && lifeDialog.isShowing()) {
            lifeDialog.dismiss();
        }
        super.onDestroy();
        dialogCanceled = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // The continue dialog is dismissed on pause and shown again by onResume. The loop stays
        // paused until a touch starts it after onResume.
        if (lifeDialog != null && lifeDialog.isShowing()) {
            lifeDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Stopping the timer here halts the loop while the screen is hidden; onResume creates the
     * replacement.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * super finishes the activity first; the timer is stopped afterwards so no further steps are
     * posted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Schedules a new 20 ms timer whose first posted step cancels it, so it advances the game
     * briefly and then stops. Both callers follow it with ballReset, which restarts the activity.
     */
    public void resume() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("time_resume", "resume of timer");
            mFirebaseAnalytics.logEvent("mainscr", bundle);
        } catch (Exception e) {
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        changePosition();
                        try {
                            timer.cancel();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, 0, 20);
    }

    /**
     * Cancels and drops the step timer. When timer is already null the exception is caught, so
     * calling it twice does nothing further.
     */
    private void pauseTimer() {
        try {
            timer.cancel();
            timer = null;
        } catch (Exception e) {
        }
    }

    /**
     * Starts a new MainActivity with the NO_ANIMATION and CLEAR_TASK flags and finishes this one.
     * The next level or the continue then begins with every sprite parked off screen and the state
     * read back from preferences.
     */
    private void ballReset() {
        Intent restartIntent = new Intent(MainActivity.this, MainActivity.class);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(restartIntent);
        // timer may be null after pauseTimer; the catch absorbs the resulting exception, as in
        // gameOver.
        try {
            timer.cancel();
        } catch (Exception e) {
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("resetofball", "ball reset");
            mFirebaseAnalytics.logEvent("mainscr", bundle);
        } catch (Exception e) {
        }
        finish();


    }

    /**
     * Requests a rewarded ad using the unit id from string resources. The load is asynchronous:
     * onAdLoaded stores the ad and attaches the callback that clears the field on dismissal, and a
     * failed load clears it. The value returned is the field as it stood when load returned, and
     * the callback overwrites it later.
     */
    public RewardedAd createAndLoadRewardedAd() {
        final String adUnitId = getString(R.string.RewardedAdid);

        final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Set the ad reference to null
                rewardedAd = null;
            }
        };


        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, adUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        // RewardedAd loaded successfully
                        rewardedAd = ad;
                        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                        Log.d("RewardedAd", "Ad was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // RewardedAd failed to load
                        Log.d("RewardedAd", loadAdError.getMessage());
                        rewardedAd = null;
                    }
                });
        return rewardedAd;
    }
}
