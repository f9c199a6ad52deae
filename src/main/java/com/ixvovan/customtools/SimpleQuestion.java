/*
 * Gson fills the question text, answer choice list and integer correctanswer from these JSON keys,
 * without a type.
 */
package com.ixvovan.customtools;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimpleQuestion
{
    @SerializedName("question")
    public String question;
    @SerializedName("answerchoices")
    public ArrayList<String> answerChoices;
    @SerializedName("correctanswer")
    public int correctAnswer;
}
