package app.terms;

import androidx.arch.core.util.Function;

final class ConditionsTextMapper<I, O> implements Function<String, String>
{
	final TermsViewModel viewModel;

	@Override
	public final String apply(String it)
	{
		// Passes each text value through the view model's linkSuffixOf.
		return TermsViewModel.linkSuffixOf(this.viewModel, it);
	}

	ConditionsTextMapper(TermsViewModel $receiver)
	{
		super();
		this.viewModel = $receiver;
	}
}
