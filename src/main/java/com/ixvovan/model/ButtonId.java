/*
 * Identifies six buttons by index, 0 to 5, with Null carrying -1 for no button.
 */
package com.ixvovan.model;

public enum ButtonId {
    Null(-1), hrButton(0), spo2Button(1), fio2Button(2), pipButton(3),
    vtButton(4), bpmButton(5);

    public final int buttonIndex;

    ButtonId(int buttonIndex) {
        this.buttonIndex = buttonIndex;
    }
}
