/*
 * Names seven accessory parts; partIndex gives each its index, 0 to 6, in declaration order.
 */
package com.ixvovan.model;

public enum AccessoryPart {
    GreenControlPipe(0), TransparentControlPipe(1), OxygenTube(2), PatientCircuit(3),
    PowerCable(4), Spo2SensorExtension(5), Spo2FingerSensor(6);

    public final int partIndex;

    AccessoryPart(int index) {
        partIndex = index;
    }

}
