/*
 * Stand-in for the maker's native network core: a JNI class of static natives (library not
 * available). NM* calls serve NetManage, SK* calls serve Speaker and TalkBack (audio). It keeps one
 * state per handle (callback object, net info, device id, playing, silent and full-duplex state),
 * hands each request to the stand-in host NetHost and delivers the answer on its own worker
 * thread by calling the handle's callback object, as the native core does: NMCallBack(byte[])
 * with a packet of a 32-byte device id then XML text, JSON text or a binary 0xaa55 header and
 * payload; SKCallBack(int, int) with a state change. Nothing arrives after a handle is closed.
 * A call on a handle that is not open returns -1, else 0.
 */
package com.seldeto.api;

import com.tech.struct.StructCameraPara;
import com.tech.struct.StructCameraVdaPara;
import com.tech.struct.StructNetworkPara;
import com.tech.struct.StructWifiNetworkPara;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class NetCore {

    private static final int DEV_ID_LEN = 32;           // device id before every reply body
    private static final int JSON_PREFIX_LEN = 12;      // bytes before the JSON of 0xa10a
    private static final int SK_NOTIFY_PLAY = 1;        // SKCallBack: playing, value 1 or 0
    private static final int SK_NOTIFY_SILENT = 2;      // SKCallBack: silent, value 1 or 0
    private static final int SK_NOTIFY_DUPLEX = 3;      // SKCallBack: full duplex, value 1 or 0

    // State of one open handle
    private static class Session {
        Object m_callBack;
        byte[] m_s8NetInfo;
        String m_strDevId;
        boolean m_bIsPlaying;
        boolean m_bIsSilent;
        boolean m_bIsFullDuplex;
    }

    private static final AtomicLong m_s64LastHandle = new AtomicLong(0);
    private static final Map<Long, Session> m_hmSession = Collections.synchronizedMap(new HashMap<Long, Session>());
    // Answers are worked out and delivered one after another here, off the caller's thread
    private static final ExecutorService m_executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "NetCore");
        thread.setDaemon(true);
        return thread;
    });
    private static NetHost m_host;

    private static synchronized long openHandle() {
        if (m_host == null) {
            m_host = NetHost.load();
        }
        long s64Handle = m_s64LastHandle.incrementAndGet();
        m_hmSession.put(s64Handle, new Session());
        return s64Handle;
    }

    private static int closeHandle(long s64Handle) {
        return m_hmSession.remove(s64Handle) != null ? 0 : -1;
    }

    private static int setCallBack(long s64Handle, Object callBack) {
        Session session = m_hmSession.get(s64Handle);
        if (session == null) {
            return -1;
        }
        session.m_callBack = callBack;
        return 0;
    }

    // A request is accepted only on an open handle
    private static int accept(long s64Handle) {
        return m_hmSession.containsKey(s64Handle) ? 0 : -1;
    }

    /**
     * Works out the answer on the worker thread and calls the handle's callback with it (when
     * there is one, and the handle is still open).
     */
    private static int request(long s64Handle, Callable<Object[]> answer) {
        final Session session = m_hmSession.get(s64Handle);
        if (session == null) {
            return -1;
        }
        m_executor.execute(() -> {
            try {
                Object[] arrayArgs = answer.call();
                Object callBack = session.m_callBack;
                if (arrayArgs == null || callBack == null || m_hmSession.get(s64Handle) != session) {
                    return;
                }
                // Found by name and called whatever the class's access, as through JNI
                Method method = arrayArgs.length == 1 ? callBack.getClass().getMethod("NMCallBack", byte[].class)
                        : callBack.getClass().getMethod("SKCallBack", int.class, int.class);
                method.setAccessible(true);
                method.invoke(callBack, arrayArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return 0;
    }

    // The reply packet: the device id, NUL-padded to 32 bytes (zeros for the server), then the body
    private static Object[] packet(String strDevId, byte[] s8Body) {
        if (s8Body == null) {
            return null;
        }
        byte[] s8Packet = new byte[DEV_ID_LEN + s8Body.length];
        if (strDevId != null) {
            byte[] s8DevId = strDevId.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(s8DevId, 0, s8Packet, 0, Math.min(s8DevId.length, DEV_ID_LEN));
        }
        System.arraycopy(s8Body, 0, s8Packet, DEV_ID_LEN, s8Body.length);
        return new Object[]{s8Packet};
    }

    // Binary body: header (head 0xaa55, payload length, command, result 0), then the payload
    private static byte[] binary(int s32Command, byte[] s8Payload) {
        return ByteBuffer.allocate(8 + s8Payload.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0xaa55)
                .putShort((short) s8Payload.length).putShort((short) s32Command).putShort((short) 0)
                .put(s8Payload).array();
    }

    private static byte[] ints(int... arrayValue) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * arrayValue.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int s32Value : arrayValue) {
            buffer.putInt(s32Value);
        }
        return buffer.array();
    }

    private static String getDevId(long s64Handle) {
        Session session = m_hmSession.get(s64Handle);
        return session == null ? null : session.m_strDevId;
    }

    private static int getPara(final long s64Handle, final String strName, final int s32Size) {
        return request(s64Handle, () -> packet(getDevId(s64Handle), binary(0x9101, m_host.getPara(strName, s32Size))));
    }

    // Stores the record and answers the 4-byte result 0
    private static int setPara(final long s64Handle, final String strName, byte[] data, int s32Len) {
        final byte[] s8Para = Arrays.copyOf(data, s32Len);
        return request(s64Handle, () -> {
            m_host.setPara(strName, s8Para);
            return packet(getDevId(s64Handle), binary(0x9101, ints(0)));
        });
    }

    // Keeps the playing, silent or full-duplex state and notifies the new one
    private static int setSpeaker(long s64Handle, final int s32Notify, final boolean bValue) {
        Session session = m_hmSession.get(s64Handle);
        if (session == null) {
            return -1;
        }
        if (s32Notify == SK_NOTIFY_PLAY) {
            session.m_bIsPlaying = bValue;
        } else if (s32Notify == SK_NOTIFY_SILENT) {
            session.m_bIsSilent = bValue;
        } else {
            session.m_bIsFullDuplex = bValue;
        }
        return request(s64Handle, () -> new Object[]{s32Notify, bValue ? 1 : 0});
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
        Session session = m_hmSession.get(s64Handle);
        if (session == null) {
            return -1;
        }
        session.m_s8NetInfo = Arrays.copyOf(data, s32Len);
        return 0;
    }

    public static int NMSetCmsUserInfo(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMSetDeviceInfo(long s64Handle, String strDevId) {
        Session session = m_hmSession.get(s64Handle);
        if (session == null) {
            return -1;
        }
        session.m_strDevId = strDevId;
        return 0;
    }

    // XML on the tap channel; the answer carries the request's labels
    public static int NMReqTap(final long s64Handle, byte[] data, int s32Len, int s32ServerConnTag) {
        final byte[] s8Xml = Arrays.copyOf(data, s32Len);
        return request(s64Handle, () -> packet(getDevId(s64Handle), m_host.answerXml(s8Xml)));
    }

    public static int NMReqXmlLogin(long s64Handle, byte[] data, int s32Len) {
        final byte[] s8Xml = Arrays.copyOf(data, s32Len);
        return request(s64Handle, () -> packet(null, m_host.answerXml(s8Xml)));
    }

    public static int NMReqServerJson(long s64Handle, byte[] data, int s32Len, int s32MulticastTag) {
        return NMReqJson(s64Handle, data, s32Len);
    }

    public static int NMReqJson(long s64Handle, byte[] data, int s32Len) {
        final byte[] s8Json = Arrays.copyOf(data, s32Len);
        return request(s64Handle, () -> packet(null, m_host.answerServerJson(s8Json).getBytes(StandardCharsets.UTF_8)));
    }

    // JSON to the device of the handle; the answer comes back as binary command 0xa10a
    public static int NMReqDeviceJson(final long s64Handle, byte[] data, int s32Len) {
        final byte[] s8Json = Arrays.copyOf(data, s32Len);
        return request(s64Handle, () -> {
            byte[] s8Answer = m_host.answerDeviceJson(getDevId(s64Handle), s8Json).getBytes(StandardCharsets.UTF_8);
            byte[] s8Payload = new byte[JSON_PREFIX_LEN + s8Answer.length];
            System.arraycopy(s8Answer, 0, s8Payload, JSON_PREFIX_LEN, s8Answer.length);
            return packet(getDevId(s64Handle), binary(0xa10a, s8Payload));
        });
    }

    // What the device answers to raw binary packets is not known; they are accepted
    public static int NMReqBin(long s64Handle, byte[] data, int s32Len) {
        return accept(s64Handle);
    }

    public static int NMReqDeviceBin(long s64Handle, byte[] data, int s32Tag) {
        return accept(s64Handle);
    }

    public static int NMGetNetworkPara(long s64Handle) {
        return getPara(s64Handle, "network", StructNetworkPara.getSize());
    }

    public static int NMSetNetworkPara(long s64Handle, byte[] data, int s32Len) {
        return setPara(s64Handle, "network", data, s32Len);
    }

    public static int NMGetWifiNetworkPara(long s64Handle) {
        return getPara(s64Handle, "wifi", StructWifiNetworkPara.getSize());
    }

    public static int NMSetWifiNetworkPara(long s64Handle, byte[] data, int s32Len) {
        return setPara(s64Handle, "wifi", data, s32Len);
    }

    public static int NMGetCameraVdaPara(long s64Handle) {
        return getPara(s64Handle, "cameraVda", StructCameraVdaPara.getSize());
    }

    public static int NMSetCameraVdaPara(long s64Handle, byte[] data, int s32Len) {
        return setPara(s64Handle, "cameraVda", data, s32Len);
    }

    public static int NMGetCameraPara(long s64Handle) {
        return getPara(s64Handle, "camera", StructCameraPara.getSize());
    }

    public static int NMSetCameraPara(long s64Handle, byte[] data, int s32Len) {
        return setPara(s64Handle, "camera", data, s32Len);
    }

    public static int NMGetDevInfo(final long s64Handle) {
        return request(s64Handle, () -> packet(getDevId(s64Handle), binary(0x9800, m_host.getDevInfo())));
    }

    public static int NMGetSmokeDevGroup(final long s64Handle) {
        return request(s64Handle, () -> packet(getDevId(s64Handle), binary(0x9030, m_host.getSmoke())));
    }

    // Answers the index and the detector's new state (-1: no such detector)
    public static int NMCtrlSmoke(final long s64Handle, final int s32Index, final int s32Value) {
        return request(s64Handle, () -> packet(getDevId(s64Handle),
                binary(0x9031, ints(s32Index, m_host.ctrlSmoke(s32Index, s32Value)))));
    }

    public static int NMFromatHdd(long s64Handle) {
        return request(s64Handle, () -> {
            m_host.formatHdd();
            return null;
        });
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
        return NMSetNetInfo(s64Handle, data, s32Len);
    }

    public static int SKStartPlay(long s64Handle) {
        return setSpeaker(s64Handle, SK_NOTIFY_PLAY, true);
    }

    public static int SKStopPlay(long s64Handle) {
        return setSpeaker(s64Handle, SK_NOTIFY_PLAY, false);
    }

    public static int SKSetSilent(long s64Handle, boolean bSilent) {
        return setSpeaker(s64Handle, SK_NOTIFY_SILENT, bSilent);
    }

    // Talk and listen at once (TalkBack)
    public static int SKSetFullDuplex(long s64Handle, boolean bFullDuplex) {
        return setSpeaker(s64Handle, SK_NOTIFY_DUPLEX, bFullDuplex);
    }

    public static int SKCloseHandle(long s64Handle) {
        return closeHandle(s64Handle);
    }
}
