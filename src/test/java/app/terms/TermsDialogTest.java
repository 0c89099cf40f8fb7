/*
 * Robolectric tests that drive the terms dialog the way a user would. Each test brings the network
 * up, opens the disclaimer or the menu's Info panel and clicks a link. It then waits, through
 * TermsTestBase, until the dialog shows the server's text. The checks cover titles, the text and
 * language kept in the terms preferences, and refreshing after a day or a language change. They
 * also cover in-text search with its counter and wrap-around, the browser link, and the offline
 * and failed-update fallbacks.
 */
package app.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.InitialMenuActivity;
import com.lge.buttonsoccer.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/**
 * Jobs 1 to 4 of the terms dialog, from the disclaimer (SplashActivity) and Info, against the
 * terms stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsDialogTest extends TermsTestBase {

    /**
     * The title the dialog set for the link that opened it.
     */
    private static String title(DialogFragment dialog) {
        return ((TextView) view(dialog, R.id.dialog_title)).getText().toString();
    }

    private static void close(SplashActivity splash, DialogFragment dialog) {
        // dialogOf idles the looper before its lookup, so the dismissal has run when null is
        // asserted.
        view(dialog, R.id.close_button).performClick();
        assertNull(dialogOf(splash));
    }

    @Test
    public void disclaimerLinksShowTheServersTextsUnderTheirTitles() {
        setOnline(true);
        SplashActivity splash = disclaimer();
        DialogFragment terms = open(splash, R.id.read_terms, TERMS);
        assertEquals("Terms and conditions of use", title(terms));
        // The fetched text is kept in the terms preferences, together with the language it was
        // fetched in.
        assertTrue(prefs().getString("terms_text", "").startsWith(TERMS));
        assertEquals("en", prefs().getString("language", ""));
        // The dialog must be closed before the next link is opened, because open finds the dialog
        // by the same tag.
        close(splash, terms);

        DialogFragment privacy = open(splash, R.id.read_privacy, PRIVACY);
        assertEquals("Privacy policy", title(privacy));
        // The privacy dialog's link text differs from the terms one.
        assertTrue(((TextView) view(privacy, R.id.link_text)).getText().toString().startsWith("Read the full privacy policy"));
    }

    @Test
    public void infoShowsTheDialogToo() {
        setOnline(true);
        // the menu starts its music: Robolectric's MediaPlayer needs to know the sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        InitialMenuActivity menu = Robolectric.buildActivity(InitialMenuActivity.class).setup().get();
        // the menu takes clicks from 500 ms after the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // txt_privacy is only reachable after the Info click has been run by the looper on the
        // next line.
        menu.findViewById(R.id.img_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment privacy = open(menu, R.id.txt_privacy, PRIVACY);
        assertEquals("Privacy policy", title(privacy));
    }

    @Test
    public void keptTextIsShownUntilADayHasPassedOrTheLanguageChanged() {
        setOnline(true);
        // Waits for the start's fetch so that its answer can't overwrite the text written next.
        awaitStartFetch();
        SplashActivity splash = disclaimer();
        // Within a day of the last fetch, the dialog shows this kept text without asking the
        // server.
        prefs().edit().putString("terms_text", "Kept terms.").apply();
        close(splash, open(splash, R.id.read_terms, "Kept terms."));

        // Moves the last fetch back one day plus one minute (86,400,000 + 60,000 ms), so the next
        // open fetches again and shows the server's text.
        prefs().edit().putLong("fetch_time", System.currentTimeMillis() - 86400000L - 60000).apply();
        close(splash, open(splash, R.id.read_terms, TERMS));

        // A new default language also forces a fetch, and the stored language follows it.
        Locale.setDefault(new Locale("pt"));
        open(splash, R.id.read_terms, "Termos e condições de uso do Button Soccer.");
        assertEquals("pt", prefs().getString("language", ""));
    }

    @Test
    public void searchHighlightsCountsWrapsAroundAndClears() {
        setOnline(true);
        DialogFragment dialog = open(disclaimer(), R.id.read_terms, TERMS);
        // The unhighlighted text, compared again after the search is cleared.
        String text = text(dialog);
        view(dialog, R.id.search).performClick();
        assertEquals(View.VISIBLE, view(dialog, R.id.search_bar).getVisibility());
        EditText search = view(dialog, R.id.search_content);
        TextView count = view(dialog, R.id.search_results);

        // The search ignores case: "soccer" finds the three "Soccer" in the text, and the counter
        // starts at 1/3 on the first.
        search.setText("soccer");
        shadowOf(Looper.getMainLooper()).idle();
        int first = text.indexOf("Soccer");
        int second = text.indexOf("Soccer", first + 1);
        int third = text.indexOf("Soccer", second + 1);
        assertEquals("1/3", count.getText().toString());
        assertEquals(first, highlight(dialog));
        // Down steps to 2/3 and then 3/3, and wraps from the last back to 1/3; up from 1/3 wraps
        // to 3/3.
        String[] nextLabels = {"2/3", "3/3", "1/3"};
        int[] nextStarts = {second, third, first};
        for (int i = 0; i < 3; i++) {
            view(dialog, R.id.search_down).performClick();
            assertEquals(nextLabels[i], count.getText().toString());
            assertEquals(nextStarts[i], highlight(dialog));
        }
        view(dialog, R.id.search_up).performClick();
        assertEquals("3/3", count.getText().toString());
        assertEquals(third, highlight(dialog));

        search.setText("offside");
        shadowOf(Looper.getMainLooper()).idle();
        // A term with no match shows "No results" instead of a counter.
        assertEquals("No results", count.getText().toString());

        // a match at the very start of the text counts and is the first one shown
        search.setText("terms");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", count.getText().toString());
        assertEquals(0, highlight(dialog));

        // Clean empties the field, hides the bar and drops the highlight, leaving the same text as
        // before the search.
        view(dialog, R.id.search_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, view(dialog, R.id.search_bar).getVisibility());
        assertEquals(text, text(dialog));
        assertEquals(-1, highlight(dialog));
    }

    /**
     * Start of the only background-colour span, or -1 when the text isn't Spanned or has zero or
     * several such spans, so a leftover second highlight fails the checks.
     */
    private static int highlight(DialogFragment dialog) {
        CharSequence shown = ((TextView) view(dialog, R.id.dialog_text)).getText();
        if (!(shown instanceof Spanned)) {
            return -1;
        }
        BackgroundColorSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), BackgroundColorSpan.class);
        return spans.length == 1 ? ((Spanned) shown).getSpanStart(spans[0]) : -1;
    }

    @Test
    public void linkOpensTheBrowserAtItsAddressAndClosesTheDialog() {
        setOnline(true);
        SplashActivity splash = disclaimer();
        DialogFragment dialog = open(splash, R.id.read_terms, TERMS);
        TextView link = view(dialog, R.id.link_text);
        // The link text ends with a line break.
        assertEquals("Read the full terms\n", link.getText().toString());
        link.performClick();
        // Robolectric records the browser intent instead of starting an activity.
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/buttonsoccer/terms", browser.getDataString());
        assertNull(dialogOf(splash));
    }

    @Test
    @Config(qualifiers = "de")
    public void offlineWithNothingKeptToastsAndOpensNoDialog() {
        // As offline, the start's fetch fails: the stand-in server has no German texts.
        assertEquals("de", Locale.getDefault().getLanguage());
        // setOnline(true) is never called here, so no network callback has reported a network and
        // no text is kept; the click only shows a toast.
        SplashActivity splash = disclaimer();
        splash.findViewById(R.id.read_terms).performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(dialogOf(splash));
    }

    @Test
    public void failedUpdateShowsTheKeptText() {
        setOnline(true);
        awaitStartFetch();
        // Written after the start's fetch so that fetch can't replace it; the anchor's href has no
        // quotes.
        prefs().edit().putString("terms_text", "Kept terms. <a href=https://example.com/kept>Kept link</a>").apply();
        // the device now speaks French, which the server has no texts for: the update fails
        Locale.setDefault(Locale.FRENCH);
        SplashActivity splash = disclaimer();
        DialogFragment dialog = open(splash, R.id.read_terms, "Kept terms.");
        // Gives the failed update time to finish; the checks after it must still see the kept text
        // and no connection error.
        settle(1500);
        // The anchor is taken out of the body and shown as the link, leaving "Kept terms. " with
        // its trailing space.
        assertEquals("Kept terms. ", text(dialog));
        assertEquals(View.GONE, view(dialog, R.id.error_connection).getVisibility());
        // The stored language stays "en" because the French fetch failed.
        assertEquals("en", prefs().getString("language", ""));
        // its link, written without quotes, opens too
        view(dialog, R.id.link_text).performClick();
        assertEquals("https://example.com/kept", shadowOf(splash).getNextStartedActivity().getDataString());
    }
}
