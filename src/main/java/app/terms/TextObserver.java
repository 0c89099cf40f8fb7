/*
 * Restores the full text in the view model each time non-empty original text arrives; null or
 * empty text is ignored.
 */
package app.terms;

import androidx.lifecycle.Observer;

final class TextObserver<T>  implements Observer<String>
{
	final TermsDialogFragment fragment;

	@Override
	public final void onChanged(String it)
	{
		if (it != null && it.length() > 0)
		{
			TermsDialogFragment.accessViewModel(fragment).showFullText();
		}
	}

	TextObserver(TermsDialogFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
}
