/*
 * For each position value, maps the view model's result indexes into a label LiveData that follows
 * later changes to the match list while keeping that position.
 */
package app.terms;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

final class MatchCountSource implements Function<Integer, LiveData<Object>> {

  final TermsViewModel viewModel;

  @Override
  public final LiveData<Object> apply(Integer position) {
    return Transformations.map(viewModel.getResultIndexes(),
        new MatchCountLabelMapper<>(position));
  }

  MatchCountSource(TermsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
