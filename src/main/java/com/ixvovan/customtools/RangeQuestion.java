/*
 * Gson fills the question text, type and integer low and high limits from these JSON keys.
 */
package com.ixvovan.customtools;

import com.google.gson.annotations.SerializedName;

public class RangeQuestion
{
    @SerializedName("question")
    public String question;
    @SerializedName("highLimit")
    public int highLimit;
    @SerializedName("lowLimit")
    public int lowLimit;
    @SerializedName("type")
    public int type;
}
