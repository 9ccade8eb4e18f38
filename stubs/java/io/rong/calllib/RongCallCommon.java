// Stand-in for RongCloud CallLib: io.rong.calllib.RongCallCommon (its enums).
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType { AUDIO, VIDEO }

    public enum CallDisconnectedReason { CANCEL, HANGUP, REMOTE_HANGUP }

    public enum CallErrorCode { NOT_CONNECTED }
}
