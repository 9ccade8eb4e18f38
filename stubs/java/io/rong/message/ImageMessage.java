// Stand-in for RongCloud IMLib: io.rong.message.ImageMessage. Messages stay on this device, so the
// image's "remote" address is the uri it was sent with.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri uri;

    public ImageMessage(Uri uri) {
        super("RC:ImgMsg");
        this.uri = uri;
    }

    public Uri getRemoteUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "[图片] " + uri;
    }
}
