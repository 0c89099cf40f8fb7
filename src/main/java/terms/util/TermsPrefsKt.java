/*
 * Opens the private SharedPreferences file "TermsAndConditions.preferences". Within a process,
 * repeated calls with the same name return the same instance.
 */
package terms.util;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class TermsPrefsKt
{
  public static final SharedPreferences getTermsSharedPrefs(Context context)
  {
    Intrinsics.checkNotNullParameter(context, "$this$getTermsSharedPrefs");
    SharedPreferences preferences = context.getSharedPreferences("TermsAndConditions.preferences", Context.MODE_PRIVATE);
    Intrinsics.checkNotNullExpressionValue(preferences, "getSharedPreferences(Con…ME, Context.MODE_PRIVATE)");
    return preferences;
  }
}
