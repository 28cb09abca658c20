/*
 * Holds the app's process-wide state in static fields. It turns push messages, screen changes and
 * network changes into device updates, toasts, sounds and in-app broadcasts. onCreate stores the
 * application context first. Then, in the main process only, it starts push, the WebRTC context
 * and the Baidu map SDK, registers m_broadcastReceiverNotice, and adds a foreground/background
 * listener that starts or stops NetProcess. Alarm pushes arrive as ACTION_ALARM_XML or
 * ACTION_ALARM_JSON and go through processNotifyMainThread. That method checks the device against
 * MaDataBase, updates it through DeviceUtil and announces the change with
 * ACTION_UPDATE_ALARM_STATUS, ACTION_UPDATE_AREA or ACTION_SHARE_NOTIFICATION. The device and area
 * lists are lazily loaded caches shared by every caller.
 */
package com;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.crrepa.ble.CRPBleClient;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetProcess;
import com.telleza.R;
import com.tech.util.LogUtil;
import com.tech.util.ToastUtil;
import com.tech.xml.XmlDevice;
import com.util.AppFrontBackHelper;
import com.util.AppServerManager;
import com.util.AppUtil;
import com.util.DeviceUtil;
import com.util.JurisdictionUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.webrtc.ContextUtils;

/**
 * Nearly all fields are static, so every screen in the process reads and writes the same values
 * for as long as the process lives.
 */
public class MaApplication extends MultiDexApplication
{
    /**
     * Set at the start of onCreate. getContext, getAppPackageName and the SoundPool loading in
     * playSound read it, so they only work once onCreate has begun.
     */
    private static Context m_context;
    private static int     m_s32MainActivityListViewPosition;
    private static String  m_strAlarmData;                 //报警设备Id
    private static boolean m_bIsNotifyAlarm;
    private static boolean m_bIsUpdateDevListAddDev;       //更新首页设备列表为添加设备
    private static boolean m_bIsShowUpdateDialog;          //是否显示升级对话框

    private static CRPBleClient m_bleClient;

    /**
     * Both screen on and screen off broadcasts reset this to false; setIsLoadWeather is the only
     * other writer.
     */
    private static boolean m_bIsLoadWeather;

    public static final String IT_ID     = "IT_ID";
    public static final String IT_ADD    = "IT_ADD";
    public static final String IT_EDIT   = "IT_EDIT";
    public static final String IT_CTRL   = "IT_CTRL";

    /**
     * Set by the foreground/background listener and also cleared by a screen off broadcast. Screen
     * off tears down NetProcess only while this is true.
     */
    private static boolean m_bIsAppOnForeground;
    private static boolean m_bIsLoginSuccess;
    private long m_s64AlarmDialogShowTime;

    private static String m_strCtrlDevId;
    private static String m_strSelectHostDevId;
    private static String m_strSelectVideoDevId;

    private static boolean m_bIsInitGlnk;

    private static String m_strAccount;

    /**
     * Compared with the current push token on ACTION_TOKEN_REFRESH. This class never updates it on
     * its own; only setTokenRefresh does.
     */
    private static String m_strTokenRefresh = "";

    private static Location m_location;

    /**
     * Created on demand by processNotifyMainThread or by whichever static list getter runs first,
     * then shared by all of them.
     */
    private static MaDataBase m_dataBase;

    private static String m_strShareAccount;
    private static boolean m_bIsUpdateShareAccount;

    private static long m_s64AddDevType;
    private static int m_s32AddDevFeaturesType;

    /**
     * Built on the first playSound call that passes the alarm and push checks, then reused for the
     * life of the process.
     */
    private static SoundPool m_soundPool;

    /**
     * Each of these list caches stays null until first read. A getter fills it from MaDataBase
     * once, and a setter replaces it outright. Setting a cache to null makes the next loading
     * getter read the database again.
     */
    private static List<HashMap<String, Object>> m_listMapMainArea;     //主联网区域集合
    private static List<HashMap<String, Object>> m_listMapMainDev;      //主联网设备集合
    private static List<HashMap<String, Object>> m_listMapSubArea;      //子联网区域集合
    private static List<HashMap<String, Object>> m_listMapSubDev;       //子联网设备集合
    /**
     * These two lists are never filled from the database here; their getters only create an empty
     * list.
     */
    private static List<HashMap<String, Object>> m_listMapHostDev;      //有联动视频的主机
    private static List<HashMap<String, Object>> m_listMapVideoDev;     //包含有子设备视频网关

    /**
     * Defaults to true. When false, playSound plays nothing and alarms other than arming changes
     * raise neither a dialog nor the video screen.
     */
    private static boolean m_bIsShowAlarm = true;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // This must come before getAppPackageName on the next line, which reads m_context.
        m_context = getApplicationContext();

        LogUtil.setCustomTagPrefix(getAppPackageName());
        // Secondary processes stop here, so they get no push setup, SDK initialisation, receiver
        // or foreground tracking.
        if(AppUtil.isMainProcess())
        {
            PushUtil.initPush(m_context);
            ContextUtils.initialize(m_context);
            SDKInitializer.initialize(m_context);
            
            registerBroadcastReceiver();
            final AppFrontBackHelper helper = new AppFrontBackHelper();
            helper.register(MaApplication.this, new AppFrontBackHelper.OnAppStatusListener()
            {
                @Override
                public void onFront()
                {
                    m_bIsAppOnForeground = true;
                    // Reconnection and notification cleanup happen only with auto login on;
                    // otherwise coming to the front only sets the flag.
                    if(SharedPreferencesUtil.isAutoLogin())
                    {
                        NetProcess.setup();
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Clears posted notifications on return to the front: before Android O by
                        // cancelling all of them, from O on by deleting the FF10 channel.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        {
                            notificationManager.cancelAll();
                        }
                        else
                        {
                            notificationManager.deleteNotificationChannel("FF10");
                        }

                        // onBack makes the matching setNotifyOnPush call, so the two calls must
                        // stay paired.
                        PushUtil.setNotifyOffPush();
                    }
                }

                @Override
                public void onBack()
                {
                    m_bIsAppOnForeground = false;
                    if(SharedPreferencesUtil.isAutoLogin())
                    {
                        // Drops the NET connection in the background; onFront rebuilds it with
                        // NetProcess.setup.
                        NetProcess.destroy();
                        PushUtil.setNotifyOnPush();
                    }
                }
            });

        }
    }

    /**
     * Registers one receiver for three app-defined actions plus screen on/off and connectivity
     * changes. On Android 13 and later it is registered as not exported; earlier versions pass the
     * package-based permission name instead.
     */
    private void registerBroadcastReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_ALARM_XML");
        myIntentFilter.addAction("ACTION_ALARM_JSON");
        myIntentFilter.addAction("ACTION_TOKEN_REFRESH");
        myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        myIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(m_broadcastReceiverNotice, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            //仅持有本应用签名权限的发送者可达
            registerReceiver(m_broadcastReceiverNotice, myIntentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Dispatches on the intent action. Every branch except the screen on and screen off ones
     * returns early unless auto login is on.
     */
    private BroadcastReceiver m_broadcastReceiverNotice = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String strIntentAction = intent.getAction();
            if("ACTION_ALARM_XML".equals(strIntentAction) ||
               "ACTION_ALARM_JSON".equals(strIntentAction))
            {
                //未登录，无需处理报警推送信息
                if(!SharedPreferencesUtil.isAutoLogin())
                    return;

                processNotifyMainThread(intent, strIntentAction);
            }
            else if(Intent.ACTION_SCREEN_ON.equals(strIntentAction))
            {
                m_bIsLoadWeather = false;   //需要显示天气数据
            }
            else if(Intent.ACTION_SCREEN_OFF.equals(strIntentAction))
            {
                m_bIsLoadWeather = false;   //需要显示天气数据
                // Screen off counts as going to the background. Clearing the flag stops a second
                // screen off from calling destroy again. Unlike onBack, this branch does not call
                // PushUtil.setNotifyOnPush.
                if(m_bIsAppOnForeground)
                {
                    m_bIsAppOnForeground = false;
                    NetProcess.destroy();   //应用进入后台，断开NET网络
                }
            }
            else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(strIntentAction))
            {
                // 0 数据网络状态；1 WIFI网络状态
                if(!SharedPreferencesUtil.isAutoLogin())    //判断是否自动登录
                    return;

                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if(null == connMgr)
                    return;

                NetworkInfo networkInfo =  connMgr.getActiveNetworkInfo();
                // A null active network means no connection, so nothing is re-registered until a
                // later connectivity broadcast reports one.
                if(null == networkInfo)
                    return;

                int networkType = networkInfo.getType();
                // Only mobile and Wi-Fi trigger re-registration; other network types are ignored.
                // For example, when Wi-Fi reconnects with auto authentication on, regServerInfo
                // runs with the saved custom id; with it off, NetProcess.regLogin runs.
                if(networkType == ConnectivityManager.TYPE_MOBILE || networkType == ConnectivityManager.TYPE_WIFI)
                {
                    if(SharedPreferencesUtil.isAutoAuthentication())
                    {
                        AppServerManager.getInstance().regServerInfo(SharedPreferencesUtil.getLoginCustomId());
                    }
                    else
                    {
                        NetProcess.regLogin();
                    }
                }
            }
            else if("ACTION_TOKEN_REFRESH".equals(strIntentAction))
            {
                //判断是否在登录状态
                if(!SharedPreferencesUtil.isAutoLogin())
                    return;

                //判断是否打开实时报警
                if(!SharedPreferencesUtil.isPushSwitch())
                    return;

                //云端获取推送Token为空或等于上次获取,不处理
                String strToken = AppUtil.getPushToken();
                // m_strTokenRefresh is not updated here. Each broadcast carrying the same new
                // token re-enables push until setTokenRefresh records it.
                if(TextUtils.isEmpty(strToken) || strToken.equals(m_strTokenRefresh))
                    return;

                //打开实时推送
                PushUtil.reqPushEnable(true);
            }
        }
    };

    //处理接收到的报警数据
    private void processNotifyMainThread(Intent intent, String info)
    {
        //报警推送信息
        String alarmInfo = intent.getStringExtra("IT_ALARM_INFO");
        // Alarms can arrive before any list getter has run, so the database is created here if
        // needed.
        if(null == m_dataBase)
            m_dataBase = new MaDataBase();

        // These defaults cover message types that fill in only some fields. Only an alarm event
        // sets isAlarmEvent, and without it the method ends right after format-specific parsing.
        String strEventType = "";
        String strAlarmDevId = "";
        String strRelateIpc = "";
        String strAlias = "";
        boolean isWavSound = false;
        boolean isAlarmEvent = false;
        int s32RelateChannel = -1;
        int s32Channel = -1;
        int s32Area = 0;

        HashMap<String, String> hmData = null;
        // The XML path reads the field map from IT_HMDATA and switches on InfoType. An InfoType
        // with no case does nothing and ends at the isAlarmEvent check.
        if("ACTION_ALARM_XML".equals(info))
        {
            hmData = (HashMap<String, String>)intent.getSerializableExtra("IT_HMDATA");
            if(null == hmData)
                return;

            int s32InfoType = XmlDevice.getS32Value(hmData.get("InfoType"));
            switch(s32InfoType)
            {
                // This is the only case that marks an alarm event. It carries its own alias plus
                // the channel and linked camera fields used later to choose between the video
                // screen and the dialog.
                case 1: //报警
                {
                    strAlarmDevId = XmlDevice.getStrValue(hmData.get("DevId"));
                    strAlias = XmlDevice.getStrValue(hmData.get("Alias"));
                    strEventType = XmlDevice.getStrValue(hmData.get("AlarmEvent"));
                    strRelateIpc = XmlDevice.getStrValue(hmData.get("RelateIpc"));
                    s32RelateChannel = XmlDevice.getS32Value(hmData.get("RelateChannel"));
                    s32Channel = XmlDevice.getS32Value(hmData.get("Channel"));
                    s32Area = XmlDevice.getS32Value(hmData.get("Area"));
                    // isWavSound is true only when the Sound value is exactly w.wav; it selects
                    // position 8 instead of 0 later.
                    isWavSound = "w.wav".equals(XmlDevice.getStrValue(hmData.get("Sound")));
                    isAlarmEvent = true;

                    break;
                }

                case 2: //设备上下线
                {
                    String strDevId = XmlDevice.getStrValue(hmData.get("DevId"));
                    // For the user's own devices, this shows the online/offline tip, writes the
                    // new state and notifies open screens with the device type and alarm state.
                    if(m_dataBase.isExistDevId(strDevId))
                    {
                        int s32AlarmState = XmlDevice.getS32Value(hmData.get("AlarmState"));
                        long s64DevType = XmlDevice.getS64Value(hmData.get("DevType"));
                        int s32State = XmlDevice.getS32Value(hmData.get("State"));

                        String strDevAlias = XmlDevice.getStrValue(hmData.get("Alias"));
                        if(TextUtils.isEmpty(strDevAlias))
                            strDevAlias = strDevId;

                        int s32TipsStringId;
                        // State 0 gives the offline tip; any other value gives the online tip.
                        if(s32State == 0)
                            s32TipsStringId = R.string.all_dev_offline;
                        else
                            s32TipsStringId = R.string.all_dev_online;

                        ToastUtil.showTips(strDevAlias + "  " + getString(s32TipsStringId));

                        DeviceUtil.updateState(strDevId, s32AlarmState, s32State, s64DevType);
                        sendBroadcast(strDevId, s64DevType, s32AlarmState);
                    }
                    else if(m_dataBase.isExistShareDevId(strDevId))
                    {
                        SharedPreferencesUtil.saveUpdateOthersShareNotification(true);
                        sendShareBroadcast(4);
                    }

                    break;
                }

                case 3: //安撤防状态
                {
                    String strDevId = XmlDevice.getStrValue(hmData.get("DevId"));
                    if(m_dataBase.isExistDevId(strDevId))
                    {
                        // Re-parses the raw alarmInfo text to reach the Ln list of per-area
                        // entries, which the flat string map does not carry.
                        Document doc = XmlDevice.parseInStreamToDoc(new ByteArrayInputStream(alarmInfo.getBytes()));
                        String[] strArrayPath = XmlDevice.getXmlLabel(doc);

                        // Keeps the highest AreaStatus across all areas. For example, areas
                        // reporting 1, 3 and 2 give 3 and the arm tip. Any exception while parsing
                        // or walking the list drops the whole message.
                        int s32AlarmStatus = 0;
                        try
                        {
                            HashMap<String, List<HashMap<String, String>>> mapLnList = XmlDevice.parseLnList(doc, strArrayPath);
                            List<HashMap<String, String>> listLn = mapLnList.get("Ln");
                            for(HashMap<String, String> hmItem : listLn)
                            {
                                int s32AreaStatus = XmlDevice.getS32Value(hmItem.get("AreaStatus"));
                                if(s32AreaStatus > s32AlarmStatus)
                                {
                                    s32AlarmStatus = s32AreaStatus;
                                    strAlias = XmlDevice.getStrValue(hmData.get("Alias"));
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            return;
                        }

                        // A highest status of 0, including an empty Ln list, is ignored.
                        if(0 == s32AlarmStatus)
                            return;

                        // A status equal to the stored one is skipped, so repeated pushes of the
                        // same state give no second toast or sound.
                        if(s32AlarmStatus == m_dataBase.getDevAlarmStatus(strDevId))
                            return;

                        // The alias only changes when an area raises the maximum. With no alias,
                        // the device id is shown instead.
                        if(TextUtils.isEmpty(strAlias))
                            strAlias = strDevId;

                        StringBuilder builder = new StringBuilder();
                        builder.append(strAlias);
                        builder.append("  ");

                        // Only statuses 1, 2 and 3 get a toast; a higher status still plays,
                        // updates the device and broadcasts.
                        switch(s32AlarmStatus)
                        {
                            case 0x01:
                            {
                                builder.append(getString(R.string.all_system_disarm));
                                ToastUtil.showTips(builder.toString());
                                break;
                            }

                            case 0x02:
                            {
                                builder.append(getString(R.string.all_system_stay));
                                ToastUtil.showTips(builder.toString());
                                break;
                            }

                            case 0x03:
                            {
                                builder.append(getString(R.string.all_system_arm));
                                ToastUtil.showTips(builder.toString());
                                break;
                            }
                        }
                        playSound(s32AlarmStatus);

                        DeviceUtil.updateAlarmState(strDevId, s32AlarmStatus);
                        sendBroadcast(strDevId, 0, s32AlarmStatus);
                    }
                    else if(m_dataBase.isExistShareDevId(strDevId))
                    {
                        SharedPreferencesUtil.saveUpdateOthersShareNotification(true);
                        sendShareBroadcast(4);
                    }

                    break;
                }

                // Handled entirely by sendLocation; nothing else in this method runs for it.
                case 4: //上传位置
                {
                    sendLocation();
                    break;
                }

                case 6: //访客呼叫
                {
                    String strDevId = XmlDevice.getStrValue(hmData.get("DevId"));
                    if(!TextUtils.isEmpty(strDevId))
                    {
                        // Takes the second dash-separated segment and keeps at most its last eight
                        // characters. For example, AB-1234567890 gives 34567890 and AB-123 gives
                        // 123. Ids without a dash are ignored.
                        String[] array = strDevId.split("-");
                        if(array.length > 1)
                        {
                            String devNumber = array[1];
                            int length = devNumber.length();
                            String accessCard = devNumber.substring(Math.max(0, length - 8), length);
                            PushUtil.showRequestOpenDoorActivity(accessCard, strDevId);
                            // Position 8 plays the same sample as a w.wav alarm.
                            playSound(8);
                        }
                    }

                    break;
                }

                case 7: //设备隐私配置变更
                {
                    //检测权限
                    if(!JurisdictionUtil.checkJurisdictionCode(74))
                        return;

                    String strDevId = XmlDevice.getStrValue(hmData.get("DevId"));
                    if(m_dataBase.isExistDevId(strDevId))
                    {
                        int s32Privacy = XmlDevice.getS32Value(hmData.get("Privacy"));
                        DeviceUtil.updatePrivacy(strDevId, s32Privacy);
                        sendBroadcast(strDevId, 0, -1);
                    }

                    break;
                }

                case 8: //共享通知
                {
                    // A share action carrying this phone's own device uuid is not echoed back;
                    // when the uuid is empty, every share notification is processed. The broadcast
                    // carries the pushed ShareAction rather than the fixed 4 used elsewhere.
                    String strIdentityId = XmlDevice.getStrValue(hmData.get("IdentityId"));
                    String strIdentity = AppUtil.getDeviceUuid();
                    if(TextUtils.isEmpty(strIdentity) || !strIdentity.equals(strIdentityId))
                    {
                        SharedPreferencesUtil.saveUpdateShareNotification(true);
                        SharedPreferencesUtil.saveUpdateOthersShareNotification(true);
                        sendShareBroadcast(XmlDevice.getS32Value(hmData.get("ShareAction")));
                    }
                    break;
                }

                case 9: //网络类型变化
                {
                    String strDevId = XmlDevice.getStrValue(hmData.get("DevId"));
                    if(m_dataBase.isExistDevId(strDevId))
                    {
                        long s64DevType = XmlDevice.getS64Value(hmData.get("DevType"));
                        int s32NetType = XmlDevice.getS32Value(hmData.get("NetType"));
                        // Uses the three-argument updateState overload that stores the network
                        // type; the status extra is -1 because no alarm state changed.
                        DeviceUtil.updateState(strDevId, s64DevType, s32NetType);
                        sendBroadcast(strDevId, s64DevType, -1);
                    }
                    break;
                }

                case 10: //更新区域设备列表
                {
                    // The flag stays set until some caller clears it with
                    // setIsUpdateAreaDevList(false).
                    setIsUpdateAreaDevList(true);
                    sendBroadcast(new Intent("ACTION_UPDATE_MAIN_DEV_LIST"));
                    break;
                }
            }
        }
        else if("ACTION_ALARM_JSON".equals(info))
        {
            try
            {
                // A JSON body with id is an alarm. A body with Action but no id is a status
                // command, and only Cmd 1 is handled, taking S from the first entry of L. Any
                // missing key throws, and the message is dropped.
                JSONObject jsonObject = new JSONObject(alarmInfo);
                if(!jsonObject.isNull("id"))
                {
                    strEventType = jsonObject.getString("s");
                    strAlarmDevId = jsonObject.getString("id");
                    strRelateIpc = jsonObject.getString("vid");
                    s32RelateChannel = jsonObject.getInt("c");

                    if(!jsonObject.isNull("a"))
                    {
                        s32Area = jsonObject.getInt("a");
                    }
                    else
                    {
                        // Without a, the area defaults to 1, so operatingAlarmStatusPush treats
                        // the status as device-wide.
                        s32Area = 1;
                    }

                    // JSON alarms carry no alias, so the stored alias is used; an empty result
                    // falls back to the device id below.
                    strAlias = m_dataBase.getDevAlias(strAlarmDevId);
                    isWavSound = "w.wav".equals(jsonObject.getString("sound"));
                    isAlarmEvent = true;

                }
                else if(!jsonObject.isNull("Action"))
                {
                    strAlarmDevId = jsonObject.getString("Id");
                    JSONObject action = jsonObject.getJSONObject("Action");
                    int s32Command = action.getInt("Cmd");
                    if(s32Command == 1)
                    {
                        JSONArray jsonArray = action.getJSONArray("L");
                        JSONObject jsonObjectS = (JSONObject) jsonArray.get(0);
                        int s32AlarmStatus = jsonObjectS.getInt("S");
                        DeviceUtil.updateAlarmState(strAlarmDevId, s32AlarmStatus);
                        sendBroadcast(strAlarmDevId, 0, s32AlarmStatus);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }

        // Everything below handles only alarm events: XML InfoType 1 or a JSON body with id.
        if(!isAlarmEvent)
            return;

        // Alarms for devices in neither the own nor the shared table are dropped.
        if(!m_dataBase.isExistDevId(strAlarmDevId) && !m_dataBase.isExistShareDevId(strAlarmDevId))
            return;

        if(TextUtils.isEmpty(strAlias))
            strAlias = strAlarmDevId;

        // Three event codes are arming changes and map to status 1 (disarm), 3 (arm) and 2 (stay).
        // Their toasts appear even when alarm dialogs are off, but their sound is still gated
        // inside playSound. Any other code needs m_bIsShowAlarm and the push switch.
        if("1401".equals(strEventType))
        {
            operatingAlarmStatusPush(strAlarmDevId, s32Area, strAlias, 1, getString(R.string.all_system_disarm));
        }
        else if("3401".equals(strEventType))
        {
            operatingAlarmStatusPush(strAlarmDevId, s32Area, strAlias, 3, getString(R.string.all_system_arm));
        }
        else if("3441".equals(strEventType))
        {
            operatingAlarmStatusPush(strAlarmDevId, s32Area, strAlias, 2, getString(R.string.all_system_stay));
        }
        else if(m_bIsShowAlarm && SharedPreferencesUtil.isPushSwitch())
        {
            // 1601 and 1602 only play the alarm sample. They return before the dialog and before
            // the shared-device refresh at the end.
            if("1601".equals(strEventType) ||
               "1602".equals(strEventType))
            {
                playSound(0x0b);
                return;
            }

            if(isWavSound)
            {
                playSound(0x08);
            }
            else
            {
                playSound(0x00);
            }

            // The video screen is used only when both PushUtil checks pass for this event, device,
            // channel and linked camera. Otherwise the dialog gets the raw payload and, for XML,
            // the field map, which is null for JSON.
            if(PushUtil.isAlarmEvent(strEventType) && PushUtil.isShowAlarmVideoActivity(m_dataBase, strAlarmDevId, s32Channel, strRelateIpc, s32RelateChannel))
            {
                PushUtil.showAlarmVideoActivity(strAlarmDevId, strRelateIpc, info, alarmInfo, hmData);
            }
            else
            {
                PushUtil.showAlarmDialog(info, alarmInfo, hmData);
            }
        }

        // Runs after arming changes and shown alarms alike, so screens refresh their shared-device
        // data.
        if(m_dataBase.isExistShareDevId(strAlarmDevId))
        {
            SharedPreferencesUtil.saveUpdateOthersShareNotification(true);
            sendShareBroadcast(4);
        }
    }

    //处理安撤防推送消息
    private void operatingAlarmStatusPush(String strAlarmDevId, int s32Area, String strAlias, int s32Status, String strTipsInfo)
    {
        //如果防区大于1，需要发送防区变化广播
        if(s32Area > 1)
        {
            // Area numbers above 1 only show the area toast and send ACTION_UPDATE_AREA; the
            // device-wide status, sound and stored state are left alone.
            updateArea(strAlarmDevId, s32Area, strAlias, strTipsInfo);
        }
        else
        {
            // For area 0 or 1, an unchanged status still gets the area toast but no sound or state
            // write. A changed status gets the plain toast, the sound, the stored update and
            // ACTION_UPDATE_ALARM_STATUS.
            if(m_dataBase.getDevAlarmStatus(strAlarmDevId) == s32Status)
            {
                updateArea(strAlarmDevId, s32Area, strAlias, strTipsInfo);
                return;
            }

            ToastUtil.showTips(strAlias + "   " + strTipsInfo);
            playSound(s32Status);
            DeviceUtil.updateAlarmState(strAlarmDevId, s32Status);
            sendBroadcast(strAlarmDevId, 0, s32Status);
        }
    }

    //更新防区
    private void updateArea(String strDevId, int s32Area, String strAlias, String strTipsInfo)
    {
        ToastUtil.showTips(getAreaAlarmString(s32Area, strAlias, strTipsInfo));

        // Listeners get only the device id and must re-read area data themselves.
        Intent intent = new Intent("ACTION_UPDATE_AREA");
        intent.putExtra("IT_DEV_ID", strDevId);
        sendBroadcast(intent);
    }

    //获取防区对应的字符串
    private String getAreaAlarmString(int s32Area, String strAlias, String strTipsInfo)
    {
        String strArea = getString(R.string.setting_area);
        // For example, alias Home, area 3 and the arm tip give Home, a line break, the area label
        // followed by 3, a colon, two spaces and the tip.
        return strAlias + "\n" + strArea + s32Area + ":  " + strTipsInfo;
    }

    //发送位置信息
    private void sendLocation()
    {
        // Reports the position as empty longitude and latitude with height 0; m_location is not
        // read here. The account comes from getAccount, which may reload it from preferences.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Account", XmlDevice.setStrValue(MaApplication.getAccount()));
        map.put("IdentityId", XmlDevice.setStrValue(AppUtil.getDeviceUuid()));
        map.put("UserDbId", XmlDevice.setS32Value(SharedPreferencesUtil.getUserDbId()));
        map.put("Longitude", XmlDevice.setStrValue(""));
        map.put("Latitude", XmlDevice.setStrValue(""));
        map.put("Height", XmlDevice.setS32Value(0));
        map.put("For", XmlDevice.setS32Value(1));
        map.put("UserData", XmlDevice.setStrValue(""));

        byte[] s8Pos = XmlDevice.setSimplePara("Pat", "Pos", map);
        NetManage.getSingleton().reqTap(s8Pos, 3745);
    }

    /**
     * Returns the sub-device list for user types 2 and 8, and the main list for everyone else. The
     * main list is loaded even for types 2 and 8. Each cache is read from the database only once,
     * so later database changes appear only after a setter replaces or nulls it.
     */
    public static List<HashMap<String, Object>> getCtrlDevList()
    {
        if(null == m_dataBase)
            m_dataBase = new MaDataBase();

        int s32UserType = SharedPreferencesUtil.getUserType();
        if(null == m_listMapMainDev)
        {
            m_listMapMainDev = new ArrayList<HashMap<String,Object>>();
            m_listMapMainDev.addAll(m_dataBase.fetchDeviceAllData());
        }

        if(s32UserType == 2 || s32UserType == 8)
        {
            if(null == m_listMapSubDev)
            {
                m_listMapSubDev = new ArrayList<HashMap<String,Object>>();
                m_listMapSubDev.addAll(m_dataBase.fetchSubDeviceAllData());
            }
        }

        if(s32UserType == 2 || s32UserType == 8)
        {
            return m_listMapSubDev;
        }

        return m_listMapMainDev;
    }

    /**
     * Same rules as getCtrlDevList, applied to the main and sub area tables.
     */
    public static List<HashMap<String, Object>> getCtrlAreaList()
    {
        if(null == m_dataBase)
            m_dataBase = new MaDataBase();

        int s32UserType = SharedPreferencesUtil.getUserType();
        if(null == m_listMapMainArea)
        {
            m_listMapMainArea = new ArrayList<HashMap<String,Object>>();
            m_listMapMainArea.addAll(m_dataBase.fetchAreaAllData());
        }

        if(s32UserType == 2 || s32UserType == 8)
        {
            if(null == m_listMapSubArea)
            {
                m_listMapSubArea = new ArrayList<HashMap<String,Object>>();
                m_listMapSubArea.addAll(m_dataBase.fetchSubAreaAllData());
            }
        }

        if(s32UserType == 2 || s32UserType == 8)
        {
            return m_listMapSubArea;
        }

        return m_listMapMainArea;
    }

    //发送报警状态更新广播
    private void sendBroadcast(String strDevId, long s64DevType, int s32AlarmStatus)
    {
        // Callers pass 0 for the type and -1 for the status when the event carries no such value.
        Intent intent = new Intent("ACTION_UPDATE_ALARM_STATUS");
        intent.putExtra("IT_DEV_ID", strDevId);
        intent.putExtra("IT_DEV_TYPE", s64DevType);
        intent.putExtra("AlarmStatus", s32AlarmStatus);
        sendBroadcast(intent);
    }

    private void sendShareBroadcast(int type)
    {
        // The type is 4 for device-driven refreshes and the pushed ShareAction value for InfoType
        // 8.
        Intent intent = new Intent("ACTION_SHARE_NOTIFICATION");
        intent.putExtra("IT_SHARE_NOTIFICATION_TYPE", type);
        sendBroadcast(intent);
    }

    public static void playSound(int position)
    {
        // Plays nothing unless alarms are shown and the push switch is on; this also applies to
        // arming and visitor sounds.
        if(m_bIsShowAlarm && SharedPreferencesUtil.isPushSwitch())
        {
            if(null == m_soundPool)
            {
                // At most five sounds play at once, on the system audio stream.
                m_soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
                m_soundPool.load(m_context, R.raw.stay, 1);
                m_soundPool.load(m_context, R.raw.disarm, 2);
                m_soundPool.load(m_context, R.raw.arm, 3);
                m_soundPool.load(m_context, R.raw.offline, 4);
                m_soundPool.load(m_context, R.raw.online, 5);
                m_soundPool.load(m_context, R.raw.alarm, 6);
                m_soundPool.load(m_context, R.raw.arm_sound, 7);
                m_soundPool.load(m_context, R.raw.beep, 8);
                m_soundPool.load(m_context, R.raw.record_voice, 9);
            }

            // play uses fixed sample ids, so which file each position plays depends on the order
            // of the load calls. Positions 1, 2 and 3 use id 8, 9 uses 4, 10 uses 5, 8 uses 7, and
            // 0 and 11 use 6. Any other position plays nothing.
            if(0x02 == position)  //分区布防
            {
                m_soundPool.play(8, 1, 1, 0, 0, 1);
            }
            else if(0x01 == position)  //撤防
            {
                m_soundPool.play(8, 1, 1, 0, 0, 1);
            }
            else if(0x03 == position)  //布防
            {
                m_soundPool.play(8, 1, 1, 0, 0, 1);
            }
            else if(0x09 == position)//离线
            {
                m_soundPool.play(4, 1, 1, 0, 0, 1);

            }
            else if(0x0a == position)//上线
            {
                m_soundPool.play(5, 1, 1, 0, 0, 1);
            }
            else if(0x08 == position)//推送
            {
                m_soundPool.play(7, 1, 1, 0, 0, 1);
            }
            else if(0x00 == position || 0x0b == position)//报警
            {
                m_soundPool.play(6, 1, 1, 0, 0, 1);
            }
        }
    }

    public static int getMainListViewPosition()
    {
        return m_s32MainActivityListViewPosition;
    }

    public static void setMainListViewPosition(int position)
    {
        m_s32MainActivityListViewPosition = position;
    }

    public static String getAlarmData()
    {
        return m_strAlarmData;
    }

    public static void setAlarmData(String strDevId)
    {
        m_strAlarmData = strDevId;
    }

    public static String getShareAccount()
    {
        return m_strShareAccount;
    }

    public static void setShareAccount(String account)
    {
        m_strShareAccount = account;
    }

    public static boolean isNotifyAlarm()
    {
        return m_bIsNotifyAlarm;
    }

    public static void setIsNotifyAlarm(boolean isNotifyAlarm)
    {
        m_bIsNotifyAlarm = isNotifyAlarm;
    }

    /**
     * Backed by m_bIsUpdateDevListAddDev. processNotifyMainThread sets it on XML InfoType 10.
     */
    public static boolean isUpdateAreaDevList()
    {
        return m_bIsUpdateDevListAddDev;
    }

    public static void setIsUpdateAreaDevList(boolean updateDevListAddDev)
    {
        m_bIsUpdateDevListAddDev = updateDevListAddDev;
    }

    public static boolean isUpdateShareAccount()
    {
        return m_bIsUpdateShareAccount;
    }

    public static void setIsUpdateShareAccount(boolean isUpdateShareAccount)
    {
        m_bIsUpdateShareAccount = isUpdateShareAccount;
    }

    public static long getAddDevType()
    {
        return m_s64AddDevType;
    }

    public static void setAddDevType(long s64AddDevType)
    {
        m_s64AddDevType = s64AddDevType;
    }

    public static int getAddDevFeaturesType()
    {
        return m_s32AddDevFeaturesType;
    }

    public static void setAddDevFeaturesType(int addDevFeaturesType)
    {
        m_s32AddDevFeaturesType = addDevFeaturesType;
    }

    /**
     * Also silences playSound, not just the alarm dialog.
     */
    public static void setIsShowAlarmDialog(boolean isShowAlarm)
    {
        m_bIsShowAlarm = isShowAlarm;
    }

    public static Context getContext()
    {
        return m_context;
    }

    /**
     * Stores the caller's list object itself, so later changes to it show through every getter;
     * passing null forces a reload on the next read.
     */
    public static void setMainAreaList(List<HashMap<String, Object>> listMainAreaList)
    {
        m_listMapMainArea = listMainAreaList;
    }

    /**
     * Fills from the area table on the first call only.
     */
    public static List<HashMap<String, Object>> getMainAreaList()
    {
        if(null == m_listMapMainArea)
        {
            m_listMapMainArea = new ArrayList<HashMap<String,Object>>();
            if(null == m_dataBase)
                m_dataBase = new MaDataBase();
            m_listMapMainArea.addAll(m_dataBase.fetchAreaAllData());
        }

        return m_listMapMainArea;
    }

    public static void setMainDevList(List<HashMap<String, Object>> listMainDevList)
    {
        m_listMapMainDev = listMainDevList;
    }

    /**
     * Fills from the device table on the first call only, creating the database if needed.
     */
    public static List<HashMap<String, Object>> getMainDevList()
    {
        if(null == m_listMapMainDev)
        {
            m_listMapMainDev = new ArrayList<HashMap<String,Object>>();
            if(null == m_dataBase)
                m_dataBase = new MaDataBase();
            m_listMapMainDev.addAll(m_dataBase.fetchDeviceAllData());
        }

        return m_listMapMainDev;
    }

    public static void setSubAreaList(List<HashMap<String, Object>> listSubAreaList)
    {
        m_listMapSubArea = listSubAreaList;
    }

    public static List<HashMap<String, Object>> getSubAreaList()
    {
        if(null == m_listMapSubArea)
        {
            m_listMapSubArea = new ArrayList<HashMap<String,Object>>();
            if(null == m_dataBase)
                m_dataBase = new MaDataBase();
            m_listMapSubArea.addAll(m_dataBase.fetchSubAreaAllData());
        }

        return m_listMapSubArea;
    }

    public static void setHostDevList(List<HashMap<String, Object>> listHostDevList)
    {
        m_listMapHostDev = listHostDevList;
    }

    /**
     * Never loaded from the database; returns an empty list until setHostDevList stores one.
     */
    public static List<HashMap<String, Object>> getHostDevList()
    {
        if(null == m_listMapHostDev)
        {
            m_listMapHostDev = new ArrayList<HashMap<String,Object>>();
        }

        return m_listMapHostDev;
    }

    public static void setVideoDevList(List<HashMap<String, Object>> listVideoDevList)
    {
        m_listMapVideoDev = listVideoDevList;
    }

    /**
     * Never loaded from the database; returns an empty list until setVideoDevList stores one.
     */
    public static List<HashMap<String, Object>> getVideoDevList()
    {
        if(null == m_listMapVideoDev)
        {
            m_listMapVideoDev = new ArrayList<HashMap<String,Object>>();
        }

        return m_listMapVideoDev;
    }

    public static void setSubDevList(List<HashMap<String, Object>> listSubDevList)
    {
        m_listMapSubDev = listSubDevList;
    }

    /**
     * Unlike the other list getters, this one never loads. It returns null until getCtrlDevList
     * for user type 2 or 8, or setSubDevList, fills the cache.
     */
    public static List<HashMap<String, Object>> getSubDevList()
    {
        return m_listMapSubDev;
    }

    public static void setIsShowUpdateDialog(boolean isShowUpdateDialog)
    {
        m_bIsShowUpdateDialog = isShowUpdateDialog;
    }

    public static boolean isShowUpdateDialog()
    {
        return m_bIsShowUpdateDialog;
    }

    /**
     * Needs m_context, so it works only after onCreate has begun.
     */
    public static String getAppPackageName()
    {
        return m_context.getPackageName();
    }

    public static void setIsLoadWeather(boolean bIsLoadWeather)
    {
        m_bIsLoadWeather = bIsLoadWeather;
    }

    public static boolean isLoadWeather()
    {
        return m_bIsLoadWeather;
    }

    public static CRPBleClient getBleClient()
    {
        return m_bleClient;
    }

    public static String getCtrlDevId()
    {
        return m_strCtrlDevId;
    }

    public static void setCtrlDevId(String strDevId)
    {
        m_strCtrlDevId = strDevId;
    }

    public static String getSelectHostDevId()
    {
        return m_strSelectHostDevId;
    }

    public static void setSelectHostDevId(String strHostDevId)
    {
        m_strSelectHostDevId = strHostDevId;
    }

    public static String getSelectVideoDevId()
    {
        return m_strSelectVideoDevId;
    }

    public static void setSelectVideoDevId(String strDevId)
    {
        m_strSelectVideoDevId = strDevId;
    }

    public static boolean isInitGlnk()
    {
        return m_bIsInitGlnk;
    }

    public static void setIsInitGlnk(boolean isInitGlnk)
    {
        m_bIsInitGlnk = isInitGlnk;
    }

    public static String getAccount()
    {
        // Reads preferences only while the cached account is null or empty; removeAccount forces
        // the next call to read them again.
        if(TextUtils.isEmpty(m_strAccount))
        {
            m_strAccount = SharedPreferencesUtil.getAccount();
        }
        return m_strAccount;
    }

    public static void removeAccount()
    {
        m_strAccount = null;
    }

    /**
     * Also turns false on screen off, not only when the app leaves the front.
     */
    public static boolean isAppOnForeground()
    {
        return m_bIsAppOnForeground;
    }

    /**
     * Only stored and returned here; sendLocation does not read it.
     */
    public static Location getLocation()
    {
        return m_location;
    }

    public static void setLocation(Location location)
    {
        m_location = location;
    }

    public static void setTokenRefresh(String strTokenRefresh)
    {
        // The value that ACTION_TOKEN_REFRESH compares the current push token against.
        m_strTokenRefresh = strTokenRefresh;
    }

    public static void setIsLoginSuccess(boolean isLoginSuccess)
    {
        m_bIsLoginSuccess = isLoginSuccess;
    }

    public static boolean getIsLoginSuccess()
    {
        return m_bIsLoginSuccess;
    }
}
