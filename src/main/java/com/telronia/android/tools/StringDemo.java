/*
 * On creation, stores the rate_fast string resource in a static field, which stays null until
 * then.
 */
package com.telronia.android.tools;

import android.app.Activity;
import android.os.Bundle;

import com.telronia.android.health.R;

public class StringDemo extends Activity {
    public static String mString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mString = getResources().getString(R.string.rate_fast);
    }
}
