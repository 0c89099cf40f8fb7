/*
 * Plays a two-phone Bluetooth match from the Bluetooth menu through the team screens, the game and
 * its statistics screen, with the other phone speaking on the socket's streams. setUp resets the
 * state that outlives a test: the app-wide adapter in BluetoothHelper, LocalBroadcastManager's
 * singleton, the socket refusals and the engine's message list. tearDown shuts the app's Bluetooth
 * handler down. The helpers build on each other: openMenu, then host or join, linkUp to wrap the
 * handler's new socket in a Phone, openTeams for the version handshake, and startHostMatch and
 * pause for the game. App work runs on other threads, so until polls a condition while draining
 * the main looper.
 */
package com.lge.buttonsoccer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.cocos.CocosGame;
import com.lge.buttonsoccer.activities.cocos.match.Match;
import com.lge.buttonsoccer.activities.cocos.match.connectedmatch.Bluetooth;
import com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus.StatisticsBluetoothActivity;
import com.lge.buttonsoccer.bluetooth.BluetoothHelper;
import com.lge.buttonsoccer.models.GameDataBean;
import com.lge.buttonsoccer.network.FileStorage;
import com.lge.buttonsoccer.network.ThemeHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * The Bluetooth match from BluetoothMenuActivity. The run plays only the device (Robolectric's
 * adapter, server socket and sockets) and the other phone, on the socket's streams in the game's
 * format "code;part;part$", and the engine through CocosGame's and Match's entry points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothMatchTest.PhoneSocket.class)
public class BluetoothMatchTest {

    /**
     * The device's socket to the other phone, which refuses the first {@code refusals} connection
     * attempts. Made without its constructor (as the server socket makes it), it prints itself as
     * a real socket does rather than as null.
     */
    @Implements(BluetoothSocket.class)
    public static class PhoneSocket extends ShadowBluetoothSocket {
        /**
         * One count shared by every socket and used up across attempts: with 1 the first connect
         * fails and the next succeeds, and with 5 the join test ends on the device error. It is
         * volatile because tests set it on the test thread while connect runs on the app's connect
         * thread.
         */
        static volatile int refusals;

        @Implementation
        @Override
        protected void connect() throws IOException {
            if (refusals > 0) {
                refusals--;
                throw new IOException("refused");
            }
            // Once the refusals are used up, the normal shadow connect runs.
            super.connect();
        }

        @Implementation
        @Override
        public String toString() {
            return "BluetoothSocket";
        }
    }

    /** A device whose Bluetooth can open no link: listening fails, and so does making a socket to a phone. */
    @Implements(BluetoothAdapter.class)
    public static class BusyAdapter extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected BluetoothServerSocket listenUsingInsecureRfcommWithServiceRecord(String name, UUID uuid) {
            // Goes through busy, so the listen call throws IOException even though this override
            // declares none.
            return BusyDevice.busy();
        }
    }

    @Implements(BluetoothDevice.class)
    public static class BusyDevice extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return busy();
        }

        /** Throws the IOException that the device's call declares, where the shadow's doesn't. */
        @SuppressWarnings("unchecked")
        static <T, E extends Throwable> T busy() throws E {
            // The unchecked cast is erased and E is inferred as an unchecked type at the calling
            // site, so the IOException propagates from methods that declare nothing.
            throw (E) new IOException("busy");
        }
    }

    /** The other phone: reads what this device writes and writes its own messages. */
    static class Phone {
        /**
         * The shadow of the device's socket: what the device writes comes out of its output sink,
         * and what the phone writes into its input feeder is what the device reads.
         */
        final ShadowBluetoothSocket socket;
        /**
         * Whole messages without the '$' terminator, in the order the device sent them; the reader
         * thread fills it and next drains it.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        Phone(BluetoothSocket bluetoothSocket) {
            socket = Shadow.extract(bluetoothSocket);
            // Reads byte by byte and splits on '$', so one write holding several messages, or one
            // message spread over several writes, still yields whole messages; each byte becomes
            // one char, so only single-byte text comes through unchanged.
            Thread reader = new Thread(() -> {
                StringBuilder message = new StringBuilder();
                try {
                    InputStream in = socket.getOutputStreamSink();
                    // read returns -1 once the sink is closed, which ends the thread; any part of
                    // a message still in the builder is dropped.
                    for (int c = in.read(); c != -1; c = in.read()) {
                        if (c == '$') {
                            received.add(message.toString());
                            message.setLength(0);
                        } else {
                            message.append((char) c);
                        }
                    }
                } catch (IOException ignored) {
                    // the link is gone
                }
            });
            // A daemon, so a reader still blocked in read does not keep the JVM alive after the
            // tests.
            reader.setDaemon(true);
            reader.start();
        }

        /**
         * Adds the terminator: send("10;") writes "10;$", which the app reads as one message from
         * the other phone.
         */
        void send(String message) throws IOException {
            socket.getInputStreamFeeder().write((message + "$").getBytes());
            socket.getInputStreamFeeder().flush();
        }

        /**
         * Waits, within until's time limit, for the next message while idling the main looper, so
         * the app can run and write.
         */
        String next() {
            String[] message = new String[1];
            // The array lets the lambda both poll and keep what it polled.
            until(() -> (message[0] = received.poll()) != null);
            return message[0];
        }
    }

    private BluetoothAdapter adapter;
    private BluetoothMenuActivity menu;
    private Phone phone;
    private BluetoothChooseTeamsMenuActivity teams;
    /**
     * Kept so that tests can pause and resume the game through its lifecycle.
     */
    private ActivityController<Bluetooth> gameController;
    private SharedPreferences prefs;
    /**
     * The intent the game started the statistics screen with; receiveResult needs it to hand the
     * result back to the game.
     */
    private Intent statsIntent;

    @Before
    public void setUp() {
        // As at a process start: the app's adapter is this run's, no receiver is left over.
        adapter = BluetoothAdapter.getDefaultAdapter();
        // BluetoothHelper holds the adapter in a static field that would outlive this run;
        // pointing it at this run's adapter makes the shadow state set here apply.
        ReflectionHelpers.setStaticField(BluetoothHelper.class, "adapter", adapter);
        // LocalBroadcastManager keeps its instance in a static field; once it is null, the next
        // getInstance builds a new one with no registrations.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        PhoneSocket.refusals = 0;
        // The engine side's record of received messages; clearing it stops a message left from an
        // earlier test, such as "100:", from passing a check.
        Cocos2dxHelper.messages.clear();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The menus create their music player: Robolectric's MediaPlayer needs to know the sound.
        // The music is off, as its looping playback would keep the clock-advancing runs busy.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        prefs.edit().putBoolean("music", false).commit();
    }

    @After
    public void tearDown() {
        // The handler belongs to the MainApplication instance, so this test's link is shut down
        // before the next test starts.
        MainApplication.getInstance().getBluetoothHandler().shutdown();
        // Removes the crash collector that one test installs for all threads.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Polls every 5 ms for up to 15 s of wall time and fails with "timed out" after that. Each
     * round idles the main looper, so messages posted by the app's background threads are handled.
     * It does not move the looper clock, so delayed messages stay pending.
     */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Gives the AlertDialog's message text, or null when there is no dialog, it is hidden, or it
     * has no message view, so until can compare it before any dialog exists.
     */
    private static String dialogText(Dialog dialog) {
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Clicks one of the dialog's buttons, then runs whatever the click posted.
     */
    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openMenu() {
        // Granting location first makes the menu's buttons go straight on, skipping the permission
        // request seen in the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        menu = Robolectric.buildActivity(BluetoothMenuActivity.class).setup().get();
    }

    private void host() {
        menu.findViewById(R.id.create_game_bt).performClick();
        discoverable();
    }

    /** Discoverable answered with its duration: the waiting dialog listens. */
    private void discoverable() {
        // The app asks for 60 seconds of discoverability; the system reports the granted duration
        // as the result code, so 60 is passed back.
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
        assertEquals(GameSettings.discoverableRequestCode, request.requestCode);
        assertEquals(60, request.intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
        shadowOf(menu).receiveResult(request.intent, 60, null);
        // Clears the request, so later peeks see only what the app starts next.
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.searchDialog.isShowing());
    }

    /** A phone connects to the server socket the waiting dialog listens on. */
    private void phoneConnects() {
        // Reaches the server socket through the waiting dialog's connect thread; deviceConnected
        // makes its pending accept return a socket, as when a phone connects.
        Object thread = ReflectionHelpers.getField(menu.searchDialog, "connectThread");
        BluetoothServerSocket server = ReflectionHelpers.getField(thread, "serverSocket");
        ((ShadowBluetoothServerSocket) Shadow.extract(server))
                .deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
        linkUp();
    }

    private void linkUp() {
        // The handler's socket changes when the app attaches a new link; comparing with the
        // earlier value keeps a socket left from before from counting.
        Object handler = MainApplication.getInstance().getBluetoothHandler();
        Object earlier = ReflectionHelpers.getField(handler, "socket");
        until(() -> ReflectionHelpers.getField(handler, "socket") != earlier);
        // The Phone uses the other ends of that socket's streams.
        phone = new Phone(ReflectionHelpers.getField(handler, "socket"));
    }

    private void found(BluetoothDevice device) {
        // Sent as the system's discovery broadcast, then idled, so the menu's receiver handles it.
        menu.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Join: an unnamed device and "Phone B" are found; "Phone B" is chosen. */
    private void join() {
        menu.findViewById(R.id.join_game_bt).performClick();
        assertTrue(menu.joinDialog.isShowing());
        // An unnamed device is found first, yet the list ends up holding only "Phone B", so
        // unnamed devices are left out.
        found(ShadowBluetoothDevice.newInstance("00:11:22:33:44:77"));
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(device).setName("Phone B");
        found(device);
        ListView list = menu.joinDialog.findViewById(R.id.listDevices);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Phone B", list.getAdapter().getItem(0));
        // Choosing the row starts the connection to that device.
        list.performItemClick(null, 0, 0);
    }

    private int version() throws PackageManager.NameNotFoundException {
        // The handshake carries this number; the mismatch test sends it plus one.
        return menu.getPackageManager().getPackageInfo(menu.getPackageName(), 0).versionCode;
    }

    /** Connected and through the handshake with "Rival" (coat 3, uniform 1): the team screen. */
    private void openTeams(boolean asHost) throws Exception {
        openMenu();
        if (asHost) {
            host();
            phoneConnects();
        } else {
            join();
            linkUp();
        }
        // The app speaks first with 10012 and this build's version; the phone answers the same
        // way, with name Rival, coat 3 and uniform 1.
        assertTrue(phone.next().startsWith("10012;" + version() + ";"));
        phone.send("10012;" + version() + ";Rival;3;1");
        // The team screen is started from messages the app handles later, so the test waits for it
        // and then builds it from that intent.
        until(() -> shadowOf(menu).peekNextStartedActivity() != null);
        teams = Robolectric.buildActivity(BluetoothChooseTeamsMenuActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * The host's match: the phone picks coat 5, uniform 2; Start waits for the phone's ready, then
     * the host sends the start and opens the game, which the engine loads.
     */
    private Bluetooth startHostMatch() throws Exception {
        openTeams(true);
        // "3;5;2" from the phone shows up on the host as player2Coat 5 and player2Uniform 2.
        phone.send("3;5;2");
        until(() -> teams.player2Coat == 5 && teams.player2Uniform == 2);
        teams.findViewById(R.id.startButton).performClick();
        // Start sends "10;" and shows a waiting dialog; no game opens until the phone answers with
        // its own "10;".
        assertEquals("10;", phone.next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(teams).peekNextStartedActivity());
        phone.send("10;");
        until(() -> shadowOf(teams).peekNextStartedActivity() != null);
        // The host's next message carries the field index, which ThemeHelper derives from the
        // radio id.
        assertEquals("11;" + ThemeHelper.getFieldIndex(teams.fieldId), phone.next());
        assertTrue(teams.isFinishing());
        Intent game = shadowOf(teams).getNextStartedActivity();
        assertEquals(Bluetooth.class.getName(), game.getComponent().getClassName());
        gameController = Robolectric.buildActivity(Bluetooth.class, game).setup();
        // Reports the engine as loaded, as the engine would, then runs what that posted.
        CocosGame.gameLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        return gameController.get();
    }

    /** The engine's statistics call for a pause. */
    private StatisticsBluetoothActivity pause(Bluetooth game) {
        // The engine's statistics call, which makes the game start the statistics screen for a
        // result under request code 1000.
        Match.showStatistics(6, 1, 2, 3, 4, 2, 5, 0, 1, 2, 3, 2, true);
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(StatisticsBluetoothActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1000, request.requestCode);
        // Saved so that tests can hand the screen's result back to the game.
        statsIntent = request.intent;
        return Robolectric.buildActivity(StatisticsBluetoothActivity.class, request.intent).setup().get();
    }

    /** Menu on the statistics screen, then Yes on its dialog; returns the dialog's text. */
    private String menuYes(StatisticsBluetoothActivity statistics) {
        statistics.findViewById(R.id.buttonStatisticMenu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = dialogText(dialog);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(statistics.isFinishing());
        return message;
    }

    @Test
    public void hostingAsksLocationThenDiscoverableAndAPhoneConnects() throws Exception {
        // Built without granting location, so Create must first ask for it, with request code 1.
        menu = Robolectric.buildActivity(BluetoothMenuActivity.class).setup().get();
        menu.findViewById(R.id.create_game_bt).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity whose action ends in
        // REQUEST_PERMISSIONS; nothing else, such as the discoverable request, is started before
        // the answer.
        assertTrue(shadowOf(menu).getNextStartedActivityForResult().intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(menu).peekNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Answering the request by hand continues the flow: a toast confirms it, and the
        // discoverable request follows.
        menu.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(text(R.string.permission_accepted), ShadowToast.getTextOfLatestToast());
        discoverable();
        phoneConnects();
        // The host's handshake carries the user's name and then 6 and 2, which the match test
        // finds as the left player's coat and uniform.
        assertTrue(phone.next().startsWith("10012;" + version() + ";" + menu.getUser().getName() + ";6;2;"));
        assertFalse(menu.searchDialog.isShowing());
    }

    @Test
    public void waitingForAPhoneEndsAfterTheSessionLength() {
        openMenu();
        host();
        // One second short of the session length the dialog is still waiting, and the last second
        // ends it, so the limit is exactly sessionLengthSeconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(GameSettings.sessionLengthSeconds - 1));
        assertTrue(menu.searchDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.searchDialog.isShowing());
    }

    @Test
    public void joiningListsNamedPhonesAndConnectsAfterARetry() throws Exception {
        PhoneSocket.refusals = 1;
        openMenu();
        join();
        linkUp();
        // The joiner's handshake carries 2 and 4 after the name, where the host's carried 6 and 2.
        assertTrue(phone.next().startsWith("10012;" + version() + ";" + menu.getUser().getName() + ";2;4;"));
        assertFalse(menu.joinDialog.isShowing());
    }

    @Test
    public void joiningAPhoneThatKeepsRefusingShowsTheDeviceError() {
        PhoneSocket.refusals = 5;
        openMenu();
        join();
        until(() -> text(R.string.bluetooth_error_device).equals(dialogText(ShadowDialog.getLatestDialog())));
        assertFalse(menu.joinDialog.isShowing());
    }

    @Test
    @Config(shadows = {BusyAdapter.class, BusyDevice.class})
    public void withNoLinkToBeHadHostingWaitsItsTimeAndJoiningShowsTheDeviceErrorWithoutACrash() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        openMenu();
        host();
        ((Thread) ReflectionHelpers.getField(menu.searchDialog, "connectThread")).join(5000);
        // Waits for the listening thread to end after its failed listen, then passes the whole
        // session time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(GameSettings.sessionLengthSeconds));
        assertFalse(menu.searchDialog.isShowing());

        join();
        until(() -> text(R.string.bluetooth_error_device).equals(dialogText(ShadowDialog.getLatestDialog())));
        ((Thread) ReflectionHelpers.getField(menu.joinDialog, "connectThread")).join(5000);
        // Nothing may have crashed on any thread, either while hosting or while joining.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void handshakeWithTheSameVersionOpensTheTeamScreen() throws Exception {
        openMenu();
        host();
        phoneConnects();
        phone.next();
        // The handshake may end with an encoded picture, which the app stores as opponent_picture
        // under its storage path.
        phone.send("10012;" + version() + ";Rival;3;1;"
                + FileStorage.encodeImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        until(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(BluetoothChooseTeamsMenuActivity.class.getName(), intent.getComponent().getClassName());
        // The team screen is told it is the server and gets the phone's coat 3 and uniform 1, and
        // the name is stored as opponent_name.
        assertTrue(intent.getBooleanExtra("isServer", false));
        assertEquals(3, intent.getIntExtra("coat", 0));
        assertEquals(1, intent.getIntExtra("uniform", 0));
        assertEquals("Rival", prefs.getString("opponent_name", null));
        assertTrue(new File(FileStorage.getStoragePath(menu) + "opponent_picture").exists());
    }

    @Test
    public void handshakeWithAnotherVersionShowsTheMismatchAndTellsThePhone() throws Exception {
        openMenu();
        join();
        linkUp();
        phone.next();
        // One more than this build's version: the app answers "10007;" and shows different_version
        // instead of opening the team screen.
        phone.send("10012;" + (version() + 1) + ";Rival;3;1");
        assertEquals("10007;", phone.next());
        assertEquals(text(R.string.different_version), dialogText(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(menu).peekNextStartedActivity());
    }

    @Test
    public void hostStartsTheMatchOnceBothAreReadyAndEngineMessagesCrossTheLink() throws Exception {
        startHostMatch();
        // On the host, player is 1, the user's coat and uniform are the left player's, and Rival
        // with 5 and 2 is the right player.
        GameDataBean data = gameController.get().getIntent().getParcelableExtra("game_data");
        assertEquals(1, data.getPlayer());
        assertEquals(GameSettings.GameMode.BLUETOOTH.ordinal(), data.getGameMode());
        assertEquals(6, data.getLeftPlayer().getCoatId());
        assertEquals(2, data.getLeftPlayer().getUniformId());
        assertEquals("Rival", data.getRightPlayer().getName());
        assertEquals(5, data.getRightPlayer().getCoatId());
        assertEquals(2, data.getRightPlayer().getUniformId());

        // An engine message with code 7 reaches the phone as "7;3;4", and the phone's "8;1;2"
        // reaches the engine, recorded as "8:1;2".
        CocosGame.messageFromCocos(7, "3;4");
        assertEquals("7;3;4", phone.next());
        phone.send("8;1;2");
        until(() -> Cocos2dxHelper.messages.contains("8:1;2"));
    }

    @Test
    public void joinerFollowsTheHostsChoicesAndStartsOnTheHostsStart() throws Exception {
        openTeams(false);
        // On the joiner, player 1 is Rival, with the coat 3 from the handshake.
        assertEquals(3, teams.player1Coat);
        // The joiner's own clicks on player 1 and the field open nothing, because those choices
        // come from the host.
        teams.findViewById(R.id.player1).performClick();
        teams.findViewById(R.id.fieldLayout).performClick();
        assertNull(shadowOf(teams).peekNextStartedActivity());

        // "3;4;0" sets player 1's coat to 4, and "5;1" sets the field to index 1, held as the
        // radio id from ThemeHelper.getFieldRadioId.
        phone.send("3;4;0");
        phone.send("5;1");
        until(() -> teams.player1Coat == 4 && teams.fieldId == ThemeHelper.getFieldRadioId(1));
        teams.findViewById(R.id.startButton).performClick();
        // Start only sends "10;"; the game opens when the host's "11;2" arrives, and that 2
        // becomes both the field id and the stored "field" radio id.
        assertEquals("10;", phone.next());
        assertNull(shadowOf(teams).peekNextStartedActivity());

        phone.send("11;2");
        until(() -> shadowOf(teams).peekNextStartedActivity() != null);
        GameDataBean data = shadowOf(teams).getNextStartedActivity().getParcelableExtra("game_data");
        assertEquals(2, data.getPlayer());
        assertEquals("Rival", data.getLeftPlayer().getName());
        assertEquals(4, data.getLeftPlayer().getCoatId());
        assertEquals(2, data.getRightPlayer().getCoatId());
        assertEquals(2, data.getFieldId());
        assertEquals(ThemeHelper.getFieldRadioId(2), prefs.getInt("field", 0));
        // The joiner's match leaves "coatId1" unwritten.
        assertFalse(prefs.contains("coatId1"));
    }

    @Test
    public void pauseLeaveAndConcedeReachTheStatisticsAndTheOtherPhone() throws Exception {
        Bluetooth game = startHostMatch();
        StatisticsBluetoothActivity statistics = pause(game);
        // Pausing the game sends "10103;" to the phone.
        gameController.pause();
        assertEquals("10103;", phone.next());

        // Leaving: both sides leave the pause screen, and the game goes on.
        statistics.onBackPressed();
        // Back sends "10104;". After the phone answers with its own, the screen sends "10104;"
        // again and finishes with result 1002.
        assertEquals("10104;", phone.next());
        phone.send("10104;");
        until(statistics::isFinishing);
        assertEquals("10104;", phone.next());
        assertEquals(1002, shadowOf(statistics).getResultCode());
        // Handing 1002 back and resuming the game makes the engine receive "101:".
        shadowOf(game).receiveResult(statsIntent, 1002, null);
        gameController.resume();
        assertTrue(Cocos2dxHelper.messages.contains("101:"));

        // Conceding on the pause screen tells the other phone and leaves the match.
        statistics = pause(game);
        // Conceding shows the concede confirmation and ends with 1001; the game then sends
        // "10092;" and finishes after 200 ms of looper time.
        assertEquals(text(R.string.concede), menuYes(statistics));
        assertEquals(1001, shadowOf(statistics).getResultCode());
        shadowOf(game).receiveResult(statsIntent, 1001, null);
        assertEquals("10092;", phone.next());
        // The game finishes after a delay, so the clock is moved on rather than only idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(game.isFinishing());
    }

    @Test
    public void opponentConcedingEndsTheMatchAsAWin() throws Exception {
        Bluetooth game = startHostMatch();
        StatisticsBluetoothActivity statistics = pause(game);
        // "10092;" from the phone shows opponent_conceded and sets the win title; the Menu
        // confirmation then reads quit and ends with 9001.
        phone.send("10092;");
        until(() -> text(R.string.opponent_conceded).equals(dialogText(ShadowDialog.getLatestDialog())));
        assertEquals(text(R.string.win_title), statistics.titleView.getText().toString());
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.quit), menuYes(statistics));
        assertEquals(9001, shadowOf(statistics).getResultCode());
        shadowOf(game).receiveResult(statsIntent, 9001, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(game.isFinishing());
    }

    @Test
    public void aLostLinkInTheMatchShowsTheConnectionErrorOnTheStatistics() throws Exception {
        Bluetooth game = startHostMatch();
        // Closing the feeder ends the device's input stream, and the engine is told "100:".
        phone.socket.getInputStreamFeeder().close();
        until(() -> Cocos2dxHelper.messages.contains("100:"));
        StatisticsBluetoothActivity statistics = pause(game);
        // A statistics screen opened after that shows connection_error, and leaving it ends with
        // 9000.
        assertEquals(text(R.string.connection_error), dialogText(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.quit), menuYes(statistics));
        assertEquals(9000, shadowOf(statistics).getResultCode());
    }

    @Test
    public void opponentLeavingOnTheTeamScreensReturnsToTheBluetoothMenu() throws Exception {
        openTeams(true);
        // Opening team selection puts a second screen in front, and each of the two shows
        // opponent_left when "10007;" arrives.
        teams.findViewById(R.id.player1).performClick();
        SelectTeamActivity select = Robolectric.buildActivity(SelectTeamActivity.class,
                shadowOf(teams).getNextStartedActivity()).setup().get();
        phone.send("10007;");
        until(() -> ShadowDialog.getShownDialogs().size() >= 2 && text(R.string.opponent_left).equals(
                dialogText(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1))));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The last dialog shown belongs to the selection screen and the one before it to the team
        // screen; both lead back to BluetoothMenuActivity with CLEAR_TOP, which clears the screens
        // above the menu.
        Dialog teamsDialog = dialogs.get(dialogs.size() - 2);
        assertEquals(text(R.string.opponent_left), dialogText(teamsDialog));

        click(dialogs.get(dialogs.size() - 1), DialogInterface.BUTTON_POSITIVE);
        Intent back = shadowOf(select).getNextStartedActivity();
        assertEquals(BluetoothMenuActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        click(teamsDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(BluetoothMenuActivity.class.getName(),
                shadowOf(teams).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLostLinkOnTheTeamScreenTellsThePhoneAndReturnsToTheMenu() throws Exception {
        openTeams(false);
        // Only the phone's side of the device's input is closed, so the device can still write the
        // "10007;" it sends when the error is confirmed.
        phone.socket.getInputStreamFeeder().close();
        until(() -> text(R.string.connection_error).equals(dialogText(ShadowDialog.getLatestDialog())));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("10007;", phone.next());
        Intent back = shadowOf(teams).getNextStartedActivity();
        assertEquals(BluetoothMenuActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void turningBluetoothOffWhileSearchingClosesTheDialogsAndAsksToTurnItOn() {
        openMenu();
        host();
        menu.findViewById(R.id.join_game_bt).performClick();
        assertTrue(menu.searchDialog.isShowing() && menu.joinDialog.isShowing());

        // The adapter is turned off and the change is broadcast: both dialogs close and the menu
        // asks to enable Bluetooth, and refusing finishes the menu.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        menu.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.searchDialog.isShowing());
        assertFalse(menu.joinDialog.isShowing());
        ShadowActivity.IntentForResult enable = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        shadowOf(menu).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void grantingLocationWithBluetoothOffStartsNeitherHostingNorJoining() {
        // With Bluetooth off before the menu is built, granting location after either button
        // starts no request for a result and never creates the join dialog.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        menu = Robolectric.buildActivity(BluetoothMenuActivity.class).setup().get();
        for (int button : new int[]{R.id.create_game_bt, R.id.join_game_bt}) {
            menu.findViewById(button).performClick();
            // Clears what the click started, so the check below sees only what the permission
            // answer starts.
            shadowOf(menu).clearNextStartedActivities();
            menu.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertNull(shadowOf(menu).peekNextStartedActivityForResult());
        }
        assertNull(menu.joinDialog);
    }
}
