/*
 * Robolectric tests for the game screen's menu, the result screen and the ad-removal purchase. The
 * consent test resets consent from the menu and follows the splash back to Start. The result test
 * ends a run on the enemy, goes home, and checks the recorded high score in a later game. The
 * purchase tests use BillingClient.answerPaid to choose whether billing reports the purchase as
 * paid, and the @After sets it back to false so each test starts unpaid.
 */
package com.renmeren.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10 to 12: the game screen's menu, the result screen and the ad removal. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void unpaid() {
        BillingClient.answerPaid(false);
    }

    private static Menu menu(MainActivity game) {
        return ((Toolbar) game.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void consentItemResetsConsentAndTheSplashAsksAgain() throws Exception {
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(AppFlow.context());
        MainActivity game = AppFlow.game();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        // While consent is obtained, the consent item is visible.
        assertTrue(menu(game).findItem(R.id.action_consent).isVisible());

        game.onOptionsItemSelected(menu(game).findItem(R.id.action_consent));

        // Selecting the item resets consent to UNKNOWN and starts the splash.
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());
        // The menu is rebuilt and one frame is run, so the item's visibility follows the new
        // status.
        game.invalidateOptionsMenu();
        AppFlow.idle();
        assertFalse(menu(game).findItem(R.id.action_consent).isVisible());
        // The splash gathers consent again and then starts Start.
        Activity splash = AppFlow.open(AppFlow.nextStarted(game, FreshsplashActivity.class));
        assertTrue(AppFlow.next(splash) instanceof Start);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
    }

    @Test
    public void resultShowsTheScoreRecordsItAsHighScoreAndLeadsToStart() throws Exception {
        MainActivity game = AppFlow.game("score", 640);
        AppFlow.startLoop(game);
        // Catching the enemy ends the run with the stored score of 640.
        AppFlow.onHero(game, "enemy");
        game.changePosition();

        Result result = (Result) AppFlow.next(game);
        assertEquals("640", ((TextView) result.findViewById(R.id.resultScore)).getText().toString());
        result.findViewById(R.id.homebutton).performClick();
        AppFlow.nextStarted(result, Start.class);
        assertTrue(result.isFinishing());

        MainActivity later = AppFlow.game();
        // The later game reads 640 as its high score from the row that Result recorded.
        assertEquals("640", ((TextView) later.findViewById(R.id.highScore)).getText().toString());
    }

    @Test
    public void removeAdsAnswersUnpaidAndTheMenuStays() throws Exception {
        MainActivity game = AppFlow.game();
        game.onOptionsItemSelected(menu(game).findItem(R.id.action_settings));
        RemoveAds removeAds = (RemoveAds) AppFlow.next(game);

        buy(removeAds);

        assertEquals(removeAds.getString(R.string.strpurchasefailed), ((TextView) removeAds.findViewById(R.id.purchaseStatus)).getText().toString());
        // An unpaid answer writes no inappstatus key at all.
        assertFalse(AppFlow.context().getSharedPreferences("eggtimer.coeffy.com.catchball", 0).contains("inappstatus"));
        // Without the purchase, the next game still shows its menu items.
        assertTrue(menu(AppFlow.game()).hasVisibleItems());
    }

    @Test
    public void aPaidPurchaseRemovesAdsAndTheMenu() throws Exception {
        BillingClient.answerPaid(true);
        MainActivity game = AppFlow.game();
        game.onOptionsItemSelected(menu(game).findItem(R.id.action_settings));
        RemoveAds removeAds = (RemoveAds) AppFlow.next(game);

        buy(removeAds);

        assertEquals("success", AppFlow.context().getSharedPreferences("eggtimer.coeffy.com.catchball", 0).getString("inappstatus", ""));
        // Once the purchase is paid, the next game's menu has no visible items.
        assertFalse(menu(AppFlow.game()).hasVisibleItems());
    }

    private static void buy(RemoveAds removeAds) {
        removeAds.findViewById(R.id.buybutton).performClick();
        // idle runs the billing callbacks that were posted to the main thread, so the assertions
        // see their results.
        AppFlow.idle();
    }
}
