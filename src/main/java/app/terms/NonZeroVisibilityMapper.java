package app.terms;

import androidx.arch.core.util.Function;

final class NonZeroVisibilityMapper<I, O> implements Function<Integer, Integer> {

  public static final NonZeroVisibilityMapper INSTANCE = new NonZeroVisibilityMapper();

  @Override
  public final Integer apply(Integer it) {
    // Null or non-zero values show the view (0); only zero hides it (8).
    return it == null || it != 0 ? 0 : 8;
  }
}
