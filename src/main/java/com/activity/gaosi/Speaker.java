/*
 * Wraps a native NetCore handle: construction opens it and registers this object for callbacks;
 * play, stop and setSilent reopen it when it is zero, and destroy closes and zeroes it, so later
 * playback calls get a fresh handle.
 */
package com.activity.gaosi;

import android.content.Context;

import com.seldeto.api.NetCore;
import com.tech.struct.StructNetInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Speaker {
    /**
     * Zero marks no open handle.
     */
    private long m_s64Handle;

    public Speaker(Context context) {
        init();
    }

    private void init() {
        m_s64Handle = NetCore.SKOpenHandle(5);
        NetCore.SKSetCallBack(m_s64Handle, this);
    }

    // Invoked by the native layer; notifications are ignored.
    public void SKCallBack(int miNotifyID, int miRetValue)
    {
    }

    public void setNetInfo(StructNetInfo netInfo)
    {
        // If serializing throws IOException, it is only printed and no settings reach the native
        // side.
        try {
            ByteArrayOutputStream byteArrayOutputStream = netInfo.getByteArrayOutputStream();
            NetCore.SKSetNetInfo(m_s64Handle, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play()
    {
        if (m_s64Handle == 0) {
            init();
        }
        NetCore.SKStartPlay(m_s64Handle);
    }

    public void stop()
    {
        if (m_s64Handle == 0) {
            init();
        }
        NetCore.SKStopPlay(m_s64Handle);
    }

    public void setSilent(boolean silent)
    {
        if (m_s64Handle == 0) {
            init();
        }
        NetCore.SKSetSilent(m_s64Handle,silent);
    }

    public void destroy()
    {
        NetCore.SKCloseHandle(m_s64Handle);
        m_s64Handle = 0;
    }

}
