/*
 * Stand-in for the maker's native network core: a JNI class of static natives (library not
 * available). NM* calls serve NetManage, SK* calls serve Speaker (audio playback). It opens and
 * closes handles and keeps the callback object registered on each handle (the native side would
 * call NMCallBack(byte[]) / SKCallBack(int,int) on it). Requests on an open handle are accepted
 * and return 0; nothing answers them yet. A handle that is not open gives -1.
 */
package com.seldeto.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class NetCore {

    private static final AtomicLong m_s64LastHandle = new AtomicLong(0);
    // open handle -> its callback object (null until one is set)
    private static final Map<Long, Object> m_hmCallBack = Collections.synchronizedMap(new HashMap<Long, Object>());

    private static long openHandle() {
        long s64Handle = m_s64LastHandle.incrementAndGet();
        m_hmCallBack.put(s64Handle, null);
        return s64Handle;
    }

    private static int closeHandle(long s64Handle) {
        if (!m_hmCallBack.containsKey(s64Handle)) {
            return -1;
        }
        m_hmCallBack.remove(s64Handle);
        return 0;
    }

    private static int setCallBack(long s64Handle, Object callBack) {
        synchronized (m_hmCallBack) {
            if (!m_hmCallBack.containsKey(s64Handle)) {
                return -1;
            }
            m_hmCallBack.put(s64Handle, callBack);
        }
        return 0;
    }

    // A request is accepted only on an open handle
    private static int accept(long s64Handle) {
        return m_hmCallBack.containsKey(s64Handle) ? 0 : -1;
    }

    // ---------------- NetManage ----------------

    public static long NMOpenHandle(int s32Param) {
        return openHandle();
    }

    public static int NMSetCallBack(long s64Handle, Object callBack) {
        return setCallBack(s64Handle, callBack);
    }

    public static int NMStartRun(long s64Handle) {
        return accept(s64Handle);
    }

    public static int NMCloseHandle(long s64Handle) {
        return closeHandle(s64Handle);
    }

    public static int NMSetNetInfo(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMSetCmsUserInfo(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMSetDeviceInfo(long s64Handle, String strDevId) {
        return accept(s64Handle);
    }

    public static int NMReqTap(long s64Handle, byte[] data, int s32Len, int s32ServerConnTag) {
        return accept(s64Handle);
    }

    public static int NMReqBin(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMReqServerJson(long s64Handle, byte[] data, int s32Len, int s32MulticastTag) {
        return accept(s64Handle);
    }

    public static int NMReqJson(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMReqDeviceJson(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMReqDeviceBin(long s64Handle, byte[] data, int s32Tag) {
        return accept(s64Handle);
    }

    public static int NMReqXmlLogin(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMGetNetworkPara(long s64Handle) {
        return accept(s64Handle);
    }

    public static int NMSetNetworkPara(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMGetWifiNetworkPara(long s64Handle) {
        return accept(s64Handle);
    }

    public static int NMSetWifiNetworkPara(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMGetCameraVdaPara(long s64Handle) {
        return accept(s64Handle);
    }

    public static int NMSetCameraVdaPara(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMGetCameraPara(long s64Handle) {
        return accept(s64Handle);
    }

    public static int NMSetCameraPara(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMGetDevInfo(long s64Handle) {
        return accept(s64Handle);
    }

    public static int NMGetSmokeDevGroup(long s64Handle) {
        return accept(s64Handle);
    }

    public static int NMCtrlSmoke(long s64Handle, int s32Index, int s32Value) {
        return accept(s64Handle);
    }

    public static int NMFromatHdd(long s64Handle) {
        return accept(s64Handle);
    }

    public static int NMSetPtz(long s64Handle, int s32X, int s32Y) {
        return accept(s64Handle);
    }

    public static int NMSetEncrypt(long s64Handle, boolean bEncrypt) {
        return accept(s64Handle);
    }

    // ---------------- Speaker ----------------

    public static long SKOpenHandle(int s32Param) {
        return openHandle();
    }

    public static int SKSetCallBack(long s64Handle, Object callBack) {
        return setCallBack(s64Handle, callBack);
    }

    public static int SKSetNetInfo(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int SKStartPlay(long s64Handle) {
        return accept(s64Handle);
    }

    public static int SKStopPlay(long s64Handle) {
        return accept(s64Handle);
    }

    public static int SKSetSilent(long s64Handle, boolean bSilent) {
        return accept(s64Handle);
    }

    public static int SKCloseHandle(long s64Handle) {
        return closeHandle(s64Handle);
    }
}
