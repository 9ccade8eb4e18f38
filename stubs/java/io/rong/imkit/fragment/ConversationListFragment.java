// Stand-in for RongCloud IMKit: io.rong.imkit.fragment.ConversationListFragment. Lists the conversations
// kept on this device (of the types named in its uri, if one is set); a tap opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Message;

/**
 * Each row is a bare TextView with the title and the last message's text, whereas the kit's list
 * item also shows a portrait, a time and an unread count.
 */
public class ConversationListFragment extends Fragment {
    private Uri uri;
    private List<UIConversation> items = new ArrayList<>();
    private BaseAdapter adapter;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    public ConversationListFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        ListView list = new ListView(context);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                UIConversation conversation = items.get(position);
                List<Message> messages = conversation.getMessages();
                TextView view = new TextView(context);
                String title = RongIM.getInstance().getDisplayName(conversation.getConversationTargetId(),
                        conversation.getUIConversationTitle());
                view.setText(messages.isEmpty() ? title : title + "\n" + messages.get(messages.size() - 1).getContent());
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation conversation = items.get(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(context, view, conversation)) {
                    RongIM.getInstance().startConversation(context, conversation.getConversationType(),
                            conversation.getConversationTargetId(), RongIM.getInstance().getDisplayName(
                                    conversation.getConversationTargetId(), conversation.getUIConversationTitle()));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                // When no listener takes the long press, this stub does nothing, whereas the kit
                // opens a menu to pin or remove the conversation.
                return listener != null && listener.onConversationLongClick(context, view, items.get(position));
            }
        });
        RongIM.getInstance().addObserver(observer);
        reload();
        return list;
    }

    private void reload() {
        if (adapter == null) {
            return;
        }
        items = new ArrayList<>();
        for (UIConversation conversation : RongIM.getInstance().getConversations()) {
            if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                items.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeObserver(observer);
        super.onDestroyView();
    }
}
