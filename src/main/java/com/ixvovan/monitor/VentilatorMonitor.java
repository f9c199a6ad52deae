/*
 * Keeps the observable state of a simulated ventilator monitor for Android data binding:
 * connection flags, vital readings, alarm limits and a breathing timer, with each setter
 * publishing its change through notifyPropertyChanged. AlarmInfo entries are read from a JSON
 * stream into alarms, keyed by service code. Setters that detect a condition call updateAlarm,
 * which filters on the code's leading digit into activeAlarms; refreshAlarmList then makes the
 * lowest code current and reports it through the static callback. Limit setters share the one-shot
 * settingUp flag, which decides whether a value becomes the live limit or only the shown setting.
 * Each updateVitals call moves pressure and rate one tenth of the way toward targets set by
 * updatePressureRange and updateRateTarget.
 */
package com.ixvovan.monitor;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.ixvovan.controller.AlarmInfo;
import com.ixvovan.model.AlarmLevel;
import com.ixvovan.model.ButtonId;
import com.ixvovan.model.Priority;
import com.ixvovan.model.ValueField;
import com.ixvovan.model.VentilationMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

public class VentilatorMonitor extends BaseObservable {

    /**
     * Connection flags. The circuit, the two control pipes and patientConnected combine into
     * ALARM_2100, and the power flag feeds ALARM_3421.
     */
    private boolean powerCableConnected;
    private boolean patientCircuitConnected;
    private boolean spo2PatientConnected;
    private boolean greenControlPipeConnected;
    private boolean transparentControlPipeConnected;
    private boolean oxygenTubeConnected;
    /**
     * Derived from the leading digit of the selected alarm's code, or Ok when no alarm is
     * selected. The limit setters skip re-checking their alarm while it is High.
     */
    private Priority alarmLevel;
    private AlarmInfo selectedAlarm;
    private AlarmLevel theme;
    /**
     * Ordered by service code, so firstKey is the lowest active code. updateAlarm admits a new
     * code according to the leading digit of that lowest code.
     */
    private TreeMap<Integer, AlarmInfo> activeAlarms;
    private AlarmInfo currentAlarm;

    private String timeText;
    private VentilationMode mode;
    private boolean powerCoverOpen;
    private boolean spo2CoverOpen;
    private boolean patientConnected;
    private boolean spo2FingerSensorConnected;
    private boolean bacterialFilterAttached;
    private boolean humidityFilterAttached;
    private boolean oxygenBagAttached;
    private boolean spo2SensorExtensionConnected;
    private boolean inhaling;
    private boolean exhaling;
    private boolean alarmActive;
    private boolean calibrating;
    /**
     * One-shot flag. The next range-checked setter that accepts its value stores it as the live
     * limit and clears the flag. A rejected value leaves the flag set for whichever setter runs
     * next.
     */
    private boolean settingUp;
    private boolean monitoring;
    private boolean audioEnabled;

    /**
     * Position in alarmIds of the alarm being shown; refreshAlarmList resets it to 0.
     */
    private int alarmIndex;
    private int fio2Value;
    /**
     * FiO2 captured by updateFio2Baseline. updateVitals grows the volume in proportion to how far
     * it is above 21.
     */
    private int fio2Base;
    /**
     * Each quantity has a live limit, which the alarm checks use, and a setting, which always
     * holds the last accepted entry. The two differ whenever a value is accepted while settingUp
     * is false.
     */
    private int spo2LowLimit;
    private int spo2Value;
    private int spo2LowSetting;
    private int bpmHighLimit;
    private int bpmLowLimit;
    private int bpmHighSetting;
    private int bpmLowSetting;
    private int pipHighLimit;
    private int pipLowLimit;
    private int pipHighSetting;
    private int pipLowSetting;
    private int pipValue;
    private int peepValue;
    private int peepLimit;
    private int tidalVolumeValue;
    /**
     * Live tidal volume, set only while settingUp. It scales both the volume added per
     * updateVitals call and pressureMax.
     */
    private int tidalVolumeRef;
    private int hrValue;
    private int hrHighLimit;
    private int hrLowLimit;
    private int hrHighSetting;
    private int hrLowSetting;

    /**
     * acceptReading keeps the first reading accepted while settingUp as initialReading, and every
     * accepted reading as currentReading.
     */
    private float initialReading;
    private float currentReading;

    /**
     * Pressure ramps from pressureMin toward pressureMax in tenths of their span. Both start at
     * 6.0, so pressure holds still until updatePressureRange moves pressureMax.
     */
    private double pressureMin;
    private double pressureMax;
    private int respiratoryRate;
    private double pressure;
    /**
     * Live rate, set only while settingUp. updateRateTarget makes it the target that smoothedRate
     * ramps to.
     */
    private int respiratoryRateBase;
    private int cycleCount;
    /**
     * Endpoints of the current rate ramp: each updateVitals call moves smoothedRate by one tenth
     * of rateTarget minus rateLast.
     */
    private double rateTarget;
    private double rateLast;
    private double bpm;

    private double smoothedRate;
    private double bpmLow;
    private double bpmHigh;
    private double deliveredVolume;
    /**
     * Unrounded running volume. deliveredVolume is a copy rounded to two decimals, so the rounding
     * never compounds from one call to the next.
     */
    private double volumeAccumulator;

    private String modeLabel;
    /**
     * Phase recorded by pauseTimer: 1 is inhale, 2 is exhale, 0 is none. resumeTimer restarts the
     * matching timer.
     */
    private int timerState;
    private CountDownTimer timer;
    /**
     * Milliseconds left at the last tick of the running timer; resumeTimer uses it as the new
     * length.
     */
    private long timeRemaining;
    /**
     * Static, so every instance reports to the same callback. The timer finish handlers and
     * setExhaling call it without a null check, so it must be set before any of them run.
     */
    public static MonitorCallback callback;
    public static AlarmListener alarmListener;
    private int alarmTimeout;
    /**
     * Every alarm loaded from the stream, keyed by serviceCode. updateAlarm looks its entries up
     * here.
     */
    public TreeMap<Integer,AlarmInfo> alarms;
    /**
     * Snapshot of the active codes in ascending order, rebuilt by refreshAlarmList.
     */
    private Integer[] alarmIds;
    private int frameCount;

    public static void setStateListener(StateListener listener){
        stateListener = listener;
    }

    public static void setCallback(MonitorCallback monitorCallback) {
        callback = monitorCallback;
    }

    public static void setAlarmListener(AlarmListener listener)
    {
        alarmListener = listener;
    }

    public static StateListener stateListener;

    /**
     * Formats timeRemaining as minutes and two-digit seconds. For example, 75000 ms gives 1 and
     * 15, so "1:15", and 65000 ms gives "1:05" through the padding zero.
     */
    private void updateTimeText()
    {
        int minutes = (int)timeRemaining / 60000;
        int seconds = ((int)timeRemaining % 60000 / 1000);

        timeText = "" + minutes;
        timeText += ":";
        if (seconds < 10)
            timeText += "0";
        timeText += seconds;
        notifyPropertyChanged(14);
    }

    @Bindable
    public boolean getSpo2SensorExtensionConnected() {
        return spo2SensorExtensionConnected;
    }

    @Bindable
    public int getHrValue() {
        return hrValue;
    }

    @Bindable
    public int getHrHighLimit() {
        return hrHighLimit;
    }

    @Bindable
    public int getHrHighSetting() {
        return hrHighSetting;
    }

    @Bindable
    public int getHrLowLimit() {
        return hrLowLimit;
    }

    @Bindable
    public int getHrLowSetting() {
        return hrLowSetting;
    }

    @Bindable
    public int getSpo2Value() {
        return spo2Value;
    }

    @Bindable
    public int getAlarmIndex() {
        return alarmIndex;
    }

    @Bindable
    public int getSpo2LowLimit() {
        return spo2LowLimit;
    }

    @Bindable
    public int getSpo2LowSetting() {
        return spo2LowSetting;
    }

    @Bindable
    public int getFio2Value() {
        return fio2Value;
    }

    @Bindable
    public int getPipValue() {
        return pipValue;
    }

    @Bindable
    public int getPipHighLimit() {
        return pipHighLimit;
    }

    @Bindable
    public int getPipHighSetting() {
        return pipHighSetting;
    }

    @Bindable
    public int getPipLowLimit() {
        return pipLowLimit;
    }

    @Bindable
    public int getPipLowSetting() {
        return pipLowSetting;
    }

    @Bindable
    public int getPeepLimit() {
        return peepLimit;
    }

    @Bindable
    public int getPeepValue() {
        return peepValue;
    }

    @Bindable
    public int getTidalVolumeRef() {
        return tidalVolumeRef;
    }

    @Bindable
    public int getTidalVolumeValue() {
        return tidalVolumeValue;
    }

    @Bindable
    public int getRespiratoryRateBase() {
        return respiratoryRateBase;
    }

    @Bindable
    public int getRespiratoryRate() {
        return respiratoryRate;
    }

    @Bindable
    public int getBpmLowSetting() {
        return bpmLowSetting;
    }

    @Bindable
    public int getBpmLowLimit() {
        return bpmLowLimit;
    }

    @Bindable
    public int getBpmHighLimit() {
        return bpmHighLimit;
    }

    @Bindable
    public int getBpmHighSetting() {
        return bpmHighSetting;
    }

    /**
     * Leading decimal digit of the value; for example, 2074 gives 2. The alarm grouping and the
     * Priority lookup rely on it. A negative value would start with '-', and parseInt would throw
     * NumberFormatException.
     */
    public int firstDigit(Integer value){
        return Integer.parseInt(Integer.toString(value).substring(0, 1));
    }

    /**
     * Clears each flag through its setter rather than the field, so every notification and alarm
     * check runs. With the circuit flags false, ALARM_2100 ends up active. The power alarm stays
     * off while monitoring is false.
     */
    public void resetFlags()
    {
        setPatientCircuitConnected(false);
        setGreenControlPipeConnected(false);
        setTransparentControlPipeConnected(false);
        setOxygenTubeConnected(false);
        setPowerCableConnected(false);
        setPowerCoverOpen(false);
        setSpo2CoverOpen(false);
        setPatientConnected(false);
        setSpo2FingerSensorConnected(false);
        setSpo2SensorExtensionConnected(false);
        setSpo2PatientConnected(false);
    }
    /**
     * Sets pressure directly; the next updateVitals call rounds and clamps it.
     */
    public void setPressure(double value)
    {
        pressure = value;
        notifyPropertyChanged(15);
    }
    /**
     * Advances one step of the simulation. Pressure and smoothedRate each move a tenth of their
     * span and are clamped at their target, so ten calls complete a ramp. For example, pressureMin
     * 6.0 and pressureMax 8.0 give steps of 0.2, reaching 8.0 on the tenth call. The rate argument
     * feeds only bpmLow.
     */
    public void updateVitals(float rate)
    {
        double pressureStep;
        double rateStep;

        pressureStep = (pressureMax - pressureMin) / 10;
        rateStep = (rateTarget - rateLast) / 10;

        /* Simulate pressure increment */
        pressure += pressureStep;
        smoothedRate += rateStep;
        // Volume grows by (fio2Base - 21) * tidalVolumeRef / 100000 per call. For example, 41 and
        // 500 give 20 * 500 / 100000 = 0.1, and at FiO2 21 the volume does not grow. The product
        // is computed in int before the double division.
        double volume = volumeAccumulator + ((fio2Base - 21) * tidalVolumeRef / 100000.0);

        // Clamps in the direction of travel so an overshoot lands exactly on the target. A zero
        // step counts as rising.
        if (pressureStep >= 0 && pressure > pressureMax)
            pressure = pressureMax;
        if (pressureStep < 0 && pressure < pressureMax)
            pressure = pressureMax;
        if (rateStep >= 0 && smoothedRate > rateTarget)
            smoothedRate = rateTarget;
        if (rateStep < 0 && smoothedRate < rateTarget)
            smoothedRate = rateTarget;


        // Pressure is kept to one decimal and bpm to a whole number; for example, a smoothedRate
        // of 12.8 shows 13.
        pressure = Math.round(pressure * 10) / 10.0;
        bpm = Math.round(smoothedRate);

        boolean bpmHrAlarmH = false;
        boolean bpmHrAlarmL = false;

        // The rate alarms use the live limits. The two checks are exclusive, so at most one flag
        // is set.
        if (getBpm() > getBpmHighLimit()) {
            bpmHrAlarmH = true;
        }
        else if (getBpm() < getBpmLowLimit()) {
            bpmHrAlarmL = true;
        }

        // Both codes are updated on every call so that a cleared condition removes its alarm.
        // Blinking is signalled only while monitoring.
        updateAlarm(AlarmInfo.ALARM_2074, bpmHrAlarmH);
        updateAlarm(AlarmInfo.ALARM_2075, bpmHrAlarmL);
        if (alarmListener != null && getMonitoring()) {
            if (bpmHrAlarmH || bpmHrAlarmL)
                alarmListener.onBlinkingAlarm(true, ButtonId.bpmButton, this);
            else
                alarmListener.onBlinkingAlarm(false, ButtonId.bpmButton, this);
        }


        bpmLow = Math.round(rate * 10) / 10.0;

        // bpmHigh is half the PIP reading, floored at 0, so the -1 reading gives 0 rather than
        // -0.5.
        bpmHigh = ((double) pipValue) / 2;
        if (bpmHigh < 0) bpmHigh = 0;
        deliveredVolume = Math.round(volume * 100) / 100.0;
        volumeAccumulator = volume;

        notifyPropertyChanged(15);
        notifyPropertyChanged(36);
        notifyPropertyChanged(18);
        notifyPropertyChanged(8);
        notifyPropertyChanged(28);
    }


    /**
     * Starts an inhale countdown of the given milliseconds with one-second ticks and keeps it in
     * timer. Each tick refreshes timeText. On finish, inhaling clears and the alarm state is sent
     * again.
     */
    public void startInhaleTimer(long time)
    {
        setInhaling(true);
        // setExhaling signals the callback, so the callback must already be set when an inhale
        // starts.
        setExhaling(false);
        timer =  new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {
                /* UPDATE VM VALUES */
                timeRemaining = millisUntilFinished;
                updateTimeText();
            }

            public void onFinish() {

                setInhaling(false);
                callback.onAlarmStateChanged(alarmLevel, monitoring);
            }
        }.start();
    }
    public ValueField getSelectedField() {
        return selectedField;
    }

    private ValueField selectedField;

    public void setTheme(AlarmLevel newTheme)
    {
        theme = newTheme;
    }

    /**
     * Chooses where applyAlarmValue routes the next value, and publishes the choice.
     */
    public void setSelectedField(ValueField type)
    {
        selectedField = type;
        notifyPropertyChanged(37);
    }

    /**
     * Maps each ventilation mode to a short label. The label is cleared first, so a mode without a
     * case leaves it empty.
     */
    public void setMode(VentilationMode value)
    {
        modeLabel = "";
        mode = value;
        switch (mode)
        {
            case AcVolume:
                modeLabel = "AC (V)";
                break;
            case SIMVPressure:
                modeLabel = "SIMV (P)";
                break;
            case SIMVVolume:
                modeLabel = "SIMV (V)";
                break;
            case AcPressure:
                modeLabel = "AC (P)";
                break;
            case CPAP:
                modeLabel = "CPAP";
                break;
        }
        notifyPropertyChanged(40);
    }


    /**
     * Reports in a fixed order. First the new current alarm is sent. Then setSelectedAlarm
     * recomputes alarmLevel and sends onAlarmStateChanged. Last, onAlarmsChanged receives the
     * updated level together with both maps and the index. Passing null reports no current alarm
     * and sets the level to Ok.
     */
    public void setCurrentAlarm(AlarmInfo alarm)
    {
        currentAlarm = alarm;
        if (callback != null)
            callback.onCurrentAlarmChanged(currentAlarm);

        setSelectedAlarm(alarm);

        if (callback != null)
            callback.onAlarmsChanged(getActiveAlarms(), this.alarms, this.getAlarmLevel(), this.getAlarmIndex(), getMonitoring());

        notifyPropertyChanged(12);
    }

    /**
     * Order matters here. loadAlarms creates alarms and activeAlarms, which every alarm-raising
     * setter in resetDefaults and resetFlags reads. resetDefaults runs while all connection flags
     * are still false, so the HR, SpO2 and PIP readings start at -1.
     */
    public VentilatorMonitor(InputStream alarmStream)
    {
        setMonitoring(false);
        setTheme(AlarmLevel.Red);
        loadAlarms(alarmStream);
        resetDefaults();
        resetFlags();
    }

    /**
     * Replaces both maps and clears the current alarm and level, then parses the whole stream with
     * Gson as a JSON array of AlarmInfo. When entries share a serviceCode, the later one wins. On
     * an IOException a message is printed and alarms stays empty. Gson parse errors are unchecked
     * and are not caught here.
     */
    public void loadAlarms(InputStream alarmStream)
    {
        alarms = new TreeMap<>();
        setActiveAlarms(new TreeMap<Integer, AlarmInfo>());
        currentAlarm = null;
        alarmLevel = Priority.Ok;
        try {
            // Read to the end of the stream: available() and a single read may both stop short.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = alarmStream.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            // Decoded with the platform default charset.
            String alarmList = bytes.toString();
            Gson gson = new Gson();
            AlarmInfo[] allAlarms = gson.fromJson(alarmList, AlarmInfo[].class);
            for (int i = 0; i < allAlarms.length; i++) {
                alarms.put(allAlarms[i].serviceCode, allAlarms[i]);
            }
        }
        catch (IOException e)
        {
            System.err.println("error reading alerts file");
        }
    }

    public void setPowerCoverOpen(Boolean powerCoverOpen) {
        this.powerCoverOpen = powerCoverOpen;
        notifyPropertyChanged(11);
    }

    public void setSpo2CoverOpen(Boolean spo2CoverOpen) {
        this.spo2CoverOpen = spo2CoverOpen;
        notifyPropertyChanged(30);
    }

    /**
     * Raises or clears one code in activeAlarms, ranking codes by leading digit. A 1xxx code
     * evicts a list led by 2 or 3. A 2xxx code is ignored while a 1 leads, and evicts a list led
     * by 3. A 3xxx code joins only when the lowest code starts with 3 or more. Any other leading
     * digit is added only to an empty list. Evicted or skipped codes are not remembered; they come
     * back only when their own update runs again. Clearing removes a code from any group.
     */
    public void updateAlarm(Integer serviceCode, boolean addToList)
    {
        AlarmInfo item = alarms.get(serviceCode);
        TreeMap<Integer, AlarmInfo> activeList = getActiveAlarms();
        boolean selectionReset = false;
        if (addToList)
        {
            if (!activeList.isEmpty()) {
                if (firstDigit(serviceCode) == 3 ) {
                    if (firstDigit(activeList.firstKey()) >= 3) {
                        if (!activeList.containsKey(serviceCode)) {
                            activeList.put(serviceCode, item);
                            selectionReset = true;
                        }
                    }
                }
                else if (firstDigit(serviceCode) == 2 )
                {
                        if (firstDigit(activeList.firstKey()) != 1) {
                            if (firstDigit(activeList.firstKey()) == 3) {
                                activeList.clear();
                                selectionReset = true;
                            }
                            if (!activeList.containsKey(serviceCode)) {
                                activeList.put(serviceCode, item);
                                selectionReset = true;
                            }
                        }
                }
                else if (firstDigit(serviceCode) == 1)
                {
                    if (firstDigit(activeList.firstKey()) == 2 || firstDigit(activeList.firstKey()) == 3 ) {
                        activeList.clear();
                        selectionReset = true;
                    }
                    if (!activeList.containsKey(serviceCode)) {
                        activeList.put(serviceCode, item);
                        selectionReset = true;
                    }
                }
            }
            else {
                if (!activeList.containsKey(serviceCode)) {
                    activeList.put(serviceCode, item);
                    selectionReset = true;
                }
            }
        }
        else {
            if (activeList.containsKey(serviceCode)) {
                activeList.remove(serviceCode);
                selectionReset = true;
            }
        }
        // Refreshes only when the list changed; for example, raising a code that is already active
        // does nothing.
        if (selectionReset)
        {
            refreshAlarmList();
        }

    }

    public TreeMap<Integer,AlarmInfo> getActiveAlarms() { return activeAlarms; }

    /**
     * Replaces the map reference and notifies. It does not rebuild alarmIds or the current alarm.
     */
    public void setActiveAlarms(TreeMap<Integer,AlarmInfo> value) {
        activeAlarms = value;
        int count = activeAlarms.size();
        notifyPropertyChanged(35);
    }


    /**
     * Only notifies and signals the listener. Alarms that depend on monitoring, such as ALARM_2314
     * and the PIP blink, keep their state until their own setters run.
     */
    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
        notifyPropertyChanged(23);
        if (stateListener != null) stateListener.onStateChanged();
    }

    /**
     * Inclusive at both ends, with max before min. For example, isInRange(99, 80, 80) is true and
     * isInRange(99, 80, 100) is false.
     */
    public boolean isInRange(int max, int min, int value)
    {
        if (value > max || value < min)
            return false;
        return true;
    }

    @Bindable
    public float getInitialReading() {
        return initialReading;
    }

    @Bindable
    public float getCurrentReading() {
        return currentReading;
    }

    @Bindable
    public String getModeLabel() {
        return modeLabel;
    }

    @Bindable
    public boolean getPowerCoverOpen() {
        return powerCoverOpen;
    }

    @Bindable
    public boolean getSpo2CoverOpen() {
        return spo2CoverOpen;
    }

    @Bindable
    public boolean getPatientConnected() {
        return patientConnected;
    }

    @Bindable
    public boolean getBacterialFilterAttached() {
        return bacterialFilterAttached;
    }

    @Bindable
    public boolean getHumidityFilterAttached() {
        return humidityFilterAttached;
    }

    @Bindable
    public boolean getOxygenBagAttached() {
        return oxygenBagAttached;
    }

    /**
     * True in either phase. startExhaleTimer uses it to refuse to start while a phase is running.
     */
    @Bindable
    public boolean getBreathing() {
        return inhaling || exhaling;
    }

    @Bindable
    public boolean getExhaling() {
        return exhaling;
    }

    @Bindable
    public boolean getInhaling() {
        return inhaling;
    }

    @Bindable
    public boolean getAlarmActive() {
        return alarmActive;
    }

    @Bindable
    public String getTimeText() {
        return timeText;
    }

    /**
     * Stops the last timer started, without changing the phase flags or timerState.
     */
    public void cancelTimer()
    {
        if (timer != null)
            timer.cancel();
    }
    /**
     * Records which phase is running, then cancels its timer. With neither phase active it stores
     * 0 and leaves the timer alone. The inhaling and exhaling flags are left as they were.
     */
    public void pauseTimer()
    {
        if (inhaling)
            timerState = 1;
        else if (exhaling)
            timerState = 2;
        else
        {
            timerState = 0;
            return;
        }
        timer.cancel();
    }

    /**
     * Restarts the recorded phase for the time left at the last tick. Exhaling is cleared first
     * because startExhaleTimer returns early while getBreathing is true. The inhale path needs no
     * such step, since startInhaleTimer sets both flags itself. A timerState of 0 resumes nothing.
     */
    public void resumeTimer()
    {
        if (timerState == 1)
            startInhaleTimer(timeRemaining);
        else if (timerState == 2) {
            setExhaling(false);
            startExhaleTimer(timeRemaining);
        }
    }


    /**
     * Restores the defaults by setting settingUp again before each range-checked setter, so each
     * default becomes the live limit rather than only the setting. The readings take -2 when all
     * the related connections are present and -1 otherwise.
     */
    public void resetDefaults()
    {
        /* SYSTEM DEFAULTS*/
        setSelectedField(ValueField.Null);
        setFrameCount(0);
        setCycleCount(0);

        /* ALARM CONDITION DEFAULTS */
        settingUp = true;
        calibrating = false;
        // Both HR limits are set before the reading, so setHrValue compares against the default
        // limits.
        setHrHighLimit(120);
        settingUp = true;
        setHrLowLimit(40);
        if (getSpo2FingerSensorConnected() && getSpo2SensorExtensionConnected() && getSpo2PatientConnected())
            setHrValue(-2);
        else
            setHrValue(-1);
        settingUp = true;
        setSpo2LowLimit(94);
        if (getSpo2FingerSensorConnected() && getSpo2SensorExtensionConnected() && getSpo2PatientConnected())
            setSpo2Value(-2);
        else
            setSpo2Value(-1);
        settingUp = true;
        // setFio2Value does not consume settingUp, so the flag is still set for the next setter
        // either way.
        setFio2Value(21);
        settingUp = true;
        // High before low. PIP high accepts 20 to 60 while the live low limit is under 20, so 35
        // passes. PIP low then accepts 3 up to min(35, 35), so 10 passes.
        setPipHighLimit(35);
        settingUp = true;
        setPipLowLimit(10);
        if (getPatientConnected() && getGreenControlPipeConnected() && getTransparentControlPipeConnected() && getPatientCircuitConnected())
            setPipValue(0);
        else
            setPipValue(-1);
        settingUp = true;
        setPeepValue(5);
        settingUp = true;
        setTidalVolumeValue(500);
        settingUp = true;
        setRespiratoryRate(12);
        // The ramp endpoints and smoothedRate all start at 12, so updateVitals holds bpm at 12
        // until updateRateTarget changes the target.
        rateTarget = 12;
        rateLast = 12;
        setBpm(12);
        smoothedRate = 12;
        settingUp = true;
        // Same pattern: the high floor is max(bpmLowLimit, 20), so 25 passes. The low limit then
        // accepts 6 up to min(25, 40), so 8 passes.
        setBpmHighLimit(25);
        settingUp = true;
        setBpmLowLimit(8);

        /* SYSTEM OPERATING DEFAULTS */
        pressureMax = 6.0;
        pressureMin = 6.0;
        setPressure(6.0);
        fio2Base = 21;
        setBpmHigh(0);
        setBpmLow(1.4);
        setDeliveredVolume(0.0);

        settingUp = true;
        // With settingUp set, 2.5 becomes initialReading as well as currentReading.
        acceptReading(2.5f);
        setMode(VentilationMode.AcVolume);
        setAudioEnabled(true);
        setAlarmTimeout(120);
    }

    public void setBpm(double bpm) {
        this.bpm = bpm;
        notifyPropertyChanged(8);
    }

    public void setFrameCount(int value)
    {
        frameCount = value;
    }

    /**
     * Starts an exhale countdown unless a phase is already running. Unlike the inhale timer, its
     * ticks only record timeRemaining and leave timeText as it was. On finish, exhaling clears and
     * the alarm state is sent again.
     */
    public void startExhaleTimer(long time)
    {
        if (getBreathing())
            return;

        // setExhaling runs before the timer exists, and it signals both the callback and
        // stateListener.
        setExhaling(true);
        timer = new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {
                /* UPDATE VM VALUES */
                timeRemaining = millisUntilFinished;
                if (exhaling){
                }
            }

            public void onFinish() {
                setExhaling(false);
                callback.onAlarmStateChanged(alarmLevel, monitoring);
            }
        }.start();
    }

    /**
     * The level is the Priority constant whose ordinal equals the code's leading digit; for
     * example, 2074 gives Priority.values()[2]. Null gives Ok. A leading digit at or beyond the
     * number of constants would throw ArrayIndexOutOfBoundsException.
     */
    public void setSelectedAlarm(AlarmInfo info)
    {
        selectedAlarm = info;
        if (selectedAlarm == null)
            alarmLevel = Priority.Ok;
        else
            alarmLevel = Priority.values()[firstDigit(selectedAlarm.serviceCode)];
        if (callback != null)
            callback.onAlarmStateChanged(alarmLevel, monitoring);
        notifyPropertyChanged(19);

    }
    /**
     * ALARM_3421 is active only while monitoring without the power cable. It is re-evaluated here,
     * not when monitoring changes.
     */
    public void setPowerCableConnected(boolean connected) {
        powerCableConnected = connected;

        notifyPropertyChanged(21);
        boolean powerAlarm = !(powerCableConnected || !monitoring);
        updateAlarm(AlarmInfo.ALARM_3421, powerAlarm);
    }

    /**
     * Rounds to one decimal through a string formatted with Locale.US, so the decimal point parses
     * in any device locale. The cast binds before the multiply, so only the whole part is
     * range-checked. For example, 2.5 gives 2 * 10 = 20, inside 10..150. Rounded values from 1.0
     * to 15.9 pass, while 0.9 gives 0 and fails. On rejection it returns false and leaves
     * settingUp as it was.
     */
    public boolean acceptReading(float reading)
    {
        float rounded = Float.valueOf(String.format(Locale.US, "%.1f", reading));
        if (isInRange(150, 10, (int) rounded * 10)) {
            if (settingUp == true) {
                initialReading = rounded;
                settingUp = false;
            }
            currentReading = rounded;
            notifyPropertyChanged(46);
            return true;
        }
        return false;
    }


    /**
     * Snapshots the active codes into alarmIds in ascending order and resets the index to 0 before
     * setCurrentAlarm reports it. The lowest code becomes current, and alarmActive follows whether
     * any alarm is active.
     */
    public void refreshAlarmList()
    {
        int index = 0;
        TreeMap<Integer,AlarmInfo> activeList = getActiveAlarms();
        alarmIds = new Integer[activeList.size()];
        Iterator<Integer> keySetIterator = activeList.keySet().iterator();
        while(keySetIterator.hasNext()) {
            Integer key = keySetIterator.next();
            alarmIds[index] = key;
            index++;
        }

        setAlarmIndex(0);
        AlarmInfo first = null;
        if (!activeList.isEmpty())
        {
            setAlarmActive(true);
            first = activeList.get(activeList.firstKey());
        }
        else
        {
            setAlarmActive(false);
        }
        // Runs last so its callbacks see the reset index and the updated alarmActive.
        setCurrentAlarm(first);
    }

    /**
     * Sets the current ramp position directly; rateLast and rateTarget keep their values.
     */
    public void setSmoothedRate(double smoothedRate) {
        this.smoothedRate = smoothedRate;
    }

    /**
     * Routes an edited value to the setter for the field selected by selectedField. Values are
     * truncated toward zero, e.g. 37.9 gives 37, except BpmExhale, which keeps the fraction.
     * ValueField.Null matches no case and changes nothing.
     */
    public void applyAlarmValue(float value) {
        ValueField valueField = getSelectedField();
        // settingUp is not set here, so a routed value reaches only the setting unless the caller
        // has set it through setSettingUp first. FiO2 is the exception, since setFio2Value ignores
        // the flag.
        switch (valueField)
        {
            case HrHigh:
                setHrHighLimit((int) value);
                break;
            case HrLow:
                setHrLowLimit((int) value);
                break;
            case SpO2Low:
                setSpo2LowLimit((int) value);
                break;
            case FiO2:
                setFio2Value((int) value);
                break;
            case PipHigh:
                setPipHighLimit((int) value);
                break;
            case PipLow:
                setPipLowLimit((int) value);
                break;
            case PeepValue:
                setPeepValue((int) value);
                break;
            case VtValue:
                setTidalVolumeValue((int) value);
                break;
            case BpmValue:
                setRespiratoryRate((int) value);
                break;
            case BpmHigh:
                setBpmHighLimit((int) value);
                break;
            case BpmLow:
                setBpmLowLimit((int) value);
                break;
            case BpmExhale:
                acceptReading((float) value);
                break;
        }
    }

    public void setCycleCount(int value)
    {
        cycleCount = value;
    }

    /**
     * ALARM_2100 is active unless both control pipes, the patient circuit and the patient are all
     * connected; each of the four setters re-evaluates it.
     */
    public void setPatientCircuitConnected(boolean patientCircuitConnected) {
        this.patientCircuitConnected = patientCircuitConnected;
        notifyPropertyChanged(17);
        boolean disconnectAlarm = !(greenControlPipeConnected && transparentControlPipeConnected && this.patientCircuitConnected && patientConnected);
        updateAlarm(AlarmInfo.ALARM_2100, disconnectAlarm);
    }

    public void setBpmHigh(double bpmHigh) {

        this.bpmHigh = bpmHigh;
        notifyPropertyChanged(18);
    }

    /**
     * Checks the new reading against the live limits. Above hrHighLimit raises ALARM_2410. Below
     * hrLowLimit raises ALARM_2411, but only for non-negative readings, so -1 and -2 never trip
     * the low alarm. Both codes are updated on each call, and the HR button blinks while either is
     * set.
     */
    public void setHrValue(int value)
    {
        hrValue = value;
        notifyPropertyChanged(44);
        boolean bpmHrAlarmH = false;
        boolean bpmHrAlarmL = false;
        if (hrValue > getHrHighLimit()) {
            bpmHrAlarmH = true;
        }
        else if (value < getHrLowLimit() && value >=0) {
            bpmHrAlarmL = true;
        }

        updateAlarm(AlarmInfo.ALARM_2410, bpmHrAlarmH);
        updateAlarm(AlarmInfo.ALARM_2411, bpmHrAlarmL);
        if (alarmListener != null) {
            if (bpmHrAlarmH || bpmHrAlarmL)
                alarmListener.onBlinkingAlarm(true, ButtonId.hrButton, this);
            else
                alarmListener.onBlinkingAlarm(false, ButtonId.hrButton, this);
        }
    }
    /**
     * With the SpO2 extension and finger sensor connected, both readings are forced to -2, but
     * ALARM_2314 is raised only when the SpO2 patient is disconnected and monitoring is on. The
     * readings are set before the ALARM_2314 update, so its blink calls come last and decide the
     * state of the HR and SpO2 buttons.
     */
    public void setSpo2PatientConnected(boolean spo2PatientConnected) {
        this.spo2PatientConnected = spo2PatientConnected;
        notifyPropertyChanged(24);
        boolean bpmDisconnectAlarm = false;
        // When the patient is connected but the extension and finger sensor are not both
        // connected, the readings keep their values.
        if (this.spo2PatientConnected == true) {
            if (getSpo2SensorExtensionConnected() && getSpo2FingerSensorConnected()) {
                setSpo2Value(-2);
                setHrValue(-2);
            }
        }
        else
        {
            if (getSpo2SensorExtensionConnected() && getSpo2FingerSensorConnected() && getMonitoring()) {
                setSpo2Value(-2);
                setHrValue(-2);
                bpmDisconnectAlarm = true;
            }
        }
        updateAlarm(AlarmInfo.ALARM_2314, bpmDisconnectAlarm);
        if (alarmListener != null) {
            if (bpmDisconnectAlarm) {
                alarmListener.onBlinkingAlarm(true, ButtonId.hrButton, this);
                alarmListener.onBlinkingAlarm(true, ButtonId.spo2Button, this);
            }
            else
            {
                alarmListener.onBlinkingAlarm(false, ButtonId.hrButton, this);
                alarmListener.onBlinkingAlarm(false, ButtonId.spo2Button, this);
            }
        }
    }

    public AlarmInfo getCurrentAlarm() {
        return currentAlarm;
    }

    public void setBpmLow(double bpmLow) {

        this.bpmLow = bpmLow;
        notifyPropertyChanged(36);
    }

    /**
     * Accepts 80 to 240. While settingUp, the value becomes hrHighLimit and ALARM_2410 is
     * re-checked against the current reading, unless the level is High. Otherwise only
     * hrHighSetting changes; for example, entering 150 with settingUp false leaves the alarm limit
     * as it was.
     */
    public void setHrHighLimit(int value)
    {
        if(isInRange(240, 80, value) ) {
            if (settingUp == true) {
                hrHighLimit = value;
                if (getAlarmLevel() != Priority.High) {
                    if (getHrHighLimit() < getHrValue()) {
                        updateAlarm(AlarmInfo.ALARM_2410, true);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(true, ButtonId.hrButton, this);
                    }
                    else {
                        updateAlarm(AlarmInfo.ALARM_2410, false);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(false, ButtonId.hrButton, this);
                    }
                }
                settingUp = false;
            }

            hrHighSetting = value;
            notifyPropertyChanged(31);
        }
    }

    public void setGreenControlPipeConnected(boolean greenControlPipeConnected) {
        this.greenControlPipeConnected = greenControlPipeConnected;
        notifyPropertyChanged(45);
        boolean addAlarm = !(this.greenControlPipeConnected && transparentControlPipeConnected && patientCircuitConnected && patientConnected);
        updateAlarm(AlarmInfo.ALARM_2100, addAlarm);
    }

    public void setTransparentControlPipeConnected(boolean transparentControlPipeConnected) {
        this.transparentControlPipeConnected = transparentControlPipeConnected;
        notifyPropertyChanged(16);
        boolean addAlarm = !(greenControlPipeConnected && this.transparentControlPipeConnected && patientCircuitConnected && patientConnected);
        updateAlarm(AlarmInfo.ALARM_2100, addAlarm);
    }

    public Priority getAlarmLevel() {
        return alarmLevel;
    }

    public void setDeliveredVolume(double deliveredVolume) {
        this.deliveredVolume = deliveredVolume;
        notifyPropertyChanged(28);
    }

    /**
     * Accepts 30 to 79, with the same settingUp split as the high limit. The re-check ignores
     * negative readings, as setHrValue does.
     */
    public void setHrLowLimit(int value)
    {
        if(isInRange(79, 30, value) ) {
            if (settingUp == true) {
                hrLowLimit = value;
                if (getAlarmLevel() != Priority.High) {
                    if (getHrLowLimit() > getHrValue() && getHrValue() >=0) {
                        updateAlarm(AlarmInfo.ALARM_2411, true);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(true, ButtonId.hrButton, this);
                    }
                    else
                    {
                        updateAlarm(AlarmInfo.ALARM_2411, false);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(false, ButtonId.hrButton, this);
                    }
                }
                settingUp = false;
            }
            hrLowSetting = value;
            notifyPropertyChanged(26);
        }
    }

    /**
     * ALARM_2020 is active when FiO2 is above 21 without the oxygen tube. The check and the blink
     * are skipped entirely while the level is High.
     */
    public void setOxygenTubeConnected(boolean oxygenTubeConnected) {
        this.oxygenTubeConnected = oxygenTubeConnected;
        if (getAlarmLevel() != Priority.High) {
            // setFio2Value does not touch ALARM_2020; only this setter evaluates it.
            if (getFio2Value() > 21 && !getOxygenTubeConnected()) {
                updateAlarm(AlarmInfo.ALARM_2020, true);
                if (alarmListener != null)
                    alarmListener.onBlinkingAlarm(true, ButtonId.fio2Button, this);
            }
            else {
                updateAlarm(AlarmInfo.ALARM_2020, false);
                if (alarmListener != null)
                    alarmListener.onBlinkingAlarm(false, ButtonId.fio2Button, this);
            }
        }

        notifyPropertyChanged(1);
    }


    @Bindable
    public boolean getPowerCableConnected() {
        return powerCableConnected;
    }

    @Bindable
    public boolean getPatientCircuitConnected() {
        return patientCircuitConnected;
    }

    @Bindable
    public boolean getSpo2PatientConnected() {
        return spo2PatientConnected;
    }

    /**
     * Returns the array itself. refreshAlarmList replaces it rather than editing it.
     */
    public Integer[] getAlarmIds()
    {
        return alarmIds;
    }

    public int getFrameCount()
    {
        return frameCount;
    }

    @Bindable
    public boolean getGreenControlPipeConnected() {
        return greenControlPipeConnected;
    }

    @Bindable
    public boolean getTransparentControlPipeConnected() {
        return transparentControlPipeConnected;
    }


    @Bindable
    public boolean getOxygenTubeConnected() {
        return oxygenTubeConnected;
    }

    /**
     * ALARM_2401 is active while the reading is non-negative and below spo2LowLimit, e.g. 90
     * against 94.
     */
    public void setSpo2Value(int value){

        spo2Value = value;
        notifyPropertyChanged(2);
        boolean spo2Alarm = spo2Value < getSpo2LowLimit() && spo2Value >=0;

        updateAlarm(AlarmInfo.ALARM_2401, spo2Alarm);
        if (alarmListener != null)
            alarmListener.onBlinkingAlarm(spo2Alarm, ButtonId.spo2Button, this);
    }
    /**
     * ALARM_2314 is raised only when the finger sensor is connected, without the SpO2 patient,
     * while monitoring, with both readings already at -2. Disconnecting the sensor always clears
     * it.
     */
    public void setSpo2FingerSensorConnected(boolean spo2FingerSensorConnected) {
        this.spo2FingerSensorConnected = spo2FingerSensorConnected;
        notifyPropertyChanged(3);
        boolean bpmDisconnectAlarm = false;
        if (this.spo2FingerSensorConnected == true) {
            if (getSpo2PatientConnected()) {
                // Forcing both readings to -2 also clears their own range alarms, because negative
                // readings never trip them.
                setHrValue(-2);
                setSpo2Value(-2);
            }
            else
            {
                if (getHrValue() == -2 && getSpo2Value() == -2 && getMonitoring()) {
                    bpmDisconnectAlarm = true;
                }
            }
        }
        updateAlarm(AlarmInfo.ALARM_2314, bpmDisconnectAlarm);
        if (alarmListener != null) {
            if (bpmDisconnectAlarm) {
                alarmListener.onBlinkingAlarm(true, ButtonId.hrButton, this);
                alarmListener.onBlinkingAlarm(true, ButtonId.spo2Button, this);
            }
            else
            {
                alarmListener.onBlinkingAlarm(false, ButtonId.hrButton, this);
                alarmListener.onBlinkingAlarm(false, ButtonId.spo2Button, this);
            }
        }
    }

    @Bindable
    public boolean getSpo2FingerSensorConnected() {
        return spo2FingerSensorConnected;
    }


    public void setAlarmIndex(int value){

        alarmIndex = value;
        notifyPropertyChanged(4);
    }

    public int getCycleCount()
    {
        return cycleCount;
    }

    /**
     * Range 80 to 99. spo2LowLimit changes only while settingUp, while spo2LowSetting always takes
     * the accepted value.
     */
    public void setSpo2LowLimit(int value) {
        if(isInRange(99, 80, value) ) {
            if (settingUp == true) {
                spo2LowLimit = value;
                if (getAlarmLevel() != Priority.High) {
                    if ((getSpo2LowLimit() > getSpo2Value()) && (getSpo2Value() >=0) ) {
                        updateAlarm(AlarmInfo.ALARM_2401, true);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(true, ButtonId.spo2Button, this);
                    }
                    else {
                        updateAlarm(AlarmInfo.ALARM_2401, false);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(false, ButtonId.spo2Button, this);
                    }
                }
                settingUp = false;
            }
            spo2LowSetting = value;
            notifyPropertyChanged(42);
        }
    }

    /**
     * Only records and notifies. The ALARM_2314 logic reads this flag the next time the finger
     * sensor or SpO2 patient setter runs.
     */
    public void setSpo2SensorExtensionConnected(boolean spo2SensorExtensionConnected) {
        this.spo2SensorExtensionConnected = spo2SensorExtensionConnected;
        notifyPropertyChanged(9);
    }

    /**
     * Starts a new pressure ramp from the current pressure to respiratoryRateBase * tidalVolumeRef
     * / 1000, using the live values and an int product. For example, 12 and 500 give 6.0, and 20
     * and 500 give 10.0.
     */
    public void updatePressureRange()
    {
        pressureMin = pressure;
        double shapeFactor = respiratoryRateBase * tidalVolumeRef;
        pressureMax  = shapeFactor / 1000.0;
    }

    public void setSettingUp(boolean settingUp) {
        this.settingUp = settingUp;
    }

    /**
     * Accepts 21 to 100 and ignores settingUp. fio2Base follows only when updateFio2Baseline is
     * called.
     */
    public void setFio2Value(int value){
        if(isInRange(100, 21, value) ) {
            fio2Value = value;
            notifyPropertyChanged(5);
        }
    }

    /**
     * Starts a new rate ramp from the current smoothedRate to the live base rate; for example,
     * going from 12 to 20 gives steps of 0.8 per updateVitals call.
     */
    public void updateRateTarget()
    {
        rateLast = smoothedRate;
        rateTarget = respiratoryRateBase;
    }



    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    /**
     * Starts the PIP blink for the -1 reading while monitoring, but never stops it; the PIP limit
     * setters send the stop.
     */
    public void setPipValue(int value){
        pipValue = value;
        notifyPropertyChanged(20);
        if (pipValue == -1 && monitoring) {
            if (alarmListener != null) {
                alarmListener.onBlinkingAlarm(true, ButtonId.pipButton, this);
            }
        }
    }

    @Bindable
    public double getPressure() {
        return pressure;
    }

    public void setPatientConnected(boolean patientConnected) {
        this.patientConnected = patientConnected;
        notifyPropertyChanged(22);
        boolean addAlarm = !(greenControlPipeConnected && transparentControlPipeConnected && patientCircuitConnected && patientConnected);
        updateAlarm(AlarmInfo.ALARM_2100, addAlarm);
    }

    /**
     * The range runs from the live low limit, raised to at least 20, up to 60; for example, a low
     * limit of 10 gives 20..60. While settingUp it also resets frameCount and cycleCount, and
     * clears ALARM_2070 when the reading is at or below the limit. It never raises that alarm.
     */
    public void setPipHighLimit(int value)
    {
        int value1 = getPipLowLimit();
        if (value1 < 20)
            value1 = 20;

        if(isInRange(60, value1, value) ) {
            if (settingUp == true) {
                pipHighLimit = value;
                setFrameCount(0);
                setCycleCount(0);
                if (getAlarmLevel() != Priority.High) {
                    if (getPipHighLimit() >= getPipValue()) {
                        updateAlarm(AlarmInfo.ALARM_2070, false);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(false, ButtonId.pipButton, this);
                    }
                }
                settingUp = false;
            }
            pipHighSetting = value;
            notifyPropertyChanged(27);
        }
    }

    public void setBacterialFilterAttached(boolean bacterialFilterAttached) {
        this.bacterialFilterAttached = bacterialFilterAttached;
        notifyPropertyChanged(43);
    }

    @Bindable
    public double getBpm() {
        return bpm;
    }

    /**
     * The range runs from 3 up to the live high limit capped at 35; for example, a high limit of
     * 60 gives 3..35. While settingUp it resets the counters and clears ALARM_2071 when the
     * reading is at or above the limit. It stops the PIP blink even when the alarm stays.
     */
    public void setPipLowLimit(int value){
        int value3 = getPipHighLimit();
        value3 = value3 > 35 ? 35 : value3;

        if(isInRange(value3, 3, value) ) {
            if (settingUp == true) {
                pipLowLimit = value;
                setFrameCount(0);
                setCycleCount(0);
                if (getAlarmLevel() != Priority.High) {
                    if (getPipLowLimit() <= getPipValue()) {
                        updateAlarm(AlarmInfo.ALARM_2071, false);
                    }
                    if (alarmListener != null)
                        alarmListener.onBlinkingAlarm(false, ButtonId.pipButton, this);
                }
                settingUp = false;
            }
            pipLowSetting = value;
            notifyPropertyChanged(38);
        }
    }

    public void setHumidityFilterAttached(boolean humidityFilterAttached) {
        this.humidityFilterAttached = humidityFilterAttached;
        notifyPropertyChanged(34);
    }

    @Bindable
    public double getBpmHigh() {
        return bpmHigh;
    }

    /**
     * Accepts 0 to 20. peepLimit takes the value only while settingUp; peepValue always does.
     */
    public void setPeepValue(int value)
    {
        if(isInRange(20, 0, value) ) {
            if (settingUp == true) {
                peepLimit = value;
                settingUp = false;
            }
            peepValue = value;
            notifyPropertyChanged(6);
        }
    }

    public void setOxygenBagAttached(boolean oxygenBagAttached) {
        this.oxygenBagAttached = oxygenBagAttached;
        notifyPropertyChanged(33);
    }

    @Bindable
    public double getBpmLow() {
        return bpmLow;
    }

    /**
     * Accepts 50 to 1000 and returns whether it did. tidalVolumeRef changes only while settingUp.
     */
    public boolean setTidalVolumeValue(int value)
    {
        boolean result = false;
        if(isInRange(1000, 50, value) ) {
            if (settingUp == true) {
                tidalVolumeRef = value;
                settingUp = false;
            }
            tidalVolumeValue = value;
            notifyPropertyChanged(25);
            result = true;
        }
        return result;
    }

    @Bindable
    public double getDeliveredVolume() {
        return deliveredVolume;
    }

    /**
     * Exhaling is never set while inhaling, so setExhaling(true) during an inhale leaves it false.
     * Each call signals the callback without a null check, then stateListener.
     */
    public void setExhaling(boolean active)
    {
        if (inhaling || !active)
            exhaling = false;
        else
            exhaling = true;
        notifyPropertyChanged(7);
        callback.onAlarmStateChanged(alarmLevel, monitoring);
        if (stateListener != null) stateListener.onStateChanged();
    }

    /**
     * Accepts 6 to 57 and returns whether it did. respiratoryRateBase changes only while
     * settingUp, and becomes the ramp target at the next updateRateTarget.
     */
    public boolean setRespiratoryRate(int value) {

        boolean result = false;
        if(isInRange(57, 6, value) ) {
            if (settingUp == true) {
                respiratoryRateBase = value;
                settingUp = false;
            }
            respiratoryRate = value;
            notifyPropertyChanged(32);
            result = true;
        }
        return result;
    }

    /**
     * Takes the current FiO2 entry as the baseline for volume growth in updateVitals.
     */
    public void updateFio2Baseline()
    {
        fio2Base = getFio2Value();
    }

    public void setInhaling(boolean inhaling) {
        this.inhaling = inhaling;
        notifyPropertyChanged(41);
        if (stateListener != null) stateListener.onStateChanged();
    }

    /**
     * The range runs from 6 up to the live high limit capped at 40; for example, a high limit of
     * 25 gives 6..25. While settingUp it re-checks ALARM_2075 against the rounded bpm, unless the
     * level is High.
     */
    public void setBpmLowLimit(int value) {
        int value2 = getBpmHighLimit();
        value2 = value2 > 40 ? 40 : value2;
        if(isInRange(value2, 6, value) ) {
            if (settingUp == true) {
                bpmLowLimit = value;
                if (getAlarmLevel() != Priority.High) {
                    if (getBpm() < getBpmLowLimit()) {
                        updateAlarm(AlarmInfo.ALARM_2075, true);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(true, ButtonId.bpmButton, this);

                    }
                    else
                    {
                        updateAlarm(AlarmInfo.ALARM_2075, false);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(false, ButtonId.bpmButton, this);
                    }
                }
                settingUp = false;
            }
            bpmLowSetting = value;
            notifyPropertyChanged(29);
        }
    }

    /**
     * Signals stateListener as well. Inside refreshAlarmList this happens before setCurrentAlarm
     * reports the new current alarm.
     */
    public void setAlarmActive(boolean value)
    {
        alarmActive = value;
        notifyPropertyChanged(39);
        if (stateListener != null) stateListener.onStateChanged();
    }

    /**
     * The range runs from the live low limit, raised to at least 20, up to 99. While settingUp it
     * re-checks ALARM_2074 against bpm, unless the level is High.
     */
    public void setBpmHighLimit(int value) {
        int value1 = getBpmLowLimit();
        if (value1 < 20)
            value1 = 20;
        if(isInRange(99, value1, value) ) {
            if (settingUp == true) {
                bpmHighLimit = value;
                if (getAlarmLevel() != Priority.High) {
                    if (getBpm() > getBpmHighLimit()) {
                        updateAlarm(AlarmInfo.ALARM_2074, true);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(true, ButtonId.bpmButton, this);
                    }
                    else {
                        updateAlarm(AlarmInfo.ALARM_2074, false);
                        if (alarmListener != null)
                            alarmListener.onBlinkingAlarm(false, ButtonId.bpmButton, this);
                    }
                }
                settingUp = false;
            }
            bpmHighSetting = value;
            notifyPropertyChanged(10);
        }
    }

    @Bindable
    public boolean getMonitoring() {
        return monitoring;
    }

    public void setAlarmTimeout(int value)
    {
        alarmTimeout = value;
    }

    /**
     * Signalled after monitoring, inhaling, exhaling or alarmActive changes.
     */
    public interface StateListener {
        void onStateChanged();
    }

    /**
     * Starts or stops blinking on one button; the monitor passes itself as the last argument.
     */
    public interface AlarmListener {
        void onBlinkingAlarm(boolean start, ButtonId id, VentilatorMonitor m);
    }

    /**
     * Receives level changes, the new current alarm, and the full active list along with the level
     * and index.
     */
    public interface MonitorCallback {
        void onAlarmStateChanged(Priority level, boolean monitoring);
        void onCurrentAlarmChanged(AlarmInfo alarmInfo);
        void onAlarmsChanged(TreeMap<Integer,AlarmInfo> activeAlarms, TreeMap<Integer,AlarmInfo> alarmList, Priority level, int index, boolean monitoring);
    }
}
