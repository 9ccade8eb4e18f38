/*
 * Callback receiving the chosen gender label and its numeric code.
 */
package com.telronia.android.dialog;

public interface SelectGenderInterface {
    public void onBackGender(String gender, int code);
}
