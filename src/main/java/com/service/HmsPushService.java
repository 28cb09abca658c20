package com.service;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.tech.util.LogUtil;
import com.util.AppUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class HmsPushService extends HmsMessageService
{

    /**
     * Saves a newly issued push token and, on EMUI, broadcasts a token refresh.
     *
     * @param token token
     */
    @Override
    public void onNewToken(String token)
    {
        SharedPreferencesUtil.saveHuaweiPushToken(token);
        if (AppUtil.isEmuiSystem())
        {
            Intent intent = new Intent("ACTION_TOKEN_REFRESH");
            sendBroadcast(intent);
        }
    }

    /**
     * 华为推送
     *
     * @param remoteMessage 消息数据
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            String strJson = jsonObject.getString("Info");
            LogUtil.e("HMS strJson:" + strJson);
            String strAid = "";
            if (!TextUtils.isEmpty(strJson))
            {
                try
                {
                    jsonObject = new JSONObject(strJson);
                    if (!jsonObject.isNull("aid"))
                    {
                        strAid = jsonObject.getString("aid");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }
                PushUtil.sendPushData(strAid, "ACTION_ALARM_JSON", strJson);
            }
        }
        catch (Exception e)
        {
            LogUtil.e("HMS Receive push pass message, exception:" + e.getMessage());
        }
    }


    /**
     * Called when a message is successfully sent to the push server
     *
     * @param msgId Indicates the ID of the sent message.
     */
    @Override
    public void onMessageSent(String msgId)
    {
        LogUtil.e("onMessageSent called, Message id:" + msgId);
    }

    /**
     * This method is used to process the error that occurs during message sending.
     *
     * @param msgId     Indicates the ID of the sent message.
     * @param exception Exception information
     */
    @Override
    public void onSendError(String msgId, Exception exception)
    {
        LogUtil.e("onSendError called, message id:" + msgId + ", ErrCode:"
                + ((SendException) exception).getErrorCode() + ", description:" + exception.getMessage());
    }
}
