/*
 * A main screen with three tabs (area devices, alarm info, settings). All three fragments are
 * added once in onCreate and switched by hide and show, so each keeps its state. A tab change, and
 * every resume, calls registerHandler on the fragment of the checked tab and adjusts the title bar
 * for that tab. The account and user data are read once from the application and from shared
 * preferences, and getters expose them to the fragments. The back key moves the task to the
 * background instead of finishing.
 */
package com.activity.smart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.MaApplication;
import com.activity.defense.MaCaptureActivity;
import com.activity.defense.MaPromptAddDevActivity;
import com.activity.defense.MaRecorderActivity;
import com.seldeto.manage.NetManage;
import com.telleza.R;
import com.tech.util.ButtonUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;
import com.view.RadiationView;

public class StMainActivity extends FragmentActivity implements View.OnClickListener
{
	/**
	 * These fields are read once in onCreate; a later change in the preferences is seen only when
	 * the activity is created again.
	 */
	protected String m_strAccount;
	protected int m_s32UserType;
	protected int m_s32AreaId;
	protected int m_s32LoginCustomId;
	protected int m_s32ReqMarkMain;
	
	private FrameLayout m_flTitleBar;
	private View m_viewStatusBar;
	private TextView m_tvTitle;
	private ImageView m_ivMore;

	private StSettingFragment m_settingFragment;
	private StAreaDevFragment m_areaDevFragment;
	private StAlarmInfoFragment m_alarmInfoFragment;

	/**
	 * The order must match the child order of the radio group, because setTabSelected indexes this
	 * array with indexOfChild.
	 */
	private Fragment[] m_arrayFragments;
	/**
	 * Starts at 0, which matches the fragment shown by initFragment.
	 */
	private int m_s32CurrentTabIndex;
	private RadioGroup m_radioGroup;
	private RadiationView m_radiationView;
	private RadioButton m_rbAlarmInfo;

	private FrameLayout m_flOneKeyAlarm;

	/**
	 * First swaps the visible fragment by index, then adjusts the title bar, status bar and add
	 * button by button id.
	 */
	private RadioGroup.OnCheckedChangeListener m_onCheckedChangeListener =
			new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) 
		{
			View viewById = group.findViewById(checkedId);
			int s32Index = group.indexOfChild(viewById);
			setTabSelected(s32Index);
			switch (checkedId)
			{
				case R.id.rb_area_dev:
					m_areaDevFragment.registerHandler();
					m_flTitleBar.setVisibility(View.VISIBLE);
					m_viewStatusBar.setBackgroundResource(R.color.transparent);
					m_flOneKeyAlarm.setVisibility(View.INVISIBLE);
					m_tvTitle.setText(m_strAccount);
					// 用户类型 9 或 8 时显示添加按钮
					if(m_s32UserType == 9 || m_s32UserType == 8){
						m_ivMore.setVisibility(View.VISIBLE);
						m_ivMore.setImageResource(R.drawable.all_add_white);
						m_ivMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent itCapture = new Intent(StMainActivity.this, MaCaptureActivity.class);
								itCapture.putExtra("ACTIVITY_CLASS", 1);
								startActivity(itCapture);
							}
						});
					}else{
						m_ivMore.setVisibility(View.INVISIBLE);
					}
					break;
				case R.id.rb_alarm_info:
					m_alarmInfoFragment.registerHandler();
					m_viewStatusBar.setBackgroundResource(R.color.transparent);

					m_flTitleBar.setVisibility(View.VISIBLE);
					m_flOneKeyAlarm.setVisibility(View.INVISIBLE);
					m_tvTitle.setText(R.string.title_alarm_info);
					m_ivMore.setVisibility(View.INVISIBLE);
					// Alarm data is reloaded every time this tab is chosen.
					m_alarmInfoFragment.updateAlarmData();
					break;
				case R.id.rb_setting:
					m_settingFragment.registerHandler();
					m_viewStatusBar.setBackgroundResource(R.color.popu_hint);
					// The settings tab has no title bar, so only the status bar strip shows, in
					// the popu_hint colour.
					m_flTitleBar.setVisibility(View.GONE);
					m_flOneKeyAlarm.setVisibility(View.INVISIBLE);
					m_tvTitle.setText("");
					m_ivMore.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Saved fragments are not restored: initFragment adds the three tabs anew, and the saved
		// views still check the tab that was open.
		super.onCreate(null);

		// 设置屏幕方向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		{
			Window window = this.getWindow();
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
		
		m_strAccount = MaApplication.getAccount();
		m_s32UserType = SharedPreferencesUtil.getUserType();
		m_s32AreaId = SharedPreferencesUtil.getAreaId();
		m_s32LoginCustomId = SharedPreferencesUtil.getLoginCustomId();

		m_s32ReqMarkMain = SharedPreferencesUtil.getMarkMain();
		
		setContentView(R.layout.activity_st_main);
		
		m_flTitleBar = findViewById(R.id.fl_title_bar);
		m_viewStatusBar = findViewById(R.id.view_status_bar);
		m_tvTitle = findViewById(R.id.tv_title);
		m_ivMore = findViewById(R.id.iv_more);
		m_radiationView = findViewById(R.id.radiationView);
		m_rbAlarmInfo = findViewById(R.id.rb_alarm_info);
		m_flOneKeyAlarm = findViewById(R.id.fl_one_key_alarm);
		ButtonUtil.setButtonListener(this, R.id.bt_video_positioning_mode,  this);
		
		m_radioGroup = findViewById(R.id.rg);
		m_radioGroup.setOnCheckedChangeListener(m_onCheckedChangeListener);
		
		// initFragment checks the first button, which fires the listener with index 0.
		// setTabSelected then hides and shows the same fragment, so it stays visible.
		initFragment();

		// 用户类型为 9、没有设备且未显示过提示时，弹出添加设备提示
		if(m_s32UserType == 9
				&&
				(MaApplication.getCtrlDevList().size()==0
						&& !SharedPreferencesUtil.isShowedPromptAddDev()))
		{
			Intent  intent = new Intent(this,MaPromptAddDevActivity.class);
			startActivity(intent);
		}

		if(PushUtil.isNotificationBlocked()){
			PushUtil.showNotificationDialog(this);
		}

		MaApplication.setIsInitGlnk(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			View viewStatusBar = this.findViewById(R.id.view_status_bar);
			viewStatusBar.setVisibility(View.GONE);
		}
		// Whenever the activity returns to the front, the fragment of the checked tab registers
		// again.
		switch (m_radioGroup.getCheckedRadioButtonId()) 
		{
		case R.id.rb_area_dev:
			m_areaDevFragment.registerHandler();
			break;
		case R.id.rb_alarm_info:
			m_alarmInfoFragment.registerHandler();
			break;
		case R.id.rb_setting:
			m_settingFragment.registerHandler();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	private void initFragment()
    {
    	// For this exact account the alarm tab button is hidden, but its fragment is still added
    	// at index 1.
    	if("20172017".equals(m_strAccount))
    		m_rbAlarmInfo.setVisibility(View.GONE);
    	
    	m_areaDevFragment = new StAreaDevFragment();
    	m_alarmInfoFragment = new StAlarmInfoFragment();
        m_settingFragment = new StSettingFragment();
		
        m_arrayFragments = new Fragment[]{ m_areaDevFragment, m_alarmInfoFragment, m_settingFragment};

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < m_arrayFragments.length; i++) 
        {
        	fragmentTransaction.add(R.id.fl, m_arrayFragments[i]);
        }
        // Only the area-device fragment starts visible; the other two are added but hidden.
        fragmentTransaction.hide(m_alarmInfoFragment).hide(m_settingFragment).show(m_areaDevFragment).commit();//初始化显示的fragment
        
		// 默认选中第一个标签
		RadioButton sb = (RadioButton)m_radioGroup.getChildAt(0);
		sb.setChecked(true);
    }
    
	/**
	 * 切换fragment
	 * @param i
	 *      0 区域设备
	 *      1 报警信息
	 *      2 设置
	 */
    public void setTabSelected(int i) 
    {
        // Hides the previous tab before showing the new one. Example: going from 0 to 2 hides the
        // area fragment, shows settings and stores 2. An index of -1 from indexOfChild would throw
        // ArrayIndexOutOfBoundsException.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(m_arrayFragments[m_s32CurrentTabIndex]);
        ft.show(m_arrayFragments[i]).commitAllowingStateLoss();
        
        m_s32CurrentTabIndex = i;
    }
    
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
    	{
        	case R.id.bt_video_positioning_mode:
        		startActivity(new Intent(this, MaRecorderActivity.class));
        		break;
		default:
			break;
    	}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		/*隐藏键盘*/
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
		// Passes null to the NetManage singleton's registerHandler as the screen closes.
		NetManage.getSingleton().registerHandler(null);
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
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
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
			case KeyEvent.KEYCODE_BACK:
			{
				// The first press moves the whole task to the background and keeps this activity
				// alive. Repeated presses fall through to default and return false.
				if (event.getRepeatCount() == 0)
				{
					moveTaskToBack(false);
					return true;
				}
			}
     
			default:
				break;
        }
        return false;
    }


    public int getUserType()
    {
    	return m_s32UserType;
    }
    
    public int getReqMarkMain()
    {
    	return m_s32ReqMarkMain;
    }
    
    public String getAccount()
    {
    	return m_strAccount;
    }
    
    public int getAreaId()
    {
    	return m_s32AreaId;
    }
    
    public int getLoginCustomId()
    {
    	return m_s32LoginCustomId;
    }

}
