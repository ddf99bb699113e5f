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

    /**
     * Scores are copied only when the result holds exactly four values, ordered overall, quality,
     * stalling, loading; otherwise the measurement keeps whatever scores it already had.
     */
    public void calculateScoreAndUpdateInfo(VideoQualityMeasurement elem) {
        VideoFullInfo videoInfo = elem.getVideoFullInfo();
        double[] vMOSScores = getvMOS().calculateVMOSScores(videoInfo);
        if (vMOSScores != null && vMOSScores.length == 4) {
            elem.setUvMosScore(vMOSScores[0]);
            elem.setUvMosQualityScore(vMOSScores[1]);
            elem.setUvMosStallingScore(vMOSScores[2]);
            elem.setUvMosLoadingScore(vMOSScores[3]);
        }
    }
}
