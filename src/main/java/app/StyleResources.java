/*
 * Maps the terms dialog theme to the app's own generated style id.
 */
package app;

import com.lge.buttonsoccer.R;

/**
 * Style ids of the terms dialog, in place of the library's R.style.
 */
public final class StyleResources {
   public static final int TermsDialogTheme = R.style.TermsDialogTheme;
}
