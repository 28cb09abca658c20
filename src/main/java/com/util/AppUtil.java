/*
 * Answers questions about the running app. It finds whether this is the main process, which push
 * channel and token apply (chosen by the phone maker), a saved random phone id, a language code
 * and the version code. isAppMainThreadAlive first asks AppFrontBackHelper. Only from a process
 * other than the main one, on Android M or later, does it fall back to scanning the app's tasks.
 */
package com.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.MaApplication;
import com.activity.defense.MaMainActivity;
import com.activity.smart.StMainActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * App-wide facts: process, push channel and token, phone id, language and version.
 */
public class AppUtil
{
    /**
     * These numbers are what getPushNum reports to the server, telling it which channel the token
     * from getPushToken belongs to.
     */
    private static final int PUSH_NUM_XINGE  = 1;   //腾讯推送
    private static final int PUSH_NUM_HUAWEI = 2;   //华为推送

    private static final int LANGUAGE_CHINESE = 0;
    private static final int LANGUAGE_ENGLISH = 1;

    //当前进程是否为应用主进程(进程名等于包名)
    public static boolean isMainProcess()
    {
        Context context = MaApplication.getContext();
        String strProcessName = null;
        // From Android P the process name can be read directly. Older versions scan the running
        // processes for this pid.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            strProcessName = Application.getProcessName();
        }
        else
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> listProcess = (null == activityManager) ? null : activityManager.getRunningAppProcesses();
            if(null != listProcess)
            {
                for(ActivityManager.RunningAppProcessInfo info : listProcess)
                {
                    if(info.pid == Process.myPid())
                    {
                        strProcessName = info.processName;
                        break;
                    }
                }
            }
        }

        // When no name is found the process counts as the main one, so an empty result returns
        // true.
        return TextUtils.isEmpty(strProcessName) || context.getPackageName().equals(strProcessName);
    }

    //华为手机使用华为推送，其他使用腾讯推送
    public static boolean isUseHuaweiPush()
    {
        // The manufacturer is compared without regard to case. Only these two values choose the
        // vendor channel; every other phone uses the default one.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    //系统为华为EMUI
    public static boolean isEmuiSystem()
    {
        try
        {
            // Reads a hidden system property by reflection. Any failure returns false, such as a
            // missing class or method or denied access, and so does an empty value.
            Class<?> classProperties = Class.forName("android.os.SystemProperties");
            Method methodGet = classProperties.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) methodGet.invoke(null, "ro.build.version.emui"));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    //当前推送通道的Token
    public static String getPushToken()
    {
        // The same manufacturer test as getPushNum, so the token sent always matches the channel
        // number.
        if(isUseHuaweiPush())
            return SharedPreferencesUtil.getHuaweiPushToken();

        return SharedPreferencesUtil.getPushTokenXinGe();
    }

    //推送通道编号，告诉服务器Token属于哪个推送
    public static int getPushNum()
    {
        return isUseHuaweiPush() ? PUSH_NUM_HUAWEI : PUSH_NUM_XINGE;
    }

    //手机唯一Id，首次使用时生成并保存
    public static String getDeviceUuid()
    {
        String strUuid = SharedPreferencesUtil.getDeviceUuid();
        if(TextUtils.isEmpty(strUuid))
        {
            // A random UUID with its dashes removed gives 32 hex characters. It is saved, so every
            // later call returns the same id until the preferences are cleared.
            strUuid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.saveDeviceUuid(strUuid);
        }
        return strUuid;
    }

    public static int getLanguageCode()
    {
        // Any locale whose language is "zh" gives 0, whatever its region; every other language
        // gives 1.
        if("zh".equals(Locale.getDefault().getLanguage()))
            return LANGUAGE_CHINESE;

        return LANGUAGE_ENGLISH;
    }

    public static int getVersionCode()
    {
        Context context = MaApplication.getContext();
        try
        {
            // Uses the int versionCode field; if the package lookup fails the result is 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    //主界面是否存活
    public static boolean isAppMainThreadAlive()
    {
        // The counter from AppFrontBackHelper is enough when it is positive.
        if(AppFrontBackHelper.isMainActivityAlive())
            return true;

        //主界面只在主进程，其他进程(推送服务)查看应用的任务栈
        if(isMainProcess() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        ActivityManager activityManager = (ActivityManager) MaApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if(null == activityManager)
            return false;

        // A task counts if it still has activities and its base or top activity is one of the two
        // main screens.
        for(ActivityManager.AppTask appTask : activityManager.getAppTasks())
        {
            try
            {
                ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                if(taskInfo.numActivities > 0 && (isMainActivity(taskInfo.baseActivity) || isMainActivity(taskInfo.topActivity)))
                    return true;
            }
            catch (IllegalArgumentException e)
            {
                //任务已被移除
            }
        }
        return false;
    }

    private static boolean isMainActivity(ComponentName componentName)
    {
        if(null == componentName)
            return false;

        String strClassName = componentName.getClassName();
        // Compares full class names, since a ComponentName carries only strings.
        return MaMainActivity.class.getName().equals(strClassName) || StMainActivity.class.getName().equals(strClassName);
    }
}
