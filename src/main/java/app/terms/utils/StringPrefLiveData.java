/*
 * Reads a string preference for PrefLiveData, falling back to the given default when the key is
 * absent.
 */
package app.terms.utils;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class StringPrefLiveData
  extends PrefLiveData<String>
{
  public StringPrefLiveData(SharedPreferences sharedPrefs, String key, String defValue)
  {
    super(sharedPrefs, key, defValue);
  }
  
  @Override
  public String readValue(String key, String defValue)
  {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(defValue, "defValue");
    String stored = getPrefs().getString(key, defValue);
    String value = stored;
    // A stored null becomes an empty string, so readValue returns a non-null string.
    if (stored == null) {
      value = "";
    }
    return value;
  }
}
