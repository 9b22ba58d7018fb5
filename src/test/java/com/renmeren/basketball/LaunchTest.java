/*
 * Checks the cold start from the launcher intent. Consent is reset first, so the splash has to
 * gather it again, and AppFlow then follows the started activities until it reaches Start. The
 * test asserts that the consent status became OBTAINED and that the visible text on the start
 * screen includes the play label.
 */
package com.renmeren.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts as Android starts it, from the launcher, through consent to Start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherGathersConsentThenOpensStartScreen() throws Exception {
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(AppFlow.context());
        // Without this reset, stored consent could let the launch skip gathering, and the OBTAINED
        // check below would prove nothing.
        consent.reset();
        Start start = AppFlow.launch(Start.class);

        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        StringBuilder shown = new StringBuilder();
        collectTexts(start.getWindow().getDecorView(), shown);
        System.out.println("Start screen shows:" + shown);
        assertTrue(shown.toString().contains(start.getString(R.string.strplay)));
    }

    /**
     * Walks the view tree depth first. A hidden parent hides its whole subtree, and empty texts
     * are skipped.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
