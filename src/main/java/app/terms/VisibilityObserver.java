package app.terms;

import android.view.View;

import androidx.lifecycle.Observer;

final class VisibilityObserver<T> implements Observer<String>
{
	final TermsDialogFragment fragment;

	@Override
	public final void onChanged(String it)
	{
		// The progress view is visible while the query has text and gone once it is
		// cleared. A null query changes nothing.
		if (it != null)
		{
			if (it.length() > 0)
			{
				TermsDialogFragment.accessViewModel(this.fragment).setProgressVisibility(View.VISIBLE);
			}
			else
			{
				TermsDialogFragment.accessViewModel(this.fragment).setProgressVisibility(View.GONE);
			}
		}
	}

	VisibilityObserver(TermsDialogFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
}
