package com.activity.defense;

import android.content.Intent;
import android.os.Bundle;

import com.activity.smart.StMainActivity;
import com.service.SmsService;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

/**
 * Launcher. It starts the push and SMS alarm services, opens the main screen for the saved user
 * type, as PushUtil.goToMain does, and closes.
 */
public class MaSplashActivity extends MaBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushUtil.setupPushService();
		startService(new Intent(this, SmsService.class));

		// 用户类型 5、9 进入智能主界面
		int s32UserType = SharedPreferencesUtil.getUserType();
		if (s32UserType != 5 && s32UserType != 9) {
			startActivity(new Intent(this, MaMainActivity.class));
		} else {
			startActivity(new Intent(this, StMainActivity.class));
		}
		finish();
	}
}
