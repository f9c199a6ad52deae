/*
 * Names thirteen circuit entries. Indices 0 to 6 repeat AccessoryPart's seven parts, and 7 to 12
 * add connect, disconnect, filter and bag entries.
 */
package com.ixvovan.model;

public enum CircuitPart {
    GreenControlPipe(0), TransparentControlPipe(1), OxygenTube(2), PatientCircuit(3),
    PowerCable(4), Spo2SensorExtension(5), Spo2FingerSensor(6), PatientConnect(7), DisconnectAll(8),
    Spo2Patient(9), BacterialFilter(10), HumidityFilter(11), OxygenBag(12);

    public final int partIndex;

    CircuitPart(int index) {
        partIndex = index;
    }
}
