/*
 * Robolectric tests for reaching the next-level threshold: the rating bottom sheet when no
 * feedback has been given, then the level-up dialog with its continue and quit buttons, and the
 * interstitial ad. atThreshold stores score and threshold both at 200 and starts the loop, so the
 * first tick pauses the game for the dialogs. Remote Config defaults supply the ad switch and the
 * ad unit id. They are emptied after each test so that values set in one test do not reach the
 * next.
 */
package com.renmeren.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 8 and 9: reaching the next level, and the rating sheet before it. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {

    @After
    public void clearRemoteValues() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    private static SharedPreferences progress() {
        return AppFlow.context().getSharedPreferences("com.testgame.app", 0);
    }

    /** A game at its threshold; the loop's first tick pauses it for the dialogs. */
    private static MainActivity atThreshold(boolean rated) throws Exception {
        // A score equal to nextlevelscore puts the game exactly on its threshold. rated decides
        // whether the rating sheet comes before the level-up dialog.
        MainActivity game = AppFlow.game("score", 200, "nextlevelscore", 200, "feedbackGiven", rated);
        AppFlow.startLoop(game);
        return game;
    }

    @Test
    public void levelUpGoesOnAtTheNextLevelWithAnInterstitial() throws Exception {
        Map<String, Object> remote = new HashMap<>();
        remote.put("level_upgrade_ad_status", "on");
        remote.put("interstitialid", "interstitial-unit");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
        // Recorded before the game opens, so that it is the best score when the level-up writes
        // its row.
        new MyDBHandler(AppFlow.context()).addScore(new ScoreDB("777", "1"));
        MainActivity game = atThreshold(true);
        // Counted after the game has opened, so the comparison below sees only the rows the
        // level-up adds.
        int rows = new MyDBHandler(game).getScoreCount();
        assertNotNull(AppFlow.field(game, "interstitial"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Moving on from level 1 announces level 2.
        assertEquals(game.getString(R.string.strpromotedlevel) + " 2", ((TextView) dialog.findViewById(R.id.textcontent)).getText().toString());
        dialog.findViewById(R.id.btn_dialog).performClick();

        assertEquals(2, progress().getInt("level", 0));
        // The threshold for level 2 is 200 + 2 * 30 + 200 = 460.
        assertEquals(200 + 2 * 30 + 200, progress().getInt("nextlevelscore", 0));
        List<ScoreDB> all = new MyDBHandler(game).getAllData();
        // Exactly one row was added. It holds 777, the best recorded score rather than the current
        // 200, with the new level 2 as its value.
        assertEquals(rows + 1, all.size());
        assertEquals("777", all.get(rows).score);
        assertEquals("2", all.get(rows).value);
        assertTrue(game.isFinishing());
        AppFlow.idle();
        // Once the main thread has idled, the interstitial field is null again, which the test
        // takes as the ad having been shown and dismissed.
        assertNull("the interstitial was shown and dismissed", AppFlow.field(game, "interstitial"));
        MainActivity next = (MainActivity) AppFlow.next(game);
        assertEquals(next.getString(R.string.strlevel) + 2, ((TextView) next.findViewById(R.id.levelLabel)).getText().toString());
    }

    @Test
    public void quittingTheLevelUpDialogShowsTheResult() throws Exception {
        MainActivity game = atThreshold(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog2).performClick();
        // Quitting at the threshold ends the run with the current score of 200.
        assertEquals(200, AppFlow.nextStarted(game, Result.class).getIntExtra("SCORE", -1));
    }

    private static BottomSheetDialog ratingSheet() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        return (BottomSheetDialog) sheet;
    }

    private static boolean filled(Dialog sheet, int starId) {
        // getCreatedFromResId tells which drawable resource the star's ImageView was last given.
        return shadowOf(((ImageView) sheet.findViewById(starId)).getDrawable()).getCreatedFromResId() == R.drawable.filled_star;
    }

    @Test
    public void lowRatingThenSendFeedbackMailsTheTeam() throws Exception {
        MainActivity game = atThreshold(false);
        BottomSheetDialog sheet = ratingSheet();
        // Submit stays disabled until a star is chosen.
        assertFalse(sheet.findViewById(R.id.submitbtn).isEnabled());

        sheet.findViewById(R.id.threestar).performClick();
        // Tapping the third star fills stars one to three and leaves four and five empty.
        assertTrue(filled(sheet, R.id.onestar) && filled(sheet, R.id.threestar));
        assertFalse(filled(sheet, R.id.fourstar) || filled(sheet, R.id.fivestar));
        sheet.findViewById(R.id.submitbtn).performClick();
        // Submitting a rating stores feedbackGiven as true at once.
        assertTrue(progress().getBoolean("feedbackGiven", false));

        Dialog feedback = ShadowDialog.getLatestDialog();
        assertNotNull(feedback.findViewById(R.id.sendfeedback));
        feedback.findViewById(R.id.sendfeedback).performClick();
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail subject is the share subject, then the version label, then the version name
        // 1.0.
        assertTrue(mail.getData().getSchemeSpecificPart().endsWith("?subject=" + game.getString(R.string.sharesubject) + " " + game.getString(R.string.version) + " 1.0"));
    }

    @Test
    public void lowRatingThenNotNowLeadsToTheLevelUpDialogAndAsksAgainLater() throws Exception {
        atThreshold(false);
        BottomSheetDialog sheet = ratingSheet();
        sheet.findViewById(R.id.onestar).performClick();
        sheet.findViewById(R.id.submitbtn).performClick();

        ShadowDialog.getLatestDialog().findViewById(R.id.notnow).performClick();
        // Runs 200 ms of main-thread time, so work posted with a short delay after Not now is
        // carried out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog));
        // Not now stores feedbackGiven as false, so the rating sheet can be offered at a later
        // threshold.
        assertFalse(progress().getBoolean("feedbackGiven", true));
    }

    @Test
    public void fiveStarsGoToTheInAppReviewWithoutTheFeedbackDialog() throws Exception {
        atThreshold(false);
        BottomSheetDialog sheet = ratingSheet();
        sheet.findViewById(R.id.fivestar).performClick();
        assertTrue(filled(sheet, R.id.fivestar));
        sheet.findViewById(R.id.submitbtn).performClick();

        // Five stars open no feedback dialog: the sheet is still the latest dialog, and it has
        // been dismissed.
        assertSame(sheet, ShadowDialog.getLatestDialog());
        assertFalse(sheet.isShowing());
        assertTrue(progress().getBoolean("feedbackGiven", false));
        AppFlow.idle();
        // The review was requested from Play; with no Play Store here, the flow reports its error
        // and the level-up dialog follows.
        assertTrue(ShadowLog.getLogsForTag("Error: ").get(0).msg.contains("ReviewException"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog));
    }

    @Test
    public void cancelLeadsToTheLevelUpDialog() throws Exception {
        atThreshold(false);
        ratingSheet().findViewById(R.id.cancelbtn).performClick();

        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog));
        // Cancel records that the sheet was shown but leaves feedbackGiven false.
        assertTrue(progress().getBoolean("dialog_shown", false));
        assertFalse(progress().getBoolean("feedbackGiven", true));
    }
}
