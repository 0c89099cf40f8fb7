/*
 * Watches the list of match offsets: an empty list restores the full text in the view model, a
 * non-empty list resets the target index, and null is ignored.
 */
package app.terms;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

final class ListObserver<T> implements Observer<ArrayList<Integer>>
{
	final TermsDialogFragment fragment;

	@Override
	public final void onChanged(ArrayList<Integer> it)
	{
		if (it != null)
		{
			if (it.size() == 0)
			{
				TermsDialogFragment.accessViewModel(this.fragment).showFullText();
				return;
			}

			TermsDialogFragment.accessViewModel(this.fragment).resetTargetIndex();
		}
	}

	ListObserver(TermsDialogFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
}
