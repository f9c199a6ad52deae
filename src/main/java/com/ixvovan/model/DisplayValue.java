/*
 * Twelve displayed settings and limits, each with a display index from 0 to 11 in declaration
 * order.
 */
package com.ixvovan.model;

public enum DisplayValue {
    HrHigh(0), HrLow(1), SpO2Low(2), FiO2(3), PipHigh(4), PipLow(5), PeepValue(6),
    VtValue(7), BpmValue(8), BpmHigh(9), BpmLow(10), BpmExhale(11);

    public final int displayIndex;

    DisplayValue(int index){
        displayIndex = index;
    }
}
