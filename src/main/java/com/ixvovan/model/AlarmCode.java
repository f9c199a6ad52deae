/*
 * Lists eleven alarm kinds, each carrying a numeric code from 0 to 10 in alarmCode that equals its
 * declaration position.
 */
package com.ixvovan.model;

public enum AlarmCode {
    Patient_Disconnect_Code(0),
    Heart_Rate_High(1),
    Heart_Rate_Low(2),
    SpO2_Low(3),
    Airway_Pressure_High(4),
    Low_Airway_Pressure(5),
    High_Breath_Rate(6),
    Low_Breath_Rate_Or_Apnea(7),
    External_Power_Low_Or_Disconnect(8),
    Low_O2_Supply_Fault(9),
    Pulse_Ox_Sensor_Off_Patient(10);

    public final int alarmCode;

    AlarmCode(int alarmCode) {
        this.alarmCode = alarmCode;
    }
}
