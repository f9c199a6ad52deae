/*
 * Plays each of the five exercises end to end on a 411x891 dp Robolectric screen: simulator-only
 * input, change values, accessories, alerts and multiple choice. Shared helpers open an exercise
 * from its card, run the main looper's clock forward, tap list rows, drag accessories and turn the
 * rotating knob with synthetic MotionEvents. Results are then read from the static
 * VentilatorScreen.model. Each test gives at least one wrong answer, tallies it, and ends with
 * assertClosing, which matches the tally in the last dialog and leaves through its button.
 * ExerciseRulesTest reuses open, model and shown.
 */
package com.ixvovan.ventilatorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvovan.controller.AlarmController;
import com.ixvovan.controller.BlinkSoundPlayer;
import com.ixvovan.controller.VentilatorScreen;
import com.ixvovan.customtools.MultipleChoiceQuestion;
import com.ixvovan.customtools.QuestionBase;
import com.ixvovan.customtools.RangeQuestion;
import com.ixvovan.customtools.SimpleQuestion;
import com.ixvovan.model.AccessoryPart;
import com.ixvovan.model.CircuitPart;
import com.ixvovan.model.DisplayValue;
import com.ixvovan.monitor.VentilatorMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The five exercises, each opened from its home card and played to its closing dialog, with one
 * wrong answer or more on the way. A phone-sized screen, so the four answer rows all show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ExercisesTest {
    /**
     * Mistake-count prefix. assertClosing expects the dialog message to end with this prefix, then
     * the count, then a period.
     */
    private static final String MISTAKES = "מספר הטעויות שביצעת במהלך התרגול הוא - ";

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Opens the exercise from its card. Its breathing thread is let end while still idle: on this host
     * it races the media player whenever idleFor runs the clock, so breathe() does its per-breath work.
     */
    static <T extends Activity> T open(int card) throws ClassNotFoundException {
        T screen = Screens.open(card);
        BlinkSoundPlayer.setThreadAlive(false);
        return screen;
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms milliseconds and runs every task that
        // falls due. The flash and dialog waits depend on this, not on real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static VentilatorMonitor model() {
        return VentilatorScreen.model;
    }

    /** Taps a view and lets the exercise's 2-second flash run out. */
    static void tapAndFlash(View v) {
        v.performClick();
        // 2500 ms covers the 2-second flash with a margin, so the next question is on screen when
        // the call returns.
        idle(2500);
    }

    /** Taps the answer row that shows the given text. */
    static void tapRow(ListView list, String shown) {
        // A short idle comes first so the list has laid out its rows before they are searched.
        idle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(shown)) {
                // Children are only the visible rows, so the adapter position is the first visible
                // position plus the child index; child 1 with first visible 2 is position 3.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, position);
                idle(2500);
                return;
            }
        }
        // Reached when no visible row shows the text, which includes a row scrolled out of view.
        throw new AssertionError("no row " + shown);
    }

    /** The closing dialog shows the mistake count; its button leaves through back, which stops the alerts. */
    static void assertClosing(Activity a, int mistakes, int button) {
        // Takes the most recent dialog, which must be the closing one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView message = d.findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().endsWith(MISTAKES + mistakes + "."));
        // The dialog may be either the framework AlertDialog or the support-library one; both are
        // asked for the same button constant.
        Button leave = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(button)
                : ((android.support.v7.app.AlertDialog) d).getButton(button);
        assertEquals("למסך הראשי", leave.getText().toString());
        leave.performClick();
        // After a short idle, the activity must be finishing, MainActivity must report inactive
        // and no blink sound may be playing.
        idle(10);
        assertTrue(a.isFinishing());
        assertFalse(MainActivity.isActive());
        assertFalse(BlinkSoundPlayer.playing);
    }

    /** Drags an accessory from the panel onto its place on the ventilator, as a finger would. */
    static void attach(AccessoryPart part) {
        // partIndex picks the same accessory in both the panel list and the above-view list, so
        // the two lists must share one order.
        View from = VentilatorScreen.accessoriesViews.getControlImageViews().get(part.partIndex);
        View to = VentilatorScreen.accessoriesViews.getAboveViews().get(part.partIndex);
        int[] scroll = new int[2];
        VentilatorScreen.accessoriesViews.getAccessoriesScrollView().getLocationOnScreen(scroll);
        // The target is the drop view's layout centre, moved down by the scroll view's top on
        // screen and up by its vertical scroll. For example, a top of 100, bounds 200..300 and
        // scrollY 50 give y = 100 + 250 - 50 = 300.
        drag(from, (to.getLeft() + to.getRight()) / 2f, scroll[1] + (to.getTop() + to.getBottom()) / 2f
                - VentilatorScreen.accessoriesViews.getAccessoriesScrollView().getScrollY());
    }

    /** Drags an attached accessory off the ventilator back into the case. */
    static void detach(AccessoryPart part) {
        View from = VentilatorScreen.accessoriesViews.getAboveImageViews().get(part.partIndex);
        View to = VentilatorScreen.accessoriesViews.getCaseView();
        int[] scroll = new int[2];
        VentilatorScreen.accessoriesViews.getAccessoriesScrollView().getLocationOnScreen(scroll);
        drag(from, (to.getLeft() + to.getRight()) / 2f, scroll[1] + (to.getTop() + to.getBottom()) / 2f);
    }

    private static void drag(View from, float x, float y) {
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        from.getLocationOnScreen(at);
        // Presses 1 px inside the source's top-left corner, moves to the target and lifts there,
        // with the events 10 ms apart. All three events go to the source view's own dispatch.
        from.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        from.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        from.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
    }

    /** Shows the accessories tab so its drop areas are laid out, then the filters tab so its panel exists. */
    static void showTabs(Activity a) {
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Indices are tab positions. 500 ms lets each selection settle before the next one, and
        // the filters tab stays selected at the end.
        tabs.getTabAt(2).select();
        idle(500);
        tabs.getTabAt(1).select();
        idle(500);
    }

    @Test
    public void simulatorOnlyTypedValuesReachTheVentilatorWhenPartsConnect() throws Exception {
        SimulatorOnly a = open(R.id.simulatorCardView);
        showTabs(a);
        EditText hr = a.findViewById(R.id.hrInput);
        EditText spo2 = a.findViewById(R.id.spo2Input);
        EditText pip = a.findViewById(R.id.pipInput);
        hr.setText("80");
        spo2.setText("95");
        pip.setText("30");
        // Nothing connected yet: the readings stay unset.
        assertEquals(-1, model().getHrValue());
        assertEquals(-1, model().getPipValue());

        // The SpO2 cover is tapped open before the extension is dragged on. The patient button
        // then completes the SpO2 chain, and the 80 and 95 typed earlier reach the model without
        // retyping.
        a.findViewById(R.id.abovespo2sensorextensioncoverview).performClick();
        attach(AccessoryPart.Spo2SensorExtension);
        attach(AccessoryPart.Spo2FingerSensor);
        a.findViewById(R.id.fabspo2patient).performClick();
        assertEquals(80, model().getHrValue());
        assertEquals(95, model().getSpo2Value());

        attach(AccessoryPart.GreenControlPipe);
        attach(AccessoryPart.TransparentControlPipe);
        attach(AccessoryPart.PatientCircuit);
        // Three circuit parts are not enough: PIP stays -1 until the patient is connected, and
        // then it takes the 30 typed before.
        assertEquals(-1, model().getPipValue());
        a.findViewById(R.id.fabpatientconnected).performClick();
        assertEquals(30, model().getPipValue());
        // Lets the screen refresh its reading texts from the model.
        idle(50);
        assertEquals("80", ((TextView) a.findViewById(R.id.hrValueText)).getText().toString());
        assertEquals("95", ((TextView) a.findViewById(R.id.spo2ValueText)).getText().toString());
        assertEquals("30", ((TextView) a.findViewById(R.id.pipValueText)).getText().toString());

        hr.setText("");
        pip.setText("");
        // Fields emptied while connected give HR -2 and PIP 0, as in ExerciseRulesTest.
        assertEquals(-2, model().getHrValue());
        assertEquals(0, model().getPipValue());

        // Back ends the exercise and leaves MainActivity inactive.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertFalse(MainActivity.isActive());
    }

    /** The mode button and how many presses select each field the exercise asks about. */
    private static int[] field(DisplayValue v) {
        // Each press moves to the next field on that button. The PIP button pressed once gives PIP
        // high, twice gives PIP low and three times gives PEEP.
        switch (v) {
            case HrHigh: return new int[]{R.id.hrButton, 1};
            case HrLow: return new int[]{R.id.hrButton, 2};
            case SpO2Low: return new int[]{R.id.spo2Button, 1};
            case FiO2: return new int[]{R.id.fio2Button, 1};
            case PipHigh: return new int[]{R.id.pipButton, 1};
            case PipLow: return new int[]{R.id.pipButton, 2};
            case PeepValue: return new int[]{R.id.pipButton, 3};
            case VtValue: return new int[]{R.id.vtButton, 1};
            case BpmValue: return new int[]{R.id.bpmButton, 1};
            case BpmHigh: return new int[]{R.id.bpmButton, 2};
            case BpmLow: return new int[]{R.id.bpmButton, 3};
            // Any DisplayValue not listed is taken as four presses of the BPM button; shown reads
            // it through getCurrentReading.
            default: return new int[]{R.id.bpmButton, 4};
        }
    }

    /** The value the ventilator shows while the field is being edited. */
    static float shown(DisplayValue v) {
        VentilatorMonitor m = model();
        // Reads the model getter that matches each field. Any value not listed falls to
        // getCurrentReading, the same catch-all that field uses.
        switch (v) {
            case HrHigh: return m.getHrHighSetting();
            case HrLow: return m.getHrLowSetting();
            case SpO2Low: return m.getSpo2LowSetting();
            case FiO2: return m.getFio2Value();
            case PipHigh: return m.getPipHighSetting();
            case PipLow: return m.getPipLowSetting();
            case PeepValue: return m.getPeepValue();
            case VtValue: return m.getTidalVolumeValue();
            case BpmValue: return m.getRespiratoryRate();
            case BpmHigh: return m.getBpmHighSetting();
            case BpmLow: return m.getBpmLowSetting();
            default: return m.getCurrentReading();
        }
    }

    /** Turns the knob by finger in half-steps of 7.5 degrees until the shown value is the target. */
    private static void turnUntil(View knob, DisplayValue v, float target) {
        // Touch points lie on a circle whose radius is a third of the knob's width, centred on the
        // knob. y is cy minus the sine because screen y grows downward.
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f, r = knob.getWidth() / 3f;
        // Clockwise raises the value; the angle is kept clear of the 0/360 line.
        boolean up = shown(v) < target;
        // To raise the value, the finger starts at 350 degrees and the angle falls, which turns it
        // clockwise on screen. To lower it, the finger starts at 10 degrees and the angle rises.
        double angle = up ? 350 : 10;
        long t = SystemClock.uptimeMillis();
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                (float) (cx + r * Math.cos(Math.toRadians(angle))), (float) (cy - r * Math.sin(Math.toRadians(angle))), 0));
        // Stops when the shown value equals the target exactly, or after 4000 steps. A knob that
        // never arrives then fails the assert below instead of looping forever.
        for (int i = 0; i < 4000 && shown(v) != target; i++) {
            angle += up ? -7.5 : 7.5;
            // Before an angle would pass 10 or 350, the finger is lifted and put down again at the
            // start angle. No move therefore crosses the 0/360 line, and turning continues as a
            // new gesture.
            if (angle < 10 || angle > 350) {
                knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx, cy, 0));
                angle = up ? 350 : 10;
                knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                        (float) (cx + r * Math.cos(Math.toRadians(angle))), (float) (cy - r * Math.sin(Math.toRadians(angle))), 0));
                continue;
            }
            knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    (float) (cx + r * Math.cos(Math.toRadians(angle))), (float) (cy - r * Math.sin(Math.toRadians(angle))), 0));
        }
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx, cy, 0));
        // Exact equality: the target, parsed from screen text, must equal the model's float.
        assertEquals(v.name(), target, shown(v), 0f);
    }

    @Test
    public void changeValuesSetsEachTargetOnTheRunningVentilator() throws Exception {
        ChangeValueExercise a = open(R.id.changeValuesExercise);
        // Lets the first question load before its text is read.
        idle(100);
        TextView text = a.findViewById(R.id.questionText);
        View check = a.findViewById(R.id.checkButton);
        View knob = a.findViewById(R.id.rotatingButtonId);
        // Checked before the ventilator runs: a mistake, and the same question stays.
        String first = text.getText().toString();
        // This early check is the one mistake assertClosing expects at the end.
        tapAndFlash(check);
        assertEquals(first, text.getText().toString());

        // Powers the ventilator on, so monitoring runs and the later checks can pass.
        a.findViewById(R.id.powerButton).performClick();
        assertTrue(model().getMonitoring());
        // Plays 12 questions, which assumes the list holds at least 12 and that answering them
        // reaches the closing dialog.
        for (int i = 0; i < 12; i++) {
            RangeQuestion q = a.questions.get(i);
            String prefix = (i + 1) + ". " + q.question;
            String shownText = text.getText().toString();
            assertTrue(shownText, shownText.startsWith(prefix));
            // The target is the text after the numbered question; "3. " plus the question plus
            // "400" gives 400. It must lie within that question's own limits.
            float target = Float.parseFloat(shownText.substring(prefix.length()));
            assertTrue(shownText, target >= q.lowLimit && target <= q.highLimit);
            DisplayValue v = DisplayValue.values()[q.type];
            int[] button = field(v);
            // Pressing the button the number of times field() gives lands on the asked field.
            for (int p = 0; p < button[1]; p++) {
                a.findViewById(button[0]).performClick();
            }
            turnUntil(knob, v, target);
            // Select confirms the knob value before the check; each of these checks must pass,
            // since the final count stays 1.
            a.findViewById(R.id.selectButton).performClick();
            tapAndFlash(check);
        }
        assertClosing(a, 1, DialogInterface.BUTTON_NEUTRAL);
    }

    /** Connects a part as the user does: by dragging, by its button, or on the filters panel. */
    private static void connect(Activity a, CircuitPart p, Set<CircuitPart> on) {
        // on records what is connected, so later questions skip parts an earlier step already
        // connected. Connecting the bacterial filter removes the oxygen bag from on, and the bag
        // removes the filter, mirroring what FiltersTabTest checks.
        switch (p) {
            case PatientConnect: a.findViewById(R.id.fabpatientconnected).performClick(); break;
            case Spo2Patient: a.findViewById(R.id.fabspo2patient).performClick(); break;
            case BacterialFilter: a.findViewById(R.id.bacterialfilter).performClick(); on.remove(CircuitPart.OxygenBag); break;
            case HumidityFilter: a.findViewById(R.id.humidityfilter).performClick(); break;
            case OxygenBag: a.findViewById(R.id.oxygenbag).performClick(); on.remove(CircuitPart.BacterialFilter); break;
            case PowerCable:
                if (!model().getPowerCoverOpen()) a.findViewById(R.id.abovepowercableview).performClick();
                attach(AccessoryPart.PowerCable);
                break;
            case Spo2FingerSensor:
                // The finger sensor attaches to the extension. If the extension is absent, it is
                // connected first, which also adds it to on.
                if (!on.contains(CircuitPart.Spo2SensorExtension)) connect(a, CircuitPart.Spo2SensorExtension, on);
                attach(AccessoryPart.Spo2FingerSensor);
                break;
            case Spo2SensorExtension:
                // The covers toggle: opened only when shut.
                if (!model().getSpo2CoverOpen()) a.findViewById(R.id.abovespo2sensorextensioncoverview).performClick();
                attach(AccessoryPart.Spo2SensorExtension);
                break;
            // Other parts map through partIndex to the AccessoryPart at that ordinal, so the two
            // enums must keep matching orders.
            default: attach(AccessoryPart.values()[p.partIndex]);
        }
        on.add(p);
    }

    private static void disconnect(Activity a, CircuitPart p) {
        // The three filter items come off through their attached images. The patient and
        // SpO2-patient buttons are tapped again to disconnect. Everything else is dragged back to
        // the case.
        switch (p) {
            case PatientConnect: a.findViewById(R.id.fabpatientconnected).performClick(); break;
            case Spo2Patient: a.findViewById(R.id.fabspo2patient).performClick(); break;
            case BacterialFilter: a.findViewById(R.id.bacterialfilterabove).performClick(); break;
            case HumidityFilter: a.findViewById(R.id.humidityfilterabove).performClick(); break;
            case OxygenBag: a.findViewById(R.id.oxygenbagabove).performClick(); break;
            default: detach(AccessoryPart.values()[p.partIndex]);
        }
    }

    /**
     * Each part is checked before it is connected (a mistake unless an earlier step connected it),
     * then connected through the screen and checked again; "disconnect all" is checked with parts
     * still on, then after taking each off. So every part's flag is checked both ways.
     */
    @Test
    public void accessoriesChecksEachPartAsTheUserConnectsIt() throws Exception {
        AccessoriesExercise a = open(R.id.accessoriesExercise);
        showTabs(a);
        TextView text = a.findViewById(R.id.questionText);
        View check = a.findViewById(R.id.checkButton);
        // Being an EnumSet, on iterates in CircuitPart ordinal order.
        Set<CircuitPart> on = EnumSet.noneOf(CircuitPart.class);
        int mistakes = 0;
        List<QuestionBase> questions = a.questionList;
        // There must be one question per CircuitPart, with q.type as the part's ordinal.
        assertEquals(CircuitPart.values().length, questions.size());
        for (int i = 0; i < questions.size(); i++) {
            QuestionBase q = questions.get(i);
            CircuitPart p = CircuitPart.values()[q.type];
            assertEquals((i + 1) + ". " + q.question, text.getText().toString());
            if (p == CircuitPart.DisconnectAll) {
                // For "disconnect all", a check with parts still on is a mistake and keeps the
                // same question. Every part in on is then taken off and the set is emptied, so the
                // final check passes.
                if (!on.isEmpty()) {
                    tapAndFlash(check);
                    mistakes++;
                    assertEquals((i + 1) + ". " + q.question, text.getText().toString());
                    // Last connected first: the extension stays locked while the finger sensor is on it.
                    List<CircuitPart> off = new ArrayList<>(on);
                    Collections.reverse(off);
                    for (CircuitPart c : off) disconnect(a, c);
                    on.clear();
                }
            } else if (!on.contains(p)) {
                tapAndFlash(check);
                mistakes++;
                assertEquals(p.name(), (i + 1) + ". " + q.question, text.getText().toString());
                connect(a, p, on);
            }
            // The passing check for every question, which moves on to the next one.
            tapAndFlash(check);
        }
        // The tally must match the dialog's count exactly.
        assertTrue(mistakes >= 1);
        assertClosing(a, mistakes, DialogInterface.BUTTON_NEUTRAL);
    }

    /** Runs n breaths of the breathing loop's own per-breath work, without waiting seconds each. */
    static void breathe(int n) throws Exception {
        // Reads the alarm controller's private timer field by reflection to get the
        // BlinkSoundPlayer loop. Its private updatePipAlarm and refreshOnTime methods are then
        // called, in that order, n times.
        Field timer = AlarmController.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Object loop = timer.get(VentilatorScreen.alarmController);
        Method pip = BlinkSoundPlayer.class.getDeclaredMethod("updatePipAlarm");
        Method vitals = BlinkSoundPlayer.class.getDeclaredMethod("refreshOnTime");
        pip.setAccessible(true);
        vitals.setAccessible(true);
        for (int i = 0; i < n; i++) {
            pip.invoke(loop);
            vitals.invoke(loop);
        }
        // Lets the UI updates posted by those calls run.
        idle(50);
    }

    /**
     * For each question the simulated scenario makes the ventilator show the alarm that the
     * correct answer names; one wrong answer on the first question.
     */
    @Test
    public void alertsSimulatesEachAlarmAndAcceptsItsName() throws Exception {
        AlertsExercise a = open(R.id.alertsExerciseCardView);
        idle(100);
        TextView text = a.findViewById(R.id.questionText);
        ListView list = a.findViewById(R.id.answerChoicesListView);
        for (int i = 0; i < a.questionList.size(); i++) {
            MultipleChoiceQuestion q = a.questionList.get(i);
            assertEquals((i + 1) + ". " + q.question, text.getText().toString());
            // Simulate sets up the question's scenario. Ten breaths give the alarm time to be
            // raised before its name is compared.
            a.findViewById(R.id.simulateButton).performClick();
            breathe(10);
            String correct = q.answerChoices.get(q.correctAnswer);
            // The model's current alarm must carry the name of the correct choice.
            assertEquals("type " + q.type, correct, model().getCurrentAlarm().alarmName);
            if (i == 0) {
                // Picks the choice after the correct one, wrapping around, so a correct index of 3
                // out of 4 gives wrong index 0. Rows are numbered from 1 on screen.
                int wrong = (q.correctAnswer + 1) % q.answerChoices.size();
                tapRow(list, (wrong + 1) + ". " + q.answerChoices.get(wrong));
                assertEquals((i + 1) + ". " + q.question, text.getText().toString());
            }
            tapRow(list, (q.correctAnswer + 1) + ". " + correct);
        }
        assertClosing(a, 1, DialogInterface.BUTTON_NEUTRAL);
    }

    /**
     * On a 1080x1920 phone, with the host's real text sizes, three of the four answer rows fit; with
     * the list scrolled to its end a tap on the last row flashes that same row.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alertsFlashesTheTappedRowWhenTheListIsScrolled() throws Exception {
        AlertsExercise a = open(R.id.alertsExerciseCardView);
        ListView list = a.findViewById(R.id.answerChoicesListView);
        // On this smaller screen, selecting the last row scrolls the list, so the first visible
        // position must move past 0.
        int last = list.getCount() - 1;
        list.setSelection(last);
        idle(50);
        assertTrue(list.getFirstVisiblePosition() > 0);
        // The child index is last minus the first visible position, not last itself.
        View row = list.getChildAt(last - list.getFirstVisiblePosition());
        assertEquals((last + 1) + ". " + a.questionList.get(0).answerChoices.get(last), ((TextView) row).getText().toString());
        list.performItemClick(row, last, last);
        // The host runs a whole flash in one idle step, so its frames are run one by one.
        for (int i = 0; i < 10 && row.getBackground() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Green if the last row is the correct answer, red otherwise.
        int flash = a.questionList.get(0).correctAnswer == last ? Color.GREEN : Color.RED;
        assertEquals(flash, ((ColorDrawable) row.getBackground()).getColor());
        // After 2500 ms the flash has ended, leaving a transparent background.
        idle(2500);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void multipleChoiceAdvancesOnTheRightAnswer() throws Exception {
        MultipleChoiceQuestionsExercise a = open(R.id.multipleChoiceExercise);
        TextView text = a.findViewById(R.id.questionText);
        ListView list = a.findViewById(R.id.answerChoicesListView);
        for (int i = 0; i < a.questions.size(); i++) {
            SimpleQuestion q = a.questions.get(i);
            assertEquals((i + 1) + ". " + q.question, text.getText().toString());
            if (i == 0) {
                // Picks the choice after the correct one, wrapping around; a wrong tap must keep
                // the same question on screen.
                int wrong = (q.correctAnswer + 1) % q.answerChoices.size();
                tapRow(list, (wrong + 1) + ". " + q.answerChoices.get(wrong));
                assertEquals((i + 1) + ". " + q.question, text.getText().toString());
            }
            tapRow(list, (q.correctAnswer + 1) + ". " + q.answerChoices.get(q.correctAnswer));
        }
        // This exercise's closing dialog uses the positive button, not the neutral one.
        assertClosing(a, 1, DialogInterface.BUTTON_POSITIVE);
    }
}
