/*
 * Builds the process-wide state when the app starts: onCreate stores the instance and creates an
 * empty user, a Socket.IO client for the game server and a Bluetooth handler, then starts ads and
 * the startup helper. Other code reads and replaces these through getInstance and the getters and
 * setters, and disconnect tears the socket down.
 */
package com.lge.buttonsoccer;

import app.databinding.TermsAndConditions;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.lge.buttonsoccer.bluetooth.BluetoothMessageHandler;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.network.AppPreferences;
import com.lge.buttonsoccer.network.NetworkMonitor;
import com.lge.buttonsoccer.services.SignInManager;

import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide holder for the user, socket, Bluetooth handler and ready flag; other code reaches it
 * through the static getInstance.
 */
public class MainApplication extends androidx.multidex.MultiDexApplication
{
    private static MainApplication instance;

    private User user;
    private Socket socket;
    private boolean ready;
    private BluetoothMessageHandler bluetoothHandler;
    private SignInManager session;

    /**
     * Returns null until onCreate has run, since instance is only assigned there.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    private void initAds()
    {
        List<String> testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", "YOUR_DEVICE_ID");
        MobileAds.initialize(this);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Configures the startup helper with the app name and icon, and stores the version code on first run.
     */
    private void initSettings() {
        final TermsAndConditions.Initializer startTermsAndConditions = new TermsAndConditions.Initializer(this);
        startTermsAndConditions.withAppName(getString(R.string.app_name));
        startTermsAndConditions.withNotificationIcon(R.drawable.icon);
        startTermsAndConditions.start();

        AppPreferences preferences = AppPreferences.getInstance();

        // A stored value of 0 marks a first run: terms acceptance is reset and the fixed value 26
        // is written, so this block runs once until that preference reads 0 again.
        if(preferences.getInt("app_version_code") == 0){
            TermsAndConditions.setTermsAccepted(false);
            preferences.putInt("app_version_code", 26);
        }
    }

    public void setSession(SignInManager session) {
        this.session = session;
    }

    public BluetoothMessageHandler getBluetoothHandler() {
        return bluetoothHandler;
    }

    public Socket getSocket() {
        return socket;
    }

    public User getUser() {
        return user;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        NetworkMonitor.register(this);

        instance = this;
        user = new User();
        // If the server URL fails to parse, the error is only printed and socket stays null, which
        // getSocket then returns.
        try {
            socket = io.socket.client.IO.socket(GameSettings.getBaseUrl());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        bluetoothHandler = new BluetoothMessageHandler(this);
        // Starts false on every launch; only setReady changes it.
        ready = false;

        initAds();
        initSettings();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void disconnect() {
        // off() with no arguments drops every listener registered on the socket before close, so
        // handlers added by screens do not outlive the connection.
        socket.disconnect();
        socket.off();
        socket.close();
    }
}
