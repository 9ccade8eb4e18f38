package com.telronia.android.utils;

import android.util.Base64;

/**
 * Standard Base64 on one line, so the result can go into a URL parameter.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
