/*
 * Routes push alarms from two delivery paths into the app. One is its own PushService, started
 * with the saved server address and credentials. The other is HMS or XGPush, chosen by
 * AppUtil.isUseHuaweiPush(). Incoming alarms enter through sendPushData, which goes on only when
 * MaDataBase.isInsertAlarmId accepts the alarm id, and then either broadcasts the alarm to live
 * screens or hands it to processAlarmNotify. processAlarmNotify parses an XML field map or a
 * short-key JSON string, posts a notification, updates device alarm state, plays a sound and opens
 * a video or dialog screen whose extras getAlarmInfo turns back into a StructAlarmInfo.
 */
package com.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.MaApplication;
import com.activity.defense.MaAlarmFishEyeActivity;
import com.activity.defense.MaAlarmVideoActivity;
import com.activity.defense.MaDeviceAlarmDialogActivity;
import com.activity.defense.MaMainActivity;
import com.activity.defense.MaSmartAccessAlarmVideoActivity;
import com.activity.defense.MaSplashActivity;
import com.activity.smart.StMainActivity;
import com.database.MaDataBase;
import com.enzhi.MaAlarmIpcVideoEnZhiActivity;
import com.glnk.MaAlarmIpcVideoGlnkActivity;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.seldeto.manage.TaskDispatcher;
import com.telleza.PushService;
import com.telleza.R;
import com.service.NotificationBroadcastReceiver;
import com.tech.struct.StructAlarmInfo;
import com.tech.struct.StructTask;
import com.tech.util.LogUtil;
import com.tech.xml.XmlDevice;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PushUtil {

	// 初始化推送服务
	public static void initPush(final Context context) {
		// With HMS the token is fetched on a new thread, since HmsInstanceId.getToken blocks on a
		// network call; any failure is only printed and no token is saved. With XGPush nothing is
		// registered here, only debug logging is switched off; registration happens later in
		// setNotifyOnPush.
		if (AppUtil.isUseHuaweiPush()) {
			new Thread() {
				@Override
				public void run() {
					try {
						//The appId in the agconnect-services.json file is passed to obtain the token.
						String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");

						//Enter "HCM" for tokenScope.
						String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");

						SharedPreferencesUtil.saveHuaweiPushToken(token);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			// 关闭logcat调试输出
			XGPushConfig.enableDebug(context, false);
		}
	}

	/**
	 * Starts its own PushService first, then HMS or XGPush delivery; destroyPushService undoes
	 * both in the same order.
	 */
	public static void setupPushService() {
		startMeiAnPush();  // 第三方推送
		setNotifyOnPush();  // 华为腾讯推送
	}

	public static void destroyPushService() {
		stopMeianPush();  // 第三方推送
		setNotifyOffPush();  // 华为腾讯推送
	}

	// 停止第三方推送服务
	public static void stopMeianPush() {
		// Polling is stopped before stopService, and the stop intent carries IT_PUSH_ENABLE false,
		// the opposite of the flag that startMeiAnPush sends.
		Context context = MaApplication.getContext();
		PollingUtil.stopPollingService(context, PushService.class);
		Intent intent = new Intent(context, PushService.class);
		intent.putExtra("IT_PUSH_ENABLE", false);
		context.stopService(intent);
	}

	// 启动第三方推送服务
	public static void startMeiAnPush() {
		// Runs only when auto login is set; otherwise any running service is left as it is.
		if (!SharedPreferencesUtil.isAutoLogin()) {
			return;
		}

		final Context context = MaApplication.getContext();
		// The running-service scan and the start run on the shared thread pool instead of the
		// caller's thread; onPostExecute adds nothing beyond the default.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				boolean isRunning = false;
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				if (activityManager != null) {
					// A match needs both the PushService class name and this app's package name,
					// so a service with the same class name from another package does not count.
					List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
					for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
						if (PushService.class.getName().equals(serviceInfo.service.getClassName())) {
							if (context.getPackageName().equals(serviceInfo.service.getPackageName())) {
								isRunning = true;
								break;
							}
						}
					}
				}

				// Only a missing service is started, so repeated calls do not restart a running
				// one. The intent carries server address, port, account, password, device uuid,
				// push token and the enable flag.
				if (!isRunning) {
					Intent intent = new Intent(context, PushService.class);
					intent.putExtra("IT_PUSH_ADDRESS", SharedPreferencesUtil.getPushIp());
					intent.putExtra("IT_PUSH_PORT", SharedPreferencesUtil.getPushPort());
					intent.putExtra("IT_PUSH_ACCOUNT", MaApplication.getAccount());
					intent.putExtra("IT_PUSH_PSW", SharedPreferencesUtil.getPassword());
					intent.putExtra("IT_PUSH_IDENTITY_ID", AppUtil.getDeviceUuid());  // 设备的唯一id
					intent.putExtra("IT_PUSH_ENABLE", true);
					intent.putExtra("IT_PUSH_PEM", AppUtil.getPushNum());
					intent.putExtra("IT_PUSH_TOKEN", AppUtil.getPushToken());

					try {
						context.startService(intent);  // 尝试启动服务
						// Polling is scheduled with the same intent and an interval of 60. A throw
						// from startService skips this line too, so a failed start also leaves
						// polling unscheduled.
						PollingUtil.startPollingService(context, intent, 60);  // 启动定时轮询
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// 处理报警推送
	private static void processAlarmNotify(String action, String alarmInfo, HashMap<String, String> hmData) {

		// Parses the alarm, then stops early for invalid input and for devices no longer in the
		// database. Fields keep their empty or -1 defaults when a branch does not set them; the
		// JSON branch never sets ch, so it stays -1 there.
		MaDataBase db = new MaDataBase();
		String deviceID = "";
		String alarmEvent = "";
		String subDevName = "";
		String alarmName = "";
		String relateIPCID = "";
		String deviceName = "";
		int relateIPCCh = -1;
		int ch = -1;
		boolean isSound = false;
		boolean isValidAlarm = false;
		
		// XML alarms are read from the hmData field map and alarmInfo is ignored; every other
		// action is treated as a JSON string in alarmInfo with short keys.
		if (action.equals("ACTION_ALARM_XML")) {

			int s32InfoType = XmlDevice.getS32Value(hmData.get("InfoType"));
			if (s32InfoType == 1) // 只有 s32InfoType == 1 表示有效的报警信息
			{
				isValidAlarm = true;
				deviceID = XmlDevice.getStrValue(hmData.get("DevId"));
				deviceName = XmlDevice.getStrValue(hmData.get("Alias"));
				alarmEvent = XmlDevice.getStrValue(hmData.get("AlarmEvent"));
				relateIPCID = XmlDevice.getStrValue(hmData.get("RelateIpc"));
				relateIPCCh = XmlDevice.getS32Value(hmData.get("RelateChannel"));
				ch = XmlDevice.getS32Value(hmData.get("Channel"));

				// ZoneName为空时，防区名称取SubDevName
				subDevName = XmlDevice.getStrValue(hmData.get("ZoneName"));
				if (TextUtils.isEmpty(subDevName)) {
					subDevName = XmlDevice.getStrValue(hmData.get("SubDevName"));
				}
				
				alarmName = AlarmUtil.getAlarmString(alarmEvent);
				// Only the exact value w.wav selects the alternate sound later; any other or
				// missing value keeps the default sound.
				isSound = "w.wav".equals(XmlDevice.getStrValue(hmData.get("Sound")));
			}
			else {
				LogUtil.d("s32InfoType="+s32InfoType);
			}
		}
		else {
			try {
				// Keys s, id, vid, c and sound are required. A missing one throws, is printed, and
				// leaves isValidAlarm false, so a partly parsed alarm is dropped; only n is
				// optional. Unlike the XML branch, the device name comes from the local database.
				JSONObject jsonObject = new JSONObject(alarmInfo);
				if (!jsonObject.isNull("id")) {
					alarmEvent = jsonObject.getString("s");
					deviceID = jsonObject.getString("id");
					relateIPCID = jsonObject.getString("vid");
					relateIPCCh = jsonObject.getInt("c");
					if (!jsonObject.isNull("n")) {
						subDevName = jsonObject.getString("n");
					}
					deviceName = db.getDevAlias(deviceID);
					alarmName = AlarmUtil.getAlarmString(alarmEvent);
					String strSound = jsonObject.getString("sound");
					isSound = "w.wav".equals(strSound);
					// 所有字段解析成功才算有效报警
					isValidAlarm = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Invalid alarms stop here, before the database is asked whether the device still exists.
		if (!isValidAlarm) {
			return;
		}
		
		// 增加判断设备是否已经删除的情况
		if (!db.isExistDevId(deviceID)) {
			return;
		}
		
		// 增加设置中推送的开关设置
		if (SharedPreferencesUtil.isPushSwitch())
		{
			// These fallbacks affect only the notification text: an empty alarm name becomes the
			// alarm_wrong string and an empty device name becomes the id, so device A1 with no
			// alias shows A1.
			if (TextUtils.isEmpty(alarmName)) {
				alarmName = MaApplication.getContext().getResources().getString(R.string.alarm_wrong);
			}
			if (TextUtils.isEmpty(deviceName)) {
				deviceName = deviceID;
			}
			// The notification is posted before any state change or sound, so it also appears for
			// the state-only events below.
			showPushNotification(deviceID, deviceName, alarmName, subDevName);
		}

		// 以下事件只更新设备状态，不受推送开关影响
		if ("1401".equals(alarmEvent)) {
			// Each of the three state events maps to one stored state (1401 to 1, 3401 to 3, 3441
			// to 2). None of them reaches the sound or screen steps below, whatever the push
			// switch is set to.
			DeviceUtil.updateAlarmState(deviceID, 1);
		}
		else if ("3401".equals(alarmEvent)) {
			DeviceUtil.updateAlarmState(deviceID, 3);
		}
		else if ("3441".equals(alarmEvent)) {
			DeviceUtil.updateAlarmState(deviceID, 2);
		}
		else if (SharedPreferencesUtil.isPushSwitch()) {
			// 1601、1602 事件只响铃，不弹窗
			if ("1601".equals(alarmEvent) || "1602".equals(alarmEvent)) {
				// 1601 and 1602 get their own sound and open no screen.
				MaApplication.playSound(11);
			}
			else {
				// isSound picks sound 8 over the default sound 0.
				if (isSound){
					MaApplication.playSound(8);
				}
				else {
					MaApplication.playSound(0);
				}
				
				// 判断是否显示报警视频
				if (isAlarmEvent(alarmEvent) && isShowAlarmVideoActivity(db, deviceID, ch, relateIPCID, relateIPCCh)) {
					// A video screen needs both a code from isAlarmEvent and a usable camera
					// channel. For example, code 1130 is not in that list and always gets the
					// plain dialog.
					showAlarmVideoActivity(deviceID, relateIPCID, action, alarmInfo, hmData);  // 显示报警视频弹窗
				}
				else {
					showAlarmDialog(action, alarmInfo, hmData);  // 显示报警弹窗
				}
			}
		}
	}

	/**
	 * Stores the alarm payload and the notify flag in MaApplication before launching, so that
	 * state is set before any screen starts. Auto login with a live main thread goes straight to a
	 * main screen; anything else goes through the splash screen. NEW_TASK is set on every launch
	 * because context need not be an Activity.
	 */
	public static void goToMain(Context context, String alarmInfo) {
		MaApplication.setAlarmData(alarmInfo);
		MaApplication.setIsNotifyAlarm(true);

		// 已登录且主界面存活时，直接打开主界面，否则从启动页进入
		if (SharedPreferencesUtil.isAutoLogin() && AppUtil.isAppMainThreadAlive()) {

			// User types 5 and 9 open StMainActivity; every other value opens MaMainActivity.
			int userType = SharedPreferencesUtil.getUserType();
			// 用户类型 5、9 进入智能主界面
			if (userType != 5 && userType != 9) {
				Intent miIntent = new Intent(context, MaMainActivity.class);
				miIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(miIntent);
			} else {
				Intent miIntent = new Intent(context, StMainActivity.class);
				miIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(miIntent);
			}
		} else {
			Intent miIntent = new Intent(context, MaSplashActivity.class);
			miIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(miIntent);
		}
	}

	// 判断是否显示报警视频
	public static boolean isShowAlarmVideoActivity(MaDataBase db, String deviceID, int ch, String relateIPCID, int relateIPCCh) {
		// 没有关联摄像机时，报警设备本身不是主机且通道号有效
		long devType = db.getDevType(deviceID);
		// A channel passes when it is not -1 and below 33. Example: no relate camera, a non-panel
		// device and ch 4 gives true. With ch 33 or -1 the check falls through to the
		// relate-camera test, which is false for an empty relateIPCID. The relate camera may be an
		// own or a shared device.
		if (TextUtils.isEmpty(relateIPCID) && !DeviceUtil.checkIsPanel(devType) && ch != -1 && ch < 33) {
			return true;
		}

		// 有关联摄像机时，摄像机存在、不是主机且通道号有效
		return !TextUtils.isEmpty(relateIPCID) && (db.isExistDevId(relateIPCID) || db.isExistShareDevId(relateIPCID))
				&& !DeviceUtil.checkIsPanel(db.getDevType(relateIPCID)) && relateIPCCh != -1 && relateIPCCh < 33;
	}

	// 是否是报警事件
	public static boolean isAlarmEvent(String alarmCode) {
		// Membership test over thirteen fixed codes; null or any other code returns false.
		return "1100".equals(alarmCode) || "1101".equals(alarmCode) || "1110".equals(alarmCode)
				|| "1113".equals(alarmCode) || "1120".equals(alarmCode) || "1121".equals(alarmCode)
				|| "1131".equals(alarmCode) || "1132".equals(alarmCode) || "1133".equals(alarmCode)
				|| "1134".equals(alarmCode) || "1137".equals(alarmCode) || "1151".equals(alarmCode)
				|| "1154".equals(alarmCode);
	}

	// 显示报警视频弹窗
	public static void showAlarmVideoActivity(String deviceID, String relateIPCID,
											   String action, String alarmInfo, HashMap<String, String> hmData) {
		// The type that picks the screen is the relate camera's when relateIPCID is set, otherwise
		// the alarming device's own. Checks run fish-eye, then Glnk, then EnZhi, so the first
		// match wins; any other type opens MaAlarmVideoActivity.
		MaDataBase db = new MaDataBase();
		long devType = db.getDevType(deviceID);
		long relateDevType = db.getDevType(relateIPCID);

		// 鱼眼摄像机
		if ((TextUtils.isEmpty(relateIPCID) && DeviceUtil.checkIsFishEye(devType))
				|| (!TextUtils.isEmpty(relateIPCID) && DeviceUtil.checkIsFishEye(relateDevType))) {
			showAlarmActivity(MaAlarmFishEyeActivity.class, action, alarmInfo, hmData);
		}
		// Glnk 摄像机
		else if ((TextUtils.isEmpty(relateIPCID) && DeviceUtil.checkIsGlnk(devType))
				|| (!TextUtils.isEmpty(relateIPCID) && DeviceUtil.checkIsGlnk(relateDevType))) {
			showAlarmActivity(MaAlarmIpcVideoGlnkActivity.class, action, alarmInfo, hmData);
		}
		// EnZhi 摄像机
		else if ((TextUtils.isEmpty(relateIPCID) && DeviceUtil.checkIsEnZhi(devType)) 
				|| (!TextUtils.isEmpty(relateIPCID) && DeviceUtil.checkIsEnZhi(relateDevType))) {
			showAlarmActivity(MaAlarmIpcVideoEnZhiActivity.class, action, alarmInfo, hmData);
		}
		else {
			showAlarmActivity(MaAlarmVideoActivity.class, action, alarmInfo, hmData);
		}
	}

	// 显示报警弹窗
	public static void showAlarmDialog(String action, String alarmInfo, HashMap<String, String> hmData) {
		// Uses the same extras as showAlarmActivity, in the form getAlarmInfo reads, where
		// IT_ACTION picks the parse branch. hmData is added only when present; it is null when the
		// three-argument sendPushData was used.
		Intent intent = new Intent(MaApplication.getContext(), MaDeviceAlarmDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("IT_ACTION", action);
		intent.putExtra("IT_ALARM_INFO", alarmInfo);
		if (hmData != null) {
			intent.putExtra("IT_HMDATA", hmData);
		}
		MaApplication.getContext().startActivity(intent);
	}
	
	/**
	 * Wakes the screen, then posts one notification. The fixed NOTIFY_ID means each new alarm
	 * replaces the last. The text is device name, three spaces, zone name, so Gate and Zone 2 give
	 * "Gate   Zone 2". Tapping sends a broadcast to NotificationBroadcastReceiver with the device
	 * id.
	 */
	public static void showPushNotification(String deviceID, String deviceName, String title, String zoneName)
	{
		// 点亮手机屏幕
		lightUpScreen();

		StringBuilder builder = new StringBuilder();
		builder.append(deviceName).append("   ").append(zoneName);
		
		int NOTIFY_ID = 65296;
			
		Intent intent = new Intent(MaApplication.getContext(), NotificationBroadcastReceiver.class);
		intent.putExtra("IT_DEV_ID", deviceID);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// IT_DEV_ID, so a tap carries the latest device; FLAG_ONE_SHOT lets it fire once.
		PendingIntent contentIntent = PendingIntent.getBroadcast(MaApplication.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager manager = (NotificationManager) MaApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// Below Android O the builder has no channel id, and sound, vibration and lights come from
		// DEFAULT_ALL.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			manager.notify(NOTIFY_ID, new NotificationCompat.Builder(MaApplication.getContext())
					.setContentTitle(title)
					.setContentText(builder.toString())
					.setLargeIcon(BitmapFactory.decodeResource(MaApplication.getContext().getResources(), R.drawable.ic_launcher))
					.setSmallIcon(R.drawable.all_note)
					.setTicker(title)
					.setOngoing(true)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true)
					.setDefaults(NotificationCompat.DEFAULT_ALL)
					.setContentIntent(contentIntent)
					.build());
		}
		else {
			// 8.0及以上需要通过NotificationChannel创建Notification
			NotificationChannel channel = new NotificationChannel("FF10", title, NotificationManager.IMPORTANCE_HIGH);
			// Channel FF10 is created on every call. For an existing id Android keeps the user's
			// importance settings and only the name can change, here to the latest title.
			channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);
			channel.setBypassDnd(true);
			channel.canBypassDnd();

			channel.enableLights(true);
			channel.setLightColor(Color.RED);
			channel.enableVibration(true);
			manager.createNotificationChannel(channel);

			// On O and up the channel's settings drive the alert; the builder sets only text, icon
			// and the tap action.
			manager.notify(NOTIFY_ID, new NotificationCompat.Builder(MaApplication.getContext(), "FF10")
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title)
					.setContentText(builder.toString())
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setContentIntent(contentIntent)
					.setAutoCancel(true)
					.build());
		}
	}

	private static void lightUpScreen() {
		PowerManager powerManager = (PowerManager) MaApplication.getContext().getSystemService(Context.POWER_SERVICE);
		if (powerManager != null) {
			// 获取点亮屏幕的唤醒锁
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");

			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The timeout is
			// 10 * 60 * 1000 = 600000 ms, ten minutes, and the lock is released on the next line.
			wakeLock.acquire(10 * 60 * 1000);

			wakeLock.release();
		}
	}

	/**
	 * Shared launcher for the video screens. cls starts in a new task with the raw alarm in the
	 * same extras getAlarmInfo reads.
	 */
	private static void showAlarmActivity(Class<?> cls, String action, String alarmInfo,
			HashMap<String, String> hmData) {
		Intent intent = new Intent(MaApplication.getContext(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("IT_ACTION", action);
		intent.putExtra("IT_ALARM_INFO", alarmInfo);
		if (hmData != null) {
			intent.putExtra("IT_HMDATA", hmData);
		}
		MaApplication.getContext().startActivity(intent);
	}
	
	// 显示门禁请求开门界面
	public static void showRequestOpenDoorActivity(String deviceID, String identifyId)
	{
		// The door request screen gets only the device id and identifyId as IT_DATA_KEY, not the
		// IT_ACTION extras the alarm screens use.
		Intent intent = new Intent(MaApplication.getContext(), MaSmartAccessAlarmVideoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("IT_DEV_ID", deviceID);
		intent.putExtra("IT_DATA_KEY", identifyId);
		MaApplication.getContext().startActivity(intent);
	}

	// 从Intent中解析报警信息
	public static StructAlarmInfo getAlarmInfo(Intent intent) {
		// Rebuilds StructAlarmInfo from the extras written by showAlarmDialog or
		// showAlarmActivity. The IT_ACTION extra must be present, since it is compared before any
		// null check.
		String deviceID = "";
		String relateIPCID = "";
		int relateIPCCh = -1;
		int ch = -1; // 报警设备通道号

		StructAlarmInfo alarmInfo = new StructAlarmInfo();
		String action = intent.getStringExtra("IT_ACTION");
		// The XML branch reads alias and time from the map. The JSON branch sets no time and takes
		// the alias from the database, falling back to the id.
		if (action.equals("ACTION_ALARM_XML")) {
			HashMap<String, String> hmData = (HashMap<String, String>) intent.getSerializableExtra("IT_HMDATA");
			deviceID = XmlDevice.getStrValue(hmData.get("DevId"));
			alarmInfo.setAlarmDevId(deviceID);
			alarmInfo.setAlarmDevAlias(XmlDevice.getStrValue(hmData.get("Alias")));
			String subDevName = XmlDevice.getStrValue(hmData.get("ZoneName"));
			if (TextUtils.isEmpty(subDevName)) {
				subDevName = XmlDevice.getStrValue(hmData.get("SubDevName"));
			}
			alarmInfo.setAlarmSubDevAlias(subDevName);
			String alarmEvent = XmlDevice.getStrValue(hmData.get("AlarmEvent"));
			alarmInfo.setAlarmCodeName(AlarmUtil.getAlarmString(alarmEvent));
			String time = XmlDevice.getStrValue(hmData.get("AlarmTime"));
			// For server versions above 1002 the time goes through DateUtil.utc2Local; at 1002 or
			// below the raw string is kept. So version 1003 converts and 1002 does not.
			if (SharedPreferencesUtil.getServerVersion() > 1002) {
				time = DateUtil.utc2Local(time);
			}
			alarmInfo.setAlarmTime(time);
			relateIPCID = XmlDevice.getStrValue(hmData.get("RelateIpc"));
			relateIPCCh = XmlDevice.getS32Value(hmData.get("RelateChannel"));
			ch = XmlDevice.getS32Value(hmData.get("Channel"));
			alarmInfo.setZoneNum(XmlDevice.getS32Value(hmData.get("Zone")));

		} else {
			try {
				String strAlarmInfo = intent.getStringExtra("IT_ALARM_INFO");
				JSONObject jsonObject = new JSONObject(strAlarmInfo);
				// A parse error leaves later fields unset, but the method still returns a
				// StructAlarmInfo; z is optional.
				if (!jsonObject.isNull("id")) {
					String alarmEvent = jsonObject.getString("s");
					deviceID = jsonObject.getString("id");
					relateIPCID = jsonObject.getString("vid");
					relateIPCCh = jsonObject.getInt("c");
					if (!jsonObject.isNull("n")) {
						alarmInfo.setAlarmSubDevAlias(jsonObject.getString("n"));
					}
					MaDataBase db = new MaDataBase();
					String deviceName = db.getDevAlias(deviceID);
					if (TextUtils.isEmpty(deviceName)) {
						deviceName = deviceID;
					}
					alarmInfo.setAlarmDevId(deviceID);
					alarmInfo.setAlarmDevAlias(deviceName);
					alarmInfo.setAlarmCodeName(AlarmUtil.getAlarmString(alarmEvent));
					if (!jsonObject.isNull("z")) {
						alarmInfo.setZoneNum(jsonObject.getInt("z"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Without a relate camera the alarming device is its own camera on channel ch. In the JSON
		// branch ch stays -1, so vid "" with id D gives relate id D and channel -1.
		if (TextUtils.isEmpty(relateIPCID)) {
			alarmInfo.setRelateIpcId(deviceID);
			alarmInfo.setRelateCh(ch);
		} else {
			alarmInfo.setRelateIpcId(relateIPCID);
			alarmInfo.setRelateCh(relateIPCCh);
		}
		return alarmInfo;
	}

	// 向给各个Activity或者主界面发送报警数据
	public static void sendPushData(final String alarmId, final String action, final String alarmInfo,
			final HashMap<String, String> hmData) {
		LogUtil.d(alarmInfo);

		// An empty alarm id is dropped before the database is touched.
		if (TextUtils.isEmpty(alarmId)) {
			return;
		}

		// The database step runs on the thread pool, and onPostExecute then runs on the main
		// thread. That is where the broadcast or processAlarmNotify starts activities and posts
		// notifications. Work goes on only when isInsertAlarmId returns true.
		new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				MaDataBase db = new MaDataBase();
				return db.isInsertAlarmId(alarmId);
			}

			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (result) {
					// 主界面显示则广播各个界面显示
					if (AppUtil.isAppMainThreadAlive()) {
						// The broadcast action is the alarm action itself, with the same extra
						// names the alarm screens use. processAlarmNotify is not called on this
						// path.
						Intent intent = new Intent(action);
						intent.putExtra("IT_ALARM_INFO", alarmInfo);
						if (hmData != null) {
							intent.putExtra("IT_HMDATA", hmData);
						}
						MaApplication.getContext().sendBroadcast(intent);
					}
					// 或者没有主Activity存在，直接处理推送数据
					else {
						PushUtil.processAlarmNotify(action, alarmInfo, hmData);
					}
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Overload for alarms without an XML map; hmData stays null, so no IT_HMDATA extra is sent.
	 */
	public static void sendPushData(final String alarmId, final String action, final String alarmInfo) {
		sendPushData(alarmId, action, alarmInfo, null);
	}

	/**
	 * Android N and up ask NotificationManagerCompat. KitKat to M read the hidden
	 * OP_POST_NOTIFICATION code by reflection and call checkOpNoThrow, counting any mode other
	 * than MODE_ALLOWED as blocked. A reflection failure, and any version before KitKat, returns
	 * false, so doubtful cases count as not blocked.
	 */
	public static boolean isNotificationBlocked() {
		Context context = MaApplication.getContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				return !NotificationManagerCompat.from(context).areNotificationsEnabled();
			} else {
				AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				ApplicationInfo appInfo = context.getApplicationInfo();
				String pkg = MaApplication.getAppPackageName();
				int uid = appInfo.uid;

				try {
					Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
					Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
					Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

					int value = (Integer)opPostNotificationValue.get(Integer.class);
					return ((Integer)checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) != AppOpsManager.MODE_ALLOWED);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Android O and up open the app's notification settings; older versions open the app details
	 * page instead. If no screen handles the intent, the exception is printed and nothing opens.
	 */
	private static void goToSetNotification(Context context) {
		Intent intent = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
			intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			/**8.0以下*/
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + context.getPackageName()));
		} else {
			//4.4以下可以跳转到应用详情页
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			intent.setData(uri);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a context that can host a dialog, such as an Activity. Cancel only closes the dialog;
	 * confirm opens the settings page and then cancels it.
	 */
	public static void showNotificationDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(R.string.setting_push);

		builder.setNegativeButton(R.string.all_cancel, null);
		builder.setPositiveButton(R.string.all_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				goToSetNotification(context);
				dialog.cancel();
			}
		});
		Dialog creatingDlg = builder.create();
		creatingDlg.show();
	}

	/**
	 * Enabling records the current token in MaApplication as reported, and disabling clears that
	 * to empty. The map holds the enable flag, device uuid, token, platform and account, each
	 * converted by an XmlDevice setter. The task is queued on TaskDispatcher, not sent here.
	 */
	public static void reqPushEnable(boolean enable) {
		String uuid = AppUtil.getPushToken();
		MaApplication.setTokenRefresh(enable ? uuid : "");  // 更新当前推送uuid是否已经上报

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("PushEn", XmlDevice.setBolValue(enable));
		map.put("IdentityId", XmlDevice.setStrValue(AppUtil.getDeviceUuid()));
		map.put("Uuid", XmlDevice.setStrValue(uuid));
		map.put("RegType", XmlDevice.setStrValue("android"));
		map.put("Account", XmlDevice.setStrValue(MaApplication.getAccount()));

		StructTask task = new StructTask();
		task.setCmd(2);
		task.setSecondLabel("Pat");
		task.setThirdLabel("PushEnable");
		task.setMapLabel(map);
		task.setResId(R.array.PushEnable);
		task.setTapDef(4097);
		TaskDispatcher.getInstance().addTask(task);
	}

	/**
	 * With HMS, turnOnPush is asynchronous and its result is only logged. With XGPush,
	 * registration starts here: on success the token is saved and ACTION_TOKEN_REFRESH is
	 * broadcast, while a failure is only logged.
	 */
	public static void setNotifyOnPush() {
		final Context context = MaApplication.getContext();
		if (AppUtil.isUseHuaweiPush()) {   // 华为推送
			HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					if (task.isSuccessful()) {
						LogUtil.e("hms turnOnPush Complete" );
					} else {
						LogUtil.e("hms turnOnPush failed: cause=" + task.getException().getMessage());
					}
				}
			});
		} else {    // 腾讯推送
			XGPushManager.registerPush(context, "APP", new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {

					// 保存腾讯的推送Token
					SharedPreferencesUtil.savePushTokenXinGe((String) data);

					// The broadcast is sent after the save, so any listener that reads the stored
					// token sees the new one.
					Intent intent = new Intent("ACTION_TOKEN_REFRESH");
					MaApplication.getContext().sendBroadcast(intent);

					LogUtil.e("XGPush onSuccess");
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					LogUtil.e("XGPush onFail");
				}
			});
		}
	}

	/**
	 * Mirror of setNotifyOnPush: HMS turns push off and logs the result, and XGPush unregisters
	 * the device.
	 */
	public static void setNotifyOffPush() {
		Context context = MaApplication.getContext();
		if (AppUtil.isUseHuaweiPush()) {  // 华为推送
			HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					if (task.isSuccessful()) {
						LogUtil.e("hms turnOffPush Complete");
					} else {
						LogUtil.e("hms turnOffPush  failed: cause =" + task.getException().getMessage());
					}
				}
			});
		} else {   // 腾讯推送
			XGPushManager.unregisterPush(context);
		}
	}
}
