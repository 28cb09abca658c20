/*
 * Tests a device's DevType value against single-bit flags to tell its kind. It saves changed
 * device fields, such as arm state, online state, network type and privacy, to the database and to
 * the device maps already loaded in MaApplication. It also builds a command-failure message and
 * sets a scene background colour by index. Every update goes through updateDevice, so the database
 * and both cached lists get the same string values.
 */
package com.util;

import android.content.ContentValues;
import android.content.res.TypedArray;
import android.view.View;

import com.MaApplication;
import com.database.MaDataBase;
import com.telleza.R;

import java.util.HashMap;
import java.util.List;

/**
 * Device helpers: the kind of a device from its DevType flags, the stored state of a device
 * (database and the cached lists of MaApplication), and texts and looks that follow from them.
 */
public class DeviceUtil
{
    //DevType 中的设备类型标志位
    private static final long DEV_TYPE_PANEL        = 0x0001L;     //报警主机
    /**
     * Each flag is one bit and each check tests only its own bit, so one type can pass several
     * checks. For example, 0x0003 is both a panel and an IPC.
     */
    private static final long DEV_TYPE_IPC          = 0x0002L;     //网络摄像机
    private static final long DEV_TYPE_FISH_EYE     = 0x0004L;     //鱼眼摄像机
    private static final long DEV_TYPE_99_H265      = 0x0008L;     //99系列H265视频设备
    private static final long DEV_TYPE_GS_S2        = 0x0010L;
    private static final long DEV_TYPE_WIFI_GD_HOST = 0x0020L;
    private static final long DEV_TYPE_HIFI         = 0x0040L;
    private static final long DEV_TYPE_HIFI_MINI    = 0x0080L;
    private static final long DEV_TYPE_HIFI_VFD     = 0x0100L;
    private static final long DEV_TYPE_GLNK         = 0x0200L;
    private static final long DEV_TYPE_ENZHI        = 0x0400L;
    private static final long DEV_TYPE_MAX_PANEL    = 0x0800L;
    private static final long DEV_TYPE_WIFI_PANEL   = 0x1000L;

    public static boolean checkIsPanel(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_PANEL);
    }

    public static boolean checkIsIpc(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_IPC);
    }

    public static boolean checkIsFishEye(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_FISH_EYE);
    }

    public static boolean checkIs99H265(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_99_H265);
    }

    public static boolean checkIsGsS2(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_GS_S2);
    }

    public static boolean checkIsWiFiGdHostPanel(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_WIFI_GD_HOST);
    }

    public static boolean checkIsHiFiPanel(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_HIFI);
    }

    public static boolean checkIsHiFiMiniPanel(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_HIFI_MINI);
    }

    public static boolean checkIsHiFiVfdPanel(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_HIFI_VFD);
    }

    public static boolean checkIsGlnk(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_GLNK);
    }

    public static boolean checkIsEnZhi(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_ENZHI);
    }

    public static boolean checkIsMaxPanel(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_MAX_PANEL);
    }

    public static boolean checkIsWiFiPanel(long s64DevType)
    {
        return 0 != (s64DevType & DEV_TYPE_WIFI_PANEL);
    }

    //安撤防状态：1 撤防，2 在家布防，3 布防
    public static void updateAlarmState(String strDevId, int s32AlarmState)
    {
        ContentValues values = new ContentValues();
        // Values are stored as strings, and updateDevList copies them into the cached maps as
        // strings too.
        values.put("AlarmState", String.valueOf(s32AlarmState));
        updateDevice(strDevId, values);
    }

    //上下线：State 0 离线
    public static void updateState(String strDevId, int s32AlarmState, int s32State, long s64DevType)
    {
        // This overload sets the arm state, the online state (0 means offline) and the type
        // together.
        ContentValues values = new ContentValues();
        values.put("AlarmState", String.valueOf(s32AlarmState));
        values.put("DevState", String.valueOf(s32State));
        values.put("DevType", String.valueOf(s64DevType));
        updateDevice(strDevId, values);
    }

    //网络类型变化
    public static void updateState(String strDevId, long s64DevType, int s32NetType)
    {
        // This overload is used when the network type changes, together with the type.
        ContentValues values = new ContentValues();
        values.put("DevType", String.valueOf(s64DevType));
        values.put("SourceType", String.valueOf(s32NetType));
        updateDevice(strDevId, values);
    }

    //隐私模式："1" 开启
    public static void updatePrivacy(String strDevId, int s32Privacy)
    {
        ContentValues values = new ContentValues();
        values.put("Privacy", String.valueOf(s32Privacy));
        updateDevice(strDevId, values);
    }

    //保存到数据库，并更新已加载的设备列表
    private static void updateDevice(String strDevId, ContentValues values)
    {
        // The database is written first, then the main list and the sub list, so the screens
        // reading those lists see the same values that were stored.
        new MaDataBase().updateDevData(strDevId, values);
        updateDevList(MaApplication.getMainDevList(), strDevId, values);
        updateDevList(MaApplication.getSubDevList(), strDevId, values);
    }

    private static void updateDevList(List<HashMap<String, Object>> listDev, String strDevId, ContentValues values)
    {
        // A list that is null is skipped.
        if(null == listDev)
            return;

        for(HashMap<String, Object> hmDev : listDev)
        {
            // A null id matches no entry. If several maps share the id, all of them are updated.
            if(null != strDevId && strDevId.equals(hmDev.get("DevId")))
            {
                for(String strKey : values.keySet())
                {
                    // Every key in the change set overwrites that key in the map; other keys are
                    // left as they were.
                    hmDev.put(strKey, values.getAsString(strKey));
                }
            }
        }
    }

    //设备JSON命令失败时的提示
    public static String getCmdResultJson(int s32Ack)
    {
        // The ack code is formatted into the cmd_result_fail text.
        return MaApplication.getContext().getString(R.string.cmd_result_fail, s32Ack);
    }

    //按保存的序号设置场景背景，序号超出时用第一个
    public static void setSceneBg(View view, int s32Index)
    {
        TypedArray typedArray = view.getResources().obtainTypedArray(R.array.st_scene_bg_colors);
        // An index below 0 or past the end of the colour array falls back to 0. For example, index
        // 5 with four colours uses the first one.
        if(s32Index < 0 || s32Index >= typedArray.length())
            s32Index = 0;
        view.setBackgroundColor(typedArray.getColor(s32Index, 0));
        // The TypedArray must be recycled after reading; the colour is applied before that, so it
        // is not lost.
        typedArray.recycle();
    }
}
