/*
 * Declares the abstract data binding for the ventilator_only layout, which holds one final
 * reference per view and leaves setViewModel for a subclass to implement. Views arrive only
 * through the protected constructor. It first hands the binding component, root view and
 * observable slot count to ViewDataBinding, then stores each view, so the references are fixed for
 * the binding's lifetime. The model sits in mViewModel, which this class never writes, so code
 * here sees only what a subclass last stored.
 */
package com.ixvovan.firebase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvovan.monitor.VentilatorMonitor;

/**
 * Views of the ventilator_only layout. VentilatorMainFragmentBindingImpl includes this layout
 * and passes its own VentilatorMonitor through setViewModel when the model is replaced or all
 * bindings are invalidated.
 */
public abstract class VentilatorOnlyBinding extends ViewDataBinding {
    /**
     * Nothing in this class assigns this field, so it stays null until a subclass stores a model.
     * Because setViewModel accepts null, it can also go back to null later, and readers must check
     * before use.
     */
    protected VentilatorMonitor mViewModel;
    /**
     * The 47 view fields from here down to vtText are public and final. Callers can reach views
     * directly, but none can be replaced after construction. Their declaration order matches the
     * constructor's parameter order, which keeps the two lists easy to compare when one of them
     * changes.
     */
    public final ImageView warningIcon;
    public final TextView oxygenText;
    public final ImageView closeIcon;
    public final ListView alarmList;
    public final ImageView iconView;
    public final TextView alarmMessageText;
    public final TextView alarmNumberText;
    public final LinearLayout contentLayout;
    public final ImageView batteryIcon;
    public final Button cancelButton;
    public final TextView bpmExhaleText;
    public final TextView bpmHighText;
    public final TextView bpmLabel;
    public final TextView bpmLowText;
    public final TextView bpmValueText;
    public final TextView readingLabel;
    public final TextView flowText;
    public final Button resetButton;
    public final Button previousButton;
    public final TextView fio2Text;
    public final ImageView alarmsSeenIcon;
    public final Button increaseButton;
    public final TextView hrHighText;
    public final TextView hrLowText;
    public final TextView heartRateText;
    public final ImageView ventilatorIcon;
    public final TextView tidalVolumeText;
    public final TextView infoText;
    public final TextView statusText;
    public final ImageView statusIcon;
    public final TextView minuteVolumeText;
    public final TextView peepText;
    public final Button nextButton;
    public final TextView pipHighText;
    public final TextView pipLowText;
    public final TextView pipText;
    public final Button backButton;
    public final ImageView powerCableIcon;
    public final ImageView backIcon;
    public final Button muteButton;
    public final Button decreaseButton;
    public final TextView spo2LowText;
    public final TextView spo2Text;
    /**
     * rootLayout is kept apart from the root View passed to super, and nothing in this class ties
     * the two together. Code should therefore not assume that rootLayout is the same object that
     * ViewDataBinding holds as its root.
     */
    public final ConstraintLayout rootLayout;
    public final Button confirmButton;
    public final TextView pressureText;
    public final TextView vtText;

    /**
     * VentilatorMainFragmentBindingImpl passes its current model here, which may be null.
     */
    public abstract void setViewModel(VentilatorMonitor ventilatorMonitor);

    /**
     * Each parameter is stored in the field of the same name. Callers pass views by position, and
     * with many TextView, Button and ImageView parameters in a row, a swap compiles but wires the
     * wrong view.
     */
    protected VentilatorOnlyBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView warningIcon, TextView oxygenText, ImageView closeIcon, ListView alarmList, ImageView iconView, TextView alarmMessageText, TextView alarmNumberText, LinearLayout contentLayout, ImageView batteryIcon, Button cancelButton, TextView bpmExhaleText, TextView bpmHighText, TextView bpmLabel, TextView bpmLowText, TextView bpmValueText, TextView readingLabel, TextView flowText, Button resetButton, Button previousButton, TextView fio2Text, ImageView alarmsSeenIcon, Button increaseButton, TextView hrHighText, TextView hrLowText, TextView heartRateText, ImageView ventilatorIcon, TextView tidalVolumeText, TextView infoText, TextView statusText, ImageView statusIcon, TextView minuteVolumeText, TextView peepText, Button nextButton, TextView pipHighText, TextView pipLowText, TextView pipText, Button backButton, ImageView powerCableIcon, ImageView backIcon, Button muteButton, Button decreaseButton, TextView spo2LowText, TextView spo2Text, ConstraintLayout rootLayout, Button confirmButton, TextView pressureText, TextView vtText) {
        // localFieldCount is the number of observable slots a subclass may register with
        // updateRegistration.
        super(bindingComponent, root, localFieldCount);
        // Each assignment copies one parameter into the field of the same name, in parameter
        // order. Java requires every final field to be assigned exactly once in the constructor,
        // so adding or removing a view means changing the field, the parameter and this assignment
        // together, or the class will not compile.
        this.warningIcon = warningIcon;
        this.oxygenText = oxygenText;
        this.closeIcon = closeIcon;
        this.alarmList = alarmList;
        this.iconView = iconView;
        this.alarmMessageText = alarmMessageText;
        this.alarmNumberText = alarmNumberText;
        this.contentLayout = contentLayout;
        this.batteryIcon = batteryIcon;
        this.cancelButton = cancelButton;
        this.bpmExhaleText = bpmExhaleText;
        this.bpmHighText = bpmHighText;
        this.bpmLabel = bpmLabel;
        this.bpmLowText = bpmLowText;
        this.bpmValueText = bpmValueText;
        this.readingLabel = readingLabel;
        this.flowText = flowText;
        this.resetButton = resetButton;
        this.previousButton = previousButton;
        this.fio2Text = fio2Text;
        this.alarmsSeenIcon = alarmsSeenIcon;
        this.increaseButton = increaseButton;
        this.hrHighText = hrHighText;
        this.hrLowText = hrLowText;
        this.heartRateText = heartRateText;
        this.ventilatorIcon = ventilatorIcon;
        this.tidalVolumeText = tidalVolumeText;
        this.infoText = infoText;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.minuteVolumeText = minuteVolumeText;
        this.peepText = peepText;
        this.nextButton = nextButton;
        this.pipHighText = pipHighText;
        this.pipLowText = pipLowText;
        this.pipText = pipText;
        this.backButton = backButton;
        this.powerCableIcon = powerCableIcon;
        this.backIcon = backIcon;
        this.muteButton = muteButton;
        this.decreaseButton = decreaseButton;
        this.spo2LowText = spo2LowText;
        this.spo2Text = spo2Text;
        // The ConstraintLayout parameter is the only one of its type, so a caller cannot swap it
        // with a neighbour without a compile error, unlike the runs of TextView and Button
        // parameters around it.
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.pressureText = pressureText;
        // vtText is the last of the 50 constructor arguments, which are the three passed to super
        // followed by the 47 views. A subclass must supply the views in exactly this sequence.
        this.vtText = vtText;
    }
}
