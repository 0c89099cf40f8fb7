/*
 * Shows the terms text in a no-title dialog with search, link and close controls. onCreate reads
 * the shared preferences and the dialog type argument, and these must be set before the view model
 * is first requested, because the lazy view model factory reads them. onCreateView inflates the
 * binding, hands it the view model and registers observers that drive highlighting, scrolling,
 * link opening, progress and match state. The static accessors let those helper classes reach the
 * fragment's private state.
 */
package app.terms;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.databinding.LayoutIds;
import app.StyleResources;
import app.databinding.SearchBinding;
import terms.util.TermsPrefsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * This [DialogFragment] generates a dialog window for inspecting terms and conditions.
 */
public final class TermsDialogFragment extends DialogFragment
{			
	private HashMap viewCache;
	private SharedPreferences sharedPreferences;
	/**
	 * Looks the Application up from the host activity on first read, so it may only be read once
	 * the fragment is attached, as in onCreate.
	 */
	private final Lazy applicationLazy;
	public static final TermsDialogFragment.Companion Companion = new TermsDialogFragment.Companion((DefaultConstructorMarker) null);
	/**
	 * Taken from the dialog_text_key argument in onCreate; null when no arguments were set.
	 */
	private String dialogType;

	public static final String getDialogType(TermsDialogFragment fragment)
	{
		return fragment.dialogType;
	}

	public static final SharedPreferences getSharedPreferences(TermsDialogFragment fragment)
	{
		return fragment.sharedPreferences;
	}

	public static final TermsViewModel accessViewModel(TermsDialogFragment fragment)
	{
		return fragment.getViewModel();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sharedPreferences = TermsPrefsKt.getTermsSharedPrefs(this.getApplication());
		Bundle arguments = getArguments();
		dialogType = arguments != null ? arguments.getString("dialog_text_key") : null;
		setStyle(STYLE_NO_TITLE, StyleResources.TermsDialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		SearchBinding binding = DataBindingUtil.inflate(inflater, LayoutIds.dialog_terms_and_conditions_lib, container, false);
		binding.setLifecycleOwner(this);
		binding.setViewModel(this.getViewModel());
		binding.closeButton.setOnClickListener(new DismissClickListener(this));
		// Observers use the view lifecycle owner, so they are removed in onDestroyView and not
		// added twice when the view is recreated.
		this.getViewModel().getOriginalText().observe(getViewLifecycleOwner(), new TextObserver(this));
		this.getViewModel().getLinkText().observe(getViewLifecycleOwner(), new LinkObserver(this, binding));
		this.getViewModel().getTargetIndex().observe(getViewLifecycleOwner(), new IndexObserver(this, binding));
		this.getViewModel().getTargetText().observe(getViewLifecycleOwner(), new VisibilityObserver(this));
		this.getViewModel().getResultIndexes().observe(getViewLifecycleOwner(), new ListObserver(this));
		this.getViewModel().getDismissVisibility().observe(getViewLifecycleOwner(), new KeyboardHider(this, binding));
		return binding.getRoot();
	}

	public static final void scrollToResultOf(TermsDialogFragment fragment, SearchBinding binding, int index)
	{
		fragment.scrollToResult(binding, index);
	}

	private final void scrollToResult(SearchBinding binding, int index)
	{
		// The layout is null before the text view has been laid out, and the scroll is then
		// skipped.
		Layout textLayout = binding.dialogText.getLayout();
		if(textLayout != null)
		{
			TermsViewModel viewModel = binding.getViewModel();
			ArrayList resultIndexes = viewModel.getResultIndexes().getValue();
			if(resultIndexes != null && resultIndexes.size() > 0)
			{
				// The value at index is a character offset that the layout maps to a line; with
				// offsets [10, 250] and index 1 it scrolls to the top of the line holding
				// character 250.
				int currentIndex = ((Number)resultIndexes.get(index)).intValue();
				int lineOfCurrentIndex = textLayout.getLineForOffset(currentIndex);
				binding.scrollView.scrollTo(0, textLayout.getLineTop(lineOfCurrentIndex));
			}
		}
	}

	private final Application getApplication()
	{
		return (Application)this.applicationLazy.getValue();
	}

	private final TermsViewModel getViewModel()
	{
		return (TermsViewModel)this.viewModelLazy.getValue();
	}

	/**
	 * Built on the first getViewModel call; the provider keeps one TermsViewModel per fragment
	 * across configuration changes.
	 */
	private final Lazy viewModelLazy = LazyKt.lazy(new ViewModelInitializer(this));
	
	public static final class Companion
	{
		/**
		 * Keeping the type in the arguments lets onCreate read it back after the fragment is
		 * recreated.
		 */
		public static final TermsDialogFragment newInstance(String dialogType)
		{
			TermsDialogFragment newFragment = new TermsDialogFragment();
			Bundle args = new Bundle();
			args.putString("dialog_text_key", dialogType);
			newFragment.setArguments(args);
			return newFragment;
		}

		private Companion() {}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}

	public void clearViewCache()
	{
		HashMap cache = this.viewCache;
		if (cache != null)
		{
			cache.clear();
		}

	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		this.clearViewCache();
	}

	{
		// Runs at construction, before attachment, so only the lazy wrapper is built here and the
		// activity lookup is deferred.
		this.applicationLazy = LazyKt.lazy(new ApplicationInitializer(this));
	}
}
