package com.ixvovan.controller;

import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixvovan.model.ButtonId;
import com.ixvovan.model.Priority;
import com.ixvovan.model.ValueField;
import com.ixvovan.monitor.VentilatorMonitor;
import com.ixvovan.ventilatorapp.MainActivity;
import com.ixvovan.ventilatorapp.R;

import java.util.Locale;
import java.util.TreeMap;

/**
 * This class controls the behavior of the main ventilator layout
 *
 * Methods present in this class are intended to provide all steering of
 * other elements on the ventilator display screen.
 * This includes updating alarm conditions as well as processing changes to values on the main display screen.
 *
 */

public class AlarmController {

    private float baseValue;                // The base initial value of the Alarm, Set by the Model
    // and communicated back to the views
    // before it is set
    private MediaPlayer alarmSound;
    private BlinkSoundPlayer timer;         // blinks and controls the Ventilator 'Breathing'
    /**
     * currentValue is what applyEdit applies, while baseValue is what cancelOrAcknowledge and the
     * cycle methods commit.
     */
    private float currentValue;             // The current Alarm value being edited
    private float previousValue;            // the last in-range value, kept when the dial overshoots
    private static boolean resumeSound;     // set when app is paused and mediaplayer is playing
    private VentilatorScreenViews views;

    // these three 'deltas' are used in monitoring rotational change of the dial,
    // and recording that change. primaryDelta is used to record gross magnitude changes
    // to the value. secondaryDelta and tertiaryDelta are used for determine if the
    // current limit needs to be updated
    private double primaryDelta;
    private double secondaryDelta;
    private double tertiaryDelta;

    /**
     * constructor
     *
     * connects the controller to the screen views and registers the
     * dial, button and model listeners
     *
     * @param views
     * @param activity
     */

    public AlarmController(VentilatorScreenViews views, AppCompatActivity activity){
        this.views = views;
        // The timer is started once here. startVentilator and stopVentilator later only reset,
        // play and pause it.
        timer = new BlinkSoundPlayer(views.getVentSoundPlayer(), activity);
        timer.start();

        alarmSound = views.getAlarmSound();
        // Looping keeps the alarm sounding until it is paused or stopped.
        alarmSound.setLooping(true);

        // The model calls refreshSound on its state changes, so the sound follows the breathing,
        // alarm-active and monitoring flags without any button press.
        VentilatorScreen.model.setStateListener(()-> refreshSound());
        
        // set onclick listeners
        RotatingButton.setAngleListener(degree-> onDialChanged(degree));

        views.getPowerButton().setOnClickListener(v-> onPowerClick(v));

        views.getModeButtons().get(ButtonId.hrButton.buttonIndex).setOnClickListener(v->onHrButtonClick(v));

        views.getModeButtons().get(ButtonId.spo2Button.buttonIndex).setOnClickListener(v->onSpo2ButtonClick(v));

        views.getModeButtons().get(ButtonId.fio2Button.buttonIndex).setOnClickListener(v->onFio2ButtonClick(v));

        views.getModeButtons().get(ButtonId.pipButton.buttonIndex).setOnClickListener(v->onPipButtonClick(v));

        views.getModeButtons().get(ButtonId.vtButton.buttonIndex).setOnClickListener(v->onVtButtonClick(v));

        views.getModeButtons().get(ButtonId.bpmButton.buttonIndex).setOnClickListener(v->onBpmButtonClick(v));

        views.getVentilatorImage().setImageResource(R.drawable.ventilator_off);
        // The select button commits the dial-edited value through applyEdit. The cancel button
        // goes to cancelOrAcknowledge, which drops the edit or acknowledges an alarm.
        views.getSelectButton().setOnClickListener(v-> onSelectClick(v));
        views.getCancelButton().setOnClickListener(v-> onCancelClick(v));
    }

    /* when Cancel button is clicked, the edit is reverted or the top alarm is acknowledged */

    private void onCancelClick(View v) {
        cancelOrAcknowledge();
    }

    /* when Select button is clicked, the edited value is applied */

    private void onSelectClick(View v) {
        applyEdit();
    }

    /* when Bpm button is clicked, cycle through bpm values */

    private void onBpmButtonClick(View v) {
        cycleBpm();
    }

    private void onVtButtonClick(View v) {
        cycleVt();
    }

    /* Update the display when the rotary dial is turned */

    private void onDialChanged(double delta) {
        updateDisplay(delta);
    }

    /* when Pip button is clicked - bring up (cycle through) Pip limits */

    private void onPipButtonClick(View v) {
        cyclePip();
    }

    /* when Fio2 button is clicked - rotate Fio2 Limits and Baseline */

    private void onFio2ButtonClick(View v) {
        cycleFio2();
    }

    /* When SPo2 button is clicked - rotate between spo2 limits */

    private void onSpo2ButtonClick(View v) {
        cycleSpo2();
    }

    /* when HR button is clicked - rotate between hr values/limits */

    private void onHrButtonClick(View v) {
        cycleHrButton();
    }

    /* when power button is clicked, toggle ventilator on/off */

    private void onPowerClick(View v) {
        toggleVentilator();
    }

    /**
     * When the application is paused, stop the timer, and capture the sound in limbo
     *
     * when resumed, continue sound if it was playing before pause, and restart the monitor timer.
     */

    public static void onActivityStateChanged() {
        if (!MainActivity.isActive()) {     // application has been paused
            if (VentilatorScreenViews.alarmSound.isPlaying()) {
                // resumeSound is static, so the flag survives between the pause call and the
                // resume call.
                resumeSound = true;
                // Pausing rather than stopping keeps the player prepared, so start on resume
                // continues the sound from where it was.
                VentilatorScreenViews.alarmSound.pause();
            } else {
                resumeSound = false;
            }
            VentilatorScreen.model.pauseTimer();
        } else {                            // application resumed
            if (resumeSound)
             VentilatorScreenViews.alarmSound.start();
            VentilatorScreen.model.resumeTimer();
        }
    }

    /**
     * stops the shared alarm sound
     */

    public static void stopSound() {
        VentilatorScreenViews.alarmSound.stop();
    }

    /* called by the model's state listener to refresh the alarm sound */

    private void refreshSound() {
        updateSound();
    }

    /* toggle ventilator on and off */

    public void toggleVentilator() {
        if (VentilatorScreen.model.getMonitoring()) {
            stopVentilator();
        } else {
            startVentilator();
        }
    }

    /**
     * Update the display when the rotary dial is turned
     * @param degreesChanged the number of degrees of rotation
     *
     * top level method called by several listeners.
     * This method calls the required  functions to update values to the ventilator
     */

    public void updateDisplay(double degreesChanged){
        // primaryDelta accumulates rotation for value editing and is zeroed whenever a field is
        // committed. secondaryDelta accumulates rotation for stepping through alarms and is
        // compared against tertiaryDelta.
        setPrimaryDelta(getPrimaryDelta() + degreesChanged);
        setSecondaryDelta(getSecondaryDelta() + degreesChanged);

        if (VentilatorScreen.model.getSelectedField() != ValueField.Null){         // one of the limit buttons has been clicked
            float changeValue;
            if (VentilatorScreen.model.getSelectedField() == ValueField.BpmExhale){
                // For BpmExhale the value moves by one tenth per 15 degrees. Turning 45 degrees
                // from 1.5 gives 1.8. The fraction is kept here and rounded to one decimal in
                // checkAlarmLimit.
                changeValue = (float) (baseValue + (getPrimaryDelta() / 150.0));
            }else if (VentilatorScreen.model.getSelectedField() == ValueField.VtValue){
                // For VtValue the dial moves in whole steps of 10 per 15 degrees, truncated toward
                // zero. A baseValue of 500 turned 40 degrees gives 500 + 2 * 10 = 520, and turned
                // -40 degrees it gives 480.
                changeValue = baseValue + ((int) (getPrimaryDelta() / 15)) * 10;
            } else {
                // Every other field moves one unit per 15 degrees. Turning 40 degrees from 60
                // gives 62.67, which checkAlarmLimit truncates to 62.
                changeValue = (float) (baseValue + (getPrimaryDelta() / 15.0));
            }
            checkAlarmLimit(changeValue);
        } else {
            if (VentilatorScreen.model.getActiveAlarms().size() >= 1) {
                // determine which alarm is currently active - if any
                TreeMap<Integer, AlarmInfo> alarms = VentilatorScreen.model.getActiveAlarms();
                // This counts the whole 15 degree steps taken since tertiaryDelta last caught up.
                // A secondaryDelta of 31 against a tertiaryDelta of 15 gives 2 - 1 = 1 and moves
                // one alarm forward. Against 14 it gives 2 - 0 = 2, which also moves one alarm.
                int differencial = (int) (getSecondaryDelta() / 15) - (int) (getTertiaryDelta() / 15);

                if (differencial >= 1) {
                    // With a High alarm the index stops at the last alarm, and at most at 7. For
                    // lower levels it may go one past the last alarm, up to 8. That slot is the
                    // graphs slot that onAlarmsChanged draws after the bells.
                    if (VentilatorScreen.model.getAlarmLevel() == Priority.High) {
                        if ((VentilatorScreen.model.getAlarmIndex() < alarms.size() - 1) && (VentilatorScreen.model.getAlarmIndex() <=6)) {
                            VentilatorScreen.model.setAlarmIndex(VentilatorScreen.model.getAlarmIndex()+1);
                        }
                    } else if ((VentilatorScreen.model.getAlarmIndex() <= alarms.size() - 1) && (VentilatorScreen.model.getAlarmIndex() <=7)) {
                        VentilatorScreen.model.setAlarmIndex(VentilatorScreen.model.getAlarmIndex()+1);
                    }
                    // tertiaryDelta only catches up when a step is taken. Slow rotation keeps
                    // accumulating until a full 15 degree boundary is crossed.
                    setTertiaryDelta(getSecondaryDelta());
                } else if (differencial <= -1) {
                    if (VentilatorScreen.model.getAlarmIndex() > 0) {
                        VentilatorScreen.model.setAlarmIndex(VentilatorScreen.model.getAlarmIndex() - 1);
                    }
                    setTertiaryDelta(getSecondaryDelta());
                }

                // An index equal to the alarm count means the graphs slot is selected. There is
                // then no alarm to show, so only the bells are redrawn.
                if (VentilatorScreen.model.getAlarmIndex() != alarms.size()) {
                    VentilatorScreen.model.setCurrentAlarm(VentilatorScreen.model.alarms.get(VentilatorScreen.model.getAlarmIds()[VentilatorScreen.model.getAlarmIndex()]));
                } else {
                    VentilatorMonitor.callback.onAlarmsChanged(VentilatorScreen.model.getActiveAlarms(), VentilatorScreen.model.alarms, VentilatorScreen.model.getAlarmLevel(), VentilatorScreen.model.getAlarmIndex(), VentilatorScreen.model.getMonitoring());
                }
            } else{
                 // With no active alarms, all dial state and the index are reset, so the next
                 // alarm list starts from the first slot.
                 setTertiaryDelta(0.0);
                 setPrimaryDelta(0.0);
                 setSecondaryDelta(0.0);
                 VentilatorScreen.model.setAlarmIndex(0);
            }
         }
    }

    /**
     * Check settings to ensure they are not outside acceptable range
     *
     * if they are outside acceptable range, the primary delta is adjusted
     * to keep current value within range
     *
     * @param currentValue
     */

    public void checkAlarmLimit(float currentValue) {
        // Values are truncated toward zero before the range check. Every field except BpmExhale
        // reaches the model as a whole number.
        int value = (int) currentValue;
        previousValue = this.currentValue;
        this.currentValue = (float) value;

        switch (VentilatorScreen.model.getSelectedField()){
            case HrHigh:
                if (adjustIfOutOfRange(240,80,(float) value)){
                    VentilatorScreen.model.setHrHighLimit(value);
                }
                break;
            case HrLow:
                if (adjustIfOutOfRange(79,30, (float)value)){
                    VentilatorScreen.model.setHrLowLimit(value);
                }
                break;
            case SpO2Low:
                if (adjustIfOutOfRange(99,80,(float) value)){
                    VentilatorScreen.model.setSpo2LowLimit(value);
                }
                break;
            case FiO2:
                if (adjustIfOutOfRange(100,21, (float) value)){
                    VentilatorScreen.model.setFio2Value(value);
                }
                break;
            // PipLow may exceed neither the current PipHigh limit nor 35, which keeps the low
            // limit at or below the high one. With PipHigh at 30 the accepted range is 3 to 30.
            case PipLow: {
                int min, max;
                max = VentilatorScreen.model.getPipHighLimit();
                if (max > 35) max = 35;
                min = 3;
                if (adjustIfOutOfRange(max, min, (float) value)) {
                    VentilatorScreen.model.setPipLowLimit(value);
                }
                break;
            }
            case PeepValue:
                if (adjustIfOutOfRange(20,0,(float) value)){
                    VentilatorScreen.model.setPeepValue(value);
                }
                break;
            // PipHigh may go below neither the current PipLow limit nor 20. With PipLow at 25 the
            // accepted range is 25 to 60.
            case PipHigh: {
                int min, max;
                min = VentilatorScreen.model.getPipLowLimit();
                if (min < 20) min = 20;
                max = 60;
                if (adjustIfOutOfRange(max, min, (float) value)) {
                    VentilatorScreen.model.setPipHighLimit(value);
                }
                break;
            }
            case VtValue:
                if (adjustIfOutOfRange(1000,50,(float) value)){
                    VentilatorScreen.model.setTidalVolumeValue(value);
                }
                break;
            case BpmValue:
                if (adjustIfOutOfRange(57, 6, (float) value)) {
                    VentilatorScreen.model.setRespiratoryRate(value);
                }
                break;
            // BpmHigh may go below neither the BpmLow limit nor 20. With BpmLow at 25 the accepted
            // range is 25 to 99.
            case BpmHigh: {
                int min, max;
                min = VentilatorScreen.model.getBpmLowLimit();
                if (min < 20) min = 20;
                max = 99;
                if (adjustIfOutOfRange(max, min, (float) value)) {
                    VentilatorScreen.model.setBpmHighLimit(value);
                }
                break;
            }
            // BpmLow is capped by the BpmHigh limit and by 40. With BpmHigh at 30 the accepted
            // range is 6 to 30.
            case BpmLow: {
                int min, max;
                max = VentilatorScreen.model.getBpmHighLimit();
                if (max > 40) max = 40;
                min = 6;
                if (adjustIfOutOfRange(max, min, (float) value)) {
                    VentilatorScreen.model.setBpmLowLimit(value);
                }
                break;
            }
            // BpmExhale keeps its fraction and is checked at ten times its value, so readings from
            // 1.0 to 15.0 are accepted.
            case BpmExhale:
                 this.currentValue = currentValue;
                 if (adjustIfOutOfRange(150, 10, currentValue * 10)){
                     // Locale.US guarantees a '.' decimal separator, which Float.valueOf requires.
                     // A comma produced under another default locale would make the parse throw
                     // NumberFormatException.
                     VentilatorScreen.model.acceptReading(Float.valueOf(String.format(Locale.US, "%.1f", currentValue)));
                 }
                break;
        }
    }

    /**
     * Checks the 'primaryDelta' against the currentValue to keep the
     * underlying primaryDelta within acceptable range
     * @param maxValue the maximum allowable limit
     * @param minValue the minimum allowable value
     * @param currentValue the current value limit to check
     * @return true if currentValue is within range, false otherwise
     */

    public boolean adjustIfOutOfRange(int maxValue, int minValue, float currentValue){
        // Pushing primaryDelta back by 15 degrees undoes one dial step, so the next rotation event
        // computes a value one step nearer the range. That step is 10 for VtValue, 0.1 for
        // BpmExhale and 1 for the rest. The out-of-range value is not sent to the model.
        if (currentValue < (float) minValue){
                setPrimaryDelta(getPrimaryDelta() + 15.0f);
                this.currentValue = previousValue;
                return false;
        } else if (currentValue > (float) maxValue){
                setPrimaryDelta(getPrimaryDelta() - 15.0f);
                this.currentValue = previousValue;
                return false;
        }
        return true;
    }

    /**
     * start the ventilator
     *
     * start everything needed to begin ventilator monitoring
     */

    public void startVentilator() {
        // Defaults are restored before monitoring starts, so each start begins from the model's
        // initial settings.
        VentilatorScreen.model.resetDefaults();
        VentilatorScreen.model.setPatientCircuitConnected(VentilatorScreen.model.getPatientCircuitConnected());
        VentilatorScreen.model.setGreenControlPipeConnected(VentilatorScreen.model.getGreenControlPipeConnected());
        VentilatorScreen.model.setTransparentControlPipeConnected(VentilatorScreen.model.getTransparentControlPipeConnected());
        VentilatorScreen.model.setOxygenTubeConnected(VentilatorScreen.model.getOxygenTubeConnected());
        VentilatorScreen.model.setPowerCableConnected(VentilatorScreen.model.getPowerCableConnected());
        VentilatorScreen.model.setPatientConnected(VentilatorScreen.model.getPatientConnected());
        VentilatorScreen.model.setSpo2FingerSensorConnected(VentilatorScreen.model.getSpo2FingerSensorConnected());
        VentilatorScreen.model.setSpo2SensorExtensionConnected(VentilatorScreen.model.getSpo2SensorExtensionConnected());

        VentilatorScreen.model.setMonitoring(true);                  // start the *Monitoring*of the ventilator
        VentilatorScreen.model.startInhaleTimer(120000L);            // start the patient monitor timer

        views.getMuteIcon().setVisibility(View.VISIBLE);
        // Dial state and the alarm index are cleared before the alarm list is rebuilt, so alarm
        // navigation starts at the first slot.
        setPrimaryDelta(0.0);
        setSecondaryDelta(0.0);
        setTertiaryDelta(0.0);
        VentilatorScreen.model.setAlarmIndex(0);
        VentilatorScreen.model.refreshAlarmList();
        timer.reset();
        timer.play();                                           // make the ventilator icon start 'Breathing'

        switch (MainActivity.currentPage) {
            case ValuesChange:
                // Sample readings are filled in only on the ValuesChange page, and only when all
                // of the matching model flags hold.
                if ((VentilatorScreen.model.getSpo2PatientConnected() && VentilatorScreen.model.getSpo2FingerSensorConnected()) && (VentilatorScreen.model.getSpo2SensorExtensionConnected())) {
                    VentilatorScreen.model.setHrValue(100);
                    VentilatorScreen.model.setSpo2Value(97);
                }
                if ((VentilatorScreen.model.getGreenControlPipeConnected()) && (VentilatorScreen.model.getTransparentControlPipeConnected()) && (VentilatorScreen.model.getPatientCircuitConnected())
                        && (VentilatorScreen.model.getPatientConnected())) {
                    VentilatorScreen.model.setPipValue(20);
                }
                break;
            default:
                break;
        }
        // A PIP value of -1 after start leaves the pip button blinking. The alarm listener may be
        // absent, so it is checked first.
        if (VentilatorScreen.model.getPipValue() == -1) {
            if (VentilatorMonitor.alarmListener != null) {
                VentilatorMonitor.alarmListener.onBlinkingAlarm(true, ButtonId.pipButton, VentilatorScreen.model);
            }
        }
    }

    /* record the accumulated dial rotation */

    public void setPrimaryDelta(double delta) {
        this.primaryDelta = delta;
    }

    /* send a new alarm value to the model and reset primary delta */

    public void commitValue(float value){
        VentilatorScreen.model.applyAlarmValue(value);
        setPrimaryDelta(0.0);
    }


    /* updates the views to indicate ventilator is no longer operating  */

    /* Updates the image, stops visual blinking (animation) of all
     * value text views, stops the timer
     */

    public void stopVentilator() {
        // need to turn off alarm light sound and icon
        views.getAlarmLight().setImageResource(R.drawable.offalarm);
        views.getMuteIcon().setVisibility(View.INVISIBLE);
        views.getAlarmIcon().setImageResource(0);
        // Pausing and then seeking to 0 silences and rewinds the alarm while keeping the player
        // prepared, so it can be started again without another prepare.
        if (views.getAlarmSound().isPlaying()) {
            views.getAlarmSound().pause();
            views.getAlarmSound().seekTo(0);
        }

        // The bell images are hidden before the list is cleared, because once the list is cleared
        // it no longer reaches them.
        for (ImageView bell: views.getOverlayImages()){
            bell.setVisibility(View.INVISIBLE);
        }
        timer.pause();                                           // stop the icon from breathing
        VentilatorScreen.model.cancelTimer();
        views.getOverlayImages().clear();
        clearAnimations();
        VentilatorScreen.model.setMonitoring(false);
        VentilatorScreen.model.getActiveAlarms().clear();
    }

    public void setSecondaryDelta(double secondaryDelta) {
        this.secondaryDelta = secondaryDelta;
    }

    /* send the edited value of the selected field to the model */

    public void applyAlarmValue(float value) {
        // Every field except FiO2 sets the settingUp flag before its setter runs.
        switch (VentilatorScreen.model.getSelectedField()){
            case HrHigh:
                VentilatorScreen.model.setSettingUp(true);
                VentilatorScreen.model.setHrHighLimit((int) value);
                break;
            case HrLow:
                VentilatorScreen.model.setSettingUp(true);
                VentilatorScreen.model.setHrLowLimit((int) value);
                break;
            case SpO2Low:
                VentilatorScreen.model.setSettingUp(true);
                VentilatorScreen.model.setSpo2LowLimit((int) value);
                break;
            case FiO2:
                VentilatorScreen.model.setFio2Value((int) value);
                VentilatorScreen.model.updateFio2Baseline();
                if (VentilatorScreen.model.getAlarmLevel() != Priority.High) {
                    // While the alarm level is below High, a FiO2 above 21 without the oxygen tube
                    // raises ALARM_2020 and blinks the FiO2 button. A FiO2 of 21 or less, or the
                    // tube, clears both. At High level neither is changed.
                    if ((VentilatorScreen.model.getFio2Value() > 21) && (!VentilatorScreen.model.getOxygenTubeConnected())) {
                        VentilatorScreen.model.updateAlarm(AlarmInfo.ALARM_2020, true);
                        if (VentilatorMonitor.alarmListener != null) {
                            VentilatorMonitor.alarmListener.onBlinkingAlarm(true, ButtonId.fio2Button, VentilatorScreen.model);
                        }
                    } else {
                        VentilatorScreen.model.updateAlarm(AlarmInfo.ALARM_2020, false);
                        if (VentilatorMonitor.alarmListener != null) {
                            VentilatorMonitor.alarmListener.onBlinkingAlarm(false, ButtonId.fio2Button, VentilatorScreen.model);
                        }
                    }
                }
                break;
            case PipHigh:
                VentilatorScreen.model.setSettingUp(true);
                VentilatorScreen.model.setPipHighLimit((int) value);
                break;
            case PipLow:
                VentilatorScreen.model.setSettingUp(true);
                VentilatorScreen.model.setPipLowLimit((int) value);
                break;
            case PeepValue:
                VentilatorScreen.model.setSettingUp(true);
                VentilatorScreen.model.setPeepValue((int) value);
                break;
            case VtValue:
                VentilatorScreen.model.setSettingUp(true);
                // The breath timer and the pressure range follow only when the model accepts the
                // tidal volume. A rejected value leaves the timer as it was.
                if (VentilatorScreen.model.setTidalVolumeValue((int) value)) {
                    timer.setBlinkDuration((int) value);
                    VentilatorScreen.model.updatePressureRange();
                }
                break;
            case BpmValue:
                VentilatorScreen.model.setSettingUp(true);
                if (VentilatorScreen.model.setRespiratoryRate((int)value)) {
                    timer.setBreathRate((int)value);
                    VentilatorScreen.model.updatePressureRange();
                    VentilatorScreen.model.updateRateTarget();
                }
                break;
            case BpmHigh:
                VentilatorScreen.model.setSettingUp(true);
                VentilatorScreen.model.setBpmHighLimit((int) value);
                break;
            case BpmLow:
                VentilatorScreen.model.setSettingUp(true);
                VentilatorScreen.model.setBpmLowLimit((int) value);
                break;
            case BpmExhale:
                VentilatorScreen.model.setSettingUp(true);
                // The timer's duty ratio changes only when the model accepts the exhale reading.
                if (VentilatorScreen.model.acceptReading(value)) {
                    timer.setDutyRatio((float) value);
                }
                break;
        }
    }

    /* cancel all animation in the current views */

    public void clearAnimations() {
        // Each animation is cancelled and then detached, so the null checks in
        // updateButtonAnimation build a fresh blink for the PIP and BPM texts next time.
        if (views.getHrValueText().getAnimation() != null) {
            views.getHrValueText().getAnimation().cancel();
            views.getHrValueText().setAnimation(null);
        }
        if (views.getSpo2ValueText().getAnimation() !=null) {
            views.getSpo2ValueText().getAnimation().cancel();
            views.getSpo2ValueText().setAnimation(null);
        }
        if (views.getPipValueText().getAnimation() != null) {
            views.getPipValueText().getAnimation().cancel();
            views.getPipValueText().setAnimation(null);
        }
        if (views.getFio2ValueText().getAnimation() != null){
            views.getFio2ValueText().getAnimation().cancel();
            views.getFio2ValueText().setAnimation(null);
        }
        if (views.getBpmValueText().getAnimation() != null){
            views.getBpmValueText().getAnimation().cancel();
            views.getBpmValueText().setAnimation(null);
        }
        if (views.getO2UseIcon().getAnimation()!=null) {
            views.getO2UseIcon().getAnimation().cancel();
            views.getO2UseIcon().setAnimation(null);
        }

    }


    public void setTertiaryDelta(double tertiaryDelta) {
        this.tertiaryDelta = tertiaryDelta;
    }

    /**
     * set current value to the parameter
     *
     * this becomes the value that will be submitted to the model
     * @param currentValue
     */

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

    /* cycle through the most commonly used limits on the Hr Button */

     public void cycleHrButton(){
         // This commits the base value of the field being left and zeroes primaryDelta, so
         // rotation made on the previous field does not carry into the next one.
         commitValue(baseValue);
         int intCurrentValue = 0;
         // The Hr button cycles HrHigh, HrLow, HrHigh. Arriving from any other field starts at
         // HrHigh.
         if ((VentilatorScreen.model.getSelectedField() == ValueField.HrLow) || (VentilatorScreen.model.getSelectedField() == ValueField.HrHigh)){
             if (VentilatorScreen.model.getSelectedField() == ValueField.HrHigh) {
                 VentilatorScreen.model.setSelectedField(ValueField.HrLow);
                 intCurrentValue = VentilatorScreen.model.getHrLowLimit();
                 currentValue = (float) intCurrentValue;
             } else if (VentilatorScreen.model.getSelectedField() == ValueField.HrLow){
                 VentilatorScreen.model.setSelectedField(ValueField.HrHigh);
                 intCurrentValue = VentilatorScreen.model.getHrHighLimit();
                 currentValue = (float) intCurrentValue;
             }
         } else {
             VentilatorScreen.model.setSelectedField(ValueField.HrHigh);
             intCurrentValue = VentilatorScreen.model.getHrHighLimit();
             currentValue = (float) intCurrentValue;
         }
         // baseValue is the value that dial offsets are added to until the next button press.
         baseValue = currentValue;
     }

     /* cycle through the most commonly used limits on the Spo2 button */

     public void cycleSpo2(){
         commitValue(baseValue);
         VentilatorScreen.model.setSelectedField(ValueField.SpO2Low);
         currentValue = (float) VentilatorScreen.model.getSpo2LowLimit();
         baseValue = currentValue;
     }

     /* cycle through the most commonly used limits in the fio2 button */

     public void cycleFio2(){
         commitValue(baseValue);
         VentilatorScreen.model.setSelectedField(ValueField.FiO2);
         currentValue = (float) VentilatorScreen.model.getFio2Value();
         baseValue = currentValue;
     }

     /* cycle through the most commonly used limits on the pip button */

     public void cyclePip() {
         commitValue(baseValue);
         int intCurrentValue = 0;
         // The Pip button cycles PipHigh, PipLow, PeepValue. PeepValue fails this test, so the
         // next press returns to PipHigh.
         if ((VentilatorScreen.model.getSelectedField() == ValueField.PipHigh) || (VentilatorScreen.model.getSelectedField() == ValueField.PipLow)) {
             if (VentilatorScreen.model.getSelectedField() == ValueField.PipHigh) {
                 VentilatorScreen.model.setSelectedField(ValueField.PipLow);
                 intCurrentValue = VentilatorScreen.model.getPipLowLimit();
                 currentValue = (float) intCurrentValue;
             } else if (VentilatorScreen.model.getSelectedField() == ValueField.PipLow) {
                 VentilatorScreen.model.setSelectedField(ValueField.PeepValue);
                 intCurrentValue = VentilatorScreen.model.getPeepLimit();
                 currentValue = (float) intCurrentValue;
             }
         } else {
             VentilatorScreen.model.setSelectedField(ValueField.PipHigh);
             intCurrentValue = VentilatorScreen.model.getPipHighLimit();
             currentValue = (float) intCurrentValue;
         }
         baseValue = currentValue;
     }

     /* cycle through the most commonly used limits on the vt button */

     public void cycleVt(){
         commitValue(baseValue);
         VentilatorScreen.model.setSelectedField(ValueField.VtValue);
         currentValue = (float) VentilatorScreen.model.getTidalVolumeRef();
         baseValue = currentValue;
     }

     /* cycle through the most commonly used limits for the bpm button */

     public void cycleBpm() {
         commitValue(baseValue);
         int intCurrentValue;
         // The Bpm button cycles BpmValue, BpmHigh, BpmLow, BpmExhale. BpmExhale fails this test,
         // so the next press lands on BpmValue.
         if ((VentilatorScreen.model.getSelectedField() == ValueField.BpmHigh) || (VentilatorScreen.model.getSelectedField() == ValueField.BpmLow) || (VentilatorScreen.model.getSelectedField() == ValueField.BpmValue)) {
             if (VentilatorScreen.model.getSelectedField() == ValueField.BpmValue) {
                 VentilatorScreen.model.setSelectedField(ValueField.BpmHigh);
                 intCurrentValue = VentilatorScreen.model.getBpmHighLimit();
                 currentValue = (float) intCurrentValue;
             } else if (VentilatorScreen.model.getSelectedField() != ValueField.BpmValue) {
                 if (VentilatorScreen.model.getSelectedField() == ValueField.BpmHigh) {
                     VentilatorScreen.model.setSelectedField(ValueField.BpmLow);
                     intCurrentValue = VentilatorScreen.model.getBpmLowLimit();
                     currentValue = (float) intCurrentValue;
                 } else if (VentilatorScreen.model.getSelectedField() == ValueField.BpmLow) {
                     VentilatorScreen.model.setSelectedField(ValueField.BpmExhale);
                     // The exhale reading is a float and is used as it is, without going through
                     // intCurrentValue.
                     currentValue = VentilatorScreen.model.getInitialReading();
                 } else if (VentilatorScreen.model.getSelectedField() == ValueField.BpmExhale){
                     VentilatorScreen.model.setSelectedField(ValueField.BpmHigh);
                     intCurrentValue = VentilatorScreen.model.getBpmHighLimit();
                     currentValue = (float) intCurrentValue;
                 }
             }
         } else {
             VentilatorScreen.model.setSelectedField(ValueField.BpmValue);
             intCurrentValue = VentilatorScreen.model.getRespiratoryRate();
             currentValue = (float) intCurrentValue;
         }
         baseValue = currentValue;
     }

    /**
     * This applies the dial-edited currentValue through this class's applyAlarmValue, so the
     * breath timer is updated too, and then leaves edit mode. With no field selected it does
     * nothing.
     */
    public void applyEdit() {
        if (VentilatorScreen.model.getSelectedField() != ValueField.Null) {            // apply the edited value
            applyAlarmValue(currentValue);
            VentilatorScreen.model.setSelectedField(ValueField.Null);
            setPrimaryDelta(0.0);
            setSecondaryDelta(0.0);
            setTertiaryDelta(0.0);
        }
    }

    public void cancelOrAcknowledge(){
        if (VentilatorScreen.model.getSelectedField() != ValueField.Null){         // one of the limit buttons has been clicked
            // This sends the unedited baseValue to the model, so the dial change is dropped.
            VentilatorScreen.model.applyAlarmValue(baseValue);
            VentilatorScreen.model.setSelectedField(ValueField.Null);
            setPrimaryDelta(0.0);
            setSecondaryDelta(0.0);
            setTertiaryDelta(0.0);
        } else {                                                                                      // confirm removal of alarm
            TreeMap<Integer, AlarmInfo> alarms = VentilatorScreen.model.getActiveAlarms();
            if (!alarms.isEmpty()){
                // The first key of a TreeMap is its lowest, so the lowest-numbered active alarm is
                // the one acknowledged. A leading 3 removes it outright. A leading 2 leaves it in
                // place and starts the exhale timer. Any other leading digit does nothing.
                if (VentilatorScreen.model.firstDigit(alarms.firstKey())==3) {                        // remove 30000 level alarm
                    alarms.remove(alarms.firstKey());
                    VentilatorScreen.model.refreshAlarmList();
                } else if (VentilatorScreen.model.firstDigit(alarms.firstKey())==2){
                    VentilatorScreen.model.startExhaleTimer(30000L);
                }
            }
        }
    }

    public double getPrimaryDelta(){
        return primaryDelta;
    }
    public double getSecondaryDelta() {
        return secondaryDelta;
    }
    public double getTertiaryDelta() {
        return tertiaryDelta;
    }

    /**
     * Refresh the sound for this object
     *
     * This method is triggered by the model's state listener
     */

    public void updateSound() {
        if (!VentilatorScreen.model.getBreathing() && VentilatorScreen.model.getAlarmActive() && VentilatorScreen.model.getMonitoring()){
            alarmSound.start();
        } else if (alarmSound.isPlaying()) {
            alarmSound.pause();
        }
    }


}
