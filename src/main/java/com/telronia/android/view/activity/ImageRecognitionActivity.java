/*
 * Lets the user take a photo with the camera or pick one from the gallery, crops it through the
 * system crop activity to a square image of 300 by 300 pixels, shows it, and uploads it on a
 * background thread as a multipart POST whose recognition results fill the RecyclerView. Control
 * moves through request codes: a pick (0) or a capture (1) leads to a crop request (2), and the
 * crop result reaches showImages or setPicToView. Both of those save the bitmap to urlpath, open
 * the progress dialog pd and start okUploadImageRunnable. A second path runs throughout when
 * MIUIUtils.isMIUI() or MIUIUtils.isSamSung() is true: the crop is written to the file fileCropUri
 * and read back through cropImageUri, while on other devices the cropped bitmap comes back in the
 * result intent's "data" extra. The upload callbacks and the handler dismiss pd, so pd must be
 * created before the runnable starts.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.PhotoRecognitionAdapter;
import com.telronia.android.beans.PhotoRecognitionBean;
import com.telronia.android.health.R;
import com.telronia.android.pic.FileUtil;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.utils.MIUIUtils;
import com.telronia.android.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * @description: 拍照 相册
 */
public class ImageRecognitionActivity extends Activity {
    //相片类图
    private TextView paizhao,xiangce;
    // 打开图库
    private static final int REQUESTCODE_PICK = 0;
    // 打开相机
    private static final int REQUESTCODE_TAKE = 1;
    // 打开裁剪
    private static final int REQUESTCODE_CUTTING = 2;
    private ImageView image_av;
    /**
     * Endpoint for the multipart upload; HDUrl.postPhotoData parses its response into
     * PhotoRecognitionBean.
     */
    private String imgUrl= "http://203.0.113.10/yc_jz_gluce/ImageRecognitionController/advancedGeneral.do";
    /**
     * Path of the saved cropped bitmap, set just before the upload thread starts and read by
     * okUploadImageRunnable as the file to send.
     */
    private String urlpath;
    // 拍照保存的绝对路径
    private File tempFile;
    // 拍照的照片的存储位置
    private Uri imageUri, cropImageUri ;
    /**
     * Created on the main thread in showImages or setPicToView and dismissed by the upload
     * callbacks or the handler.
     */
    private ProgressDialog pd;
    private RecyclerView recyclerView;
    /**
     * onSuccess replaces this with a fresh list on each response, so results from earlier uploads
     * are not kept.
     */
    private List<PhotoRecognitionBean.ResultBean> list =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_recognition);
        initView();
    }
    /**
     * Binds the views and wires the camera and gallery buttons; each starts an activity whose
     * result arrives in onActivityResult.
     */
    private void initView() {
        recyclerView=findViewById(R.id.photo_recog);
        paizhao=findViewById(R.id.photograph);
        xiangce=findViewById(R.id.album);
        image_av=findViewById(R.id.image_av);
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HDUrl.isFastClick()) {
                    // HDUrl.isFastClick guards against repeated taps. On these devices the photo
                    // goes to the fixed file fileUri through imageUri, and elsewhere to a new
                    // tempFile.
                    if (MIUIUtils.isMIUI() || MIUIUtils.isSamSung()) {
                        autoObtainCameraPermission();
                    } else {
                        getPicFromCamera();
                    }
                }
            }
        });
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MIUIUtils.isMIUI()||MIUIUtils.isSamSung()) {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        openPic(REQUESTCODE_PICK);
                    }else{
                        openPic(REQUESTCODE_PICK);
                    }

                } else {
                    // 跳入系统图库
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
                    startActivityForResult(intent, REQUESTCODE_PICK);
                }
            }
        });
        // A vertical list in normal order; no adapter is set until an upload succeeds.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
    }
    /**
     * 打开图库
     */
    public void openPic(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }
    /**
     * 拍照
     */
    File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * Fixed files in the external storage root: fileUri receives camera photos and fileCropUri the
     * cropped image, and each run overwrites the last.
     */
    File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * 检测网络.
     *
     * @param context
     * @return the boolean
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  //获取网络连接管理的对象
        if (networkInfo == null) {   //未连接网络
            return false;
        } else {  // 已连接网络
            return networkInfo.isConnected(); //判断当前网络是否已经连接
        }
    }
    /**
     * True only when the external storage state equals MEDIA_MOUNTED; checked before writing to
     * fileUri or fileCropUri.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 处理相册、拍照与裁剪的返回结果
     *
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 此处的用于判断接收的Activity是不是你想要的那个
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                // This path needs both data and mounted storage. It resolves the picked content
                // Uri to a file path and crops into fileCropUri, which is read back later through
                // cropImageUri.
                if ((MIUIUtils.isMIUI() || MIUIUtils.isSamSung()) && data != null){
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        String picPath = PhotoUtils.getPath(this, data.getData());
                        Uri _uri = Uri.parse(picPath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            _uri = FileProvider.getUriForFile(this, "com.telronia.android.health.provider", new File(_uri.getPath()));
                        }

                        // The arguments ask for a 1:1 aspect ratio and a 300 by 300 output written
                        // to cropImageUri rather than returned in the intent.
                        cropImageUri(_uri, cropImageUri, 1, 1, 300, 300, REQUESTCODE_CUTTING);
                    } else {
                        ToastUtils.showShort(this, "设备没有SD卡！");
                    }
                } else {
                    // A cancelled pick gives null data, so data.getData() throws here; the catch
                    // only prints it and the flow stops.
                    try {
                        startPhotoZoom(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // Only a confirmed capture moves on to cropping.
                if (resultCode == RESULT_OK) {
                    // imageUri was set before the camera opened. On API 24 and above the crop
                    // writes to fileCropUri, and below that cropPhoto asks for the bitmap back in
                    // the intent.
                    if (MIUIUtils.isMIUI() || MIUIUtils.isSamSung()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cropImageUri = Uri.fromFile(fileCropUri);
                            cropImageUri(imageUri, cropImageUri, 1, 1, 300, 300, REQUESTCODE_CUTTING);
                        } else {
                            cropPhoto(imageUri);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // tempFile is the file that getPicFromCamera told the camera to write.
                            Uri uriForFile = FileProvider.getUriForFile(this, "com.telronia.android.health.provider", tempFile);
                            cropPhoto(uriForFile);
                        } else {
                            cropPhoto(Uri.fromFile(tempFile));
                        }
                    }
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                Log.e("tag", "data=====" + data);
                // The crop result is read the same way it was requested: these devices decode the
                // file behind cropImageUri, and others take the bitmap from the extras. A null
                // bitmap or null data skips the upload.
                if (MIUIUtils.isMIUI() || MIUIUtils.isSamSung()) {
                    Bitmap bmp = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bmp != null) {
                        showImages(bmp);
                    }
                } else {
                    if (data != null) {
                        setPicToView(data);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void cropImageUri(Uri uri, Uri outputUri, int aspectX, int aspectY, int width, int height, int requestCode) {
        // With return-data false the cropped JPEG goes only to outputUri. On API 24 and above the
        // crop app is also granted read access to the source content Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, requestCode);
    }

    /**
     * 服务器接口
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message, whatever its what value, dismisses pd, and only 13 also shows the
            // upload-failed toast. The handler was created while the activity was built, so these
            // run on the main thread.
            switch (msg.what) {
                case 10:
                    pd.dismiss();
                    String s = (String) msg.obj;

                    break;
                case 11:
                    pd.dismiss();
                    String s1 = (String) msg.obj;

                    break;
                case 12:
                    pd.dismiss();
                    break;
                case 13:
                    pd.dismiss();
                    Toast.makeText(ImageRecognitionActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    pd.dismiss();
            }
            // Returning false also lets the Handler's own handleMessage run.
            return false;
        }
    });

    /**
     * 裁剪
     *
     * @param data
     */
    public void startPhotoZoom(Uri data) {
        // Used for gallery picks on other devices. return-data true makes the crop app send the
        // 300 by 300 bitmap back in the "data" extra, which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
// crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

// outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 上传图片
     */
    Runnable okUploadImageRunnable=new Runnable() {
        @Override
        public void run() {
            checkNetwork(ImageRecognitionActivity.this);
            // This runs off the main thread, so the toast is posted to the main looper, and the
            // upload is dropped when no network is connected.
            if(!checkNetwork(ImageRecognitionActivity.this)){
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImageRecognitionActivity.this,"请检查网络",Toast.LENGTH_LONG).show();
                    }
                });
                pd.dismiss();
                return;
            }
            // urlpath must already hold the saved crop file.
            File file=new File(urlpath);
            Log.e("tag","file.getName()-======"+file.getName());
            Log.e("tag","file.urlpath-======"+urlpath);
            OkHttpClient client = new OkHttpClient();
            // The file is sent as raw bytes, alongside plain form fields for pictureurl, type,
            // userId and Unique_identification.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            Log.e("tag","fileBody-======"+fileBody);
            MultipartBody requestBody = new MultipartBody.Builder()
                    .addFormDataPart("",file.getName(),fileBody)
                    .addFormDataPart("pictureurl",urlpath)
                    .addFormDataPart("file",file.getName(),fileBody)
                    .addFormDataPart("type", "1")
                    .addFormDataPart("userId",Tools.getUserID(ImageRecognitionActivity.this))
                    .addFormDataPart("Unique_identification",HDUrl.getEmid(ImageRecognitionActivity.this))
                    .build();
            // Failures are routed through handler as message 13.
            HDUrl.postPhotoData(imgUrl, requestBody, new OkHttpCallBack<PhotoRecognitionBean>() {
                // A single Message per callback object, used only in the -3131 case.
                Message msg=new Message();
                @Override
                public void onSuccess(final PhotoRecognitionBean value) {
                    // The dialog is dismissed before the results are copied; an empty result
                    // leaves the list empty.
                    list=new ArrayList<>();
                    if(pd!=null){
                        pd.dismiss();
                    }
                    for(int i=0;i<value.getResult().size();i++){
                        list.add(value.getResult().get(i));
                    }
                    // Adapter creation is posted to the main looper so the RecyclerView is changed
                    // on the UI thread.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PhotoRecognitionAdapter adapter=new PhotoRecognitionAdapter(value,list,ImageRecognitionActivity.this);
                            recyclerView.setAdapter(adapter);
                        }
                    });

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Both branches send what 13, so the same failure toast appears; only the
                    // -3131 case carries the code in msg.obj.
                    if (errorCode == -3131) {
                        msg.what=13;
                        msg.obj=errorCode;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(13);
                    }

                }
            });
        }
    };
    /**
     * 保存裁剪的图片
     *
     * @param bmp
     */
    private void showImages(Bitmap bmp) {
        // Saves the crop under "crop" with FileUtil.saveFile and displays it. It then opens pd
        // before starting the upload thread, so the callbacks have a dialog to dismiss.
        BitmapDrawable drawable = new BitmapDrawable(null, bmp);
        urlpath = FileUtil.saveFile(ImageRecognitionActivity.this, "crop", bmp);
        image_av.setImageDrawable(drawable);
        pd = ProgressDialog.show(ImageRecognitionActivity.this, null, getResources().getString(R.string.photo_recognition));
        new Thread(okUploadImageRunnable).start();
    }
    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // Without extras nothing is shown or uploaded; otherwise the "data" bitmap goes through
        // the same save, show and upload steps as showImages.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(null, photo);
            urlpath = FileUtil.saveFile(ImageRecognitionActivity.this, "crop", photo);
            image_av.setImageDrawable(drawable);
            pd = ProgressDialog.show(ImageRecognitionActivity.this, null, getResources().getString(R.string.photo_recognition));
            new Thread(okUploadImageRunnable).start();
        }
    }

    /**
     * 拍照
     */
    private void getPicFromCamera() {
        // The file name is the current time in milliseconds, so each capture gets a new file that
        // onActivityResult later crops.
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        // 指定调用相机拍照后的照片存储的路径
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On API 24 and above the camera gets a FileProvider content Uri with write permission.
        // The local imageUri declared here leaves the imageUri field unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(this, "com.telronia.android.health.provider", tempFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            Log.e("dasd", imageUri.toString());
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(takePictureIntent, REQUESTCODE_TAKE);
    }

    /**
     * 裁剪压缩图片方法实现
     *
     * @param uri
     */
    private void cropPhoto(Uri uri) {
        // Grants read and write access on uri so the crop app can open FileProvider Uris, and asks
        // for a 300 by 300 square returned in the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        Log.e("tag", "intent====" + intent);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 自动获取相机权限
     */
    private void autoObtainCameraPermission() {
        // On API 23 and above, and only if storage is mounted, it points the camera at fileUri (as
        // a content Uri on 24 and above); below 23 it falls back to getPicFromCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(ImageRecognitionActivity.this, "com.telronia.android.health.provider", fileUri);
                }
                takePicture(imageUri, REQUESTCODE_TAKE);
            } else {
                ToastUtils.showShort(ImageRecognitionActivity.this, "设备没有SD卡！");
            }
        } else {
            getPicFromCamera();
            // imageUri is set after the camera launches, pointing at the tempFile that
            // getPicFromCamera just created.
            imageUri = Uri.fromFile(tempFile);
        }
    }

    /**
     * 调用系统相机，拍照后显示
     *
     * @param imageUri
     * @param requestCode
     */
    public void takePicture(Uri imageUri, int requestCode) {
        // Sets only the action and the output Uri, with no grant flags added.
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestCode);
    }
}
