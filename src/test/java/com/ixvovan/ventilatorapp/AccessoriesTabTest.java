/*
 * Robolectric tests that drive the accessories tab with simulated drags and taps, then check the
 * static VentilatorScreen.model flags, view visibility, toasts, dialogs and the first tab's icon
 * row. Parts are addressed by index 0 to 6. PANEL, ATTACHED and AREA are parallel arrays, so index
 * i picks the panel image, the on-case image and the drop area of the same part. attach and detach
 * drag between these, and parts() reads the model's connected flags in the same order so the
 * result can be compared with firstN. Tests that use the power or SpO2 parts call openCovers
 * first, because those parts are refused while their covers are closed.
 */
package com.ixvovan.ventilatorapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovan.controller.VentilatorScreen;
import com.ixvovan.firebase.databinding.VentilatorAccessoriesFragmentBinding;
import com.ixvovan.firebase.databinding.VentilatorMainFragmentBinding;
import com.ixvovan.monitor.VentilatorMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The accessories tab: drags, covers and buttons, and the first tab's icon row that follows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone on which the whole tab fits without scrolling
public class AccessoriesTabTest {
    // In AccessoryPart order: green pipe, transparent pipe, oxygen tube, circuit, power cable, SpO2 extension, finger sensor.
    private static final int[] PANEL = {R.id.greenControlPipe, R.id.transparentControlPipe, R.id.oxygenTube,
            R.id.patientCircuit, R.id.powerCable, R.id.spo2SensorExtension, R.id.spo2FingerSensor};
    /**
     * On-case images that become visible once a part is attached; dragging one onto caseView
     * detaches that part.
     */
    private static final int[] ATTACHED = {R.id.abovegreencontrolpipe, R.id.abovetransparentcontrolpipe,
            R.id.aboveoxygentube, R.id.abovepatientcircuit, R.id.abovepowercable, R.id.abovespo2sensorextension,
            R.id.abovespo2sensor};
    /**
     * Drop targets; attach aims at the centre of AREA[i] for part i.
     */
    private static final int[] AREA = {R.id.abovegreencontrolpipeview, R.id.abovetransparentcontrolpipeview,
            R.id.aboveoxygentubeview, R.id.abovepatientcircuitview, R.id.abovepowercableview,
            R.id.abovespo2sensorextensionview, R.id.abovespo2fingersensorview};
    /**
     * Toast text expected when a part is dropped on another part's area.
     */
    private static final String WRONG_PLACE = "מיקום שגוי, נסה שנית";

    /**
     * Activity returned by Tabs.openTab; every view lookup goes through it, so setUp must run
     * before any test body.
     */
    private Activity a;

    @Before
    public void setUp() throws Exception {
        a = Tabs.openTab(1);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so a screen left open does not carry into
        // the next test.
        Screens.close();
    }

    private static boolean[] parts() {
        VentilatorMonitor m = VentilatorScreen.model;
        // Flags are listed in PANEL order, so element i is part i; the static model is read fresh
        // on each call.
        return new boolean[]{m.getGreenControlPipeConnected(), m.getTransparentControlPipeConnected(), m.getOxygenTubeConnected(), m.getPatientCircuitConnected(),
                m.getPowerCableConnected(), m.getSpo2SensorExtensionConnected(), m.getSpo2FingerSensorConnected()};
    }

    /**
     * Builds the expected flags when the first n parts are attached: firstN(3) is
     * {true,true,true,false,false,false,false} and firstN(0) is all false. The length is fixed at
     * 7, so n above 7 throws ArrayIndexOutOfBoundsException.
     */
    private static boolean[] firstN(int n) {
        boolean[] b = new boolean[7];
        for (int i = 0; i < n; i++) b[i] = true;
        return b;
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private void attach(int part) {
        // Dropping at the area's centre keeps the drop point inside the target whatever its size.
        Tabs.drag(a, v(PANEL[part]), Tabs.centre(v(AREA[part])));
    }

    private void detach(int part) {
        // Dropping on caseView is the gesture that removes a part.
        Tabs.drag(a, v(ATTACHED[part]), Tabs.centre(v(R.id.caseView)));
    }

    private void openCovers() {
        v(R.id.abovepowercableview).performClick();
        // The first opening of the power cover shows a warning dialog; its neutral button closes
        // it before the next tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        v(R.id.abovespo2sensorextensioncoverview).performClick();
        // Runs tasks posted to the main looper, so the cover changes are applied before any drag.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void draggingEachPartOntoItsAreaAttachesItAndOntoTheCaseDetachesIt() {
        openCovers();
        // Order matters: part 6, the finger sensor, is refused until part 5, the extension, is
        // attached. After attaching part i, exactly the first i+1 flags are true.
        for (int i = 0; i < 7; i++) {
            attach(i);
            assertArrayEquals("attached " + i, firstN(i + 1), parts());
            assertEquals(View.VISIBLE, v(ATTACHED[i]).getVisibility());
            assertEquals(View.INVISIBLE, v(PANEL[i]).getVisibility());
        }
        // Copies the green pipe's on-case drawable while it is attached, for comparison after
        // every part is dragged off.
        Drawable onCase = ((ImageView) v(ATTACHED[0])).getDrawable().getConstantState().newDrawable();
        // Detaching runs in reverse, so the finger sensor goes before the extension; after
        // detaching part i, firstN(i) remain.
        for (int i = 6; i >= 0; i--) {
            detach(i);
            assertArrayEquals("detached " + i, firstN(i), parts());
            assertEquals(View.INVISIBLE, v(ATTACHED[i]).getVisibility());
            assertEquals(View.VISIBLE, v(PANEL[i]).getVisibility());
        }
        // The dragged-off image gets its on-case picture back.
        assertSame(onCase.getConstantState(), ((ImageView) v(ATTACHED[0])).getDrawable().getConstantState());
    }

    @Test
    public void closedCoversMissingExtensionAndWrongPlaceSnapBackWithTheirOwnToast() {
        // The covers are still closed, so the power cable and the extension each snap back with
        // their own cover toast.
        attach(4);
        assertEquals("מכסה חיבור החשמל על המנשם סגור, לחץ עליו כדי לפתוח אותו", ShadowToast.getTextOfLatestToast());
        attach(5);
        assertEquals("מכסה ה-SpO2 שעל המנשם סגור, לחץ עליו כדי לפתוח אותו", ShadowToast.getTextOfLatestToast());
        openCovers();
        // The covers are now open, but the extension is not attached, so the finger sensor is
        // refused.
        attach(6);
        assertEquals("עליך לחבר את הכבל המאריך למנשם לפני חיבור חיישן הSpO2", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(firstN(0), parts());

        View green = v(PANEL[0]);
        float x = green.getX(), y = green.getY();
        // The green pipe is dropped on the transparent pipe's area, so it is in the wrong place. A
        // delta of 0 below requires it to return to exactly the same coordinates.
        Tabs.drag(a, green, Tabs.centre(v(AREA[1])));
        assertEquals(WRONG_PLACE, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(firstN(0), parts());
        assertEquals(x, green.getX(), 0f);
        assertEquals(y, green.getY(), 0f);

        // With the cover open the cable goes in; the finger sensor only after the extension.
        attach(4);
        attach(5);
        attach(6);
        assertTrue(parts()[4] && parts()[5] && parts()[6]);
        // An attached part dropped off the case stays attached, and no toast is shown for it.
        int toasts = ShadowToast.shownToastCount();
        // The drop target is a part's area, not the case, so this is not a detach.
        Tabs.drag(a, v(ATTACHED[4]), Tabs.centre(v(AREA[0])));
        assertTrue(parts()[4]);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void coverTapsToggleCoversAndButtonsToggleTheirFlagsTextAndColour() {
        VentilatorAccessoriesFragmentBinding b = DataBindingUtil.findBinding(v(R.id.accessoriesScrollView));
        VentilatorMonitor m = VentilatorScreen.model;
        View powerCover = v(R.id.abovepowercableview);
        // The power cover is opened here for the first time, so the warning dialog appears.
        Tabs.tap(a, powerCover);
        assertTrue(m.getPowerCoverOpen());
        assertEquals(View.VISIBLE, b.patientConnectIcon.getVisibility());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Tabs.tap(a, powerCover);
        assertFalse(m.getPowerCoverOpen());
        assertEquals(View.INVISIBLE, b.patientConnectIcon.getVisibility());
        Tabs.tap(a, powerCover);
        assertTrue(m.getPowerCoverOpen());
        // getShownDialogs counts every dialog shown in the test, so a count of 1 means the second
        // opening showed no warning.
        assertEquals("the warning shows on the first opening only", 1, ShadowDialog.getShownDialogs().size());

        View spo2Cover = v(R.id.abovespo2sensorextensioncoverview);
        Tabs.tap(a, spo2Cover);
        assertTrue(m.getSpo2CoverOpen());
        assertEquals(View.VISIBLE, b.spo2ConnectIcon.getVisibility());
        Tabs.tap(a, spo2Cover);
        assertFalse(m.getSpo2CoverOpen());
        assertEquals(View.INVISIBLE, b.spo2ConnectIcon.getVisibility());

        FloatingActionButton patient = (FloatingActionButton) v(R.id.fabpatientconnected);
        FloatingActionButton spo2 = (FloatingActionButton) v(R.id.fabspo2patient);
        patient.performClick();
        spo2.performClick();
        // Lets the click handlers' queued work finish before the label text and tint are checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(m.getPatientConnected() && m.getSpo2PatientConnected());
        assertButton(patient, R.string.hebrew_disconnect_patient, R.color.colorPrimary);
        assertButton(spo2, R.string.spo2_patient_disconnect, R.color.colorPrimary);
        patient.performClick();
        spo2.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(m.getPatientConnected() || m.getSpo2PatientConnected());
        assertButton(patient, R.string.hebrew_connect_patient, R.color.red);
        assertButton(spo2, R.string.spo2_patient_connect, R.color.red);
    }

    private void assertButton(FloatingActionButton fab, int text, int colour) {
        ViewGroup row = (ViewGroup) fab.getParent();
        // The label is taken to be the sibling placed right after the button in the same parent.
        TextView label = (TextView) row.getChildAt(row.indexOfChild(fab) + 1);
        assertEquals(a.getString(text), label.getText().toString());
        // Compares the tint list's default colour with the resource colour.
        assertEquals(a.getResources().getColor(colour), fab.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void pipIsZeroOnlyWhileBothPipesTheCircuitAndThePatientAreConnected() {
        VentilatorMonitor m = VentilatorScreen.model;
        attach(0);
        attach(1);
        attach(3);
        // Both pipes and the circuit are attached, but the patient is not connected, so PIP stays
        // -1.
        assertEquals(-1, m.getPipValue());
        View patient = v(R.id.fabpatientconnected);
        patient.performClick();
        assertEquals(0, m.getPipValue());
        // Removes each of the three parts in turn, then restores it; PIP is -1 without any one of
        // them and returns to 0 once it is back.
        for (int part : new int[]{0, 1, 3}) {
            detach(part);
            assertEquals("without part " + part, -1, m.getPipValue());
            attach(part);
            assertEquals("with part " + part, 0, m.getPipValue());
        }
        // The oxygen tube is not one of the four.
        attach(2);
        detach(2);
        assertEquals(0, m.getPipValue());
        // A second click disconnects the patient, so PIP returns to -1.
        patient.performClick();
        assertEquals(-1, m.getPipValue());
    }

    @Test
    public void firstTabIconRowShowsEachAttachedPartAndThePowerState() {
        View ventilator = v(R.id.ventilator);
        // The main fragment's binding is looked up from the parent of the ventilator view.
        VentilatorMainFragmentBinding row = DataBindingUtil.findBinding((View) ventilator.getParent());
        // Icons follow part order, so icon j should be visible once part j is attached.
        ImageView[] icons = {row.filtersIcon, row.ventilatorLabelIcon, row.tubusIcon, row.ventilatorFilterIcon,
                row.tubusLabelIcon, row.filtersLabelIcon, row.accessoriesLabelIcon};
        ImageView battery = row.ventilatorOnly.batteryIcon;
        ImageView cable = row.ventilatorOnly.powerCableIcon;
        assertPicture(R.drawable.unchargingbattery, battery);
        assertPicture(R.drawable.powercablestatusoff, cable);
        openCovers();
        for (int i = 0; i < 7; i++) {
            attach(i);
            for (int j = 0; j < 7; j++) {
                // For example, after part 2 is attached, icons 0 to 2 are visible and icons 3 to 6
                // are invisible.
                assertEquals("icon " + j + " after part " + i, j <= i ? View.VISIBLE : View.INVISIBLE, icons[j].getVisibility());
            }
        }
        // The battery and cable pictures switch only after part 4, the power cable, is attached.
        assertPicture(R.drawable.chargingbattery, battery);
        assertPicture(R.drawable.powercablestatuson, cable);
        // The power cable can be removed while other parts stay attached; its icon and the power
        // pictures revert.
        detach(4);
        assertEquals(View.INVISIBLE, icons[4].getVisibility());
        assertPicture(R.drawable.unchargingbattery, battery);
        assertPicture(R.drawable.powercablestatusoff, cable);
    }

    private void assertPicture(int drawable, ImageView view) {
        // Drawables loaded from the same resource share a constant state, so equal states mean the
        // view shows that picture.
        assertSame(a.getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
    }
}
