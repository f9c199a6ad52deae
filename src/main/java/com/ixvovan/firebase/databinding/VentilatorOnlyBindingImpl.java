/*
 * Keeps a ventilator monitoring screen in step with a VentilatorMonitor view model, writing its
 * readings, alarm limits, selected field, alarm, power and running state to about forty views as
 * text, images, backgrounds, visibility and enabled state. A model property change reaches
 * onFieldChange, and onChangeViewModel sets that property's bit in dirtyFlags and returns true so
 * the base class schedules a rebind. setViewModel and invalidateAll set their bits and request the
 * rebind themselves. executeBindings copies and clears the bits under the lock, computes only the
 * values whose masks match, re-reads a few values in a second stage, then writes only the matching
 * views. The constructor ends with invalidateAll, so the first pass writes every view.
 */
package com.ixvovan.firebase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvovan.controller.AlarmInfo;
import com.ixvovan.model.ValueField;
import com.ixvovan.monitor.VentilatorMonitor;

import java.util.TreeMap;

/**
 * Binds a VentilatorMonitor view model to the ventilator screen. dirtyFlags holds one bit per
 * observed view-model property in bits 0 to 31, with bit 0 also set when the view model is
 * replaced, and bit 32 requests a full refresh. Every higher bit, and every bit of dirtyFlags_0,
 * is set only on the local copies inside executeBindings, to record which side of a condition was
 * taken.
 */
public class VentilatorOnlyBindingImpl extends VentilatorOnlyBinding {

    /**
     * No included layouts are bound here, so mapBindings gets only the id table below to place
     * views that are found by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The five views in this table get no tag cleared in the constructor and no update in
     * executeBindings. They are only handed to the superclass fields so other code can reach them.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // These ids fill slots 42 to 46. The private constructor casts those slots to Button,
        // ImageView, LinearLayout, ImageView and ImageView, so a slot moved here must be moved
        // there too.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(com.ixvovan.ventilatorapp.R.id.powerButton, 42);
        viewsWithIds.put(com.ixvovan.ventilatorapp.R.id.rotatingButtonId, 43);
        viewsWithIds.put(com.ixvovan.ventilatorapp.R.id.alarmsLayout, 44);
        viewsWithIds.put(com.ixvovan.ventilatorapp.R.id.alarmLight, 45);
        viewsWithIds.put(com.ixvovan.ventilatorapp.R.id.alarmIcon, 46);
    }
    /**
     * The -1 start value is replaced by the invalidateAll call in the constructor.
     */
    private long dirtyFlags = -1L;

    /**
     * 47 is the size of the slot array. It must be larger than the highest index the private
     * constructor reads (46), or that read fails.
     */
    public VentilatorOnlyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root once and returns all the views it places in a
        // single array. The private constructor then unpacks that array into the superclass
        // fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, includes, viewsWithIds));
    }

    private VentilatorOnlyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the view model, at local id 0. Each
        // index must hold a view of the cast type, or the cast throws ClassCastException. Slot 0
        // is the root ConstraintLayout.
        super(bindingComponent, root, 1, (ImageView) bindings[33], (TextView) bindings[38], (ImageView) bindings[46],
                (ListView) bindings[25], (ImageView) bindings[45], (TextView) bindings[24], (TextView) bindings[26],
                (LinearLayout) bindings[44], (ImageView) bindings[32], (Button) bindings[7], (TextView) bindings[21],
                (TextView) bindings[19], (TextView) bindings[23], (TextView) bindings[20], (TextView) bindings[22],
                (TextView) bindings[37], (TextView) bindings[36], (Button) bindings[30], (Button) bindings[4],
                (TextView) bindings[13], (ImageView) bindings[27], (Button) bindings[2], (TextView) bindings[9],
                (TextView) bindings[10], (TextView) bindings[8], (ImageView) bindings[1], (TextView) bindings[35],
                (TextView) bindings[28], (TextView) bindings[40], (ImageView) bindings[41], (TextView) bindings[39],
                (TextView) bindings[17], (Button) bindings[5], (TextView) bindings[15], (TextView) bindings[16],
                (TextView) bindings[14], (Button) bindings[42], (ImageView) bindings[31], (ImageView) bindings[43],
                (Button) bindings[29], (Button) bindings[3], (TextView) bindings[12], (TextView) bindings[11],
                (ConstraintLayout) bindings[0], (Button) bindings[6], (TextView) bindings[34], (TextView) bindings[18]);
        // Clear the tags that mapBindings used to locate these views once they are held in fields.
        warningIcon.setTag(null);
        oxygenText.setTag(null);
        alarmList.setTag(null);
        alarmMessageText.setTag(null);
        alarmNumberText.setTag(null);
        batteryIcon.setTag(null);
        cancelButton.setTag(null);
        bpmExhaleText.setTag(null);
        bpmHighText.setTag(null);
        bpmLabel.setTag(null);
        bpmLowText.setTag(null);
        bpmValueText.setTag(null);
        readingLabel.setTag(null);
        flowText.setTag(null);
        resetButton.setTag(null);
        previousButton.setTag(null);
        fio2Text.setTag(null);
        alarmsSeenIcon.setTag(null);
        increaseButton.setTag(null);
        hrHighText.setTag(null);
        hrLowText.setTag(null);
        heartRateText.setTag(null);
        ventilatorIcon.setTag(null);
        tidalVolumeText.setTag(null);
        infoText.setTag(null);
        statusText.setTag(null);
        statusIcon.setTag(null);
        minuteVolumeText.setTag(null);
        peepText.setTag(null);
        nextButton.setTag(null);
        pipHighText.setTag(null);
        pipLowText.setTag(null);
        pipText.setTag(null);
        powerCableIcon.setTag(null);
        muteButton.setTag(null);
        decreaseButton.setTag(null);
        spo2LowText.setTag(null);
        spo2Text.setTag(null);
        // rootLayout is slot 0, the root view passed in. Its plain tag is cleared like the others
        // before setRootTag attaches this binding to the root.
        rootLayout.setTag(null);
        confirmButton.setTag(null);
        pressureText.setTag(null);
        vtText.setTag(null);
        // Tag the root with this binding, then force a full first pass so every view gets its
        // initial value.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable VentilatorMonitor ViewModel) {
        // Moves the observer at local id 0 to the new view model, so its property changes arrive
        // in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        // The observer is moved before the field is written, and both happen before the dirty bit
        // is set. The pass that this setter schedules therefore reads the new model, and change
        // events from the old model no longer reach this binding.
        this.mViewModel = ViewModel;
        // Bit 0x1 is in every mask of executeBindings, so replacing the view model refreshes every
        // view.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 13 is the same variable id that setVariable accepts, so anything listening to this
        // binding for that variable is told that it changed.
        notifyPropertyChanged(13);
        // This schedules a later executeBindings pass instead of running it now. Bits set by
        // further calls before that pass runs accumulate in dirtyFlags, and the one pass handles
        // them together.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 13 is the only variable this binding takes, and for it the method returns true. Any
        // other id returns false so the caller can tell the value was not used. A non-null value
        // that is not a VentilatorMonitor throws ClassCastException at the cast, while null
        // reaches setViewModel and clears the view model.
        switch(variableId) {
            case 13 :
                setViewModel((VentilatorMonitor) variable);
                return true;
        }
        return false;
    }

    /**
     * Only local id 0 is registered. Any other id is ignored and requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because the only object ever registered at local id 0 is the
                // VentilatorMonitor passed to setViewModel.
                return onChangeViewModel((com.ixvovan.monitor.VentilatorMonitor) object, fieldId);
        }
        return false;
    }

    // fieldId values are the ids of the generated BR class
    private boolean onChangeViewModel(com.ixvovan.monitor.VentilatorMonitor ViewModel, int fieldId) {
        // fieldId 0 means every property of the view model changed. It sets the same bit as
        // setViewModel, so every view is refreshed. Each later branch maps one property id to one
        // bit from 0x2 to 0x80000000. A newly observed property needs a free bit here and in every
        // executeBindings mask that reads it. Returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 23) {
            // Bit 0x2, for property id 23, is in every mask that reads getMonitoring. A change
            // here can hide or show the readings, enable or disable the buttons, swap the
            // ventilator image and re-evaluate the alarm, warning and status views.
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 39) {
            // Bit 0x4 is in the ventilator-image mask 0x100000007 and the alarm mask 0x100300007,
            // the two places where getAlarmActive is read.
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 44) {
            // Bit 0x8 drives only the heart-rate text. It re-reads getHrValue and rebuilds the
            // standby, placeholder or number text.
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 37) {
            // Bit 0x10 re-reads getSelectedField and rewrites all twelve field backgrounds. Moving
            // the selection therefore clears the old gray and sets the new one in the same pass.
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 31) {
            // Bit 0x20 updates only hrHighText, from getHrHighSetting.
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 26) {
            // Bit 0x40 updates only hrLowText, from getHrLowSetting.
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 2) {
            // Bit 0x80 drives the SpO2 text through both stages: the standby check in the first
            // stage and the -2 check in the second.
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 42) {
            // Bit 0x100 updates only spo2LowText, from getSpo2LowSetting.
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 5) {
            // Bit 0x200 updates only fio2Text, from getFio2Value.
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // Bit 0x400 re-reads getPipValue, which decides between showing the number and showing
            // "0" for -1.
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 27) {
            // Bit 0x800 updates only pipHighText, from getPipHighSetting.
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 38) {
            // Bit 0x1000 updates only pipLowText, from getPipLowSetting.
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            // Bit 0x2000 updates only peepText, from getPeepValue.
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // Bit 0x4000 updates only vtText, from getTidalVolumeValue.
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            // Bit 0x8000 updates only bpmHighText, from getBpmHighSetting.
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 29) {
            // Bit 0x10000 updates only bpmLowText, from getBpmLowSetting.
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 46) {
            // Bit 0x20000 rebuilds the "1:" text of bpmExhaleText from getCurrentReading.
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            // Bit 0x40000 updates only bpmValueText, from getRespiratoryRate.
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 12) {
            // Bit 0x80000 re-reads getCurrentAlarm and rewrites the alarm message and number
            // texts. Their visibility follows the alarm mask, not this bit.
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            // Bits 0x100000 here and 0x200000 below appear only in the alarm mask 0x100300007.
            // That mask recomputes the visibility of the alarm list, message, number and seen
            // icon, and reads getActiveAlarms and getAlarmIndex only while an alarm is active.
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 40) {
            // Bit 0x400000 updates only infoText, from getModeLabel.
            synchronized(this) {
                    dirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            // Bit 0x800000 re-reads getPowerCableConnected and swaps both the battery image and
            // the power-cable image.
            synchronized(this) {
                    dirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 1) {
            // Bit 0x1000000 appears only in the warning mask 0x101000003. It is the one bit for
            // which the second stage of executeBindings re-reads running.
            synchronized(this) {
                    dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 15) {
            // Bit 0x2000000 updates only pressureText, from getPressure.
            synchronized(this) {
                    dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // Bit 0x4000000 updates only tidalVolumeText, from getBpmHigh.
            synchronized(this) {
                    dirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            // Bit 0x8000000 updates only flowText, from getBpm.
            synchronized(this) {
                    dirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 36) {
            // Bit 0x10000000 updates only oxygenText, from getBpmLow.
            synchronized(this) {
                    dirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 28) {
            // Bit 0x20000000 updates only minuteVolumeText, from getDeliveredVolume.
            synchronized(this) {
                    dirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            // Bit 0x40000000 updates the content of statusText, from getTimeText, but not its
            // visibility.
            synchronized(this) {
                    dirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 41) {
            // Bit 0x80000000 appears only in the status mask 0x180000003, the one place where
            // getInhaling is read.
            synchronized(this) {
                    dirtyFlags |= 0x80000000L;
            }
            return true;
        }
        // Property ids that this layout does not read cause no rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 32 is part of every mask in executeBindings, so on its own it makes the next
                // pass rebind every view. The branch bits in both words are dropped because the
                // pass recomputes them.
                dirtyFlags = 0x100000000L;
                dirtyFlags_0 = 0L;
        }
        // The rebind is requested outside the lock. The pass takes the lock again only to copy and
        // clear the words.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock gives a consistent view of both words while a pass may be clearing them at the
        // same time on another thread.
        synchronized(this) {
            // Either word being nonzero counts as pending.
            if (dirtyFlags != 0 || dirtyFlags_0 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // These locals shadow the fields, so the branch bits ORed in below never reach the fields.
        long dirtyFlags = 0;
        long dirtyFlags_0 = 0;
        // Take and clear both words under the lock. A property change that arrives during the pass
        // then sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
            dirtyFlags_0 = this.dirtyFlags_0;
            this.dirtyFlags_0 = 0;
        }
        // The view model is read once. With a null view model, each value becomes 0, 0.0, false or
        // null.
        VentilatorMonitor viewModel = this.mViewModel;
        // alarms stays null unless the alarm-count block near the end runs with a non-null view
        // model.
        TreeMap<Integer, AlarmInfo> alarms = null;
        boolean heartRateStandby;
        boolean spo2Standby;
        int bpmExhaleBackground;
        int bpmLowBackground;
        int bpmHighBackground;
        int bpmValueBackground;
        boolean warningVisible;
        int pip;
        boolean pipMissing;
        int spo2LowBackground;
        String alarmNumberString;
        boolean running;
        String pipHighString;
        String hrLowString;
        String bpmExhaleString;
        String fio2String;
        String pressureString;
        String bpmValueString;
        String flowString;
        String statusString;
        String peepString;
        String pipLowString;
        String infoString;
        String bpmLowString;
        String minuteVolumeString;
        String tidalVolumeString;
        String hrHighString;
        String vtString;
        boolean buttonsEnabled;
        String spo2LowString;
        String bpmHighString;
        int pipHighBackground;
        int hrHighBackground;
        int pipLowBackground;
        int hrLowBackground;
        String oxygenString;
        Drawable batteryDrawable;
        String alarmMessage;
        int valuesVisibility;
        int vtBackground;
        Drawable powerCableDrawable;
        int fio2Background;
        int peepBackground;
        int spo2;
        int heartRate;

        // 0x1ffffffff covers bits 0 to 32: any property bit, the view-model bit or the
        // full-refresh bit. Each inner mask is bit 32, plus 0x1, plus the property bit of that
        // value. For example, 0x140000001 = 0x100000000 | 0x40000000 | 0x1 reacts to a full
        // refresh, a change of property id 14 or a new view model.
        if ((dirtyFlags & 0x1ffffffffL) != 0) {
            // Only the text is set under mask 0x140000001. The visibility of statusText is decided
            // separately under 0x180000003, from running and getInhaling.
            if ((dirtyFlags & 0x140000001L) != 0) {
                statusString = String.valueOf(viewModel != null ? viewModel.getTimeText() : null);
            } else {
                statusString = null;
            }
            if ((dirtyFlags & 0x100002001L) != 0) {
                // Each plain text below follows one pattern: read one getter under its own mask,
                // convert it with String.valueOf, and leave null when the mask misses. A null left
                // this way is never written, because the view update uses the same mask.
                peepString = String.valueOf(viewModel != null ? viewModel.getPeepValue() : 0);
            } else {
                peepString = null;
            }
            if ((dirtyFlags & 0x100800001L) != 0) {
                // One flag picks both the battery and the power-cable image, and both are set
                // under the same mask, so they always change together.
                boolean charging = viewModel != null ? viewModel.getPowerCableConnected() : false;
                if (charging) {
                    dirtyFlags |= 0x40000000000L;
                    dirtyFlags_0 |= 4L;
                } else {
                    dirtyFlags |= 0x20000000000L;
                    dirtyFlags_0 |= 2L;
                }
                // getDrawableFromResource loads the image through the given view's context, so
                // each icon supplies the resources for its own image.
                batteryDrawable = getDrawableFromResource(batteryIcon, charging
                        ? com.ixvovan.ventilatorapp.R.drawable.chargingbattery
                        : com.ixvovan.ventilatorapp.R.drawable.unchargingbattery);
                powerCableDrawable = getDrawableFromResource(powerCableIcon, charging
                        ? com.ixvovan.ventilatorapp.R.drawable.powercablestatuson
                        : com.ixvovan.ventilatorapp.R.drawable.powercablestatusoff);
            } else {
                batteryDrawable = null;
                powerCableDrawable = null;
            }
            if ((dirtyFlags & 0x100000081L) != 0) {
                // With a null view model spo2 is 0, which is neither -1 nor -2. The trace runs:
                // not standby, sets 0x80000, no placeholder, sets 0x20000000000000, so the text
                // becomes "0".
                spo2 = viewModel != null ? viewModel.getSpo2Value() : 0;
                // -1 means standby. Only the non-standby case sets bit 0x80000 of dirtyFlags_0,
                // and that bit later checks spo2 for -2 and builds the numeric text.
                spo2Standby = spo2 == -1;
                // 1048576 is 0x100000 and 524288 is 0x80000, both in dirtyFlags_0. Only the second
                // is tested later, to start the -2 check.
                dirtyFlags_0 |= spo2Standby ? 1048576L : 524288L;
            } else {
                spo2 = 0;
                spo2Standby = false;
            }
            if ((dirtyFlags & 0x100001001L) != 0) {
                pipLowString = String.valueOf(viewModel != null ? viewModel.getPipLowSetting() : 0);
            } else {
                pipLowString = null;
            }
            if ((dirtyFlags & 0x100000041L) != 0) {
                hrLowString = String.valueOf(viewModel != null ? viewModel.getHrLowSetting() : 0);
            } else {
                hrLowString = null;
            }
            if ((dirtyFlags & 0x100000201L) != 0) {
                fio2String = String.valueOf(viewModel != null ? viewModel.getFio2Value() : 0);
            } else {
                fio2String = null;
            }
            if ((dirtyFlags & 0x100000009L) != 0) {
                // With a null view model heartRate is 0, so, as with SpO2, the text shows "0"
                // rather than "stby".
                heartRate = viewModel != null ? viewModel.getHrValue() : 0;
                // Same scheme as SpO2: -1 is standby, and bit 0x800 of dirtyFlags_0 marks the
                // non-standby case that is later checked for -2.
                heartRateStandby = heartRate == -1;
                // 4096 is 0x1000 and 2048 is 0x800 in dirtyFlags_0. The second starts the -2 check
                // and allows the digits to be built.
                dirtyFlags_0 |= heartRateStandby ? 4096L : 2048L;
            } else {
                heartRate = 0;
                heartRateStandby = false;
            }
            if ((dirtyFlags & 0x100020001L) != 0) {
                // String.format uses the default locale, so 2.46 shows as "1:2.5", or as "1:2,5"
                // where the decimal separator is a comma. Only one decimal place is kept.
                bpmExhaleString = "1:" + String.format("%.1f",
                        Float.valueOf(viewModel != null ? viewModel.getCurrentReading() : 0.0F));
            } else {
                bpmExhaleString = null;
            }
            if ((dirtyFlags & 0x110000001L) != 0) {
                // The fallback 0.0 makes the whole expression a double, so the text always has a
                // decimal part: a reading of 21 shows as "21.0". The same holds for flow, tidal
                // volume, minute volume and pressure.
                oxygenString = String.valueOf(viewModel != null ? viewModel.getBpmLow() : 0.0);
            } else {
                oxygenString = null;
            }
            if ((dirtyFlags & 0x108000001L) != 0) {
                flowString = String.valueOf(viewModel != null ? viewModel.getBpm() : 0.0);
            } else {
                flowString = null;
            }
            if ((dirtyFlags & 0x100000011L) != 0) {
                // A null selection leaves all twelve backgrounds transparent. Each comparison is
                // made against a single enum value, so at most one field is gray.
                ValueField selectedField = viewModel != null ? viewModel.getSelectedField() : null;
                // Enum constants are compared by reference. Each flag below picks one branch bit
                // and one color for its own field.
                boolean bpmHighSelected = selectedField == ValueField.BpmHigh;
                boolean spo2LowSelected = selectedField == ValueField.SpO2Low;
                boolean pipHighSelected = selectedField == ValueField.PipHigh;
                boolean hrLowSelected = selectedField == ValueField.HrLow;
                boolean fio2Selected = selectedField == ValueField.FiO2;
                boolean bpmExhaleSelected = selectedField == ValueField.BpmExhale;
                boolean pipLowSelected = selectedField == ValueField.PipLow;
                boolean peepSelected = selectedField == ValueField.PeepValue;
                boolean bpmLowSelected = selectedField == ValueField.BpmLow;
                boolean bpmValueSelected = selectedField == ValueField.BpmValue;
                boolean hrHighSelected = selectedField == ValueField.HrHigh;
                boolean vtSelected = selectedField == ValueField.VtValue;
                // Each constant is a single bit for one side of a choice. For example,
                // 274877906944 is 0x4000000000 (bit 38) and 137438953472 is 0x2000000000 (bit 37).
                // The largest pair is 0x4000000000000000 and 0x2000000000000000, for FiO2.
                dirtyFlags |= bpmHighSelected ? 274877906944L : 137438953472L;
                dirtyFlags |= spo2LowSelected ? 17592186044416L : 8796093022208L;
                dirtyFlags_0 |= pipHighSelected ? 268435456L : 134217728L;
                dirtyFlags |= hrLowSelected ? 68719476736L : 34359738368L;
                dirtyFlags |= fio2Selected ? 4611686018427387904L : 2305843009213693952L;
                dirtyFlags |= bpmExhaleSelected ? 281474976710656L : 140737488355328L;
                dirtyFlags_0 |= pipLowSelected ? 16L : 8L;
                dirtyFlags |= peepSelected ? 70368744177664L : 35184372088832L;
                dirtyFlags_0 |= bpmLowSelected ? 262144L : 131072L;
                dirtyFlags |= bpmValueSelected ? 288230376151711744L : 144115188075855872L;
                dirtyFlags_0 |= hrHighSelected ? 1073741824L : 536870912L;
                dirtyFlags_0 |= vtSelected ? 1024L : 512L;
                // the selected field is highlighted in gray
                bpmHighBackground = getColorFromResource(bpmHighText, bpmHighSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                spo2LowBackground = getColorFromResource(spo2LowText, spo2LowSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                pipHighBackground = getColorFromResource(pipHighText, pipHighSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                hrLowBackground = getColorFromResource(hrLowText, hrLowSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                fio2Background = getColorFromResource(fio2Text, fio2Selected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                bpmExhaleBackground = getColorFromResource(bpmExhaleText, bpmExhaleSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                pipLowBackground = getColorFromResource(pipLowText, pipLowSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                peepBackground = getColorFromResource(peepText, peepSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                bpmLowBackground = getColorFromResource(bpmLowText, bpmLowSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                bpmValueBackground = getColorFromResource(bpmValueText, bpmValueSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                hrHighBackground = getColorFromResource(hrHighText, hrHighSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
                vtBackground = getColorFromResource(vtText, vtSelected
                        ? com.ixvovan.ventilatorapp.R.color.gray : com.ixvovan.ventilatorapp.R.color.transparent);
            } else {
                // These zeros never reach a view, because the backgrounds are written only under
                // the same mask, 0x100000011.
                bpmValueBackground = 0;
                bpmHighBackground = 0;
                spo2LowBackground = 0;
                vtBackground = 0;
                pipHighBackground = 0;
                hrHighBackground = 0;
                fio2Background = 0;
                bpmExhaleBackground = 0;
                pipLowBackground = 0;
                peepBackground = 0;
                bpmLowBackground = 0;
                hrLowBackground = 0;
            }
            if ((dirtyFlags & 0x100040001L) != 0) {
                bpmValueString = String.valueOf(viewModel != null ? viewModel.getRespiratoryRate() : 0);
            } else {
                bpmValueString = null;
            }
            if ((dirtyFlags & 0x100400001L) != 0) {
                infoString = String.valueOf(viewModel != null ? viewModel.getModeLabel() : null);
            } else {
                infoString = null;
            }
            if ((dirtyFlags & 0x100000401L) != 0) {
                // Example: a pip of 35 makes pipMissing false, sets 0x8000000000000 and later
                // yields the text "35". A pip of -1 sets 0x10000000000000 instead, leaves
                // pipValueString null and shows "0".
                pip = viewModel != null ? viewModel.getPipValue() : 0;
                pipMissing = pip == -1;
                // 4503599627370496 is 0x10000000000000 and 2251799813685248 is 0x8000000000000.
                // The second is the bit that allows the number text to be built.
                dirtyFlags |= pipMissing ? 4503599627370496L : 2251799813685248L;
            } else {
                pip = 0;
                pipMissing = false;
            }
            if ((dirtyFlags & 0x100010001L) != 0) {
                bpmLowString = String.valueOf(viewModel != null ? viewModel.getBpmLowSetting() : 0);
            } else {
                bpmLowString = null;
            }
            if ((dirtyFlags & 0x120000001L) != 0) {
                minuteVolumeString = String.valueOf(viewModel != null ? viewModel.getDeliveredVolume() : 0.0);
            } else {
                minuteVolumeString = null;
            }
            if ((dirtyFlags & 0x104000001L) != 0) {
                tidalVolumeString = String.valueOf(viewModel != null ? viewModel.getBpmHigh() : 0.0);
            } else {
                tidalVolumeString = null;
            }
            if ((dirtyFlags & 0x101000003L) != 0) {
                // getOxygenTubeConnected feeds the warning icon. Its mask includes bit 0x2, so a
                // change in running also re-evaluates the icon.
                warningVisible = viewModel != null ? viewModel.getOxygenTubeConnected() : false;
                // 16777216 is 0x1000000 in dirtyFlags_0, the bit that makes the second stage
                // re-read running. 8388608 is 0x800000.
                dirtyFlags_0 |= warningVisible ? 16777216L : 8388608L;
            } else {
                warningVisible = false;
            }
            if ((dirtyFlags & 0x100000021L) != 0) {
                hrHighString = String.valueOf(viewModel != null ? viewModel.getHrHighSetting() : 0);
            } else {
                hrHighString = null;
            }
            if ((dirtyFlags & 0x100004001L) != 0) {
                vtString = String.valueOf(viewModel != null ? viewModel.getTidalVolumeValue() : 0);
            } else {
                vtString = null;
            }
            if ((dirtyFlags & 0x102000001L) != 0) {
                pressureString = String.valueOf(viewModel != null ? viewModel.getPressure() : 0.0);
            } else {
                pressureString = null;
            }
            if ((dirtyFlags & 0x100080001L) != 0) {
                AlarmInfo currentAlarm = viewModel != null ? viewModel.getCurrentAlarm() : null;
                int alarmNumber;
                // With no current alarm, the number text reads "#0" and the message is null. Alarm
                // number 7 shows as "#7".
                if (currentAlarm != null) {
                    // Message and number come from the same AlarmInfo object, so the two texts
                    // always describe one alarm.
                    alarmMessage = currentAlarm.alarmName;
                    alarmNumber = currentAlarm.serviceCode;
                } else {
                    alarmMessage = null;
                    alarmNumber = 0;
                }
                alarmNumberString = "#" + alarmNumber;
            } else {
                alarmNumberString = null;
                alarmMessage = null;
            }
            bpmHighString = (dirtyFlags & 0x100008001L) != 0
                    ? String.valueOf(viewModel != null ? viewModel.getBpmHighSetting() : 0) : null;
            if ((dirtyFlags & 0x100000801L) != 0) {
                pipHighString = String.valueOf(viewModel != null ? viewModel.getPipHighSetting() : 0);
            } else {
                pipHighString = null;
            }
            // running is needed by the value and button group (0x100000003), the ventilator icon
            // (0x100000007), the alarm views (0x100300007) and the status text (0x180000003). All
            // of these masks lie inside 0x180300007.
            if ((dirtyFlags & 0x180300007L) != 0) {
                // A null view model counts as stopped, which hides the readings and disables the
                // buttons.
                running = viewModel != null ? viewModel.getMonitoring() : false;
                // 17179869184 is 0x400000000, the running side that later allows getAlarmActive to
                // be read for the alarm views. 8589934592 is 0x200000000, the stopped side.
                if ((dirtyFlags & 0x100300007L) != 0) {
                    dirtyFlags |= running ? 17179869184L : 8589934592L;
                }
                // Running records 0x4000000000000 and bit 0x1 of dirtyFlags_0. Stopped records
                // 0x2000000000000 and 0x8000000000000000.
                if ((dirtyFlags & 0x100000003L) != 0) {
                    if (running) {
                        dirtyFlags |= 0x4000000000000L;
                        dirtyFlags_0 |= 1L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000000000000L | 0x8000000000000000L;
                    }
                }
                if ((dirtyFlags & 0x100000007L) != 0) {
                    // 0x100 in dirtyFlags_0 is the running side, which later picks an image from
                    // getAlarmActive. 0x80 is the stopped side, which gets ventilator_off.
                    dirtyFlags_0 |= running ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x180000003L) != 0) {
                    // 4194304 is 0x400000 in dirtyFlags_0, the bit that permits the getInhaling
                    // read. 2097152 is 0x200000.
                    dirtyFlags_0 |= running ? 4194304L : 2097152L;
                }
                if ((dirtyFlags & 0x100000003L) != 0) {
                    buttonsEnabled = running;
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden readings keep their
                    // space in the layout. The buttons are enabled only while running.
                    valuesVisibility = running ? 0 : 4;
                } else {
                    // These defaults are never applied, because the views are updated under the
                    // same mask.
                    buttonsEnabled = false;
                    valuesVisibility = 0;
                }
            } else {
                running = false;
                buttonsEnabled = false;
                valuesVisibility = 0;
            }
            if ((dirtyFlags & 0x100000101L) != 0) {
                spo2LowString = String.valueOf(viewModel != null ? viewModel.getSpo2LowSetting() : 0);
            } else {
                spo2LowString = null;
            }
        } else {
            // Every view update below is guarded by a mask that lies inside 0x1ffffffff, so these
            // defaults are never written to a view.
            alarmNumberString = null;
            batteryDrawable = null;
            powerCableDrawable = null;
            alarmMessage = null;
            oxygenString = null;
            bpmHighString = null;
            bpmLowString = null;
            bpmExhaleString = null;
            bpmValueString = null;
            flowString = null;
            fio2String = null;
            hrHighString = null;
            hrLowString = null;
            tidalVolumeString = null;
            infoString = null;
            statusString = null;
            minuteVolumeString = null;
            peepString = null;
            pipHighString = null;
            pipLowString = null;
            spo2LowString = null;
            pressureString = null;
            vtString = null;
            buttonsEnabled = false;
            fio2Background = 0;
            bpmExhaleBackground = 0;
            valuesVisibility = 0;
            peepBackground = 0;
            bpmLowBackground = 0;
            pipHighBackground = 0;
            hrHighBackground = 0;
            pipLowBackground = 0;
            heartRate = 0;
            heartRateStandby = false;
            pip = 0;
            vtBackground = 0;
            hrLowBackground = 0;
            spo2 = 0;
            spo2Standby = false;
            bpmValueBackground = 0;
            bpmHighBackground = 0;
            warningVisible = false;
            pipMissing = false;
            spo2LowBackground = 0;
            running = false;
        }
        // The pip number text is built only on the not-missing side, bit 0x8000000000000, so no
        // text is made for -1.
        String pipValueString = (dirtyFlags & 0x8000000000000L) != 0 ? String.valueOf(pip) : null;
        boolean spo2Missing;
        boolean heartRateMissing;
        // This is the second stage. 0x80000 marks a non-standby SpO2, 0x800 a non-standby heart
        // rate, and 0x1000000 a warningVisible of true. Each value is re-read only when the first
        // stage took that branch.
        if ((dirtyFlags_0 & 0x1080800L) != 0) {
            // This second call to getSpo2Value decides the -2 check and the digits shown. The
            // standby check above used the first call.
            if ((dirtyFlags_0 & 0x80000L) != 0) {
                if (viewModel != null) {
                    // When the view model is null, spo2 keeps the 0 from the first stage.
                    spo2 = viewModel.getSpo2Value();
                }
                spo2Missing = spo2 == -2;
                // 18014398509481984 is 0x40000000000000 and 9007199254740992 is 0x20000000000000.
                // The second is the bit that allows the digit text to be built.
                dirtyFlags |= spo2Missing ? 18014398509481984L : 9007199254740992L;
            } else {
                spo2Missing = false;
            }
            if ((dirtyFlags_0 & 0x800L) != 0) {
                if (viewModel != null) {
                    // As with SpO2, this second call decides the -2 check and the digits. When the
                    // view model is null, heartRate keeps its earlier 0.
                    heartRate = viewModel.getHrValue();
                }
                heartRateMissing = heartRate == -2;
                // 4294967296 is 0x100000000 and 2147483648 is 0x80000000, both in dirtyFlags_0.
                // The second allows the heart-rate digits to be built.
                dirtyFlags_0 |= heartRateMissing ? 4294967296L : 2147483648L;
            } else {
                heartRateMissing = false;
            }
            // running is also read here because the warning mask 0x101000003 contains property bit
            // 0x1000000, which the running mask 0x180300007 lacks. If only that property changed,
            // running would otherwise stay false and the warning icon would be hidden.
            if ((dirtyFlags_0 & 0x1000000L) != 0) {
                // If the first stage already read running, this second read replaces it, and every
                // later choice in the pass uses the new value. The branch bits below are set again
                // so they match it.
                if (viewModel != null) {
                    running = viewModel.getMonitoring();
                }
                if ((dirtyFlags & 0x100300007L) != 0) {
                    dirtyFlags |= running ? 17179869184L : 8589934592L;
                }
                if ((dirtyFlags & 0x100000003L) != 0) {
                    if (running) {
                        dirtyFlags |= 0x4000000000000L;
                        dirtyFlags_0 |= 1L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000000000000L | 0x8000000000000000L;
                    }
                }
                if ((dirtyFlags & 0x100000007L) != 0) {
                    dirtyFlags_0 |= running ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x180000003L) != 0) {
                    dirtyFlags_0 |= running ? 4194304L : 2097152L;
                }
            }
        } else {
            heartRateMissing = false;
            spo2Missing = false;
        }
        String pipString;
        if ((dirtyFlags & 0x100000401L) != 0) {
            // A pip of -1 is shown as "0" instead of a number.
            pipString = pipMissing ? "0" : pipValueString;
        } else {
            pipString = null;
        }
        int warningIconVisibility;
        if ((dirtyFlags & 0x101000003L) != 0) {
            // The warning icon is visible only when warningVisible and running are both true.
            boolean showWarning = warningVisible ? running : false;
            // 16384 is 0x4000 and 8192 is 0x2000 in dirtyFlags_0, one for each side of
            // showWarning.
            dirtyFlags_0 |= showWarning ? 16384L : 8192L;
            // Example: a tube flag of true while stopped gives showWarning false and visibility 4,
            // so the icon hides even though the flag is set.
            warningIconVisibility = showWarning ? 0 : 4;
        } else {
            warningIconVisibility = 0;
        }
        // The SpO2 digits are built only on the not-placeholder side. For -2 the string stays null
        // here, and "_ _" is put in further down.
        String spo2ValueString = (dirtyFlags & 0x20000000000000L) != 0 ? String.valueOf(spo2) : null;
        // Same rule for heart rate. Bit 0x80000000 of dirtyFlags_0 is set only when the value is
        // neither -1 nor -2.
        String heartRateValueString = (dirtyFlags_0 & 0x80000000L) != 0 ? String.valueOf(heartRate) : null;
        boolean alarmActive;
        Drawable ventilatorDrawable;
        // hasAlarm is read only on the running branches: bit 0x400000000 on the alarm path or bit
        // 0x100 of dirtyFlags_0 on the icon path. While stopped, no alarm is looked up.
        if ((dirtyFlags & 0x400000000L) == 0 && (dirtyFlags_0 & 0x100L) == 0) {
            ventilatorDrawable = null;
            alarmActive = false;
        } else {
            // getAlarmActive is called at most once per pass, and the result is shared by the
            // image choice and the alarm views.
            alarmActive = viewModel != null ? viewModel.getAlarmActive() : false;
            if ((dirtyFlags_0 & 0x100L) != 0) {
                // 1152921504606846976 is 0x1000000000000000 and 576460752303423488 is
                // 0x800000000000000, one for each image choice.
                dirtyFlags |= alarmActive ? 1152921504606846976L : 576460752303423488L;
                // While running, an active alarm picks ventilator_on_alarm and no alarm picks
                // ventilator_on. The stopped image is set further down.
                ventilatorDrawable = getDrawableFromResource(ventilatorIcon, alarmActive
                        ? com.ixvovan.ventilatorapp.R.drawable.ventilator_on_alarm
                        : com.ixvovan.ventilatorapp.R.drawable.ventilator_on);
            } else {
                ventilatorDrawable = null;
            }
        }
        boolean statusVisible;
        // With a null view model statusVisible stays false, so the status text is hidden.
        if ((dirtyFlags_0 & 0x400000L) != 0 && viewModel != null) {
            statusVisible = viewModel.getInhaling();
        } else {
            statusVisible = false;
        }
        if ((dirtyFlags & 0x100300007L) != 0) {
            // an alarm only counts while the ventilator is running
            if (!running) {
                // Example: getAlarmActive true while stopped still ends as false here, so every
                // alarm view hides.
                alarmActive = false;
            }
            if (alarmActive) {
                // 0x10000000000 and 67108864 (0x4000000 in dirtyFlags_0) are the two active-alarm
                // bits tested by the count block. 0x8000000000 and 33554432 (0x2000000) mark no
                // active alarm.
                dirtyFlags |= 0x10000000000L;
                dirtyFlags_0 |= 67108864L;
            } else {
                dirtyFlags |= 0x8000000000L;
                dirtyFlags_0 |= 33554432L;
            }
        } else {
            // This default never reaches a view, because the alarm views are written only under
            // 0x100300007.
            alarmActive = false;
        }
        // -1 is shown as standby, -2 as a blank placeholder
        if ((dirtyFlags_0 & 0x80000L) != 0) {
            if (spo2Missing) {
                spo2ValueString = "_ _";
            }
        } else {
            spo2ValueString = null;
        }
        // When stopped, this replaces any image picked above with ventilator_off, whatever
        // hasAlarm says.
        if ((dirtyFlags & 0x100000007L) != 0) {
            if (!running) {
                // While stopped, the image is loaded here with no getAlarmActive read, since bit
                // 0x100 of dirtyFlags_0 was not set.
                ventilatorDrawable = getDrawableFromResource(ventilatorIcon,
                        com.ixvovan.ventilatorapp.R.drawable.ventilator_off);
            }
        } else {
            ventilatorDrawable = null;
        }
        int statusVisibility;
        // The status text shows only while running and when isStatusVisible returns true. Bit
        // 0x400000 of dirtyFlags_0 is set only when running, so isStatusVisible is never read
        // while stopped.
        if ((dirtyFlags & 0x180000003L) != 0) {
            if (!running) {
                statusVisible = false;
            }
            dirtyFlags_0 |= statusVisible ? 64L : 32L;
            // Invisible (4) keeps the status text's space in the layout while it is hidden.
            statusVisibility = statusVisible ? 0 : 4;
        } else {
            statusVisibility = 0;
        }
        if ((dirtyFlags_0 & 0x800L) != 0) {
            if (heartRateMissing) {
                heartRateValueString = "_ _";
            }
        } else {
            heartRateValueString = null;
        }
        // Example: heartRate -1 gives "stby", -2 gives "_ _", and 72 gives "72". The same three
        // cases apply to SpO2 in the next statement.
        String heartRateString = (dirtyFlags & 0x100000009L) != 0
                ? heartRateStandby ? "stby" : heartRateValueString : null;
        String spo2String = (dirtyFlags & 0x100000081L) != 0
                ? spo2Standby ? "stby" : spo2ValueString : null;
        // Alarm counts are read only when an alarm is active while running. The two branch bits
        // set together just above gate this read. A null alarm map counts as 0 alarms.
        boolean allAlarmsSeen;
        boolean unseenAlarms;
        if ((dirtyFlags & 0x10000000000L) == 0 && (dirtyFlags_0 & 0x4000000L) == 0) {
            allAlarmsSeen = false;
            unseenAlarms = false;
        } else {
            int seenAlarmCount;
            if (viewModel != null) {
                // Both getters are called only here, and only on the active-alarm side of the gate
                // above.
                alarms = viewModel.getActiveAlarms();
                // seenAlarmCount is compared only with the size of the map, never with its keys,
                // so only the count matters.
                seenAlarmCount = viewModel.getAlarmIndex();
            } else {
                seenAlarmCount = 0;
            }
            int alarmCount = alarms != null ? alarms.size() : 0;
            // With 3 alarms and 2 seen, the list, message and number are shown. With 3 alarms and
            // 3 seen, only the seen icon is shown. With no active alarm, both flags end up false
            // and all four views are invisible.
            allAlarmsSeen = (dirtyFlags_0 & 0x4000000L) != 0 && seenAlarmCount == alarmCount;
            unseenAlarms = (dirtyFlags & 0x10000000000L) != 0 && seenAlarmCount != alarmCount;
        }
        int alarmListVisibility;
        int alarmsSeenIconVisibility;
        if ((dirtyFlags & 0x100300007L) != 0) {
            // With no active alarm both flags end false, whatever the counts gave, so nothing
            // alarm-related shows.
            if (!alarmActive) {
                unseenAlarms = false;
            }
            if (!alarmActive) {
                allAlarmsSeen = false;
            }
            // 72057594037927936 is 0x100000000000000 and 36028797018963968 is 0x80000000000000,
            // one for each side of unseenAlarms.
            dirtyFlags |= unseenAlarms ? 72057594037927936L : 36028797018963968L;
            // The list, message and number share one visibility, so they appear and hide together.
            // The seen icon has its own flag. The two groups are never visible at once, because
            // one needs unequal counts and the other equal counts.
            alarmListVisibility = unseenAlarms ? 0 : 4;
            alarmsSeenIconVisibility = allAlarmsSeen ? 0 : 4;
        } else {
            alarmListVisibility = 0;
            alarmsSeenIconVisibility = 0;
        }
        if ((dirtyFlags & 0x101000003L) != 0) {
            warningIcon.setVisibility(warningIconVisibility);
        }
        if ((dirtyFlags & 0x110000001L) != 0) {
            TextViewBindingAdapter.setText(oxygenText, oxygenString);
        }
        // One running check drives all of these: stopping hides every reading and disables every
        // button in this group at once.
        if ((dirtyFlags & 0x100000003L) != 0) {
            oxygenText.setVisibility(valuesVisibility);
            batteryIcon.setVisibility(valuesVisibility);
            cancelButton.setEnabled(buttonsEnabled);
            bpmExhaleText.setVisibility(valuesVisibility);
            bpmHighText.setVisibility(valuesVisibility);
            bpmLabel.setVisibility(valuesVisibility);
            bpmLowText.setVisibility(valuesVisibility);
            bpmValueText.setVisibility(valuesVisibility);
            readingLabel.setVisibility(valuesVisibility);
            flowText.setVisibility(valuesVisibility);
            resetButton.setEnabled(buttonsEnabled);
            previousButton.setEnabled(buttonsEnabled);
            fio2Text.setVisibility(valuesVisibility);
            increaseButton.setEnabled(buttonsEnabled);
            hrHighText.setVisibility(valuesVisibility);
            hrLowText.setVisibility(valuesVisibility);
            heartRateText.setVisibility(valuesVisibility);
            tidalVolumeText.setVisibility(valuesVisibility);
            infoText.setVisibility(valuesVisibility);
            minuteVolumeText.setVisibility(valuesVisibility);
            peepText.setVisibility(valuesVisibility);
            nextButton.setEnabled(buttonsEnabled);
            pipHighText.setVisibility(valuesVisibility);
            pipLowText.setVisibility(valuesVisibility);
            pipText.setVisibility(valuesVisibility);
            powerCableIcon.setVisibility(valuesVisibility);
            muteButton.setEnabled(buttonsEnabled);
            decreaseButton.setEnabled(buttonsEnabled);
            spo2LowText.setVisibility(valuesVisibility);
            spo2Text.setVisibility(valuesVisibility);
            confirmButton.setEnabled(buttonsEnabled);
            pressureText.setVisibility(valuesVisibility);
            vtText.setVisibility(valuesVisibility);
        }
        if ((dirtyFlags & 0x100300007L) != 0) {
            alarmList.setVisibility(alarmListVisibility);
            alarmMessageText.setVisibility(alarmListVisibility);
            alarmNumberText.setVisibility(alarmListVisibility);
            alarmsSeenIcon.setVisibility(alarmsSeenIconVisibility);
        }
        if ((dirtyFlags & 0x100080001L) != 0) {
            TextViewBindingAdapter.setText(alarmMessageText, alarmMessage);
            TextViewBindingAdapter.setText(alarmNumberText, alarmNumberString);
        }
        if ((dirtyFlags & 0x100800001L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(batteryIcon, batteryDrawable);
            ImageViewBindingAdapter.setImageDrawable(powerCableIcon, powerCableDrawable);
        }
        if ((dirtyFlags & 0x100000011L) != 0) {
            // Each color is wrapped in a drawable. A transparent color removes the highlight from
            // a field that was deselected.
            ViewBindingAdapter.setBackground(bpmExhaleText, Converters.convertColorToDrawable(bpmExhaleBackground));
            ViewBindingAdapter.setBackground(bpmHighText, Converters.convertColorToDrawable(bpmHighBackground));
            ViewBindingAdapter.setBackground(bpmLowText, Converters.convertColorToDrawable(bpmLowBackground));
            ViewBindingAdapter.setBackground(bpmValueText, Converters.convertColorToDrawable(bpmValueBackground));
            ViewBindingAdapter.setBackground(fio2Text, Converters.convertColorToDrawable(fio2Background));
            ViewBindingAdapter.setBackground(hrHighText, Converters.convertColorToDrawable(hrHighBackground));
            ViewBindingAdapter.setBackground(hrLowText, Converters.convertColorToDrawable(hrLowBackground));
            ViewBindingAdapter.setBackground(peepText, Converters.convertColorToDrawable(peepBackground));
            ViewBindingAdapter.setBackground(pipHighText, Converters.convertColorToDrawable(pipHighBackground));
            ViewBindingAdapter.setBackground(pipLowText, Converters.convertColorToDrawable(pipLowBackground));
            ViewBindingAdapter.setBackground(spo2LowText, Converters.convertColorToDrawable(spo2LowBackground));
            ViewBindingAdapter.setBackground(vtText, Converters.convertColorToDrawable(vtBackground));
        }
        if ((dirtyFlags & 0x100020001L) != 0) {
            TextViewBindingAdapter.setText(bpmExhaleText, bpmExhaleString);
        }
        if ((dirtyFlags & 0x100008001L) != 0) {
            TextViewBindingAdapter.setText(bpmHighText, bpmHighString);
        }
        if ((dirtyFlags & 0x100010001L) != 0) {
            TextViewBindingAdapter.setText(bpmLowText, bpmLowString);
        }
        if ((dirtyFlags & 0x100040001L) != 0) {
            TextViewBindingAdapter.setText(bpmValueText, bpmValueString);
        }
        if ((dirtyFlags & 0x108000001L) != 0) {
            TextViewBindingAdapter.setText(flowText, flowString);
        }
        if ((dirtyFlags & 0x100000201L) != 0) {
            TextViewBindingAdapter.setText(fio2Text, fio2String);
        }
        if ((dirtyFlags & 0x100000021L) != 0) {
            TextViewBindingAdapter.setText(hrHighText, hrHighString);
        }
        if ((dirtyFlags & 0x100000041L) != 0) {
            TextViewBindingAdapter.setText(hrLowText, hrLowString);
        }
        if ((dirtyFlags & 0x100000009L) != 0) {
            TextViewBindingAdapter.setText(heartRateText, heartRateString);
        }
        if ((dirtyFlags & 0x100000007L) != 0) {
            // Under this mask one of the three images is always chosen, because the running branch
            // bit 0x100 is set under the same mask.
            ImageViewBindingAdapter.setImageDrawable(ventilatorIcon, ventilatorDrawable);
        }
        if ((dirtyFlags & 0x104000001L) != 0) {
            TextViewBindingAdapter.setText(tidalVolumeText, tidalVolumeString);
        }
        if ((dirtyFlags & 0x100400001L) != 0) {
            TextViewBindingAdapter.setText(infoText, infoString);
        }
        // The content and the visibility of the status text follow different masks: the content
        // follows property id 14, and the visibility follows running and getInhaling.
        if ((dirtyFlags & 0x140000001L) != 0) {
            TextViewBindingAdapter.setText(statusText, statusString);
        }
        if ((dirtyFlags & 0x180000003L) != 0) {
            statusText.setVisibility(statusVisibility);
        }
        // The status icon is hidden only on a full refresh, that is on the first bind and after
        // invalidateAll. No property change touches it.
        if ((dirtyFlags & 0x100000000L) != 0) {
            statusIcon.setVisibility(4);
        }
        if ((dirtyFlags & 0x120000001L) != 0) {
            TextViewBindingAdapter.setText(minuteVolumeText, minuteVolumeString);
        }
        if ((dirtyFlags & 0x100002001L) != 0) {
            TextViewBindingAdapter.setText(peepText, peepString);
        }
        if ((dirtyFlags & 0x100000801L) != 0) {
            TextViewBindingAdapter.setText(pipHighText, pipHighString);
        }
        if ((dirtyFlags & 0x100001001L) != 0) {
            TextViewBindingAdapter.setText(pipLowText, pipLowString);
        }
        if ((dirtyFlags & 0x100000401L) != 0) {
            TextViewBindingAdapter.setText(pipText, pipString);
        }
        if ((dirtyFlags & 0x100000101L) != 0) {
            TextViewBindingAdapter.setText(spo2LowText, spo2LowString);
        }
        if ((dirtyFlags & 0x100000081L) != 0) {
            TextViewBindingAdapter.setText(spo2Text, spo2String);
        }
        if ((dirtyFlags & 0x102000001L) != 0) {
            TextViewBindingAdapter.setText(pressureText, pressureString);
        }
        if ((dirtyFlags & 0x100004001L) != 0) {
            // vtText shows getTidalVolumeValue, while tidalVolumeText above shows getBpmHigh. To
            // change what a view shows, trace it through its mask and getter.
            TextViewBindingAdapter.setText(vtText, vtString);
        }
    }
    /**
     * This word holds only branch bits chosen during a pass. The constructor's invalidateAll
     * replaces its -1 start value with 0.
     */
    private  long dirtyFlags_0 = -1L;
}
