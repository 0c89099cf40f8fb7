/*
 * Turns the match offset list into the counter label, which combines the one-based position with
 * the match count, or into the no-results resource when the list is null or empty.
 */
package app.terms;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.Arrays;

import app.databinding.StringResources;

final class MatchCountLabelMapper<I, O> implements Function<ArrayList<Integer>, Object> {

  final Integer position;

  @Override
  public final Object apply(ArrayList<Integer> it) {
    Object result;
    if (it != null && !it.isEmpty()) {
      // Position is zero-based, so position 0 with three matches gives the label "1/3".
      Object[] args = new Object[]{position + 1, it.size()};
      result = String.format("%d/%d", Arrays.copyOf(args, args.length));
    } else {
      result = StringResources.no_results;
    }
    return result;
  }

  MatchCountLabelMapper(Integer position) {
    this.position = position;
  }
}
