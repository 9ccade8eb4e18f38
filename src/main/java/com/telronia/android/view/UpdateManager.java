package com.telronia.android.view;

import android.content.Context;

import com.telronia.android.updata.UpdataManager;

/**
 * The update check under the name the pages use; see UpdataManager.
 */
public class UpdateManager extends UpdataManager {

    public UpdateManager(Context context) {
        super(context, false);
    }
}
