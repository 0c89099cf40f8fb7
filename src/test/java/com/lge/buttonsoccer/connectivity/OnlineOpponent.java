/*
 * Plays the other phone of a quick match from the test side. It sends raw HTTP requests for /quick
 * and /dismiss, and keeps a socket.io connection whose server events go into a queue as strings.
 * It also has helpers that move time on both the real clock and Robolectric's main looper. A test
 * calls signedInMenu, sends quick for the opponent, clicks start on the menu, passes the answer to
 * enterRoom, reads events with next and ends with leave. The picture file, the started server
 * processes and their log are static, so every instance and test in the JVM shares them.
 */
package com.lge.buttonsoccer.connectivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.OnlineMenuActivity;
import com.lge.buttonsoccer.audio.MusicPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.socket.client.IO;

/**
 * The other phone of an online match, talking to the game server stand-in (stubs/server), and a
 * second stand-in instance with its own settings for the cases the shared one can't show.
 */
class OnlineOpponent {
    /** The shared stand-in's port, from the run's game server setting. */
    static final int PORT = java.net.URI.create(System.getProperty("buttonsoccer.baseUrl", "http://127.0.0.1:38080/")).getPort();
    /** Requests an own instance received, "GET /path?query". */
    static final List<String> ownLog = new CopyOnWriteArrayList<>();
    /**
     * Server processes kept so stopOwnServers can destroy them; nothing ever removes one from the
     * list.
     */
    private static final List<Process> own = new CopyOnWriteArrayList<>();
    /**
     * Created by the first picture() call and then shared by every caller in the JVM.
     */
    private static File picture;

    /**
     * Built from System.nanoTime, so each instance, and so each test, asks the server under a
     * different id; the "opp" prefix keeps it apart from the "me" ids signedInMenu makes.
     */
    final String id = "opp" + System.nanoTime();
    /** Events from the server, "event" or "event:argument". */
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Null until enterRoom, which is why leave checks it.
     */
    io.socket.client.Socket socket;

    /** A picture file (the players' pictures), as a file: URI. */
    static String picture() throws Exception {
        // The 4x3 PNG is written only once; later calls return the same file's URI.
        if (picture == null) {
            picture = File.createTempFile("player", ".png");
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", picture);
        }
        return Uri.fromFile(picture).toString();
    }

    /** Another instance of the stand-in with its own minimum version and wait for an opponent. */
    static void startOwnServer(int port, int minVersion, int waitMillis) throws Exception {
        // node resolves the script path against the working directory, so the tests must run from
        // the folder holding stubs/server; stderr is merged so that one reader drains all the
        // output.
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/game-server.js").redirectErrorStream(true);
        // The settings reach the script only through these environment variables, and LOG_REQUESTS
        // makes it print the lines that ownLog collects.
        builder.environment().put("GAME_PORT", String.valueOf(port));
        builder.environment().put("MIN_VERSION", String.valueOf(minVersion));
        builder.environment().put("QUICK_WAIT_MS", String.valueOf(waitMillis));
        builder.environment().put("LOG_REQUESTS", "1");
        Process server = builder.start();
        own.add(server);
        // Draining the output on its own thread keeps the child from blocking on a full pipe; the
        // thread ends when the process closes its output.
        new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines().forEach(ownLog::add)).start();
        // Tries to connect up to 100 times, 100 ms apart, which gives the server about 10 s to
        // listen. The first connect that succeeds returns at once; if none does, the loop ends and
        // the method returns without an error.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    static void stopOwnServers() {
        // The list is not cleared, so calling this again signals the same processes again.
        own.forEach(Process::destroy);
    }

    static void useServer(int port) {
        // Only the system property changes; PORT keeps the value read when the class loaded, so
        // quick, dismiss and enterRoom still talk to the shared server.
        System.setProperty("buttonsoccer.baseUrl", "http://127.0.0.1:" + port + "/");
    }

    /** Lets 20 ms pass, on the app's clock too (Picasso batches its results after 200 ms), for the server and the app's threads. */
    static void pass() throws InterruptedException {
        // The real sleep lets the server and socket threads run; the looper then runs the
        // main-thread tasks due within the same 20 ms of the app's clock.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 passes, about 20 s of real and app time, with the condition checked before
        // each pass.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            pass();
        }
        // Runs the tasks still queued before the last check; if the condition still fails, the
        // assertion fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The online menu, the network up and the user signed in through the account chooser as a new player. */
    static OnlineMenuActivity signedInMenu() throws Exception {
        // The menu music plays, as a player Robolectric can make.
        MusicPlayer.releaseMusic();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // setup() takes the menu through create, start, post-create, resume and visible.
        OnlineMenuActivity menu = Robolectric.buildActivity(OnlineMenuActivity.class).setup().get();
        // Reports a network as available to every callback the menu registered, which is how the
        // menu learns the network is up.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(menu.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        menu.beginSignIn();
        // Lets beginSignIn launch the account chooser, so it can be taken from the shadow as the
        // activity started for a result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(menu).getNextStartedActivityForResult();
        String id = "me" + System.nanoTime();
        // Answers the chooser with RESULT_OK and the id, name and photo that an account carries;
        // the id is new on each call, so each test signs in as a new player.
        shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, id)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana Lima")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URI, picture()));
        // Sign-in finishes asynchronously, and the application's user holding this id shows the
        // result was handled.
        await(() -> id.equals(MainApplication.getInstance().getUser().getId()));
        // Pops the activity left on the started-activity queue by sign-in, so later reads of that
        // queue begin after it.
        shadowOf(menu).getNextStartedActivity();
        return menu;
    }

    /** The message of the dialog shown last, or null when it is not showing. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads android.R.id.message, where an AlertDialog puts its message; a dialog without that
        // view gives null.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Start on the online menu: the search begins with the loading dialog, which is returned. */
    static Dialog start(Activity menu) {
        menu.findViewById(R.id.startButton).performClick();
        // Returns whatever dialog was shown last after the click, so if the click showed none the
        // result is null or an older dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Asks the server for a match as this player (or as another id); the answer comes "status body". */
    CompletableFuture<String> quick(String asId) throws Exception {
        // Speaks HTTP/1.0 by hand, so the server closes the connection after answering and reading
        // to end of stream gets the whole response.
        Socket http = new Socket("127.0.0.1", PORT);
        OutputStream out = http.getOutputStream();
        // Only the picture URI is URL-encoded; asId goes in as given, so it must need no escaping,
        // and the name is already encoded.
        out.write(("GET /quick?id=" + asId + "&name=Bo%20Silva&picPath=" + URLEncoder.encode(picture(), "UTF-8")
                + "&profileType=1&coatId=3&uniformId=1 HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        // The request is fully sent before this returns. The answer can come only once the search
        // pairs the players, so it is read on the common pool and not on the caller's thread.
        return CompletableFuture.supplyAsync(() -> {
            try (Socket s = http) {
                String answer = new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                // For an answer such as "HTTP/1.1 200 OK\r\n...\r\n\r\n{...}", this keeps the
                // status code and the body, giving "200 {...}".
                return answer.split(" ")[1] + " " + answer.substring(answer.indexOf("\r\n\r\n") + 4);
            } catch (Exception e) {
                // Supplier cannot throw checked exceptions, so a failure surfaces as an
                // ExecutionException from the future's get.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Sends /dismiss for the id and reads the whole answer, so the server has handled it before
     * this returns; the answer's content is ignored.
     */
    static void dismiss(String asId) throws Exception {
        try (Socket http = new Socket("127.0.0.1", PORT)) {
            http.getOutputStream().write(("GET /dismiss?id=" + asId + " HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            http.getInputStream().readAllBytes();
        }
    }

    /** Takes the match the server answered, and enters its room over socket.io as this player. */
    void enterRoom(String answer) throws Exception {
        // Drops the three-digit status and the space from quick's "200 {...}"; room, player and
        // opponent.data are then read from the JSON.
        JSONObject match = new JSONObject(answer.substring(4));
        IO.Options options = new IO.Options();
        // Without forceNew the client would reuse the Manager cached for this URL, possibly the
        // app's own connection in the same JVM.
        options.forceNew = true;
        socket = IO.socket("http://127.0.0.1:" + PORT, options);
        // Listeners are attached before connect so that no early event is missed; each event is
        // queued with only its first argument.
        for (String event : new String[]{"game_start", "game_message", "game_pause", "game_resume", "abandon", "game_end", "game_load_failed"}) {
            socket.on(event, args -> events.add(args.length > 0 ? event + ":" + args[0] : event));
        }
        JSONObject me = new JSONObject().put("id", id).put("name", "Bo Silva");
        JSONObject other = match.getJSONObject("opponent").getJSONObject("data");
        int player = match.getInt("player");
        // connect returns at once; the client buffers the emit below until the connection opens.
        socket.connect();
        // Orders the players by the number the server gave. As player 1 this phone is player1 and
        // the opponent's data is player2; as player 2 they swap.
        socket.emit("send_room_init", new JSONObject().put("room", match.getString("room")).put("player", player).put("mode", 0)
                .put("player1", player == 1 ? me : other).put("player2", player == 1 ? other : me).toString());
    }

    /** The next event from the server, waiting for it while the main looper runs. */
    String next() throws InterruptedException {
        // Up to 500 polls with a pass between each, about 10 s, after which it returns null;
        // events come out in the order the listeners queued them.
        for (int i = 0; i < 500; i++) {
            String event = events.poll();
            if (event != null) {
                return event;
            }
            pass();
        }
        return null;
    }

    void leave() {
        // Skips the disconnect when enterRoom never ran, so teardown still works for a test that
        // failed earlier.
        if (socket != null) {
            socket.disconnect();
        }
    }
}
