/*
 * Checks the rules the exercises depend on, using a screen opened through ExercisesTest.open and
 * the shared VentilatorMonitor read through ExercisesTest.model. One test types into the
 * simulator's HR, SpO2 and PIP fields and reads the model back as connection flags are switched
 * on. One draws change-value targets many times and checks their bounds against the exercise
 * file's limits and against the ventilator's opposite limit. One checks every alerts question's
 * answer set against the model's alarm names. Each test opens its own screen, and tearDown calls
 * Screens.close after every test.
 */
package com.ixvovan.ventilatorapp;

import static com.ixvovan.ventilatorapp.ExercisesTest.model;
import static com.ixvovan.ventilatorapp.ExercisesTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ixvovan.controller.AlarmInfo;
import com.ixvovan.controller.VentilatorScreen;
import com.ixvovan.customtools.MultipleChoiceQuestion;
import com.ixvovan.customtools.RangeQuestion;
import com.ixvovan.model.AlarmCode;
import com.ixvovan.model.DisplayValue;
import com.ixvovan.model.ValueField;
import com.ixvovan.monitor.VentilatorMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the exercises rest on: the simulator's input rules, the change-values targets, the alerts data. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRulesTest {
    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void simulatorFieldsTakeOnlyDigitsWithinRangeAndOnlyWhileConnected() throws Exception {
        SimulatorOnly a = ExercisesTest.open(R.id.simulatorCardView);
        EditText hr = a.findViewById(R.id.hrInput);
        EditText spo2 = a.findViewById(R.id.spo2Input);
        EditText pip = a.findViewById(R.id.pipInput);
        // The model is the static VentilatorScreen.model, so values typed into the fields are read
        // back from the same object the simulator writes to.
        VentilatorMonitor m = model();

        // Sensor off the patient: typed HR/SpO2 do not reach the model; PIP needs all four connections.
        hr.setText("70");
        pip.setText("25");
        assertEquals(-1, m.getHrValue());
        assertEquals(-1, m.getPipValue());
        // An emptied HR field keeps -1 (nothing attached) ...
        hr.setText("");
        assertEquals(-1, m.getHrValue());
        // ... whereas the apply call VentilatorControls makes sets -2.
        SimulatorOnly.applyHrAndSpo2Inputs();
        assertEquals(-2, m.getHrValue());

        // Only after all three SpO2 flags are set do typed HR and SpO2 reach the model. The 250
        // and 100 checks confirm that the top of each range is accepted.
        m.setSpo2SensorExtensionConnected(true);
        m.setSpo2FingerSensorConnected(true);
        m.setSpo2PatientConnected(true);
        hr.setText("250");
        spo2.setText("100");
        assertEquals(250, m.getHrValue());
        assertEquals(100, m.getSpo2Value());
        hr.setText("251");                                  // past the range: the last digit goes
        spo2.setText("101");
        // The field itself loses the offending digit, so "251" becomes "25". The model then takes
        // the trimmed 25, not 251 and not the earlier 250.
        assertEquals("25", hr.getText().toString());
        assertEquals("10", spo2.getText().toString());
        assertEquals(25, m.getHrValue());
        assertEquals(10, m.getSpo2Value());
        hr.setText("90");
        assertEquals(90, m.getHrValue());
        // A non-digit empties the whole field rather than dropping one character. An empty HR
        // field while connected reads -2, unlike the -1 seen before connection.
        hr.setText("9a");
        assertEquals("", hr.getText().toString());
        assertEquals(-2, m.getHrValue());
        spo2.setText("");
        // Clearing SpO2 leaves HR at -2 as well, so each empty reading shows -2 on its own.
        assertEquals(-2, m.getHrValue());
        assertEquals(-2, m.getSpo2Value());

        // PIP needs all four circuit flags. Its top is 50, so "51" is trimmed to "5" in the same
        // way as HR.
        m.setGreenControlPipeConnected(true);
        m.setTransparentControlPipeConnected(true);
        m.setPatientCircuitConnected(true);
        m.setPatientConnected(true);
        pip.setText("50");
        assertEquals(50, m.getPipValue());
        pip.setText("51");
        assertEquals("5", pip.getText().toString());
        assertEquals(5, m.getPipValue());
        pip.setText("");
        // An empty PIP while connected reads 0, not the -2 that HR and SpO2 give.
        assertEquals(0, m.getPipValue());
        // Dropping only the patient flag is enough: the next edit, even to an empty field, puts
        // PIP back to -1.
        m.setPatientConnected(false);
        pip.setText("");
        assertEquals(-1, m.getPipValue());
    }

    /**
     * Builds a range question for field v with an empty question string, so the screen text after
     * the "1. " prefix is only the target number.
     */
    private static RangeQuestion question(DisplayValue v, int low, int high) {
        RangeQuestion q = new RangeQuestion();
        q.question = "";
        // type holds the DisplayValue's displayIndex, and the tests map it back with
        // DisplayValue.values()[q.type]. That round trip rests on displayIndex matching the
        // ordinal.
        q.type = v.displayIndex;
        q.lowLimit = low;
        q.highLimit = high;
        return q;
    }

    /** Draws n targets for q as the screen shows them ("1. " + question + target). */
    private static List<Float> targets(ChangeValueExercise a, RangeQuestion q, int n) {
        // Puts q in slot 0 so that loadQuestion draws for it. The text is then "1. ", the empty
        // question and the target, so substring(3) leaves only the number; for example "1. 22.0"
        // gives 22.0.
        a.questions.set(0, q);
        TextView text = a.findViewById(R.id.questionText);
        List<Float> drawn = new ArrayList<>();
        // Each loadQuestion call draws a fresh target. With n = 300 over a range of a few dozen
        // values, both ends are all but certain to appear, which assertSpan requires.
        for (int i = 0; i < n; i++) {
            a.loadQuestion();
            drawn.add(Float.parseFloat(text.getText().toString().substring(3)));
        }
        return drawn;
    }

    /**
     * Fails if any drawn value lies outside [min, max] or if either end was never drawn. A draw
     * that excludes an endpoint therefore fails too.
     */
    private static void assertSpan(List<Float> drawn, float min, float max) {
        for (float f : drawn) assertTrue(f + " outside " + min + ".." + max, f >= min && f <= max);
        assertTrue("min " + min + " never drawn", drawn.contains(min));
        assertTrue("max " + max + " never drawn", drawn.contains(max));
    }

    @Test
    public void changeValueTargetsStayInRangeAndKeepLimitsOrdered() throws Exception {
        ChangeValueExercise a = ExercisesTest.open(R.id.changeValuesExercise);
        VentilatorMonitor m = model();
        List<Float> drawn = new ArrayList<>();
        // randomInRange(5, 8) must be inclusive at both ends, so 300 draws over the four values
        // 5..8 must include both 5 and 8.
        for (int i = 0; i < 300; i++) drawn.add((float) a.randomInRange(5, 8));
        assertSpan(drawn, 5, 8);
        // Equal bounds must return that bound, so a one-value range yields its only value.
        assertEquals(7, a.randomInRange(7, 7));

        // Each of the file's limits is a value the ventilator accepts for that field.
        for (RangeQuestion q : new ArrayList<>(a.questions)) {
            // The question list is copied before the loop because targets later replaces slot 0.
            // Each file limit is entered through the alarm controller with its field selected and
            // must then show unchanged, so a limit the ventilator clamps fails with the field's
            // name.
            DisplayValue v = DisplayValue.values()[q.type];
            for (int end : new int[]{q.lowLimit, q.highLimit}) {
                // ValueField.valueOf(v.name()) requires a ValueField constant with the same name
                // as each DisplayValue used in the file, or it throws. The selection goes back to
                // Null after each apply.
                m.setSelectedField(ValueField.valueOf(v.name()));
                VentilatorScreen.alarmController.applyAlarmValue(end);
                m.setSelectedField(ValueField.Null);
                // A delta of 0f demands the exact value; for example, a PIP high limit of 30 must
                // read back as 30.0.
                assertEquals(v.name(), end, shown(v), 0f);
            }
        }
        // Resets the model after the limit probes so that the cross-limit checks below start from
        // defaults.
        m.resetDefaults();

        // A low limit's target stays at or below the ventilator's high limit, and the reverse.
        m.setSettingUp(true);
        // Setting up is switched on before each limit change. With PIP high at 22, a PIP-low
        // question of 5..30 may draw only 5..22, both ends included.
        m.setPipHighLimit(22);
        assertSpan(targets(a, question(DisplayValue.PipLow, 5, 30), 300), 5, 22);
        m.setSettingUp(true);
        // With PIP low at 18, a PIP-high question of 10..30 is raised to 18..30.
        m.setPipLowLimit(18);
        assertSpan(targets(a, question(DisplayValue.PipHigh, 10, 30), 300), 18, 30);
        m.setSettingUp(true);
        // The same rule holds for BPM: a high of 22 clips low targets to 6..22, and a low of 15
        // lifts high targets to 15..30.
        m.setBpmHighLimit(22);
        assertSpan(targets(a, question(DisplayValue.BpmLow, 6, 30), 300), 6, 22);
        m.setSettingUp(true);
        m.setBpmLowLimit(15);
        assertSpan(targets(a, question(DisplayValue.BpmHigh, 10, 30), 300), 15, 30);
        // Tidal volume in tens; the exhale ratio to one decimal.
        for (float f : targets(a, question(DisplayValue.VtValue, 250, 600), 100)) {
            // f % 10 == 0 demands multiples of ten, so 370 passes and 375 fails.
            assertTrue(f >= 250 && f <= 600 && f % 10 == 0);
        }
        for (float f : targets(a, question(DisplayValue.BpmExhale, 2, 4), 100)) {
            assertTrue(f >= 2 && f <= 4);
            // Rounding to tenths must leave f unchanged, so 2.3 passes and 2.35 fails. The
            // comparison is made on floats parsed from the screen text.
            assertEquals(Math.round(f * 10) / 10f, f, 0f);
        }
    }

    @Test
    public void alertsFileAsksEachAlarmOnceByTheVentilatorsNames() throws Exception {
        AlertsExercise a = ExercisesTest.open(R.id.alertsExerciseCardView);
        Set<String> names = new HashSet<>();
        // Collects every alarm name the model knows; each answer choice must be one of them.
        for (AlarmInfo info : model().alarms.values()) names.add(info.alarmName);
        Set<Integer> types = new HashSet<>();
        for (MultipleChoiceQuestion q : a.questionList) {
            // Set.add returns false on a repeated type, so a question type asked twice fails.
            assertTrue(types.add(q.type));
            // Each question must offer four distinct choices.
            assertEquals(4, new HashSet<>(q.answerChoices).size());
            assertTrue(names.containsAll(q.answerChoices));
            assertTrue(q.correctAnswer >= 0 && q.correctAnswer < q.answerChoices.size());
        }
        // With every type unique, this count means the file holds exactly as many distinct alarm
        // types as AlarmCode has constants.
        assertEquals(AlarmCode.values().length, types.size());
    }
}
