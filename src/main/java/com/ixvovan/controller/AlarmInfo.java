/*
 * Holds one alarm record that Gson fills from the alarmName, info and serviceCode keys, along with
 * a set of boxed Integer alarm code constants.
 */
package com.ixvovan.controller;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlarmInfo {
    public static final Integer ALARM_2100 = 2100;
    public static final Integer ALARM_2410 = 2410;
    public static final Integer ALARM_2411 = 2411;
    public static final Integer ALARM_2401 = 2401;
    public static final Integer ALARM_2070 = 2070;
    public static final Integer ALARM_2071 = 2071;
    public static final Integer ALARM_2074 = 2074;
    public static final Integer ALARM_2075 = 2075;
    public static final Integer ALARM_3421 = 3421;
    public static final Integer ALARM_2020 = 2020;
    public static final Integer ALARM_2314 = 2314;
    /**
     * If a JSON record lacks a key, Gson leaves that field at its default: alarmName and info stay
     * null, and serviceCode stays 0.
     */
    @SerializedName("alarmName")
    public String alarmName;

    @SerializedName("info")
    public ArrayList<String> info;

    @SerializedName("serviceCode")
    public int serviceCode;
}
