/*
 * Robolectric tests that drive the ventilator simulator tab through its own views and check both
 * the views and the shared static VentilatorScreen.model and VentilatorScreen.views. Each test
 * opens the screen, presses the power button first, because every other button stays disabled
 * until then, and then works the knob, buttons, gestures or the activity lifecycle. The helpers
 * turn(), pinch() and drag() build raw MotionEvents and dispatch them to the views. After each
 * action, click(), turn() or idle() runs the main looper so posted work has happened before the
 * asserts. image() and gray() read drawable resource ids and background colours, so tests can
 * compare plain numbers.
 */
package com.ixvovan.ventilatorapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovan.controller.VentilatorScreen;
import com.ixvovan.firebase.databinding.VentilatorOnlyBinding;
import com.ixvovan.monitor.VentilatorMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The first tab's jobs, each through the real exercise screen opened from its home card. */
@RunWith(RobolectricTestRunner.class)
public class VentilatorTabTest {
    /**
     * Set by openBreathing(); every helper that looks views up by id searches this activity.
     */
    private Activity screen;
    /**
     * The data binding attached to the ventilator tab's root view, which gives typed access to its
     * text and image fields.
     */
    private VentilatorOnlyBinding tab;

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        Screens.close();
    }

    /** Opens the simulator with its breathing thread let end while idle, as ExercisesTest.open says. */
    private void open() throws Exception {
        // The breathing thread is stopped only after the screen is up.
        // breathingLoopUpdatesReadingsAndPipAndBpmAlarms calls openBreathing() directly so the
        // loop keeps running.
        openBreathing();
        com.ixvovan.controller.BlinkSoundPlayer.setThreadAlive(false);
    }

    private void openBreathing() throws Exception {
        screen = Screens.open(R.id.simulatorCardView);
        // DataBindingUtil.getBinding gives null for a view with no binding, so the later tab.*
        // accesses would throw if R.id.ventilator were not a bound layout root.
        tab = DataBindingUtil.getBinding(screen.findViewById(R.id.ventilator));
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Without idling, any work the click posts to the main looper would not have run when the
        // test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Drags a finger round the knob: positive degrees clockwise; the odd part first, then 10 degree steps. */
    private void turn(double degrees) {
        // Angles are measured counterclockwise from the knob's right-hand side, with the finger on
        // a circle at 80% of the half width around the centre.
        View knob = screen.findViewById(R.id.rotatingButtonId);
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f, r = cx * 0.8f;
        // Java's % keeps the sign, so turn(-202) gives first = -2, and turn(42) gives first = 2
        // followed by four 10-degree steps. For turn(0), sign and first are both 0 and the loop
        // body never runs, so only a down and an up are sent.
        double sign = Math.signum(degrees), first = degrees % 10 == 0 ? 10 * sign : degrees % 10;
        // Clockwise turns start at 170 degrees and move down, and counterclockwise turns start at
        // 10 and move up. Both stay in the upper half of the circle.
        double start = sign > 0 ? 170 : 10, angle = start;
        touch(knob, MotionEvent.ACTION_DOWN, cx, cy, r, angle);
        // The 1e-9 tolerance lets the loop end on a non-integer total such as 2.5, which leaves
        // floating-point remainders.
        for (double left = degrees, step = first; Math.abs(left) > 1e-9; left -= step, step = 10 * sign) {
            // Trace of turn(-202): the angle goes 12, 22 … 162. At 162 the gap from the start is
            // 152, so the finger lifts, lands again at 10 and moves on to 20. The sum of all moves
            // still equals the requested degrees.
            if (Math.abs(angle - start) >= 150) {               // a new stroke, away from the 0/360 line
                touch(knob, MotionEvent.ACTION_UP, cx, cy, r, angle);
                angle = start;
                touch(knob, MotionEvent.ACTION_DOWN, cx, cy, r, angle);
            }
            angle -= step;
            touch(knob, MotionEvent.ACTION_MOVE, cx, cy, r, angle);
        }
        // The final up is sent at the last angle reached, so the lift adds no movement.
        touch(knob, MotionEvent.ACTION_UP, cx, cy, r, angle);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View knob, int action, float cx, float cy, float r, double angle) {
        double rad = Math.toRadians(angle);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action,
                (float) (cx + r * Math.cos(rad)), (float) (cy - r * Math.sin(rad)), 0);
        knob.dispatchTouchEvent(e);
        // obtain() takes the event from a shared pool, and recycle() returns it once the view has
        // handled it synchronously.
        e.recycle();
    }

    private static int image(ImageView v) {
        // Resource ids are never 0, so 0 clearly means that no drawable is set.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static boolean gray(TextView v) {
        // True only for a plain ColorDrawable background of exactly R.color.gray. The tests use
        // this as the mark of the field the knob is editing.
        return v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == v.getResources().getColor(R.color.gray);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * These eight buttons are enabled together by powering on and disabled together by powering
     * off. The power button itself is not among them.
     */
    private static final int[] BUTTONS = {R.id.hrButton, R.id.spo2Button, R.id.fio2Button, R.id.pipButton,
            R.id.vtButton, R.id.bpmButton, R.id.selectButton, R.id.cancelButton};

    @Test
    public void powerStartsAndStopsMonitoring() throws Exception {
        open();
        assertEquals(View.INVISIBLE, tab.heartRateText.getVisibility());
        assertFalse(screen.findViewById(R.id.hrButton).isEnabled());
        assertEquals(R.drawable.ventilator_off, image(tab.ventilatorIcon));

        click(R.id.powerButton);
        assertTrue(VentilatorScreen.model.getMonitoring());
        for (int id : BUTTONS) {
            assertTrue(screen.findViewById(id).isEnabled());
        }
        assertEquals(View.VISIBLE, tab.heartRateText.getVisibility());
        assertEquals("stby", text(tab.heartRateText));
        assertEquals("120", text(tab.hrHighText));
        assertEquals("12", text(tab.bpmValueText));
        assertEquals("AC (V)", text(tab.infoText));
        // The patient is not connected on this screen, so alarm 2100 is up: the image shows on-with-alarm.
        assertEquals(R.drawable.ventilator_on_alarm, image(tab.ventilatorIcon));
        assertEquals(View.VISIBLE, tab.statusText.getVisibility());
        // The status line counts down in m:ss: 1:59 is 119 s, and after 65 s the code shows 54 s,
        // which is "0:54".
        assertEquals("1:59", text(tab.statusText));
        idle(65);
        assertEquals("0:54", text(tab.statusText));

        click(R.id.powerButton);
        assertFalse(VentilatorScreen.model.getMonitoring());
        for (int id : BUTTONS) {
            assertFalse(screen.findViewById(id).isEnabled());
        }
        assertEquals(View.INVISIBLE, tab.heartRateText.getVisibility());
        assertEquals(View.INVISIBLE, tab.statusText.getVisibility());
        assertEquals(R.drawable.ventilator_off, image(tab.ventilatorIcon));
        assertEquals(R.drawable.offalarm, image((ImageView) screen.findViewById(R.id.alarmLight)));

        click(R.id.powerButton);                            // and starts again, from the defaults
        assertTrue(screen.findViewById(R.id.selectButton).isEnabled());
        // Powering on again shows 1:59 once more, so the countdown starts over instead of
        // resuming.
        assertEquals("1:59", text(tab.statusText));
        assertEquals(R.drawable.ventilator_on_alarm, image(tab.ventilatorIcon));
    }

    @Test
    public void buttonsCycleFieldsAndKnobEditsWithinRange() throws Exception {
        open();
        click(R.id.powerButton);

        // The first HR press selects the high limit, which is shown in gray. Select writes the
        // displayed value to the model and clears the gray.
        click(R.id.hrButton);
        assertTrue(gray(tab.hrHighText));
        turn(42);                                           // 120 + 42/15 = 122.8 -> 122
        assertEquals("122", text(tab.hrHighText));
        click(R.id.selectButton);
        assertEquals(122, VentilatorScreen.model.getHrHighLimit());
        assertFalse(gray(tab.hrHighText));

        // After a Select, the first press lands on HrHigh again, so a second press is needed to
        // reach HrLow.
        click(R.id.hrButton);
        click(R.id.hrButton);                               // HrHigh, then HrLow
        assertTrue(gray(tab.hrLowText));
        assertFalse(gray(tab.hrHighText));
        turn(-202);                                         // 40 - 13.5 is below 30: held at 30
        assertEquals("30", text(tab.hrLowText));
        click(R.id.selectButton);
        assertEquals(30, VentilatorScreen.model.getHrLowLimit());

        click(R.id.hrButton);
        click(R.id.hrButton);
        turn(-42);                                          // held at 30, and the push-back makes
        turn(12);                                           // the turn back count at once
        assertEquals("31", text(tab.hrLowText));
        // Cancel puts the display back to the value last selected, and the model keeps 30.
        click(R.id.cancelButton);
        assertEquals("30", text(tab.hrLowText));
        assertEquals(30, VentilatorScreen.model.getHrLowLimit());
        assertFalse(gray(tab.hrLowText));

        // Select also sets the breath timer: Vt its duration, I:E its duty ratio, BPM its rate,
        // all heard in the breath sound's speed, held at 0.6 by lowering the volume below it.
        MediaPlayer vent = VentilatorScreen.views.getVentSoundPlayer();
        click(R.id.vtButton);
        turn(-452);                                         // 10 per 15 degrees: 500 -> 200
        assertEquals("200", text(tab.vtText));
        click(R.id.selectButton);
        assertEquals(0.667f, shadowOf(vent).getLeftVolume(), 0.001f);

        TextView[] fields = {tab.bpmValueText, tab.bpmHighText, tab.bpmLowText, tab.bpmExhaleText};
        // The four presses select the rate, the high limit, the low limit and the exhale ratio in
        // turn, so index press pairs each press with its field.
        for (int press = 0; press < 4; press++) {
            click(R.id.bpmButton);
            assertTrue(gray(fields[press]));
        }
        turn(-152);                                         // 0.1 per 15 degrees: 2.5 -> 1.5
        assertEquals("1:1.5", text(tab.bpmExhaleText));
        click(R.id.selectButton);
        assertEquals(0.474f, shadowOf(vent).getLeftVolume(), 0.001f);

        click(R.id.bpmButton);
        turn(702);                                          // 12 + 46.8 is past 57: held at 57
        assertEquals("57", text(tab.bpmValueText));
        click(R.id.selectButton);
        assertEquals(57, VentilatorScreen.model.getRespiratoryRate());
        assertEquals(1f, shadowOf(vent).getLeftVolume(), 0.001f);
    }

    /**
     * All three conditions must hold: an animation is attached, it has not ended, and its start
     * time is not Long.MIN_VALUE.
     */
    private static boolean blinking(View v) {
        return v.getAnimation() != null && !v.getAnimation().hasEnded()
                && v.getAnimation().getStartTime() != Long.MIN_VALUE;
    }

    private static int[] bells() {
        // The result has one drawable id per overlay slot, in list order, so assertArrayEquals
        // compares slot by slot. The asserts show one bell per active alarm plus the graphs icon
        // last.
        java.util.List<ImageView> images = VentilatorScreen.views.getOverlayImages();
        int[] ids = new int[images.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = image(images.get(i));
        }
        return ids;
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock by the given seconds and runs every task that
        // falls due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void alarmsShowSoundAndAreAcknowledged() throws Exception {
        open();
        click(R.id.powerButton);
        ImageView light = screen.findViewById(R.id.alarmLight), icon = screen.findViewById(R.id.alarmIcon);
        // No patient is connected here: 2100 (a 2xxx, Medium) is the current alarm.
        assertEquals("#2100", text(tab.alarmNumberText));
        assertEquals("Patient Disconnect", text(tab.alarmMessageText));
        assertEquals(3, tab.alarmList.getAdapter().getCount());
        assertEquals("Connect the patient", tab.alarmList.getAdapter().getItem(2));
        assertEquals(R.drawable.redalarm, image(light));
        assertEquals(R.drawable.mediumalarmicon, image(icon));
        assertArrayEquals(new int[]{R.drawable.selectedbell, R.drawable.graphsicon}, bells());

        click(R.id.fio2Button);
        // 302 degrees / 15 = 20.13, which counts as 20 steps: 21 + 20 = 41.
        turn(302);                                          // FiO2 21 -> 41 without oxygen override
        click(R.id.selectButton);
        assertEquals("#2020", text(tab.alarmNumberText));   // the lowest code is shown first
        assertTrue(blinking(tab.fio2Text));
        assertEquals(View.VISIBLE, tab.warningIcon.getVisibility());
        assertArrayEquals(new int[]{R.drawable.selectedbell, R.drawable.bell, R.drawable.graphsicon}, bells());

        // With two alarms up, the knob moves the selected slot instead of editing a field.
        turn(22);                                           // the knob steps to the next alarm ...
        assertEquals("#2100", text(tab.alarmNumberText));
        turn(16);                                           // ... then to the graphs slot
        assertArrayEquals(new int[]{R.drawable.bell, R.drawable.bell, R.drawable.graphsiconselected}, bells());
        turn(-16);
        assertEquals("#2100", text(tab.alarmNumberText));

        MediaPlayer sound = VentilatorScreen.views.getAlarmSound();
        // As on a device, a call in a state the player can't take it in fails instead of going through.
        shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertFalse(sound.isPlaying());                     // silent while inhaling
        // The inhale countdown started at 1:59 (119 s), so 121 s takes it past zero.
        idle(121);
        assertTrue(sound.isPlaying());                      // inhale over, alarm up: it sounds
        java.util.List<Boolean> exhaling = new java.util.ArrayList<>();     // told of each phase change
        VentilatorScreen.model.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int id) {
                // Records getExhaling() each time the model reports a change with property id 7,
                // so the list holds the phase values in the order they changed.
                if (id == 7) exhaling.add(VentilatorScreen.model.getExhaling());
            }
        });
        click(R.id.cancelButton);                           // a 2xxx alarm: the exhale timer starts
        assertFalse(sound.isPlaying());
        idle(31);
        assertTrue(sound.isPlaying());
        // Passes only if an exhaling=true entry is followed later by a false, meaning the exhale
        // both started and ended during the 31 s.
        assertTrue(exhaling.indexOf(true) >= 0 && exhaling.lastIndexOf(false) > exhaling.indexOf(true));

        click(R.id.fio2Button);
        turn(-302);                                         // back to 21 (20 is past the range)
        click(R.id.selectButton);
        assertEquals(21, VentilatorScreen.model.getFio2Value());
        assertEquals("#2100", text(tab.alarmNumberText));
        assertFalse(blinking(tab.fio2Text));
        assertEquals(View.INVISIBLE, tab.warningIcon.getVisibility());

        // The accessories tab connects the patient; the muted-audio alarm 3421 (Low) is then the only one.
        VentilatorMonitor model = VentilatorScreen.model;
        model.setGreenControlPipeConnected(true);
        model.setTransparentControlPipeConnected(true);
        model.setPatientCircuitConnected(true);
        model.setPatientConnected(true);
        model.setPowerCableConnected(false);
        // Runs whatever the model setters posted to the main looper before the alarm fields are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("#3421", text(tab.alarmNumberText));
        assertEquals(R.drawable.orangealarm, image(light));
        assertEquals(R.drawable.lowalarmicon, image(icon));
        // Unlike the 2xxx Cancel above, which started the exhale timer, this Cancel empties the
        // active alarms, so the light turns green and the icon shows plain on.
        click(R.id.cancelButton);                           // a 3xxx alarm is removed
        assertTrue(model.getActiveAlarms().isEmpty());
        assertEquals(R.drawable.greenalarm, image(light));
        assertEquals(R.drawable.ventilator_on, image(tab.ventilatorIcon));
        assertFalse(sound.isPlaying());
    }

    @Test
    public void breathingLoopUpdatesReadingsAndPipAndBpmAlarms() throws Exception {
        openBreathing();
        click(R.id.powerButton);
        click(R.id.bpmButton);
        turn(702);                                          // 57 breaths a minute: about 1 s each
        click(R.id.selectButton);
        click(R.id.bpmButton);
        click(R.id.bpmButton);
        turn(-62);                                          // high BPM limit 25 -> 20
        click(R.id.selectButton);
        // The accessories tab connects the patient, then the PIP field on this screen takes 50 (above 35).
        VentilatorMonitor model = VentilatorScreen.model;
        model.setGreenControlPipeConnected(true);
        model.setTransparentControlPipeConnected(true);
        model.setPatientCircuitConnected(true);
        model.setPatientConnected(true);
        ((TextView) screen.findViewById(R.id.pipInput)).setText("50");
        ShadowLooper.idleMainLooper();
        assertEquals("50", text(tab.pipText));
        assertEquals("6.0", text(tab.pressureText));
        assertEquals("12.0", text(tab.flowText));

        // The loop polls every 4 s while idle, then breathes; two breaths raise both alarms.
        long deadline = System.currentTimeMillis() + 9000;
        while (!(model.getActiveAlarms().containsKey(2070) && model.getActiveAlarms().containsKey(2074))
                && System.currentTimeMillis() < deadline) {
            // Each pass sleeps 50 ms, then idles the main looper so UI updates posted by the loop
            // get applied. If the deadline passes, the asserts below report the failure.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(model.getActiveAlarms().containsKey(2070));    // PIP over its high limit twice
        assertTrue(model.getActiveAlarms().containsKey(2074));    // the rate ramps 12 -> 16.5 -> 21 > 20
        assertTrue(blinking(tab.pipText));
        assertTrue(blinking(tab.bpmValueText));
        // Two breaths at 2.25 each: 6.0 + 4.5 = 10.5.
        assertTrue(Double.parseDouble(text(tab.pressureText)) >= 10.5);   // 6.0 + 2.25 per breath
        assertTrue(Double.parseDouble(text(tab.flowText)) >= 21);
        assertEquals("25.0", text(tab.tidalVolumeText));          // half the PIP
    }

    /**
     * xs holds x coordinates in pairs, one pair per frame for fingers 0 and 1, all at height y.
     * The first pair becomes DOWN then POINTER_DOWN, each later pair a MOVE 20 ms after the one
     * before, and the last pair also ends with POINTER_UP then UP.
     */
    private static void pinch(View zoom, float y, float... xs) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 stay fixed across all events, so the two fingers are tracked
            // consistently from frame to frame.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        for (int k = 0; k < xs.length; k += 2) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = xs[k + i];
                coords[i].y = y;
                coords[i].pressure = 1;
                coords[i].size = 1;
            }
            if (k == 0) {
                // DOWN passes pointerCount 1, so only the first coordinate of the pair is used.
                send(zoom, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0,
                        android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
                // The pointer index 1 is shifted into the action bits, so POINTER_DOWN refers to
                // the second finger.
                send(zoom, MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                        2, props, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
            } else {
                t += 20;
                send(zoom, MotionEvent.obtain(t - 20 * k, t, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0,
                        android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
            }
            // With a single pair, k is both 0 and the last index, so the fingers go down and up at
            // the same spot.
            if (k == xs.length - 2) {
                send(zoom, MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                        2, props, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
                send(zoom, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, props, coords, 0, 0, 1, 1, 0, 0,
                        android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
            }
        }
    }

    private static void drag(View zoom, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        // One finger, with down, move and up 20 ms apart, all sharing the same down time t.
        send(zoom, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        send(zoom, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        send(zoom, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static void send(View v, MotionEvent e) {
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void zoomScalesAndPansEachTab() throws Exception {
        open();
        for (int inTab : new int[]{R.id.ventilator, R.id.screenRelativeLayout, R.id.filters}) {
            View zoom = screen.findViewById(inTab);
            // Walks up from the tab's view to the nearest ZoomLayout ancestor. Without one, the
            // walk reaches a non-View parent and the cast throws, failing the test.
            while (!(zoom instanceof com.ixvovan.customtools.ZoomLayout)) {
                zoom = (View) zoom.getParent();
            }
            View content = ((android.view.ViewGroup) zoom).getChildAt(0);
            pinch(zoom, 5, 20, 300, 10, 310, -140, 460, -440, 760, -1040, 1360);  // spans 280 .. 2400: 1x -> 4x
            assertEquals(4f, content.getScaleX(), 0.001f);
            assertEquals(4f, content.getScaleY(), 0.001f);
            drag(zoom, 100, 1100, 5);                        // held so the content still covers the view
            // The expected 1.5 widths equals (4 - 1) / 2, half the extra width at 4x, well short
            // of the 1000 px dragged.
            assertEquals(content.getWidth() * 1.5f, content.getTranslationX(), 0.01f);
            pinch(zoom, 5, -1040, 1360, -1030, 1350, -430, 750, -130, 450, 20, 300);  // back to 1x
            assertEquals(1f, content.getScaleX(), 0.001f);
            assertEquals(0f, content.getTranslationX(), 0.001f);
        }
    }

    @Test
    public void pauseResumeAndLeave() throws Exception {
        open();
        click(R.id.powerButton);
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        idle(10);
        // 1:59 minus 10 s gives 1:49.
        assertEquals("1:49", text(tab.statusText));
        host.callActivityOnPause(screen);                  // the phase timer stops ...
        idle(30);
        assertEquals("1:49", text(tab.statusText));
        host.callActivityOnResume(screen);                 // ... and goes on from where it was
        idle(10);
        // The 30 s spent paused did not count: 1:49 - 10 s = 1:39.
        assertEquals("1:39", text(tab.statusText));

        MediaPlayer sound = VentilatorScreen.views.getAlarmSound();
        // 1:39 is 99 s, so 110 s passes the end of the inhale.
        idle(110);
        assertTrue(sound.isPlaying());                      // inhale over with 2100 up
        host.callActivityOnPause(screen);
        assertFalse(sound.isPlaying());
        host.callActivityOnResume(screen);
        assertTrue(sound.isPlaying());

        // Leaving by Back must stop both the alarm sound and the blink player, and must clear
        // MainActivity's active flag.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertFalse(sound.isPlaying());
        assertFalse(com.ixvovan.controller.BlinkSoundPlayer.playing);
        assertFalse(MainActivity.isActive());
    }
}
