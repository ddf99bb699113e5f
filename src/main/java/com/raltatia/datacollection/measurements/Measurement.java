package com.raltatia.datacollection.measurements;

/**
 * What a routine measures.
 */
public abstract class Measurement {
}
