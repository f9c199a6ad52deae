/*
 * Gives code that holds this binding typed access to each named view of the accessories screen:
 * the icon and overlay views for every accessory, the two connect buttons, and the scroll and zoom
 * containers. The concrete subclass looks up the views, passes them up through the constructor,
 * and keeps them in step with the VentilatorMonitor handed to setState, which it stores in the
 * protected state field. Callers only read the fields and call setState.
 */
package com.ixvovan.firebase.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvovan.customtools.ZoomLayout;

/**
 * Base type for the ventilator_accessories_fragment data binding. It holds the views the layout exposes and the
 * VentilatorMonitor they are drawn from. The fields are final, so a subclass fills each one
 * exactly once, through this constructor.
 */
public abstract class VentilatorAccessoriesFragmentBinding extends ViewDataBinding {

    /**
     * A subclass must pass the views in exactly this parameter order. Swapping two arguments of
     * the same type still compiles but wires the wrong view. localFieldCount is the number of
     * observed objects the subclass tracks.
     */
    protected VentilatorAccessoriesFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
            , ImageView oxygenSensorIcon, View greenControlPipeView, ImageView greenControlIcon
            , View oxygenTubeView, ImageView transparentControlIcon, View patientCircuitView
            , ImageView patientCircuitIcon, ImageView patientConnectIcon, View transparentPipeView
            , View spo2FingerSensorView, ImageView checkIcon, ImageView manshemIcon
            , ImageView spo2ConnectIcon, View caseArrowIcon, View caseArrowView, ImageView zoomIcon
            , View transparentControlPipeView, ImageView accessoriesCaseIcon
            , ScrollView screenScrollView, View caseView, TextView checkTextView
            , FloatingActionButton connectPatientButton, FloatingActionButton connectSpo2Button
            , ImageView ventilatorIcon, ImageView manshemAboveView, ImageView oxygenTubeAboveView
            , ImageView transparentAboveView, ImageView patientCircuitAboveView
            , RelativeLayout screenRelativeLayout, ImageView spo2SensorAboveView
            , ImageView spo2ConnectAboveView, ImageView zoomAboveView
            , ConstraintLayout ventAboveLayout, ZoomLayout zoomLayout) {

        // Must run first, as Java requires. The base class records the component, the root and the
        // number of observed fields it uses when registering the state.
        super(bindingComponent, root_, localFieldCount);

        this.oxygenSensorIcon = oxygenSensorIcon;
        this.greenControlPipeView = greenControlPipeView;
        this.greenControlIcon = greenControlIcon;
        this.oxygenTubeView = oxygenTubeView;
        this.transparentControlIcon = transparentControlIcon;
        this.patientCircuitView = patientCircuitView;
        this.patientCircuitIcon = patientCircuitIcon;
        this.patientConnectIcon = patientConnectIcon;
        this.transparentPipeView = transparentPipeView;
        this.spo2FingerSensorView = spo2FingerSensorView;
        this.checkIcon = checkIcon;
        this.manshemIcon = manshemIcon;
        this.spo2ConnectIcon = spo2ConnectIcon;
        this.caseArrowIcon = caseArrowIcon;
        this.caseArrowView = caseArrowView;
        this.zoomIcon = zoomIcon;
        this.transparentControlPipeView = transparentControlPipeView;
        this.accessoriesCaseIcon = accessoriesCaseIcon;
        this.screenScrollView = screenScrollView;
        this.caseView = caseView;
        this.checkTextView = checkTextView;
        this.connectPatientButton = connectPatientButton;
        this.connectSpo2Button = connectSpo2Button;
        this.ventilatorIcon = ventilatorIcon;
        this.manshemAboveView = manshemAboveView;
        this.oxygenTubeAboveView = oxygenTubeAboveView;
        this.transparentAboveView = transparentAboveView;
        this.patientCircuitAboveView = patientCircuitAboveView;
        this.screenRelativeLayout = screenRelativeLayout;
        this.spo2SensorAboveView = spo2SensorAboveView;
        this.spo2ConnectAboveView = spo2ConnectAboveView;
        this.zoomAboveView = zoomAboveView;
        this.ventAboveLayout = ventAboveLayout;
        this.zoomLayout = zoomLayout;
    }

    /**
     * The annotation allows null. VentilatorAccessoriesFragmentBindingImpl then draws every part as not placed and not
     * connected.
     */
    public abstract void setState(@Nullable com.ixvovan.monitor.VentilatorMonitor state);
    /**
     * Filled from slot 1 of the subclass's bindings array. It shows only while the monitor's green
     * control pipe flag is true, and the ventilator icon always takes the opposite visibility.
     */
    public final ImageView oxygenSensorIcon;
    /**
     * Views filled from slots 24-35, such as this one, oxygenTubeView, caseView and zoomLayout,
     * are never written by the bindings, so any change to them is up to code holding the binding.
     */
    public final View greenControlPipeView;
    public final ImageView greenControlIcon;
    public final View oxygenTubeView;
    public final ImageView transparentControlIcon;
    public final View patientCircuitView;
    public final ImageView patientCircuitIcon;
    /**
     * Its enabled state and its visibility come from different monitor flags, so it can show while
     * disabled.
     */
    public final ImageView patientConnectIcon;
    /**
     * Shares its visibility with patientCircuitAboveView. Both hide once the power cable flag is
     * true.
     */
    public final View transparentPipeView;
    public final View spo2FingerSensorView;
    public final ImageView checkIcon;
    public final ImageView manshemIcon;
    public final ImageView spo2ConnectIcon;
    /**
     * caseArrowIcon and caseArrowView are typed View and are hidden together once the SpO2 sensor
     * extension flag is true.
     */
    public final View caseArrowIcon;
    public final View caseArrowView;
    public final ImageView zoomIcon;
    public final View transparentControlPipeView;
    public final ImageView accessoriesCaseIcon;
    /**
     * The layout's root view, slot 0.
     */
    public final ScrollView screenScrollView;
    public final View caseView;
    public final TextView checkTextView;
    /**
     * Tinted red or colorPrimary by the subclass, only on API 21 and above. Its label is a
     * separate text view kept privately in the subclass.
     */
    public final FloatingActionButton connectPatientButton;
    public final FloatingActionButton connectSpo2Button;
    public final ImageView ventilatorIcon;
    public final ImageView manshemAboveView;
    public final ImageView oxygenTubeAboveView;
    public final ImageView transparentAboveView;
    public final ImageView patientCircuitAboveView;
    public final RelativeLayout screenRelativeLayout;
    public final ImageView spo2SensorAboveView;
    public final ImageView spo2ConnectAboveView;
    public final ImageView zoomAboveView;
    public final ConstraintLayout ventAboveLayout;
    public final ZoomLayout zoomLayout;
    /**
     * Last value given to setState and read on every redraw. Change it only through setState,
     * which also moves the change listener to the new object.
     */
    protected com.ixvovan.monitor.VentilatorMonitor state;
}
