package app.terms;

import androidx.arch.core.util.Function;

final class EmptyTextVisibilityMapper<I, O> implements Function<String, Integer> {

  public static final EmptyTextVisibilityMapper INSTANCE = new EmptyTextVisibilityMapper();

  @Override
  public final Integer apply(String it) {
    // Only the empty string hides the view (8). Null and any other text show it (0).
    return "".equals(it) ? 8 : 0;
  }
}
