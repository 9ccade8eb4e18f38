/*
 * Callback receiving the picked height as a float turned into text.
 */
package com.telronia.android.dialog;

public interface SelectHeightInterface {
    public void onBackHeight(String number);
}
