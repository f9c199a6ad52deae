/*
 * Six help steps, with indices 0 to 5 in the order they are declared.
 */
package com.ixvovan.model;

public enum HelpStep {
    SimulatorOnly(0), ValuesChange(1), AccessoriesAttach(2), Alerts(3),
    Questions(4), Information(5);

    public final int helpIndex;

    HelpStep(int index) {
        this.helpIndex = index;
    }
}
