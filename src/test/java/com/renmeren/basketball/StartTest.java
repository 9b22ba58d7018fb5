/*
 * Drives the start screen under Robolectric. Each test seeds shared preferences or remote values,
 * launches Start through AppFlow, then checks stored values, view tints, the theme switch and
 * which screen comes next. Remote values live in the stubbed FirebaseRemoteConfig defaults, which
 * the @After method empties so that one test's flags never reach the next. The ad stubs answer
 * through posts to the main looper, so the tests check state both before and after AppFlow.idle().
 */
package com.renmeren.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Jobs 2 to 4: the start screen, its theme switch and its play button. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void clearRemoteValues() {
        // The stubbed FirebaseRemoteConfig is a single static instance, so any flag set by
        // remote() would otherwise outlive the test. With an empty map, every key reads "".
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    /**
     * Takes alternating keys and values: remote("playbtn", "on") maps playbtn to "on". An odd
     * count throws ArrayIndexOutOfBoundsException on the last key. Each call replaces all earlier
     * values, because setDefaultsAsync clears the map first.
     */
    private static void remote(String... keyValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    private static void assertTint(Start start, int viewId, int colorId) {
        ImageView view = start.findViewById(viewId);
        // Passes only when the view's filter equals one built from the same resolved color in
        // SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(start, colorId), PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
    }

    @Test
    public void startScreenResetsTheGameAndRecordsARow() throws Exception {
        SharedPreferences game = AppFlow.context().getSharedPreferences("com.testgame.app", 0);
        // Seeds a mid-game state, so each of the four values has to be overwritten for the test to
        // pass.
        game.edit().putInt("score", 900).putInt("life", 1).putInt("level", 7).putInt("nextlevelscore", 3000).commit();

        Start start = AppFlow.launch(Start.class);

        // A default of -1 makes a missing key fail rather than pass. The expected reset is score
        // 0, 5 lives, level 1 and next level at 200.
        assertEquals(0, game.getInt("score", -1));
        assertEquals(5, game.getInt("life", -1));
        assertEquals(1, game.getInt("level", -1));
        assertEquals(200, game.getInt("nextlevelscore", -1));
        // One launch adds exactly one row.
        assertEquals(1, new MyDBHandler(start).getScoreCount());
        assertTint(start, R.id.ball, R.color.colorBall);
        assertFalse(((Switch) start.findViewById(R.id.switch1)).isChecked());
        assertTrue(((ImageView) start.findViewById(R.id.ball)).getAnimation() != null);
    }

    @Test
    public void darkThemeIsReadFromPrefs() throws Exception {
        AppFlow.context().getSharedPreferences("prefs", 0).edit().putBoolean("dark_theme", true).commit();

        Start start = AppFlow.launch(Start.class);

        assertTint(start, R.id.ball, R.color.darkcolorBall);
        assertTint(start, R.id.gameoverball, R.color.darkcolorBallgameover);
        assertTrue(((Switch) start.findViewById(R.id.switch1)).isChecked());
        // Reading the stored theme does not restart the screen; only a change of the switch does.
        assertFalse(start.isFinishing());
    }

    @Test
    public void themeSwitchStoresTheChoiceAndRedrawsStart() throws Exception {
        Start start = AppFlow.launch(Start.class);

        ((Switch) start.findViewById(R.id.switch1)).setChecked(true);

        assertTrue(AppFlow.context().getSharedPreferences("prefs", 0).getBoolean("dark_theme", false));
        // Changing the theme finishes this Start, and AppFlow.next returns the relaunched one so
        // its tint can be checked.
        assertTrue(start.isFinishing());
        Start redrawn = (Start) AppFlow.next(start);
        assertTint(redrawn, R.id.ball, R.color.darkcolorBall);
    }

    @Test
    public void themeSwitchShowsAnInterstitialFirstOnlyWhenOnlineFreeAndFlagged() throws Exception {
        // Both keys are needed here: themechange turns the ad on, and interstitialid gives a
        // non-empty unit, which the ad stub loads.
        remote("themechange", "on", "interstitialid", "interstitial-unit");
        Start start = AppFlow.launch(Start.class);
        ((Switch) start.findViewById(R.id.switch1)).setChecked(true);
        // The ad is loading: the theme waits for its dismissal.
        assertFalse(start.isFinishing());
        // Going idle lets the stub load, show and dismiss the ad; only then is the choice stored
        // and the screen finished.
        AppFlow.idle();
        assertTrue(start.isFinishing());
        assertTrue(AppFlow.context().getSharedPreferences("prefs", 0).getBoolean("dark_theme", false));

        // Offline, the same flag switches at once.
        Start dark = (Start) AppFlow.next(start);
        // Without an active network, the ad is skipped even though themechange is still on.
        shadowOf((ConnectivityManager) dark.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((Switch) dark.findViewById(R.id.switch1)).setChecked(false);
        assertTrue(dark.isFinishing());

        // Once ads are removed, the same flag switches at once too.
        AppFlow.context().getSharedPreferences("eggtimer.coeffy.com.catchball", 0).edit().putString("inappstatus", "success").commit();
        // With inappstatus stored as success, a fresh Start skips the ad.
        Start paid = AppFlow.launch(Start.class);
        ((Switch) paid.findViewById(R.id.switch1)).setChecked(true);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void anAdThatFailsToLoadStillSwitchesTheTheme() throws Exception {
        // There is no interstitialid, so the stub's load fails on the empty unit. The capital "ON"
        // still counts as the flag, as the asserts below require.
        remote("themechange", "ON");
        Start start = AppFlow.launch(Start.class);
        ((Switch) start.findViewById(R.id.switch1)).setChecked(true);
        AppFlow.idle();
        assertTrue(start.isFinishing());
        assertTrue(AppFlow.context().getSharedPreferences("prefs", 0).getBoolean("dark_theme", false));
    }

    @Test
    public void playButtonOpensTheGameScreen() throws Exception {
        Start start = AppFlow.launch(Start.class);

        start.findViewById(R.id.playbutton).performClick();

        AppFlow.nextStarted(start, MainActivity.class);
        assertTrue(start.isFinishing());
        // Starting the game this way stores splashscrstatus as "notseen".
        assertEquals("notseen", AppFlow.context().getSharedPreferences("eggtimer.coeffy.com.catchball", 0).getString("splashscrstatus", ""));
    }

    @Test
    public void playButtonWaitsForTheInterstitialWhenFlagged() throws Exception {
        remote("playbtn", "on", "interstitialid", "interstitial-unit");
        Start start = AppFlow.launch(Start.class);

        start.findViewById(R.id.playbutton).performClick();

        // Nothing has started yet, because the game screen waits for the ad to be dismissed.
        assertNull(shadowOf(start).peekNextStartedActivity());
        AppFlow.idle();
        AppFlow.nextStarted(start, MainActivity.class);
        assertTrue(start.isFinishing());
    }
}
