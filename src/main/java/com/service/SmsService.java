/*
 * Listens for incoming SMS while the service runs, and shows and logs the messages whose sender
 * matches a number stored in MaMsmDataBase. onCreate registers SMSMsgReceiver and onDestroy
 * unregisters it. For each broadcast, getMessage joins the message bodies and stores the trimmed
 * sender number in m_strTelNum. onReceive then compares that field against every stored alarm
 * number, so getMessage must run first.
 */
package com.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.database.MaMsmDataBase;

public class SmsService extends Service
{
    private final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private SMSMsgReceiver m_SMSMsgReceiver;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED);
        m_SMSMsgReceiver = new SMSMsgReceiver();
        // The receiver is registered at runtime here and removed in onDestroy, so it only gets
        // broadcasts while the service exists.
        registerReceiver(m_SMSMsgReceiver, intentFilter);
    }

    public class SMSMsgReceiver extends BroadcastReceiver
    {
        private String m_strTelNum = null;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String intentAction = intent.getAction();
            if (intentAction.equals(SMS_RECEIVED))
            {
                // 接收由SMS传过来的数据
                String strContent = getMessage(intent);
                // 判断接收的电话号码是否为用户添加的
                MaMsmDataBase dataBase = new MaMsmDataBase();
                // Every stored number is checked. If the same number appears in several rows, one
                // toast and one log entry are made per matching row.
                Cursor cursor = dataBase.fetchDeviceAllData();
                if ((cursor != null) && (cursor.getCount() > 0))
                {
                    String[] strMsmTel;
                    String[] strMsmName;
                    strMsmTel = new String[cursor.getCount()];
                    strMsmName = new String[cursor.getCount()];
                    // The number and name columns are copied into arrays first, so the match loop
                    // below can index them by row.
                    for (int i = 0; cursor.moveToNext(); i++)
                    {
                        strMsmTel[i] = cursor.getString(cursor.getColumnIndex(MaMsmDataBase.KEY_ALARM_TEL));
                        strMsmName[i] = cursor.getString(cursor.getColumnIndex(MaMsmDataBase.KEY_ALARM_NAME));
                    }
                    for (int i = 0; i < cursor.getCount(); i++)
                    {
                        // m_strTelNum is the value getMessage left for this broadcast. When the
                        // intent had no extras, it keeps the sender from an earlier broadcast, or
                        // null before the first one.
                        if (strMsmTel[i].equals(m_strTelNum))
                        {
                            // 已存在该电话号码，提示短信内容并记录日志
                            Toast.makeText(context, strContent, Toast.LENGTH_SHORT).show();
                            dataBase.insertLogData(strMsmName[i], strMsmTel[i], strContent, MaMsmDataBase.LOG_RECV);
                        }
                    }
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        private String getMessage(Intent intent)
        {
            Object[] pdus;
            Bundle bundle = intent.getExtras();
            String strContent = "";
            if (bundle != null)
            {
                pdus = (Object[]) bundle.get("pdus");
                SmsMessage[] msg = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++)
                {
                    msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                m_strTelNum = "";
                for (SmsMessage smsMessage : msg)
                {
                    // The sender is taken from each part in turn, so the last part decides the
                    // number, while all the bodies are appended in order.
                    m_strTelNum = smsMessage.getDisplayOriginatingAddress();
                    strContent += smsMessage.getDisplayMessageBody();
                }
                int s32Len = m_strTelNum.length();
                if (s32Len >= 11)
                {
                    // Only the last 11 characters are kept. For example, a 14-character number
                    // with a three-character country prefix is cut to its final 11, so it can
                    // match a number stored without the prefix.
                    m_strTelNum = m_strTelNum.substring(s32Len - 11, s32Len);
                }
            }
            return strContent;
        }
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(m_SMSMsgReceiver);
        super.onDestroy();
    }
}
