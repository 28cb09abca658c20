/*
 * Runs a short timed recording and reports back when the user confirms it. A click on the control
 * button starts the recording, stops it early, or, once it has finished, returns RESULT_OK and
 * closes. A worker thread counts m_s32Second down once a second and posts messages to m_handlerUi.
 * The handler, on the main thread, starts and closes the UploadRecordUtil recorder and updates the
 * labels. The worker thread and the handler share m_s32Second, while m_bIsRecording and
 * m_bIsRecordFinish decide what the next click does.
 */
package com.activity.defense;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telleza.R;
import com.tech.util.ButtonUtil;
import com.util.UploadRecordUtil;

public class MaDeviceRecordingActivity extends MaBaseActivity {
	
	private final int CMD_RECORD_START = 3;
	private final int CMD_RECORD_STOP = 2;
	private final int CMD_UPDATE_TIME = 7; // 更新时间
	private final int CMD_UPDATE_RECORD = 8;
	private Button m_btnCtrl;
	private TextView m_tvTime; // 显示时间
	private TextView m_tvAction; // 操作提示
	private boolean m_bIsRecording; // 是否正在录音
	private boolean m_bIsRecordFinish; // 录音是否已完成
	private int m_s32Second; // 录音时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_device_recording);
		setBackButton(); // 返回
		setTitle(R.string.setting_recording); // 标题
		
		m_tvTime = (TextView) findViewById(R.id.tv_time);
		m_tvAction = (TextView) findViewById(R.id.tv_action);
		m_btnCtrl = ButtonUtil.setButtonListener(this, R.id.btn_ctrl, m_onClickListener);
	}
	
	/**
	 * The countdown value is set before the start message is posted and before the worker thread
	 * reads it.
	 */
	private void startRecording(){
		m_s32Second = 3;
		m_handlerUi.sendEmptyMessage(CMD_RECORD_START);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The post-decrement makes the body run three times (3, 2 and 1 test true), about
				// one second apart. A value of 0 fails the test, and the worker then posts the
				// stop message.
				while (m_s32Second-- > 0) {
					m_handlerUi.sendEmptyMessage(CMD_UPDATE_TIME);
					SystemClock.sleep(1000);
				}
				// If the user already stopped early, this second stop message finds m_bIsRecording
				// false and does nothing.
				m_handlerUi.sendEmptyMessage(CMD_RECORD_STOP);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Queues a stop so the recorder is closed when the screen goes away mid-recording; if it
		// is not recording the message is ignored.
		m_handlerUi.sendEmptyMessage(CMD_RECORD_STOP);
		super.onDestroy();
	}
	
	/**
	 * 点击事件监听器, 用于管理按钮点击
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int s32Id = v.getId();
			if (s32Id == R.id.btn_ctrl) {
				// The same button acts in three states: while recording it stops, after a finished
				// recording it confirms and closes, and otherwise it starts.
				if (m_bIsRecording) {
					m_handlerUi.sendEmptyMessage(CMD_RECORD_STOP);
				} else {
					if (m_bIsRecordFinish) {
						setResult(RESULT_OK);
						finish();
					} else {
						startRecording();
					}
				}
			}
		}
	};
	
	/**
	 * UI处理器回调
	 */
	private Handler m_handlerUi = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CMD_RECORD_START: // 录音开始
				m_bIsRecording = true;
				m_tvTime.setText(String.valueOf(m_s32Second));
				m_tvAction.setText(R.string.setting_recording_action_recording);
				UploadRecordUtil.getSingleton().startRecord(); // 开始录音
				break;
			case CMD_RECORD_STOP: // 录音结束
				if (m_bIsRecording) {
					m_bIsRecording = false;
					// Zeroing the count makes the worker's next test (0 > 0) fail, so an early
					// stop also ends the countdown thread.
					m_s32Second = 0;
					UploadRecordUtil.getSingleton().close(); // 停止录音
					m_tvAction.setText(R.string.setting_recording_action_finish);
					m_bIsRecordFinish = true;
				}
				break;
			case CMD_UPDATE_TIME: // 更新时间
				m_tvTime.setText(String.valueOf(m_s32Second));
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
}
