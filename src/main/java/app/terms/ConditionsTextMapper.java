package app.terms;

import androidx.arch.core.util.Function;

final class ConditionsTextMapper implements Function<String, String>
{
	final TermsViewModel viewModel;

	@Override
	public final String apply(String it)
	{
		// Passes each text value through the view model's textPrefix.
		return this.viewModel.textPrefix(it);
	}

	ConditionsTextMapper(TermsViewModel viewModel)
	{
		super();
		this.viewModel = viewModel;
	}
}
