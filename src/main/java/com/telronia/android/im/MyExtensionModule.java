/*
 * Builds the chat input plugin list for a conversation: every conversation type gets the image
 * plugin, and group, discussion and private conversations also get a MyVideoPlugin.
 */
package com.telronia.android.im;

import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		List<IPluginModule> pluginModules = new ArrayList<>();
		ImagePlugin imagePlugin = new ImagePlugin();
		VideoPlugin videoPlugin = new VideoPlugin();
		// A new ImagePlugin and MyVideoPlugin are built on each call, so no plugin state carries
		// over between lists. Any type other than the three named here falls into the image-only
		// branch.
		if (!conversationType.equals(Conversation.ConversationType.GROUP)
				&& !conversationType.equals(Conversation.ConversationType.DISCUSSION)
				&& !conversationType.equals(Conversation.ConversationType.PRIVATE)) {
			pluginModules.add(imagePlugin);
		} else {
			pluginModules.add(imagePlugin);
			pluginModules.add(new MyVideoPlugin());
		}
		return pluginModules;
	}
}
