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
		// Reads the fragment's prefs and dialog type, so the first call must come after onCreate.
		// The provider is scoped to the fragment, so the factory's arguments apply only when the
		// instance is first created.
		SharedPreferences sharedPrefs = TermsDialogFragment.getSharedPreferences(this.fragment);
		String dialogText = TermsDialogFragment.getDialogType(this.fragment);
		TermsViewModel.ViewModelFactory factory = new TermsViewModel.ViewModelFactory(sharedPrefs, dialogText);
		ViewModelProvider viewModelStore = new ViewModelProvider(this.fragment, factory);
		return (TermsViewModel)viewModelStore.get(TermsViewModel.class);
	}

	ViewModelInitializer(TermsDialogFragment $receiver)
	{
		super(0);
		this.fragment = $receiver;
	}
}
