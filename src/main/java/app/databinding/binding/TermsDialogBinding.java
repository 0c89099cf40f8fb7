/*
 * Connects the terms view model to the dialog's views. setViewModel registers observers on the
 * view model's LiveData values under the binding's lifecycle owner, so that owner must be set
 * before it is called. The search field and the view model's target text are kept in step both
 * ways, and equality checks stop the two listeners from retriggering each other. Button clicks go
 * straight to the view model's search and link methods.
 */
package app.databinding.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.databinding.SearchBinding;
import app.databinding.ViewIds;
import app.terms.TermsViewModel;
import app.terms.utils.TextViewExtKt;

/**
 * Does what the layout's binding expressions do: each of the view model's values is shown in its
 * view while the lifecycle owner is active, the search field writes the search text, and the
 * buttons call the view model.
 */
public class TermsDialogBinding extends SearchBinding {
   /**
    * The inner LiveData whose values currently drive the loading view; it is kept so its observer
    * can be removed when textSources emits another one.
    */
   private LiveData<Integer> loadingSource;

   public TermsDialogBinding(DataBindingComponent component, View root) {
      super(component, root);
   }

   @Override
   public void setViewModel(TermsViewModel viewModel) {
      mViewModel = viewModel;
      // Read once here, and every observe call below is tied to this owner.
      LifecycleOwner owner = getLifecycleOwner();
      View root = getRoot();
      TextView title = root.findViewById(ViewIds.dialog_title);
      View searchButton = root.findViewById(ViewIds.search);
      View searchBar = root.findViewById(ViewIds.search_bar);
      TextView searchResults = root.findViewById(ViewIds.search_results);
      View loading = root.findViewById(ViewIds.dialog_progressbar);
      View errorConnection = root.findViewById(ViewIds.error_connection);

      viewModel.getTitleResId().observe(owner, resId -> TextViewExtKt.setAnyText(title, resId));
      viewModel.getHighlightedText().observe(owner, dialogText::setText);
      viewModel.getLinkText().observe(owner, link -> TextViewExtKt.setHtmlText(linkView, link));
      viewModel.getLinkViewVisibility().observe(owner, linkView::setVisibility);
      viewModel.getTargetHighlight().observe(owner, label -> TextViewExtKt.setAnyText(searchResults, label));
      viewModel.getProgressVisibility().observe(owner, searchResults::setVisibility);
      viewModel.getConnectionVisibility().observe(owner, errorConnection::setVisibility);
      viewModel.getConnectionViewVisibility().observe(owner, scrollView::setVisibility);
      viewModel.getDismissVisibility().observe(owner, searchBar::setVisibility);
      viewModel.getContentVisibility().observe(owner, visibility -> {
         title.setVisibility(visibility);
         searchButton.setVisibility(visibility);
      });
      // Each emission is itself a LiveData: the previous one is detached first, so only the latest
      // source sets the loading view's visibility.
      viewModel.getTextSources().observe(owner, source -> {
         if (loadingSource != null) {
            loadingSource.removeObservers(owner);
         }
         loadingSource = source;
         source.observe(owner, loading::setVisibility);
      });
      viewModel.getTargetText().observe(owner, text -> {
         // Skipping equal text keeps the cursor where it is and avoids firing the TextWatcher
         // below, which would only write the same value back.
         if (!text.equals(searchContent.getText().toString())) {
            searchContent.setText(text);
         }
      });
      searchContent.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            // Writing only a changed value ends the round trip: the observer above then sees text
            // equal to the field and does nothing.
            if (!s.toString().equals(viewModel.getTargetText().getValue())) {
               viewModel.getTargetText().setValue(s.toString());
            }
         }
      });
      searchButton.setOnClickListener(v -> viewModel.showLinkState());
      root.findViewById(ViewIds.search_up).setOnClickListener(v -> viewModel.previousTarget());
      root.findViewById(ViewIds.search_down).setOnClickListener(v -> viewModel.nextTarget());
      root.findViewById(ViewIds.search_clean).setOnClickListener(v -> viewModel.clearSearch());
   }
}
