package app.terms;

import androidx.arch.core.util.Function;

final class TermsTextMapper implements Function<String, String>
{
	final TermsViewModel viewModel;

	@Override
	public final String apply(String it)
	{
		// Passes each terms text value through the view model's linkSuffix.
		return this.viewModel.linkSuffix(it);
	}

	TermsTextMapper(TermsViewModel viewModel)
	{
		super();
		this.viewModel = viewModel;
	}
}
