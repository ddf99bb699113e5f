/*
 * Empty marker measurement; each instance is its own key in a routine.
 */
package com.raltatia.datacollection.measurements;

public class WifiMeasurement extends Measurement {
}
