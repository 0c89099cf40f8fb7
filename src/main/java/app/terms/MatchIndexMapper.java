/*
 * Finds where a query occurs in the view model's original text through indexesOf; a null or empty
 * query gives an empty list, and missing original text gives null.
 */
package app.terms;

import androidx.arch.core.util.Function;

import java.util.ArrayList;

import terms.util.IndexOfKt;

final class MatchIndexMapper implements Function<String, ArrayList<Integer>> {

  final TermsViewModel viewModel;

  @Override
  public final ArrayList<Integer> apply(String query) {
    ArrayList<Integer> result;
    if (query == null || query.isEmpty()) {
      result = new ArrayList(0);
    } else {
      String content = viewModel.getOriginalText().getValue();
      result = content != null ? IndexOfKt.indexesOf(content, query.toString(), true) : null;
    }
    return result;
  }

  MatchIndexMapper(TermsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
