/*
 * Profile screen that shows either a guest view or a signed-in view with name and avatar, based on
 * the profile type of the application-wide User. refreshProfile chooses the view and runs on view
 * creation and on every profile update; picture-loaded callbacks only hide the spinner and swap
 * the avatar. Clicks play a sound, are debounced to one per 500 ms, and then go back, start
 * sign-in through the host activity, or ask for sign-out confirmation. The confirmation dialog
 * hands the actual sign-out to SignOutClickListener, which calls back into this fragment to log
 * the event.
 */
package com.lge.buttonsoccer.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.content.res.ResourcesCompat;

import br.com.zenlato.widget.CircleImageView;

import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nameView;
    private ProgressBar progressBar;
    private LinearLayout signedInLayout;
    private LinearLayout signedOutLayout;
    /**
     * Records whether the last refresh showed a signed-in user, so a sign_in event is logged only
     * when the state changes from guest to signed in.
     */
    private boolean signedIn;
    /**
     * Starts at 0 so the first click passes once the elapsed realtime clock is past 500 ms.
     */
    private long lastClickTime = 0L;

    private void showSignedIn() {
        this.signedOutLayout.setVisibility(View.GONE);
        this.signedInLayout.setVisibility(View.VISIBLE);
    }

    private void showSignedOut() {
        this.signedOutLayout.setVisibility(View.VISIBLE);
        this.signedInLayout.setVisibility(View.GONE);
    }

    /**
     * Needs the views bound in onCreateView, so it must not run before the view exists.
     */
    private void refreshProfile() {
        final User user = MainApplication.getInstance().getUser();
        // The spinner is hidden only when no picture load is running; otherwise
        // onProfilePictureLoaded hides it later.
        if (!user.isLoadingPicture()) {
            this.progressBar.setVisibility(View.GONE);
        }

        if (user.getProfileType() == UserProfile.Type.GUEST) {
            showSignedOut();
            this.nameView.setText(getString(R.string.guest));
            this.avatarView.setImage(ResourcesCompat.getDrawable(getResources(), R.drawable.user_default, getActivity().getTheme()));
            this.signedIn = false;
        } else {
            // signedIn starts false, so the first refresh after view creation with a user who is
            // already signed in also logs a sign_in event, and later refreshes log nothing until a
            // guest refresh resets the flag.
            if (!this.signedIn) {
                this.trackEventWithLabel("profile", "sign_in",
                        user.getProfileType().toString());
            }
            showSignedIn();
            this.nameView.setText(user.getName());
            this.avatarView.setImage(user.getUserProfilePicture());
            this.signedIn = true;
        }
    }

    @Override
    public void onClick(final View v) {
        // The sound plays before the debounce check, so clicks that are ignored still make a
        // sound.
        SoundEffectPlayer.getInstance(this.getActivity()).playClickSound();
        final User user = MainApplication.getInstance().getUser();
        final BaseActivity activity = (BaseActivity) getActivity();

        // ignore clicks within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 500) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();

        // txt_get_more also has this listener but no case here, so its clicks only play the sound
        // and reset the debounce timer.
        switch (v.getId()) {
            case R.id.txt_back:
                getActivity().getSupportFragmentManager().popBackStack();
                this.trackScreen("home");
                break;
            case R.id.txt_sign_in:
                activity.beginSignIn();
                this.trackEvent("profile", "sign_in_clicked");
                break;
            case R.id.txt_sign_out:
                // Confirmation is offered only while the signed-in layout is visible.
                if (this.signedInLayout.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                    builder.setMessage(getResources().getString(R.string.confirmation_sign_out));
                    // Not cancelable, so the user must choose yes or no and cannot dismiss the
                    // dialog by tapping outside it or with the back button.
                    builder.setCancelable(false);
                    builder.setNegativeButton(getResources().getText(android.R.string.no), new DismissDialogListener(this));
                    // The positive handler gets the user and activity captured at click time and
                    // carries out the sign-out itself.
                    builder.setPositiveButton(getResources().getText(android.R.string.yes), new SignOutClickListener(this, user, activity));
                    builder.show();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_profile, container, false);

        this.avatarView = view.findViewById(R.id.ci_profile_picture);
        this.progressBar = view.findViewById(R.id.progress_profile_picture);

        this.nameView = view.findViewById(R.id.txt_user_name);
        this.nameView.setTypeface(getTypeface());

        ((TextView) view.findViewById(R.id.txt_rank)).setTypeface(getTypeface());
        ((TextView) view.findViewById(R.id.txt_currency)).setTypeface(getTypeface());

        final TextView back = view.findViewById(R.id.txt_back);
        back.setOnClickListener(this);
        back.setTypeface(getTypeface());

        this.signedOutLayout = view.findViewById(R.id.ll_signed_out);
        final TextView signIn = view.findViewById(R.id.txt_sign_in);
        signIn.setOnClickListener(this);
        signIn.setTypeface(getTypeface());

        this.signedInLayout = view.findViewById(R.id.ll_signed_in);
        final TextView getMore = view.findViewById(R.id.txt_get_more);
        getMore.setOnClickListener(this);
        getMore.setTypeface(getTypeface());

        final TextView signOut = view.findViewById(R.id.txt_sign_out);
        signOut.setOnClickListener(this);
        signOut.setTypeface(getTypeface());

        // Called after all views are bound because it sets visibility, name and avatar on them.
        refreshProfile();
        return view;
    }

    @Override
    public void onProfilePictureLoaded(final UserProfile.Type profile, boolean hasProfilePicture) {
        // Both arguments are ignored; the picture is always read again from the application User.
        this.progressBar.setVisibility(View.GONE);
        final User user = MainApplication.getInstance().getUser();
        this.avatarView.setImage(user.getUserProfilePicture());
    }

    @Override
    public void onProfileUpdated() {
        // Runs the full refresh, which can switch between the signed-in and guest layouts and log
        // a sign_in event.
        refreshProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.trackScreen("profile");
    }
}
