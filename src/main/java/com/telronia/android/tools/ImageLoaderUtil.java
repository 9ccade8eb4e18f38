/*
 * Static helpers that load a URL string or resource id into an ImageView through Glide, taking the
 * request context from the view. The loaders differ only in scaling (fitCenter or centerCrop), an
 * optional placeholder, a circular or rounded transform, whether the fade is dropped, and whether
 * DiskCacheStrategy.ALL is set. Each load is asynchronous and starts at into(iv). Two plain file
 * helpers write a Bitmap to DCIM/Camera as JPEG and read a File fully into a byte array.
 */
package com.telronia.android.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//glide加载图片的工具类
public class ImageLoaderUtil
{
    static RequestOptions myOptions = new RequestOptions();

    //需要网络加载图片时使用
    public static void loadImgUrl(ImageView iv,String path)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path).fitCenter();
        // DiskCacheStrategy.ALL keeps both the downloaded source and the fitted result on disk, so
        // loading the same path again at the same size can skip the network.
        load.diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    public static void loadCenter(ImageView iv,String path)
    {
        // centerCrop fills the whole view and trims the overflow, while fitCenter in loadImgUrl
        // keeps the whole image and may leave empty bands.
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path).centerCrop();
        load.diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    //加载资源图片时使用
    public static void loadImgInt(ImageView iv,int id)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(id).fitCenter();
        load.diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    //需要网络加载图片加载，需要占位图时使用
    public static void loadImg(ImageView iv,String path,int resId)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path).fitCenter();
        // The placeholder resource shows from the moment the request starts until the loaded image
        // replaces it.
        load.placeholder(resId).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    //在网络加载gif图片是使用
    public static void loadGifImg(ImageView iv,String path)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path).apply(myOptions).fitCenter();
        load.diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    //加载裁剪后的圆形图片
    public static void loadCircleImg(ImageView iv, String path, int resId)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path).placeholder(resId);
        // dontAnimate drops the crossfade, so the circle replaces the placeholder at once; no disk
        // strategy is set, so Glide's default caching applies.
        load.transform(new GlideCircleTransform(iv.getContext())).dontAnimate().into(iv);
    }

    //需要网络加载圆形图片时使用
    public static void loadCircleUrl(ImageView iv,String path)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path).transform(new GlideCircleTransform(iv.getContext()));
        load.dontAnimate().into(iv);
    }

    public static void loadImgCircleInt(ImageView iv,int id)
    {
        Glide.with(iv.getContext()).load(id).centerCrop().transform(new GlideCircleTransform(iv.getContext())).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    public static void loadlocalCircleImg(ImageView iv, int id, int resId)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(id).placeholder(null);
        load.transform(new GlideCircleTransform(iv.getContext())).dontAnimate().into(iv);
    }

    //圆角
    public static void loadRoundImg(ImageView iv,String path,int resId)
    {
        Glide.with(iv.getContext()).load(path).transform(new GlideRoundTransform(iv.getContext())).placeholder(resId).into(iv);
    }

    //加载本地图片使用
    public static void loadLocalImg(ImageView iv,int id,int resId)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(id).placeholder(resId);
        load.transform(new GlideCircleTransform(iv.getContext())).dontAnimate().into(iv);
    }

    //加载裁剪后的图片
    public static void loadImgFillCenter(ImageView iv,String path)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path).centerCrop();
        load.into(iv);
    }

    //在adapter中使用
    public static void loadAdapterImg(final ImageView iv, String path, final View itemView)
    {
        final RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path).centerCrop();
        // getSize calls back once the ImageView has a measured size, which may be before the
        // picture arrives. isShown is false when itemView or any ancestor is not visible or not
        // attached, and in that case itemView itself is set VISIBLE.
        load.diskCacheStrategy(DiskCacheStrategy.ALL).into(iv).getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                //得到图片宽高后，然后再显示
                if (!itemView.isShown())
                    itemView.setVisibility(View.VISIBLE);
            }
        });
    }

    //保存本地图片
    public static String saveFile(Bitmap bm, String fileName)
    {
        // The target is <external storage>/DCIM/Camera/<fileName>; mkdir creates only the Camera
        // folder, not missing parents.
        String rootUrl = Environment.getExternalStorageDirectory().toString() ;
        File myCaptureFile = new File(rootUrl + "/DCIM/Camera/");
        if(!myCaptureFile.exists())
        {
            myCaptureFile.mkdir();
        }

        File file = new File(rootUrl + "/DCIM/Camera/" + fileName);
        BufferedOutputStream bos = null;
        try
        {
            // FileOutputStream truncates a file with the same name, so an earlier picture is
            // replaced; if the file cannot be opened, null is returned instead of a path.
            bos = new BufferedOutputStream(new FileOutputStream(file));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }

        // Quality 100 is the highest JPEG setting; the bytes pass through the buffer and reach the
        // file on flush or close.
        bm.compress(Bitmap.CompressFormat.JPEG,100,bos);
        try
        {
            bos.flush();
            bos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // A failure to flush or close is only printed, so the path is still returned.
        return file.getAbsolutePath();
    }

    //根据文件生成byte数组
    public static byte[] getBytes(File file){

        FileInputStream in;
        try {
            in = new FileInputStream(file);
            //自定义一个字节输出流，优点在于内部会自动增长，
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            // Reads in 1000-byte chunks and copies the i bytes each read returns until it returns
            // -1; a 2500-byte file takes reads of 1000, 1000 and 500.
            byte[] bytes = new byte[1000];
            int i = 0;
            while((i = in.read(bytes)) != -1) {
                out.write(bytes, 0, i);
            }
            in.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("e", "IOException");
            // Any IOException, including a missing file, gives null rather than a partial array.
            return null;
        }
    }


    //需要网络加载图片时使用
    public static void loadImgCircleString(ImageView iv, String path, int resId)
    {
        RequestBuilder<Drawable> load = Glide.with(iv.getContext()).load(path);
        load.centerCrop().transform(new GlideCircleTransform(iv.getContext())).dontAnimate().placeholder(resId).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }
}
