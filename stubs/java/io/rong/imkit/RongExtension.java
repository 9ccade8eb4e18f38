// Stand-in for RongCloud IMKit: io.rong.imkit.RongExtension, the input bar under a conversation: a text
// field with a send button, and a "+" button that opens the plugin board (one button per plugin of the
// registered extension modules). The board asks its plugins for their titles each time it is shown, and
// closes when a plugin is tapped.
package io.rong.imkit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final List<IPluginModule> plugins = new ArrayList<>();

    /**
     * Built in code from the fragment, type and target, unlike IMKit's input bar, which is
     * inflated from XML and given its fragment and conversation afterwards.
     */
    public RongExtension(final Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        super(fragment.getContext());
        this.conversationType = conversationType;
        this.targetId = targetId;
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        input.setHint("输入消息");
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() > 0) {
                    RongIM.getInstance().sendMessage(RongExtension.this.conversationType, RongExtension.this.targetId,
                            new TextMessage(text));
                    input.setText("");
                }
            }
        });
        inputRow.addView(send);
        final LinearLayout pluginRow = new LinearLayout(getContext());
        pluginRow.setVisibility(GONE);
        Button more = new Button(getContext());
        more.setText("+");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = pluginRow.getVisibility() != VISIBLE;
                for (int i = 0; show && i < plugins.size(); i++) {
                    ((Button) pluginRow.getChildAt(i)).setText(plugins.get(i).obtainTitle(getContext()));
                }
                pluginRow.setVisibility(show ? VISIBLE : GONE);
            }
        });
        inputRow.addView(more);
        addView(inputRow);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> list = module.getPluginModules(conversationType);
            if (list != null) {
                plugins.addAll(list);
            }
        }
        for (final IPluginModule plugin : plugins) {
            Button button = new Button(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pluginRow.setVisibility(GONE);
                    plugin.onClick(fragment, RongExtension.this);
                }
            });
            pluginRow.addView(button);
        }
        addView(pluginRow);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Every result goes to every plugin with its request code unchanged; IMKit's input bar routes
     * a result only to the plugin that started the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPluginModule plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
