/*
 * Connects the accessory panel and the ventilator picture to VentilatorMonitor flags. Parts
 * dragged from the panel onto their target connect. Attached parts dragged onto the case view
 * disconnect. Cover and FAB taps toggle flags directly. Whenever the patient, both control pipes
 * or the patient circuit change, PIP is recomputed as 0 or -1. Losing SpO2 contact turns live HR
 * and SpO2 into -2. On the SimulatorOnly page, SimulatorOnly is asked to reapply its inputs.
 */
package com.ixvovan.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvovan.model.AccessoryPart;
import com.ixvovan.monitor.VentilatorMonitor;
import com.ixvovan.ventilatorapp.MainActivity;
import com.ixvovan.ventilatorapp.R;
import com.ixvovan.ventilatorapp.SimulatorOnly;

/**
 * Binds the accessory drag gestures and the cover and button taps to flags on the shared
 * VentilatorMonitor. VentilatorScreen.model and VentilatorScreen.activity must be set before this
 * is constructed.
 */
public class VentilatorControls {
    VentilatorMonitor ventilator;
    MainLayoutViews views;
    private int screenHeight;

    /**
     * Kept per instance, so a newly built VentilatorControls shows the power cable warning again.
     */
    private boolean warningPending = true;

    public VentilatorControls(MainLayoutViews views) {
        ventilator = VentilatorScreen.model;
        this.views = views;
        Display display = VentilatorScreen.activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
        // Drop targets are read from view bounds, and those bounds are only valid after layout, so
        // the listeners are created in the first global layout pass.
        views.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (AccessoryPart part : AccessoryPart.values()) {
                    // partIndex indexes three parallel lists (above views, panel images, above
                    // images), so all three must be ordered the same way by part.
                    View aboveView = views.getAboveViews().get(part.partIndex);
                    ImageView iv = views.getControlImageViews().get(part.partIndex);
                    // A panel image's drop target is the bounds of the matching above view, which
                    // is where the part sits once connected.
                    iv.setOnTouchListener(new DragTouchListener(part, aboveView.getLeft(), aboveView.getRight(), aboveView.getTop(), aboveView.getBottom()));
                    iv = views.getAboveImageViews().get(part.partIndex);
                    // An attached image's drop target is the whole case view, and dropping inside
                    // it disconnects the part.
                    iv.setOnTouchListener(new DragTouchListener(part, views.getCaseView()));
                }
                // Removing the listener keeps the setup to one run, so later layout passes do not
                // replace the listeners and their captured bounds.
                views.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // A tap on the power cable's above view toggles the power cover rather than starting a
        // drag.
        views.getAboveViews().get(AccessoryPart.PowerCable.partIndex).setOnClickListener(this::togglePowerCover);
        views.getCoverView().setOnClickListener(this::toggleSpo2Cover);
        views.getPatientConnectFab().setOnClickListener(this::togglePatient);
        views.getSpo2PatientFab().setOnClickListener(this::toggleSpo2Patient);
    }

    private void toggleSpo2Cover(View view) {
        ventilator.setSpo2CoverOpen(!ventilator.getSpo2CoverOpen());
    }

    private void togglePowerCover(View view) {
        ventilator.setPowerCoverOpen(!ventilator.getPowerCoverOpen());
        // The connection warning is shown only the first time the cover is opened
        if (ventilator.getPowerCoverOpen() && warningPending) {
            StringBuilder str = new StringBuilder();
            // The message is two lines joined with a newline: one about connecting the cable and
            // one about disconnecting it.
            str.append("כשמחברים את כבל החשמל יש לוודא שמיקום ציור המשולש הנמצא על גבי קצה כבל החשמל, תואם למיקום המשולש על המנשם ליד חיבור החשמל.");
            str.append("\n");
            str.append("כשמנתקים את כבל החשמל אין צורך לסובבו.");
            new AlertDialog.Builder(views.getRootView().getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle("שימו לב!")
                    .setMessage(str.toString())
                    .setNeutralButton("הבנתי", VentilatorControls::dismissWarning)
                    .show();
            // The flag is cleared as soon as the dialog is shown, whatever the user then does with
            // it.
            warningPending = false;
        }
    }

    /**
     * Does nothing on purpose: an AlertDialog button already closes its dialog, so the callback
     * has nothing to do.
     */
    private static void dismissWarning(DialogInterface dialog, int id) {
    }

    /**
     * PIP is 0 only while the patient, both control pipes and the patient circuit are all
     * connected; otherwise it is -1. applyPartState uses the same rule.
     */
    private void togglePatient(View view) {
        ventilator.setPatientConnected(!ventilator.getPatientConnected());
        if (!(ventilator.getPatientConnected() && ventilator.getGreenControlPipeConnected()
                && ventilator.getTransparentControlPipeConnected() && ventilator.getPatientCircuitConnected())) {
            ventilator.setPipValue(-1);
        } else {
            ventilator.setPipValue(0);
            // Only the SimulatorOnly page reapplies its PIP input. On any other page PIP is left
            // at 0.
            switch (MainActivity.currentPage) {
                case SimulatorOnly:
                    SimulatorOnly.applyPipInput();
                    break;
            }
        }
    }

    private void toggleSpo2Patient(View view) {
        ventilator.setSpo2PatientConnected(!ventilator.getSpo2PatientConnected());
        // Disconnecting turns HR and SpO2 into -2 only when neither is -1. For example, HR 80 and
        // SpO2 97 both become -2, while HR -1 leaves both values unchanged.
        if (!ventilator.getSpo2PatientConnected() && ventilator.getHrValue() != -1 && ventilator.getSpo2Value() != -1) {
            ventilator.setHrValue(-2);
            ventilator.setSpo2Value(-2);
        }
        // This runs in both toggle directions, so on the SimulatorOnly page applyHrAndSpo2Inputs
        // is also called right after a disconnect has set the -2 values.
        if (ventilator.getSpo2FingerSensorConnected()){
            switch (MainActivity.currentPage) {
                case SimulatorOnly:
                    SimulatorOnly.applyHrAndSpo2Inputs();
                    break;
            }
        }
    }


    /**
     * One listener per image. fromPanel decides whether a drop inside the target connects the part
     * (panel image) or disconnects it (attached image). The image snaps back to its start position
     * after each drop.
     */
    public class DragTouchListener implements View.OnTouchListener {

        /**
         * startX and startY hold the view's position at touch down so it can be put back on
         * release.
         */
        private float startX;
        private float startY;
        /**
         * offsetX and offsetY are the distance from the finger's raw coordinates to the view's
         * position, so the view moves with the finger without jumping.
         */
        private float offsetX;
        private float offsetY;
        /**
         * left, right, top and bottom form the drop rectangle. top and bottom are shifted to
         * screen y, while left and right keep the target's parent-relative x.
         */
        private float left;
        private float right;
        private float top;
        private float bottom;
        private boolean fromPanel;
        AccessoryPart part;
        /**
         * Screen y of the accessories scroll view, read once when the listener is built.
         */
        private int screenTop;
        private int[] location = new int[2];

        public DragTouchListener(AccessoryPart part, float originLeft, float originRight, float originTop, float originBottom) {
            views.getAccessoriesScrollView().getLocationOnScreen(location);
            screenTop = location[1];
            left = originLeft;
            right = originRight;
            // The target's top and bottom are relative to its parent, so adding the scroll view's
            // screen top makes them comparable with getRawY.
            top = screenTop + originTop;
            bottom = screenTop + originBottom;
            this.part = part;
            fromPanel = true;
        }

        public DragTouchListener(AccessoryPart part, View target) {
            views.getAccessoriesScrollView().getLocationOnScreen(location);
            screenTop = location[1];
            left = target.getLeft();
            right = target.getRight();
            top = screenTop + target.getTop();
            bottom = screenTop + target.getBottom();
            this.part = part;
            fromPanel = false;
        }

        /**
         * moved true selects the plain drawable shown while dragging, and false selects the
         * "above" drawable. A part not listed here keeps its current image.
         */
        public void setPartImage(ImageView partImage, AccessoryPart part, boolean moved) {
            int resId;
            switch (part) {
                case TransparentControlPipe:
                    resId = moved ? R.drawable.transparentcontrolpipe : R.drawable.abovetransparentcontrolpipe;
                    break;
                case GreenControlPipe:
                    resId = moved ? R.drawable.greencontrolpipe : R.drawable.abovegreencontrolpipe;
                    break;
                case OxygenTube:
                    resId = moved ? R.drawable.oxygentube : R.drawable.aboveoxygentube;
                    break;
                case PatientCircuit:
                    resId = moved ? R.drawable.patientcircuit : R.drawable.abovepatientcircuit;
                    break;
                case PowerCable:
                    resId = moved ? R.drawable.powercable : R.drawable.abovepowercable;
                    break;
                case Spo2FingerSensor:
                    resId = moved ? R.drawable.spo2fingersensor : R.drawable.abovespo2sensor;
                    break;
                case Spo2SensorExtension:
                    resId = moved ? R.drawable.spo2sensorextension : R.drawable.abovespo2sensorextension;
                    break;
                default:
                    return;
            }
            partImage.setImageResource(resId);

        }

        /**
         * moved becomes the part's connected flag. onTouch passes fromPanel, so a drop from the
         * panel connects and a drop of an attached part disconnects.
         */
        public void applyPartState(AccessoryPart part, boolean moved) {
            switch (part) {
                case GreenControlPipe:
                    ventilator.setGreenControlPipeConnected(moved);
                    // Same PIP rule as togglePatient: 0 only when all four connections hold,
                    // otherwise -1.
                    if (ventilator.getPatientConnected() && ventilator.getGreenControlPipeConnected()
                            && ventilator.getTransparentControlPipeConnected() && ventilator.getPatientCircuitConnected()) {
                        ventilator.setPipValue(0);
                        switch (MainActivity.currentPage) {
                            case SimulatorOnly:
                                SimulatorOnly.applyPipInput();
                                break;
                        }
                    } else {
                        ventilator.setPipValue(-1);
                    }
                    break;
                case TransparentControlPipe:
                    ventilator.setTransparentControlPipeConnected(moved);
                    if (ventilator.getPatientConnected() && ventilator.getGreenControlPipeConnected()
                            && ventilator.getTransparentControlPipeConnected() && ventilator.getPatientCircuitConnected()) {
                        ventilator.setPipValue(0);
                        switch (MainActivity.currentPage) {
                            case SimulatorOnly:
                                SimulatorOnly.applyPipInput();
                                break;
                        }
                    } else {
                        ventilator.setPipValue(-1);
                    }
                    break;
                case OxygenTube:
                    // The oxygen tube, power cable and sensor extension only set their flag and do
                    // not touch PIP.
                    ventilator.setOxygenTubeConnected(moved);
                    break;
                case PatientCircuit:
                    ventilator.setPatientCircuitConnected(moved);
                    if (ventilator.getPatientConnected() && ventilator.getGreenControlPipeConnected()
                            && ventilator.getTransparentControlPipeConnected() && ventilator.getPatientCircuitConnected()) {
                        ventilator.setPipValue(0);
                        switch (MainActivity.currentPage) {
                            case SimulatorOnly:
                                SimulatorOnly.applyPipInput();
                                break;
                        }
                    } else {
                        ventilator.setPipValue(-1);
                    }
                    break;
                case PowerCable:
                    ventilator.setPowerCableConnected(moved);
                    break;
                case Spo2FingerSensor:
                    ventilator.setSpo2FingerSensorConnected(moved);
                    if (!moved) {
                        // Same -2 rule as toggleSpo2Patient: values are changed only when neither
                        // HR nor SpO2 is -1.
                        if (ventilator.getHrValue() != -1 && ventilator.getSpo2Value() != -1) {
                            ventilator.setHrValue(-2);
                            ventilator.setSpo2Value(-2);
                        }
                    } else {
                        // Inputs are reapplied on connect only while the SpO2 patient is connected.
                        if (ventilator.getSpo2PatientConnected()) {
                            switch (MainActivity.currentPage) {
                                case SimulatorOnly:
                                    SimulatorOnly.applyHrAndSpo2Inputs();
                                    break;
                            }
                        }
                    }
                    break;
                case Spo2SensorExtension:
                    ventilator.setSpo2SensorExtensionConnected(moved);
                    break;
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The parent is fetched before the switch because ACTION_MOVE must stop it from
            // intercepting the drag.
            ViewParent parent = view.getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = view.getX();
                    startY = view.getY();
                    offsetX = view.getX() - event.getRawX();
                    offsetY = view.getY() - event.getRawY();
                    // When the panel is scrolled, offsetY also subtracts scrollY, and ACTION_MOVE
                    // adds scrollY back. For example, view Y 500, raw Y 700 and scroll 200 give
                    // offsetY -400, and a move to raw Y 710 places the view at 710 - 400 + 200 =
                    // 510.
                    int yOffsetPanel = views.getAccessoriesScrollView().getScrollY();
                    if (yOffsetPanel != 0) {
                        offsetY = view.getY() - event.getRawY() - yOffsetPanel;
                    }
                    if (!fromPanel) {
                        // An attached part switches to its plain drawable as soon as it is
                        // grabbed.
                        setPartImage((ImageView) view, part, true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stops the scroll view from taking over the gesture as a scroll while a part
                    // is dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                    view.setX(event.getRawX() + offsetX);
                    view.setY(event.getRawY() + offsetY + views.getAccessoriesScrollView().getScrollY());
                    // Auto-scroll the panel while dragging near its top or bottom edge
                    if (screenTop < Math.round(event.getRawY()) && Math.round(event.getRawY()) < screenTop + 100) {
                        views.getAccessoriesScrollView().scrollBy(0, -30);
                    }
                    if (Math.round(event.getRawY()) > screenTop + views.getAccessoriesScrollView().getHeight() - 100) {
                        views.getAccessoriesScrollView().scrollBy(0, 30);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // Default message, used when the drop misses the target.
                    String toastString = "מיקום שגוי, נסה שנית";
                    Boolean movedPart = false;
                    if (fromPanel) {
                        // The checks run in this order. A closed power cover, a closed SpO2 cover,
                        // or a finger sensor without the extension each set their own message and
                        // skip the hit test entirely.
                        if (part == AccessoryPart.PowerCable && !ventilator.getPowerCoverOpen()) {
                            toastString = "מכסה חיבור החשמל על המנשם סגור, לחץ עליו כדי לפתוח אותו";
                        } else if (part == AccessoryPart.Spo2SensorExtension && !ventilator.getSpo2CoverOpen()) {
                            toastString = "מכסה ה-SpO2 שעל המנשם סגור, לחץ עליו כדי לפתוח אותו";
                        } else if (part == AccessoryPart.Spo2FingerSensor && !ventilator.getSpo2SensorExtensionConnected()) {
                            toastString = "עליך לחבר את הכבל המאריך למנשם לפני חיבור חיישן הSpO2";
                        } else {
                            // Raw y is shifted by the panel's scrollY before the test. For
                            // example, with top 900 and scroll 150, a finger at raw y 760 tests as
                            // 910 and is inside.
                            if (left < x && right > x && top < (y + views.getAccessoriesScrollView().getScrollY()) && bottom > (y + views.getAccessoriesScrollView().getScrollY())) {
                                applyPartState(part, fromPanel);
                                movedPart = true;
                            }
                        }
                        // One toast covers both a failed precondition and a missed target.
                        if (!movedPart) {
                            Toast toast = Toast.makeText(views.getRootView().getContext(), toastString, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.BOTTOM, 0, 200);
                            toast.show();
                        }
                    } else {
                        // The attached-part hit test uses raw y without adding scrollY.
                        if (left < x && right > x && top < y && bottom > y) {
                            applyPartState(part, fromPanel);
                        }
                        // The above drawable is restored whether or not the part was disconnected.
                        setPartImage((ImageView) view, part, false);
                    }
                    // Position is reset on every release, so the image always returns to where the
                    // drag started.
                    view.setX(startX);
                    view.setY(startY);

                // ACTION_UP has no break and falls through to this case, which only breaks.
                default:
                    break;
            }
            // Returning true consumes every event, so touch down is always followed by the move
            // and up events of the same gesture.
            return true;
        }
    }
}
