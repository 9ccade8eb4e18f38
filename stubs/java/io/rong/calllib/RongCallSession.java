// Stand-in for RongCloud CallLib: io.rong.calllib.RongCallSession, the times of one call.
package io.rong.calllib;

public class RongCallSession {
    private final String targetId;
    private final RongCallCommon.CallMediaType mediaType;
    private final long startTime = System.currentTimeMillis();
    private long activeTime;
    private long endTime;

    public RongCallSession(String targetId, RongCallCommon.CallMediaType mediaType) {
        this.targetId = targetId;
        this.mediaType = mediaType;
    }

    public String getTargetId() {
        return targetId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
