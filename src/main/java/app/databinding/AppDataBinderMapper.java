/*
 * Builds data-binding objects for the single layout this mapper registers, the terms dialog, and
 * names one other mapper to consult as well. The static block fills layoutIdMap once, before any
 * call, mapping the layout id to an internal index. The single-view lookup turns the layout id
 * into that index, requires a view tag, checks the exact tag text and then creates
 * TermsDialogBinding. Layout ids it does not know give null. The view-array lookup only checks the
 * first view's tag and returns null in every case.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.binding.TermsDialogBinding;

public class AppDataBinderMapper extends DataBinderMapper {
   /**
    * The value must stay above 0, because a lookup that misses returns 0, and 0 marks a layout
    * this mapper does not handle.
    */
   private static final int LAYOUT_DIALOGTERMSANDCONDITIONSLIB = 1;
   private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

   static {
      layoutIdMap.put(LayoutIds.dialog_terms_and_conditions_lib, LAYOUT_DIALOGTERMSANDCONDITIONSLIB);
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // SparseIntArray.get returns 0 for a key it does not hold, so an unregistered layout id
      // skips the block and returns null.
      int localizedLayoutId = layoutIdMap.get(layoutId);
      if(localizedLayoutId > 0) {
         final Object tag = view.getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }
         switch(localizedLayoutId) {
            case LAYOUT_DIALOGTERMSANDCONDITIONSLIB: {
               // The tag must match this exact text; any other text, such as one ending in _1,
               // throws instead of returning null.
               if("layout/dialog_terms_and_conditions_lib_0".equals(tag)) {
                  return new TermsDialogBinding(component, view);
               }
               throw new IllegalArgumentException("The tag for dialog_terms_and_conditions_lib is invalid. Received: " + tag);
            }
         }
      }
      return null;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // This returns before views[0] is read, so a null or empty array cannot index out of range.
      if(views == null || views.length == 0) {
         return null;
      }
      int localizedLayoutId = layoutIdMap.get(layoutId);
      if(localizedLayoutId > 0) {
         final Object tag = views[0].getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }
      }
      return null;
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      // The androidx base adapters mapper is listed so that its bindings are found alongside this
      // one's.
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
   }
}
