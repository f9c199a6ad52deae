/*
 * Maps a layout resource id to the binding class for that layout, after checking that the root
 * view's tag names the same layout. getDataBinder turns the tag into an id with getLayoutId,
 * rejects a mismatch and builds one of four binding implementations. convertBrIdToString names the
 * two bindable ids this mapper knows.
 */
package android.databinding;

import com.ixvovan.firebase.databinding.VentilatorAccessoriesFragmentBindingImpl;
import com.ixvovan.firebase.databinding.VentilatorFiltersBindingImpl;
import com.ixvovan.firebase.databinding.VentilatorMainFragmentBindingImpl;
import com.ixvovan.firebase.databinding.VentilatorOnlyBindingImpl;
import com.ixvovan.ventilatorapp.R;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;
    public DataBinderMapper() {
    }
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        final Object tag = view.getTag();
        if(tag == null) throw new java.lang.RuntimeException("view must have a tag");
        // A tag that getLayoutId does not know yields 0 and also fails here. For example, tag
        // "layout/ventilator_only_0" passed with the main fragment's id throws.
        if(getLayoutId(tag.toString()) != layoutId) throw new java.lang.IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        switch(layoutId) {
            case R.layout.ventilator_main_fragment:
                return new VentilatorMainFragmentBindingImpl(bindingComponent, view);
            case R.layout.ventilator_only:
                return new VentilatorOnlyBindingImpl(bindingComponent, view);
            case R.layout.ventilator_accessories_fragment:
                return new VentilatorAccessoriesFragmentBindingImpl(bindingComponent, view);
            case R.layout.ventilator_filters:
                return new VentilatorFiltersBindingImpl(bindingComponent, view);
        }
        // Reached only when layoutId is 0 and the tag is unknown, since any other id has either
        // matched a case or failed the tag check.
        return null;
    }
    /**
     * No layout here has several root views, so this always returns null.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    int getLayoutId(String tag) {
        if (tag == null) {
            // 0 is never a valid resource id, so it stands for no match.
            return 0;
        }
        switch(tag) {
            case "layout/ventilator_main_fragment_0":
                return R.layout.ventilator_main_fragment;
            case "layout/ventilator_only_0":
                return R.layout.ventilator_only;
            case "layout/ventilator_accessories_fragment_0":
                return R.layout.ventilator_accessories_fragment;
            case "layout/ventilator_filters_0":
                return R.layout.ventilator_filters;
        }
        return 0;
    }
    String convertBrIdToString(int id) {
        switch(id) {
            case 0:
                return "_all";
            case 13:
                return "viewModel";
        }
        // Any id other than 0 and 13 has no name.
        return null;
    }
}
