package app.terms;

import android.view.View;

import androidx.arch.core.util.Function;

final class NonZeroVisibilityMapper<I, O> implements Function<Integer, Integer> {

  public static final NonZeroVisibilityMapper INSTANCE = new NonZeroVisibilityMapper();

  @Override
  public final Integer apply(Integer it) {
    // Null or non-zero values show the view; only zero hides it.
    return it == null || it != 0 ? View.VISIBLE : View.GONE;
  }
}
