/*
 * Four levels, ordered from Off through Green and Yellow to Red.
 */
package com.ixvovan.model;

public enum AlarmLevel {
    Off, Green, Yellow, Red
}
