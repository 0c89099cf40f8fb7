/*
 * Opens the main menu's Info panel when the terms-update notification is tapped.
 */
package com.lge.buttonsoccer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the tap on the terms-update notification and opens the main menu on its Info panel,
 * where the terms and privacy dialogs are. A receiver has no activity, so the menu starts in a new
 * task.
 */
public class TermsUpdateClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent menu = new Intent(context, InitialMenuActivity.class);
        // The intent carries no extras; the action alone names the Info panel.
        menu.setAction("com.lge.buttonsoccer.OPEN_INFOS_MENU");
        menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(menu);
    }
}
