/*
 * Builds the shared ventilator monitor from a raw alarm resource and wires it to three data-bound
 * fragments. The monitor, the main screen views and the alarm controller are kept in static fields
 * that other classes read. The constructor must run first, because every bind method passes the
 * static model to its binding. The accessories and filter fragments each get that model as binding
 * state plus their own helper object. bindMainFragment creates the main views, registers the
 * monitor callback that repaints the alarm light, icon, sound, alarm text and bell row, routes
 * blink requests to updateButtonAnimation, and finally builds the AlarmController on those views.
 */
package com.ixvovan.controller;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixvovan.firebase.databinding.VentilatorAccessoriesFragmentBinding;
import com.ixvovan.firebase.databinding.VentilatorFiltersBinding;
import com.ixvovan.firebase.databinding.VentilatorMainFragmentBinding;
import com.ixvovan.model.ButtonId;
import com.ixvovan.model.Priority;
import com.ixvovan.monitor.VentilatorMonitor;
import com.ixvovan.ventilatorapp.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * This class is the main view top level controller for the events
 *
 * The goal here is to get things the right views setup and initialized
 * and set onto the right ventilatormonitor
 *
 * This is the top level 'steering wheel'
 *
 * This class must attach the AlarmController to the correct views
 */

public class  VentilatorScreen {
    /**
     * Static so the AlarmController built in bindMainFragment can receive it; it is set only by
     * the constructor, so that must run before bindMainFragment.
     */
    static AppCompatActivity activity;           // reference to the activity for specifying alarm sound data source
    public static MainLayoutViews accessoriesViews;
    private  VentilatorControls ventilatorControls;


    /**
     * Shared monitor that AlarmController reads as VentilatorScreen.model; each new
     * VentilatorScreen replaces it with a monitor built from the alarm resource.
     */
    public static VentilatorMonitor model;
    public static VentilatorScreenViews views;
    /**
     * Built at the end of bindMainFragment, so it stays null until the main fragment has been
     * bound.
     */
    public static AlarmController alarmController;
    FilterPanel filterPanel;

    VentilatorScreen(AppCompatActivity activityContext){
        accessoriesViews = new MainLayoutViews();
        activity = activityContext;
        // The raw alarm resource is handed to the monitor as a stream; the monitor exists before
        // any bind method runs, since each of them passes model to its binding.
        InputStream alarmStream = activityContext.getResources().openRawResource(R.raw.ventilatoralarms);
        model = new VentilatorMonitor(alarmStream);
    }

    /**
     * Update the Animations for the layout Given Alarm and Button States
     *
     * @param animate
     * @param button
     * @param monitor
     */

    private static void updateButtonAnimation(boolean animate, ButtonId button,VentilatorMonitor monitor){
        // For the hr, spo2 and fio2 cases startBlink is called on every request, before the
        // animation is fetched, so the start and cancel calls below rely on it having attached an
        // animation to the view.
        switch (button){
            case hrButton:
                views.startBlink(views.getHrValueText());
                if (animate) {
                    views.getHrValueText().getAnimation().start();
                }else{
                    views.getHrValueText().getAnimation().cancel();
                }
                break;
            case spo2Button:
                views.startBlink(views.getSpo2ValueText());
                if (animate) {
                    views.getSpo2ValueText().getAnimation().start();
                }else{
                    views.getSpo2ValueText().getAnimation().cancel();
                }
                break;
            case fio2Button:
                views.startBlink(views.getFio2ValueText());
                // The FiO2 value and the O2 use icon blink together, and the icon is made visible
                // while blinking.
                views.startBlink(views.getO2UseIcon());
                if (animate) {
                    views.getO2UseIcon().setVisibility(View.VISIBLE);
                    views.getO2UseIcon().getAnimation().start();
                    views.getFio2ValueText().getAnimation().start();
                } else {
                    // With the oxygen tube connected, the O2 icon stays visible after blinking stops.
                    if (!monitor.getOxygenTubeConnected()) {
                        views.getO2UseIcon().setVisibility(View.INVISIBLE);
                    }
                    views.getO2UseIcon().getAnimation().cancel();
                    views.getFio2ValueText().getAnimation().cancel();
                }
                break;
            case pipButton:
                // The pip and bpm cases build an animation only when none is attached;
                // clearAnimation below removes it from the view, so the next blink request builds
                // a new one.
                if (views.getPipValueText().getAnimation() == null){ views.startBlink(views.getPipValueText());}
                if (animate) {
                    views.getPipValueText().getAnimation().start();
                } else{
                    views.getPipValueText().clearAnimation();
                }
                break;
            case bpmButton:
                if (views.getBpmValueText().getAnimation() == null){views.startBlink(views.getBpmValueText());}
                if (animate) {
                    // A running bpm blink is not restarted: start is called only when the
                    // animation reports it has ended and has not started.
                    if ((views.getBpmValueText().getAnimation().hasEnded()) && (!views.getBpmValueText().getAnimation().hasStarted()))
                        views.getBpmValueText().getAnimation().start();
                } else{
                    views.getBpmValueText().clearAnimation();
                }
                break;
        }
    }

    /**
     * Each call rebinds the shared accessoriesViews to the new root and replaces
     * ventilatorControls with a new instance.
     */
    public void bindAccessoriesFragment(VentilatorAccessoriesFragmentBinding b) {
        // Views are bound before VentilatorControls is built from accessoriesViews.
        accessoriesViews.bindViews(b.getRoot());

        //Update the state
        b.setState(model);
        ventilatorControls = new VentilatorControls(accessoriesViews);

    }

    /**
     * Gives the filters binding the same model as state and builds a new FilterPanel from its root
     * view on each call.
     */
    public void bindFiltersFragment(VentilatorFiltersBinding b)
    {
        b.setState(model);
        filterPanel = new FilterPanel(b.getRoot());
    }
    public void bindMainFragment(VentilatorMainFragmentBinding b)
    {
        // Each call replaces the static views, so the callbacks below and AlarmController read the
        // views from the latest binding; the new empty overlay list is what onAlarmsChanged later
        // removes and refills.
        views= new VentilatorScreenViews(b.getRoot());
        views.setOverlayImages(new ArrayList<ImageView>());
        // set the general callbacks
        model.setCallback(new VentilatorMonitor.MonitorCallback(){

            // update the views to reflect highest current alarm level
            @Override
            public void onAlarmStateChanged(Priority currentAlarmLevel, boolean monitoring){
                // While monitoring, the mute icon is shown with the muted image while the model
                // reports breathing and the unmuted image otherwise.
                if (monitoring) {
                    views.getMuteIcon().setVisibility(View.VISIBLE);
                    if (model.getBreathing()) {
                        views.getMuteIcon().setImageResource(R.drawable.alarmmutedicon);
                    }
                        else {
                        views.getMuteIcon().setImageResource(R.drawable.alarmunmutedicon);
                    }

                    // set appropriate levels
                    switch (currentAlarmLevel) {
                        // High changes only the light and icon and leaves the sound as it is.
                        case High:
                            views.getAlarmLight().setImageResource(R.drawable.redalarm);
                            views.getAlarmIcon().setImageResource(R.drawable.highalarmicon);
                            break;
                        case Medium:
                            views.getAlarmLight().setImageResource(R.drawable.redalarm);
                            views.getAlarmIcon().setImageResource(R.drawable.mediumalarmicon);
                            // Medium and Low follow the breathing flag: a playing sound is paused
                            // and rewound while breathing, a stopped sound is started when not
                            // breathing, and any other combination leaves it unchanged.
                            if ((views.getAlarmSound().isPlaying()) && (model.getBreathing())) {
                                views.getAlarmSound().pause();
                                views.getAlarmSound().seekTo(0);
                            }else {
                                if ((!views.getAlarmSound().isPlaying()) && (!model.getBreathing())) {
                                    views.getAlarmSound().start();
                                }
                            }
                            break;
                        case Low:
                            views.getAlarmLight().setImageResource(R.drawable.orangealarm);
                            views.getAlarmIcon().setImageResource(R.drawable.lowalarmicon);
                            if ((views.getAlarmSound().isPlaying()) && (model.getBreathing())) {
                                views.getAlarmSound().pause();
                                views.getAlarmSound().seekTo(0);
                            }else{
                                if ((!views.getAlarmSound().isPlaying()) && (!model.getBreathing())){
                                    views.getAlarmSound().start();
                                }
                            }
                            break;
                        // Ok clears the icon, hides the mute icon unless the model is inhaling,
                        // clears the exhaling flag, and pauses and rewinds a playing sound so the
                        // next start begins from the top.
                        case Ok:
                            views.getAlarmLight().setImageResource(R.drawable.greenalarm);
                            views.getAlarmIcon().setImageResource(0);
                            if (!model.getInhaling()) {
                                views.getMuteIcon().setVisibility(View.INVISIBLE);
                            }
                            if (model.getExhaling()) model.setExhaling(false);
                            if (views.getAlarmSound().isPlaying()) {
                                views.getAlarmSound().pause();
                                views.getAlarmSound().seekTo(0);
                            }
                            break;
                    }
                } else{
                    // With monitoring false, the light and icon are cleared but the sound is left
                    // as it is.
                    views.getAlarmLight().setImageResource(R.drawable.offalarm);
                    views.getAlarmIcon().setImageResource(0);
                }
            }

            /**
             * Update the display to reflect current active alarm
             * In the center of the ventilator screen
             *
             * @param selectedAlarm
             */

            @Override
            public void onCurrentAlarmChanged(AlarmInfo selectedAlarm){
                ArrayAdapter<String> adapter;
                // Each string in the alarm's info becomes one row; a null alarm gets an empty
                // adapter so the previous alarm's rows are cleared.
                if (selectedAlarm != null) {
                    adapter = new ArrayAdapter<String>(views.getRootView().getContext(), R.layout.simple_alarm_row_text, selectedAlarm.info);
                    views.getAlarmInfoList().setAdapter(adapter);
                }else{
                    adapter = new ArrayAdapter<String>(views.getRootView().getContext(), R.layout.simple_alarm_row_text, Collections.<String>emptyList());
                    views.getAlarmInfoList().setAdapter(adapter);
                }
            }

            /**
             * the following logic updates the bells in the center of the ventilator screen
             *
             * @param activeAlarms
             * @param alarmList
             * @param currentAlarm
             * @param selectedIndex
             * @param monitoring
             */

           @Override
           public void onAlarmsChanged(TreeMap<Integer, AlarmInfo> activeAlarms, TreeMap<Integer, AlarmInfo> alarmList, Priority currentAlarm, int selectedIndex, boolean monitoring){
               // The set is cloned from the current layout so applying it keeps the constraints of
               // the views already there.
               ConstraintLayout layout = views.getVentilatorLayout();
               ConstraintSet constraintSet = new ConstraintSet();
               constraintSet.clone(layout);
               float biasOffset=0.0f;
               // Images from the previous call are removed from the layout and the list before any
               // are drawn, so repeated calls do not stack them.
               for (ImageView bell: views.getOverlayImages()){
                   layout.removeView(bell);
               }
               views.getOverlayImages().clear();
               // Images are drawn only at Medium and Low levels; at High or Ok the row stays
               // empty.
               if ((currentAlarm != Priority.High) && (currentAlarm != Priority.Ok)) {
                   // The loop runs size + 1 times: one bell per active alarm and a final graphs
                   // icon at index size. With three alarms and selectedIndex 3, indexes 0 to 2
                   // show plain bells and index 3 shows the selected graphs icon.
                   for (int i = 0; i <= activeAlarms.size(); i++) {
                       ImageView bellImage = new ImageView(views.getRootView().getContext());
                       bellImage.setId(View.generateViewId());
                       bellImage.setImageResource(R.drawable.bell);
                       if ((i == activeAlarms.size())) {
                           bellImage.setImageResource(R.drawable.graphsicon);
                       }
                       if (i == selectedIndex) {
                           if (i != activeAlarms.size()) {
                               bellImage.setImageResource(R.drawable.selectedbell);
                           } else {
                               bellImage.setImageResource(R.drawable.graphsiconselected);
                           }

                       }
                       // Pinning all four sides to the ventilator image lets the biases place each
                       // image inside it, sized at 1% of the width and 2% of the height.
                       constraintSet.connect(bellImage.getId(), ConstraintSet.START, views.getVentilatorImage().getId(), ConstraintSet.START, 0);
                       constraintSet.connect(bellImage.getId(), ConstraintSet.END, views.getVentilatorImage().getId(), ConstraintSet.END, 0);
                       constraintSet.connect(bellImage.getId(), ConstraintSet.TOP, views.getVentilatorImage().getId(), ConstraintSet.TOP, 0);
                       constraintSet.connect(bellImage.getId(), ConstraintSet.BOTTOM, views.getVentilatorImage().getId(), ConstraintSet.BOTTOM, 0);
                       constraintSet.constrainPercentWidth(bellImage.getId(), .01f);
                       constraintSet.constrainPercentHeight(bellImage.getId(), .02f);
                       // Each image moves right by 0.02 of bias: with three alarms the bells sit
                       // at 0.32, 0.34 and 0.36 and the graphs icon at 0.38, all at vertical bias
                       // 0.446.
                       constraintSet.setHorizontalBias(bellImage.getId(), .32f + biasOffset);
                       constraintSet.setVerticalBias(bellImage.getId(), .446f);
                       layout.addView(bellImage);
                       // Applying the set after each add gives the new image its constraints as
                       // soon as it joins the layout.
                       constraintSet.applyTo(layout);
                       views.getOverlayImages().add(bellImage);
                       biasOffset = biasOffset + 0.02f;
                   }
               }
               // When monitoring is off, any images built above are still tracked but hidden with
               // GONE.
               if (!monitoring){
                   for (ImageView bell: views.getOverlayImages()){
                       bell.setVisibility(View.GONE);
                   }
               }
           }
        });
        // Blink requests reach updateButtonAnimation with the animate flag, the button and the
        // monitor passed straight through.
        model.setAlarmListener((animateButton, buttonSelected, alarms)-> updateButtonAnimation( animateButton,buttonSelected,alarms));
        b.setViewModel(model);
        // Created last because its constructor reads the sound player, buttons and images from
        // views, uses activity, and registers its own listeners on model.
        alarmController = new AlarmController(views, activity);
    }



}
