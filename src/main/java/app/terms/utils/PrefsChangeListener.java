/*
 * Relays SharedPreferences change callbacks to its owning PrefLiveData, re-reading and publishing
 * the value only for the owner's key.
 */
package app.terms.utils;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

final class PrefsChangeListener
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  final PrefLiveData owner;
  
  PrefsChangeListener(PrefLiveData owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onSharedPreferenceChanged(SharedPreferences preferences, String changedKey)
  {
    // Changes to other keys in the same preferences file are ignored.
    if (Intrinsics.areEqual(changedKey, PrefLiveData.getKey(this.owner)))
    {
      PrefLiveData liveData = this.owner;
      PrefLiveData.updateValue(liveData, liveData.readValue(changedKey, PrefLiveData.getDefValue(liveData)));
    }
  }
}
