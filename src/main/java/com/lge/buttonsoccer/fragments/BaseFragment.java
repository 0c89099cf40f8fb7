/*
 * Base for the screen fragments: onCreate builds a profile-change receiver with this fragment as
 * its listener and loads the Impact font from assets. The receiver is registered in onResume and
 * unregistered in onPause, so the profile callbacks that subclasses must implement arrive only
 * while the fragment is resumed. Subclasses style their text through getTypeface, and the track
 * helpers forward to the host activity, which must be a BaseActivity.
 */
package com.lge.buttonsoccer.fragments;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.models.user.User;

public abstract class BaseFragment extends Fragment implements User.ProfileChangeBroadcastReceiver.OnProfileChangedListener {

    private User.ProfileChangeBroadcastReceiver profileReceiver;
    private Typeface typeface;

    protected Typeface getTypeface() {
        return typeface;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is available here because onCreate runs after the fragment is attached.
        this.profileReceiver = new User.ProfileChangeBroadcastReceiver(getContext(), this);
        this.typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Impact.ttf");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume, so each resume and pause cycle registers once and
        // unregisters once.
        this.profileReceiver.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.profileReceiver.register();
    }

    /**
     * The cast throws ClassCastException if the host activity is not a BaseActivity.
     */
    public void trackScreen(String screen) {
        ((BaseActivity) getActivity()).trackScreen(screen);
    }

    public void trackEvent(String category, String action) {
        ((BaseActivity) getActivity()).trackEvent(category, action);
    }

    public void trackEventWithLabel(String category, String action, String label) {
        ((BaseActivity) getActivity()).trackEvent(category, action, label);
    }
}
