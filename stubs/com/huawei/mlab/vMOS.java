// Stand-in for the outside video-scoring library's vMOS, which no registry serves: plain scores
// from 1 to 5 for picture height, stalling and initial buffering.
package com.huawei.mlab;

public class vMOS {
    /**
     * Returns {overall, quality, stalling, loading}, or null for a null info.
     */
    public double[] calculateVMOSScores(VideoFullInfo info) {
        if (info == null) {
            return null;
        }
        double quality = 1 + 4.0 * Math.min(info.videoHeight, 2160) / 2160;
        double loading = Math.max(1, Math.min(5, 5 - info.initialBufferingMs / 1000.0));
        long watched = info.stallingMs + info.playingMs;
        double stalling = watched == 0 ? 5 : 5 - 4.0 * info.stallingMs / watched;
        return new double[] {(quality + stalling + loading) / 3, quality, stalling, loading};
    }
}
