/*
 * For each query value, maps the view model's connection visibility into a new visibility LiveData
 * bound to that query, so the result follows later changes of the source.
 */
package app.terms;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

final class HighlightVisibilitySource implements Function<String, LiveData<Integer>> {

  final TermsViewModel viewModel;

  @Override
  public final LiveData<Integer> apply(String query) {
    return Transformations.map(viewModel.getConnectionVisibility(),
        new HighlightVisibilityMapper<>(query));
  }

  HighlightVisibilitySource(TermsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
