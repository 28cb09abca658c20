/*
 * Runs a dialog-styled screen that drives an app update through a bound AppUpdateService, with the
 * mode taken from the DIALOG_MODE extra. In wait mode it binds and, once connected, asks the
 * service to check for an update. In notice mode it binds and waits for the user to confirm before
 * asking the service to download. On connection it registers three listeners: a wait-status
 * callback that closes the screen, a progress callback that moves the progress bar, and a
 * download-finished callback that either launches the system installer or shows a failure tip.
 * Back key, cancel button and error mode all stop the service before finishing.
 */
package com.activity.defense;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.MaApplication;
import com.telleza.R;
import com.service.AppUpdateService;
import com.tech.util.ToastUtil;

import java.io.File;

public class MaAppUpdateDialogActivity extends Activity {
    /**
     * These are the values read from the DIALOG_MODE extra; a missing extra falls back to
     * DIALOG_ERR, which closes the screen at once.
     */
    private static final int DIALOG_ERR = 0;
    private static final int DIALOG_WAIT = 1;
    private static final int DIALOG_NOTICE = 2;

    /**
     * This is set only in onServiceConnected, so every use checks for null; button clicks before
     * the bind completes do nothing.
     */
    private AppUpdateService m_appUpdateService;
    private Intent m_intentService;
    /**
     * This holds the result of bindService, and onDestroy unbinds only when it is true, since
     * unbinding a connection that was never registered throws.
     */
    private boolean m_bIsConnection;
    /**
     * This is looked up only when the user confirms the download, so progress reports that arrive
     * earlier are dropped by the null check in onProgress.
     */
    private ProgressBar m_pbDownload;

    private int m_s32Mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        m_s32Mode = getIntent().getIntExtra("DIALOG_MODE", DIALOG_ERR);
        switch (m_s32Mode) {
            case DIALOG_ERR: {
                // closeActivity also stops the service, so an invalid launch leaves no update
                // service running.
                closeActivity();
            }
            break;
            case DIALOG_WAIT: {
                setContentView(R.layout.dialog_wait);

                TextView tvText = (TextView) findViewById(R.id.tv_text);
                tvText.setText(R.string.all_please_wait);

                m_intentService = new Intent(this, AppUpdateService.class);
                // The listeners are attached in m_serviceConnection once the bind completes; the
                // update check itself starts there for this mode.
                m_bIsConnection = bindService(m_intentService, m_serviceConnection, BIND_AUTO_CREATE);
            }
            break;
            case DIALOG_NOTICE: {
                setContentView(R.layout.dialog_app_update);

                TextView tvTitle = (TextView) findViewById(R.id.tv_title);
                tvTitle.setText(R.string.soft_update_title);

                TextView tvInfo = (TextView) findViewById(R.id.message);
                tvInfo.setText(R.string.soft_update_info);

                m_intentService = new Intent(this, AppUpdateService.class);
                m_bIsConnection = bindService(m_intentService, m_serviceConnection, BIND_AUTO_CREATE);

                View btnSure = findViewById(R.id.btn_positive);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This swaps the notice panel for the download panel inside the same
                        // layout.
                        findViewById(R.id.ll_notice).setVisibility(View.GONE);
                        findViewById(R.id.ll_download).setVisibility(View.VISIBLE);

                        TextView tvDownloadTitle = (TextView) findViewById(R.id.tv_title_download);
                        tvDownloadTitle.setText(R.string.soft_updating);

                        m_pbDownload = (ProgressBar) findViewById(R.id.pb_update);
                        if (m_appUpdateService != null) {
                            m_appUpdateService.downloadApk();
                        }
                    }
                });

                View btnCancel = findViewById(R.id.btn_negative);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                });

                View btnCancelUpdate = findViewById(R.id.btn_cancel_update);
                btnCancelUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_appUpdateService != null) {
                            // This only raises the service's cancel flag and does not finish the
                            // screen; closing depends on a later callback from the service.
                            m_appUpdateService.setCancelUpdate(true);
                        }
                    }
                });
            }
            break;
            default: {
                finish();
            }
            break;
        }
    }

    private ServiceConnection m_serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder is AppUpdateService.MsgBinder, which holds for a service
            // bound locally in this process.
            AppUpdateService.MsgBinder binder = (AppUpdateService.MsgBinder) service;
            m_appUpdateService = binder.getService();

            m_appUpdateService.setOnDialogWaitListener(new AppUpdateService.OnDialogWaitListener() {
                @Override
                public void onDialogStatus(boolean status) {
                    // A false status also stops the service; in both cases the screen closes.
                    if (!status) {
                        stopAppUpdateService();
                    }
                    finish();
                }
            });
            m_appUpdateService.setOnProgressListener(new AppUpdateService.OnProgressListener() {
                @Override
                public void onProgress(final int progress) {
                    if (m_pbDownload != null) {
                        m_pbDownload.setProgress(progress);
                    }
                }
            });
            m_appUpdateService.setOnDialogDownloadListener(new AppUpdateService.OnDialogDownloadListener() {
                @Override
                public void onDownloadFinish(final Boolean success) {
                    // The service is stopped before installing or reporting failure, so it does
                    // not outlive the update attempt.
                    stopAppUpdateService();
                    if (success) {
                        installApk();
                    } else {
                        ToastUtil.showTips(R.string.all_ctrl_fail);
                        finish();
                    }
                }
            });

            // Only wait mode starts the check here; notice mode waits for the positive button to
            // call downloadApk.
            if (m_s32Mode == DIALOG_WAIT) {
                m_appUpdateService.checkUpdate();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void installApk() {
        // This expects the downloaded package at new.apk in the public Downloads folder; if the
        // file is absent, nothing is launched and the screen stays open.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "new.apk");
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(MaApplication.getContext(),
                    "com.telleza.fileprovider",
                    file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
        finish();
    }

    private void stopAppUpdateService() {
        stopService(new Intent(this, AppUpdateService.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is consumed, and it stops the service like the cancel
        // button does; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeActivity();
            return true;
        }
        return false;
    }

    private void closeActivity() {
        stopAppUpdateService();
        finish();
    }

    @Override
    protected void onDestroy() {
        // A non-null m_intentService means a bind was attempted, which happens only in wait or
        // notice mode.
        if (m_intentService != null && m_bIsConnection) {
            unbindService(m_serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every close path, including the service callbacks, goes through this override, so each
        // one gets the zoom animations.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, a touch hides the soft keyboard and returns whether it was hidden
        // instead of passing the event on.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
