// Stand-in for RongCloud IMLib: io.rong.message.VoiceMessage.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private final Uri uri;

    /**
     * Takes only the uri, whereas the library's voice message also carries a duration.
     */
    public VoiceMessage(Uri uri) {
        super("RC:VcMsg");
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "[语音]";
    }
}
