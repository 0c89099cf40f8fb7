package app.terms;

import androidx.lifecycle.Observer;

final class VisibilityObserver<T> implements Observer<String>
{
	final TermsDialogFragment fragment;

	@Override
	public final void onChanged(String it)
	{
		// The progress view is visible (0) while the query has text and gone (8) once it is
		// cleared. A null query changes nothing.
		if (it != null)
		{
			boolean shouldBeVisible;
			if ((shouldBeVisible = (it.length() > 0)) == true)
			{
				TermsDialogFragment.accessViewModel(this.fragment).setProgressVisibility(0);
			}
			else
			{
				TermsDialogFragment.accessViewModel(this.fragment).setProgressVisibility(8);
			}
		}
	}

	VisibilityObserver(TermsDialogFragment $receiver)
	{
		super();
		this.fragment = $receiver;
	}
}
