// Stand-in for RongCloud IMKit: io.rong.imkit.fragment.ConversationFragment. Lists the messages of the
// conversation named by its uri (rong://<package>/conversation/<type>?targetId=...) and has the input bar.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.callkit.RongCallProxy;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private RongExtension extension;
    private List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    public ConversationFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        targetId = uri.getQueryParameter("targetId");
        String segment = uri.getLastPathSegment();
        if (segment != null) {
            type = Conversation.ConversationType.valueOf(segment.toUpperCase(Locale.US));
        }
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(context, messages.get(position));
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this, type, targetId);
        root.addView(extension);
        RongIM.getInstance().addObserver(observer);
        reload();
        return root;
    }

    private View row(final Context context, final Message message) {
        final RongIM im = RongIM.getInstance();
        final RongIM.ConversationClickListener listener = im.getConversationClickListener();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(im.getDisplayName(message.getSenderUserId(), null));
        // The sender's name takes the place of the portrait here: its taps and long presses go to
        // the portrait callbacks.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserPortraitClick(context, type, im.getUserInfo(message.getSenderUserId()), targetId);
                }
            }
        });
        name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.onUserPortraitLongClick(context, type,
                        im.getUserInfo(message.getSenderUserId()), targetId);
            }
        });
        TextView body = new TextView(context);
        body.setText(message.getSentStatus() == Message.SentStatus.FAILED ? "[发送失败] " + message.getContent() : String.valueOf(message.getContent()));
        // onMessageLinkClick is never called in this stub, while IMKit calls it when a link in a
        // message is tapped.
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((listener == null || !listener.onMessageClick(context, v, message))
                        && "RC:VSTMsg".equals(message.getObjectName())) {
                    RongCallProxy.getInstance().startCall(getActivity(), type, targetId);
                }
            }
        });
        body.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.onMessageLongClick(context, v, message);
            }
        });
        row.addView(name);
        row.addView(body);
        return row;
    }

    private void reload() {
        if (adapter != null && targetId != null) {
            messages = RongIM.getInstance().getMessages(type, targetId);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeObserver(observer);
        super.onDestroyView();
    }
}
