/*
 * Robolectric tests of the first tab's rules, checked at two levels. At the model level, a lone
 * VentilatorMonitor built on the alarm table plus one extra 1xxx alarm is checked for alarm
 * priority groups, value ranges and commits guarded by settingUp. At the controller level, the
 * simulator is opened and powered on, and the AlarmController's buttons and dial are driven
 * against VentilatorScreen's static model. screenOpen links the two levels: only controller tests
 * set it, so only they run Screens.close afterwards.
 */
package com.ixvovan.ventilatorapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvovan.controller.AlarmController;
import com.ixvovan.controller.VentilatorScreen;
import com.ixvovan.model.Priority;
import com.ixvovan.model.ValueField;
import com.ixvovan.monitor.VentilatorMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Scanner;

/** The rules under the first tab: the model's alarm groups, ranges and settingUp rule; the controller's dial. */
@RunWith(RobolectricTestRunner.class)
public class VentilatorRulesTest {
    /**
     * Only controller() sets this, so tests using a lone model skip Screens.close.
     */
    private boolean screenOpen;

    @After
    public void tearDown() {
        if (screenOpen) {
            Screens.close();
        }
    }

    /** A model on its own, on the app's alarm table plus one 1xxx alarm (the table holds none). */
    private static VentilatorMonitor model() {
        // The static callback and listeners are cleared, so the model runs without any screen
        // attached.
        VentilatorMonitor.setCallback(null);
        VentilatorMonitor.setStateListener(null);
        VentilatorMonitor.setAlarmListener(null);
        InputStream table = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.ventilatoralarms);
        // The \A delimiter makes the whole stream one token, so next() returns the full file.
        String json = new Scanner(table).useDelimiter("\\A").next().trim();
        // The final character, the array's closing bracket, is cut off; one alarm with service
        // code 1100 is appended, and the array is closed again.
        json = json.substring(0, json.length() - 1) + ", {\"alarmName\": \"Test\", \"info\": [], \"serviceCode\": 1100}]";
        return new VentilatorMonitor(new ByteArrayInputStream(json.getBytes()));
    }

    private static Integer[] active(VentilatorMonitor m) {
        // Keys come back in the map's iteration order; the asserts expect ascending codes, for
        // example 2020 before 2100.
        return m.getActiveAlarms().keySet().toArray(new Integer[0]);
    }

    @Test
    public void alarmsKeepToTheHighestPriorityGroup() {
        VentilatorMonitor m = model();
        assertArrayEquals(new Integer[]{2100}, active(m));           // nothing connected yet
        m.updateAlarm(3421, true);                                   // a 3xxx waits while a 2xxx is up
        m.updateAlarm(2020, true);
        assertArrayEquals(new Integer[]{2020, 2100}, active(m));
        assertEquals(2020, m.getCurrentAlarm().serviceCode);
        assertEquals(Priority.Medium, m.getAlarmLevel());
        assertTrue(m.getAlarmActive());

        m.updateAlarm(1100, true);                                   // a 1xxx replaces the 2xxx group
        assertArrayEquals(new Integer[]{1100}, active(m));
        assertEquals(Priority.High, m.getAlarmLevel());
        m.updateAlarm(2070, true);                                   // and keeps 2xxx out
        assertArrayEquals(new Integer[]{1100}, active(m));

        // Clearing the only 1xxx alarm leaves none active: the 2xxx alarms it displaced, 2020 and
        // 2100, do not come back.
        m.updateAlarm(1100, false);
        assertEquals(0, active(m).length);
        assertEquals(Priority.Ok, m.getAlarmLevel());
        assertNull(m.getCurrentAlarm());
        assertFalse(m.getAlarmActive());

        // Once empty, a lone 3xxx alarm is active again and sets the level to Low.
        m.updateAlarm(3421, true);
        assertEquals(Priority.Low, m.getAlarmLevel());
        m.updateAlarm(2020, true);                                   // a 2xxx replaces the 3xxx group
        assertArrayEquals(new Integer[]{2020}, active(m));
        m.updateAlarm(3421, true);
        assertArrayEquals(new Integer[]{2020}, active(m));
    }

    @Test
    public void limitsKeepTheirRangesAndCommitOnlyWhileSettingUp() {
        VentilatorMonitor m = model();
        m.setHrHighLimit(130);                                       // shown, not committed
        assertEquals(130, m.getHrHighSetting());
        // The committed limit keeps its starting 120 while the setting shows 130.
        assertEquals(120, m.getHrHighLimit());
        m.setSettingUp(true);
        m.setHrHighLimit(241);                                       // past 240: dropped, flag kept
        assertEquals(130, m.getHrHighSetting());
        m.setHrHighLimit(125);                                       // committed, flag cleared
        assertEquals(125, m.getHrHighLimit());
        // settingUp was cleared by the commit above, so 50 is only shown and the committed low
        // stays 40.
        m.setHrLowLimit(50);
        assertEquals(40, m.getHrLowLimit());

        m.setHrValue(126);                                           // above the committed limit
        assertTrue(m.getActiveAlarms().containsKey(2410));
        m.setSettingUp(true);
        m.setHrHighLimit(140);
        // Committing a high limit above the reading of 126 clears alarm 2410 at once.
        assertFalse(m.getActiveAlarms().containsKey(2410));

        m.setSettingUp(true);
        m.setPipHighLimit(30);
        m.setPipLowLimit(31);                                        // low limit no higher than the high one
        assertEquals(10, m.getPipLowSetting());
        m.setSettingUp(true);
        m.setPipLowLimit(25);
        m.setPipHighLimit(24);                                       // high limit no lower than the low one
        assertEquals(30, m.getPipHighSetting());
        m.setBpmLowLimit(26);                                        // BPM low no higher than BPM high (25)
        assertEquals(8, m.getBpmLowSetting());
        m.setBpmHighLimit(19);                                       // BPM high at least 20
        assertEquals(25, m.getBpmHighSetting());

        // Out-of-range values are refused with false: a tidal volume of 1001 and a rate of 5.
        assertFalse(m.setTidalVolumeValue(1001));
        assertFalse(m.setRespiratoryRate(5));
        assertFalse(m.acceptReading(0.9f));                         // I:E from 1.0 to 15.x
        assertTrue(m.acceptReading(1.04f));
        // The accepted 1.04 is stored as 1.0, one decimal place.
        assertEquals(1.0f, m.getCurrentReading(), 0f);
        m.setFio2Value(101);
        // An FiO2 of 101 is ignored, and the value stays at 21.
        assertEquals(21, m.getFio2Value());
    }

    private AlarmController controller() throws Exception {
        screenOpen = true;
        // Pressing power sets up VentilatorScreen's static alarmController and model, which the
        // tests read next.
        Screens.open(R.id.simulatorCardView).findViewById(R.id.powerButton).performClick();
        return VentilatorScreen.alarmController;
    }

    private static ValueField field() {
        return VentilatorScreen.model.getSelectedField();
    }

    @Test
    public void buttonsCycleTheirFieldsInOrder() throws Exception {
        AlarmController c = controller();
        // The array is reused below: the PIP loop overwrites only four slots, so the fifth keeps
        // BpmValue from the BPM loop.
        ValueField[] seen = new ValueField[5];
        for (int i = 0; i < 5; i++) {
            c.cycleBpm();
            seen[i] = field();
        }
        assertArrayEquals(new ValueField[]{ValueField.BpmValue, ValueField.BpmHigh, ValueField.BpmLow,
                ValueField.BpmExhale, ValueField.BpmValue}, seen);
        for (int i = 0; i < 4; i++) {
            c.cyclePip();
            seen[i] = field();
        }
        assertArrayEquals(new ValueField[]{ValueField.PipHigh, ValueField.PipLow, ValueField.PeepValue,
                ValueField.PipHigh, ValueField.BpmValue}, seen);
        c.updateDisplay(30);                                         // PIP high 35 -> 37, then another button:
        c.cycleHrButton();                                           // the edit is dropped
        // PIP high is back at 35 after the 30-degree turn because switching buttons dropped the
        // unapplied edit.
        assertEquals(35, VentilatorScreen.model.getPipHighSetting());
        assertEquals(ValueField.HrHigh, field());
        c.cycleHrButton();
        assertEquals(ValueField.HrLow, field());
        c.cycleHrButton();
        assertEquals(ValueField.HrHigh, field());
        c.cycleSpo2();
        c.cycleSpo2();
        assertEquals(ValueField.SpO2Low, field());
        c.cycleFio2();
        assertEquals(ValueField.FiO2, field());
        c.cycleVt();
        assertEquals(ValueField.VtValue, field());
    }

    @Test
    public void dialStepsAndPushBackAtTheRange() throws Exception {
        AlarmController c = controller();
        c.cycleVt();
        c.updateDisplay(40);                                         // 10 per whole 15 degrees
        // 40 degrees make two whole steps of 10, so the tidal volume goes 500 to 520.
        assertEquals(520, VentilatorScreen.model.getTidalVolumeValue());
        c.updateDisplay(-80);
        // With the 10 degrees left from the first turn, -80 comes to -70, four whole steps down:
        // 520 to 480.
        assertEquals(480, VentilatorScreen.model.getTidalVolumeValue());
        c.cycleBpm();
        c.cycleBpm();
        c.cycleBpm();
        c.cycleBpm();                                                // I:E: 0.1 per 15 degrees
        c.updateDisplay(45);
        // 45 degrees are three whole steps of 0.1 on the I:E reading.
        assertEquals(2.8f, VentilatorScreen.model.getCurrentReading(), 0f);
        c.applyEdit();

        c.cyclePip();
        // -75 degrees are five whole steps of 1.
        c.updateDisplay(-75);                                        // PIP high 35 -> 30
        c.applyEdit();
        assertEquals(30, VentilatorScreen.model.getPipHighLimit());
        c.cyclePip();
        c.cyclePip();                                                // PIP low 10, held at the high limit
        for (int i = 0; i < 40; i++) {
            c.updateDisplay(10);
        }
        // 400 degrees in all would be 26 steps up from 10, but the value stops at the high limit
        // of 30.
        assertEquals(30, VentilatorScreen.model.getPipLowSetting());
        c.updateDisplay(-15);                                        // pushed back: one step back counts
        // The turning past the limit is not stored, so one step back gives 29 at once.
        assertEquals(29, VentilatorScreen.model.getPipLowSetting());
        for (int i = 0; i < 40; i++) {
            c.updateDisplay(10);
        }
        c.applyEdit();                                              // select applies the value held, 30
        assertEquals(30, VentilatorScreen.model.getPipLowLimit());

        c.cycleBpm();
        c.cycleBpm();
        c.cycleBpm();                                                // BPM low 8, held at BPM high 25
        // 300 degrees would take BPM low from 8 to 28, but it stops at BPM high, 25.
        for (int i = 0; i < 30; i++) {
            c.updateDisplay(10);
        }
        c.applyEdit();
        assertEquals(25, VentilatorScreen.model.getBpmLowLimit());
        c.cycleBpm();                                                // BPM high, held at BPM low 25
        // -14 degrees fall short of one 15-degree step, and BPM high may not go under the low of
        // 25 either, so 25 is applied.
        c.updateDisplay(-14);
        c.applyEdit();
        assertEquals(25, VentilatorScreen.model.getBpmHighLimit());
    }
}
