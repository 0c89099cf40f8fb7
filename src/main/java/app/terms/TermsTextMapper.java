package app.terms;

import androidx.arch.core.util.Function;

final class TermsTextMapper<I, O> implements Function<String, String>
{
	final TermsViewModel viewModel;

	@Override
	public final String apply(String it)
	{
		// Passes each terms text value through the view model's textPrefixOf.
		return TermsViewModel.textPrefixOf(this.viewModel, it);
	}

	TermsTextMapper(TermsViewModel $receiver)
	{
		super();
		this.viewModel = $receiver;
	}
}
