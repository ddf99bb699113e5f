/*
 * Empty marker measurement; as a routine's map key it compares by identity.
 */
package com.raltatia.datacollection.measurements;

public class CellMeasurement extends Measurement {
}
