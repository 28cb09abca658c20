/*
 * Checks a server for a newer app version, shows the update dialog activity and downloads the new
 * APK on a background thread. checkUpdate hands m_handlerUpdate to AppUpdateUtil, and that handler
 * parses the server's JSON reply. It then posts a result code to m_handler, which calls the
 * registered listeners and starts the dialog activity. Bound clients reach the service through
 * MsgBinder, register listeners, then call downloadApk and possibly setCancelUpdate. The download
 * URL is stored only when a newer version is found, so downloadApk must follow a successful check;
 * otherwise the thread shows a failure tip and returns.
 */
package com.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.MaApplication;
import com.activity.defense.MaAppUpdateDialogActivity;
import com.telleza.R;
import com.tech.util.ToastUtil;
import com.tech.xml.XmlDevice;
import com.util.AppUpdateUtil;
import com.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * The result codes 1 to 6 are only ever sent to m_handler, while DIALOG_WAIT and DIALOG_NOTICE are
 * only put into the DIALOG_MODE extra, so their overlapping values never meet.
 */
public class AppUpdateService extends Service
{
    // 下载文件路径
    private String m_strDownUrl;
    // 是否退出下载
    private boolean m_bIsCancelUpdate;
    // 消息句柄
    private Handler m_handler;
    // 更新句柄
    private Handler m_handlerUpdate;
    // 更新监听器
    private OnDialogDownloadListener m_onDialogDownloadListener;
    // 等待对话框监听器
    private OnDialogWaitListener m_onDialogWaitListener;
    // 进度条监听器
    private OnProgressListener m_onProgressListener;
    // 进度条百分率
    private int m_s32Progress;
    // 下载进度更新
    private final int DOWNLOAD = 1;
    // 下载成功
    private final int DOWNLOAD_FINISH = 2;
    // 有新版本
    private final int HAVE_NEW_VERSION = 3;
    // 没有新版本
    private final int NO_NEW_VERSION = 4;
    // 获取服务器数据失败
    private final int CONNECT_SERVER_ERR = 5;
    // 停止下载
    private final int DOWNLOAD_STOP = 6;
    // 启动等待对话框
    private final int DIALOG_WAIT = 1;
    // 启动提示对话框
    private final int DIALOG_NOTICE = 2;

    /**
     * When the application wants the update dialog shown, only the wait dialog is started here and
     * no check is made. Otherwise the check runs silently, and its NO_NEW_VERSION and error
     * results show no tip.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        boolean bIsShowUpdateDialog = MaApplication.isShowUpdateDialog();
        if (bIsShowUpdateDialog)
        {
            showDialogActivity(DIALOG_WAIT);
        }
        else
        {
            checkUpdate();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Each bind gets a new binder object, but every binder returns this same service instance,
        // so listeners set through any of them share the same fields.
        return new MsgBinder();
    }

    public class MsgBinder extends Binder
    {
        public AppUpdateService getService()
        {
            return AppUpdateService.this;
        }
    }

    public AppUpdateService()
    {
        // Both handlers are built in the constructor with no Looper argument, so they use the
        // looper of the thread that creates the service. Messages posted from the download thread
        // are therefore handled on that thread.
        m_handlerUpdate = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // Only a message whose what is 4661 and whose obj is a non-empty string counts as
                // a server reply. Anything else, including an empty reply, is reported as
                // CONNECT_SERVER_ERR.
                String strUpdateRsp = msg.what == 4661 ? (String) msg.obj : null;
                // 收到服务器响应数据
                if (msg.what == 4661 && !TextUtils.isEmpty(strUpdateRsp))
                {
                    try
                    {
                        // 解析Json返回值
                        JSONObject jsonObject = new JSONObject(strUpdateRsp);
                        String strOpt = jsonObject.getString("opt");
                        if ("UpdateAppReq".equals(strOpt))
                        {
                            JSONObject jsonObjectRsp = jsonObject.getJSONObject("response");
                            int s32Ret = jsonObjectRsp.getInt("ret");
                            int s32NowVersion = AppUtil.getVersionCode();
                            String strRemoteVerion = jsonObjectRsp.getString("updateVersion");
                            // The remote version is lowered by one before the comparison. For
                            // example, updateVersion "12" with an installed version code of 10
                            // gives 11 > 10, which counts as an update; with an installed code of
                            // 11 it gives 11 > 11, which does not.
                            int s32LastVersion = XmlDevice.changeStrToS32(strRemoteVerion) - 1;
                            if (0 == s32Ret && s32LastVersion > s32NowVersion)
                            {
                                String strLocalPath = jsonObjectRsp.getString("updateXml");
                                // This is the only place m_strDownUrl is set, so downloadApk uses
                                // the URL from the most recent check that found a newer version.
                                m_strDownUrl = AppUpdateUtil.getSingleton().createAppDownloadUri(strLocalPath);
                                m_handler.sendEmptyMessage(HAVE_NEW_VERSION);
                                // Returning here skips the NO_NEW_VERSION message below. A found
                                // update therefore produces exactly one result message.
                                return false;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Reached when the opt is not UpdateAppReq, ret is non-zero, the version is
                    // not newer, or parsing threw. All of these are reported the same way.
                    m_handler.sendEmptyMessage(NO_NEW_VERSION);
                }
                else
                {
                    m_handler.sendEmptyMessage(CONNECT_SERVER_ERR);
                }
                return false;
            }
        });

        m_handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message message)
            {
                switch (message.what)
                {
                    case DOWNLOAD:
                        // 设置进度条
                        if (null != m_onProgressListener)
                        {
                            // m_s32Progress is read when the message is handled, not when it is
                            // sent. The listener therefore sees the latest value the download
                            // thread has written by then.
                            m_onProgressListener.onProgress(m_s32Progress);
                        }
                        break;
                    case DOWNLOAD_FINISH:
                        if (null != m_onDialogDownloadListener)
                        {
                            m_onDialogDownloadListener.onDownloadFinish(true);
                        }
                        break;
                    case HAVE_NEW_VERSION:
                        if (null != m_onDialogWaitListener)
                        {
                            m_onDialogWaitListener.onDialogStatus(true);
                        }
                        // The wait dialog is told an update exists before the notice dialog
                        // activity is started on top of it.
                        showDialogActivity(DIALOG_NOTICE);
                        break;
                    case NO_NEW_VERSION:
                        if (null != m_onDialogWaitListener)
                        {
                            m_onDialogWaitListener.onDialogStatus(false);
                        }
                        // The tip is shown only in dialog mode, which is what keeps a check
                        // started from onStartCommand silent.
                        if (MaApplication.isShowUpdateDialog())
                        {
                            ToastUtil.showTips(R.string.soft_update_no);
                        }
                        break;
                    case CONNECT_SERVER_ERR:
                        if (null != m_onDialogWaitListener)
                        {
                            m_onDialogWaitListener.onDialogStatus(false);
                        }
                        if (MaApplication.isShowUpdateDialog())
                        {
                            ToastUtil.showTips(R.string.soft_update_server_fail);
                        }
                        break;
                    case DOWNLOAD_STOP:
                        if (null != m_onDialogDownloadListener)
                        {
                            m_onDialogDownloadListener.onDownloadFinish(false);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void checkUpdate()
    {
        // The request result arrives later through m_handlerUpdate, so this call returns before
        // any listener fires.
        AppUpdateUtil.getSingleton().reqUpdateAppReq(m_handlerUpdate);
    }

    /**
     * @param nDailogType 对话框类型
     * @return void
     * @capability 启动对话框Activity
     */
    private void showDialogActivity(int nDailogType)
    {
        Intent intent = new Intent(this, MaAppUpdateDialogActivity.class);
        // A Service context is not an Activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DIALOG_MODE", nDailogType);
        startActivity(intent);
    }

    /**
     * @param boolean bIsCancelUpdate
     * @return void
     * @capability 下载管理退出
     */
    public void setCancelUpdate(boolean bIsCancelUpdate)
    {
        // The download thread reads this flag after each chunk it writes. Setting it to true ends
        // the loop and leads to DOWNLOAD_STOP.
        this.m_bIsCancelUpdate = bIsCancelUpdate;
    }

    /**
     * @param void
     * @return void
     * @capability 在线连接下载apk
     */
    public void downloadApk()
    {
        // Each call starts a new thread. All threads write to the same target file and share the
        // progress field.
        downloadApkThread thread = new downloadApkThread();
        thread.start();
    }

    /**
     * 下载线程
     */
    private class downloadApkThread extends Thread
    {
        @Override
        public void run()
        {
            // 判断下载地址是否为空
            if (TextUtils.isEmpty(m_strDownUrl))
            {
                // 获取服务器数据错误
                ToastUtil.showTips(R.string.all_ctrl_fail);
                return;
            }
            try
            {
                // 下载地址
                URL url = new URL(m_strDownUrl);
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();
                // The file is always new.apk in the public Downloads directory, so each download
                // overwrites the previous one.
                File downLoadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "new.apk");
                FileOutputStream fos = new FileOutputStream(downLoadFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                do
                {
                    int numread = is.read(buf);
                    count += numread;
                    // 计算进度条的比例
                    m_s32Progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    m_handler.sendEmptyMessage(DOWNLOAD);
                    // A read result of zero or less ends the stream. The last progress message is
                    // still sent before DOWNLOAD_FINISH.
                    if (numread <= 0)
                    {
                        // 下载完成
                        m_handler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                }
                // The cancel flag is tested only after a chunk has been written, so at least one
                // read always happens.
                while (!m_bIsCancelUpdate)
                ;//点击取消停止下载
                fos.close();
                is.close();
                // Reaching this point with the flag set means the loop ended on cancel, so
                // listeners get onDownloadFinish(false).
                if (m_bIsCancelUpdate)
                {
                    m_handler.sendEmptyMessage(DOWNLOAD_STOP);
                }
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
                // A bad URL and any I/O failure are reported the same way as a cancel.
                m_handler.sendEmptyMessage(DOWNLOAD_STOP);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                m_handler.sendEmptyMessage(DOWNLOAD_STOP);
            }
        }
    }

    /**
     * @param onDownloadListener 更新对话框监听器
     * @return void
     * @capability 更新对话框监听器
     */
    public void setOnDialogDownloadListener(OnDialogDownloadListener onDownloadListener)
    {
        this.m_onDialogDownloadListener = onDownloadListener;
    }

    /**
     * @param onDialogListener 等待对话框监听器
     * @return void
     * @capability 等待对话框监听器
     */
    public void setOnDialogWaitListener(OnDialogWaitListener onDialogListener)
    {
        this.m_onDialogWaitListener = onDialogListener;
    }

    /**
     * @param onProgressListener 进度条监听器
     * @return void
     * @capability 进度条监听器
     */
    public void setOnProgressListener(OnProgressListener onProgressListener)
    {
        this.m_onProgressListener = onProgressListener;
    }

    /**
     * 下载监听器
     */
    public interface OnDialogDownloadListener
    {
        void onDownloadFinish(Boolean bIsSuccess);
    }

    /**
     * 等待监听器
     */
    public interface OnDialogWaitListener
    {
        void onDialogStatus(boolean bIsNeedUpdateDialog);
    }

    /**
     * 进度条监听器
     */
    public interface OnProgressListener
    {
        void onProgress(int s32Progress);
    }

}
