// Stand-in for the outside video-scoring library's VideoFullInfo, which no registry serves.
package com.huawei.mlab;

public class VideoFullInfo {
    final int videoHeight;
    final long initialBufferingMs;
    final long stallingMs;
    final long playingMs;

    public VideoFullInfo(int videoHeight, long initialBufferingMs, long stallingMs, long playingMs) {
        this.videoHeight = videoHeight;
        this.initialBufferingMs = initialBufferingMs;
        this.stallingMs = stallingMs;
        this.playingMs = playingMs;
    }
}
