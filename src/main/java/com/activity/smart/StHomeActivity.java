/*
 * A device home screen that shows one of four tabs (live view, room, scene, device settings) in a
 * single container, switched by a radio group whose checked child index picks the fragment.
 * onCreate reads the device record from the "IT_HMDATA" map in the intent, and the getters below
 * expose it to the hosted fragments. The live tab opens only once audio permission is held; when
 * permission is granted later, onRequestPermissionsResult opens it. Landscape turns the live
 * fragment full screen, and the back key returns to portrait before it finishes. A broadcast
 * receiver passes area and alarm updates for this device on to the room fragment.
 */
package com.activity.smart;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.activity.defense.MaBaseVideoActivity;
import com.activity.scene.MaSceneFragment;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.xml.XmlDevice;
import com.util.PermissionHelper;
import com.util.PermissionInterface;
import com.util.PermissionUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class StHomeActivity extends MaBaseVideoActivity implements PermissionInterface
{
	/**
	 * Filled once in onCreate from the intent extra. getP2pId and getP2pUserPwd read it again at
	 * call time, so they return null for a missing key.
	 */
	private HashMap<String, Object> m_hmData;	// 设备信息
	private String m_strDevId;
	private String m_strDevAlias;				// 设备别名
	private long   m_s64DevType;				// 设备类型
	/**
	 * Never 0 after onCreate: a channel count that parses to 0 is replaced by 4.
	 */
	private int    m_s32Chs;					// 设备通道数
	private int    m_s32SourceType;				// 多子设备类型
	private boolean m_bIsPrivacy ;				// 设备是否开启隐私模式
	/**
	 * True when the map holds the key "FromAccount", whatever its value.
	 */
	private boolean m_bIsShareDev ;        		// 是否分享设备
	private RadioGroup m_rgFragmentCtrl;
	private LinearLayout m_llRoot;
	private RadioGroup.OnCheckedChangeListener  m_checkedChangeListener;
	private StRoomFragment m_roomFragment;
	private StRealFragment m_realFragment;
	private MaSceneFragment m_sceneFragment;
	private StDeviceSettingFragment m_deviceSettingFragment;
	/**
	 * Set by onConfigurationChanged and setLandScapeEn. onKeyDown reads it to choose between
	 * leaving full screen and finishing.
	 */
	private boolean m_bIsLandScape;

	// 选择的是哪一个标签
	// 0->实时预览(直播放)
	// 1->房间
	// 2->场景
	// 3->设备设置
	private int m_s32SelectTab;

	private PermissionHelper m_permissionHelper;		// 动态申请权限
	private ReceiveBroadCast m_receiveBroadCast;
	
	public StHomeActivity()
	{
		super();
		m_s32SelectTab = 0;
		
		// Creates each fragment on first use and reuses it afterwards. replace keeps just one
		// fragment in the container. commitAllowingStateLoss lets a tab switch that comes after
		// the state is saved go through without throwing.
		m_checkedChangeListener = new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				View viewById = group.findViewById(checkedId);
				// The tab is chosen by the button's position in the group, not by its id, so
				// reordering the buttons in the layout changes which fragment each button opens.
				int s32Index = group.indexOfChild(viewById);
				if (s32Index == 0) 
				{
					// Without audio permission the live view is not shown. m_s32SelectTab and the
					// fragment in the container keep their previous values.
					if( !PermissionUtil.isHasAudioPermission() ) {
						m_permissionHelper.requestPermissions();
						return;
					}
					if(m_realFragment==null){
						m_realFragment =new StRealFragment();
					}
					getSupportFragmentManager().beginTransaction()
						.replace(R.id.layout_fragmentCtrl, m_realFragment).commitAllowingStateLoss();
				} 
				else if (s32Index == 1) 
				{
					if (m_roomFragment == null) {
						m_roomFragment = new StRoomFragment();
					}
	                getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragmentCtrl, m_roomFragment).commitAllowingStateLoss();
				} 
				else if (s32Index == 2)
				{
					if (m_sceneFragment == null) {
						m_sceneFragment = new MaSceneFragment();
					}
	                getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragmentCtrl, m_sceneFragment).commitAllowingStateLoss();
				} 
				else if(s32Index == 3)
				{
					if(m_deviceSettingFragment == null){
						m_deviceSettingFragment = new StDeviceSettingFragment();
					}
					getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragmentCtrl, m_deviceSettingFragment).commitAllowingStateLoss();
				}
				// Reached for every index except a live tab blocked by permission. An index
				// outside 0 to 3 is still stored here even though no fragment changes.
				m_s32SelectTab = s32Index;
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// 设置屏幕方向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		{
			Window window = this.getWindow();
			// From M on, content is laid out under a transparent status bar. Below M, onResume
			// removes the placeholder view instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				int uiFlags = window.getDecorView().getSystemUiVisibility();
				uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; 
				window.getDecorView().setSystemUiVisibility(uiFlags);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
			
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		
		// If the extra is absent, this is null and the containsKey call on the next line throws a
		// NullPointerException.
		m_hmData = (HashMap<String, Object>) getIntent().getSerializableExtra("IT_HMDATA");
		m_bIsShareDev = m_hmData.containsKey("FromAccount");
		// Only the exact string "1" turns privacy on; an absent key or any other value gives
		// false.
		m_bIsPrivacy  = "1".equals(m_hmData.get("Privacy"));
		
		setContentView(R.layout.activity_st_home);
		
		m_strDevId = (String)m_hmData.get("DevId");
		m_strDevAlias = (String)m_hmData.get("DevAlias");
		int s32Chs = XmlDevice.changeStrToS32((String)m_hmData.get("Channels"));
		m_s64DevType = XmlDevice.changeStrToS64((String)m_hmData.get("DevType"));
		m_s32SourceType = XmlDevice.changeStrToS32((String)m_hmData.get("SourceType"));

		// Example: "Channels" parsing to 0 gives 4 channels, while 2 stays 2.
		m_s32Chs = s32Chs == 0 ? 4 : s32Chs;
		
		m_llRoot = findViewById(R.id.ll_root);
		m_rgFragmentCtrl = findViewById(R.id.rg_fragmentCtrl);
		m_rgFragmentCtrl.setOnCheckedChangeListener(m_checkedChangeListener);

		m_permissionHelper = new PermissionHelper(this, this);
		// The answer arrives in onRequestPermissionsResult.
		m_permissionHelper.requestPermissions();
		
		// Checking the first button fires the listener, which opens the live tab at once when
		// audio permission is already held.
		RadioButton sb = (RadioButton)m_rgFragmentCtrl.getChildAt(0);
		sb.setChecked(true);
		
		registerReceiver();
	}


	/**
	 * Listens for three actions; onDestroy unregisters the receiver.
	 */
	private void registerReceiver()
	{
		m_receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE_AREA");
		filter.addAction("ACTION_UPDATE_ALARM_STATUS");
		filter.addAction("ACTION_SUB_DEV_ALARM_JSON");
		registerReceiver(m_receiveBroadCast, filter);
	}

	@Override
	protected void onDestroy()
	{
		if(m_receiveBroadCast !=null) {
			unregisterReceiver(m_receiveBroadCast);
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 申请权限
		if (m_permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			// A live tab checked while the audio permission was missing opens once it is granted.
			if (((RadioButton) m_rgFragmentCtrl.getChildAt(0)).isChecked() && PermissionUtil.isHasAudioPermission()) {
				// The button is already checked, so the RadioGroup does not fire again; the
				// listener is called directly instead.
				m_checkedChangeListener.onCheckedChanged(m_rgFragmentCtrl, m_rgFragmentCtrl.getChildAt(0).getId());
			}
			return;
		}
		// Results for request codes the helper does not accept go to the base class.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		// Below M the transparent-status-bar flags were not set in onCreate, so the spacer view
		// for the status bar is removed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			View viewStatusBar = this.findViewById(R.id.view_status_bar);
			viewStatusBar.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		/*隐藏键盘*/
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// With a focused view, the touch only hides the keyboard and is not passed to the base
			// class.
			return manager.hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(), 0);
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	public void finish() 
	{
		super.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		// Passes null to the NetManage singleton's registerHandler when this screen closes.
		NetManage.getSingleton().registerHandler(null);
	}

	@Override
	public void startActivity(Intent intent) 
	{
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) 
	{
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Landscape hides the tab bar, sets a black background, puts the live fragment (if it is
		// showing) into full screen and hides the status bar. Portrait reverses each step.
		if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			m_bIsLandScape = true;
			m_rgFragmentCtrl.setVisibility(View.GONE);
			m_llRoot.setBackgroundResource(R.color.black);
			if( m_realFragment!=null && m_s32SelectTab == 0) {
				m_realFragment.enterFullScreen();
			}
			hideBar();
		} else {
			m_bIsLandScape = false;
			m_rgFragmentCtrl.setVisibility(View.VISIBLE);
			m_llRoot.setBackgroundResource(R.drawable.st_room);
			if( m_realFragment!=null  && m_s32SelectTab == 0) {
				m_realFragment.exitFullScreen();
			}
			showBar();
		}
		
		// From here on, orientation follows the sensor and the screen stays on.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK: 
		{
			// Only the first event of a held key acts. In landscape it asks for portrait and
			// leaves full screen instead of finishing. Every path returns false; the exit itself
			// happens through finish().
			if ( event.getRepeatCount() == 0 ) 
			{
				if( m_bIsLandScape ) {
					exitFullScreen();
					if( m_realFragment!=null && m_s32SelectTab == 0 ) {
						m_realFragment.exitFullScreen();
					}
                    return false;
				} else {
					finish();
				}
			}
		}
			break;
		default:
			return false;
		}
		return false;
	}

	/**
	 * Requests sensor portrait; the layout work happens in onConfigurationChanged once the
	 * rotation arrives.
	 */
	public void exitFullScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	/**
	 * Requests sensor landscape; onConfigurationChanged then hides the tabs and the status bar.
	 */
	public void enterFullScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
	}

	/**
	 * Clears FLAG_FULLSCREEN in the window attributes so the status bar shows again.
	 */
	private void showBar( ) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
	}

	private void hideBar( ) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
	}
	
	////////////////////////////////////////
	
	public String getDevId() {
		return m_strDevId;
	}
	
	public long getDevType() {
		return m_s64DevType;
	}
	
	public String getDevAlias() {
		return m_strDevAlias;
	}

	public boolean isDevPrivacy() {
		return m_bIsPrivacy;
	}
	
	public int getVideoChs() {
		return m_s32Chs;
	}

	public int getSourceType() { return m_s32SourceType; }

	public String getP2pId() {
		return (String)m_hmData.get("P2pId");
	}
	
	public String getP2pUserPwd() {
		return (String)m_hmData.get("P2pUserPwd");
	}
	
	/**
	 * Lets a caller set the flag without a configuration change; the back key then acts on the new
	 * value.
	 */
	public void setLandScapeEn(boolean bLandScapeEn) {
		m_bIsLandScape = bLandScapeEn;
	}

	public boolean isLandScape() { return m_bIsLandScape; }

	public boolean isShareDev() {
		return m_bIsShareDev;
	}

	@Override
	public String[] getPermissions() {
		// The live tab checks only RECORD_AUDIO from this list before it opens.
		return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
	}

	@Override
	public int getPermissionsRequestCode() {
		return 10000;
	}

	@Override
	public void requestPermissionsSuccess() {

	}

	@Override
	public void requestPermissionsFail() {

	}

	/**
	 * Acts only when the id in the broadcast equals this device's id, and only if the room
	 * fragment has already been created. An area update refreshes alarm state, and a sub-device
	 * alarm refreshes switch state.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("ACTION_UPDATE_AREA".equals(action)){
				String devId = intent.getStringExtra("IT_DEV_ID");
				if(m_strDevId.equals(devId)) {
					if (m_roomFragment != null) {
						m_roomFragment.updateAlarmState();
					}
				}
			}else if("ACTION_SUB_DEV_ALARM_JSON".equals(action)){
				String info = intent.getStringExtra("IT_ALARM_INFO");
				// A malformed payload or a missing "Id" throws inside this block; the exception is
				// caught and printed, and nothing is updated.
				try {
					JSONObject jsonObject = new JSONObject(info);
					String id = jsonObject.getString("Id");
					if(m_strDevId.equals(id)) {
						if (m_roomFragment != null) {
							m_roomFragment.updateSwitchState();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
