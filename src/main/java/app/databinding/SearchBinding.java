/*
 * Holds the terms dialog's views and the view model that a subclass stores. Each view is looked up
 * once by id when the binding is built. The subclass's setViewModel does the wiring, and
 * getViewModel returns whatever it stored, or null before then.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.terms.TermsViewModel;

/**
 * Binding of dialog_terms_and_conditions_lib, written by hand in place of data binding's generator:
 * the views TermsDialogFragment reaches and the view model. TermsDialogBinding binds them.
 */
public abstract class SearchBinding extends ViewDataBinding {
   public final View closeButton;
   public final TextView dialogText;
   public final ScrollView scrollView;
   public final TextView linkView;
   public final EditText searchContent;

   protected TermsViewModel mViewModel;

   /**
    * Each lookup runs against the given root, so a view that the layout lacks leaves its field
    * null.
    */
   protected SearchBinding(DataBindingComponent component, View root) {
      super(component, root);
      closeButton = root.findViewById(ViewIds.close_button);
      dialogText = root.findViewById(ViewIds.dialog_text);
      scrollView = root.findViewById(ViewIds.scrollView);
      linkView = root.findViewById(ViewIds.link_text);
      searchContent = root.findViewById(ViewIds.search_content);
   }

   public abstract void setViewModel(TermsViewModel viewModel);

   public TermsViewModel getViewModel() {
      return mViewModel;
   }
}
