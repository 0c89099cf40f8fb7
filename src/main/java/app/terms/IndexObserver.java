/*
 * Reacts to a new target match index by first telling the view model to highlight the target and
 * then scrolling the dialog text to that match; a null index throws NullPointerException on
 * unboxing to int.
 */
package app.terms;

import androidx.lifecycle.Observer;

import app.databinding.SearchBinding;

final class IndexObserver<T>  implements Observer<Integer>
{
	final TermsDialogFragment fragment;
	final SearchBinding binding;

	@Override
	public final void onChanged(Integer it)
	{
		TermsDialogFragment.accessViewModel(this.fragment).highlightTarget();
		TermsDialogFragment.scrollToResultOf(this.fragment, this.binding, it);
	}

	IndexObserver(TermsDialogFragment fragment, SearchBinding binding)
	{
		super();
		this.fragment = fragment;
		this.binding = binding;
	}
}
