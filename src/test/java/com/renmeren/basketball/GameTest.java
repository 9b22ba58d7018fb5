/*
 * Robolectric tests that reach MainActivity as a player would, through AppFlow, with chosen
 * progress values stored before the play button is pressed. The loop is driven by hand: startLoop
 * sends the first touch, then fields are set by reflection and changePosition is called for
 * exactly one tick, so each assertion follows one known step. Outcomes are read from labels,
 * fields, the next started intent and the latest dialog shown.
 */
package com.renmeren.basketball;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.renmeren.basketball.AppFlow.field;
import static com.renmeren.basketball.AppFlow.onHero;
import static com.renmeren.basketball.AppFlow.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 to 7: the game screen, play, and running out of lives. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static String text(MainActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void gameScreenRestoresProgressAndShowsTheBestRecordedScore() throws Exception {
        // These rows are written before the game opens, so MainActivity finds them when it fills
        // its high-score label. The "null" score row checks that a non-numeric score is skipped
        // and does not fail the screen.
        MyDBHandler db = new MyDBHandler(AppFlow.context());
        db.addScore(new ScoreDB("350", "2"));
        db.addScore(new ScoreDB("null", "3"));

        MainActivity game = AppFlow.game("score", 120, "life", 3, "level", 4);

        assertEquals("120", text(game, R.id.scoreLabel));
        assertEquals("3", text(game, R.id.lifeLabel));
        assertEquals(game.getString(R.string.strlevel) + 4, text(game, R.id.levelLabel));
        // 350 is the only numeric score stored. "null" does not parse, so it counts as 0.
        assertEquals("350", text(game, R.id.highScore));
        Menu menu = ((Toolbar) game.findViewById(R.id.toolbar)).getMenu();
        assertEquals(game.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle());
    }

    @Test
    public void playCatchesBallsLosesLivesAndEndsOnTheBlackEnemy() throws Exception {
        MainActivity game = AppFlow.game();
        View ball = game.findViewById(R.id.ball);

        AppFlow.startLoop(game);
        assertEquals(View.GONE, game.findViewById(R.id.startLabel).getVisibility());
        // After the loop's first ticks, the ball no longer stands at -80, which shows that at
        // least one tick ran.
        assertNotEquals(-80f, ball.getX(), 0f);

        // Pressed, the hero climbs; released, it falls.
        int heroY = (int) field(game, "heroY");
        AppFlow.touch(game, MotionEvent.ACTION_DOWN);
        game.changePosition();
        // One tick while pressed moves the hero up by 20 pixels (y decreases). One tick after
        // release moves it back down by 20.
        assertEquals(heroY - 20, field(game, "heroY"));
        AppFlow.touch(game, MotionEvent.ACTION_UP);
        game.changePosition();
        assertEquals(heroY, field(game, "heroY"));

        // Each object is placed on the hero for one tick. The two arrays give, at the same index,
        // the expected change in score and in lives for that object.
        String[] objects = {"ball", "ball2", "ball3", "ball4", "ball5", "enemy2"};
        int[] scores = {10, 30, 50, 100, 0, 0};
        int[] lives = {0, 0, 0, 0, 1, -1};
        for (int i = 0; i < objects.length; i++) {
            int score = (int) field(game, "score");
            int life = (int) field(game, "life");
            onHero(game, objects[i]);
            game.changePosition();
            assertEquals(objects[i], score + scores[i], field(game, "score"));
            assertEquals(objects[i], life + lives[i], field(game, "life"));
        }
        // 10 + 30 + 50 + 100 = 190. The two objects that change lives add nothing to the score.
        assertEquals("190", text(game, R.id.scoreLabel));

        // Catching the enemy ends the run: Result is started with the score as "SCORE", and the
        // game finishes.
        onHero(game, "enemy");
        game.changePosition();
        Intent result = AppFlow.nextStarted(game, Result.class);
        assertEquals(190, result.getIntExtra("SCORE", -1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void blackEnemiesOnlyCountFromTheirLevels() throws Exception {
        // Levels 9 and 10 bracket the point where the black enemy starts to count. At level 9
        // catching it leaves the game running; at level 10 it starts Result.
        MainActivity game = AppFlow.game("level", 9);
        AppFlow.startLoop(game);
        onHero(game, "enemyBlack");
        game.changePosition();
        assertFalse(game.isFinishing());

        game = AppFlow.game("level", 10);
        AppFlow.startLoop(game);
        onHero(game, "enemyBlack");
        game.changePosition();
        AppFlow.nextStarted(game, Result.class);
    }

    /** Where ball, ball2 and enemy2 stand after one tick from x = 1000 at the given level. */
    private static float[] stepFrom1000(int level) throws Exception {
        MainActivity game = AppFlow.game("level", level);
        AppFlow.startLoop(game);
        // All three objects start from x = 1000, so one tick's step can be read straight off the
        // new x.
        setField(game, "ballX", 1000);
        setField(game, "ball2X", 1000);
        setField(game, "enemy2X", 1000);
        game.changePosition();
        return new float[]{game.findViewById(R.id.ball).getX(), game.findViewById(R.id.ball2).getX(),
                game.findViewById(R.id.enemy2).getX()};
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aLargeScreenGivesEveryObjectTenPixelsMore() throws Exception {
        float[] x = stepFrom1000(1);
        // On the w480dp-h800dp screen, ball2 and enemy2 move 10 + 10 = 20 pixels in one tick,
        // which leaves them at 980.
        assertEquals(1000 - 10 - 10, x[1], 0f);
        assertEquals(1000 - 10 - 10, x[2], 0f);
    }

    @Test
    public void aSmallScreenGivesOnlyTheFirstBallThreePixelsMore() throws Exception {
        float[] x = stepFrom1000(1);
        // At level 1 the first ball moves 3 + 2 = 5 pixels while ball2 and enemy2 move 10. At
        // level 45 the first ball moves 3 + 10 = 13 and ball2 moves 17, so both steps grow with
        // the level.
        assertEquals(1000 - 3 - 2, x[0], 0f);
        assertEquals(1000 - 10, x[1], 0f);
        assertEquals(1000 - 10, x[2], 0f);
        x = stepFrom1000(45);
        assertEquals(1000 - 3 - 10, x[0], 0f);
        assertEquals(1000 - 17, x[1], 0f);
    }

    /** Loses the last life to the grey enemy and returns the dialog that follows, if any. */
    private static Dialog loseLastLife(MainActivity game) throws Exception {
        AppFlow.startLoop(game);
        onHero(game, "enemy2");
        game.changePosition();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void keepPlayingWithARewardedAdGoesOnAtTheNextLevel() throws Exception {
        MainActivity game = AppFlow.game("life", 1, "score", 40);
        Dialog dialog = loseLastLife(game);
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.strKeepPlaying), ((TextView) dialog.findViewById(R.id.textcontent)).getText().toString());

        // Taking the rewarded-ad offer saves progress at the next level instead of ending the run:
        // level 2, one life, the score kept.
        dialog.findViewById(R.id.btn_dialogAds).performClick();

        SharedPreferences progress = AppFlow.context().getSharedPreferences("com.testgame.app", 0);
        assertEquals(2, progress.getInt("level", 0));
        assertEquals(1, progress.getInt("life", 0));
        assertEquals(40, progress.getInt("score", 0));
        // 200 + 2 * 30 + 200 = 460 is the threshold the test expects for level 2.
        assertEquals(200 + 2 * 30 + 200, progress.getInt("nextlevelscore", 0));
        assertTrue(game.isFinishing());
        // The finished game has started a new MainActivity, which reads back the saved life of 1.
        MainActivity restarted = (MainActivity) AppFlow.next(game);
        assertEquals("1", text(restarted, R.id.lifeLabel));
    }

    @Test
    public void noThanksOrNoRewardedAdEndsTheRun() throws Exception {
        MainActivity game = AppFlow.game("life", 1, "score", 70);
        Dialog offer = loseLastLife(game);
        // Leaving the screen over the offer and coming back brings it back.
        getInstrumentation().callActivityOnPause(game);
        getInstrumentation().callActivityOnResume(game);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btn_dialog2Ads).performClick();
        assertEquals(70, AppFlow.nextStarted(game, Result.class).getIntExtra("SCORE", -1));

        game = AppFlow.game("life", 1, "score", 80);
        // With no rewarded ad loaded, losing the last life goes straight to Result with the
        // current score.
        setField(game, "rewardedAd", null);
        loseLastLife(game);
        assertEquals(80, AppFlow.nextStarted(game, Result.class).getIntExtra("SCORE", -1));
        assertTrue(game.isFinishing());
    }
}
