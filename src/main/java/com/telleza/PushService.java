/*
 * Keeps one long-lived connection to a push server open through a PushCore handle, and turns the
 * data it receives into broadcasts or activity starts. onStart chooses the connection settings:
 * saved preferences after a restart with no intent, or intent extras that are saved for later use.
 * A disabled push flag ends the process. startServerConnect opens the handle, registers this
 * service for callbacks and sends the login payload. TPCallBack sorts the incoming bytes as XML or
 * JSON by their first and last character and routes them by label or key. onDestroy stops and
 * closes the handle, and a zero handle marks no connection.
 */
package com.telleza;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.MaApplication;
import com.activity.defense.MaFaceDialogActivity;
import com.database.MaDataBase;
import com.seldeto.api.PushCore;
import com.tech.struct.StructNetInfo;
import com.tech.util.LogUtil;
import com.tech.xml.XmlDevice;
import com.util.AppUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;

@SuppressWarnings("unused")
public class PushService extends Service
{
    /**
     * A value of zero means no connection is open. onStart reconnects only in that state, and
     * stopServerConnect sets it back to zero.
     */
    private long m_s64AlivePush;   // 保活推送句柄

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId)
    {
        // A null intent is the restart case, so every setting comes from stored preferences and
        // AppUtil. A connection is made only when no handle is already open and a server IP is
        // stored.
        if (null == intent)
        {
            if (0 == m_s64AlivePush)
            {
                String strAccount, strPassword, strServerIp, strIdentityId, strToken;
                int s32ServerPort, s32PemId;
                strAccount = MaApplication.getAccount();
                strPassword = SharedPreferencesUtil.getPassword();
                strServerIp = SharedPreferencesUtil.getPushIp();
                s32ServerPort = SharedPreferencesUtil.getPushPort();
                strIdentityId = AppUtil.getDeviceUuid();
                s32PemId = AppUtil.getPushNum();
                strToken = AppUtil.getPushToken();
                if (!TextUtils.isEmpty(strServerIp))
                {
                    startServerConnect(strServerIp, s32ServerPort, strAccount, strPassword, strIdentityId, s32PemId, strToken);
                }
                else
                {
                    LogUtil.d("ServerIp is null");
                }
            }
            else
            {
                LogUtil.i("PushService running");
            }
        }
        else if (0 == m_s64AlivePush)
        {
            // This is a fresh start with settings supplied in the intent extras. Missing int
            // extras default to 0, and a missing enable flag counts as disabled.
            String strAccount, strPassword, strServerIp, strIdentityId, strToken;
            int s32ServerPort, s32PemId;
            boolean bIsPushRegister;
            strAccount = intent.getStringExtra("IT_PUSH_ACCOUNT");
            strPassword = intent.getStringExtra("IT_PUSH_PSW");
            strServerIp = intent.getStringExtra("IT_PUSH_ADDRESS");
            s32ServerPort = intent.getIntExtra("IT_PUSH_PORT", 0);
            bIsPushRegister = intent.getBooleanExtra("IT_PUSH_ENABLE", false);
            strIdentityId = intent.getStringExtra("IT_PUSH_IDENTITY_ID");
            s32PemId = intent.getIntExtra("IT_PUSH_PEM", 0);
            strToken = intent.getStringExtra("IT_PUSH_TOKEN");
            if (!bIsPushRegister)
            {
                // System.exit ends the whole process, not just this service, whenever a start
                // arrives with push disabled.
                System.exit(0);
                return;
            }
            if (!TextUtils.isEmpty(strServerIp))
            {
                // Only the account, password, IP and port are saved. The identity, pem and token
                // from the extras are used for this connection but not stored.
                SharedPreferencesUtil.saveAccount(strAccount);
                SharedPreferencesUtil.savePassword(strPassword);
                SharedPreferencesUtil.savePushIp(strServerIp);
                SharedPreferencesUtil.savePushPort(s32ServerPort);
            }
            else
            {
                // With no server IP in the intent, every extra, including the identity, pem and
                // token, is replaced by the stored values.
                strAccount = MaApplication.getAccount();
                strPassword = SharedPreferencesUtil.getPassword();
                strServerIp = SharedPreferencesUtil.getPushIp();
                s32ServerPort = SharedPreferencesUtil.getPushPort();
                strIdentityId = AppUtil.getDeviceUuid();
                s32PemId = AppUtil.getPushNum();
                strToken = AppUtil.getPushToken();
            }
            if (!TextUtils.isEmpty(strServerIp))
            {
                startServerConnect(strServerIp, s32ServerPort, strAccount, strPassword, strIdentityId, s32PemId, strToken);
            }
            else
            {
                LogUtil.d("ServerIp is null");
            }
        }
        else
        {
            // A connection is already open, so the extras are ignored except the enable flag,
            // which can still end the process.
            boolean bIsPushRegister = intent.getBooleanExtra("IT_PUSH_ENABLE", false);
            if (!bIsPushRegister)
            {
                System.exit(0);
            }
        }
    }

    /**
     * @param string strServerIp 推送服务器Ip
     * @param int    s32ServerPort 推送服务器端口
     * @param string strAccount 账号
     * @param string strPassword 密码
     * @param string strIdentityId 注册身份Id
     * @param int    s32PemId 注册唯一Id
     * @param string strToken 注册token
     * @return void
     * @capability 向推送服务器请求启动推送功能
     */
    private void startServerConnect(String strServerIp, int s32ServerPort, String strAccount, String strPassword, String strIdentityId, int s32PemId, String strToken)
    {
        StructNetInfo structNetInfo = new StructNetInfo();
        structNetInfo.setDomain(strServerIp);
        structNetInfo.setPort(s32ServerPort);
        // The handle is stored before any other PushCore call, so stopServerConnect can close it
        // even if a later step fails. A failure while building the net info is only printed, and
        // the start continues.
        m_s64AlivePush = PushCore.TPOpenHandle();
        PushCore.TPSetCallBack(m_s64AlivePush, this);
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = structNetInfo.getByteArrayOutputStream();
            PushCore.TPSetNetInfo(m_s64AlivePush, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Account", XmlDevice.setStrValue(strAccount));
        hashMap.put("Psw", XmlDevice.setPwdValue(strPassword));
        hashMap.put("RegType", XmlDevice.setStrValue("android"));
        hashMap.put("IdentityId", XmlDevice.setStrValue(strIdentityId));
        hashMap.put("Pem", XmlDevice.setS32Value(s32PemId));
        hashMap.put("Uuid", XmlDevice.setStrValue(strToken));
        hashMap.put("PushEn", XmlDevice.setBolValue(true));
        hashMap.put("LangCode", XmlDevice.setS32Value(AppUtil.getLanguageCode()));
        // The login fields are built into a payload with XmlDevice under Pat and Login, using
        // R.array.Login, and the push enable field is always sent as true.
        byte[] s8SetPushData = XmlDevice.setSimplePara("Pat", "Login", hashMap, R.array.Login);
        PushCore.TPSetTapInfo(m_s64AlivePush, s8SetPushData, s8SetPushData.length);
        PushCore.TPStartRun(m_s64AlivePush);
    }

    /**
     * @param void
     * @return void
     * @capability 停止推送服务
     */
    private void stopServerConnect()
    {
        // Calling this with no open handle does nothing, so repeated calls are harmless.
        if (0 != m_s64AlivePush)
        {
            PushCore.TPStopRun(m_s64AlivePush);
            PushCore.TPCloseHandle(m_s64AlivePush);
            m_s64AlivePush = 0;
        }
    }

    /**
     * @param s8TCPData 推送数据
     * @return void
     * @capability 推送回调数据接口
     */
    public void TPCallBack(byte[] s8TCPData)
    {
        // The service registers itself through TPSetCallBack, and this method takes the received
        // bytes. Data starting with < and ending with > is treated as XML, data starting with {
        // and ending with } as JSON, and anything else is only logged.
        Intent intent;
        LogUtil.e("美安推送");
        JSONObject jsonObject;
        int s32JsonStatus = -1;
        String strAlarmId = "";
        String strAlarmDevId = "";
        HashMap<String, String> userDataMap = null;
        String strData = new String(s8TCPData);
        // Xml数据
        if ((s8TCPData[0] == '<') && (s8TCPData[s8TCPData.length - 1] == '>'))
        {
            InputStream inputStream = new ByteArrayInputStream(s8TCPData);
            Document document = XmlDevice.parseInStreamToDoc(inputStream);
            if (null == document)
            {
                return;
            }
            String[] xmlLabels = XmlDevice.getXmlLabel(document);
            // Documents with fewer than three labels are dropped. Otherwise the last label decides
            // how the document is handled.
            if (xmlLabels.length < 3)
            {
                return;
            }
            String strLabel = xmlLabels[xmlLabels.length - 1];
            // 推送信息
            if ("InfoPush".equals(strLabel))
            {
                userDataMap = XmlDevice.parseThird(document);
                int s32InfoType = XmlDevice.getS32Value(userDataMap.get("InfoType"));
                // InfoType 1 goes to PushUtil with its AlarmId. Every other type is broadcast as
                // ACTION_ALARM_XML with the raw text and the parsed map.
                if (1 == s32InfoType)
                {
                    PushUtil.sendPushData(XmlDevice.getStrValue(userDataMap.get("AlarmId")), "ACTION_ALARM_XML", strData, userDataMap);
                }
                else
                {
                    LogUtil.e(strData);
                    intent = new Intent("ACTION_ALARM_XML");
                    intent.putExtra("IT_ALARM_INFO", strData);
                    intent.putExtra("IT_HMDATA", userDataMap);
                    sendBroadcast(intent);
                }
            }
            // 登录信息
            else if ("Login".equals(strLabel))
            {
                // A successful login reply needs no action. A failed one stops the push through
                // PushUtil, and either way nothing else is sent.
                boolean bIsRet = XmlDevice.parseReqIsSuccess(document, xmlLabels);
                if (!bIsRet)
                {
                    PushUtil.stopMeianPush();
                }
                return;
            }
            else
            {
                LogUtil.e(strLabel);
                LogUtil.e(strData);
            }
        }
        // Json数据
        else if ((s8TCPData[0] == '{') && (s8TCPData[s8TCPData.length - 1] == '}'))
        {
            // The keys are tried in a fixed order: aid, then Status or S, then Action, then Cmd. A
            // message with both aid and Status therefore goes down the alarm path (status 0). If
            // parsing throws, the status keeps any value already set, otherwise -1, and nothing is
            // sent.
            int s32AlarmStatus = -1;
            ArrayList<HashMap<String, String>> alarmDataList = new ArrayList<>();
            try
            {
                jsonObject = new JSONObject(strData);
                if (!jsonObject.isNull("aid"))
                {
                    s32JsonStatus = 0;
                    strAlarmId = jsonObject.getString("aid");
                }
                else if (!jsonObject.isNull("Status") || !jsonObject.isNull("S"))
                {
                    s32JsonStatus = 1;
                }
                else if (!jsonObject.isNull("Action"))
                {
                    strAlarmDevId = jsonObject.getString("Id");
                    JSONObject jsonObjectAction = jsonObject.getJSONObject("Action");
                    int s32Cmd = jsonObjectAction.getInt("Cmd");
                    if (1 == s32Cmd)
                    {
                        // For command 1, the new alarm state is the S value of the first entry of
                        // array L.
                        s32AlarmStatus = jsonObjectAction.getJSONArray("L").getJSONObject(0).getInt("S");
                        s32JsonStatus = 2;
                    }
                }
                else if (!jsonObject.isNull("Cmd"))
                {
                    // Only command codes 9005, 9006 and 9007 set a status here, mapping to the
                    // logout reasons 4, 5 and 6.
                    int s32Cmd = jsonObject.getInt("Cmd");
                    switch (s32Cmd)
                    {
                        case 9004:  // 管理员修改密码
                            jsonObject.getString("Def");
                            break;
                        case 9005:  // 管理员删除了当前账户下当前密码
                            s32JsonStatus = 4;
                            break;
                        case 9006:  // 管理员修改该账号权限
                            s32JsonStatus = 5;
                            break;
                        case 9007:  // 管理员删除了该账号
                            s32JsonStatus = 6;
                            break;
                        default:
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            switch (s32JsonStatus)
            {
                case 0:
                    PushUtil.sendPushData(strAlarmId, "ACTION_ALARM_JSON", strData);
                    break;
                case 1:
                    intent = new Intent("ACTION_SUB_DEV_ALARM_JSON");
                    intent.putExtra("IT_ALARM_INFO", strData);
                    sendBroadcast(intent);
                    break;
                case 2:
                    MaDataBase dataBase = new MaDataBase();
                    // The broadcast happens only for a known device whose stored alarm state
                    // differs from the pushed one, for example stored 0 and pushed 1, and only
                    // while the app's main thread is alive.
                    if (dataBase.isExistDevId(strAlarmDevId))
                    {
                        int s32Status = dataBase.getDevAlarmStatus(strAlarmDevId);
                        if (s32Status != s32AlarmStatus)
                        {
                            if (AppUtil.isAppMainThreadAlive())
                            {
                                intent = new Intent("ACTION_ALARM_JSON");
                                intent.putExtra("IT_ALARM_INFO", strData);
                                sendBroadcast(intent);
                            }
                        }
                    }
                    break;
                case 3:
                    MaDataBase dataBase2 = new MaDataBase();
                    if (dataBase2.isExistDevId(strAlarmDevId))
                    {
                        if (SharedPreferencesUtil.isPushSwitchFace())
                        {
                            // 人脸推送
                            Intent faceIntent = new Intent(this, MaFaceDialogActivity.class);
                            faceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            faceIntent.putExtra("IT_DEV_ID", strAlarmDevId);
                            faceIntent.putExtra("IT_DATA_KEY", alarmDataList);
                            startActivity(faceIntent);
                        }
                    }
                    break;
                case 4:
                    // Each of the three logout cases sends the same action and differs only in the
                    // string resource id put into the extra.
                    intent = new Intent("ACTION_APP_LOGOUT");
                    intent.putExtra("IT_DATA_KEY", R.string.login_password_changed);
                    sendBroadcast(intent);
                    break;
                case 5:
                    intent = new Intent("ACTION_APP_LOGOUT");
                    intent.putExtra("IT_DATA_KEY", R.string.login_permission_changed);
                    sendBroadcast(intent);
                    break;
                case 6:
                    intent = new Intent("ACTION_APP_LOGOUT");
                    intent.putExtra("IT_DATA_KEY", R.string.login_account_deleted);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
        // 其他数据
        else
        {
            LogUtil.e("未处理数据");
            LogUtil.e(strData);
        }
    }

    @Override
    public void onDestroy()
    {
        // The push handle is stopped and closed before the service is torn down.
        stopServerConnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

}
