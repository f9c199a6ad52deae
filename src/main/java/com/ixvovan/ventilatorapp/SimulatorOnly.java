/*
 * Simulator screen whose three text fields feed heart rate, SpO2 and PIP values into the shared
 * VentilatorScreen.model. Each field's TextWatcher and the static apply methods follow the same
 * rules. Empty or non-digit text clears the field and writes a marker value. Text of four or more
 * digits, or a value above its cap (250, 100, 50), loses its last character. A valid value is
 * written only when the related connection flags in the model are all true. Tapping a field that
 * is disabled shows a toast, and lifecycle hooks keep MainActivity's active flag and
 * AlarmController up to date.
 */
package com.ixvovan.ventilatorapp;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvovan.controller.AlarmController;
import com.ixvovan.controller.MainPagerController;
import com.ixvovan.controller.VentilatorScreen;

public class SimulatorOnly extends AppCompatActivity {

    /**
     * Static fields assigned in onCreate. The static apply methods use the views from the latest
     * onCreate and need onCreate to have run at least once.
     */
    private static EditText hrInput;
    private static EditText spo2Input;
    private static EditText pipInput;
    MainPagerController controller;

    /**
     * The toast appears only when the field is disabled; the clicked view argument is not used. It
     * sits at the bottom, 200 px up.
     */
    private void showPipDisabledMessage(View v){
        if(!pipInput.isEnabled()) {
            Toast toast= Toast.makeText(this, this.getString(R.string.stat_disabled), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM,0,200);
            toast.show();
        }
    }

    private void showSpo2DisabledMessage(View v){
        if(!spo2Input.isEnabled()) {
            Toast toast= Toast.makeText(this, this.getString(R.string.stat_disabled), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM,0,200);
            toast.show();
        }
    }

    private void showHrDisabledMessage(View v){
        if(!hrInput.isEnabled()) {
            Toast toast= Toast.makeText(this, this.getString(R.string.stat_disabled), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM,0,200);
            toast.show();
        }
    }

    /**
     * Re-runs validation on the current text of both fields. For an empty HR this method always
     * writes -2, whereas the field's watcher leaves a model value of -1 unchanged.
     */
    public static void applyHrAndSpo2Inputs(){
        Editable hr = hrInput.getEditableText();
        Editable spo2 = spo2Input.getEditableText();

        if(hr.toString().isEmpty() || !TextUtils.isDigitsOnly(hr)) {
            VentilatorScreen.model.setHrValue(-2);
            // Clearing the Editable notifies the field's TextWatcher, which then runs its own
            // check on the empty text.
            hr.clear();
        }
        else if(hr.length() >= 4 || Integer.valueOf(hr.toString()) > 250) {
            hr.replace(hr.length()-1,hr.length(),"");
        }
        else if(VentilatorScreen.model.getSpo2PatientConnected() && VentilatorScreen.model.getSpo2FingerSensorConnected()) {
            VentilatorScreen.model.setHrValue(Integer.valueOf(hr.toString()));
        }

        if(spo2.toString().isEmpty() || !TextUtils.isDigitsOnly(spo2)) {
            VentilatorScreen.model.setSpo2Value(-2);
            spo2.clear();
        }
        else if(spo2.length() >= 4 || Integer.valueOf(spo2.toString()) > 100) {
            spo2.replace(spo2.length()-1,spo2.length(),"");
        }
        else if(VentilatorScreen.model.getSpo2PatientConnected() && VentilatorScreen.model.getSpo2FingerSensorConnected()) {
            VentilatorScreen.model.setSpo2Value(Integer.valueOf(spo2.toString()));
        }
    }

    /**
     * Same steps as the HR/SpO2 method, but with a cap of 50 and gated on four connection flags
     * instead of two.
     */
    public static void applyPipInput(){
        Editable pip = pipInput.getEditableText();
        if(pip.toString().isEmpty() || !TextUtils.isDigitsOnly(pip)) {
            // An empty PIP means 0 when the patient, both control pipes and the patient circuit
            // are all connected, and -1 otherwise.
            VentilatorScreen.model.setPipValue(VentilatorScreen.model.getPatientConnected() && VentilatorScreen.model.getGreenControlPipeConnected() &&
                    VentilatorScreen.model.getTransparentControlPipeConnected() && VentilatorScreen.model.getPatientCircuitConnected() ? 0 : -1);
            pip.clear();
        }
        else if(pip.length() >= 4 || Integer.valueOf(pip.toString()) > 50) {
            pip.replace(pip.length()-1,pip.length(),"");
        }
        else if(VentilatorScreen.model.getPatientConnected() && VentilatorScreen.model.getGreenControlPipeConnected() &&
                VentilatorScreen.model.getTransparentControlPipeConnected() && VentilatorScreen.model.getPatientCircuitConnected()){
            VentilatorScreen.model.setPipValue(Integer.valueOf(pip.toString()));
        }
    }


    /**
     * Same focus handling as the quiz screen: a touch down outside a focused EditText clears its
     * focus and hides the keyboard, and every event still reaches the superclass.
     */
    @SuppressWarnings("UnnecessaryReturnStatement")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if(!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            else{
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving the simulator also silences alarm sound and stops alerts.
        AlarmController.stopSound();
        MainActivity.stopAlerts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simulator_only);
        controller = new MainPagerController(this);
        MainActivity.setActive(true);

        hrInput = findViewById(R.id.hrInput);
        hrInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-digit text writes -2 unless the model already holds -1, which is
                // kept.
                if(s.toString().isEmpty() || !TextUtils.isDigitsOnly(s)) {
                    if(VentilatorScreen.model.getHrValue() != -1)
                        VentilatorScreen.model.setHrValue(-2);
                    s.clear();
                }
                else if(s.length() >= 4 || Integer.valueOf(s.toString()) > 250) {
                    s.replace(s.length()-1,s.length(),"");
                }
                else if(VentilatorScreen.model.getSpo2PatientConnected() && VentilatorScreen.model.getSpo2FingerSensorConnected()){
                    VentilatorScreen.model.setHrValue(Integer.valueOf(s.toString()));
                }
            }
        });
        // Clicks on the field show the disabled-field toast when it applies.
        hrInput.setOnClickListener(this::showHrDisabledMessage);

        spo2Input = findViewById(R.id.spo2Input);
        spo2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().isEmpty() || !TextUtils.isDigitsOnly(s)) {
                    // As for HR, a model value of -1 is kept; anything else becomes -2.
                    if(VentilatorScreen.model.getSpo2Value() != -1)
                        VentilatorScreen.model.setSpo2Value(-2);
                    s.clear();
                }
                else if(s.length() >= 4 || Integer.valueOf(s.toString()) > 100) {
                    s.replace(s.length()-1,s.length(),"");
                }
                else if(VentilatorScreen.model.getSpo2PatientConnected() && VentilatorScreen.model.getSpo2FingerSensorConnected()){
                    VentilatorScreen.model.setSpo2Value(Integer.valueOf(s.toString()));
                }
            }
        });
        spo2Input.setOnClickListener(this::showSpo2DisabledMessage);

        pipInput = findViewById(R.id.pipInput);
        pipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or non-digit PIP writes 0 when the patient and all three connection
                // flags are true, and -1 otherwise.
                if(s.toString().isEmpty() || !TextUtils.isDigitsOnly(s)) {
                    VentilatorScreen.model.setPipValue(
                            VentilatorScreen.model.getPatientConnected() && VentilatorScreen.model.getGreenControlPipeConnected() &&
                                    VentilatorScreen.model.getTransparentControlPipeConnected() && VentilatorScreen.model.getPatientCircuitConnected() ? 0 : -1);
                    s.clear();
                }
                else if(s.length() >= 4 || Integer.valueOf(s.toString()) > 50) {
                    s.replace(s.length()-1,s.length(),"");
                }
                else if(VentilatorScreen.model.getPatientConnected() && VentilatorScreen.model.getGreenControlPipeConnected() &&
                        VentilatorScreen.model.getTransparentControlPipeConnected() && VentilatorScreen.model.getPatientCircuitConnected()){
                    VentilatorScreen.model.setPipValue(Integer.valueOf(s.toString()));
                }
            }
        });
        pipInput.setOnClickListener(this::showPipDisabledMessage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The active flag is cleared before AlarmController is notified of the state change.
        MainActivity.setActive(false);
        AlarmController.onActivityStateChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.setActive(true);
        AlarmController.onActivityStateChanged();
    }
}
