/*
 * Prepares IDCReaderSDKWrapper for use. init sets up the HTTP helper and switches the calling
 * thread's StrictMode policy to permit everything. It then makes sure the "wltlib" asset folder
 * exists under the app's files directory and passes that folder's path to the wrapper.
 * initAssetsFile checks each top-level asset name against the files directory; if any is missing,
 * copyFilesFassets copies the whole folder across recursively. init reports success only when the
 * wrapper's init returns 0.
 */
package com;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.mellemex.cloud.IDCReaderWrapper.IDCReaderSDKWrapper;
import com.mellemex.cloud.common.util.NFCHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 初始化工作
 */
public class Common {

    public static final String tag = "Common";

    /**
     * 资源初始化
     *
     * @param context 上下文信息
     * @return true: 初始化成功；false：初始化失败
     */
    public static boolean init(Context context) {
        NFCHttpUtil.init(context);
        // 放开当前线程的 StrictMode 限制
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        // The same name serves as the asset folder and as the subfolder of getFilesDir(), so the
        // path given to the wrapper below is exactly where the copy lands.
        String dstPath = "wltlib";
        initAssetsFile(context, dstPath);

        // The copy step returns nothing, so a failed copy is not seen here; only the wrapper's
        // return code decides the result.
        if (IDCReaderSDKWrapper.init(context, context.getFilesDir() + "/" + dstPath) == 0) {
            Log.e(tag, "wltInit success");
            return true;
        } else {
            Log.e(tag, "wltInit failed");
            return false;
        }
    }

    /**
     * 若 assets 中的文件在应用目录下有缺失，则将整个目录复制过去
     */
    private static void initAssetsFile(Context context, String dstPath) {
        Log.e(tag, "initAssetsFile");
        File filesDir = context.getFilesDir();
        String rootPath = filesDir.toString();
        String fullPath = rootPath + "/" + dstPath;

        // One missing top-level entry is enough to recopy the whole folder; entries that exist are
        // never compared, so a changed asset with an unchanged name is not refreshed.
        boolean canCopy = false;
        try {
            String[] files = context.getAssets().list(dstPath);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = new File(fullPath + "/" + files[i]);
                    if (!file.exists()) {
                        Log.e(tag, ">>>>>>>>>>>>>" + fullPath + "/" + files[i]);
                        canCopy = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (canCopy) {
            copyFilesFassets(context, dstPath, fullPath);
        }
    }

    private static void copyFilesFassets(Context context, String oldPath, String newPath) {
        Log.e("copyFilesFassets", oldPath + " -> " + newPath);
        File outFile = null;
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            // AssetManager.list gives an empty array for a plain file, so the else branch treats
            // the path as a file; a path that does not exist also lands there and fails at open.
            if (fileNames.length > 0) {
                File file = new File(newPath);
                file.mkdirs();
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {
                InputStream is = context.getAssets().open(oldPath);
                outFile = new File(newPath);
                FileOutputStream fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // outFile is set only in the file branch, so a failed file copy deletes its partial
            // output, while directories made earlier in the recursion stay.
            if (outFile != null) {
                outFile.delete();
            }
        }
    }

}
