/*
 * Sixteen value fields with indices 0 to 15 in declaration order, plus Null at -1 for no field.
 */
package com.ixvovan.model;

public enum ValueField {
    Null(-1), HrValue(0), HrHigh(1), HrLow(2), SpO2Value(3), SpO2Low(4), FiO2(5),
    PipValue(6), PipHigh(7), PipLow(8), PeepValue(9), VtValue(10), BpmValue(11),
    BpmHigh(12), BpmLow(13), BpmExhale(14), Mode(15);

    public final int fieldIndex;

    ValueField(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }
}
