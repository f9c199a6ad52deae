/*
 * Gson maps a question's text and numeric type from these JSON keys.
 */
package com.ixvovan.customtools;

import com.google.gson.annotations.SerializedName;

public class QuestionBase
{
    @SerializedName("question")
    public String question;
    @SerializedName("type")
    public int type;
}
