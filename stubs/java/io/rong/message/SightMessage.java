// Stand-in for RongCloud IMLib: io.rong.message.SightMessage (short video).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class SightMessage extends MessageContent {
    private final long destructTime;

    public SightMessage(long destructTime) {
        super("RC:SightMsg");
        this.destructTime = destructTime;
    }

    public long getDestructTime() {
        return destructTime;
    }

    @Override
    public String toString() {
        return "[小视频]";
    }
}
