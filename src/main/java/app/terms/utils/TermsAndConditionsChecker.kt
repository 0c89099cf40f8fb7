/*
 * Reports whether the terms or privacy versions changed, keeping fetched texts, versions, language
 * and fetch time cached in SharedPreferences. isTermsAndPrivacyUpdated reads the stored versions
 * and then runs updateIfNeeded on a blocking coroutine. updateIfNeeded refetches only when the
 * cache is stale or the device language differs from the cached one. After that, the stored
 * versions are compared with the ones read before.
 */
package app.terms.utils

import android.content.SharedPreferences
import app.databinding.TermsAndConditions
import terms.network.ServiceLocator
import terms.util.SharedPrefsKt.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Works with [SharedPreferences] to keep the settings and cache the data.
 */

internal class TermsAndConditionsChecker(private val sharedPreferences: SharedPreferences) {

    /**
     * The constructor throws IllegalArgumentException when the "app" or "package" entry is
     * missing, so both keys must be stored before this checker is created.
     */
    private val app = sharedPreferences.getString("app", null)
            ?: throw IllegalArgumentException("Missing 'app' value on SharedPreferences. Terms And Conditions isn't initialized.")

    private val packageName = sharedPreferences.getString("package", null)
            ?: throw IllegalArgumentException("Missing 'package' value on SharedPreferences. Terms And Conditions isn't initialized.")

    private fun isLanguageChanged(): Boolean
        = getString(sharedPreferences, "language") != Locale.getDefault().language

    private fun isFetchExpired(): Boolean {
        val lastFetch = sharedPreferences.getLong("fetch_time", 0)
        // A fetch time of zero counts as expired. Otherwise the cache is stale only when the
        // elapsed time is strictly greater than TermsAndConditions.updateInterval.
        return lastFetch == 0L || System.currentTimeMillis() - lastFetch > TermsAndConditions.updateInterval
    }

    /**
     * Returns true only when the terms were accepted, both earlier versions were non-empty, and at
     * least one version changed after the refresh.
     */
    fun isTermsAndPrivacyUpdated(): Boolean {
        val privacyVersion: String  = getString(sharedPreferences, "privacy_version")
        val termsVersion: String = getString(sharedPreferences, "terms_version")

        try {
            // runBlocking holds the calling thread until the refresh finishes. Any exception makes
            // the method return false.
            runBlocking {
                updateIfNeeded()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        // When no fetch was needed, these equal the earlier values and the result is false.
        val newPrivacyVersion: String  = getString(sharedPreferences, "privacy_version")
        val newTermsVersion: String  = getString(sharedPreferences, "terms_version")

        return TermsAndConditions.isTermsAccepted() &&
               privacyVersion.isNotEmpty() &&
               termsVersion.isNotEmpty() &&
               ((newPrivacyVersion != privacyVersion) || (newTermsVersion != termsVersion))
    }

    suspend fun fetchTermsAndPrivacy() {

        // The edit runs only after all four requests succeed. A failing await throws first and
        // leaves the preferences untouched.
        withContext(Dispatchers.IO) {

            // Each request is awaited before the next one is started
            val termsText = ServiceLocator.getTermsService()
                    .getTermsAsync(Locale.getDefault().language, app, packageName).await()
            val privacyText = ServiceLocator.getTermsService()
                    .getPrivacyAsync(Locale.getDefault().language, app, packageName).await()
            val termsVersion = ServiceLocator.getTermsService()
                    .getTermsVersionAsync(Locale.getDefault().language, app, packageName).await()
            val privacyVersion = ServiceLocator.getTermsService()
                    .getPrivacyVersionAsync(Locale.getDefault().language, app, packageName).await()

            // apply() updates the in-memory values at once, so the re-reads in
            // isTermsAndPrivacyUpdated see the new versions. The stored language and time keep
            // updateIfNeeded from refetching until the interval passes or the locale changes.
            sharedPreferences.edit()
                    .putString("terms_text", termsText)
                    .putString("privacy_text", privacyText)
                    .putString("terms_version", termsVersion)
                    .putString("privacy_version", privacyVersion)
                    .putString("language", Locale.getDefault().language)
                    .putLong("fetch_time", System.currentTimeMillis())
                    .apply()
        }
    }

    suspend fun updateIfNeeded() {
        if (isFetchExpired() || isLanguageChanged()) {
            fetchTermsAndPrivacy()
        }
    }

}
