// Stand-in for Baidu face SDK: com.baidu.aip.FaceSDKManager. The SDK's licence is checked by Baidu's
// licence service, which cannot be had here: the stand-in refuses every licence, as that service would
// refuse an unknown one, and its tracker stays unlicensed.
package com.baidu.aip;

import android.content.Context;
import android.util.Log;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceTracker tracker;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String licenseID, String licenseFileName) {
        Log.e("FaceSDK", "licence refused: id=" + licenseID + " file=" + licenseFileName);
    }

    public boolean isLicensed() {
        return false;
    }

    public synchronized FaceTracker getFaceTracker(Context context) {
        if (tracker == null) {
            tracker = new FaceTracker();
        }
        return tracker;
    }
}
