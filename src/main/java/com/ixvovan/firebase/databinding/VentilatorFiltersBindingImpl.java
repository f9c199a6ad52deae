/*
 * Keeps one VentilatorMonitor observed and turns three of its boolean getters into the visibility
 * of six icons. setState registers the monitor, and onFieldChange maps each property change to a
 * bit in mDirtyFlags. executeBindings takes and clears those bits, reads only the getters whose
 * masks are hit and updates only the matching icon pairs. Every access to mDirtyFlags happens
 * under synchronized(this), and the constructor ends with invalidateAll so the first pass covers
 * all pairs.
 */
package com.ixvovan.firebase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixvovan.customtools.ZoomLayout;
import com.ixvovan.monitor.VentilatorMonitor;
import com.ixvovan.ventilatorapp.R;

/**
 * Binds the ventilator_filters layout to one observed VentilatorMonitor. Three flags each show one
 * icon of a pair and hide the other: greenControl against accessories, patientCircuit against
 * transparentPipe, oxygenTube against case.
 */
public class VentilatorFiltersBindingImpl extends VentilatorFiltersBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout has no includes, so no nested binding is created.
        sIncludes = null;
        // Views found by id rather than by binding tag land in slots 7 to 11 of the 12-slot array.
        // Every slot number must stay below that size.
        sViewsWithIds = new SparseIntArray();
        // Traced through the constructor, slot 7 becomes zoomLayout, 8 screenConstraintLayout, 9
        // manshemIcon, 10 zoomScrollIcon and 11 spo2SensorIcon.
        sViewsWithIds.put(R.id.zoomLayout, 7);
        sViewsWithIds.put(R.id.filters, 8);
        sViewsWithIds.put(R.id.ventilatorfilter, 9);
        sViewsWithIds.put(R.id.accessoriesCase, 10);
        sViewsWithIds.put(R.id.tubus, 11);
    }
    /**
     * All bits are set at first. The invalidateAll call in the constructor then narrows this to
     * 0x10.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree once and fills a 12-slot array from the binding tags and the
     * id table above. The private constructor then unpacks that array.
     */
    public VentilatorFiltersBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VentilatorFiltersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field: the state object, registered at index 0. The array indices
        // match the superclass parameters by position. Most of them are ImageView, so a swapped
        // index compiles but binds the wrong view.
        super(bindingComponent, root, 1
            , (ImageView) bindings[10]
            , (ScrollView) bindings[0]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[8]
            , (ImageView) bindings[6]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[11]
            , (ImageView) bindings[9]
            , (ZoomLayout) bindings[7]
            );
        // mapBindings located these views through their binding tags; the tags are cleared once
        // the views are resolved.
        this.screenScrollView.setTag(null);
        this.transparentPipeIcon.setTag(null);
        this.patientCircuitIcon.setTag(null);
        this.accessoriesIcon.setTag(null);
        this.greenControlIcon.setTag(null);
        this.caseIcon.setTag(null);
        this.oxygenTubeIcon.setTag(null);
        // Tags the root view with this binding so it can be looked up from that view later.
        setRootTag(root);
        // Must stay last: it overwrites mDirtyFlags with 0x10 and requests the first pass, which
        // needs every field already assigned.
        invalidateAll();
    }

    // field ids are the generated BR constants of the observed properties
    private boolean onChangeViewModel(VentilatorMonitor ViewModel, int fieldId) {
        // Bit per id: 0 gives 0x1, 34 gives 0x2, 33 gives 0x4, 43 gives 0x8. 0x10 is kept for
        // invalidateAll. Any other id returns false and triggers no rebind.
        if (fieldId == 0) {
            // The lock matches the one executeBindings holds while it copies and clears the flags,
            // so no bit set here is lost. Ids 43 and 33 feed the same getters as in
            // VentilatorMainFragmentBindingImpl.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Returning false tells the caller nothing needs redrawing.
        return false;
    }

    @Override
    public void setState(VentilatorMonitor State) {
        // Moves the observer from the previous state object to this one, so later property changes
        // arrive in onFieldChange as local field 0.
        updateRegistration(0, State);
        // Stored after the registration so the next pass reads the new object. Null is allowed:
        // every getter then counts as false, which shows accessoriesIcon, transparentPipeIcon and
        // caseIcon and hides the other three.
        this.state = State;
        // 0x1 lies in all three masks, so a new state refreshes every icon pair.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces variable id 13, the same id setVariable accepts, to listeners on this binding.
        notifyPropertyChanged(13);
        // Only schedules a pass; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Generic entry by variable id: 13 goes to setState and any other id returns false. A
        // value that is not a VentilatorMonitor fails the cast with ClassCastException.
        switch(variableId) {
            case 13 :
                setState((VentilatorMonitor) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VentilatorMonitor) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one monitor even if setState runs
        // meanwhile.
        VentilatorMonitor state = this.state;
        // visibility values: 0 = View.VISIBLE, 4 = View.INVISIBLE
        int transparentPipeVisibility = 0;
        int patientCircuitVisibility = 0;
        int accessoriesVisibility = 0;
        int greenControlVisibility = 0;
        int caseVisibility = 0;
        int oxygenTubeVisibility = 0;
        // Masks: 0x13 (state, id 34 or full refresh) drives the greenControl pair, 0x19 (with id
        // 43) the patientCircuit pair, 0x15 (with id 33) the oxygenTube pair. Example: only id 34
        // changed gives 0x2, so just the greenControl pair is read and set.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Hit by bits 0x1, 0x2 or 0x10. The pair follows getHumidityFilterAttached, whatever
            // the local is named.
            if ((dirtyFlags & 0x13L) != 0) {
                // read state.greenControlShown
                boolean stateGreenControlShown = (state != null) ? state.getHumidityFilterAttached() : false;
                if ((dirtyFlags & 0x13L) != 0) {
                    if (stateGreenControlShown) {
                            dirtyFlags |= 0x400L | 0x10000L;
                    } else {
                            dirtyFlags |= 0x200L | 0x8000L;
                    }
                }
                // INVISIBLE rather than GONE, so a hidden icon keeps its layout space.
                greenControlVisibility = stateGreenControlShown ? 0 : 4;
                // Always the opposite of the line above, so exactly one icon of the pair is
                // visible.
                accessoriesVisibility = stateGreenControlShown ? 4 : 0;
            }
            // Hit by bits 0x1, 0x8 or 0x10 and driven by getBacterialFilterAttached. Example: true
            // gives patientCircuit 0 and transparentPipe 4.
            if ((dirtyFlags & 0x19L) != 0) {
                // read state.accessoriesShown
                boolean stateAccessoriesShown = (state != null) ? state.getBacterialFilterAttached() : false;
                if ((dirtyFlags & 0x19L) != 0) {
                    if (stateAccessoriesShown) {
                            dirtyFlags |= 0x40L | 0x100L;
                    } else {
                            dirtyFlags |= 0x20L | 0x80L;
                    }
                }
                patientCircuitVisibility = stateAccessoriesShown ? 0 : 4;
                transparentPipeVisibility = stateAccessoriesShown ? 4 : 0;
            }
            // Hit by bits 0x1, 0x4 or 0x10 and driven by getOxygenBagAttached; false shows
            // caseIcon and hides oxygenTubeIcon.
            if ((dirtyFlags & 0x15L) != 0) {
                // read state.ventilatorShown
                boolean stateVentilatorShown = (state != null) ? state.getOxygenBagAttached() : false;
                if ((dirtyFlags & 0x15L) != 0) {
                    if (stateVentilatorShown) {
                            dirtyFlags |= 0x1000L | 0x4000L;
                    } else {
                            dirtyFlags |= 0x800L | 0x2000L;
                    }
                }
                oxygenTubeVisibility = stateVentilatorShown ? 0 : 4;
                caseVisibility = stateVentilatorShown ? 4 : 0;
            }
        }
        // Each setter block repeats the mask of its read, so a pair is touched only in a pass that
        // computed its values. Otherwise the default 0 would make both icons visible.
        if ((dirtyFlags & 0x19L) != 0) {
            this.transparentPipeIcon.setVisibility(transparentPipeVisibility);
            this.patientCircuitIcon.setVisibility(patientCircuitVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.accessoriesIcon.setVisibility(accessoriesVisibility);
            this.greenControlIcon.setVisibility(greenControlVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.caseIcon.setVisibility(caseVisibility);
            this.oxygenTubeIcon.setVisibility(oxygenTubeVisibility);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Earlier bits can be dropped because 0x10 already
                // falls in every mask.
                mDirtyFlags = 0x10L;
        }
        // Schedules the pass that applies the refresh bit.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value before the
            // constructor runs invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

}
