/*
 * Extension helpers over SharedPreferences: a non-null string read, the accepted-terms flag stored
 * under "terms_accepted", and a factory for string-backed PrefLiveData.
 */
package terms.util;

import android.content.SharedPreferences;

import app.terms.utils.PrefLiveData;
import app.terms.utils.StringPrefLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsKt
{
  public static final String getString(SharedPreferences preferences, String key)
  {
    Intrinsics.checkNotNullParameter(preferences, "$this$getString");
    Intrinsics.checkNotNullParameter(key, "key");
    String value = preferences.getString(key, "");
    // Even a null result yields the empty string, so callers always get a non-null value.
    if (value == null) {
      value = "";
    }
    Intrinsics.checkNotNullExpressionValue(value, "getString(key, EMPTY_STRING) ?: EMPTY_STRING");
    return value;
  }
  
  public static final boolean isTermsAccepted(SharedPreferences preferences)
  {
    Intrinsics.checkNotNullParameter(preferences, "$this$isTermsAccepted");
    // Defaults to false, so the terms count as not accepted until setTermsAccepted stores true.
    return preferences.getBoolean("terms_accepted", false);
  }
  
  // Falls back to an empty default value when bit 2 of the mask is set.
  public static PrefLiveData stringLiveData$default(SharedPreferences preferences, String key, String defValue, int mask, Object handler)
  {
    // For example, mask 2 with defValue "x" still builds the LiveData with "".
    return stringLiveData(preferences, key, (mask & 2) != 0 ? "" : defValue);
  }
  
  public static final PrefLiveData<String> stringLiveData(SharedPreferences preferences, String key, String defValue)
  {
    Intrinsics.checkNotNullParameter(preferences, "$this$stringLiveData");
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(defValue, "defValue");
    return new StringPrefLiveData(preferences, key, defValue);
  }
  
  public static final void setTermsAccepted(SharedPreferences preferences, boolean accepted)
  {
    Intrinsics.checkNotNullParameter(preferences, "$this$setTermsAccepted");
    // apply updates the in-memory value at once and writes to disk in the background, so a read
    // right after sees the new flag.
    preferences.edit().putBoolean("terms_accepted", accepted).apply();
  }
}
