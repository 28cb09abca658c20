/*
 * Reads and writes typed values under fixed keys in the private "MaSetting" preferences of the
 * application context. Each call fetches the preferences object again. Saves go through apply(),
 * which updates memory at once and writes to disk later. A missing key gives "" for strings, 0 for
 * ints and a per-key boolean default. Two keys take a suffix, a scene name or a device id, so each
 * scene or device keeps its own entry.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.MaApplication;

/**
 * Saved settings of the app and of the logged-in account, in one preference file of the
 * application context. The push service process reads and writes the same file.
 */
public class SharedPreferencesUtil
{
    /**
     * File name of all settings; changing it leaves every value saved under the old name unread.
     */
    private static final String PREF_NAME = "MaSetting";

    private static final String KEY_ACCOUNT               = "Account";
    private static final String KEY_PASSWORD              = "Password";
    private static final String KEY_PUSH_IP               = "PushIp";
    private static final String KEY_PUSH_PORT             = "PushPort";
    private static final String KEY_REG_ADDRESS           = "RegAddress";
    private static final String KEY_REG_PORT              = "RegPort";
    private static final String KEY_AUTO_LOGIN            = "AutoLogin";
    private static final String KEY_AUTO_AUTHENTICATION   = "AutoAuthentication";
    private static final String KEY_PUSH_SWITCH           = "PushSwitch";
    private static final String KEY_PUSH_SWITCH_FACE      = "PushSwitchFace";
    private static final String KEY_LOGIN_CUSTOM_ID       = "LoginCustomId";
    private static final String KEY_USER_DB_ID            = "UserDbId";
    private static final String KEY_USER_TYPE             = "UserType";
    private static final String KEY_SERVER_VERSION        = "ServerVersion";
    private static final String KEY_AREA_ID               = "AreaId";
    private static final String KEY_MARK_MAIN             = "MarkMain";
    private static final String KEY_SHOWED_PROMPT_ADD_DEV = "ShowedPromptAddDev";
    private static final String KEY_ST_SCENE_BG           = "StSceneBg_";      // + 场景名
    private static final String KEY_VIDEO_ADAPTER         = "VideoAdapter_";   // + 设备Id
    private static final String KEY_JURISDICTION          = "Jurisdiction";
    private static final String KEY_HUAWEI_PUSH_TOKEN     = "HuaweiPushToken";
    private static final String KEY_XINGE_PUSH_TOKEN      = "XinGePushToken";
    private static final String KEY_DEVICE_UUID           = "DeviceUuid";
    private static final String KEY_UPDATE_SHARE          = "UpdateShareNotification";
    private static final String KEY_UPDATE_OTHERS_SHARE   = "UpdateOthersShareNotification";
    private static final String KEY_UPDATE_ADDRESS        = "UpdateAddress";     // 更新文件服务器地址, 如 http://host:port

    /**
     * Not cached here; Android returns one instance per name within a process, so repeated lookups
     * share the same in-memory values.
     */
    private static SharedPreferences getPreferences()
    {
        return MaApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as an empty string, so an unset value and a saved empty one look the
     * same.
     */
    private static String getString(String strKey)
    {
        return getPreferences().getString(strKey, "");
    }

    private static void saveString(String strKey, String strValue)
    {
        // apply() returns before the disk write, but readers in this process see the new value at
        // once.
        getPreferences().edit().putString(strKey, strValue).apply();
    }

    private static int getInt(String strKey)
    {
        // An absent int key reads 0, the same as a saved 0, so an unset port or id can't be told
        // from zero.
        return getPreferences().getInt(strKey, 0);
    }

    private static void saveBoolean(String strKey, boolean bValue)
    {
        getPreferences().edit().putBoolean(strKey, bValue).apply();
    }

    public static String getAccount()
    {
        return getString(KEY_ACCOUNT);
    }

    public static void saveAccount(String strAccount)
    {
        saveString(KEY_ACCOUNT, strAccount);
    }

    public static String getPassword()
    {
        return getString(KEY_PASSWORD);
    }

    public static void savePassword(String strPassword)
    {
        saveString(KEY_PASSWORD, strPassword);
    }

    public static String getPushIp()
    {
        return getString(KEY_PUSH_IP);
    }

    public static void savePushIp(String strPushIp)
    {
        saveString(KEY_PUSH_IP, strPushIp);
    }

    public static int getPushPort()
    {
        return getInt(KEY_PUSH_PORT);
    }

    public static void savePushPort(int s32PushPort)
    {
        // Stored with putInt so that getPushPort's getInt matches the stored type; getInt throws
        // ClassCastException when the key holds another type.
        getPreferences().edit().putInt(KEY_PUSH_PORT, s32PushPort).apply();
    }

    //注册服务器地址
    public static String getRegAddress()
    {
        return getString(KEY_REG_ADDRESS);
    }

    public static int getRegPort()
    {
        return getInt(KEY_REG_PORT);
    }

    //已登录且记住账号
    public static boolean isAutoLogin()
    {
        return getPreferences().getBoolean(KEY_AUTO_LOGIN, false);
    }

    public static boolean isAutoAuthentication()
    {
        return getPreferences().getBoolean(KEY_AUTO_AUTHENTICATION, false);
    }

    //实时报警推送开关，默认打开
    public static boolean isPushSwitch()
    {
        return getPreferences().getBoolean(KEY_PUSH_SWITCH, true);
    }

    //人脸推送开关，默认打开
    public static boolean isPushSwitchFace()
    {
        return getPreferences().getBoolean(KEY_PUSH_SWITCH_FACE, true);
    }

    public static int getLoginCustomId()
    {
        return getInt(KEY_LOGIN_CUSTOM_ID);
    }

    public static int getUserDbId()
    {
        return getInt(KEY_USER_DB_ID);
    }

    public static int getUserType()
    {
        return getInt(KEY_USER_TYPE);
    }

    public static int getServerVersion()
    {
        return getInt(KEY_SERVER_VERSION);
    }

    public static int getAreaId()
    {
        return getInt(KEY_AREA_ID);
    }

    public static int getMarkMain()
    {
        return getInt(KEY_MARK_MAIN);
    }

    public static boolean isShowedPromptAddDev()
    {
        return getPreferences().getBoolean(KEY_SHOWED_PROMPT_ADD_DEV, false);
    }

    //场景背景序号，未选时为0
    public static int getStSceneBg(String strScene)
    {
        // The key is the prefix plus the scene name, e.g. scene "Home" reads key "StSceneBg_Home".
        return getInt(KEY_ST_SCENE_BG + strScene);
    }

    public static boolean getVideoAdapter(String strDevId)
    {
        // Per-device key, e.g. device id "1001" uses "VideoAdapter_1001"; it reads false until
        // saved.
        return getPreferences().getBoolean(KEY_VIDEO_ADAPTER + strDevId, false);
    }

    public static void saveVideoAdapter(String strDevId, boolean bIsEnable)
    {
        saveBoolean(KEY_VIDEO_ADAPTER + strDevId, bIsEnable);
    }

    //权限字符串
    public static String getJurisdictionData()
    {
        // Returns "" when never saved; JurisdictionUtil's length check then denies every
        // permission code.
        return getString(KEY_JURISDICTION);
    }

    public static void saveJurisdictionData(String strJurisdiction)
    {
        saveString(KEY_JURISDICTION, strJurisdiction);
    }

    public static String getHuaweiPushToken()
    {
        return getString(KEY_HUAWEI_PUSH_TOKEN);
    }

    public static void saveHuaweiPushToken(String strToken)
    {
        saveString(KEY_HUAWEI_PUSH_TOKEN, strToken);
    }

    public static String getPushTokenXinGe()
    {
        return getString(KEY_XINGE_PUSH_TOKEN);
    }

    public static void savePushTokenXinGe(String strToken)
    {
        saveString(KEY_XINGE_PUSH_TOKEN, strToken);
    }

    public static String getDeviceUuid()
    {
        // Empty until saveDeviceUuid runs; no value is generated here.
        return getString(KEY_DEVICE_UUID);
    }

    public static void saveDeviceUuid(String strUuid)
    {
        saveString(KEY_DEVICE_UUID, strUuid);
    }

    public static void saveUpdateShareNotification(boolean bIsUpdate)
    {
        saveBoolean(KEY_UPDATE_SHARE, bIsUpdate);
    }

    public static void saveUpdateOthersShareNotification(boolean bIsUpdate)
    {
        saveBoolean(KEY_UPDATE_OTHERS_SHARE, bIsUpdate);
    }

    //应用更新文件服务器地址，未设置时为空
    public static String getUpdateAddress()
    {
        return getString(KEY_UPDATE_ADDRESS);
    }
}
