// Stand-in for RongCloud IMKit: io.rong.imkit.RongIM. There is no cloud here: connect takes the user id
// from the token (a stand-in server token "standin-<userid>-<hex>", else the whole token is the id), and
// conversations with their messages are kept in memory on this device, per connected user, and shown by
// the kit's fragments.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final String TAG = "RongIM";

    public enum SentMessageErrorCode { NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static ConversationListBehaviorListener listBehaviorListener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<String, Map<String, UIConversation>> conversations = new HashMap<>();
    private final List<Runnable> observers = new ArrayList<>();
    private volatile String currentUserId;
    private OnSendMessageListener sendMessageListener;
    private ConversationClickListener conversationClickListener;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    private static volatile boolean initialized;

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
        initialized = true;
    }

    /**
     * Unlike RongIM, no server checks the token: any non-blank token connects, and only a blank
     * one yields onTokenIncorrect.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        INSTANCE.main.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    Log.e(TAG, "connect before init");
                    callback.onError(RongIMClient.ErrorCode.NOT_INIT);
                    return;
                }
                if (token == null || token.trim().isEmpty()) {
                    callback.onTokenIncorrect();
                    return;
                }
                Matcher m = Pattern.compile("standin-(.+)-[0-9a-f]+").matcher(token.trim());
                String userId = m.matches() ? m.group(1) : token.trim();
                INSTANCE.currentUserId = userId;
                Log.i(TAG, "connected as " + userId);
                if (callback instanceof RongIMClient.ConnectCallbackEx) {
                    ((RongIMClient.ConnectCallbackEx) callback).OnDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                }
                callback.onSuccess(userId);
            }
        });
    }

    /**
     * The cache flag is ignored: fetched info is always cached here, while RongIM keeps it only
     * when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        synchronized (INSTANCE) {
            INSTANCE.asked.clear();
        }
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        listBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return listBehaviorListener;
    }

    public void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (this) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
        notifyChanged();
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        synchronized (this) {
            conversation(type, targetId).setUIConversationTitle(title);
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Cached info of the user, else asks the app's provider once (it may answer later through refreshUserInfoCache). */
    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider = userInfoProvider;
        synchronized (this) {
            UserInfo info = userInfoCache.get(userId);
            if (info != null || provider == null || !asked.add(userId)) {
                return info;
            }
        }
        UserInfo info = provider.getUserInfo(userId);
        if (info != null) {
            synchronized (this) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** Name to show for a user or conversation: the provider's name, else the given fallback, else the id. */
    public String getDisplayName(String userId, String fallback) {
        UserInfo info = userId == null ? null : getUserInfo(userId);
        if (info != null && info.getName() != null) {
            return info.getName();
        }
        return fallback != null ? fallback : userId;
    }

    public synchronized List<UIConversation> getConversations() {
        return new ArrayList<>(mine().values());
    }

    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        return new ArrayList<>(conversation(type, targetId).getMessages());
    }

    /** Sends a message of the current user: the app's send listener sees it before and after it is kept. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        OnSendMessageListener listener = sendMessageListener;
        Message message = new Message(type, targetId, currentUserId, content);
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        // Nothing goes over a network: with no connected user the message is kept as FAILED,
        // otherwise as SENT at once, where RongIM reports the outcome after the send completes.
        message.setSentStatus(currentUserId == null ? Message.SentStatus.FAILED : Message.SentStatus.SENT);
        keep(message);
        if (listener != null) {
            listener.onSent(message, null);
        }
        return message;
    }

    /** Puts a message of the current user into the conversation without sending it (call summaries). */
    public Message insertMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message(type, targetId, currentUserId, content);
        message.setSentStatus(Message.SentStatus.SENT);
        keep(message);
        return message;
    }

    public void addObserver(Runnable observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public void removeObserver(Runnable observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    private void keep(Message message) {
        synchronized (this) {
            conversation(message.getConversationType(), message.getTargetId()).getMessages().add(message);
        }
        Log.i(TAG, "kept " + message);
        notifyChanged();
    }

    private UIConversation conversation(Conversation.ConversationType type, String targetId) {
        String key = type.getName() + "/" + targetId;
        UIConversation conversation = mine().get(key);
        if (conversation == null) {
            conversation = new UIConversation(type, targetId);
            mine().put(key, conversation);
        }
        return conversation;
    }

    /** The conversations of the connected user. */
    private Map<String, UIConversation> mine() {
        Map<String, UIConversation> mine = conversations.get(currentUserId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(currentUserId, mine);
        }
        return mine;
    }

    private void notifyChanged() {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> copy;
                synchronized (observers) {
                    copy = new ArrayList<>(observers);
                }
                for (Runnable observer : copy) {
                    observer.run();
                }
            }
        });
    }
}
