package com.util;

import android.os.Handler;
import android.text.TextUtils;

import com.MaApplication;
import com.seldeto.manage.NetManage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * App update: asks the server for the newest version of the app (opt "UpdateAppReq"), and makes
 * the download address of an update file from the saved update file server address.
 */
public class AppUpdateUtil
{
    private static AppUpdateUtil m_singleton;

    public static synchronized AppUpdateUtil getSingleton()
    {
        if(null == m_singleton)
        {
            m_singleton = new AppUpdateUtil();
        }
        return m_singleton;
    }

    private AppUpdateUtil()
    {
    }

    //向服务器请求最新版本，服务器的JSON答复(what 4661)交给handler
    public void reqUpdateAppReq(Handler handler)
    {
        JSONObject jsonReq = new JSONObject();
        try
        {
            jsonReq.put("opt", "UpdateAppReq");
            jsonReq.put("appName", MaApplication.getAppPackageName());
            jsonReq.put("versionCode", AppUtil.getVersionCode());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        NetManage.getSingleton().registerHandler(handler);
        NetManage.getSingleton().reqJson(jsonReq.toString().getBytes(StandardCharsets.UTF_8));
    }

    //下载地址 = 更新文件服务器地址 + 服务器给出的文件路径；未设置服务器地址时为空
    public String createAppDownloadUri(String strPath)
    {
        String strAddress = SharedPreferencesUtil.getUpdateAddress();
        if(TextUtils.isEmpty(strAddress) || TextUtils.isEmpty(strPath))
            return "";

        if(strAddress.endsWith("/"))
            strAddress = strAddress.substring(0, strAddress.length() - 1);

        return strAddress + (strPath.startsWith("/") ? "" : "/") + strPath;
    }
}
