/*
 * Exposes one SharedPreferences entry as LiveData, with subclasses deciding how the value is read
 * through readValue. While observed, it publishes the stored value and listens for changes. The
 * PrefsChangeListener built in the constructor calls back through the static accessors to re-read
 * and publish the entry when its key changes.
 */
package app.terms.utils;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

public abstract class PrefLiveData<T>
  extends LiveData<T>
{
  private final T defValue;
  private final String key;
  private final SharedPreferences.OnSharedPreferenceChangeListener listener;
  private final SharedPreferences prefs;
  
  public PrefLiveData(SharedPreferences sharedPrefs, String key, T defValue)
  {
    this.prefs = sharedPrefs;
    this.key = key;
    this.defValue = defValue;
    this.listener = new PrefsChangeListener(this);
  }
  
  public static final Object getDefValue(PrefLiveData liveData)
  {
    return liveData.defValue;
  }
  
  public static final String getKey(PrefLiveData liveData)
  {
    return liveData.key;
  }
  
  // Becoming active: publish the stored value and start listening for changes.
  @Override
  protected void onActive()
  {
    super.onActive();
    // Reading again on each activation hands observers any change made while the listener was
    // unregistered.
    setValue(readValue(this.key, this.defValue));
    this.prefs.registerOnSharedPreferenceChangeListener(this.listener);
  }
  
  // Becoming inactive: stop listening for changes.
  @Override
  protected void onInactive()
  {
    super.onInactive();
    this.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
  }
  
  public final SharedPreferences getPrefs()
  {
    return this.prefs;
  }
  
  public static final void updateValue(PrefLiveData liveData, Object value)
  {
    liveData.setValue(value);
  }
  
  public abstract T readValue(String key, T defValue);
}
