/*
 * Collects the ventilator screen's widgets from one inflated root view, so other code reaches them
 * through getters rather than repeated lookups. The constructor does every lookup at once, builds
 * a RotatingButton over the same root and creates the ventilation and alarm sound players. Only
 * the overlay images arrive later, through setOverlayImages. startBlink is a separate helper that
 * attaches an endless fade-in animation to any view it is given.
 */
package com.ixvovan.controller;

import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvovan.ventilatorapp.R;

import java.util.ArrayList;

/**
 * Looks up and holds every view of the ventilator screen under one root view, plus its two sound
 * players.
 */
public class VentilatorScreenViews
{

    private View rootView;

    private ImageView ventilatorImage;

    private Button powerButton;
    private Button selectButton, cancelButton;

    private RotatingButton knob;

    /**
     * Created with the object and filled once by the constructor, so its order is fixed from then
     * on.
     */
    private ArrayList<Button> modeButtons = new ArrayList<>();

    private ListView alarmInfoList;

    private ImageView alarmLight;
    private ImageView alarmIcon;
    private ConstraintLayout ventilatorLayout;
    /**
     * Holds the caller's list itself, so later changes the caller makes to that list show through
     * getOverlayImages.
     */
    private ArrayList<ImageView> overlayImages;
    private ImageView o2UseIcon;

    private TextView hrValueText;
    private TextView spo2ValueText;
    private TextView fio2ValueText;
    private TextView bpmValueText;
    private TextView pipValueText;

    /**
     * Per instance, unlike alarmSound.
     */
    private MediaPlayer ventSoundPlayer;

    /**
     * Static, so every instance shares it; each constructor call replaces it with a newly created
     * player.
     */
    public static MediaPlayer alarmSound;

    private ImageView muteIcon;

    /**
     * All lookups use the given root, so it must already contain every id used below, or those
     * fields are left null.
     */
    public VentilatorScreenViews(View rootView)
    {
        this.rootView = rootView;

        // findViewById is generic here, so each field's declared type decides the cast.
        ventilatorImage = rootView.findViewById(R.id.manshem);

        powerButton = rootView.findViewById(R.id.powerButton);
        selectButton = rootView.findViewById(R.id.selectButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);

        knob = new RotatingButton(this.rootView);

        // List order fixes the indices: 0 hr, 1 spo2, 2 fio2, 3 pip, 4 vt, 5 bpm.
        modeButtons.add(rootView.findViewById(R.id.hrButton));
        modeButtons.add(rootView.findViewById(R.id.spo2Button));
        modeButtons.add(rootView.findViewById(R.id.fio2Button));
        modeButtons.add(rootView.findViewById(R.id.pipButton));
        modeButtons.add(rootView.findViewById(R.id.vtButton));
        modeButtons.add(rootView.findViewById(R.id.bpmButton));

        alarmInfoList = rootView.findViewById(R.id.alarmInfoListView);

        alarmLight = rootView.findViewById(R.id.alarmLight);

        alarmIcon = rootView.findViewById(R.id.alarmIcon);

        muteIcon = rootView.findViewById(R.id.muteIcon);

        // If the view under this id is not a ConstraintLayout, the assignment throws
        // ClassCastException at run time.
        ventilatorLayout = rootView.findViewById(R.id.ventilator);

        o2UseIcon = rootView.findViewById(R.id.O2UseIcon);

        hrValueText = rootView.findViewById(R.id.hrValueText);
        spo2ValueText = rootView.findViewById(R.id.spo2ValueText);
        fio2ValueText = rootView.findViewById(R.id.fio2ValueText);
        bpmValueText = rootView.findViewById(R.id.bpmValueText);
        pipValueText = rootView.findViewById(R.id.pipValueText);

        // MediaPlayer.create returns null if the resource cannot be prepared.
        ventSoundPlayer = MediaPlayer
                .create(rootView.getContext(), R.raw.ventsound);
        // Reassigning the static field means every instance, old or new, now returns this player
        // from getAlarmSound.
        alarmSound = MediaPlayer
                .create(rootView.getContext(), R.raw.alarmsound);
        // Looping keeps the alarm playing until it is stopped or paused.
        alarmSound.setLooping(true);


    }

    public ListView getAlarmInfoList()
    {
        return alarmInfoList;
    }

    /**
     * Makes the view blink: after a 500 ms offset it fades from transparent to opaque over 500 ms,
     * then restarts from transparent without end.
     */
    public void startBlink(View imageView)
    {
        // Alpha 0.0 is fully transparent and 1.0 fully opaque.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        // With the 500 ms offset, the first fade-in ends 1000 ms after the animation starts.
        anim.setDuration(500);
        anim.setStartOffset(500);
        anim.setFillEnabled(true);
        // RESTART jumps back to transparent at each repeat, which reads as a blink. REVERSE would
        // fade out again instead.
        anim.setRepeatMode(Animation.RESTART);
        // INFINITE means the blink stops only when the view's animation is cleared or replaced.
        anim.setRepeatCount(Animation.INFINITE);
        // Replaces any animation already set on this view.
        imageView.setAnimation(anim);
    }


    public void setOverlayImages(ArrayList<ImageView> overlayImages)
    {
        this.overlayImages = overlayImages;
    }

    /**
     * Returns the list itself in constructor order, so index 0 is the hr button and index 5 the
     * bpm button.
     */
    public ArrayList<Button> getModeButtons()
    {
        return modeButtons;
    }

    public ImageView getVentilatorImage()
    {
        return ventilatorImage;
    }

    public Button getPowerButton()
    {
        return powerButton;
    }

    public Button getSelectButton()
    {
        return selectButton;
    }

    public Button getCancelButton()
    {
        return cancelButton;
    }

    public View getRootView()
    {
        return rootView;
    }

    public ImageView getAlarmLight()
    {
        return alarmLight;
    }

    public ImageView getAlarmIcon()
    {
        return alarmIcon;
    }

    public ConstraintLayout getVentilatorLayout()
    {
        return ventilatorLayout;
    }

    /**
     * Null until setOverlayImages has been called.
     */
    public ArrayList<ImageView> getOverlayImages()
    {
        return overlayImages;
    }

    public ImageView getO2UseIcon()
    {
        return o2UseIcon;
    }

    public TextView getHrValueText()
    {
        return hrValueText;
    }

    public TextView getSpo2ValueText()
    {
        return spo2ValueText;
    }

    public TextView getFio2ValueText()
    {
        return fio2ValueText;
    }

    public TextView getBpmValueText()
    {
        return bpmValueText;
    }

    public TextView getPipValueText()
    {
        return pipValueText;
    }

    public MediaPlayer getVentSoundPlayer()
    {
        return ventSoundPlayer;
    }

    /**
     * Returns the static player, which is the one created by the most recent constructor call of
     * any instance.
     */
    public MediaPlayer getAlarmSound()
    {
        return alarmSound;
    }

    public ImageView getMuteIcon()
    {
        return muteIcon;
    }
}
