/*
 * Scores a video measurement: a fresh vMOS object computes scores from the measurement's full
 * video info, and the four results are copied into the measurement's UvMOS fields by fixed
 * position.
 */
package com.huawei.mlab;

import com.raltatia.datacollection.measurements.video.VideoQualityMeasurement;

public class UvMOSCalculator {
    private static final int UVMOS_LOADING_SCORE_INDEX = 3;
    private static final int UVMOS_QUALITY_SCORE_INDEX = 1;
    private static final int UVMOS_SCORE_INDEX = 0;
    private static final int UVMOS_STALLING_SCORE_INDEX = 2;

    public vMOS getvMOS() {
        return new vMOS();
    }

    public void calculateScoreAndUpdateInfo(VideoQualityMeasurement measurement) {
        VideoFullInfo videoInfo = measurement.getVideoFullInfo();
        double[] vMOSScores = getvMOS().calculateVMOSScores(videoInfo);
        // A null result or any length other than four is ignored and the measurement keeps its old
        // scores, so indexes 0 to 3 stay in bounds.
        if (vMOSScores != null && vMOSScores.length == 4) {
            measurement.setUvMosScore(vMOSScores[UVMOS_SCORE_INDEX]);
            measurement.setUvMosQualityScore(vMOSScores[UVMOS_QUALITY_SCORE_INDEX]);
            measurement.setUvMosStallingScore(vMOSScores[UVMOS_STALLING_SCORE_INDEX]);
            measurement.setUvMosLoadingScore(vMOSScores[UVMOS_LOADING_SCORE_INDEX]);
        }
    }
}
