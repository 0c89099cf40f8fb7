/*
 * Supplies the Application for the fragment's lazy property by reading it from the host activity
 * on first use, and throws IllegalArgumentException when the fragment has no activity yet.
 */
package app.terms;

import android.app.Activity;
import android.app.Application;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApplicationInitializer extends Lambda<Application> implements Function0<Application>
{
	final TermsDialogFragment fragment;

	@Override
	public final Application invoke()
	{
		Activity activity = fragment.getActivity();
		if (activity == null)
		{
			throw new IllegalArgumentException("Required value was null.");
		}
		else
		{
			return activity.getApplication();
		}
	}

	ApplicationInitializer(TermsDialogFragment fragment)
	{
		super(0);
		this.fragment = fragment;
	}
}
