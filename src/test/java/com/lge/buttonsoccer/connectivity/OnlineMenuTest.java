/*
 * Tests the online quick game from the online menu's Start against local HTTP servers run by
 * OnlineOpponent: a shared one on PORT, two started for this class with their own settings, and in
 * one test an HttpServer built here. Each test picks its server with useServer, signs in through
 * signedInMenu, starts the search with start, and waits with await for a dialog message, a started
 * activity or a line in OnlineOpponent.ownLog. The other phone is played by OnlineOpponent.quick
 * calls whose futures hold the raw answer as a three-digit status, a space and the body. Because
 * the server choice is static, each test resets it to PORT first and the class resets it once its
 * own servers stop.
 */
package com.lge.buttonsoccer.connectivity;

import static com.lge.buttonsoccer.connectivity.OnlineOpponent.PORT;
import static com.lge.buttonsoccer.connectivity.OnlineOpponent.await;
import static com.lge.buttonsoccer.connectivity.OnlineOpponent.message;
import static com.lge.buttonsoccer.connectivity.OnlineOpponent.signedInMenu;
import static com.lge.buttonsoccer.connectivity.OnlineOpponent.start;
import static com.lge.buttonsoccer.connectivity.OnlineOpponent.useServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.OnlineMenuActivity;
import com.lge.buttonsoccer.activities.cocos.match.connectedmatch.QuickGame;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.PartialOnlineMatchBean;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;
import com.lge.buttonsoccer.models.GameDataBean;
import com.lge.buttonsoccer.network.FileStorage;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 1 and 2 of the online quick game: the online menu's Start, from the version check to the
 * opened match, and the search's errors, against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMenuTest {
    /** A stand-in that asks for a newer app, and one where nobody comes within a second. */
    private static final int NEWER = PORT + 17;
    /**
     * Offsets from PORT keep both of this class's servers apart from the shared one and from each
     * other.
     */
    private static final int LONELY = PORT + 18;

    @BeforeClass
    public static void ownServers() throws Exception {
        // Both servers start once for the whole class and are stopped in stopOwnServers; each test
        // chooses one with useServer.
        OnlineOpponent.startOwnServer(NEWER, 27, 30000);
        OnlineOpponent.startOwnServer(LONELY, 26, 1000);
    }

    @AfterClass
    public static void stopOwnServers() {
        OnlineOpponent.stopOwnServers();
        // Points the static server choice back at the shared server so later test classes do not
        // talk to a stopped port.
        useServer(PORT);
    }

    @Before
    public void sharedServer() {
        // A test that switches servers would otherwise leave its choice for the next test.
        useServer(PORT);
    }

    private static String me() {
        // The signed-in user's id, which the server receives from this phone.
        return MainApplication.getInstance().getUser().getId();
    }

    /** The server was told that this user leaves the lobby. */
    private static boolean leftTheLobby() {
        // Scans the request log for a dismiss request carrying this user's id, so callers can
        // await the lobby being left.
        return OnlineOpponent.ownLog.stream().anyMatch(line -> line.startsWith("GET /dismiss?") && line.contains("id=" + me()));
    }

    @Test
    public void startJoinsTheWaitingPlayerAndOpensQuickGameWithBothOnTheirSides() throws Exception {
        OnlineMenuActivity menu = signedInMenu();
        OnlineOpponent other = new OnlineOpponent();
        // The other player searches first, under its own id, so it is already waiting when this
        // phone starts.
        CompletableFuture<String> answer = other.quick(other.id);
        Dialog loading = start(menu);
        assertTrue(loading.isShowing());
        // Waits for the background network work until the menu has started an activity, peeking so
        // the start is not consumed.
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);

        // The other phone waited first: it is player 1 and got this user as its opponent.
        JSONObject match = new JSONObject(answer.get(5, TimeUnit.SECONDS).substring(4));
        // The other phone's answer body, after its status and space, carries its player number 1
        // and this user's data as the opponent.
        assertEquals(1, match.getInt("player"));
        JSONObject sent = match.getJSONObject("opponent").getJSONObject("data");
        assertEquals(me(), sent.getString("id"));
        assertEquals("Ana Lima", sent.getString("name"));
        assertEquals(OnlineOpponent.picture(), sent.getString("picPath"));
        assertEquals(6, sent.getInt("coatId"));
        assertEquals(2, sent.getInt("uniformId"));

        // Now consumes the start that await only peeked at.
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(QuickGame.class.getName(), game.getComponent().getClassName());
        GameDataBean data = game.getParcelableExtra("game_data");
        assertEquals(match.getString("room"), data.getRoomName());
        // This phone joined second, so it is player 2 on the right while the waiting player is on
        // the left.
        assertEquals(2, data.getPlayer());
        UserBean left = data.getLeftPlayer();
        UserBean right = data.getRightPlayer();
        assertEquals(other.id, left.getId());
        assertEquals("Bo Silva", left.getName());
        assertEquals(3, left.getCoatId());
        assertEquals(1, left.getUniformId());
        // The opponent's picture was downloaded and saved where the game reads it.
        assertEquals(FileStorage.getStoragePath(menu) + "opponent_picture", left.getPicPath());
        // A non-empty file shows the picture was written, not just the path set.
        assertTrue(new File(left.getPicPath()).length() > 0);
        assertEquals(me(), right.getId());
        assertEquals(6, right.getCoatId());
        // The loading dialog is gone once the game starts.
        assertFalse(loading.isShowing());
    }

    @Test
    public void aNewerMinimumVersionOffersTheStoreListing() throws Exception {
        // The NEWER server demands a newer app, so the version check fails before any search.
        useServer(NEWER);
        OnlineMenuActivity menu = signedInMenu();
        start(menu);
        await(() -> menu.getString(R.string.app_is_outdated).equals(message()));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the button's click work so the store intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        // The store intent is started from the application, so it is read there rather than from
        // the menu.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lge.buttonsoccer", store.getDataString());
    }

    @Test
    public void eachJoinErrorShowsItsDialogAndEndsTheSearch() throws Exception {
        OnlineMenuActivity menu = signedInMenu();
        OnlineOpponent other = new OnlineOpponent();

        // Not allowed: this account is already waiting for an opponent on another phone.
        CompletableFuture<String> waiting = other.quick(me());
        // This phone's Start uses an id that is already waiting elsewhere, which brings the
        // same_id_connected dialog.
        Dialog loading = start(menu);
        await(() -> menu.getString(R.string.same_id_connected).equals(message()));
        assertFalse(loading.isShowing());
        // Dismissing that wait ends its pending request with status 404 and an empty body.
        OnlineOpponent.dismiss(me());
        assertEquals("404 ", waiting.get(5, TimeUnit.SECONDS));

        // Room full: this account is already playing in a room.
        CompletableFuture<String> paired = other.quick(me());
        // The other phone's second request, under its own id, pairs with the wait under this
        // user's id, so both answer 200 and this user is now in a room.
        assertTrue(other.quick(other.id).get(5, TimeUnit.SECONDS).startsWith("200 "));
        assertTrue(paired.get(5, TimeUnit.SECONDS).startsWith("200 "));
        // Starting again with an id already in a room brings id_already_connected.
        start(menu);
        await(() -> menu.getString(R.string.id_already_connected).equals(message()));

        // No server.
        try (ServerSocket free = new ServerSocket(0)) {
            // The port was just handed out by the system and is closed on leaving the try, so
            // nothing listens there and the connection fails.
            useServer(free.getLocalPort());
        }
        start(menu);
        await(() -> menu.getString(R.string.unable_to_connect).equals(message()));
        // The first search's dialog stays closed through all three errors.
        assertFalse(loading.isShowing());
    }

    @Test
    public void withNoOpponentOrWhenCancelledTheSearchLeavesTheLobby() throws Exception {
        // On LONELY no opponent comes within the server's short wait.
        useServer(LONELY);
        OnlineMenuActivity menu = signedInMenu();

        // Nobody comes within the server's wait.
        Dialog loading = start(menu);
        await(() -> menu.getString(R.string.unable_to_find_opponent).equals(message()));
        assertFalse(loading.isShowing());
        // Ending the search for lack of an opponent still tells the server to drop this user from
        // the lobby.
        await(OnlineMenuTest::leftTheLobby);
        // Cleared so the next await sees only the dismiss sent by the cancel.
        OnlineOpponent.ownLog.clear();

        // Cancelled while looking for an opponent: no dialog when the server's answer comes.
        start(menu);
        await(() -> menu.getString(R.string.looking_for_opponent)
                .equals(((TextView) loading.findViewById(R.id.loadingMessage)).getText().toString()));
        // Cancelling during the search must also dismiss, and the server's later answer must show
        // no dialog.
        loading.cancel();
        assertFalse(loading.isShowing());
        await(OnlineMenuTest::leftTheLobby);
        // The loading dialog is still the latest, so no error dialog appeared after the cancel.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMatchOrItsPictureArrivingAfterACancelStartsNoGame() throws Exception {
        useServer(LONELY);
        OnlineMenuActivity menu = signedInMenu();
        // A picture address on LONELY's port, so any fetch of it would show up in ownLog.
        String picture = "http://127.0.0.1:" + LONELY + "/late.png";
        // A match built by hand and fed to onJoined directly, in place of the server's join
        // answer.
        PartialOnlineMatchBean match = new Gson().fromJson("{\"room\":\"r1\",\"player\":1,\"opponent\":{\"data\":"
                + "{\"id\":\"o1\",\"name\":\"Bo\",\"picPath\":\"" + picture + "\"}}}", PartialOnlineMatchBean.class);

        // The server's match comes after the user cancelled: the opponent's picture is not fetched.
        start(menu).cancel();
        // Runs the cancel's work before the late match arrives.
        shadowOf(Looper.getMainLooper()).idle();
        menu.onJoined(match);
        // Passes time fifty times so any fetch started by onJoined would have reached the server's
        // log.
        for (int i = 0; i < 50; i++) {
            OnlineOpponent.pass();
        }
        assertFalse(OnlineOpponent.ownLog.stream().anyMatch(line -> line.contains("/late.png")));

        // Cancelled while the opponent's picture downloads: its arrival opens no game.
        Dialog loading = start(menu);
        // This time the match arrives before the cancel, so the picture download may begin.
        menu.onJoined(match);
        loading.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture's arrival is delivered directly, as a 4 by 3 bitmap, after the cancel.
        menu.onImageDownloadSuccess(picture, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        // No QuickGame is started.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void otherServerAnswersEndTheSearchWithTheirDialog() throws Exception {
        // A server of this run's own, answering each path with its "status body" (else "200 "):
        // answers that the stand-in never gives.
        Map<String, String> answers = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each answer is "status body": the first three characters are the status code and the
            // body starts at index 4; paths with no entry get "200 " with an empty body.
            String answer = answers.getOrDefault(exchange.getRequestURI().getPath(), "200 ");
            byte[] body = answer.substring(4).getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which HttpServer takes as no response body;
            // any other body uses its exact length.
            exchange.sendResponseHeaders(Integer.parseInt(answer.substring(0, 3)), body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            useServer(server.getAddress().getPort());
            OnlineMenuActivity menu = signedInMenu();

            // The version comes with whitespace after it; the server then fails the join.
            answers.put("/version", "200 26 \n");
            answers.put("/quick", "500 ");
            start(menu);
            await(() -> menu.getString(R.string.unable_to_find_opponent).equals(message()));

            // A refusal with an error code that the app doesn't know.
            answers.put("/quick", "400 {\"error\":2}");
            // A 400 whose error code the app does not map still ends in the general no-opponent
            // dialog.
            start(menu);
            await(() -> menu.getString(R.string.unable_to_find_opponent).equals(message()));

            // The version check answered with no content.
            answers.put("/version", "204 ");
            // A 204 version answer carries no body, and the search ends with the unable-to-connect
            // dialog.
            start(menu);
            await(() -> menu.getString(R.string.unable_to_connect).equals(message()));
        } finally {
            // Stopping with no delay frees the port even when an assertion failed.
            server.stop(0);
        }
    }
}
