/*
 * Gesture callbacks for the main menu's arc. A single tap-up is reported as handled, and
 * InitialMenuActivity.onTouch turns that into a click.
 */
package com.lge.buttonsoccer.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MenuGestureListener extends GestureDetector.SimpleOnGestureListener {
    final InitialMenuActivity activity;

    MenuGestureListener(InitialMenuActivity mainMenuActivity) {
        this.activity = mainMenuActivity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }
}
