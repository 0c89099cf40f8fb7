/*
 * Simulates later app starts by backdating fetch_time and setting the stored terms_version. It
 * then runs MainApplication.onCreate again and waits until fetch_time changes. The accepted path
 * ticks the disclaimer's consents, agrees and checks notification 5001's title and text. It then
 * sends the notification's PendingIntent and builds the menu from the started intent to find
 * InfoFragment. The second test checks that a start without acceptance, or with "1" stored, posts
 * nothing.
 */
package app.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.InitialMenuActivity;
import com.lge.buttonsoccer.activities.SplashActivity;
import com.lge.buttonsoccer.fragments.InfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import app.databinding.TermsAndConditions;

/**
 * Job 5: after acceptance, a start at which the server's versions changed posts the "terms
 * updated" notification, whose tap opens the menu's Info panel; a new user, a user who hasn't
 * accepted, or unchanged versions get none.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsUpdateTest extends TermsTestBase {

    private static ShadowNotificationManager notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class));
    }

    /** A day after the last fetch, the versions stored then were older than the server's. */
    private static void dayLater(String storedVersion) {
        // The backdated fetch_time makes the next start fetch again, and the stored version is
        // what the new fetch is compared with.
        prefs().edit()
                .putLong("fetch_time", System.currentTimeMillis() - 86400000L - 60000)
                .putString("terms_version", storedVersion)
                .apply();
    }

    /** The next start of the app, then its fetch. */
    private static void nextStart() {
        // A change in fetch_time from this value means the new start's fetch has finished.
        long before = prefs().getLong("fetch_time", 0);
        ((MainApplication) app()).onCreate();
        waitFor("the next start's fetch", () -> prefs().getLong("fetch_time", 0) != before);
    }

    @Test
    public void acceptedTermsWithChangedVersionsPostTheNotification() throws Exception {
        awaitStartFetch();
        // The start's fetch for a new user posts nothing.
        assertEquals(0, notifications().getAllNotifications().size());
        SplashActivity splash = disclaimer();
        // Both consent checkboxes are ticked before agree is clicked.
        splash.findViewById(R.id.age_agreement).performClick();
        splash.findViewById(R.id.data_usage_consent).performClick();
        splash.findViewById(R.id.bt_agree).performClick();
        assertTrue(TermsAndConditions.isTermsAccepted());

        dayLater("0");
        nextStart();
        // The notification is posted after the fetch completes, so it gets its own wait.
        waitFor("the notification", () -> notifications().getNotification(5001) != null);
        Notification notification = notifications().getNotification(5001);
        assertEquals("Button Soccer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Our terms and conditions were updated.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Its tap opens the menu, in a new task, on the Info panel.
        shadowOf((Application) app()).clearNextStartedActivities();
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals("com.lge.buttonsoccer.OPEN_INFOS_MENU", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The menu plays music, and Robolectric's MediaPlayer needs media info for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        InitialMenuActivity menu = Robolectric.buildActivity(InitialMenuActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // InfoFragment, found under its class name, shows that the OPEN_INFOS_MENU action led to
        // the Info panel.
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag(InfoFragment.class.getName()));
    }

    @Test
    public void noNotificationWithoutAcceptanceOrWithoutChange() {
        awaitStartFetch();
        dayLater("0");
        nextStart();
        // Nothing should be posted, so the looper runs for 2 seconds before the count is checked.
        settle(2000);
        assertEquals(0, notifications().getAllNotifications().size());

        // Marks the terms accepted directly, without the disclaimer, so only the stored version
        // "1" decides this start.
        TermsAndConditions.setTermsAccepted(true);
        dayLater("1");
        nextStart();
        settle(2000);
        assertEquals(0, notifications().getAllNotifications().size());
    }
}
