package com.seldeto.manage;

import android.text.TextUtils;

import com.MaApplication;
import com.telleza.R;
import com.tech.struct.StructNetInfo;
import com.tech.util.LogUtil;
import com.tech.xml.XmlDevice;
import com.util.AppUtil;
import com.util.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * The app's own server connection: setup points NetManage at the saved registration server and
 * logs in with the saved account, destroy closes the NetManage connection. regLogin logs in again
 * over a connection that is set up (after a network change) and does nothing while it is torn
 * down.
 */
public class NetProcess
{
    private static boolean m_bIsSetup;     //连接是否已建立

    public static synchronized void setup()
    {
        String strRegAddress = SharedPreferencesUtil.getRegAddress();
        if(TextUtils.isEmpty(strRegAddress))
        {
            LogUtil.d("RegAddress is null");
            return;
        }

        StructNetInfo netInfo = new StructNetInfo();
        netInfo.setName(MaApplication.getAccount());
        netInfo.setDomain(strRegAddress);
        netInfo.setPort(SharedPreferencesUtil.getRegPort());
        NetManage.getSingleton().setNetInfo(netInfo);
        m_bIsSetup = true;

        regLogin();
    }

    public static synchronized void destroy()
    {
        m_bIsSetup = false;
        NetManage netManage = NetManage.getSingleton();
        if(0 != netManage.getManageEx())
            netManage.close();
    }

    //用保存的账号登录
    public static synchronized void regLogin()
    {
        if(!m_bIsSetup)
            return;

        HashMap<String, String> hmLogin = new HashMap<String, String>();
        hmLogin.put("Account", XmlDevice.setStrValue(MaApplication.getAccount()));
        hmLogin.put("Psw", XmlDevice.setPwdValue(SharedPreferencesUtil.getPassword()));
        hmLogin.put("RegType", XmlDevice.setStrValue("android"));
        hmLogin.put("IdentityId", XmlDevice.setStrValue(AppUtil.getDeviceUuid()));
        hmLogin.put("Pem", XmlDevice.setS32Value(AppUtil.getPushNum()));
        hmLogin.put("Uuid", XmlDevice.setStrValue(AppUtil.getPushToken()));
        hmLogin.put("PushEn", XmlDevice.setBolValue(SharedPreferencesUtil.isPushSwitch()));
        hmLogin.put("LangCode", XmlDevice.setS32Value(AppUtil.getLanguageCode()));

        byte[] s8Login = XmlDevice.setSimplePara("Pat", "Login", hmLogin, R.array.Login);
        NetManage.getSingleton().reqReqXmlLogin(s8Login);
    }
}
