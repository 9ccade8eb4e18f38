// Stand-in for RongCloud IMLib: io.rong.imlib.model.Message, one message of a conversation.
package io.rong.imlib.model;

public class Message {
    public enum SentStatus { SENDING, SENT, FAILED }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;
    /**
     * Set when the message object is built, whereas the library fills in the sent time when the
     * message is actually sent or received.
     */
    private final long sentTime = System.currentTimeMillis();
    private SentStatus sentStatus = SentStatus.SENDING;

    public Message(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        this.conversationType = type;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        return content == null ? null : content.objectName;
    }

    public long getSentTime() {
        return sentTime;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    @Override
    public String toString() {
        return "Message{" + conversationType + "/" + targetId + " from " + senderUserId + " " + getObjectName()
                + " " + sentStatus + ": " + content + "}";
    }
}
