/*
 * Callback that receives the phone number once the server accepts the binding.
 */
package com.telronia.android.dialog;

public interface BindPhoneInterface {
    public void onBcakPhone(String phone);
}
