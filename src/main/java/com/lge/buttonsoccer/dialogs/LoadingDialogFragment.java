/*
 * Builds a full-screen loading dialog with the LoadingDialog style and no title bar. It shows the
 * dialog_open_game layout, with the message text set in the Impact font from the app's assets.
 */
package com.lge.buttonsoccer.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.buttonsoccer.R;

public class LoadingDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		RelativeLayout layout = new RelativeLayout(getActivity());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		
		Dialog dialog = new Dialog(getActivity(), R.style.LoadingDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);

		dialog.setContentView(inflater.inflate(R.layout.dialog_open_game, null));
		final TextView message = dialog.findViewById(R.id.loadingMessage);
		// The font file is loaded from assets each time the dialog is created.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Impact.ttf");
		message.setTypeface(font);
		
		// Sizing the window to match parent after the content is set stretches the dialog over the
		// whole screen instead of wrapping its layout.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}
}
