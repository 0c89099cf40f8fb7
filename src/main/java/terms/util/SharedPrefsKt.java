package terms.util;

import android.content.SharedPreferences;

import app.terms.utils.PrefLiveData;
import app.terms.utils.StringPrefLiveData;

import g.f.b.k;

public final class SharedPrefsKt
{
  public static final String getString(SharedPreferences preferences, String key)
  {
    k.c(preferences, "$this$getString");
    k.c(key, "key");
    String value = preferences.getString(key, "");
    // Callers always receive a non-null string; a missing key also reads as empty.
    if (value == null) {
      value = "";
    }
    k.b(value, "getString(key, EMPTY_STRING) ?: EMPTY_STRING");
    return value;
  }
  
  public static final boolean isTermsAccepted(SharedPreferences preferences)
  {
    k.c(preferences, "$this$isTermsAccepted");
    // A missing key counts as not accepted.
    return preferences.getBoolean("terms_accepted", false);
  }
  
  // Falls back to an empty default value when bit 2 of the mask is set.
  public static PrefLiveData stringLiveData$default(SharedPreferences preferences, String key, String defValue, int mask, Object handler)
  {
    return stringLiveData(preferences, key, (mask & 2) != 0 ? "" : defValue);
  }
  
  /**
   * The returned LiveData tracks the key only while it has active observers.
   */
  public static final PrefLiveData<String> stringLiveData(SharedPreferences preferences, String key, String defValue)
  {
    k.c(preferences, "$this$stringLiveData");
    k.c(key, "key");
    k.c(defValue, "defValue");
    return new StringPrefLiveData(preferences, key, defValue);
  }
  
  public static final void setTermsAccepted(SharedPreferences preferences, boolean accepted)
  {
    k.c(preferences, "$this$setTermsAccepted");
    // apply updates memory at once but writes to disk asynchronously, so a crash right after may
    // lose the flag.
    preferences.edit().putBoolean("terms_accepted", accepted).apply();
  }
}
