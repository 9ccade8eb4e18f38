/*
 * Shared capture flow for the face screens. onCreate and the start button both call startDetect,
 * which continues only when the face SDK is licensed and the camera permission is held, and then
 * launches the camera app. The SDK's FaceTracker checks the returned thumbnail for a face. The
 * face rectangle is cropped, saved to one fixed cache file and passed to the subclass's
 * onFaceDetected. showStatus, showPreview and faceForm are the helpers subclasses use to report
 * progress and build their upload.
 */
package com.telronia.android.com.baidu.api.fl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 人脸采集：人脸SDK授权通过才拍照，由SDK检测并裁出人脸，存成图片后交给子类
 */
public abstract class FaceDetectActivity extends Activity {
    private static final String TAG = "FaceDetect";
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_TAKE_PHOTO = 2;

    protected TextView faceStatus;
    protected ImageView facePreview;
    protected Button faceStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(getPageTitle());
        findViewById(R.id.iv_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps, so a quick second tap is ignored.
                if (!HDUrl.isFastClick()) {
                    finish();
                }
            }
        });
        faceStatus = (TextView) findViewById(R.id.face_status);
        facePreview = (ImageView) findViewById(R.id.face_preview);
        faceStart = (Button) findViewById(R.id.face_start);
        faceStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    startDetect();
                }
            }
        });
        // Detection starts as soon as the page opens; the button is for retries.
        startDetect();
    }

    protected abstract String getPageTitle();

    /**
     * 检测之后的一步：faceImage是裁好的人脸图片(JPEG)
     */
    protected abstract void onFaceDetected(File faceImage);

    protected void startDetect() {
        // 人脸SDK授权未通过时不能检测人脸
        if (!FaceSDKManager.getInstance().isLicensed()) {
            showStatus("人脸识别授权失败，暂时无法使用人脸识别");
            Toast.makeText(this, "人脸识别授权失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without the camera permission the flow pauses here and resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            return;
        }
        takePhoto();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles the capture intent, the user gets a status message instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showStatus("未找到可用的相机");
            return;
        }
        showStatus("请正对镜头拍照");
        // No output file is given, so the camera returns only a small thumbnail Bitmap in the
        // "data" extra, which onActivityResult reads.
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty result array, as from a cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            showStatus("需要相机权限才能识别人脸");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        Bitmap photo = null;
        // A cancelled capture and a result without extras both end as a null photo.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            photo = (Bitmap) data.getExtras().get("data");
        }
        if (photo == null) {
            showStatus("未拍照，请重试");
            return;
        }
        detectFace(photo);
    }

    private void detectFace(Bitmap photo) {
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);
        Rect rect = tracker.detect(photo);
        // intersect clips rect in place to the photo's bounds and returns false when they don't
        // overlap, so the crop below stays inside the bitmap. Example: (-10,5,50,60) on a 100x80
        // photo becomes (0,5,50,60), which is 50 wide and 55 high.
        if (rect == null || !rect.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
            showStatus("未检测到人脸，请正对镜头重试");
            return;
        }
        Bitmap face = Bitmap.createBitmap(photo, rect.left, rect.top, rect.width(), rect.height());
        // Every detection overwrites the same file in the cache directory.
        File file = new File(getCacheDir(), Config.faceFileName);
        if (!Tools.saveBitmapToFile(face, file.getPath())) {
            Log.e(TAG, "人脸图片保存失败");
            showStatus("人脸图片保存失败，请重试");
            return;
        }
        onFaceDetected(file);
    }

    /**
     * Posts to the UI thread, so subclasses may call it from network callbacks.
     */
    protected void showStatus(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                faceStatus.setText(text);
            }
        });
    }

    protected void showPreview(File faceImage) {
        Bitmap bitmap = BitmapFactory.decodeFile(faceImage.getPath());
        // A file that can't be decoded leaves the previous preview in place.
        if (bitmap != null) {
            facePreview.setImageBitmap(bitmap);
        }
    }

    /**
     * 带人脸图片的表单
     */
    protected MultipartBody.Builder faceForm(File faceImage) {
        // Returns the builder unbuilt so subclasses can add their own fields before build.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The part is named file and typed image/jpeg, which matches the JPEG that onFaceDetected
        // is documented to receive.
        builder.addFormDataPart("file", faceImage.getName(), RequestBody.create(MediaType.parse("image/jpeg"), faceImage));
        builder.addFormDataPart("groupId", Config.groupID);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        return builder;
    }
}
