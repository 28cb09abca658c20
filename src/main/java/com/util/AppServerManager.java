package com.util;

import com.seldeto.manage.NetProcess;
import com.tech.util.LogUtil;

/**
 * Server registration for accounts that log in by auto-authentication. After a network change it
 * logs the saved account in again over the app's connection (NetProcess.regLogin), which does
 * nothing while the connection is torn down (app in the back); the custom id is only logged.
 */
public class AppServerManager
{
    private static AppServerManager m_singleton;

    public static synchronized AppServerManager getInstance()
    {
        if(null == m_singleton)
        {
            m_singleton = new AppServerManager();
        }
        return m_singleton;
    }

    private AppServerManager()
    {
    }

    public void regServerInfo(int s32LoginCustomId)
    {
        LogUtil.d("regServerInfo customId=" + s32LoginCustomId);
        NetProcess.regLogin();
    }
}
