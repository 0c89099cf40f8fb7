/*
 * Helpers shared by the terms tests, which run with the real application and its start-up fetch.
 * The network is faked by calling the registered ConnectivityManager callbacks with one shadow
 * network. The main looper is run by hand. waitFor polls against wall-clock time because the
 * server's answers arrive in real time, while disclaimer advances the looper's own clock. open
 * chains the click, the dialog lookup and the wait for text, in the order the dialog tests rely
 * on.
 */
package app.terms;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.SplashActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetwork;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import terms.util.TermsPrefsKt;

/**
 * What the terms tests share: the app as MainApplication started it (its start fetches from the
 * terms stand-in server), the network as NetworkMonitor sees it, the disclaimer's links, and waits
 * for the server's answers.
 */
abstract class TermsTestBase {
    /**
     * Beginnings of the server's English texts; open waits until the dialog text starts with one
     * of them.
     */
    static final String TERMS = "Terms and conditions of use of Button Soccer.";
    static final String PRIVACY = "Privacy policy of Button Soccer.";

    /**
     * One network object for all calls, so onLost removes the same network that onAvailable added;
     * 7 is its id.
     */
    private final Network network = ShadowNetwork.newInstance(7);
    /**
     * The default locale when the test object is built, restored after each test because some
     * tests change it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void offlineAgain() {
        // NetworkMonitor's list of networks outlives one test
        setOnline(false);
        Locale.setDefault(locale);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The same preferences file the terms code reads, reached through its Kotlin helper.
        return TermsPrefsKt.getTermsSharedPrefs(app());
    }

    void setOnline(boolean online) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // Only callbacks registered at this point hear the change.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (online) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }

    /** Waits (running the main looper) until the condition holds: the server answers for real. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Fails after 15 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs the main-thread work posted so far, then the short sleep gives other threads
            // time to deliver results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs what the change that met the condition has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while (for what must not happen). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition depends only on time, so waitFor just runs the looper for the whole period
        // and never fails: 1500 gives about 1.5 seconds.
        waitFor("nothing", () -> System.currentTimeMillis() > end);
    }

    /** MainApplication's start fetched the texts for a new user. */
    static void awaitStartFetch() {
        // fetch_time stays 0 until a fetch has stored its time.
        waitFor("the start's fetch", () -> prefs().getLong("fetch_time", 0) != 0);
    }

    /** The splash shows the disclaimer after its delay. */
    static SplashActivity disclaimer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1000 ms on the looper's clock covers the splash delay without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return splash;
    }

    static DialogFragment dialogOf(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // null when no dialog is showing, which the close and offline checks assert.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("termsprivacy_dialog");
    }

    static <T extends View> T view(DialogFragment dialog, int id) {
        // requireView throws if the dialog has no view yet.
        return dialog.requireView().findViewById(id);
    }

    static String text(DialogFragment dialog) {
        return ((TextView) view(dialog, R.id.dialog_text)).getText().toString();
    }

    /** Opens a link of the disclaimer and waits until the dialog shows its text. */
    static DialogFragment open(FragmentActivity activity, int link, String start) {
        activity.findViewById(link).performClick();
        DialogFragment dialog = dialogOf(activity);
        // Polls the text instead of checking once, because it arrives from the server after the
        // dialog opens.
        waitFor("the dialog's text", () -> text(dialog).startsWith(start));
        return dialog;
    }
}
