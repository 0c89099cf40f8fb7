/*
 * Builds the fragment's view model on first access, passing its shared preferences and dialog type
 * to the factory and scoping the instance to the fragment.
 */
package app.terms;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ViewModelInitializer extends Lambda<TermsViewModel> implements Function0<TermsViewModel>
{
	final TermsDialogFragment fragment;

	@Override
	public final TermsViewModel invoke()
	{
		// Both values are set in onCreate, so this must run after it, or the factory receives
		// null.
		SharedPreferences sharedPrefs = TermsDialogFragment.getSharedPreferences(this.fragment);
		String dialogType = TermsDialogFragment.getDialogType(this.fragment);
		TermsViewModel.ViewModelFactory factory = new TermsViewModel.ViewModelFactory(sharedPrefs, dialogType);
		ViewModelProvider provider = new ViewModelProvider(this.fragment, factory);
		return provider.get(TermsViewModel.class);
	}

	ViewModelInitializer(TermsDialogFragment fragment)
	{
		super(0);
		this.fragment = fragment;
	}
}
