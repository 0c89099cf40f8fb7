/*
 * Waiting dialog that starts a CreateGameThread when it is created and closes that thread when it
 * is dismissed, with the waiting_for_opponent string as its message.
 */
package com.lge.buttonsoccer.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.callbacks.Cancelable;
import com.lge.buttonsoccer.bluetooth.CreateGameThread;

public class WaitingDialog extends LoadingProgressDialog implements Cancelable {

	CreateGameThread connectThread;

	public WaitingDialog(Context context) {
		super(context, R.string.waiting_for_opponent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Undoes the setCancelable(false) set by the parent constructor.
		setCancelable(true);
		this.setOnDismissListener(new WaitingDialogDismissListener(this));
		// Closes a thread left from an earlier onCreate before it is replaced.
		if (connectThread != null) {
			connectThread.close();
		}
		connectThread = new CreateGameThread(this);
		connectThread.start();
	}

	@Override
	public void cancelIfShowing() {
		if (isShowing())
			cancel();
	}

}
