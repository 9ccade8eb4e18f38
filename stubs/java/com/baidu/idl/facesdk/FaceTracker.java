// Stand-in for Baidu face SDK: com.baidu.idl.facesdk.FaceTracker. It is created unlicensed
// (FaceSDKManager refuses every licence), so it finds no face; the code only sets its thresholds, which
// an unlicensed tracker has no use for.
package com.baidu.idl.facesdk;

import android.util.Log;

public class FaceTracker {
    public FaceTracker() {
        Log.e("FaceSDK", "face tracker unlicensed: no face will be found");
    }

    public void set_blur_thr(float value) {
    }

    public void set_illum_thr(float value) {
    }

    public void set_cropFaceSize(int value) {
    }

    public void set_eulur_angle_thr(int pitch, int yaw, int roll) {
    }

    public void set_min_face_size(int value) {
    }

    public void set_notFace_thr(float value) {
    }

    public void set_occlu_thr(float value) {
    }

    public void set_isCheckQuality(boolean value) {
    }

    public void set_isVerifyLive(boolean value) {
    }

    /** The face's rectangle in the frame, or null: an unlicensed tracker finds none. */
    public android.graphics.Rect detect(android.graphics.Bitmap frame) {
        return null;
    }
}
