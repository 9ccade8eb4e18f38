// Stand-in for RongCloud IMKit: io.rong.imkit.plugin.ImagePlugin. Picks an image with the system picker
// and sends it as an ImageMessage.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_IMAGE = 0x5201;
    private RongExtension extension;

    @Override
    public String obtainTitle(Context context) {
        // The context is ignored and a fixed title is returned, whereas the kit reads the title
        // from a string resource.
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Uses the system chooser, whereas the kit opens its own image picker.
        currentFragment.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && extension != null) {
            RongIM.getInstance().sendMessage(extension.getConversationType(), extension.getTargetId(),
                    new ImageMessage(data.getData()));
        }
    }
}
