package app.terms;

import android.view.View;

import androidx.arch.core.util.Function;

final class HighlightVisibilityMapper<I, O> implements Function<Integer, Integer> {

  final String query;

  // Hidden while a query is entered or the value is zero
  @Override
  public final Integer apply(Integer it) {
    // A null value with an empty query stays visible.
    return (query != null && !query.isEmpty()) || (it != null && it == 0) ?
        View.GONE : View.VISIBLE;
  }

  HighlightVisibilityMapper(String query) {
    this.query = query;
  }
}
