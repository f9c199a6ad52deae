package com.ixvovan.customtools;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Stores a multiple choice quiz question parsed from JSON
 */
public class MultipleChoiceQuestion
{
    @SerializedName("question")
    public String question;
    /**
     * Stays null if the JSON has no "answerchoices" key; correctAnswer then stays 0.
     */
    @SerializedName("answerchoices")
    public ArrayList<String> answerChoices;
    @SerializedName("correctanswer")
    public int correctAnswer;
    @SerializedName("type")
    public int type;
}
