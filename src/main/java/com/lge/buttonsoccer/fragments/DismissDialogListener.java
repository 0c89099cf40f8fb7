/*
 * Dialog button handler that only dismisses its dialog; ProfileFragment uses it as the "no" answer
 * of the sign-out confirmation.
 */
package com.lge.buttonsoccer.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ProfileFragment fragment;

    DismissDialogListener(final ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
    }
}
