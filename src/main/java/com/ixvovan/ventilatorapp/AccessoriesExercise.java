/*
 * Runs a shuffled quiz in which each question names a circuit part or action, and the check button
 * grades it by reading live connection flags from the shared VentilatorScreen.model rather than
 * any typed answer. Questions come from a raw JSON resource parsed with Gson in onCreate, which
 * must finish before checkAnswer or showCurrentQuestion can run. A right answer flashes the
 * question panel green and, when the flash ends, advances questionIndex and shows the next
 * question or a final dialog. A wrong answer adds to mistakeCount, flashes red and keeps the same
 * question. The pause and resume hooks keep the MainActivity active flag and AlarmController in
 * step with this screen.
 */
package com.ixvovan.ventilatorapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvovan.controller.AlarmController;
import com.ixvovan.controller.MainPagerController;
import com.ixvovan.controller.VentilatorScreen;
import com.ixvovan.customtools.QuestionBase;
import com.ixvovan.customtools.ViewStyler;
import com.ixvovan.model.CircuitPart;
import com.ixvovan.monitor.VentilatorMonitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AccessoriesExercise extends AppCompatActivity {

    MainPagerController activityHelper;
    /**
     * Same object as VentilatorScreen.model, captured once in onCreate; every check reads its
     * flags.
     */
    VentilatorMonitor ventilator;
    /**
     * Shuffled copy of questions; questionIndex points into it and runs from 0 up to its size, and
     * reaching the size means the quiz is over.
     */
    ArrayList<QuestionBase> questionList;
    private QuestionBase[] questions;
    private TextView questionText;
    private LinearLayout questionLayout;
    private int questionIndex;
    /**
     * Counts wrong checks only; the same question can add to it several times.
     */
    private int mistakeCount;

    /**
     * q.type must be a valid CircuitPart ordinal, since values()[q.type] throws otherwise. Each
     * case maps one question type to one getter on the shared model and picks the green or red
     * flash from its result; a constant with no case here gives no feedback and no mistake.
     */
    private void checkAnswer(View view) {
        QuestionBase q = questionList.get(questionIndex);
        CircuitPart type = CircuitPart.values()[q.type];
        switch (type) {
            case GreenControlPipe:
                if (ventilator.getGreenControlPipeConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case TransparentControlPipe:
                if (ventilator.getTransparentControlPipeConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case OxygenTube:
                if (ventilator.getOxygenTubeConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case PatientCircuit:
                if (ventilator.getPatientCircuitConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case PowerCable:
                if (ventilator.getPowerCableConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case Spo2SensorExtension:
                if (ventilator.getSpo2SensorExtensionConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case Spo2FingerSensor:
                if (ventilator.getSpo2FingerSensorConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case PatientConnect:
                if (ventilator.getPatientConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            // Passes only when all twelve flags tested by the other cases are false; any single
            // one still set counts as a mistake.
            case DisconnectAll:
                if (!ventilator.getGreenControlPipeConnected() && !ventilator.getTransparentControlPipeConnected() && !ventilator.getOxygenTubeConnected() &&
                        !ventilator.getPatientCircuitConnected() && !ventilator.getPowerCableConnected() && !ventilator.getSpo2SensorExtensionConnected() &&
                        !ventilator.getSpo2FingerSensorConnected() && !ventilator.getPatientConnected() && !ventilator.getSpo2PatientConnected() &&
                        !ventilator.getBacterialFilterAttached() && !ventilator.getHumidityFilterAttached() && !ventilator.getOxygenBagAttached())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case Spo2Patient:
                if (ventilator.getSpo2PatientConnected())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case BacterialFilter:
                if (ventilator.getBacterialFilterAttached())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case HumidityFilter:
                if (ventilator.getHumidityFilterAttached())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
            case OxygenBag:
                if (ventilator.getOxygenBagAttached())
                    playSuccessAnimation();
                else
                    playErrorAnimation();
                break;
        }

    }

    // automatically hide keyboard when clicking elsewhere
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only the initial press is checked, so moves and releases pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, matching the global visible rect; for example,
                // a tap at y 900 on a field spanning y 200 to 260 hides the keyboard.
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // Always forwarded, so the tap that hides the keyboard still reaches the view under it.
        return super.dispatchTouchEvent( event );
    }

    /**
     * Alpha runs from 0 to 1 over 500 ms and repeats 3 times in reverse, giving four passes (in,
     * out, in, out) of about 2 s after a 20 ms offset, with the green background set at start
     * showing through.
     */
    public void playSuccessAnimation() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        anim.setStartOffset(20);
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Advancing waits for the flash to end, so the grade stays on the old question.
                // Example with 5 questions: after the fifth success the index becomes 5, 5 <= 4
                // fails, and 5 == 5 shows the dialog.
                questionIndex++;
                if (questionIndex <= questionList.size() - 1) {
                    showCurrentQuestion();
                    questionLayout.setBackgroundColor(Color.TRANSPARENT);
                    // Restores the bordered look the green flash replaced; on the final question
                    // this is skipped and the panel stays green under the dialog.
                    ViewStyler.applyBackground(questionLayout, (R.drawable.border));
                }
                if (questionIndex == questionList.size()) {
                    String totalMistakes = String.format("%d.", mistakeCount);
                    // Not cancelable, so its one button is the way out; it calls onBackPressed,
                    // which also stops alerts.
                    new AlertDialog.Builder(AccessoriesExercise.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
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
                questionLayout.setBackgroundColor(Color.GREEN);
            }

        });
        questionLayout.startAnimation(anim);

    }

    public void playErrorAnimation() {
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
                // questionIndex is left alone, so the learner retries the same question.
                questionLayout.setBackgroundColor(Color.TRANSPARENT);
                ViewStyler.applyBackground(questionLayout, (R.drawable.border));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                questionLayout.setBackgroundColor(Color.RED);
            }

        });
        questionLayout.startAnimation(anim);
    }

    public void showCurrentQuestion() {
        // Numbered from 1 for display, so index 0 shows as "1. " before the text.
        QuestionBase currentQuestion = questionList.get(questionIndex);
        questionText.setText(String.format("%s", (questionIndex + 1) + ". " + currentQuestion.question));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so alerts stop as the screen closes, whether by the back key or the
        // end dialog.
        MainActivity.stopAlerts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Shares the change_values_exercise layout, which must contain questionText,
        // questionLayout and checkButton.
        setContentView(R.layout.change_values_exercise);

        activityHelper = new MainPagerController(this);
        ventilator = VentilatorScreen.model;
        MainActivity.setActive(true);

        questionList = new ArrayList<>();
        // try-with-resources closes the stream; the file is copied in 1 KB chunks, then decoded
        // with the platform default charset.
        try (InputStream is = getResources().openRawResource(R.raw.accessoriesexercise)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = is.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            String json = bytes.toString();
            // Expects a JSON array; an empty one would make showCurrentQuestion fail on get(0).
            questions = new Gson().fromJson(json, QuestionBase[].class);
            for (int i = 0; i < questions.length; i++)
                questionList.add(questions[i]);
            // Shuffled once per activity creation, so the order differs between runs but not
            // within one.
            Collections.shuffle(questionList);

            questionText = findViewById(R.id.questionText);
            questionLayout = findViewById(R.id.questionLayout);

            questionIndex = 0;
            mistakeCount = 0;
            showCurrentQuestion();

            Button check = findViewById(R.id.checkButton);
            check.setOnClickListener(view -> checkAnswer(view));
        }
        catch (IOException e) {
            // On failure only this line is printed; the views are not bound and the check button
            // gets no listener.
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
