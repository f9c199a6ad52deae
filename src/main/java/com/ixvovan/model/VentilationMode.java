/*
 * Five ventilation modes, with no explicit index field, unlike the other enums here.
 */
package com.ixvovan.model;

public enum VentilationMode {
    AcVolume, AcPressure, SIMVVolume, SIMVPressure, CPAP
}
