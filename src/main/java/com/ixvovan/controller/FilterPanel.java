/*
 * Turns taps on six filter images into attach and detach calls on the shared VentilatorMonitor
 * taken from VentilatorScreen.model, which must be set before the constructor runs. Each of the
 * three accessories has a base image that attaches it and an "above" image that detaches it. The
 * oxygen bag and the bacterial filter exclude each other: attaching either one detaches the other.
 * The humidity filter is independent of both.
 */
package com.ixvovan.controller;

import android.view.View;
import android.widget.ImageView;

import com.ixvovan.monitor.VentilatorMonitor;
import com.ixvovan.ventilatorapp.R;

public class FilterPanel {
    private View view;
    private VentilatorMonitor controller;
    private ImageView oxygenBag;
    private ImageView oxygenBagAbove;
    private ImageView bacterialFilter;
    private ImageView bacterialFilterAbove;
    private ImageView humidityFilter;
    private ImageView humidityFilterAbove;

    public FilterPanel(View view) {
        this.view = view;
        controller = VentilatorScreen.model;
        // The findViewById results are used without a null check, so the view passed in must
        // contain all six ids or the listener setup fails.
        oxygenBag = view.findViewById(R.id.oxygenbag);
        oxygenBagAbove = view.findViewById(R.id.oxygenbagabove);
        bacterialFilter = view.findViewById(R.id.bacterialfilter);
        bacterialFilterAbove = view.findViewById(R.id.bacterialfilterabove);
        humidityFilter = view.findViewById(R.id.humidityfilter);
        humidityFilterAbove = view.findViewById(R.id.humidityfilterabove);

        oxygenBag.setOnClickListener(this::onOxygenClick);
        oxygenBagAbove.setOnClickListener(this::onOxygenAboveClick);
        bacterialFilter.setOnClickListener(this::onBacterialClick);
        bacterialFilterAbove.setOnClickListener(this::onBacterialAboveClick);
        humidityFilter.setOnClickListener(this::onHumidityClick);
        humidityFilterAbove.setOnClickListener(this::onHumidityAboveClick);
    }

    private void onHumidityAboveClick(View view) {
        controller.setHumidityFilterAttached(false);
    }

    private void onHumidityClick(View view) {
        controller.setHumidityFilterAttached(true);
    }

    private void onBacterialAboveClick(View view) {
        controller.setBacterialFilterAttached(false);
    }

    private void onBacterialClick(View view) {
        // After this tap the oxygen bag stays detached even if the filter is later detached
        // through its above image.
        controller.setBacterialFilterAttached(true);
        controller.setOxygenBagAttached(false);
    }

    private void onOxygenAboveClick(View view) {
        controller.setOxygenBagAttached(false);
    }

    private void onOxygenClick(View view) {
        controller.setOxygenBagAttached(true);
        controller.setBacterialFilterAttached(false);
    }
}
