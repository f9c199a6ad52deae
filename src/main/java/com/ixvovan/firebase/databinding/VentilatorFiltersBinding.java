/*
 * Declares the fixed view set of a filters screen, nine ImageViews plus a ScrollView, a
 * ConstraintLayout and a ZoomLayout, along with an abstract setter for the VentilatorMonitor they
 * show. A subclass resolves the views and hands them to the constructor once. It then implements
 * setState to store the monitor in the protected state field and schedule a redraw.
 */
package com.ixvovan.firebase.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixvovan.customtools.ZoomLayout;

/**
 * Binding for the ventilator_filters layout, which exposes only these views, drawn from the same
 * VentilatorMonitor. The fields are final and set once by the constructor.
 */
public abstract class VentilatorFiltersBinding extends ViewDataBinding {

    /**
     * A subclass must pass the views in exactly this order. Several parameters are ImageViews, so
     * a swap compiles but binds the wrong view.
     */
    protected VentilatorFiltersBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
            , ImageView zoomScrollIcon, ScrollView screenScrollView, ImageView greenControlIcon
            , ImageView oxygenTubeIcon, ConstraintLayout screenConstraintLayout
            , ImageView patientCircuitIcon, ImageView transparentPipeIcon, ImageView caseIcon
            , ImageView accessoriesIcon, ImageView spo2SensorIcon, ImageView manshemIcon
            , ZoomLayout zoomLayout) {

        // The superclass must be set up before any field. localFieldCount is how many observable
        // slots a subclass may register, and the subclass in this document passes 1 for the
        // monitor.
        super(bindingComponent, root_, localFieldCount);

        // These are plain copies with no null check, so a view that was not resolved stays null
        // here and fails only when a caller uses the field.
        this.zoomScrollIcon = zoomScrollIcon;
        this.screenScrollView = screenScrollView;
        this.greenControlIcon = greenControlIcon;
        this.oxygenTubeIcon = oxygenTubeIcon;
        this.screenConstraintLayout = screenConstraintLayout;
        this.patientCircuitIcon = patientCircuitIcon;
        this.transparentPipeIcon = transparentPipeIcon;
        this.caseIcon = caseIcon;
        this.accessoriesIcon = accessoriesIcon;
        this.spo2SensorIcon = spo2SensorIcon;
        this.manshemIcon = manshemIcon;
        this.zoomLayout = zoomLayout;
    }

    /**
     * The annotation allows a null monitor.
     */
    public abstract void setState(@Nullable com.ixvovan.monitor.VentilatorMonitor state);
    /**
     * Public and final, so callers may read and configure these views but never swap one out after
     * construction.
     */
    public final ImageView zoomScrollIcon;
    public final ScrollView screenScrollView;
    public final ImageView greenControlIcon;
    public final ImageView oxygenTubeIcon;
    public final ConstraintLayout screenConstraintLayout;
    public final ImageView patientCircuitIcon;
    public final ImageView transparentPipeIcon;
    public final ImageView caseIcon;
    public final ImageView accessoriesIcon;
    public final ImageView spo2SensorIcon;
    public final ImageView manshemIcon;
    public final ZoomLayout zoomLayout;
    /**
     * Last value given to setState, kept for the subclass to read when it redraws.
     */
    protected com.ixvovan.monitor.VentilatorMonitor state;
}
