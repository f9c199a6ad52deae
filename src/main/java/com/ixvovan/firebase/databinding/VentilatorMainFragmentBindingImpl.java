/*
 * Keeps one VentilatorMonitor observed and maps nine of its boolean getters to the visibility of
 * nine icons, one getter per icon. setViewModel registers the model, and onFieldChange turns each
 * property change into one bit of mDirtyFlags. executeBindings takes and clears those bits under
 * the lock, reads only the getters whose masks are hit and sets only those icons. The included
 * ventilator_only binding gets the same model on a full refresh or a model change. Its pending
 * work runs at the end of every pass, and invalidateAll and hasPendingBindings cover it too.
 */
package com.ixvovan.firebase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixvovan.customtools.ZoomLayout;
import com.ixvovan.monitor.VentilatorMonitor;
import com.ixvovan.ventilatorapp.R;

/**
 * Binds the ventilator_main_fragment layout. Nine icons are each shown or hidden by their own VentilatorMonitor flag,
 * and the included ventilator_only layout receives the same view model.
 */
public class VentilatorMainFragmentBindingImpl extends VentilatorMainFragmentBinding {
    /**
     * The size must equal the slot count passed to mapBindings, 13.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    /**
     * Views found by id rather than by binding tag; here only zoomLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at first. The invalidateAll call in the constructor then narrows this to
     * 0x400.
     */
    private long mDirtyFlags = -1;
    /**
     * Apart from clearing its tag, nothing in this class reads this view.
     */
    private final ScrollView mboundView0;

    static {
        // The include sits inside the view in slot 1 (buttonRow), and its binding lands in slot
        // 11.
        sIncludes.setIncludes(
            1, new String[] {"ventilator_only"},
            new int[] {11},
            new int[] {R.layout.ventilator_only});
        // Filled after the includes above, during class initialisation, so both tables are
        // complete before any constructor calls mapBindings.
        sViewsWithIds = new SparseIntArray();
        // zoomLayout is found by id, so slot 12 has no tag to clear.
        sViewsWithIds.put(R.id.zoomLayout, 12);
    }

    /**
     * Traced through the constructor, the 13 slots are: 0 the root ScrollView, 1 buttonRow, 2 to
     * 10 the nine icons, 11 the ventilatorOnly binding and 12 zoomLayout.
     */
    public VentilatorMainFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VentilatorMainFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices match the base-class parameters by position. Nine of them are ImageView, so
        // a swapped index compiles but binds the wrong view. There is one local field: the view
        // model at index 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[9]
            , (ImageView) bindings[2]
            , (ImageView) bindings[10]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[1]
            , (VentilatorOnlyBinding) bindings[11]
            , (ZoomLayout) bindings[12]
            );
        // Slot 11 holds the included binding rather than a view, so it gets no setTag call.
        this.accessoriesIcon.setTag(null);
        this.filtersIcon.setTag(null);
        this.ventilatorIcon.setTag(null);
        this.tubusIcon.setTag(null);
        this.ventilatorFilterIcon.setTag(null);
        this.tubusLabelIcon.setTag(null);
        this.accessoriesLabelIcon.setTag(null);
        this.filtersLabelIcon.setTag(null);
        this.ventilatorLabelIcon.setTag(null);
        // The root ScrollView is kept only here because the base class takes no parameter for it.
        this.mboundView0 = (ScrollView) bindings[0];
        // The root ScrollView at slot 0 also carried a binding tag, cleared like the others.
        this.mboundView0.setTag(null);
        this.buttonRow.setTag(null);
        // Tags the root view with this binding so it can be looked up from that view later.
        setRootTag(root);
        // Must stay last: it overwrites the flags with 0x400, invalidates ventilatorOnly and
        // requests the first pass, all of which need the fields above.
        invalidateAll();
    }

    // field ids are the generated BR constants of the observed properties
    private boolean onChangeViewModel(VentilatorMonitor ViewModel, int fieldId) {
        // Bit per id: 0→0x1, 45→0x2, 1→0x4, 17→0x8, 16→0x10, 21→0x20, 9→0x40, 3→0x80, 43→0x100,
        // 33→0x200. 0x400 is kept for invalidateAll. Any other id returns false and triggers no
        // rebind.
        if (fieldId == 0) {
            // The lock matches the one executeBindings holds while it copies and clears the flags,
            // so a bit set here between passes is not lost. Ids 43 and 33 set the bits read for
            // accessoriesIcon and ventilatorIcon.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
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
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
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
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Returning false tells the caller nothing needs redrawing.
        return false;
    }

    @Override
    public void setViewModel(VentilatorMonitor ViewModel) {
        // Moves the observer to the new model, so its property changes arrive in onFieldChange as
        // local field 0.
        updateRegistration(0, ViewModel);
        // Stored after the registration so the next pass reads it. Null is allowed: every getter
        // then counts as false, so all nine icons become INVISIBLE and ventilatorOnly is handed
        // null.
        this.mViewModel = ViewModel;
        // 0x1 lies in every mask, so a new model refreshes all nine icons and is handed on to
        // ventilatorOnly.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces variable id 13, the same id setVariable accepts.
        notifyPropertyChanged(13);
        // Only schedules a pass; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Generic entry by variable id: 13 goes to setViewModel and any other id returns false. A
        // value that is not a VentilatorMonitor fails the cast with ClassCastException.
        switch(variableId) {
            case 13 :
                setViewModel((VentilatorMonitor) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                // The cast holds because slot 0 is registered only by setViewModel, with a
                // VentilatorMonitor.
                return onChangeViewModel((VentilatorMonitor) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change arriving during this pass sets
        // fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass and ventilatorOnly see the same model even if
        // setViewModel runs meanwhile.
        VentilatorMonitor viewModel = mViewModel;
        // visibility values: 0 = View.VISIBLE, 4 = View.INVISIBLE
        int ventilatorLabelVisibility = 0;
        int tubusLabelVisibility = 0;
        int ventilatorVisibility = 0;
        int filtersVisibility = 0;
        int filtersLabelVisibility = 0;
        int ventilatorFilterVisibility = 0;
        int accessoriesLabelVisibility = 0;
        int accessoriesVisibility = 0;
        int tubusVisibility = 0;
        // Each icon's mask is 0x401 plus its own bit, so a single property change touches one
        // icon. Example: id 45 sets 0x2, and only 0x403 matches, so just filtersIcon is read and
        // set.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Bit 0x10, id 16: ventilatorLabelIcon follows getTransparentControlPipeConnected. The
            // local names in these blocks follow the icons, not the getters they hold.
            if ((dirtyFlags & 0x411L) != 0) {
                // read viewModel.ventilatorLabelShown
                boolean viewModelVentilatorLabelShown = (viewModel != null) ? viewModel.getTransparentControlPipeConnected() : false;
                if ((dirtyFlags & 0x411L) != 0) {
                    dirtyFlags |= viewModelVentilatorLabelShown ? 0x40000L : 0x20000L;
                }
                // INVISIBLE rather than GONE, so a hidden icon keeps its layout space.
                ventilatorLabelVisibility = viewModelVentilatorLabelShown ? 0 : 4;
            }
            // Bit 0x20, id 21: tubusLabelIcon follows getPowerCableConnected.
            if ((dirtyFlags & 0x421L) != 0) {
                // read viewModel.tubusLabelShown
                boolean viewModelTubusLabelShown = (viewModel != null) ? viewModel.getPowerCableConnected() : false;
                if ((dirtyFlags & 0x421L) != 0) {
                    dirtyFlags |= viewModelTubusLabelShown ? 0x10000L : 0x8000L;
                }
                tubusLabelVisibility = viewModelTubusLabelShown ? 0 : 4;
            }
            // Bit 0x2, id 45: filtersIcon follows getGreenControlPipeConnected.
            if ((dirtyFlags & 0x403L) != 0) {
                // read viewModel.filtersShown
                boolean viewModelFiltersShown = (viewModel != null) ? viewModel.getGreenControlPipeConnected() : false;
                if ((dirtyFlags & 0x403L) != 0) {
                    dirtyFlags |= viewModelFiltersShown ? 0x4000000L : 0x2000000L;
                }
                filtersVisibility = viewModelFiltersShown ? 0 : 4;
            }
            // Bit 0x40, id 9: filtersLabelIcon follows getSpo2SensorExtensionConnected.
            if ((dirtyFlags & 0x441L) != 0) {
                // read viewModel.filtersLabelShown
                boolean viewModelFiltersLabelShown = (viewModel != null) ? viewModel.getSpo2SensorExtensionConnected() : false;
                if ((dirtyFlags & 0x441L) != 0) {
                    dirtyFlags |= viewModelFiltersLabelShown ? 0x1000L : 0x800L;
                }
                filtersLabelVisibility = viewModelFiltersLabelShown ? 0 : 4;
            }
            // Bit 0x8, id 17: ventilatorFilterIcon follows getPatientCircuitConnected.
            if ((dirtyFlags & 0x409L) != 0) {
                // read viewModel.ventilatorFilterShown
                boolean viewModelVentilatorFilterShown = (viewModel != null) ? viewModel.getPatientCircuitConnected() : false;
                if ((dirtyFlags & 0x409L) != 0) {
                    dirtyFlags |= viewModelVentilatorFilterShown ? 0x10000000L : 0x8000000L;
                }
                ventilatorFilterVisibility = viewModelVentilatorFilterShown ? 0 : 4;
            }
            // Bit 0x80, id 3: accessoriesLabelIcon follows getSpo2FingerSensorConnected.
            if ((dirtyFlags & 0x481L) != 0) {
                // read viewModel.accessoriesLabelShown
                boolean viewModelAccessoriesLabelShown = (viewModel != null) ? viewModel.getSpo2FingerSensorConnected() : false;
                if ((dirtyFlags & 0x481L) != 0) {
                    dirtyFlags |= viewModelAccessoriesLabelShown ? 0x100000L : 0x80000L;
                }
                accessoriesLabelVisibility = viewModelAccessoriesLabelShown ? 0 : 4;
            }
            // Bit 0x100, id 43: accessoriesIcon follows getBacterialFilterAttached, the same
            // getter as the patientCircuit pair on the filters screen.
            if ((dirtyFlags & 0x501L) != 0) {
                // read viewModel.accessoriesShown
                boolean viewModelAccessoriesShown = (viewModel != null) ? viewModel.getBacterialFilterAttached() : false;
                if ((dirtyFlags & 0x501L) != 0) {
                    dirtyFlags |= viewModelAccessoriesShown ? 0x4000L : 0x2000L;
                }
                accessoriesVisibility = viewModelAccessoriesShown ? 0 : 4;
            }
            // Bit 0x4, id 1: tubusIcon follows getOxygenTubeConnected.
            if ((dirtyFlags & 0x405L) != 0) {
                // read viewModel.tubusShown
                boolean viewModelTubusShown = (viewModel != null) ? viewModel.getOxygenTubeConnected() : false;
                if ((dirtyFlags & 0x405L) != 0) {
                    dirtyFlags |= viewModelTubusShown ? 0x400000L : 0x200000L;
                }
                tubusVisibility = viewModelTubusShown ? 0 : 4;
            }
            // Bit 0x200, id 33: ventilatorIcon follows getOxygenBagAttached. Example: a full
            // refresh with the bag attached gives ventilatorVisibility 0.
            if ((dirtyFlags & 0x601L) != 0) {
                // read viewModel.ventilatorShown
                boolean viewModelVentilatorShown = (viewModel != null) ? viewModel.getOxygenBagAttached() : false;
                if ((dirtyFlags & 0x601L) != 0) {
                    dirtyFlags |= viewModelVentilatorShown ? 0x1000000L : 0x800000L;
                }
                ventilatorVisibility = viewModelVentilatorShown ? 0 : 4;
            }
        }
        // Each setter repeats the mask of its read, so an icon is touched only in a pass that
        // computed its value; otherwise the default 0 would make it visible. Example: id 17 alone
        // sets 0x8, so only ventilatorFilterIcon changes.
        if ((dirtyFlags & 0x501L) != 0) {
            this.accessoriesIcon.setVisibility(accessoriesVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0) {
            this.filtersIcon.setVisibility(filtersVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.ventilatorIcon.setVisibility(ventilatorVisibility);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            this.tubusIcon.setVisibility(tubusVisibility);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            this.ventilatorFilterIcon.setVisibility(ventilatorFilterVisibility);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            this.tubusLabelIcon.setVisibility(tubusLabelVisibility);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            this.accessoriesLabelIcon.setVisibility(accessoriesLabelVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            this.filtersLabelIcon.setVisibility(filtersLabelVisibility);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            this.ventilatorLabelIcon.setVisibility(ventilatorLabelVisibility);
        }
        // Only a new model, id 0, or a full refresh passes the model down. A single property
        // change does not call setViewModel again.
        if ((dirtyFlags & 0x401L) != 0) {
            this.ventilatorOnly.setViewModel(viewModel);
        }
        // This runs on every pass, so bindings pending in the included layout are applied together
        // with this one.
        executeBindingsOn(ventilatorOnly);
    }
    /**
     * Used by the constructor and by callers that need every icon and the included layout redrawn.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Earlier bits can be dropped because 0x400 already
                // falls in every mask.
                mDirtyFlags = 0x400L;
        }
        // Invalidates the included layout as well, so a full refresh covers it too.
        ventilatorOnly.invalidateAll();
        // Schedules this binding's pass; that pass ends by running the included binding too.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked first, so pending work here returns without querying the included binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding is queried after this lock is released, so the two locks are never
        // held together.
        if (ventilatorOnly.hasPendingBindings()) {
            // A pass is pending if either binding has work, since executeBindings runs both.
            return true;
        }
        return false;
    }

}
