/*
 * Holds the views of the main fragment screen (nine ImageViews, a button row and a ZoomLayout)
 * plus the binding of the included ventilator_only layout. It also declares the setter for the
 * VentilatorMonitor they show.
 */
package com.ixvovan.firebase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvovan.customtools.ZoomLayout;
import com.ixvovan.monitor.VentilatorMonitor;

/**
 * Holds the ventilator_main_fragment views and the included ventilator_only binding. Subclasses own the
 * observed view model and its refresh.
 */
public abstract class VentilatorMainFragmentBinding extends ViewDataBinding {
    public final ImageView accessoriesIcon;
    public final ImageView accessoriesLabelIcon;
    public final RelativeLayout buttonRow;
    public final ImageView filtersIcon;
    public final ImageView filtersLabelIcon;
    /**
     * Written by the subclass's setViewModel and read during its binding pass; it stays null until
     * a model is set.
     */
    protected VentilatorMonitor mViewModel;
    public final ImageView tubusIcon;
    public final ImageView tubusLabelIcon;
    public final ImageView ventilatorFilterIcon;
    public final ImageView ventilatorIcon;
    public final ImageView ventilatorLabelIcon;
    /**
     * A nested binding, not a view. The subclass passes the view model on to it and runs its
     * pending bindings along with its own.
     */
    public final VentilatorOnlyBinding ventilatorOnly;
    public final ZoomLayout zoomLayout;

    /**
     * The only way the model reaches this binding; the subclass also registers it for change
     * notifications.
     */
    public abstract void setViewModel(VentilatorMonitor ventilatorMonitor);

    protected VentilatorMainFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView accessoriesIcon2, ImageView filtersIcon2, ImageView ventilatorIcon2, ImageView tubusIcon, ImageView ventilatorFilterIcon2, ImageView tubusLabelIcon, ImageView accessoriesLabelIcon2, ImageView filtersLabelIcon2, ImageView ventilatorLabelIcon2, RelativeLayout buttonRow2, VentilatorOnlyBinding ventilatorOnly2, ZoomLayout zoomLayout2) {
        // localFieldCount is the number of observable slots the subclass may register with
        // updateRegistration.
        super(bindingComponent, root, localFieldCount);
        // These are plain copies with no null check; each field is fixed from here on.
        this.accessoriesIcon = accessoriesIcon2;
        this.filtersIcon = filtersIcon2;
        this.ventilatorIcon = ventilatorIcon2;
        this.tubusIcon = tubusIcon;
        this.ventilatorFilterIcon = ventilatorFilterIcon2;
        this.tubusLabelIcon = tubusLabelIcon;
        this.accessoriesLabelIcon = accessoriesLabelIcon2;
        this.filtersLabelIcon = filtersLabelIcon2;
        this.ventilatorLabelIcon = ventilatorLabelIcon2;
        this.buttonRow = buttonRow2;
        this.ventilatorOnly = ventilatorOnly2;
        // This reads the field, so it must stay after the assignment above. Without it, the
        // included binding is not tied to this one.
        setContainedBinding(this.ventilatorOnly);
        // Its position after setContainedBinding has no effect, since that call takes only
        // ventilatorOnly.
        this.zoomLayout = zoomLayout2;
    }
}
