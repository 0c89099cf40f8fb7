/*
 * Positive-button handler for the sign-out confirmation: it logs a sign_out event labeled with the
 * current profile type, has the activity sign out, resets the User to guest and then dismisses the
 * dialog.
 */
package com.lge.buttonsoccer.fragments;

import android.content.DialogInterface;

import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.models.user.User;

class SignOutClickListener implements DialogInterface.OnClickListener {

    final ProfileFragment fragment;
    final User user;
    final BaseActivity activity;

    SignOutClickListener(final ProfileFragment fragment, final User user, final BaseActivity activity) {
        this.fragment = fragment;
        this.user = user;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // The label is read before setAsGuest, so it names the profile being signed out of rather
        // than the guest type.
        this.fragment.trackEventWithLabel("profile", "sign_out",
                this.user.getProfileType().toString());
        // The activity's sign-out runs before the user is reset, and the dialog closes only after
        // both have run.
        this.activity.signOutToGuest();
        this.user.setAsGuest();
        dialog.dismiss();
    }
}
