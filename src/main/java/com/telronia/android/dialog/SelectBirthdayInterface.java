/*
 * Callback receiving the picked birthday as a year-month-day string.
 */
package com.telronia.android.dialog;

public interface SelectBirthdayInterface {
    public void onBackBirthday(String birthday);
}
