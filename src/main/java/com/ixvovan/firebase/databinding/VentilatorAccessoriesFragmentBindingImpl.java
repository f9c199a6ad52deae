/*
 * Keeps the accessories screen in step with a VentilatorMonitor. The constructor resolves 36 views
 * with mapBindings, clears their binding tags and invalidates everything. setState, or a property
 * change reported by the monitor, ORs bits into mDirtyFlags and asks for a rebind. executeBindings
 * later copies and clears those bits, calls only the monitor getters whose groups are dirty, and
 * writes visibility, enabled state, label text and button tint. mDirtyFlags is the one piece of
 * state shared between the listener side and the drawing side, and every access to it takes the
 * lock on this.
 */
package com.ixvovan.firebase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixvovan.ventilatorapp.R;

/**
 * Draws the VentilatorMonitor flags onto the screen's views. Each property has its own dirty bit,
 * so a single change updates only the views that depend on it.
 */
public class VentilatorAccessoriesFragmentBindingImpl extends VentilatorAccessoriesFragmentBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, each mapped to its slot in the bindings
     * array. Slots 0-23 are the tagged, bound views and 24-35 are these id-only ones, 36 in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // For example, the view with id zoomLayout is stored in bindings[24], which the private
        // constructor passes on as the zoomLayout field. Changing a slot here means changing that
        // cast too.
        sViewsWithIds.put(R.id.zoomLayout, 24);
        sViewsWithIds.put(R.id.screenRelativeLayout, 25);
        sViewsWithIds.put(R.id.ventAbove, 26);
        sViewsWithIds.put(R.id.checkText, 27);
        sViewsWithIds.put(R.id.accessoriesCase, 28);
        sViewsWithIds.put(R.id.manshemAbove, 29);
        sViewsWithIds.put(R.id.caseView, 30);
        sViewsWithIds.put(R.id.abovegreencontrolpipeview, 31);
        sViewsWithIds.put(R.id.abovetransparentcontrolpipeview, 32);
        sViewsWithIds.put(R.id.aboveoxygentubeview, 33);
        sViewsWithIds.put(R.id.abovepatientcircuitview, 34);
        sViewsWithIds.put(R.id.abovespo2fingersensorview, 35);
    }
    // views
    @NonNull
    private final TextView mboundView18;
    @NonNull
    private final TextView mboundView23;

    /**
     * DataBinderMapper calls this after confirming that the root's tag names this layout.
     */
    public VentilatorAccessoriesFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 36 must exceed the highest slot used, which is 35.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * Runs with the array that mapBindings filled. Arguments follow the base constructor's
     * parameter order, not slot order: slot 1 becomes oxygenSensorIcon and slot 31 becomes
     * greenControlPipeView. A view whose real type differs from its cast makes construction throw
     * ClassCastException.
     */
    private VentilatorAccessoriesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 means the state is the only observed object. It sits at local
        // field 0, matching updateRegistration(0, ...) and onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[31]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[33]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[34]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[35]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[32]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[30]
            , (android.widget.TextView) bindings[27]
            , (android.support.design.widget.FloatingActionButton) bindings[20]
            , (android.support.design.widget.FloatingActionButton) bindings[22]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.support.constraint.ConstraintLayout) bindings[26]
            , (com.ixvovan.customtools.ZoomLayout) bindings[24]
            );
        // Clears the tags that mapBindings used to find slots 0-23. Views in slots 24-35 were
        // found by id, so their tags are left alone.
        this.oxygenSensorIcon.setTag(null);
        this.greenControlIcon.setTag(null);
        this.transparentControlIcon.setTag(null);
        this.patientCircuitIcon.setTag(null);
        this.patientConnectIcon.setTag(null);
        this.transparentPipeView.setTag(null);
        this.checkIcon.setTag(null);
        this.manshemIcon.setTag(null);
        this.spo2ConnectIcon.setTag(null);
        this.caseArrowIcon.setTag(null);
        this.caseArrowView.setTag(null);
        this.zoomIcon.setTag(null);
        this.screenScrollView.setTag(null);
        this.connectPatientButton.setTag(null);
        this.connectSpo2Button.setTag(null);
        this.ventilatorIcon.setTag(null);
        // The connect-patient text is written to the view in slot 21 and the connect-SpO2 text to
        // the view in slot 23.
        this.mboundView18 = (android.widget.TextView) bindings[21];
        this.mboundView18.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.oxygenTubeAboveView.setTag(null);
        this.transparentAboveView.setTag(null);
        this.patientCircuitAboveView.setTag(null);
        this.spo2SensorAboveView.setTag(null);
        this.spo2ConnectAboveView.setTag(null);
        this.zoomAboveView.setTag(null);
        // Attaches this binding to the root, slot 0, whose plain tag was just cleared as
        // screenScrollView, so the binding can later be found from that view.
        setRootTag(root);
        // Forces a first full pass, so every view is drawn even before setState is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock on this pairs with the copy-and-clear in executeBindings, so no pass can split
        // a flag write.
        synchronized(this) {
                // This is an assignment, not an OR. Bit 12 is in every mask of executeBindings, so
                // it alone makes every group recompute.
                mDirtyFlags = 0x1000L;
        }
        // Only schedules a pass. Several invalidations before it runs merge into one
        // executeBindings call.
        requestRebind();
    }

    /**
     * Reads under the same lock, so a flag set on another thread is seen.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setState(@Nullable com.ixvovan.monitor.VentilatorMonitor state) {
        // Drops the listener on the previous state and listens to the new one as local field 0.
        // Later changes arrive through onFieldChange.
        updateRegistration(0, state);
        // Stored after the listener moves, so the rebind below reads the object being observed.
        this.state = state;
        synchronized(this) {
            // Bit 0 is in every mask, so a new state object redraws all groups.
            mDirtyFlags |= 0x1L;
        }
        // Id 13 is the one setVariable accepts and the one DataBinderMapper names viewModel, so
        // observers of the binding itself hear of the new state.
        notifyPropertyChanged(13);
        // Asks for the pass that applies bit 0, which redraws every group from the new object.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 13 is accepted. Returning false for any other id tells the caller the layout has
        // no such variable. A value that is not a VentilatorMonitor throws ClassCastException in
        // the cast.
        switch(variableId) {
            case 13 :
                setState((com.ixvovan.monitor.VentilatorMonitor) variable);
                return true;
        }
        return false;
    }

    /**
     * The base class calls this when a registered observable reports a change. localFieldId is the
     * slot given to updateRegistration.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Returning true requests a rebind. Any other local field id is ignored.
                return onStateChanged((com.ixvovan.monitor.VentilatorMonitor) object, fieldId);
        }
        // Returning false means this change needs no rebind.
        return false;
    }
    // fieldId values are the BR ids of the state's bindable properties; 0 means all of them
    private boolean onStateChanged(com.ixvovan.monitor.VentilatorMonitor State, int fieldId) {
        // Bits by property, as the masks in executeBindings read them: 45 oxygen sensor 0x2, 1
        // green control 0x4, 16 zoom 0x8, 17 transparent control 0x10, 21 patient circuit 0x20, 11
        // patient connect shown 0x40, 9 manshem 0x80, 30 SpO2 connect shown 0x100, 3 check 0x200,
        // 22 patient connected 0x400, 24 SpO2 connected 0x800.
        if (fieldId == 0) {
            synchronized(this) {
                    // fieldId 0 means every property changed, so it sets the same bit as replacing
                    // the state.
                    mDirtyFlags |= 0x1L;
            }
            // Each branch returns true, so the base class schedules a rebind for that one bit.
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    // Example: field 45 sets only 0x2, so the next pass recomputes just the 0x1003
                    // group, the oxygen sensor and ventilator icons, and leaves the other views as
                    // drawn.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // An unknown field id sets no bit and triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while the views are
        // being set then marks fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps this default unless its group runs. A group that does not run also
        // skips its write block, so the default is never drawn.
        boolean stateZoomPlaced = false;
        boolean statePatientConnectShown = false;
        boolean stateSpo2ConnectShown = false;
        boolean statePatientCircuitPlaced = false;
        boolean stateOxygenSensorPlaced = false;
        boolean stateManshemPlaced = false;
        boolean stateTransparentControlPlaced = false;
        boolean stateCheckPlaced = false;
        boolean stateGreenControlPlaced = false;
        boolean statePatientConnected = false;
        boolean stateSpo2Connected = false;
        int zoomIconVisibility = 0;
        int zoomAboveVisibility = 0;
        int patientConnectVisibility = 0;
        int spo2ConnectVisibility = 0;
        int patientCircuitVisibility = 0;
        boolean patientConnectEnabled = false;
        int transparentPipeVisibility = 0;
        int oxygenSensorVisibility = 0;
        int ventilatorVisibility = 0;
        int manshemVisibility = 0;
        boolean spo2ConnectEnabled = false;
        int caseArrowVisibility = 0;
        int transparentControlVisibility = 0;
        int transparentAboveVisibility = 0;
        int checkVisibility = 0;
        boolean manshemEnabled = false;
        int spo2SensorAboveVisibility = 0;
        int greenControlVisibility = 0;
        int oxygenTubeAboveVisibility = 0;
        java.lang.String connectPatientText = null;
        int connectPatientColor = 0;
        java.lang.String connectSpo2Text = null;
        int connectSpo2Color = 0;
        // With a null state every flag below stays false. For example, the zoom icon becomes
        // INVISIBLE and its above view VISIBLE, both connect texts read connect, and both buttons
        // turn red.
        com.ixvovan.monitor.VentilatorMonitor userList = state;

        // Each group's mask is bit 12, bit 0 and its own property bit. For zoom, 0x1009 = 0x1000 |
        // 0x8 | 0x1.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // For example, after invalidateAll dirtyFlags is 0x1000, and 0x1000 & 0x1009 is
            // non-zero, so this group runs.
            if ((dirtyFlags & 0x1009L) != 0) {
                if (userList != null) {
                    // The zoom pair is driven by getTransparentControlPipeConnected. Each group
                    // below reads exactly one getter.
                    stateZoomPlaced = userList.getTransparentControlPipeConnected();
                }
                dirtyFlags |= stateZoomPlaced ? (0x4000000L | 0x40000000000000L) : (0x2000000L | 0x20000000000000L);
                // A placed part and its above view always get opposite visibilities, so exactly
                // one of the pair shows. INVISIBLE keeps the hidden view's layout space, which
                // GONE would not.
                zoomIconVisibility = stateZoomPlaced ? View.VISIBLE : View.INVISIBLE;
                zoomAboveVisibility = stateZoomPlaced ? View.INVISIBLE : View.VISIBLE;
            }

            // With only 0x40 set by a power cover change, this group runs and the patient circuit
            // group (0x1021) does not.
            if ((dirtyFlags & 0x1041L) != 0) {
                if (userList != null) {
                    // The patient connect icon shows only while getPowerCoverOpen is true.
                    statePatientConnectShown = userList.getPowerCoverOpen();
                }
                dirtyFlags |= statePatientConnectShown ? 0x4000000000L : 0x2000000000L;
                patientConnectVisibility = statePatientConnectShown ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x1101L) != 0) {
                if (userList != null) {
                    // Likewise, the SpO2 connect icon shows only while getSpo2CoverOpen is true.
                    stateSpo2ConnectShown = userList.getSpo2CoverOpen();
                }
                dirtyFlags |= stateSpo2ConnectShown ? 0x4000L : 0x2000L;
                spo2ConnectVisibility = stateSpo2ConnectShown ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x1021L) != 0) {
                if (userList != null) {
                    // getPowerCableConnected drives four things: the circuit icon, the pipe, the
                    // circuit above view, and the patient connect icon's enabled state.
                    statePatientCircuitPlaced = userList.getPowerCableConnected();
                }
                dirtyFlags |= statePatientCircuitPlaced ? (0x400000L | 0x400000000L | 0x100000000000L) : (0x200000L | 0x200000000L | 0x80000000000L);
                patientCircuitVisibility = statePatientCircuitPlaced ? View.VISIBLE : View.INVISIBLE;
                // The patient connect icon is enabled only while the circuit is not placed. Its
                // visibility comes from a separate group, 0x40.
                patientConnectEnabled = !statePatientCircuitPlaced;
                transparentPipeVisibility = statePatientCircuitPlaced ? View.INVISIBLE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x1003L) != 0) {
                if (userList != null) {
                    // When getGreenControlPipeConnected is true, the oxygen sensor icon takes the
                    // ventilator icon's place. The two always swap.
                    stateOxygenSensorPlaced = userList.getGreenControlPipeConnected();
                }
                dirtyFlags |= stateOxygenSensorPlaced ? (0x40000000000L | 0x4000000000000L) : (0x20000000000L | 0x2000000000000L);
                ventilatorVisibility = stateOxygenSensorPlaced ? View.INVISIBLE : View.VISIBLE;
                oxygenSensorVisibility = stateOxygenSensorPlaced ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x1081L) != 0) {
                if (userList != null) {
                    // getSpo2SensorExtensionConnected drives the manshem icon, the SpO2 connect
                    // icon's enabled state, and three views that share caseArrowVisibility.
                    stateManshemPlaced = userList.getSpo2SensorExtensionConnected();
                }
                dirtyFlags |= stateManshemPlaced ? (0x40000L | 0x10000000L | 0x1000000000000L) : (0x20000L | 0x8000000L | 0x800000000000L);
                manshemVisibility = stateManshemPlaced ? View.VISIBLE : View.INVISIBLE;
                // The SpO2 connect icon is disabled once the manshem is placed. Its visibility
                // comes from group 0x100.
                spo2ConnectEnabled = !stateManshemPlaced;
                caseArrowVisibility = stateManshemPlaced ? View.INVISIBLE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x1011L) != 0) {
                if (userList != null) {
                    // getPatientCircuitConnected swaps the transparent control icon with its above
                    // view.
                    stateTransparentControlPlaced = userList.getPatientCircuitConnected();
                }
                dirtyFlags |= stateTransparentControlPlaced ? (0x10000000000L | 0x100000000000000L) : (0x8000000000L | 0x80000000000000L);
                transparentAboveVisibility = stateTransparentControlPlaced ? View.INVISIBLE : View.VISIBLE;
                transparentControlVisibility = stateTransparentControlPlaced ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x1201L) != 0) {
                if (userList != null) {
                    // getSpo2FingerSensorConnected shows the check icon, hides the SpO2 sensor
                    // above view and disables the manshem icon.
                    stateCheckPlaced = userList.getSpo2FingerSensorConnected();
                }
                dirtyFlags |= stateCheckPlaced ? (0x1000000L | 0x40000000L | 0x1000000000L) : (0x800000L | 0x20000000L | 0x800000000L);
                spo2SensorAboveVisibility = stateCheckPlaced ? View.INVISIBLE : View.VISIBLE;
                // The manshem icon is disabled once the check is placed. Its visibility comes from
                // group 0x80.
                manshemEnabled = !stateCheckPlaced;
                checkVisibility = stateCheckPlaced ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x1005L) != 0) {
                if (userList != null) {
                    // getOxygenTubeConnected swaps the green control icon with the oxygen tube
                    // above view.
                    stateGreenControlPlaced = userList.getOxygenTubeConnected();
                }
                dirtyFlags |= stateGreenControlPlaced ? (0x100000000L | 0x400000000000L) : (0x80000000L | 0x200000000000L);
                oxygenTubeAboveVisibility = stateGreenControlPlaced ? View.INVISIBLE : View.VISIBLE;
                greenControlVisibility = stateGreenControlPlaced ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x1401L) != 0) {
                if (userList != null) {
                    // getPatientConnected decides both the label and the tint of the patient
                    // button.
                    statePatientConnected = userList.getPatientConnected();
                }
                dirtyFlags |= statePatientConnected ? (0x10000L | 0x100000L) : (0x8000L | 0x80000L);
                // When connected, the button shows the disconnect text tinted colorPrimary. When
                // not connected, it shows the connect text tinted red.
                connectPatientText = mboundView18.getResources().getString(statePatientConnected ? R.string.hebrew_disconnect_patient : R.string.hebrew_connect_patient);
                // getColorFromResource resolves the color id through the button's context into an
                // int color.
                connectPatientColor = getColorFromResource(connectPatientButton, statePatientConnected ? R.color.colorPrimary : R.color.red);
            }

            if ((dirtyFlags & 0x1801L) != 0) {
                if (userList != null) {
                    // Same pattern as the patient button, with the SpO2 strings and the SpO2
                    // button.
                    stateSpo2Connected = userList.getSpo2PatientConnected();
                }
                dirtyFlags |= stateSpo2Connected ? (0x10000000000000L | 0x400000000000000L) : (0x8000000000000L | 0x200000000000000L);
                connectSpo2Text = mboundView23.getResources().getString(stateSpo2Connected ? R.string.spo2_patient_disconnect : R.string.spo2_patient_connect);
                connectSpo2Color = getColorFromResource(connectSpo2Button, stateSpo2Connected ? R.color.colorPrimary : R.color.red);
            }
        }

        // These masks must equal the compute masks above. A local outside its group keeps its
        // default, 0 (which is View.VISIBLE) or false, and would be written as that if the masks
        // differed.
        if ((dirtyFlags & 0x1003L) != 0) {
            // Group order does not matter here, because no single view property is written by two
            // groups. Example: with getGreenControlPipeConnected true, the oxygen sensor icon
            // becomes VISIBLE and the ventilator icon INVISIBLE.
            this.oxygenSensorIcon.setVisibility(oxygenSensorVisibility);
            this.ventilatorIcon.setVisibility(ventilatorVisibility);
        }

        if ((dirtyFlags & 0x1005L) != 0) {
            // Paired writes keep the green control icon and the oxygen tube above view opposite.
            this.greenControlIcon.setVisibility(greenControlVisibility);
            this.oxygenTubeAboveView.setVisibility(oxygenTubeAboveVisibility);
        }

        if ((dirtyFlags & 0x1011L) != 0) {
            // The same opposite pair applies to the transparent control icon and its above view.
            this.transparentControlIcon.setVisibility(transparentControlVisibility);
            this.transparentAboveView.setVisibility(transparentAboveVisibility);
        }

        if ((dirtyFlags & 0x1021L) != 0) {
            this.patientCircuitIcon.setVisibility(patientCircuitVisibility);
            // Only the enabled state is set here. This icon's visibility is written in the 0x1041
            // group, so it can be visible yet disabled.
            this.patientConnectIcon.setEnabled(patientConnectEnabled);
            this.transparentPipeView.setVisibility(transparentPipeVisibility);
            // The above view shares the pipe's visibility, so both show until the circuit is
            // placed.
            this.patientCircuitAboveView.setVisibility(transparentPipeVisibility);
        }

        if ((dirtyFlags & 0x1041L) != 0) {
            // INVISIBLE with a null state, since getPowerCoverOpen is then never read.
            this.patientConnectIcon.setVisibility(patientConnectVisibility);
        }

        if ((dirtyFlags & 0x1081L) != 0) {
            this.manshemIcon.setVisibility(manshemVisibility);
            // Same split: enabled state here, visibility in the 0x1101 group.
            this.spo2ConnectIcon.setEnabled(spo2ConnectEnabled);
            this.caseArrowIcon.setVisibility(caseArrowVisibility);
            this.caseArrowView.setVisibility(caseArrowVisibility);
            // All three views share one value and show only until the manshem is placed.
            this.spo2ConnectAboveView.setVisibility(caseArrowVisibility);
        }

        if ((dirtyFlags & 0x1101L) != 0) {
            // Visible only while getSpo2CoverOpen is true. With a null state it is INVISIBLE.
            this.spo2ConnectIcon.setVisibility(spo2ConnectVisibility);
        }

        if ((dirtyFlags & 0x1201L) != 0) {
            this.checkIcon.setVisibility(checkVisibility);
            // The manshem icon's visibility comes from the 0x1081 group and its enabled state from
            // here.
            this.manshemIcon.setEnabled(manshemEnabled);
            this.spo2SensorAboveView.setVisibility(spo2SensorAboveVisibility);
        }

        if ((dirtyFlags & 0x1009L) != 0) {
            this.zoomIcon.setVisibility(zoomIconVisibility);
            this.zoomAboveView.setVisibility(zoomAboveVisibility);
        }

        // Each button group also runs on bit 0 or bit 12, so a new state relabels both buttons
        // even if neither connection flag changed.
        if ((dirtyFlags & 0x1401L) != 0) {
            // background tint needs API 21
            if(getBuildSdkInt() >= 21) {
                // Below API 21 the button keeps the tint the layout gave it.
                this.connectPatientButton.setBackgroundTintList(android.databinding.adapters.Converters.convertColorToColorStateList(connectPatientColor));
            }
            // setText leaves the view alone when the new text has the same contents as the current
            // one.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, connectPatientText);
        }

        if ((dirtyFlags & 0x1801L) != 0) {
            // Only the tint depends on API level; the text is set on every version.
            if(getBuildSdkInt() >= 21) {
                this.connectSpo2Button.setBackgroundTintList(android.databinding.adapters.Converters.convertColorToColorStateList(connectSpo2Color));
            }
            // mboundView23 is the text view from slot 23, not the button. The button only gets the
            // tint.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView23, connectSpo2Text);
        }
    }

    // dirty flag
    // bit 0: state replaced, bits 1-11: single state properties, bit 12: everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
