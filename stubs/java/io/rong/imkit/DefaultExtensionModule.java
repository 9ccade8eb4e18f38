// Stand-in for RongCloud IMKit: io.rong.imkit.DefaultExtensionModule (the image plugin).
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {
    public DefaultExtensionModule() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> modules = new ArrayList<>();
        // Image plugin only, any type; IMKit's module adds more.
        modules.add(new ImagePlugin());
        return modules;
    }
}
