/*
 * Holds the state of a dialog that shows one stored text, read from shared preferences under the
 * key passed as dialogType, and lets the user search it. Every screen value is a LiveData, and the
 * derived ones are built in init by mapping the preference's live string, the search text and the
 * current match index. The view calls nextTarget and previousTarget to move targetIndex through
 * resultIndexes, then highlightTarget to render that match. On creation it runs a text update on
 * the main thread. If that update fails while no text is stored, it switches from the content to
 * the connection view.
 */
package app.terms

import android.content.SharedPreferences
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.databinding.StringResources
import terms.util.SharedPrefsKt.stringLiveData
import app.terms.utils.TermsAndConditionsChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class TermsViewModel(
        sharedPreferences: SharedPreferences,
        dialogType: String
) : ViewModel() {

    private val originalText: LiveData<String>
    private val linkText: LiveData<String>
    private val targetText = MutableLiveData<String>()
    private val resultIndexes: LiveData<ArrayList<Int>>
    private val targetIndex = MutableLiveData<Int>()
    private val titleResId = MutableLiveData<Int>()
    private val highlightedText = MutableLiveData<SpannableString>()
    /**
     * switchMap swaps in the LiveData that MatchCountSource returns each time targetIndex gets a
     * new value.
     */
    private val targetHighlight: LiveData<Any> = Transformations.switchMap(targetIndex, MatchCountSource(this))
    private val textSources: LiveData<LiveData<Int>>
    private val progressVisibility = MutableLiveData<Int>()
    private val connectionVisibility = MutableLiveData<Int>()
    private val dismissVisibility = MutableLiveData<Int>()
    private val contentVisibility = MutableLiveData<Int>()

    private val connectionViewVisibility: LiveData<Int> =
        Transformations.map(connectionVisibility, NonZeroVisibilityMapper.INSTANCE)
    private val linkViewVisibility: LiveData<Int>
    /**
     * The main dispatcher lets the update coroutine set LiveData values directly, and onCleared
     * cancels this scope.
     */
    private val updateScope = CoroutineScope(Dispatchers.Main)

    init {
        // Both texts read the same preference key, so a stored update refreshes both of them.
        originalText = Transformations.map(
            stringLiveData(sharedPreferences, dialogType, ""),
            ConditionsTextMapper(this)
        )
        linkText = Transformations.map(
            stringLiveData(sharedPreferences, dialogType, ""),
            TermsTextMapper(this)
        )
        resultIndexes = Transformations.map(targetText, MatchIndexMapper(this))
        textSources = Transformations.map(originalText, HighlightVisibilitySource(this))
        linkViewVisibility = Transformations.map(linkText, EmptyTextVisibilityMapper.INSTANCE)
        setTitleFor(dialogType)
        // The defaults are set before the update starts, so the view begins with the content shown
        // and the connection, dismiss and progress views gone.
        resetTargetIndex()
        setProgressVisibility(View.GONE)
        connectionVisibility.value = View.GONE
        dismissVisibility.value = View.GONE
        contentVisibility.value = View.VISIBLE
        updateScope.launch {
            try {
                TermsAndConditionsChecker(sharedPreferences).updateIfNeeded()
            } catch (e: Exception) {
                e.printStackTrace()
                // The failure is only shown when nothing was stored earlier; with cached text, the
                // dialog keeps showing that text.
                if (originalText.value.isNullOrEmpty()) {
                    connectionVisibility.value = View.VISIBLE
                    contentVisibility.value = View.INVISIBLE
                }
            }
        }
    }

    // A closed dialog's update stops with it.
    override fun onCleared() {
        updateScope.cancel()
    }

    fun setProgressVisibility(visibility: Int) {
        progressVisibility.value = visibility
    }

    /**
     * Empties the search text and shows the content again, undoing the visibilities that
     * showLinkState sets.
     */
    fun clearSearch() {
        targetText.value = ""
        dismissVisibility.value = View.GONE
        contentVisibility.value = View.VISIBLE
    }

    fun getConnectionVisibility(): LiveData<Int> = connectionVisibility

    fun getHighlightedText(): LiveData<SpannableString> = highlightedText

    fun getTitleResId(): LiveData<Int> = titleResId

    fun getLinkText(): LiveData<String> = linkText

    fun getOriginalText(): LiveData<String> = originalText

    fun getTextSources(): LiveData<LiveData<Int>> = textSources

    fun getResultIndexes(): LiveData<ArrayList<Int>> = resultIndexes

    fun getTargetHighlight(): LiveData<Any> = targetHighlight

    fun getConnectionViewVisibility(): LiveData<Int> = connectionViewVisibility

    fun getLinkViewVisibility(): LiveData<Int> = linkViewVisibility

    fun getDismissVisibility(): LiveData<Int> = dismissVisibility

    fun getContentVisibility(): LiveData<Int> = contentVisibility

    fun getProgressVisibility(): LiveData<Int> = progressVisibility

    fun getTargetIndex(): LiveData<Int> = targetIndex

    fun getTargetText(): MutableLiveData<String> = targetText

    fun highlightTarget() {
        // This needs a search text and at least one match. For example, matches [4, 20],
        // targetIndex 1 and the text "abc" give a gray span over characters 20 to 23 of the
        // original text.
        if (targetText.value.isNullOrEmpty() || resultIndexes.value.isNullOrEmpty()) {
            return
        }
        val matchIndex = resultIndexes.value!![targetIndex.value!!]
        val end = matchIndex + targetText.value!!.length
        val match = BackgroundColorSpan(Color.LTGRAY)
        val spannable = SpannableString(originalText.value)
        spannable.setSpan(match, matchIndex, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        highlightedText.value = spannable
    }

    fun resetTargetIndex() {
        targetIndex.value = 0
    }

    fun showFullText() {
        highlightedText.value = SpannableString(originalText.value!!)
    }

    fun showLinkState() {
        dismissVisibility.value = View.VISIBLE
        contentVisibility.value = View.INVISIBLE
    }

    fun nextTarget() {
        // Moves forward and wraps around: with three matches the index goes 0, 1, 2, then back to
        // 0. With no matches it resets to 0.
        val nextIndex: Int? = if (resultIndexes.value.isNullOrEmpty()) {
            0
        } else if (targetIndex.value!! < resultIndexes.value!!.size - 1) {
            targetIndex.value?.plus(1)
        } else {
            0
        }
        targetIndex.value = nextIndex
    }

    fun previousTarget() {
        // The trailing minus one applies to the whole if-expression. With three matches, index 2
        // gives 1, and index 0 wraps to 3 - 1 = 2.
        val previousIndex = if (resultIndexes.value.isNullOrEmpty()) {
            0
        } else if (targetIndex.value!! > 0) {
            targetIndex.value!!
        } else {
            resultIndexes.value!!.size
        } - 1
        targetIndex.value = previousIndex
    }

    private fun setTitleFor(type: String) {
        // Any type other than "terms_text" gets the privacy title.
        titleResId.value = when (type) {
            "terms_text" -> StringResources.terms_and_conditions_use
            else -> StringResources.privacy_policy_read
        }
    }

    /**
     * linkSuffix and textPrefix split the text at the first "<a href". For example, "Read <a
     * href=x>" gives the prefix "Read " and the suffix "<a href=x>". With no link, the whole text
     * is the prefix and the suffix is empty.
     */
    fun linkSuffix(originalText: String): String {
        var textLinkSuffix = ""
        if (originalText.contains("<a href")) {
            textLinkSuffix = originalText.substring(originalText.indexOf("<a href"))
        }
        return textLinkSuffix
    }

    fun textPrefix(originalText: String) = when {
        originalText.contains("<a href") -> originalText.substring(
            0,
            originalText.indexOf("<a href")
        )
        else -> originalText
    }

    class ViewModelFactory(
        private val sharedPreferences: SharedPreferences,
        private val dialogType: String
    ) : ViewModelProvider.Factory {
        /**
         * Builds only TermsViewModel, passing on the stored preferences and key; a request for any
         * other class throws.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(TermsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return TermsViewModel(sharedPreferences, dialogType) as T
            } else {
                throw IllegalArgumentException("Unable to construct TermsAndConditionsViewModel")
            }
        }

    }

}
