/*
 * Runs a multiple-choice quiz: questions are loaded from a raw JSON resource with Gson, shuffled,
 * and shown one at a time with their answers in a ListView. A tapped position is compared with the
 * current question's correctAnswer. A correct tap flashes the row green and moves to the next
 * question only when the flash ends; a wrong tap flashes it red and counts a mistake.
 * questionIndex and mistakeCount are the state shared by the click listener, the animation
 * callbacks and showCurrentQuestion. After the last question, a dialog that cannot be cancelled
 * reports the mistake count and leaves the screen through onBackPressed.
 */
package com.ixvovan.ventilatorapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvovan.controller.AlarmController;
import com.ixvovan.controller.MainPagerController;
import com.ixvovan.customtools.ChoiceListAdapter;
import com.ixvovan.customtools.SimpleQuestion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class MultipleChoiceQuestionsExercise extends AppCompatActivity {

    private TextView questionText;
    /**
     * Shuffled copy of questionArray; its order is the order in which questions are shown.
     */
    ArrayList<SimpleQuestion> questions;
    private ListView answerListView;
    /**
     * Position in questions of the question on screen; it rises only in the correct-answer
     * animation's end callback and equals questions.size() once every question is answered.
     */
    private int questionIndex;
    /**
     * Counts every wrong tap, including repeated taps on the same wrong row.
     */
    private int mistakeCount;
    private SimpleQuestion[] questionArray;
    MainPagerController controller;

    /**
     * index is the adapter position, so the row view is found by subtracting the first visible
     * position: with position 5 tapped while row 2 is first visible, child 3 is used. The alpha
     * animation runs 500 ms, then 3 reversed repeats, so four passes take about 2 s after a 20 ms
     * offset.
     */
    public void onCorrectAnswer(final int index){
        Animation a = new AlphaAnimation(0.00f,1.00f);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(500);
        a.setStartOffset(20);
        a.setRepeatCount(3);
        a.setRepeatMode(Animation.REVERSE);
        answerListView.getChildAt(index - answerListView.getFirstVisiblePosition()).getBackground();
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // Green is set as the flash starts, and the alpha animation fades the row over it.
                answerListView.getChildAt(index - answerListView.getFirstVisiblePosition()).setBackgroundColor(Color.GREEN);
            }
            public void onAnimationRepeat(Animation animation) { }
            public void onAnimationEnd(Animation animation) {
                // The question advances only after the flash, so a tap during the flash is still
                // checked against the same question.
                questionIndex++;
                // More questions remain: the green is cleared first, and the row may be null if it
                // has scrolled out of view.
                if(questionIndex <= questions.size()-1){
                    View row = answerListView.getChildAt(index - answerListView.getFirstVisiblePosition());
                    if (row != null) {
                        row.setBackgroundColor(Color.TRANSPARENT);
                    }
                    showCurrentQuestion();
                }
                // With 10 questions, the tenth correct answer makes questionIndex 10, which shows
                // the summary instead of another question.
                if(questionIndex == questions.size()){
                    // Produces, for example, "3." for three mistakes, appended to the dialog
                    // message.
                    String mistakeDisplay = String.format("%d.", mistakeCount);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            MultipleChoiceQuestionsExercise.this,R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setTitle("כל הכבוד")
                            .setMessage("סיימת את התרגול בהצלחה!\nמספר הטעויות שביצעת במהלך התרגול הוא - "+mistakeDisplay)
                            .setPositiveButton("למסך הראשי", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    onDialogOk(dialog, which);
                                }
                            })
                            .setCancelable(false);
                    builder.show();

                }
            }
        });
        answerListView.getChildAt(index - answerListView.getFirstVisiblePosition()).startAnimation(a);
    }

    /**
     * The mistake is counted at tap time, before the animation. questionIndex is unchanged, so the
     * user answers the same question again once the red is cleared.
     */
    public void onWrongAnswer(final int index){
        mistakeCount++;
        Animation a = new AlphaAnimation(0.00f,1.00f);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(500);
        a.setStartOffset(20);
        a.setRepeatCount(3);
        a.setRepeatMode(Animation.REVERSE);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                answerListView.getChildAt(index - answerListView.getFirstVisiblePosition()).setBackgroundColor(Color.RED);
            }
            public void onAnimationRepeat(Animation animation) { }
            public void onAnimationEnd(Animation animation) {
                View row = answerListView.getChildAt(index - answerListView.getFirstVisiblePosition());
                if (row != null) {
                    row.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        answerListView.getChildAt(index - answerListView.getFirstVisiblePosition()).startAnimation(a);
    }

    /**
     * Leaves through onBackPressed so that alerts are stopped there as well.
     */
    private void onDialogOk(DialogInterface dialog, int which){
        onBackPressed();
    }

    /**
     * On touch down outside the on-screen bounds of a focused EditText, clears its focus and hides
     * the soft keyboard. Every event is still passed on to the superclass.
     */
    @SuppressWarnings("UnnecessaryReturnStatement")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if(!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            else{
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * questionIndex must be below questions.size(). Index 0 shows "1. " followed by the question
     * text.
     */
    public void showCurrentQuestion(){
        SimpleQuestion temp = questions.get(questionIndex);
        questionText.setText(String.format("%s",
                (questionIndex+1) + ". " + temp.question));
        // A new adapter is built for each question, replacing the previous answer rows.
        ChoiceListAdapter adapter = new ChoiceListAdapter(this, R.layout.simple_alarm_row_text_right,
                questions.get(questionIndex).answerChoices);
        answerListView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.stopAlerts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_choice_exercise);
        controller = new MainPagerController(this);

        // Marked active here and again in onResume, and cleared in onPause.
        MainActivity.setActive(true);

        questions = new ArrayList<>();
        Resources r = this.getResources();

        String jsonString;
        // try-with-resources closes the stream. The loop copies 1024-byte chunks until read
        // returns -1.
        try (InputStream is = r.openRawResource(R.raw.multiplechoiceexercise)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = is.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            jsonString = bytes.toString();
            Gson gson = new Gson();
            // The JSON must be a top-level array of question objects.
            questionArray = gson.fromJson(jsonString, SimpleQuestion[].class);
            for(int i=0; i<questionArray.length; i++) {
                this.questions.add(questionArray[i]);
            }
            // The order is shuffled each time the screen is created.
            Collections.shuffle(questions);
            this.questionText = this.findViewById(R.id.questionText);
            this.answerListView = this.findViewById(R.id.answerChoicesListView);
            // Views and counters must be set before showCurrentQuestion, which reads them.
            this.questionIndex = 0;
            this.mistakeCount = 0;
            this.showCurrentQuestion();
            this.answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // correctAnswer is compared directly with the list position, so it is a
                    // zero-based index into answerChoices.
                    if(questions.get(questionIndex).correctAnswer == position) {
                        onCorrectAnswer(position);
                    }
                    else {
                        onWrongAnswer(position);
                    }
                }
            });
        } catch (IOException e) {
            // On a read failure only a message is printed: no question is shown and no click
            // listener is set.
            System.err.println("error reading questions file");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag change is reported to AlarmController right after it is made, here and in
        // onResume.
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
