/*
 * Trains alarm recognition: the simulate button drives the shared VentilatorScreen.model into the
 * state that raises the current question's alarm, and the learner picks that alarm from a list of
 * choices. Questions are parsed with Gson from a raw JSON resource in onCreate, shuffled, and
 * shown one at a time through a new ChoiceListAdapter per question. simulateAlert first stops
 * monitoring, cancels the model timer, toggles the ventilator and clears flags, then applies a
 * shared baseline and case-specific values. A correct pick flashes the row green and, after the
 * flash, restores monitoring and moves on; a wrong pick counts a mistake, flashes red and keeps
 * the question.
 */
package com.ixvovan.ventilatorapp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvovan.controller.AlarmController;
import com.ixvovan.controller.MainPagerController;
import com.ixvovan.controller.VentilatorScreen;
import com.ixvovan.customtools.ChoiceListAdapter;
import com.ixvovan.customtools.MultipleChoiceQuestion;
import com.ixvovan.model.AlarmCode;
import com.ixvovan.model.ValueField;
import com.ixvovan.monitor.VentilatorMonitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AlertsExercise extends AppCompatActivity {

    MainPagerController activityHelper;
    VentilatorMonitor ventilator;
    /**
     * Shuffled copy of questions; each entry's type is an AlarmCode ordinal, and its correctAnswer
     * is compared with the tapped row position.
     */
    ArrayList<MultipleChoiceQuestion> questionList;
    private MultipleChoiceQuestion[] questions;
    private Button simulateButton;
    private TextView questionText;
    private ListView answerList;
    private int questionIndex;
    /**
     * Incremented once per wrong tap, never reset after onCreate.
     */
    private int mistakeCount;

    /**
     * Can be pressed repeatedly; each click rebuilds the alarm state from the start through
     * simulateAlert.
     */
    private void onSimulateClicked(View view) {
        playCurrentAlert();
    }

    // automatically hide keyboard when clicking elsewhere
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( event );
    }

    /**
     * The four opening calls run before any case, so each case starts with monitoring off and
     * flags reset; a type with no case here gets only that teardown.
     */
    private void simulateAlert(AlarmCode type) {
        ventilator.setMonitoring(false);
        VentilatorScreen.model.cancelTimer();
        VentilatorScreen.alarmController.toggleVentilator();
        ventilator.resetFlags();

        switch (type) {
            case Airway_Pressure_High:
                applyBaselineVitals();
                // Baseline PIP is 20; this case raises it to 50, while the next drops it to 0.
                ventilator.setPipValue(50);
                break;
            case Low_Airway_Pressure:
                applyBaselineVitals();
                ventilator.setPipValue(0);
                break;
            case High_Breath_Rate:
                applyBaselineVitals();
                // Same sequence as the FiO2 case: select the field, set the value, then apply the
                // edit.
                ventilator.setSelectedField(ValueField.BpmValue);
                VentilatorScreen.alarmController.setCurrentValue(45.0f);
                VentilatorScreen.alarmController.applyEdit();
                break;
            case Low_Breath_Rate_Or_Apnea:
                applyBaselineVitals();
                ventilator.setSelectedField(ValueField.BpmValue);
                VentilatorScreen.alarmController.setCurrentValue(7.0f);
                VentilatorScreen.alarmController.applyEdit();
                // Besides the edit, the measured rate, smoothed rate, pressure and both rate
                // limits are also written directly on the model.
                ventilator.setBpm(7.0);
                ventilator.setSmoothedRate(7.0);
                ventilator.setPressure(3.5);
                ventilator.setBpmHigh(10.0);
                ventilator.setBpmLow(2.4);
                break;
            case Heart_Rate_High:
                applyBaselineVitals();
                // The three pulse-oximeter cases connect the SpO2 chain before writing heart rate
                // and SpO2; SpO2 stays 97 for both heart-rate cases and drops to 90 only in the
                // SpO2 case.
                applyAlarmBaseline();
                ventilator.setHrValue(135);
                ventilator.setSpo2Value(97);
                break;
            case Heart_Rate_Low:
                applyBaselineVitals();
                applyAlarmBaseline();
                ventilator.setHrValue(20);
                ventilator.setSpo2Value(97);
                break;
            case SpO2_Low:
                applyBaselineVitals();
                applyAlarmBaseline();
                ventilator.setHrValue(89);
                ventilator.setSpo2Value(90);
                break;
            case External_Power_Low_Or_Disconnect:
                applyBaselineVitals();
                // Connecting first and then disconnecting gives a true-to-false change of the
                // power flag rather than a flag that simply stays false.
                ventilator.setPowerCableConnected(true);
                ventilator.setPowerCableConnected(false);
                break;
            case Low_O2_Supply_Fault:
                applyBaselineVitals();
                ventilator.setSelectedField(ValueField.FiO2);
                // FiO2 is edited to 30 through the same select, set and apply sequence as the
                // breath-rate cases.
                VentilatorScreen.alarmController.setCurrentValue(30.0f);
                VentilatorScreen.alarmController.applyEdit();
                break;
            case Pulse_Ox_Sensor_Off_Patient:
                applyBaselineVitals();
                applyAlarmBaseline();
                // Overrides the SpO2 patient flag that applyAlarmBaseline just set.
                ventilator.setSpo2PatientConnected(false);
                break;
        }
    }

    /**
     * Every case calls this first, so values a case writes afterwards, such as PIP 50 or 0,
     * override the baseline PIP of 20.
     */
    private void applyBaselineVitals() {
        ventilator.setGreenControlPipeConnected(true);
        ventilator.setTransparentControlPipeConnected(true);
        ventilator.setPatientCircuitConnected(true);
        ventilator.setPatientConnected(true);
        ventilator.setPipValue(20);
    }

    /**
     * Opens the SpO2 cover and connects the extension, finger sensor and patient.
     */
    private void applyAlarmBaseline() {
        ventilator.setSpo2CoverOpen(true);
        ventilator.setSpo2SensorExtensionConnected(true);
        ventilator.setSpo2FingerSensorConnected(true);
        ventilator.setSpo2PatientConnected(true);
    }

    /**
     * position is the tapped row's adapter position; its view is the child of answerList at
     * position less the first visible position. On end the index advances, and if questions
     * remain the next one is shown and the simulation is reversed.
     */
    public void highlightCorrectAnswer(int position) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        anim.setStartOffset(20);
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);
        answerList.getChildAt(position - answerList.getFirstVisiblePosition()).getBackground();
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                questionIndex++;
                // Example with 4 questions: after the fourth correct pick the index is 4, 4 <= 3
                // fails so the list and ventilator are left as they are, and 4 == 4 shows the
                // dialog.
                if (questionIndex <= questionList.size() - 1) {
                    // getChildAt returns null when the row is no longer among the visible
                    // children, and the reset is then skipped.
                    if (answerList.getChildAt(position - answerList.getFirstVisiblePosition()) != null)
                        answerList.getChildAt(position - answerList.getFirstVisiblePosition()).setBackgroundColor(Color.TRANSPARENT);
                    // Setting a new adapter rebuilds the rows for the next question.
                    showCurrentQuestion();
                    // Mirrors simulateAlert's opening steps: monitoring on, flags reset, then
                    // toggleVentilator called again.
                    ventilator.setMonitoring(true);
                    ventilator.resetFlags();
                    VentilatorScreen.alarmController.toggleVentilator();
                }
                if (questionIndex == questionList.size()) {
                    String totalMistakes = String.format("%d.", mistakeCount);
                    // Not cancelable; its one button calls onBackPressed, which also stops alerts.
                    new AlertDialog.Builder(AlertsExercise.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setTitle("כל הכבוד")
                            .setMessage("סיימת את התרגול בהצלחה!\nמספר הטעויות שביצעת במהלך התרגול הוא - " + totalMistakes)
                            .setNeutralButton("למסך הראשי", (dialog, which) -> closeAfterDialog(dialog, which))
                            .setCancelable(false)
                            .show();
                }
            }

            private void closeAfterDialog(DialogInterface dialog, int which) {
                onBackPressed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The row view is looked up afresh at each use from the current first visible
                // position rather than kept.
                answerList.getChildAt(position - answerList.getFirstVisiblePosition()).setBackgroundColor(Color.GREEN);
            }

        });
        // Example: with first visible position 3 and a tap at position 5, the flash runs on child
        // 2.
        answerList.getChildAt(position - answerList.getFirstVisiblePosition()).startAnimation(anim);
    }

    public void highlightWrongAnswer(int position) {
        // Counted at tap time, before the flash starts.
        mistakeCount++;
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        anim.setStartOffset(20);
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same null guard as the correct path; the question and adapter stay in place so
                // the learner can pick again.
                if (answerList.getChildAt(position - answerList.getFirstVisiblePosition()) != null)
                    answerList.getChildAt(position - answerList.getFirstVisiblePosition()).setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                answerList.getChildAt(position - answerList.getFirstVisiblePosition()).setBackgroundColor(Color.RED);
            }

        });
        answerList.getChildAt(position - answerList.getFirstVisiblePosition()).startAnimation(anim);
    }

    public void showCurrentQuestion() {
        MultipleChoiceQuestion currentQuestion = questionList.get(questionIndex);
        // Numbered from 1, so index 0 shows as "1. ".
        questionText.setText(String.format("%s", (questionIndex + 1) + ". " + currentQuestion.question));
        // A new adapter per question, using the right-aligned alarm row layout, resets the list to
        // the current choices.
        ChoiceListAdapter adapter = new ChoiceListAdapter(this, R.layout.simple_alarm_row_text_right, questionList.get(questionIndex).answerChoices);
        answerList.setAdapter(adapter);
    }
    public void playCurrentAlert() {
        MultipleChoiceQuestion currentQuestion = questionList.get(questionIndex);
        // type must be a valid AlarmCode ordinal, since values()[type] throws otherwise.
        simulateAlert(AlarmCode.values()[currentQuestion.type]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so simulated alarms stop as the screen closes, by the back key or the
        // end dialog.
        MainActivity.stopAlerts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alerts_exercise);

        activityHelper = new MainPagerController(this);
        ventilator = VentilatorScreen.model;
        MainActivity.setActive(true);

        questionList = new ArrayList<>();
        // try-with-resources closes the stream; it is read in 1 KB chunks, decoded with the
        // platform default charset and parsed as a JSON array.
        try (InputStream is = getResources().openRawResource(R.raw.alertsexercise)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = is.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            String json = bytes.toString();
            questions = new Gson().fromJson(json, MultipleChoiceQuestion[].class);
            for (int i = 0; i < questions.length; i++)
                questionList.add(questions[i]);
            // Shuffled once per creation; an empty array would make showCurrentQuestion fail on
            // get(0).
            Collections.shuffle(questionList);

            questionText = findViewById(R.id.questionText);
            answerList = findViewById(R.id.answerChoicesListView);

            simulateButton = findViewById(R.id.simulateButton);
            simulateButton.setOnClickListener(view -> onSimulateClicked(view));

            questionIndex = 0;
            mistakeCount = 0;
            // Only displays the question; nothing is simulated until the simulate button is
            // pressed.
            showCurrentQuestion();

            answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                    // position is zero-based, so a correctAnswer of 2 matches the third row.
                    if (questionList.get(questionIndex).correctAnswer == position)
                        highlightCorrectAnswer(position);
                    else
                        highlightWrongAnswer(position);
                }
            });
        }
        catch (IOException e) {
            // On failure only this line is printed; the views and listeners are not set up.
            System.err.println("error reading questions file");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared before AlarmController is told the state changed.
        MainActivity.setActive(false);
        AlarmController.onActivityStateChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.setActive(true);
        AlarmController.onActivityStateChanged();
    }
}
