/*
 * Application subclass that exposes itself through getInstance only in the main process. It finds
 * the current process name by matching the pid against the running-process list and compares that
 * name with the package name. In any other process, onCreate skips both super.onCreate and the
 * assignment.
 */
package com.telronia.android.twodimensionallist;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class AppContext extends Application {
    private static AppContext app;

    /**
     * Null until onCreate runs in the main process, and always null in other processes.
     */
    public static AppContext getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        if (isInit()) {
            super.onCreate();
            app =this;
        }
    }


    private boolean isInit() {
        String processName = getAppProcessName(android.os.Process.myPid(), getApplicationContext());
        Log.i("", "process app name : " + processName);
        /**
         * 如果APP启用了远程的service，此application:onCreate会被调用2次
         * 需要加上以下判断，只在主进程中初始化
         */
        if (processName == null ||
                !processName.equalsIgnoreCase(getPackageName())) {
            Log.i("", "enter the service process!");
            return false;
        }
        return true;
    }

    /**
     * check the application process name if process name is not qualified, then we think it is a service process
     *
     * @param pId
     * @return
     */
    public String getAppProcessName(int pId, Context context) {
        // Stays null if no running process has this pid.
        String processName = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            // getApplicationInfo throws for a process name like "pkg:remote" that is not a package
            // name. The empty catch then continues the loop, so the method returns null and isInit
            // rejects the process.
            try {
                if (info.pid == pId) {
                    CharSequence
                            c = pm.getApplicationLabel(pm
                            .getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
}
