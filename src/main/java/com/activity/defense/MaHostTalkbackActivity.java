/*
 * Runs a talk session from the phone to one device, whose id comes from the launching intent. The
 * TalkBack object is created in onStart and destroyed in onStop. The screen off/on broadcasts also
 * destroy and rebuild it, and m_bIsCreateVideo keeps those paths from creating or destroying
 * twice. With duplex off, holding the talk area calls setSilent(true) and shows a dialog until
 * release; the duplex switch hands its state to setFullDuplex instead. RECORD_AUDIO is requested
 * once in onCreate, and the screen is kept on while the activity is shown.
 */
package com.activity.defense;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import com.MaApplication;
import com.telleza.R;
import com.tech.struct.StructNetInfo;
import com.util.PermissionHelper;
import com.util.PermissionInterface;
import com.util.SharedPreferencesUtil;
import com.view.SlipButton;
import com.view.TalkBack;
import com.view.TalkBackDialog;
import com.view.VideoBaseView;

/**
 * 手机主动对讲
 */
public class MaHostTalkbackActivity extends MaBaseFragmentActivity implements PermissionInterface {
    private TalkBack m_talkBack;
    private SlipButton m_slipDuplex;
    private TalkBackDialog m_dialogTalkback;
    /**
     * True exactly while m_talkBack holds a live session.
     */
    private boolean m_bIsCreateVideo;
    private ReceiveBroadCast m_receiveBroadCast;
    private String m_strDevId;
    private long m_s64DevType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_ma_host_talkback);

        Intent intent = getIntent();
        m_strDevId = intent.getStringExtra("IT_DEV_ID");
        m_s64DevType = intent.getLongExtra("IT_DEV_TYPE", 0);

        setTitle(R.string.all_talk);
        setBackButton();

        m_dialogTalkback = new TalkBackDialog(this);

        LinearLayout layoutTalkback = (LinearLayout) findViewById(R.id.layout_talkback);
        // Setting even a null click listener makes the layout clickable, so it consumes
        // ACTION_DOWN and keeps getting the ACTION_UP or ACTION_CANCEL that clears the silent
        // state.
        layoutTalkback.setOnClickListener(null);
        layoutTalkback.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While full duplex is on, holding the area changes nothing.
                if (m_slipDuplex.isSelect()) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_talkBack.setSilent(true);
                        m_dialogTalkback.show();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        m_talkBack.setSilent(false);
                        m_dialogTalkback.dismiss();
                        break;
                }
                // Returning false lets the layout's own touch handling run after this listener.
                return false;
            }
        });

        m_slipDuplex = (SlipButton) findViewById(R.id.iv_duplex);
        // Starts with the switch off.
        m_slipDuplex.setSelect(false);
        m_slipDuplex.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(View view, boolean isChecked) {
                m_talkBack.setFullDuplex(isChecked);
            }
        });
        // Registered once here and unregistered only in onDestroy, so screen events are heard even
        // while the activity is stopped.
        registerReceiver();
        mPermissionHelper = new PermissionHelper(this, this);
        // The session starts in onStart without waiting for this result; both permission callbacks
        // are empty.
        mPermissionHelper.requestPermissions();
    }

    private void registerReceiver() {
        m_receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VideoBaseView.BROADCAST_FLAG);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(m_receiveBroadCast, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!m_bIsCreateVideo) {
            createVideoAndTalk();
        }
    }

    @Override
    protected void onStop() {
        if (m_bIsCreateVideo) {
            destroyVideoAndTalk();
        }
        super.onStop();
    }

    private void createVideoAndTalk() {
        createTalkBack();
        m_bIsCreateVideo = true;
    }

    private void destroyVideoAndTalk() {
        destroyTalkBack();
        m_bIsCreateVideo = false;
    }

    @Override
    protected void onDestroy() {
        if (m_receiveBroadCast != null) {
            unregisterReceiver(m_receiveBroadCast);
        }
        super.onDestroy();
    }

    private void createTalkBack() {
        // Each session gets a new TalkBack object, which destroyTalkBack releases and sets to
        // null.
        m_talkBack = new TalkBack(5);

        StructNetInfo netInfo = new StructNetInfo();
        // The session address and port come from the stored registration settings, combined with
        // the current account and the intent's device id.
        netInfo.setDomain(SharedPreferencesUtil.getRegAddress());
        netInfo.setPort(SharedPreferencesUtil.getRegPort());
        netInfo.setName(MaApplication.getAccount());
        netInfo.setId(m_strDevId);
        m_talkBack.setNetInfo(netInfo);

        m_talkBack.play();
    }

    private void destroyTalkBack() {
        // Resets the switch before stopping, so it shows off when a session is rebuilt;
        // createTalkBack never calls setFullDuplex.
        closeTalkBackView();

        if (m_talkBack != null) {
            m_talkBack.stop();
            m_talkBack.destroy();
            m_talkBack = null;
        }
    }

    private void closeTalkBackView() {
        m_slipDuplex.setSelect(false);
    }


    @Override
    public String[] getPermissions() {
        return new String[]
                {
                        Manifest.permission.RECORD_AUDIO,
                };
    }

    @Override
    public int getPermissionsRequestCode() {
        // onRequestPermissionsResult hands results for this request code to the helper.
        return 10000;
    }

    @Override
    public void requestPermissionsSuccess() {
    }

    @Override
    public void requestPermissionsFail() {
    }

    private PermissionHelper mPermissionHelper;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper returns true when it handled the result; any other result goes to the base
        // activity.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off tears the talk session down and screen on rebuilds it, but only while the
            // screen is started; a stopped screen gets it back in onStart. The flag prevents a
            // double create when onStart also runs.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (!m_bIsCreateVideo && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    createVideoAndTalk();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (m_bIsCreateVideo) {
                    destroyVideoAndTalk();
                }
            }
        }
    }
}
