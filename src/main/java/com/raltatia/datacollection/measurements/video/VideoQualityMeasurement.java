/*
 * Holds a video info object, fixed at construction and possibly null, next to four mutable scores
 * that a calculator fills in through the setters. Each score is 0.0 until it is set. The tests
 * show that a calculator producing no scores leaves an earlier value in place.
 */
package com.raltatia.datacollection.measurements.video;

import com.huawei.mlab.VideoFullInfo;
import com.raltatia.datacollection.measurements.Measurement;

public class VideoQualityMeasurement extends Measurement {
    private final VideoFullInfo videoFullInfo;
    /**
     * Overall score. For the test input it is expected to equal the mean of the quality, stalling
     * and loading scores.
     */
    private double uvMosScore;
    private double uvMosQualityScore;
    private double uvMosStallingScore;
    private double uvMosLoadingScore;

    public VideoQualityMeasurement(VideoFullInfo videoFullInfo) {
        this.videoFullInfo = videoFullInfo;
    }

    public VideoFullInfo getVideoFullInfo() {
        return videoFullInfo;
    }

    public double getUvMosScore() {
        return uvMosScore;
    }

    public void setUvMosScore(double uvMosScore) {
        this.uvMosScore = uvMosScore;
    }

    public double getUvMosQualityScore() {
        return uvMosQualityScore;
    }

    public void setUvMosQualityScore(double uvMosQualityScore) {
        this.uvMosQualityScore = uvMosQualityScore;
    }

    public double getUvMosStallingScore() {
        return uvMosStallingScore;
    }

    public void setUvMosStallingScore(double uvMosStallingScore) {
        this.uvMosStallingScore = uvMosStallingScore;
    }

    public double getUvMosLoadingScore() {
        return uvMosLoadingScore;
    }

    public void setUvMosLoadingScore(double uvMosLoadingScore) {
        this.uvMosLoadingScore = uvMosLoadingScore;
    }
}
