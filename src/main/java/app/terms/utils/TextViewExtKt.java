/*
 * Helpers for setting TextView content from loosely typed values or from HTML.
 */
package app.terms.utils;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewExtKt
{
  public static final void setAnyText(TextView textView, Object value)
  {
    Intrinsics.checkNotNullParameter(textView, "textView");
    if (value != null) {
      // An Integer is taken as a string resource id, so 5 is resolved as resource 5 rather than
      // shown as "5"; a null value leaves the text untouched.
      if ((value instanceof Integer)) {
        textView.setText(((Number)value).intValue());
      } else {
        textView.setText(value.toString());
      }
    }
  }
  
  public static final void setHtmlText(TextView textView, String text)
  {
    Intrinsics.checkNotNullParameter(textView, "textView");
    Intrinsics.checkNotNullParameter(text, "it");
    int hasText;
    if (text.length() > 0) {
      hasText = 1;
    } else {
      hasText = 0;
    }
    // Empty text leaves the view as it was; otherwise a newline follows the rendered HTML.
    if (hasText != 0)
    {
      textView.setText(androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
      textView.append("\n");
    }
  }
}
