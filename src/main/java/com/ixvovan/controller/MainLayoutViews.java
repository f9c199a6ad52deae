/*
 * Holds the views for seven accessory parts and a few related controls, looked up once from a root
 * view by bindViews and then handed out by getters. For each part, bindViews adds one entry to
 * each of three parallel lists: control images, above images and above views. The parts go in the
 * order green control pipe, transparent control pipe, oxygen tube, patient circuit, power cable,
 * SpO2 sensor extension and SpO2 finger sensor, which matches AccessoryPart indices 0 to 6. Until
 * bindViews runs, the lists are empty and the single view fields are null.
 */
package com.ixvovan.controller;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixvovan.ventilatorapp.R;

import java.util.ArrayList;

public class MainLayoutViews {
    /**
     * The three lists are index-aligned: position i in each belongs to the same accessory part.
     */
    private ArrayList<ImageView> aboveImageViews = new ArrayList<>();
    private ArrayList<ImageView> controlImageViews = new ArrayList<>();
    private ArrayList<View> aboveViews = new ArrayList<>();
    private View rootView;

    private View caseView;
    private FloatingActionButton spo2PatientFab;
    private FloatingActionButton patientConnectFab;
    private View coverView;
    private ScrollView accessoriesScrollView;



    /**
     * Returns the list itself, so changes made by callers show up here too.
     */
    public ArrayList<ImageView> getAboveImageViews() {
        return aboveImageViews;
    }

    /**
     * Appends rather than replaces. A second call would grow each list to fourteen entries, with
     * the first binding's views still at indices 0 to 6.
     */
    public void bindViews(View rootView){
        this.rootView = rootView;

        caseView = rootView.findViewById(R.id.caseView);

        ImageView greenControlPipe = rootView.findViewById(R.id.greenControlPipe);
        controlImageViews.add(greenControlPipe);

        ImageView aboveGreenControlPipe = rootView.findViewById(R.id.abovegreencontrolpipe);
        aboveImageViews.add(aboveGreenControlPipe);

        View aboveGreenControlPipeView = rootView.findViewById(R.id.abovegreencontrolpipeview);
        aboveViews.add(aboveGreenControlPipeView);

        ImageView transparentControlPipe = rootView.findViewById(R.id.transparentControlPipe);
        controlImageViews.add(transparentControlPipe);

        ImageView aboveTransparentControlPipe = rootView.findViewById(R.id.abovetransparentcontrolpipe);
        aboveImageViews.add(aboveTransparentControlPipe);

        View aboveTransparentControlPipeView = rootView.findViewById(R.id.abovetransparentcontrolpipeview);
        aboveViews.add(aboveTransparentControlPipeView);

        ImageView oxygenTube = rootView.findViewById(R.id.oxygenTube);
        controlImageViews.add(oxygenTube);

        ImageView aboveOxygenTube = rootView.findViewById(R.id.aboveoxygentube);
        aboveImageViews.add(aboveOxygenTube);

        View aboveOxygenTubeView = rootView.findViewById(R.id.aboveoxygentubeview);
        aboveViews.add(aboveOxygenTubeView);

        ImageView patientCircuit = rootView.findViewById(R.id.patientCircuit);
        controlImageViews.add(patientCircuit);

        ImageView abovePatientCircuit = rootView.findViewById(R.id.abovepatientcircuit);
        aboveImageViews.add(abovePatientCircuit);

        View abovePatientCircuitView = rootView.findViewById(R.id.abovepatientcircuitview);
        aboveViews.add(abovePatientCircuitView);

        ImageView powerCable = rootView.findViewById(R.id.powerCable);
        controlImageViews.add(powerCable);

        ImageView abovePowerCable = rootView.findViewById(R.id.abovepowercable);
        aboveImageViews.add(abovePowerCable);

        View abovePowerCableView = rootView.findViewById(R.id.abovepowercableview);
        aboveViews.add(abovePowerCableView);

        ImageView spo2SensorExtension = rootView.findViewById(R.id.spo2SensorExtension);
        controlImageViews.add(spo2SensorExtension);

        ImageView aboveSpo2SensorExtension = rootView.findViewById(R.id.abovespo2sensorextension);
        aboveImageViews.add(aboveSpo2SensorExtension);

        View aboveSpo2SensorExtensionView = rootView.findViewById(R.id.abovespo2sensorextensionview);
        aboveViews.add(aboveSpo2SensorExtensionView);

        ImageView spo2SensorFinger = rootView.findViewById(R.id.spo2FingerSensor);
        controlImageViews.add(spo2SensorFinger);

        ImageView aboveSpo2SensorFinger = rootView.findViewById(R.id.abovespo2sensor);
        aboveImageViews.add(aboveSpo2SensorFinger);

        View aboveSpo2SensorFingerView = rootView.findViewById(R.id.abovespo2fingersensorview);
        aboveViews.add(aboveSpo2SensorFingerView);

        // The cover view, both floating buttons and the scroll view are kept as single fields,
        // outside the lists.
        coverView = rootView.findViewById(R.id.abovespo2sensorextensioncoverview);

        patientConnectFab = rootView.findViewById(R.id.fabpatientconnected);
        spo2PatientFab = rootView.findViewById(R.id.fabspo2patient);

        accessoriesScrollView = rootView.findViewById(R.id.accessoriesScrollView);
    }

    public ArrayList<ImageView> getControlImageViews() {
        return controlImageViews;
    }

    public ArrayList<View> getAboveViews() {
        return aboveViews;
    }

    public View getCaseView() {
        return caseView;
    }

    public View getRootView() {
        return rootView;
    }

    public FloatingActionButton getSpo2PatientFab() {
        return spo2PatientFab;
    }

    public FloatingActionButton getPatientConnectFab() {
        return patientConnectFab;
    }

    public View getCoverView() {
        return coverView;
    }

    public ScrollView getAccessoriesScrollView() {
        return accessoriesScrollView;
    }
}
