/*
 * Builds the camera, gallery and crop intents and starts them through the ActivityInterface host
 * with the caller's request code, so each result returns to that host. getBitmapFromUri decodes a
 * result uri into a bitmap. getPath turns a file, document or content uri into a file system path,
 * and calls getDataColumn to query the media data column when the path is not in the uri itself.
 */
package com.telronia.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.telronia.android.model.ActivityInterface;

import java.io.InputStream;

/**
 * Camera, album and crop requests sent through the page host, and reading their results.
 */
public class PhotoUtils {
    private static final String TAG = "PhotoUtils";

    public static void takePicture(ActivityInterface aif, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app read and write imageUri, and EXTRA_OUTPUT asks it to
        // store the picture there.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        aif.startActivityForResult(intent, requestCode);
    }

    public static void openPic(ActivityInterface aif, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // ACTION_GET_CONTENT with an image type lets any picker that offers images answer; the
        // chosen uri comes back in the result.
        intent.setType("image/*");
        aif.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops orgUri to an aspectX:aspectY picture of width x height px written to desUri.
     */
    public static void cropImageUri(ActivityInterface aif, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop app needs read access to orgUri and write access to desUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // Setting return-data to false together with EXTRA_OUTPUT asks for the cropped JPEG to be
        // written to desUri rather than handed back in the result.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        aif.startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the picture behind uri, or returns null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream is treated like an unreadable one. Any exception is logged and also
            // gives null.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "getBitmapFromUri " + uri, e);
            return null;
        } finally {
            // The stream is closed on every path, and a failure to close is ignored because the
            // result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * File system path of a picture picked from the gallery, a document provider or a file uri;
     * null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path. Document uris are checked before the generic content
        // case because they use the content scheme too.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest. For example, primary:DCIM/a.jpg splits into
            // primary and DCIM/a.jpg and gives the external storage directory plus /DCIM/a.jpg.
            // Ids on other volumes return null.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id carries the path itself, so raw:/sdcard/a.jpg gives /sdcard/a.jpg. Any
                // other id must be a number to look up in public downloads; a non-number gives
                // null.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                // An id of image:42 selects the images table with _id = 42. Video and audio ids
                // pick their own tables, and any other type falls back to images.
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column of the first row is read. No row, a null cursor or a failed
            // query all give null, and the cursor is closed either way.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            Log.e(TAG, "getDataColumn " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
