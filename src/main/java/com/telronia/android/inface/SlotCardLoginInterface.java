package com.telronia.android.inface;

/**
 * 登录使用成功后
 */

public interface SlotCardLoginInterface {
    /**
     * 登录成功后的回调
     */
    public void loginBack();
}
