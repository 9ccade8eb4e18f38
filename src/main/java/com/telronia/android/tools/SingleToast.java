package com.telronia.android.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * One Toast for the whole app, so a new message replaces the one showing.
 */
public class SingleToast {

    @SuppressLint("StaticFieldLeak")
    private static Toast sToast;

    public static synchronized Toast getInstance(Context context) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        return sToast;
    }
}
