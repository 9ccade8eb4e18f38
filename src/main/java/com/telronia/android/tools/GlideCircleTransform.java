/*
 * A Glide bitmap transformation that crops each loaded image to a circle through
 * TransformationUtils.circleCrop, sized to the requested output. It takes no parameters, so all
 * instances count as one: equals, hashCode and the disk cache key are all derived from ID alone.
 * This lets Glide reuse results cached by any instance.
 */
package com.telronia.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Cuts the loaded picture to the largest centred circle.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "com.telronia.android.tools.GlideCircleTransform";
    /**
     * Encoded once with the Key charset and fed to the disk cache digest on every call.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public GlideCircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
