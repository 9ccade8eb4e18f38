// Stand-in for RongCloud IMLib: io.rong.imlib.model.MessageContent, base of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
    final String objectName;

    protected MessageContent(String objectName) {
        this.objectName = objectName;
    }
}
