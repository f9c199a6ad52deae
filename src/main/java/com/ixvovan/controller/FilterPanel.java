package com.ixvovan.controller;

import android.view.View;
import android.widget.ImageView;

import com.ixvovan.monitor.VentilatorMonitor;
import com.ixvovan.ventilatorapp.R;

/**
 * Clicks on each accessory image set its flag and clicks on its above image clear it. The oxygen
 * bag and bacterial filter exclude each other; humidity is independent. The view must contain all
 * six ids.
 */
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
        controller.setSighEnabled(false);
    }

    private void onHumidityClick(View view) {
        controller.setSighEnabled(true);
    }

    private void onBacterialAboveClick(View view) {
        controller.setManualBreath(false);
    }

    private void onBacterialClick(View view) {
        controller.setManualBreath(true);
        // Choosing the bacterial filter removes the oxygen bag, and choosing the bag removes the
        // filter.
        controller.setOxygenOn(false);
    }

    private void onOxygenAboveClick(View view) {
        controller.setOxygenOn(false);
    }

    private void onOxygenClick(View view) {
        controller.setOxygenOn(true);
        controller.setManualBreath(false);
    }
}
