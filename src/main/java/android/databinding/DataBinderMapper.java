package android.databinding;

import com.ixvovan.firebase.binding.FilterPanelBinding;
import com.ixvovan.firebase.binding.FilterSettingsBinding;
import com.ixvovan.firebase.binding.ScreenBindingImpl;
import com.ixvovan.firebase.binding.VentilatorBinding;
import com.ixvovan.ventilatorapp.R;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;
    public DataBinderMapper() {
    }
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case R.layout.ventilator_main_fragment: {
                    final Object tag = view.getTag();
                    if(tag == null) throw new java.lang.RuntimeException("view must have a tag");
                    if ("layout/ventilator_main_fragment_0".equals(tag)) {
                            return new FilterPanelBinding(bindingComponent, view);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for ventilator_main_fragment is invalid. Received: " + tag);
                }
                case R.layout.ventilator_only: {
                    final Object tag = view.getTag();
                    if(tag == null) throw new java.lang.RuntimeException("view must have a tag");
                    if ("layout/ventilator_only_0".equals(tag)) {
                            return new VentilatorBinding(bindingComponent, view);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for ventilator_only is invalid. Received: " + tag);
                }
                case R.layout.ventilator_accessories_fragment: {
                    final Object tag = view.getTag();
                    if(tag == null) throw new java.lang.RuntimeException("view must have a tag");
                    if ("layout/ventilator_accessories_fragment_0".equals(tag)) {
                            return new ScreenBindingImpl(bindingComponent, view);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for ventilator_accessories_fragment is invalid. Received: " + tag);
                }
                case R.layout.ventilator_filters: {
                    final Object tag = view.getTag();
                    if(tag == null) throw new java.lang.RuntimeException("view must have a tag");
                    if ("layout/ventilator_filters_0".equals(tag)) {
                            return new FilterSettingsBinding(bindingComponent, view);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for ventilator_filters is invalid. Received: " + tag);
                }
        }
        return null;
    }
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch(code) {
            case -1770642949: {
                if(tag.equals("layout/ventilator_main_fragment_0")) {
                    return R.layout.ventilator_main_fragment;
                }
                break;
            }
            case -549838807: {
                if(tag.equals("layout/ventilator_only_0")) {
                    return R.layout.ventilator_only;
                }
                break;
            }
            case -1276934596: {
                if(tag.equals("layout/ventilator_accessories_fragment_0")) {
                    return R.layout.ventilator_accessories_fragment;
                }
                break;
            }
            case -415053408: {
                if(tag.equals("layout/ventilator_filters_0")) {
                    return R.layout.ventilator_filters;
                }
                break;
            }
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
        return null;
    }
}
