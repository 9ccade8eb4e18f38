// Stand-in for RongCloud CallKit: io.rong.callkit.RongCallProxy. A call is placed to the in-memory IM of
// this device: the caller sees a call screen (RongCallActivity) with a hang-up button; the other party cannot be reached
// from here, so it is played through remoteAccept()/remoteHangUp(). The app's listener is told each step,
// and the ended call is put into the conversation as a call summary ("RC:VSTMsg").
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.SurfaceView;

import java.util.Locale;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class RongCallProxy {
    private static final String TAG = "RongCallProxy";
    private static final RongCallProxy INSTANCE = new RongCallProxy();
    private IRongCallListener listener;
    private RongCallSession session;
    private Conversation.ConversationType conversationType;
    private Context context;
    private SurfaceView localView;
    private RongCallActivity screen;
    private String state;

    static class CallSummary extends MessageContent {
        private final String text;

        CallSummary(String text) {
            super("RC:VSTMsg");
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static RongCallProxy getInstance() {
        return INSTANCE;
    }

    public void setAppCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    public void startCall(Context context, Conversation.ConversationType type, String targetId) {
        if (session != null) {
            return;
        }
        if (RongIM.getInstance().getCurrentUserId() == null) {
            if (listener != null) {
                listener.onError(RongCallCommon.CallErrorCode.NOT_CONNECTED);
            }
            return;
        }
        this.context = context;
        conversationType = type;
        session = new RongCallSession(targetId, RongCallCommon.CallMediaType.VIDEO);
        localView = new SurfaceView(context);
        Log.i(TAG, "calling " + targetId);
        if (listener != null) {
            listener.onCallOutgoing(session, localView);
        }
        state = "正在呼叫…";
        context.startActivity(new Intent(context, RongCallActivity.class));
    }

    /** The call screen has opened: it shows the call, or closes if the call has already ended. */
    void attach(RongCallActivity s) {
        if (session == null) {
            s.finish();
            return;
        }
        screen = s;
        s.show(RongIM.getInstance().getDisplayName(session.getTargetId(), null), state);
    }

    void detach(RongCallActivity s) {
        if (screen == s) {
            screen = null;
        }
    }

    /** The call screen's hang-up button. */
    void hangUp() {
        end(session != null && session.getActiveTime() != 0
                ? RongCallCommon.CallDisconnectedReason.HANGUP : RongCallCommon.CallDisconnectedReason.CANCEL);
    }

    /** The called party answers. */
    public void remoteAccept() {
        if (session == null || session.getActiveTime() != 0) {
            return;
        }
        session.setActiveTime(System.currentTimeMillis());
        if (listener != null) {
            listener.onCallConnected(session, localView);
            listener.onRemoteUserJoined(session.getTargetId(), session.getMediaType(), 1, new SurfaceView(context));
        }
        state = "通话中";
        if (screen != null) {
            attach(screen);
        }
    }

    /** The called party hangs up. */
    public void remoteHangUp() {
        if (session == null) {
            return;
        }
        if (listener != null && session.getActiveTime() != 0) {
            listener.onRemoteUserLeft(session.getTargetId(), RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP);
        }
        end(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP);
    }

    private void end(RongCallCommon.CallDisconnectedReason reason) {
        RongCallSession ended = session;
        if (ended == null) {
            return;
        }
        session = null;
        ended.setEndTime(System.currentTimeMillis());
        boolean connected = ended.getActiveTime() != 0;
        if (!connected) {
            ended.setActiveTime(ended.getEndTime());
        }
        if (screen != null) {
            screen.finish();
            screen = null;
        }
        Log.i(TAG, "call ended: " + reason);
        if (listener != null) {
            listener.onCallDisconnected(ended, reason);
        }
        long seconds = (ended.getEndTime() - ended.getActiveTime()) / 1000;
        RongIM.getInstance().insertMessage(conversationType, ended.getTargetId(), new CallSummary(connected
                ? String.format(Locale.US, "视频通话 %02d:%02d", seconds / 60, seconds % 60) : "视频通话 已取消"));
        context = null;
    }
}
