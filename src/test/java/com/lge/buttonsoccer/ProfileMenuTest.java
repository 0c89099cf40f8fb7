/*
 * Covers the main menu's Info, More and Profile panels, signing in through the account chooser's
 * answer, and signing out. Each test starts with the network reported up and a fresh menu whose
 * news dialog is dismissed. open() taps a menu button and finds the panel by its class-name tag.
 * Sign-in is driven by handing the menu a result intent carrying GoogleSignIn extras, then
 * checking the User held by MainApplication. The profile picture loads off the main thread, so
 * awaitPicture polls until it is done before anything about the picture is checked.
 */
package com.lge.buttonsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import br.com.zenlato.widget.CircleImageView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lge.buttonsoccer.activities.ChoosePreferencesActivity;
import com.lge.buttonsoccer.activities.InitialMenuActivity;
import com.lge.buttonsoccer.fragments.InfoFragment;
import com.lge.buttonsoccer.fragments.MoreFragment;
import com.lge.buttonsoccer.fragments.ProfileFragment;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;
import com.lge.buttonsoccer.network.NetworkMonitor;
import com.lge.buttonsoccer.services.SignInManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Job 3: Info, More and Profile from the main menu; signing in through SignInManager with the
 * account chooser's answer, the player on later screens and starts, and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned when a test relaunches the menu to check a later start.
     */
    private InitialMenuActivity menu;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The network is brought up first; the second test shows that sign-in is refused without
        // it.
        network(true);
        menu = MainMenuTest.launch();
        // Fresh preferences make every launch show the news dialog; it is closed before the panels
        // are used.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void tearDown() {
        // NetworkMonitor's networks outlive one test.
        network(false);
    }

    /** The device's network comes or goes, as NetworkMonitor hears it. */
    private void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(1);
        // Each registered callback hears the same network, id 1, arrive or leave repeatedly, at
        // most 20 times, until isConnected reports the wanted state. The assert below fails if it
        // never does, and also checks the state when no callback is registered.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            for (int i = 0; i < 20 && NetworkMonitor.isConnected() != up; i++) {
                if (up) {
                    callback.onAvailable(network);
                } else {
                    callback.onLost(network);
                }
            }
        }
        assertEquals(up, NetworkMonitor.isConnected());
    }

    private Fragment open(int menuButton, Class<? extends Fragment> type) {
        MainMenuTest.tap(menu, menuButton);
        // Returns null when no fragment with that tag is added, which the back-button checks rely
        // on.
        return menu.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static View view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /** Clicks a fragment's view past the 500 ms guard against double taps. */
    private static void click(Fragment fragment, int id) {
        // The same 600 ms step as MainMenuTest.tap, for views inside a fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view(fragment, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertOpened(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void infoAndMoreOpenTheirDialogsAndPagesAndGoBack() {
        Fragment info = open(R.id.img_info, InfoFragment.class);
        click(info, R.id.txt_news);
        // News and credits share one dialog object: the credit click shows the same dialog again
        // with new text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.news), text(dialog, R.id.txt_title));
        dialog.dismiss();
        click(info, R.id.txt_credit);
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.credit), text(dialog, R.id.txt_title));
        assertEquals(menu.getString(R.string.credit_sound_effect), text(dialog, R.id.txt_content));
        dialog.dismiss();

        // Terms and privacy both open the DialogFragment tagged termsprivacy_dialog. It is
        // dismissed and the looper idled, so the next click finds a new one.
        for (int terms : new int[] {R.id.txt_terms, R.id.txt_privacy}) {
            click(info, terms);
            Fragment termsDialog = menu.getSupportFragmentManager().findFragmentByTag("termsprivacy_dialog");
            assertNotNull(termsDialog);
            ((DialogFragment) termsDialog).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }

        String store = "https://play.google.com/store/apps/details?id=com.lge.buttonsoccer";
        String moreApps = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
        click(info, R.id.txt_rate);
        // Rating is started from the application context, while more apps is started from the
        // activity, so each is read from its own shadow.
        assertOpened(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), store);
        click(info, R.id.txt_more_apps);
        assertOpened(shadowOf(menu).getNextStartedActivity(), moreApps);
        click(info, R.id.txt_back);
        assertNull(menu.getSupportFragmentManager().findFragmentByTag(InfoFragment.class.getName()));

        Fragment more = open(R.id.img_more, MoreFragment.class);
        click(more, R.id.txt_rate);
        assertOpened(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), store);
        click(more, R.id.txt_more_apps);
        assertOpened(shadowOf(menu).getNextStartedActivity(), moreApps);
        click(more, R.id.txt_more_lg);
        // The more-apps and more-lg rows open the same developer page.
        assertOpened(shadowOf(menu).getNextStartedActivity(), moreApps);
        click(more, R.id.txt_back);
        assertNull(menu.getSupportFragmentManager().findFragmentByTag(MoreFragment.class.getName()));
    }

    /** Sign in from the profile: the account chooser opens; returns its request. */
    private ShadowActivity.IntentForResult beginSignIn(Fragment profile) {
        click(profile, R.id.txt_sign_in);
        // Null when nothing was started for a result, as when sign-in is refused offline.
        return shadowOf(menu).getNextStartedActivityForResult();
    }

    private static String name(Fragment profile) {
        return ((TextView) view(profile, R.id.txt_user_name)).getText().toString();
    }

    /** The picture loads off the main thread, then reports on it. */
    private static void awaitPicture(User user) throws InterruptedException {
        // The loop polls up to 250 times with a 20 ms sleep, about 5 seconds, idling the main
        // looper each round so the report posted there can run. On timeout it returns quietly, and
        // the asserts that follow fail.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && user.isLoadingPicture(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap headerPicture(Activity screen) {
        // The header's CircleImageView holds a BitmapDrawable, whose bitmap width identifies the
        // picture.
        return ((BitmapDrawable) ((CircleImageView) screen.findViewById(R.id.ci_profile_picture)).getImage()).getBitmap();
    }

    @Test
    public void signInMakesAStoredGamesProfileAndSignOutAsksThenMakesAGuest() throws Exception {
        User user = MainApplication.getInstance().getUser();
        Fragment profile = open(R.id.fl_user_profile, ProfileFragment.class);
        assertEquals(View.VISIBLE, view(profile, R.id.ll_signed_out).getVisibility());
        assertEquals(menu.getString(R.string.guest), name(profile));

        ShadowActivity.IntentForResult chooser = beginSignIn(profile);
        // The chooser is started with SignInManager's request code, which is how the menu routes
        // the result back to sign-in.
        assertEquals(SignInManager.signInRequestCode, chooser.requestCode);
        // The account chooser answers with an account whose picture is on the device.
        File picture = new File(app.getCacheDir(), "player.png");
        // A 3 by 2 image, so a width of 3 later proves this file was loaded.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent account = new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "p42")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URI, Uri.fromFile(picture).toString());
        // RESULT_OK with the id, display name and photo URI as the account the menu signs in with.
        shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_OK, account);
        awaitPicture(user);

        assertEquals(UserProfile.Type.GAMES, user.getProfileType());
        assertEquals("p42", user.getId());
        assertEquals("Ana", user.getName());
        assertEquals(3, user.getProfilePictureBitmap().getWidth());
        assertEquals(View.VISIBLE, view(profile, R.id.ll_signed_in).getVisibility());
        assertEquals("Ana", name(profile));
        // A new User loaded by id proves the profile, picture included, was stored and not only
        // held in memory.
        User stored = new User();
        assertTrue(stored.loadFromMemory("p42"));
        assertEquals("Ana", stored.getName());
        assertNotNull(stored.getProfilePictureBitmap());

        // A screen opened afterwards shows the player's picture in its header.
        ChoosePreferencesActivity setup = Robolectric.buildActivity(ChoosePreferencesActivity.class).setup().get();
        assertEquals(3, headerPicture(setup).getWidth());
        // A later start, with the account still signed in, comes back as that player.
        MainApplication.getInstance().setUser(new User());
        menu = MainMenuTest.launch();
        user = MainApplication.getInstance().getUser();
        awaitPicture(user);
        assertEquals("p42", user.getId());
        assertEquals("Ana", ((TextView) menu.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals(3, headerPicture(menu).getWidth());

        // Signed in, the menu's achievements open.
        click(profile, R.id.txt_back);
        assertTrue(menu.findViewById(R.id.img_achievements).isEnabled());
        MainMenuTest.tap(menu, R.id.img_achievements);
        ShadowActivity.IntentForResult achievements = shadowOf(menu).getNextStartedActivityForResult();
        // Achievements are started for a result, with GameSettings.ACHIEVEMENT_UI as the request
        // code.
        assertEquals(GameSettings.ACHIEVEMENT_UI, achievements.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());

        profile = open(R.id.fl_user_profile, ProfileFragment.class);
        click(profile, R.id.txt_sign_out);
        // The sign-out confirmation is a framework AlertDialog, not an appcompat one, so it is
        // read through ShadowAlertDialog.
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.confirmation_sign_out),
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserProfile.Type.GUEST, user.getProfileType());
        // Signing out also clears the account itself, not just the profile, and the achievements
        // button is disabled again.
        assertNull(GoogleSignIn.getLastSignedInAccount(menu));
        assertEquals(View.VISIBLE, view(profile, R.id.ll_signed_out).getVisibility());
        assertEquals(menu.getString(R.string.guest), name(profile));
        assertFalse(menu.findViewById(R.id.img_achievements).isEnabled());
    }

    @Test
    public void signInWithoutAnAccountOrWithoutNetworkLeavesAGuest() {
        User user = MainApplication.getInstance().getUser();
        Fragment profile = open(R.id.fl_user_profile, ProfileFragment.class);
        network(false);
        // Offline, the sign-in click starts no chooser and shows the sign_in_failed dialog
        // instead.
        assertNull(beginSignIn(profile));
        androidx.appcompat.app.AlertDialog failed = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(menu.getString(R.string.sign_in_failed), text(failed, android.R.id.message));
        failed.dismiss();

        network(true);
        ShadowActivity.IntentForResult chooser = beginSignIn(profile);
        // A cancelled chooser with an empty intent leaves the user a guest, with no stored
        // account.
        shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserProfile.Type.GUEST, user.getProfileType());
        assertNull(GoogleSignIn.getLastSignedInAccount(menu));
        assertEquals(View.VISIBLE, view(profile, R.id.ll_signed_out).getVisibility());
    }
}
