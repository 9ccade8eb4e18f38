// Stand-in for ShareSDK's OnekeyShare: cn.sharesdk.onekeyshare.OnekeyShare. show() opens Android's share
// sheet through Platform.send.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private Bitmap imageData;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    /**
     * The comment is dropped here; OnekeyShare keeps it and passes it on to the platforms that
     * accept one.
     */
    public void setComment(String comment) {
    }

    public void show(Context context) {
        Platform.send(context, params, imageData);
    }
}
