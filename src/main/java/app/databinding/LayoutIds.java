/*
 * Maps the terms dialog layout name to the app's own generated layout id.
 */
package app.databinding;

import com.lge.buttonsoccer.R;

/**
 * Layout ids of the terms dialog, in place of the library's R.layout.
 */
public final class LayoutIds {
   public static final int dialog_terms_and_conditions_lib = R.layout.dialog_terms_and_conditions_lib;
}
