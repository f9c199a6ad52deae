/*
 * Plays a short sound once per simulated breath on a background thread and checks the PIP alarms
 * each cycle. recalculateTiming turns breath rate, duty ratio and blink duration into on and off
 * times and a playback speed, and every setter and reset call it. run loops while threadAlive is
 * true. When playing, it starts the sound, posts updatePipAlarm to the UI thread, sleeps the on
 * time, rewinds, sleeps the off time, then posts a vitals refresh. The thread, MediaPlayer and
 * both flags are static, so every instance shares them and stopBlinking acts on the thread from
 * the latest start.
 */
package com.ixvovan.controller;

import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;

import com.ixvovan.model.ButtonId;
import com.ixvovan.monitor.VentilatorMonitor;
import com.ixvovan.ventilatorapp.MainActivity;

public class BlinkSoundPlayer implements Runnable {
    private int breathRate;
    private float dutyRatio;
    private int blinkDuration;
    private float playbackRate;
    private float volume;
    /**
     * period, onTime and offTime are in seconds; onMillis and offMillis are the same values
     * truncated to milliseconds for Thread.sleep.
     */
    private float period;
    private float onTime;
    private float offTime;
    private int onMillis;
    private int offMillis;
    /**
     * Volatile so a change made on another thread is seen by the loop test in run.
     */
    private static volatile boolean threadAlive;

    private boolean suppressed;

    private static Thread thread;
    private static MediaPlayer mediaPlayer;

    public static volatile boolean playing;

    private VentilatorMonitor state;
    AppCompatActivity activity;

    BlinkSoundPlayer(MediaPlayer player, AppCompatActivity activityContext) {
        activity = activityContext;
        mediaPlayer = player;
        state = VentilatorScreen.model;
        // mediaPlayer is assigned first because reset recalculates timing, which sets the player's
        // volume.
        reset();
    }



    public static void setThreadAlive(boolean alive) {
        threadAlive = alive;
    }

    public static void setPlaying(boolean value) {
        playing = value;
    }

    /**
     * threadAlive is cleared before the interrupt, so the interrupted sleep lands in the catch and
     * the loop then ends.
     */
    public static void stopBlinking() {
        setThreadAlive(false);
        setPlaying(false);
        mediaPlayer.stop();
        mediaPlayer.seekTo(0);
        thread.interrupt();
    }

    private void refreshOnTime() {
        state.updateVitals(onTime);
    }

    /**
     * An alarm is raised only after two cycles in a row past a limit. frameCount counts cycles
     * above the high limit and cycleCount counts cycles below the low one, and each branch resets
     * the other counter. For example, PIP above the high limit twice gives frameCount 1, then 2,
     * and the high alarm on the second cycle.
     */
    private void updatePipAlarm() {
        boolean pipHighAlarm;
        boolean pipLowAlarm;
//If the PIP is above PIP high limit These means something is wrong
        if (state.getPipValue() > state.getPipHighLimit()) {
            state.setCycleCount(0);
            state.setFrameCount(state.getFrameCount() + 1);
            if (state.getFrameCount() >= 2) {
                pipHighAlarm = true;
            } else {
                pipHighAlarm = false;
            }
            pipLowAlarm = false;
//If the PIP is below PIP low limit These means something is wrong
        } else if ((state.getPipValue() < state.getPipLowLimit()) && (state.getPipValue() >= 0)) {
            state.setFrameCount(0);
            state.setCycleCount(state.getCycleCount() + 1);
            pipHighAlarm = false;
            if (state.getCycleCount() >= 2) {
                pipLowAlarm = true;
            } else {
                pipLowAlarm = false;
            }
        } else {
            state.setFrameCount(0);
            state.setCycleCount(0);
            pipHighAlarm = false;
            pipLowAlarm = false;
        }


        state.updateAlarm(AlarmInfo.ALARM_2070, pipHighAlarm);
        state.updateAlarm(AlarmInfo.ALARM_2071, pipLowAlarm);


        // The button blink is updated only when a listener is set, PIP is not -1 and monitoring is
        // on.
        if (state.alarmListener != null && state.getPipValue() != -1 && state.getMonitoring()) {
            if (!pipHighAlarm && !pipLowAlarm) {
                state.alarmListener.onBlinkingAlarm(false, ButtonId.pipButton, state);
            } else {
                state.alarmListener.onBlinkingAlarm(true, ButtonId.pipButton, state);
            }
        }
    }

    public void reset() {
        breathRate = 12;
        blinkDuration = 500;
        dutyRatio = 2.5f;
        playing = false;
        suppressed = false;
        recalculateTiming();
    }

    public void setDutyRatio(float ratio) {
        dutyRatio = ratio;
        recalculateTiming();
    }

    public void setBreathRate(int bpm) {
        breathRate = bpm;
        recalculateTiming();
    }

    /**
     * With the defaults of 12 bpm, ratio 2.5 and 500 ms: period is 5 s, onTime is 5/3.5 ≈ 1.43 s,
     * offTime ≈ 3.57 s, onMillis 1428, offMillis 3571, and playbackRate is 500/(350·1.43) ≈ 1.0.
     */
    public void recalculateTiming() {
        period = (float) (60.0 / (double) breathRate);

        onTime = period / (1 + dutyRatio);
        offTime = period - onTime;
        playbackRate = blinkDuration / (350 * onTime);
        onMillis = (int) (1000 * onTime);
        offMillis = (int) (1000 * offTime);

        // Below 0.6 the speed is held at 0.6 and the volume is lowered in proportion instead, so
        // rate 0.3 plays at 0.6 with volume 0.5. Above 4.0 the speed is capped.
        if (playbackRate < 0.6f) {
            volume = (float) (playbackRate / 0.6);

            mediaPlayer.setVolume(volume, volume);
            playbackRate = 0.6f;
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }

        if (playbackRate > 4.0f) {
            playbackRate = 4.0f;
        }
    }

    public void setBlinkDuration(int msDuration) {
        blinkDuration = msDuration;
        recalculateTiming();
    }

    public void start() {
        threadAlive = true;
        thread = new Thread(this);
        thread.start();
    }

    public void pause() {
        playing = false;
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
    }

    public void play() {
        playing = true;
    }


    @Override
    public void run() {
        while (threadAlive) {
            try {
                if (playing && !suppressed && MainActivity.isActive()) {

                    // From API 23, setting a nonzero speed on a prepared player also starts it.
                    // Older versions call start and play at normal speed.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playbackRate));
                    } else {
                        mediaPlayer.start();
                    }


                    // Alarm state and listeners are touched on the UI thread, while this thread
                    // only sleeps.
                    activity.runOnUiThread(() -> updatePipAlarm());

                    Thread.sleep(onMillis);

                    // Rewinding makes each cycle replay the sound from its start.
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    Thread.sleep(offMillis);

                    activity.runOnUiThread(() -> refreshOnTime());
                } else {
                    // When idle, the loop rechecks the flags every 4 s, so sound can begin up to 4
                    // s after play is called.
                    Thread.sleep(4000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
