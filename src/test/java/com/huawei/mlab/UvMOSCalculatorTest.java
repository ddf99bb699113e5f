/*
 * Checks how the calculator copies its scores into a VideoQualityMeasurement, and what it leaves
 * alone when the info is null.
 */
package com.huawei.mlab;

import static org.junit.Assert.assertEquals;

import com.raltatia.datacollection.measurements.video.VideoQualityMeasurement;

import org.junit.Test;

public class UvMOSCalculatorTest {
    @Test
    public void copiesTheFourScoresInOrder() {
        VideoQualityMeasurement measurement = new VideoQualityMeasurement(new VideoFullInfo(1080, 500, 2000, 60000));
        new UvMOSCalculator().calculateScoreAndUpdateInfo(measurement);
        // For these inputs the expected stalling score is 5 - 8000/62000, about 4.871. The overall
        // score is then about (3 + 4.871 + 4.5) / 3, roughly 4.124.
        double stalling = 5 - 4 * 2000 / 62000.0;
        assertEquals((3 + stalling + 4.5) / 3, measurement.getUvMosScore(), 1e-9);
        assertEquals(3, measurement.getUvMosQualityScore(), 1e-9);
        assertEquals(stalling, measurement.getUvMosStallingScore(), 1e-9);
        assertEquals(4.5, measurement.getUvMosLoadingScore(), 1e-9);
    }

    @Test
    public void withNoScoresTheMeasurementKeepsItsOwn() {
        // With null info, the calculator is expected to leave the score set beforehand, 2.5,
        // unchanged.
        VideoQualityMeasurement measurement = new VideoQualityMeasurement(null);
        measurement.setUvMosScore(2.5);
        new UvMOSCalculator().calculateScoreAndUpdateInfo(measurement);
        assertEquals(2.5, measurement.getUvMosScore(), 0);
    }
}
