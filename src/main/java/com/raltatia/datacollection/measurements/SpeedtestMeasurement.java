/*
 * Empty marker measurement; two instances are different keys in a routine's map.
 */
package com.raltatia.datacollection.measurements;

public class SpeedtestMeasurement extends Measurement {
}
