// Stand-in for RongCloud CallKit: io.rong.callkit.VideoPlugin, the input-bar entry that starts a video call.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * Starts the call at once; CallKit's plugin first asks for camera and microphone permissions.
 */
public class VideoPlugin implements IPluginModule {
    public VideoPlugin() {
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        RongCallProxy.getInstance().startCall(currentFragment.getActivity(), extension.getConversationType(),
                extension.getTargetId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
