/*
 * Sets up the app process when it starts and holds app-wide objects that activities share through
 * the static accessor. onCreate starts the third-party SDKs in a fixed order: sharing, database,
 * HTTP client, animations, image loading, instant messaging (then swaps in a custom input
 * extension), crash reporting, the local face tracker and the remote face API. The face API access
 * token is fetched asynchronously, and its result is logged on the main thread. Other code stores
 * and reads shared state here: the page manager, the ECG view and the read-page handler.
 */
package com.telronia.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Common;
import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.telronia.android.com.baidu.api.fl.APIService;
import com.telronia.android.com.baidu.api.fl.Config;
import com.telronia.android.com.baidu.api.fl.exception.FaceError;
import com.telronia.android.com.baidu.api.fl.model.AccessToken;
import com.telronia.android.com.baidu.api.fl.utils.OnResultListener;
import com.telronia.android.control.MAnimation;
import com.telronia.android.control.PageManager;
import com.telronia.android.db.DBHelperManager;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.im.MyExtensionModule;
import com.telronia.android.tools.OkhttpInstance;
import com.telronia.android.view.ReadPage;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.util.Iterator;
import java.util.List;

public class GlobalVariables extends Application {
    /**
     * Holds the running Application instance; it is null until onCreate assigns it.
     */
    private static GlobalVariables app;

    public static GlobalVariables getApplicationContent() {
        return app;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and before any SDK is initialised, so code reached during
        // that setup can already get this instance from getApplicationContent.
        app = this;
        super.onCreate();
        //初始化MobSDK
        MobSDK.init(this);
        //创建数据库
        DBHelperManager.createManager(this);
        //创建远程http请求
        OkhttpInstance.createInstance();
        //页面切换动画、图片加载、融云即时通讯、身份证读卡器资源
        MAnimation.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RongIM.init(this);
        // Runs after RongIM.init so that the module list it scans comes from the initialised
        // extension manager.
        setInputProvider();
        Common.init(this);
        //开始bugly崩溃报告BUG信息采集
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //初始化百度人脸识别sdk
        initLib();
        // 百度人脸识别初始化
        APIService.getInstance().init(this);
        // The group id is set before the token request, so calls made after the token arrives use
        // it.
        APIService.getInstance().setGroupId(Config.groupID);
        // The token request returns at once; the outcome arrives later through the listener,
        // signed with the API key and secret from Config.
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // 调用成功，返回AccessToken对象
                String token = accessToken.getAccessToken();
                Log.i("wtf","AccessToken->"+token);
                // The success log is posted through mainHandler so it runs on the main thread,
                // whatever thread delivers the callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("tag", "百度人脸识别启动成功");
                    }
                });
            }
            @Override
            public void onError(FaceError error) {
                // 调用失败，返回ErrorCode
                Log.e("xx" , "AccessTokenError:"+error);
                // On failure only the error and its code are logged; onCreate goes on, and later
                // face API calls run without a token.
                Log.e("xx" , "AccessTokenError:"+error.getErrorCode());
                error.printStackTrace();
            }
        }, GlobalVariables.this,  Config.apiKey, Config.secretKey);
    }

    /**
     * Field initialisers run while the object is built, before the framework calls onCreate, so
     * this handler exists before the token callback can use it; it is bound to the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // 低内存的时候执行
        super.onLowMemory();
    }

    //全局变量：


    private PageManager mPageManager;

    /**
     * The page manager is stored here by other code; HorizontalActivity reads it in onCreate and
     * calls it directly, so it must be set before that screen opens.
     */
    public void setPageManagerObject(PageManager pageManager)
    {
        mPageManager = pageManager;
    }
    public PageManager getPageManager()
    {
        return mPageManager;
    }



    // Volatile: MainPageFrNew.getEcgView spins on another thread until the landscape page sets it.
    private volatile EcgView mView;

    public EcgView getView() {
        return mView;
    }

    public void setView(EcgView view) {
        mView = view;
    }

    /**
     * Shared slot for a ReadPage handler, so other components can send messages to that page; it
     * is null until setHandler is called.
     */
    private ReadPage.MyHandler handler = null;

    public void setHandler(ReadPage.MyHandler handler1) {
        handler = handler1;
    }

    public ReadPage.MyHandler getHandler() {
        return handler;
    }

    // 模糊度范围 (0-1)
    public static final float VALUE_BLURNESS = 0.7F;
    // 光照范围 (0-255)
    public static final float VALUE_BRIGHTNESS = 40.0F;
    // 遮挡范围 (0-1)
    public static final float VALUE_OCCLUSION = 0.6F;
    // 人脸检测阈值 (0-1)
    public static final float VALUE_NOT_FACE_THRESHOLD = 0.6F;
    // 最小人脸
    public static final int VALUE_MIN_FACE_SIZE = 120;
    // 人脸姿态角 (0-45)
    public static final int VALUE_HEAD_PITCH = 15;
    public static final int VALUE_HEAD_ROLL = 15;
    public static final int VALUE_HEAD_YAW = 15;
    // 抠图大小
    public static final int VALUE_CROP_FACE_SIZE = 400;

    /**
     * Initialises the face SDK with the license before setFaceConfig asks the same manager for its
     * tracker.
     */
    private void initLib() {
        // 人脸识别
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName);
        // ps：以下非必须参数，可以根据业务自行调整
        setFaceConfig();
    }

    /**
     * Sets quality gates on the tracker: blur 0.5, illumination 40, occlusion 0.5, pose angles up
     * to 45 on each axis, and a minimum face and crop size of 100.
     */
    private void setFaceConfig() {
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);
        tracker.set_blur_thr(0.5F);
        tracker.set_illum_thr(40.0F);
        tracker.set_cropFaceSize(100);
        tracker.set_eulur_angle_thr(45, 45, 45);
        tracker.set_min_face_size(100);
        tracker.set_notFace_thr(0.6F);
        tracker.set_occlu_thr(0.5F);
        // Quality checking is on, while the liveness check for template capture is off.
        tracker.set_isCheckQuality(true);
        tracker.set_isVerifyLive(false);//设置模板图片/截图采集时，是否验证活体，仅图片/截图采集时生效。
    }
    /**
     * 用自定义扩展模块替换融云默认扩展模块
     */
    private void setInputProvider() {
        //遍历extensionModuleList获得DefaultExtensionModule的实例，然后unregisterExtensionModule将其删除，并registerExtensionModule你的自定义ExtensionModule。
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        // Only the first DefaultExtensionModule found is replaced. If the list is null or has no
        // default module, the custom module is not registered at all.
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            Iterator<IExtensionModule> iterator = moduleList.iterator();
            while (iterator.hasNext()) {
                IExtensionModule module = iterator.next();
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                // The default module is removed before the custom one is added, so its input
                // providers are not shown twice.
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                /**
                 * 注册自定义的扩展模块。
                 */
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }

}
