/*
 * Drives SplashActivity through its first-start disclaimer and through a later start, checking the
 * terms answer through TermsAndConditions. Each start builds the activity and then advances the
 * main looper clock, because both the disclaimer and the move to InitialMenuActivity are posted
 * with a delay. On a first start, Agree is enabled only while both check boxes are ticked.
 * Agreeing stores the answer at once but opens the menu only after a further delay. Disagreeing
 * stores the refusal and finishes without opening anything. The second half of the first test
 * depends on the answer stored in its first half.
 */
package com.lge.buttonsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.lge.buttonsoccer.activities.InitialMenuActivity;
import com.lge.buttonsoccer.activities.SplashActivity;
import com.lge.buttonsoccer.network.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.databinding.TermsAndConditions;

/**
 * Job 1: the program's first start (MainApplication, then the launcher SplashActivity) and a
 * later one.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Moves the paused main looper's clock forward and runs every message posted with a delay that
     * falls due in that time, with no real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds and resumes the activity, then passes the splash delay, so the first screen is in
     * place before any lookup.
     */
    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        return splash;
    }

    @Test
    public void firstStartAgreeOpensMenuAndLaterStartGoesStraightThere() {
        // MainApplication's first start stored the version and left the terms not accepted.
        assertEquals(26, AppPreferences.getInstance().getInt("app_version_code"));
        SplashActivity splash = startSplash();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.disclaimer_container).getVisibility());
        CheckBox age = splash.findViewById(R.id.age_agreement);
        CheckBox consent = splash.findViewById(R.id.data_usage_consent);
        View agree = splash.findViewById(R.id.bt_agree);

        // Both boxes start unticked and one alone keeps Agree off; unticking one turns it off
        // again, so the state is recomputed on every click rather than set once.
        assertFalse(agree.isEnabled());
        age.performClick();
        assertFalse(agree.isEnabled());
        consent.performClick();
        assertTrue(agree.isEnabled());
        age.performClick();
        assertFalse(agree.isEnabled());
        // Ticks the age box again, so both boxes are on when Agree is clicked.
        age.performClick();

        agree.performClick();
        assertTrue(TermsAndConditions.isTermsAccepted());
        // Nothing is started at the click itself; the menu is opened only after another second of
        // looper time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1000);
        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(InitialMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A later start: no disclaimer, straight to the menu.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        // The later start inflates no disclaimer at all, so the Agree lookup finds nothing.
        assertNull(later.findViewById(R.id.bt_agree));
        assertEquals(InitialMenuActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void disagreeStoresRefusalAndCloses() {
        SplashActivity splash = startSplash();
        splash.findViewById(R.id.bt_disagree).performClick();
        assertFalse(TermsAndConditions.isTermsAccepted());
        assertTrue(splash.isFinishing());
        // Two seconds, past both delays, show that no menu opens later after a refusal.
        idle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
