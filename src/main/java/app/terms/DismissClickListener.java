/*
 * Closes the dialog when the attached view is clicked; the fragment wires it to the close button.
 */
package app.terms;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	final TermsDialogFragment fragment;

	@Override
	public final void onClick(View it)
	{
		fragment.dismiss();
	}

	DismissClickListener(TermsDialogFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
}
