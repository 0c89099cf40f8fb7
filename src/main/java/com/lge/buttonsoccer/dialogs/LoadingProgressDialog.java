/*
 * Progress dialog with a custom layout and one message string, resolved from a resource id at
 * construction. The back key cancels it unless disableBackCancel has been called.
 */
package com.lge.buttonsoccer.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.lge.buttonsoccer.R;

public class LoadingProgressDialog extends ProgressDialog {

	private boolean cancellable = true;
	private String message;

	public LoadingProgressDialog(Context context, int messageResId) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);
		setIndeterminate(true);

		message = context.getResources().getString(messageResId);
	}

	/**
	 * Expects show() to have run already, so that loadingMessage is present in the current layout.
	 */
	public void setMessageResId(int messageResId) {
		message = getContext().getResources().getString(messageResId);

		final TextView loading = findViewById(R.id.loadingMessage);
		loading.setText(message);
	}

	public void disableBackCancel() {
		cancellable = false;
	}

	/**
	 * The back key is decided by the cancellable flag alone, not by setCancelable.
	 */
	@Override
	public void onBackPressed() {
		if (cancellable) {
			cancel();
		}
	}

	/**
	 * The layout is swapped in after super.show(), and the text is set only after that, because
	 * loadingMessage exists only once dialog_progress is the content.
	 */
	@Override
	public void show() {
		super.show();

		setContentView(R.layout.dialog_progress);
		final TextView loading = findViewById(R.id.loadingMessage);
		loading.setText(message);
	}
}
