/*
 * Empty marker measurement; each instance keys its own schedule in a routine.
 */
package com.raltatia.datacollection.measurements.background;

import com.raltatia.datacollection.measurements.Measurement;

public class LocationMeasurement extends Measurement {
}
