package app.terms;

import android.view.View;

import androidx.arch.core.util.Function;

final class EmptyTextVisibilityMapper<I, O> implements Function<String, Integer> {

  public static final EmptyTextVisibilityMapper INSTANCE = new EmptyTextVisibilityMapper();

  @Override
  public final Integer apply(String it) {
    // Only the empty string hides the view. Null and any other text show it.
    return "".equals(it) ? View.GONE : View.VISIBLE;
  }
}
