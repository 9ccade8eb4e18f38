// Stand-in for RongCloud IMKit: io.rong.imkit.model.UIConversation, one conversation as the kit shows it.
package io.rong.imkit.model;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final List<Message> messages = new ArrayList<>();
    private String title;

    public UIConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
