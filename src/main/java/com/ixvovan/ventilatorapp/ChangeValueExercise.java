/*
 * Runs a practice drill of twelve set-the-value questions. onCreate parses the question list from
 * a raw JSON resource with Gson, shuffles it and shows the first one through loadQuestion.
 * loadQuestion draws a random target for the current question's DisplayValue type and stores it in
 * answer or floatAnswer. The check button calls checkAnswer, which compares that target with the
 * matching setting on the shared VentilatorScreen.model and also requires monitoring to be on. A
 * match plays animateCorrect, whose end callback advances questionIndex and either loads the next
 * question or, after the twelfth, shows the mistake count; a miss plays animateWrong and leaves
 * the same question up.
 */
package com.ixvovan.ventilatorapp;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.ixvovan.customtools.RangeQuestion;
import com.ixvovan.customtools.ViewStyler;
import com.ixvovan.model.DisplayValue;
import com.ixvovan.monitor.VentilatorMonitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class ChangeValueExercise extends AppCompatActivity {

    /**
     * Parsed questions after shuffling; questionIndex indexes into this list, so the order shown
     * differs from run to run.
     */
    ArrayList<RangeQuestion> questions;
    /**
     * Same object as VentilatorScreen.model, assigned in onCreate; checkAnswer reads the user's
     * current settings from it.
     */
    VentilatorMonitor ventilator;
    /**
     * Incremented once per failed check, including repeated failures on the same question.
     */
    private int mistakeCount;
    /**
     * Zero-based position in questions; the number shown to the user is questionIndex + 1.
     */
    private int questionIndex;
    /**
     * Integer target for the current question; left unchanged when the question is BpmExhale,
     * which uses floatAnswer instead.
     */
    private int answer = 0;
    private float floatAnswer = 0;
    private TextView questionText;
    private LinearLayout questionLayout;
    /**
     * Raw Gson result; its items are copied into questions before shuffling.
     */
    private RangeQuestion[] questionArray;
    MainPagerController controller;

    /**
     * Looks up the current question again by questionIndex and, by its type, compares one
     * ventilator setting with the stored target. Every listed case also needs getMonitoring() to
     * be true, so a correct value with monitoring off still counts as a mistake. A type with no
     * case here does nothing: no animation, no mistake and no advance.
     */
    private void checkAnswer(View v)
        {
            RangeQuestion q = questions.get(questionIndex);
            // q.type is an ordinal into DisplayValue; a value outside its range throws
            // ArrayIndexOutOfBoundsException.
            DisplayValue type = DisplayValue.values()[q.type];
            switch (type){
                case PipLow:
                    if(ventilator.getPipLowLimit() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case PipHigh:
                    if(ventilator.getPipHighLimit() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case PeepValue:
                    if(ventilator.getPeepLimit() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case BpmLow: //BPM Low Limit
                    if(ventilator.getBpmLowLimit() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case BpmHigh: //BPM High Limit
                    if(ventilator.getBpmHighLimit() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                // Only this case compares the float target, and it compares it against
                // getInitialReading().
                case BpmExhale: //Bpm Exhale
                    if(ventilator.getInitialReading() == floatAnswer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case BpmValue: //Respiratory base rate
                    if(ventilator.getRespiratoryRateBase() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case FiO2:
                    if(ventilator.getFio2Value() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case VtValue: //VTV
                    if(ventilator.getTidalVolumeRef() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case HrLow:
                    if(ventilator.getHrLowLimit() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case HrHigh:
                    if(ventilator.getHrHighLimit() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;
                case SpO2Low:
                    if(ventilator.getSpo2LowLimit() == answer && ventilator.getMonitoring())
                        animateCorrect();
                    else
                        animateWrong();
                    break;

            }
        }

    /**
     * Returns a uniform integer in [min, max], both ends inclusive: for min 5 and max 8,
     * nextInt(4) yields 0..3, and adding 5 gives 5..8. max must be at least min, otherwise the
     * bound is not positive and nextInt throws IllegalArgumentException.
     */
    public int randomInRange(int min, int max) {
        Random rnd = new Random();
        return rnd.nextInt(max - min + 1) + min;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is examined, so drags and releases pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A touch inside the focused field keeps focus and keyboard; a touch anywhere else
                // drops focus and hides the soft keyboard.
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // Always forwarded, so the touch still reaches the view that was hit after the keyboard is
        // hidden.
        return super.dispatchTouchEvent( event );
    }

    /**
     * Flashes the question panel green, then moves on. The fade runs four passes (one plus three
     * reversed repeats) of 500 ms after a 20 ms offset, about two seconds in all, and the end
     * callback does the work of advancing.
     */
    public void animateCorrect()
        {
            Animation a = new AlphaAnimation(0.00f, 1.00f);
            a.setInterpolator(new LinearInterpolator());
            a.setDuration(500);
            a.setStartOffset(20); // Delay
            a.setRepeatCount(3);
            a.setRepeatMode(Animation.REVERSE);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    questionLayout.setBackgroundColor(Color.GREEN);
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The index moves only here, after a correct answer and only once the flash
                    // has ended.
                    questionIndex++;
                    String message;
                    // Indices 1..11 (questions 2 to 12) are loaded and the panel's green is
                    // replaced by the border drawable; at index 12 the panel keeps its green.
                    if(questionIndex <= 11)
                    {
                        loadQuestion();
                        questionLayout.setBackgroundColor(Color.TRANSPARENT);
                        ViewStyler.applyBackground(questionLayout, R.drawable.border);
                    }
                    // Reaching index 12 ends the drill with a dialog that back and outside taps
                    // cannot dismiss; its single button leaves through onBackPressed, which also
                    // stops alerts.
                    if (questionIndex == 12) { //After 12 questions, show exercise score
                        // mistakeCount counts wrong checks, shown as the number of mistakes.
                        message = String.format("%d.", mistakeCount);
                        new AlertDialog.Builder(ChangeValueExercise.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                .setTitle("כל הכבוד")
                                .setMessage("סיימת את התרגול בהצלחה!\nמספר הטעויות שביצעת במהלך התרגול הוא - " + message)
                                .setNeutralButton("למסך הראשי", (dialog, which) -> returnToMain(dialog, which)).setCancelable(false).show();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                // Calls the activity's onBackPressed, which finishes this screen and runs
                // MainActivity.stopAlerts.
                private void returnToMain(DialogInterface dialog, int which) {
                    onBackPressed();
                }
            });

            questionLayout.startAnimation(a);
        }

        /**
         * Counts the mistake at once, then flashes the panel red with the same four-pass timing as
         * animateCorrect and restores the border. questionIndex is not touched, so the same
         * question stays up for another try.
         */
        public void animateWrong()
        {
            mistakeCount++;

            Animation a = new AlphaAnimation(0.00f, 1.00f);
            a.setInterpolator(new LinearInterpolator());
            a.setDuration(500);
            a.setStartOffset(20); // Delay
            a.setRepeatCount(3);
            a.setRepeatMode(Animation.REVERSE);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    questionLayout.setBackgroundColor(Color.RED);
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    questionLayout.setBackgroundColor(Color.TRANSPARENT);
                    ViewStyler.applyBackground(questionLayout, R.drawable.border);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });

            questionLayout.startAnimation(a);
        }

        /**
         * Picks a fresh random target for questions.get(questionIndex) within the question's
         * lowLimit..highLimit, then writes the numbered question text followed by the target.
         * Locals shadow the answer fields and are copied back only at the end, into the float or
         * the int field depending on the type.
         */
        public void loadQuestion()
        {
            RangeQuestion q = questions.get(questionIndex);
            int answer = 0;
            float floatAnswer = 0f;
            boolean isFloat = false;
            DisplayValue type = DisplayValue.values()[q.type];
                switch (type){
                    case PipLow:
                        // Keeps a requested PIP low limit at or below the current PIP high limit:
                        // with limits 5..40 and a high limit of 30, the target is drawn from
                        // 5..30.
                        if(VentilatorScreen.model.getPipHighLimit() < q.highLimit)
                            answer = randomInRange(q.lowLimit, VentilatorScreen.model.getPipHighLimit());
                        else
                            answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case PipHigh:
                        // Mirror of PipLow: with limits 5..40 and a current low limit of 15, the
                        // target is drawn from 15..40, so it never falls below that low limit.
                        if(VentilatorScreen.model.getPipLowLimit() > q.lowLimit)
                             answer = randomInRange(VentilatorScreen.model.getPipLowLimit(), q.highLimit);
                        else
                            answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case PeepValue:
                        answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case BpmLow: //BPM Low Limit
                        // Same capping as PipLow, using the current BPM high limit as the upper
                        // end.
                        if(VentilatorScreen.model.getBpmHighLimit() < q.highLimit) {
                            answer = randomInRange(q.lowLimit, VentilatorScreen.model.getBpmHighLimit());
                        } else
                            answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case BpmHigh: //BPM High Limit
                        // Same raising as PipHigh, using the current BPM low limit as the lower
                        // end.
                        if(VentilatorScreen.model.getBpmLowLimit() > q.lowLimit) {
                            answer = randomInRange(VentilatorScreen.model.getBpmLowLimit(), q.highLimit);
                        } else
                            answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case BpmExhale: //Exhale Bpm
                        isFloat = true;
                        Random random = new Random();
                        // nextFloat is in [0, 1), so before rounding the value lies in [lowLimit,
                        // highLimit).
                        floatAnswer = q.lowLimit + random.nextFloat() * (q.highLimit - q.lowLimit);
                        // Rounded to one decimal through text; Locale.US forces a dot separator so
                        // that Float.valueOf can parse it. Example: with limits 1..3 and nextFloat
                        // 0.4567, 1.9134 becomes "1.9" and then 1.9f.
                        floatAnswer = Float.valueOf(String.format(Locale.US, "%.1f", floatAnswer));//Bpm
                        break;
                    case BpmValue:
                        answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case FiO2:
                        answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case VtValue: //VTV
                        // Targets are multiples of 10: limits 250..600 give tens 25..60 and a
                        // target such as 430. Integer division truncates first, so a limit of 255
                        // also becomes 25.
                        int minTens = q.lowLimit / 10;
                        int maxTens = q.highLimit / 10;
                        answer = randomInRange(minTens, maxTens) * 10;
                        break;
                    case HrLow:
                        answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case HrHigh:
                        answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    case SpO2Low:
                        answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
                    // Any type without its own case uses the plain lowLimit..highLimit range.
                    default:
                        answer = randomInRange(q.lowLimit, q.highLimit);
                        break;
            }
            // Only one field is updated, so the other one keeps the previous question's value.
            if (isFloat)
                this.floatAnswer = floatAnswer;
            else
                this.answer = answer;
            int questionNumber = questionIndex + 1;
            String formattedString = questionNumber + ". " + q.question;

            // This int form is always written first; for a float question it is overwritten at
            // once by the one-decimal form below.
            questionText.setText(String.format("%s%d", formattedString, this.answer));
            if (isFloat) {
                questionText.setText(String.format("%s%.1f", formattedString, this.floatAnswer));
            }
        }

        /**
         * Sets nine connection and cover flags on the shared model to true, so the drill starts
         * with the pipes, circuit, patient, oxygen tube and SpO2 parts attached.
         */
        public void resetParameters() {
            VentilatorScreen.model.setGreenControlPipeConnected(true);
            VentilatorScreen.model.setTransparentControlPipeConnected(true);
            VentilatorScreen.model.setPatientCircuitConnected(true);
            VentilatorScreen.model.setPatientConnected(true);
            VentilatorScreen.model.setSpo2CoverOpen(true);
            VentilatorScreen.model.setSpo2SensorExtensionConnected(true);
            VentilatorScreen.model.setSpo2FingerSensorConnected(true);
            VentilatorScreen.model.setOxygenTubeConnected(true);
            VentilatorScreen.model.setSpo2PatientConnected(true);
        }

        @Override
        public void onBackPressed()
        {
            // super finishes the activity; stopAlerts then silences alarm sound and blinking and
            // clears the active flag.
            super.onBackPressed();
            MainActivity.stopAlerts();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.change_values_exercise);

            controller = new MainPagerController(this);
            ventilator = VentilatorScreen.model;

            // The static flag is raised here and in onResume, and cleared in onPause and by
            // stopAlerts.
            MainActivity.setActive(true);

            questions = new ArrayList<>();

            // try-with-resources closes the raw stream; the loop copies it in 1024-byte chunks
            // until read returns -1.
            try (InputStream is = getResources().openRawResource(R.raw.changevaluesexercise)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = is.read(buffer)) != -1; )
                    bytes.write(buffer, 0, n);
                // Decoded with the platform default charset.
                String jsonString = bytes.toString();

                Gson gson = new Gson();

                questionArray = gson.fromJson(jsonString, RangeQuestion[].class);

                for (int i = 0; i < questionArray.length; i++) {
                    questions.add(questionArray[i]);
                }

                // Shuffling gives each run a different order; the first twelve entries of the
                // shuffled list are the ones asked.
                Collections.shuffle(questions);

                questionText = findViewById(R.id.questionText);
                questionLayout = findViewById(R.id.questionLayout);

                questionIndex = 0;
                mistakeCount = 0;

                // Needs questions, questionText and questionLayout set above, and questionIndex at
                // 0.
                loadQuestion();

                resetParameters();

                Button check = findViewById(R.id.checkButton);
                // The check handler is attached only after loading succeeds; on an IOException the
                // catch only logs, so the screen gets no question and no handler.
                check.setOnClickListener(v -> checkAnswer(v));

            } catch (IOException e) {
                System.err.println("error reading questions file");
            }
        }

        @Override
        protected void onPause()
        {
            super.onPause();
            // The flag is changed before AlarmController is notified, so the notification follows
            // the new state.
            MainActivity.setActive(false);
            AlarmController.onActivityStateChanged();
        }

        @Override
        protected void onResume()
        {
            super.onResume();
            MainActivity.setActive(true);
            AlarmController.onActivityStateChanged();
        }
    }
