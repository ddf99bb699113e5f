/*
 * Empty marker measurement with no fields; as a map key it compares by identity.
 */
package com.raltatia.datacollection.measurements;

public class EventMeasurement extends Measurement {
}
