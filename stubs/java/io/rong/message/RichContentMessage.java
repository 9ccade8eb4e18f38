// Stand-in for RongCloud IMLib: io.rong.message.RichContentMessage (text with picture).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private final String content;

    /**
     * Takes only the text, whereas the library's message also has a title and an image url.
     */
    public RichContentMessage(String content) {
        super("RC:ImgTextMsg");
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "[图文] " + content;
    }
}
