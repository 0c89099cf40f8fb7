/*
 * Observes a visibility value and, when it becomes View.GONE, hides the soft keyboard from the
 * search field's window; any other value leaves the keyboard as it is.
 */
package app.terms

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import app.databinding.SearchBinding

internal class KeyboardHider(
    private val fragment: TermsDialogFragment,
    private val binding: SearchBinding
) : Observer<Int> {

    override fun onChanged(visibility: Int?) {
        if (visibility == View.GONE) {
            val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
            imm.hideSoftInputFromWindow(binding.searchContent.windowToken, 0)
        }
    }

}
