/*
 * Checks the filters tab by tapping its panel images and their attached images. Each tap is
 * followed by reading the three attach flags from VentilatorScreen.model and the visibility of
 * each image pair. An attached item shows its attached image and hides its panel image. The oxygen
 * bag and the bacterial filter displace each other, while the humidity filter stays independent.
 * Each test starts from Tabs.openTab(2) and ends with Screens.close.
 */
package com.ixvovan.ventilatorapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.ixvovan.controller.VentilatorScreen;
import com.ixvovan.firebase.databinding.VentilatorMainFragmentBinding;
import com.ixvovan.monitor.VentilatorMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filters tab: taps attach and remove the oxygen bag and the two filters. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTabTest {
    private Activity a;

    @Before
    public void setUp() throws Exception {
        a = Tabs.openTab(2);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /** Oxygen bag, bacterial filter, humidity filter. */
    private static boolean[] attached() {
        VentilatorMonitor m = VentilatorScreen.model;
        // The order is fixed as oxygen bag, bacterial filter, humidity filter, matching the
        // expected arrays.
        return new boolean[]{m.getOxygenBagAttached(), m.getBacterialFilterAttached(), m.getHumidityFilterAttached()};
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
        // Idles the main looper after each tap so that posted view updates are applied before the
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void assertShown(int attachedId, int panelId, boolean on) {
        // When on, the attached image is VISIBLE and the panel image INVISIBLE; when off, the
        // reverse. Hidden images are INVISIBLE, never GONE.
        assertEquals(on ? View.VISIBLE : View.INVISIBLE, a.findViewById(attachedId).getVisibility());
        assertEquals(on ? View.INVISIBLE : View.VISIBLE, a.findViewById(panelId).getVisibility());
    }

    @Test
    public void tapOnAFilterAttachesItAndTapOnItsAttachedImageRemovesIt() {
        // Binding of the ventilator view's parent, used to read the two icons.
        VentilatorMainFragmentBinding row = DataBindingUtil.findBinding((View) a.findViewById(R.id.ventilator).getParent());
        tap(R.id.oxygenbag);
        tap(R.id.humidityfilter);
        assertArrayEquals(new boolean[]{true, false, true}, attached());
        assertShown(R.id.oxygenbagabove, R.id.oxygenbag, true);
        assertShown(R.id.humidityfilterabove, R.id.humidityfilter, true);
        assertShown(R.id.bacterialfilterabove, R.id.bacterialfilter, false);
        // With the bag and the humidity filter on, the ventilator icon shows.
        assertEquals(View.VISIBLE, row.ventilatorIcon.getVisibility());

        tap(R.id.oxygenbagabove);
        tap(R.id.humidityfilterabove);
        tap(R.id.bacterialfilter);
        // Taking the bag and humidity filter off and putting the bacterial filter on flips all
        // three flags.
        assertArrayEquals(new boolean[]{false, true, false}, attached());
        assertShown(R.id.oxygenbagabove, R.id.oxygenbag, false);
        assertShown(R.id.humidityfilterabove, R.id.humidityfilter, false);
        assertShown(R.id.bacterialfilterabove, R.id.bacterialfilter, true);
        // In that state the ventilator icon hides and the accessories icon shows.
        assertEquals(View.INVISIBLE, row.ventilatorIcon.getVisibility());
        assertEquals(View.VISIBLE, row.accessoriesIcon.getVisibility());

        tap(R.id.bacterialfilterabove);
        // Removing the bacterial filter through its attached image leaves nothing attached.
        assertArrayEquals(new boolean[]{false, false, false}, attached());
        assertShown(R.id.bacterialfilterabove, R.id.bacterialfilter, false);
    }

    @Test
    public void oxygenBagAndBacterialFilterExcludeEachOtherAndLeaveHumidityAlone() {
        tap(R.id.humidityfilter);
        tap(R.id.bacterialfilter);
        tap(R.id.oxygenbag);
        // Tapping the bag after the bacterial filter displaces the filter, leaving the bag and
        // humidity filter on.
        assertArrayEquals(new boolean[]{true, false, true}, attached());
        tap(R.id.bacterialfilter);
        // Tapping the bacterial filter again displaces the bag, and the humidity filter stays on
        // throughout.
        assertArrayEquals(new boolean[]{false, true, true}, attached());
        assertShown(R.id.oxygenbagabove, R.id.oxygenbag, false);
        assertShown(R.id.bacterialfilterabove, R.id.bacterialfilter, true);
    }
}
