// Stand-in for ShareSDK: cn.sharesdk.framework.Platform. No share service: a share goes to Android's share
// sheet (ACTION_SEND in a chooser) with the title, text and url, and the image as a stream when there is
// one (a local file, a bitmap, or the image url fetched first).
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.mob.MobSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Platform {
    private static final String TAG = "ShareSDK";
    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    public static class ShareParams {
        String title;
        String text;
        String url;
        String imageUrl;
        String imagePath;

        /**
         * The share type is ignored here; ShareSDK uses it to decide what kind of content, such as
         * a web page or an image, goes to the platform.
         */
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    Platform(String name) {
        this.name = name;
    }

    /**
     * The platform name only goes to the log here; ShareSDK sends the share straight to that named
     * platform, with no chooser.
     */
    public void share(ShareParams params) {
        Log.i(TAG, "share to " + name + " through the system share sheet");
        send(MobSDK.getContext(), params, null);
    }

    /** Opens the share sheet for the params on the context; a bitmap is written to a file first. */
    public static void send(final Context context, final ShareParams params, Bitmap bitmap) {
        final File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        if (bitmap != null && params.imagePath == null) {
            File file = new File(dir, "image.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                params.imagePath = file.getPath();
            } catch (Exception e) {
                Log.w(TAG, "bitmap not written", e);
            }
        }
        if (params.imagePath != null || params.imageUrl == null) {
            startChooser(context, params);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, "download");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(params.imageUrl).openConnection();
                    String type = connection.getContentType();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && type != null && type.startsWith("image/")) {
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        params.imagePath = file.getPath();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w(TAG, "image not fetched: " + params.imageUrl, e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        startChooser(context, params);
                    }
                });
            }
        }, "share-image").start();
    }

    private static void startChooser(Context context, ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.text, params.url}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (params.title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
            intent.putExtra(Intent.EXTRA_TITLE, params.title);
        }
        intent.setType("text/plain");
        if (params.imagePath != null) {
            try {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(params.imagePath));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "image not shareable: " + params.imagePath, e);
            }
        }
        Intent chooser = Intent.createChooser(intent, params.title != null ? params.title : "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
