/*
 * A Glide bitmap transformation that rounds an image's corners through
 * TransformationUtils.roundedCorners, with a radius fixed at construction from the screen density.
 * The radius takes part in equals, hashCode and the disk cache key, so images rounded at different
 * radii are cached apart.
 */
package com.telronia.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the corners of the loaded picture with a 4 dp radius.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.telronia.android.tools.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context) {
        super();
        // This is 4 dp in pixels, never below 1: density 2.75 gives 11 and density 0.75 gives 3.
        radius = Math.max(1, Math.round(4 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius goes in as four big-endian bytes after the ID, so the disk key changes
        // whenever equals would.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
