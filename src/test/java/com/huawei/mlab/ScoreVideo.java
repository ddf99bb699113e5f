package com.huawei.mlab;

import com.raltatia.datacollection.measurements.video.VideoQualityMeasurement;

import org.junit.Test;

/**
 * The start for the video score: -Dvideo=height,bufferingMs,stallingMs,playingMs (none: a null
 * info) is scored by UvMOSCalculator, and the four scores are printed.
 */
public class ScoreVideo {
    @Test
    public void score() {
        String video = System.getProperty("video");
        VideoFullInfo info = null;
        if (video != null) {
            String[] v = video.split(",");
            info = new VideoFullInfo(Integer.parseInt(v[0]), Long.parseLong(v[1]), Long.parseLong(v[2]), Long.parseLong(v[3]));
        }
        VideoQualityMeasurement measurement = new VideoQualityMeasurement(info);
        new UvMOSCalculator().calculateScoreAndUpdateInfo(measurement);
        System.out.println("overall " + measurement.getUvMosScore() + ", quality " + measurement.getUvMosQualityScore()
                + ", stalling " + measurement.getUvMosStallingScore() + ", loading " + measurement.getUvMosLoadingScore());
    }
}
