/*
 * Attaches a click listener to the link view whenever a non-empty link text arrives; null or empty
 * values leave any earlier listener in place.
 */
package app.terms;

import androidx.lifecycle.Observer;

import app.databinding.SearchBinding;

final class LinkObserver<T> implements Observer<String>
{
	final TermsDialogFragment fragment;
	final SearchBinding binding;

	@Override
	public final void onChanged(String url)
	{
		if (url != null && url.length() > 0)
		{
			// Setting a listener replaces the previous one, so a click always uses the latest link
			// text.
			this.binding.linkView.setOnClickListener(new LinkClickListener(url, this));
		}
	}

	LinkObserver(TermsDialogFragment fragment, SearchBinding binding)
	{
		super();
		this.fragment = fragment;
		this.binding = binding;
	}
}
