package com.ixvovan.firebase.binding;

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
 * Views of the ventilator_only layout. FilterPanelBinding includes this layout and passes its own
 * VentilatorMonitor through setViewModel when the model is replaced or all bindings are
 * invalidated.
 */
public abstract class VentilatorOnlyBinding extends ViewDataBinding {
    protected VentilatorMonitor mViewModel;
    public final ImageView alertIcon;
    public final TextView sizeText;
    public final ImageView closeIcon;
    public final ListView itemList;
    public final ImageView iconView;
    public final TextView pressureText;
    public final TextView weightText;
    public final LinearLayout contentLayout;
    public final ImageView leftIcon;
    public final Button confirmButton;
    public final TextView heightText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView frequencyText;
    public final TextView volumeText;
    public final TextView flowText;
    public final TextView ratioText;
    public final Button resetButton;
    public final Button cancelButton;
    public final TextView previousText;
    public final ImageView rightIcon;
    public final Button applyButton;
    public final TextView endText;
    public final TextView lengthText;
    public final TextView startText;
    public final ImageView summaryIcon;
    public final TextView headerText;
    public final TextView codeText;
    public final TextView minLabel;
    public final ImageView titleIcon;
    public final TextView maxLabel;
    public final TextView labelText;
    public final Button saveButton;
    public final TextView rangeText;
    public final TextView unitText;
    public final TextView hintText;
    public final Button backButton;
    public final ImageView valueIcon;
    public final ImageView backIcon;
    public final Button nextButton;
    public final Button infoButton;
    public final TextView detailText;
    public final TextView modeText;
    public final ConstraintLayout outerLayout;
    public final Button modeButton;
    public final TextView valueText;
    public final TextView infoText;

    /**
     * FilterPanelBinding passes its current model here, which may be null.
     */
    public abstract void setViewModel(VentilatorMonitor ventilatorMonitor);

    /**
     * Each parameter is stored in the field of the same name. Callers pass views by position, and
     * with many TextView, Button and ImageView parameters in a row, a swap compiles but wires the
     * wrong view.
     */
    protected VentilatorOnlyBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView alertIcon, TextView sizeText, ImageView closeIcon, ListView itemList, ImageView iconView, TextView pressureText, TextView weightText, LinearLayout contentLayout, ImageView leftIcon, Button confirmButton, TextView heightText, TextView dateText, TextView timeText, TextView frequencyText, TextView volumeText, TextView flowText, TextView ratioText, Button resetButton, Button cancelButton, TextView previousText, ImageView rightIcon, Button applyButton, TextView endText, TextView lengthText, TextView startText, ImageView summaryIcon, TextView headerText, TextView codeText, TextView minLabel, ImageView titleIcon, TextView maxLabel, TextView labelText, Button saveButton, TextView rangeText, TextView unitText, TextView hintText, Button backButton, ImageView valueIcon, ImageView backIcon, Button nextButton, Button infoButton, TextView detailText, TextView modeText, ConstraintLayout outerLayout, Button modeButton, TextView valueText, TextView infoText) {
        // localFieldCount is the number of observable slots a subclass may register with
        // updateRegistration.
        super(bindingComponent, root, localFieldCount);
        this.alertIcon = alertIcon;
        this.sizeText = sizeText;
        this.closeIcon = closeIcon;
        this.itemList = itemList;
        this.iconView = iconView;
        this.pressureText = pressureText;
        this.weightText = weightText;
        this.contentLayout = contentLayout;
        this.leftIcon = leftIcon;
        this.confirmButton = confirmButton;
        this.heightText = heightText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.frequencyText = frequencyText;
        this.volumeText = volumeText;
        this.flowText = flowText;
        this.ratioText = ratioText;
        this.resetButton = resetButton;
        this.cancelButton = cancelButton;
        this.previousText = previousText;
        this.rightIcon = rightIcon;
        this.applyButton = applyButton;
        this.endText = endText;
        this.lengthText = lengthText;
        this.startText = startText;
        this.summaryIcon = summaryIcon;
        this.headerText = headerText;
        this.codeText = codeText;
        this.minLabel = minLabel;
        this.titleIcon = titleIcon;
        this.maxLabel = maxLabel;
        this.labelText = labelText;
        this.saveButton = saveButton;
        this.rangeText = rangeText;
        this.unitText = unitText;
        this.hintText = hintText;
        this.backButton = backButton;
        this.valueIcon = valueIcon;
        this.backIcon = backIcon;
        this.nextButton = nextButton;
        this.infoButton = infoButton;
        this.detailText = detailText;
        this.modeText = modeText;
        this.outerLayout = outerLayout;
        this.modeButton = modeButton;
        this.valueText = valueText;
        this.infoText = infoText;
    }
}
