// Stand-in for the native library libwltdecode (the JNI side of IDCReaderSDKWrapper).
package com.mellemex.cloud.IDCReaderWrapper;

import android.util.Log;

import java.io.File;

/**
 * Stands in for the native library libwltdecode behind IDCReaderSDKWrapper's wltInit/wltGetBMP.
 * Decoding the card photo (WLT) needs a decode licence; this stand-in has none and refuses every
 * licence, so wltGetBMP always fails (no zp.bmp is written) and callers go on without a photo.
 */
final class WltDecodeLibrary {

    static final int LICENCE_REFUSED = -2;

    private WltDecodeLibrary() {
    }

    /** 0 when the working directory exists or could be made, -1 otherwise. */
    static int wltInit(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs() ? 0 : -1;
    }

    static int wltGetBMP(byte[] wlt, byte[] licence) {
        Log.w("wltdecode", "photo decode licence refused");
        return LICENCE_REFUSED;
    }
}
