/*
 * Runs a whole quick match under Robolectric. Before each test the user signs in on the online
 * menu and pairs with an OnlineOpponent on the shared server. QuickGame is then built from the
 * intent the menu started. The engine's side is played by calling CocosGame and Match statics, and
 * what the app hands the engine is matched in Cocos2dxHelper.messages as "type:data" strings. The
 * other phone acts by socket.io emits, and what the app sends it is read from its event queue with
 * next(). After each test both sockets disconnect, so the next test pairs afresh.
 */
package com.lge.buttonsoccer.connectivity;

import static com.lge.buttonsoccer.connectivity.OnlineOpponent.PORT;
import static com.lge.buttonsoccer.connectivity.OnlineOpponent.await;
import static com.lge.buttonsoccer.connectivity.OnlineOpponent.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.OnlineMenuActivity;
import com.lge.buttonsoccer.activities.cocos.CocosGame;
import com.lge.buttonsoccer.activities.cocos.match.Match;
import com.lge.buttonsoccer.activities.cocos.match.connectedmatch.QuickGame;
import com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus.StatisticsQuickGameActivity;
import com.lge.buttonsoccer.network.FileStorage;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 3 and 4 of the online quick game: QuickGame and its pause screen, StatisticsQuickGameActivity,
 * playing against the other phone through the game server stand-in. The engine's part is played
 * through CocosGame's entry points; what the game hands the engine is read from Cocos2dxHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineQuickGameTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own opponent with a new
     * id.
     */
    private final OnlineOpponent other;
    private OnlineMenuActivity menu;
    private ActivityController<QuickGame> game;

    public OnlineQuickGameTest() throws Exception {
        other = new OnlineOpponent();
    }

    @Before
    public void pairFromTheOnlineMenu() throws Exception {
        // Points the app back at the shared server, whatever an earlier test in the JVM set the
        // property to.
        OnlineOpponent.useServer(PORT);
        // messages is static and fills across tests; clearing it keeps engineGot from matching an
        // earlier test's messages.
        Cocos2dxHelper.messages.clear();
        menu = OnlineOpponent.signedInMenu();
        // The opponent's request goes in before the menu searches, so the server has someone to
        // pair the user with.
        CompletableFuture<String> answer = other.quick(other.id);
        OnlineOpponent.start(menu);
        // The menu starting an activity shows the pairing happened; by then the opponent's answer
        // can be read.
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        // Fails the test with a TimeoutException if the opponent gets no answer within 5 s.
        other.enterRoom(answer.get(5, TimeUnit.SECONDS));
        shadowOf(menu).getNextStartedActivityForResult();
        // Builds QuickGame from the menu's next started intent and takes it through create, start
        // and resume.
        game = Robolectric.buildActivity(QuickGame.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    @After
    public void leave() {
        other.leave();
        // Closes the app's socket as well, so nothing from this test stays connected into the next
        // one.
        MainApplication.getInstance().disconnect();
    }

    private static boolean engineGot(String message) {
        // Matches whole strings only, so the type, the colon and the data must all be equal.
        return Cocos2dxHelper.messages.contains(message);
    }

    /** Both ready: the server starts the game on both phones. */
    private void readyAndStart() throws Exception {
        // The engine's message 1 and the opponent's game_ready make both sides ready. The server
        // sends the opponent game_start, and the app hands the engine "1:".
        CocosGame.messageFromCocos(1, "");
        other.socket.emit("game_ready");
        assertEquals("game_start", other.next());
        await(() -> engineGot("1:"));
    }

    /** The engine has loaded the game: the loading dialog closes. */
    private static void loaded() {
        CocosGame.gameLoaded();
        // Runs the main-thread work that gameLoaded leads to, such as closing the loading dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine shows the pause statistics (the user paused in the game): the screen opens and the other phone pauses. */
    private StatisticsQuickGameActivity pauseToStatistics() throws Exception {
        // Makes the game start the statistics screen for a result.
        Match.showStatistics(6, 1, 2, 3, 4, 2, 3, 0, 1, 2, 0, 1, true);
        Intent statistics = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        // The same start is also on the plain started-activity queue, so it is popped there as
        // well.
        shadowOf(game.get()).getNextStartedActivity();
        // Starting another activity does not pause the game in Robolectric, so it is paused by
        // hand; leaving the game is what sends game_pause.
        game.pause();
        assertEquals("game_pause", other.next());
        // The screen is built from the game's own intent, as Android would build it.
        return Robolectric.buildActivity(StatisticsQuickGameActivity.class, statistics).setup().get();
    }

    @Test
    public void theGameTalksToTheOtherPhoneOverTheServer() throws Exception {
        // The opponent, player 1 on the left, comes to the engine with its downloaded picture.
        assertEquals("Bo Silva", CocosGame.gameProperties.getFirstPlayerName());
        // The picture is saved in the app's storage under a fixed name, whatever the sender's file
        // was called.
        assertEquals(FileStorage.getStoragePath(menu) + "opponent_picture", CocosGame.gameProperties.getFirstPlayerPicturePath());
        readyAndStart();

        // While the game still loads, the opponent's resume reaches the engine and is answered.
        other.socket.emit("game_resume");
        assertEquals("game_resume", other.next());
        // The app hands the engine "101:" for the resume even though loaded() has not been called
        // yet.
        await(() -> engineGot("101:"));
        loaded();

        // The engine's messages go to the other phone and back.
        CocosGame.messageFromCocos(7, "kick 3,4");
        // The app sends the engine's type and text as JSON, here {"type":7,"data":"kick 3,4"}, in
        // a game_message.
        String sent = other.next();
        assertTrue(sent, sent.startsWith("game_message:"));
        JSONObject message = new JSONObject(sent.substring("game_message:".length()));
        assertEquals(7, message.getInt("type"));
        assertEquals("kick 3,4", message.getString("data"));
        // The other way, the JSON's type and data reach the engine joined by a colon, as "8:move
        // 1".
        other.socket.emit("game_message", "{\"type\":8,\"data\":\"move 1\"}");
        await(() -> engineGot("8:move 1"));

        // The opponent pausing pauses the engine; leaving the screen pauses the opponent.
        other.socket.emit("game_pause");
        await(() -> engineGot("100:"));
        // Pausing the activity stands for leaving the screen; it is resumed right after.
        game.pause();
        assertEquals("game_pause", other.next());
        game.resume();

        // The engine's end of the match ends it on the other phone too, and the socket closes.
        CocosGame.messageFromCocos(350, "");
        // By the time game_end has reached the opponent, the app's own socket is already closed.
        assertEquals("game_end", other.next());
        assertFalse(MainApplication.getInstance().getSocket().connected());
    }

    @Test
    public void theOpponentAbandoningTheGameIsAVictory() throws Exception {
        readyAndStart();
        loaded();
        other.socket.emit("abandon");
        // The dialog shows on the main thread later, so its text is compared on each pass.
        await(() -> game.get().getString(R.string.opponent_conceded).equals(message()));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 200 ms of app time lets the button's work run until the game activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void resumeAsksTheOpponentAndTheOpponentAbandoningIsAVictory() throws Exception {
        readyAndStart();
        loaded();
        StatisticsQuickGameActivity statistics = pauseToStatistics();

        // Resume asks the opponent and waits; the opponent resuming returns to the game.
        Button resume = statistics.findViewById(R.id.buttonStatisticRestart);
        resume.performClick();
        assertEquals("game_resume", other.next());
        // The button stays disabled while the screen waits for the opponent's answer.
        assertFalse(resume.isEnabled());
        other.socket.emit("game_resume");
        // The screen finishes with result 1002 once the opponent resumes.
        await(statistics::isFinishing);
        assertEquals(1002, shadowOf(statistics).getResultCode());
        // Robolectric does not pass the result back by itself, so it is handed to the game with
        // the screen's own intent.
        shadowOf(game.get()).receiveResult(statistics.getIntent(), 1002, null);
        game.resume();
        assertTrue(engineGot("101:"));

        // Paused again, the opponent leaves: a victory.
        StatisticsQuickGameActivity again = pauseToStatistics();
        other.socket.emit("abandon");
        await(() -> again.getString(R.string.opponent_conceded).equals(message()));
        // Besides the dialog, the screen's own title turns to the win title.
        assertEquals(again.getString(R.string.win_title), again.titleView.getText().toString());
    }

    @Test
    public void whilePausedTheCountdownWarnsAndEndsInDefeat() throws Exception {
        readyAndStart();
        loaded();
        StatisticsQuickGameActivity statistics = pauseToStatistics();
        // The warning is a format string that takes the seconds left.
        String warning = statistics.getString(R.string.pause_warning);

        // Traced in app time: nothing shows at 14 s, and at 29 s all three warnings have shown. So
        // the warnings with 15, 10 and 5 s left fall at 15, 20 and 25 s, and the pause allows 30
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(3, ShadowToast.shownToastCount());
        for (int seconds : new int[]{15, 10, 5}) {
            assertTrue(ShadowToast.showedToast(String.format(warning, seconds)));
        }
        // At 29 s the countdown has warned but no dialog shows yet.
        assertEquals(null, message());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 30th second brings the timeout dialog, and the title turns to a loss.
        assertEquals(statistics.getString(R.string.pause_timeout), message());
        assertEquals(statistics.getString(R.string.lose_title), statistics.titleView.getText().toString());
    }

    @Test
    public void theOpponentLeavingBeforeThePauseScreenOpensStaysAVictory() throws Exception {
        readyAndStart();
        loaded();
        other.socket.emit("abandon");
        await(() -> game.get().getString(R.string.opponent_conceded).equals(message()));

        // The pause statistics open with the opponent gone: the victory shows, and no countdown
        // turns it into a defeat.
        Match.showStatistics(6, 1, 2, 3, 4, 2, 3, 0, 1, 2, 0, 1, true);
        // Only the record started for a result is taken here, and the game is not paused by hand.
        Intent intent = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        StatisticsQuickGameActivity statistics = Robolectric.buildActivity(StatisticsQuickGameActivity.class, intent).setup().get();
        // 31 s is past the 30 s the countdown test traces, yet the title stays the win.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(statistics.getString(R.string.win_title), statistics.titleView.getText().toString());
    }

    @Test
    public void aLoadFailureWhilePausedShowsTheLoadFailureOnResume() throws Exception {
        readyAndStart();
        // loaded() is never called, so the failure comes while the game is both still loading and
        // paused.
        game.pause();
        assertEquals("game_pause", other.next());
        other.socket.emit("game_load_failed");
        // The app closes its socket on game_load_failed, so the wait is on that rather than on a
        // dialog.
        await(() -> !MainApplication.getInstance().getSocket().connected());
        game.resume();
        // The failure dialog shows once the game is back on screen.
        assertEquals(game.get().getString(R.string.load_game_fail), message());
    }
}
