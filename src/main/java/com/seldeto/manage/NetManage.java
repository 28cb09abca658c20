/*
 * Bridges the app to a native network core through NetCore: one singleton owns a native handle,
 * sends requests through it, and receives every reply through NMCallBack. Each reply starts with a
 * 32-byte device ID. A little-endian flag at bytes 32 and 33, or the first character after the ID,
 * then sorts the reply into binary, JSON or XML. Replies become Android Messages sent to the
 * handler that registered last; area and device list XML goes to a separate area handler. Most
 * request methods call init first, so the native handle opens lazily, and get requests also
 * replace the shared handler before sending.
 */
package com.seldeto.manage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.MaApplication;
import com.seldeto.api.NetCore;
import com.telleza.R;
import com.tech.io.ReverseDataInput;
import com.tech.struct.StructCameraPara;
import com.tech.struct.StructCameraVdaPara;
import com.tech.struct.StructCmsUserInfo;
import com.tech.struct.StructDeviceInfo;
import com.tech.struct.StructDocument;
import com.tech.struct.StructHeader;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructNetworkPara;
import com.tech.struct.StructSmokeSwitch;
import com.tech.struct.StructWifiNetworkPara;
import com.tech.util.LogUtil;
import com.tech.util.StreamUtil;
import com.tech.xml.XmlDevice;
import com.util.AppUtil;
import com.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.w3c.dom.Document;

/**
 * Calls other than init, setNetInfo and getManage use m_s64NetManage as it stands, so a handle of
 * 0 after close or resetManage stays 0 until one of those runs.
 */
public class NetManage {

    /**
     * Zero means no native handle is open; init uses that value to decide whether to open one.
     */
    private long m_s64NetManage = 0;// NetManage对象长整形句柄

    /**
     * Receives most decoded replies; each registerHandler call replaces it, so only the most
     * recent requester is notified.
     */
    private Handler m_handler;
    /**
     * Set without m_lockHandler and used only for the GetDevList and GetAreaList XML replies.
     */
    private Handler m_areaHandler; // 回调
    /**
     * Guards both replacing m_handler and sending through it, so a send never sees a handler
     * swapped halfway.
     */
    private Lock m_lockHandler = new ReentrantLock();  // m_handler线程锁

    /**
     * Volatile so that the double-checked creation in getSingleton publishes a fully built
     * instance to other threads.
     */
    private static volatile NetManage m_singleton; // 单例对象

    /**
     * Gets single instance.
     *
     * @return the single instance
     */
    public static NetManage getSingleton() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each building one.
        if (m_singleton == null) {
            synchronized (NetManage.class) {
                if (null == m_singleton) {
                    m_singleton = new NetManage();
                }
            }
        }
        return m_singleton;
    }


    // 构造方法
    private NetManage() {
        // Opening the handle here means the singleton already has a live native handle when
        // getSingleton returns it the first time.
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        // Opens a handle only when none is held, so repeated calls are harmless. The callback
        // target is registered before NMStartRun, so replies reach NMCallBack once the native side
        // runs.
        if (m_s64NetManage == 0) {
            m_s64NetManage = NetCore.NMOpenHandle(5);
            NetCore.NMSetCallBack(m_s64NetManage, this);
            NetCore.NMStartRun(m_s64NetManage);
        }
    }

    /**
     * Serializes the struct and passes the bytes with their count; on an IOException nothing is
     * sent, and the stream is closed in either case.
     */
    public void setNetInfo(StructNetInfo netInfo) {
        init();
        ByteArrayOutputStream stream = null;
        try {
            stream = netInfo.getByteArrayOutputStream();
            NetCore.NMSetNetInfo(m_s64NetManage, stream.toByteArray(), stream.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // Zeroing after the native close lets a later init or getManage open a fresh handle
        // instead of reusing the closed one.
        NetCore.NMCloseHandle(m_s64NetManage);
        m_s64NetManage = 0;
    }

    /**
     * Always returns a usable handle by opening one first if needed; getManageEx below skips that
     * step and may return 0.
     */
    public long getManage() {
        init();
        return m_s64NetManage;
    }

    public long getManageEx() {
        return m_s64NetManage;
    }

    /**
     * Forgets the handle value without calling NMCloseHandle, so the next init opens a new native
     * handle.
     */
    public void resetManage() {
        m_s64NetManage = 0;
    }

    /**
     * Register area handler.
     *
     * @param handler the handler
     * @description 新增区域-分组列表-地区列表-
     */
    public void registerAreaHandler(Handler handler) {
        m_areaHandler = handler;
    }


    /**
     * Register handler.
     *
     * @param handler the handler
     */
    public void registerHandler(Handler handler) {
        // Unlike the area handler, this is swapped under the lock shared with safeSendMessage.
        m_lockHandler.lock();
        m_handler = handler;
        m_lockHandler.unlock();
    }

    /**
     * A message is silently dropped when no handler is registered.
     */
    private void safeSendMessage(Message msg) {
        m_lockHandler.lock();
        if (null != m_handler) {
            m_handler.sendMessage(msg);
        }
        m_lockHandler.unlock();
    }

    /**
     * 客户端往tap通道发送tap数据包
     *
     * @param msg            要发送的json字符串
     * @param nServerConnTag 服务器连接标志
     */
    public void reqTap(byte[] msg, int nServerConnTag) {
        // A null msg array throws NullPointerException at msg.length before reaching the native
        // layer.
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMReqTap(m_s64NetManage, msg, msg.length, nServerConnTag);
    }

    /**
     * 回调函数
     * Nm call back.
     *
     * @param data 字节数据
     */
    public void NMCallBack(byte[] data) {
        // Runs on whatever thread the native core calls back on, and is reached only because init
        // registered this object. Replies shorter than 34 bytes fail the flag read below and are
        // dropped.
        LogUtil.dLong(new String(data));
        int nBinFlag;
        try {
            // Little-endian read: byte 33 is the high byte and byte 32 the low one, so bytes 0x55
            // then 0xaa give 0xaa55, the binary marker.
            nBinFlag = data[33] & 0xff;        // Flag
            nBinFlag <<= 8;
            nBinFlag += data[32] & 0xff;    // Flag
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int nLen = data.length;
        boolean bXmlEnd = false;
        // When the last byte is a space, LF, tab or CR, the closing-bracket checks below look one
        // byte earlier, so "...}\n" still counts as JSON. Only one trailing whitespace byte is
        // tolerated.
        if (data[nLen - 1] == 0x20 || data[nLen - 1] == 0x0a || data[nLen - 1] == 0x09
                || data[nLen - 1] == 0x0d) {
            bXmlEnd = true;
        }
        if (nBinFlag == 0xaa55) {  //bin数据
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            DataInputStream din = new DataInputStream(in);
            ReverseDataInput reverseInput = new ReverseDataInput(din);
            try {
                // 跳过32字节的设备ID
                StreamUtil.readStringGbk(reverseInput, 32);
                // Each case below sets msg.what either to the command code itself or to its
                // decimal equal, for example 36912 is 0x9030.
                Message msg;
                StructHeader header = new StructHeader();
                header.readObject(reverseInput);
                // A command not listed here is only logged, and no message is sent.
                switch (header.getCommand()) {
                    case 0x9030:
                        msg = new Message();
                        msg.what = 36912;
                        StructSmokeSwitch smokeSwitch = new StructSmokeSwitch();
                        smokeSwitch.readObject(reverseInput);
                        msg.obj = smokeSwitch;
                        safeSendMessage(msg);
                        break;

                    case 0x9031:
                        msg = new Message();
                        msg.what = 36913;
                        // The first int of the payload is discarded; only the second reaches arg1.
                        reverseInput.readInt();
                        msg.arg1 = reverseInput.readInt();
                        safeSendMessage(msg);
                        break;

                    case 0x9800:
                        msg = new Message();
                        // On a length mismatch the message is still sent, with no obj and arg1 and
                        // arg2 left at 0, so receivers must check obj for null.
                        if (header.getLength() == StructDeviceInfo.getSize()) {
                            StructDeviceInfo deviceInfo = new StructDeviceInfo();
                            deviceInfo.readObject(reverseInput, StructDeviceInfo.getSize());
                            msg.obj = deviceInfo;
                            msg.arg1 = 0;
                            msg.arg2 = header.getLength();
                        }
                        msg.what = header.getCommand();
                        safeSendMessage(msg);
                        break;

                    case 0x9101:
                        msg = new Message();
                        // The payload length alone picks which structure to decode. Checks run in
                        // this order, so a 4-byte length always means a plain int result. A length
                        // that matches none sends a bare message.
                        if (header.getLength() == 4) { // 如果长度是4个字节
                            msg.arg1 = reverseInput.readInt();
                            msg.arg2 = header.getLength();
                        } else if (header.getLength() == StructWifiNetworkPara.getSize()) {
                            StructWifiNetworkPara wifiNetworkPara = new StructWifiNetworkPara();
                            wifiNetworkPara.readObject(reverseInput);
                            msg.obj = wifiNetworkPara;
                            msg.arg1 = 0;
                            msg.arg2 = header.getLength();
                        } else if (header.getLength() == StructNetworkPara.getSize()) {
                            StructNetworkPara networkPara = new StructNetworkPara();
                            networkPara.readObject(reverseInput);
                            msg.obj = networkPara;
                            msg.arg1 = 0;
                            msg.arg2 = header.getLength();
                        } else if (header.getLength() == StructCameraVdaPara.getSize()) {
                            StructCameraVdaPara cameraVdaPara = new StructCameraVdaPara();
                            cameraVdaPara.readObject(reverseInput);
                            msg.obj = cameraVdaPara;
                            msg.arg1 = 0;
                            msg.arg2 = header.getLength();
                        } else if (header.getLength() == StructCameraPara.getSize()) {
                            StructCameraPara cameraPara = new StructCameraPara();
                            cameraPara.readObject(reverseInput);
                            msg.obj = cameraPara;
                            msg.arg1 = 0;
                            msg.arg2 = header.getLength();
                        }

                        msg.what = header.getCommand();
                        safeSendMessage(msg);
                        break;

                    case 0xa101:
                        msg = new Message();
                        msg.arg1 = reverseInput.readInt();
                        msg.what = header.getCommand();
                        safeSendMessage(msg);
                        break;

                    case 0xa107:
                        // Checks m_handler directly, outside the lock, before building the
                        // message; safeSendMessage checks again under the lock.
                        if (m_handler != null) {
                            StreamUtil.readStringGbk(reverseInput, 12);
                            msg = new Message();
                            int nGroupId = reverseInput.readInt();
                            msg.arg1 = nGroupId;
                            msg.what = 41223;
                            // Subtracts 56 from the total reply length and sends only when more
                            // than 7 bytes remain. For example, a 64-byte reply leaves 8 and is
                            // sent, while a 63-byte reply leaves 7 and is dropped.
                            nLen = nLen - 56;            //json格式数据长度
                            if (nLen > 7) {
                                safeSendMessage(msg);
                            }
                        }
                        break;

                    case 0xa10a:
                        msg = new Message();
                        msg.what = 41226;
                        // The text is cut from the raw reply, not from the stream position, so the
                        // first 52 characters are dropped whatever the header reads consumed.
                        String strJson = new String(data).substring(52);
                        msg.obj = strJson;
                        safeSendMessage(msg);
                        break;

                    case 0xa10e:
                        msg = new Message();
                        msg.what = 41230;
                        // Same fixed 52-character cut as 0xa10a, under its own message code.
                        msg.obj = new String(data).substring(52);
                        safeSendMessage(msg);
                        break;

                    default:
                        LogUtil.d("CMD=" + header.getCommand());
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (data[32] == '{' && data[bXmlEnd ? nLen - 2 : nLen - 1] == '}') { // 纯json
            // Only the 32-character device ID prefix is removed; any trailing whitespace byte
            // stays in the string.
            String strJson = new String(data).substring(32);
            Message msg = new Message();
            msg.obj = strJson;
            msg.what = 4661;
            safeSendMessage(msg);
        } else if (data[32] == '<' && data[bXmlEnd ? nLen - 2 : nLen - 1] == '>') { // XML
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            DataInputStream din = new DataInputStream(in);
            ReverseDataInput reverseInput = new ReverseDataInput(din);
            try {
                // 跳过32字节的设备ID
                StreamUtil.readStringGbk(reverseInput, 32);
                // reverseInput reads from this same ByteArrayInputStream, so the parser starts
                // after the 32 bytes already skipped.
                Document doc = XmlDevice.parseInStreamToDoc(in);
                if (doc == null) {
                    LogUtil.d("Document is null");
                    return;
                }
                String[] ArrayLabels = XmlDevice.getXmlLabel(doc);
                // The third label names the reply type and drives all routing below, so documents
                // with fewer than three labels, or an empty third one, are dropped.
                if (ArrayLabels.length < 3
                        || TextUtils.isEmpty(ArrayLabels[2])) {
                    LogUtil.d("ArrayLabels is null or ArrayLabels.length < 3 !");
                    return;
                }
                Message msg = new Message();
                StructDocument sd = new StructDocument();
                sd.setDocument(doc);
                sd.setArrayLabels(ArrayLabels);
                msg.what = 4660;

                String strLabel = ArrayLabels[2];
                // GetDevList and GetAreaList get their list data parsed here and go only to
                // m_areaHandler, not to m_handler.
                if (!"GetDevList".equals(strLabel) && !"GetAreaList".equals(strLabel)) {
                    if ("GetJurisdiction".equals(strLabel)) {//获取权限返回
                        HashMap<String, String> params = XmlDevice.parseThird(doc);
                        String ack = XmlDevice.getStrValue(params.get("Err")); //返回是否
                        // A GetJurisdiction reply is never forwarded. It is stored only when Err
                        // is "00" and the value is longer than 65 characters; otherwise it is
                        // ignored.
                        if ("00".equals(ack)) {                          //ack为 00 返回成功
                            String strJurisdiction = XmlDevice.getStrValue(params.get("Jurisdiction")); // 拿到权限power
                            if (!TextUtils.isEmpty(strJurisdiction) && strJurisdiction.length() > 65) { //保存权限
                                SharedPreferencesUtil.saveJurisdictionData(strJurisdiction);
                            }
                        }
                    } else {
                        // All other XML replies, Login included, go to m_handler before any Login
                        // broadcast is sent.
                        msg.obj = sd;
                        safeSendMessage(msg);
                        if ("Login".equals(strLabel)) {
                            if (XmlDevice.parseReqIsSuccess(doc, ArrayLabels)) {//登陆返回,
                                // After a successful login, the server-info update broadcast is
                                // sent only when auto-authentication is off, auto-login is on, and
                                // the app's main thread is alive.
                                if (!SharedPreferencesUtil.isAutoAuthentication()
                                        && SharedPreferencesUtil.isAutoLogin()) {                    //是否自动登陆
                                    if (AppUtil.isAppMainThreadAlive()) {
                                        Intent intent = new Intent("ACTION_UPDATE_SERVER_INFO");
                                        intent.putExtra("IT_SERVER_INFO_UPDATE", 100);
                                        MaApplication.getContext().sendBroadcast(intent);
                                    }
                                }
                            } else { //登陆失败
                                // Any login reply that parseReqIsSuccess rejects sends the logout
                                // broadcast, carrying a string resource ID as its data.
                                Intent intent = new Intent("ACTION_APP_LOGOUT");
                                intent.putExtra("IT_DATA_KEY", R.string.login_no_login);
                                MaApplication.getContext().sendBroadcast(intent);
                            }
                        }
                    }
                } else {
                    sd.setHmData(XmlDevice.parseLnListNoType(doc, ArrayLabels));
                    msg.obj = sd;
                    if (null != m_areaHandler) {
                        m_areaHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Data matching none of the three forms is only logged.
            LogUtil.d("New data! ");
        }
        LogUtil.d("NMCallBack End");
    }

    /**
     * 发送get请求
     */
    public void reqGetNetworkPara(Handler handler) {
        // Registering first means the 0x9101 reply with the network parameters reaches this
        // handler.
        registerHandler(handler);
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMGetNetworkPara(m_s64NetManage);
    }

    /**
     * 发送 set有线参数命令
     *
     * @param handler the handler
     * @param data    the data
     */
    public void reqSetNetworkPara(Handler handler, StructNetworkPara data) {
        // Does not call init, so the current handle value goes to NetCore as it stands. The
        // serialized bytes and their count are passed together.
        registerHandler(handler);
        ByteArrayOutputStream stream = null;
        try {
            stream = data.getByteArrayOutputStream();
        } catch (IOException e) {
    		e.printStackTrace();
        }
        NetCore.NMSetNetworkPara(m_s64NetManage, stream.toByteArray(), stream.size());
    }

    /**
     * 发送get wifi参数命令
     */
    public void reqGetWifiNetworkPara(Handler handler) {
        // Its reply also arrives as command 0x9101, told apart from the others only by payload
        // length.
        registerHandler(handler);
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMGetWifiNetworkPara(m_s64NetManage);
    }

    /**
     * 发送 set无线参数命令
     *
     * @param handler the handler
     * @param data    the data
     */
    public void reqSetWifiNetworkPara(Handler handler, StructWifiNetworkPara data) {
        // Like the wired variant, this uses the handle as it stands and replaces the shared
        // handler.
        registerHandler(handler);
        ByteArrayOutputStream stream = null;
        try {
            stream = data.getByteArrayOutputStream();
        } catch (IOException e) {
    		e.printStackTrace();
        }
        NetCore.NMSetWifiNetworkPara(m_s64NetManage, stream.toByteArray(), stream.size());
    }

    /**
     * 发送get视频移出参数命令
     */
    public void reqGetCameraVdaPara(Handler handler) {
        // Its reply is decoded under 0x9101 when the length equals the StructCameraVdaPara size.
        registerHandler(handler);
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMGetCameraVdaPara(m_s64NetManage);
    }

    /**
     * 发送 set视频移出命令
     *
     * @param handler the handler
     * @param data    the data
     */
    public void reqSetCameraVdaPara(Handler handler, StructCameraVdaPara data) {
        // Replaces the shared handler before sending, so later replies go to this caller.
        registerHandler(handler);
        ByteArrayOutputStream stream = null;
        try {
            stream = data.getByteArrayOutputStream();
        } catch (IOException e) {
    		e.printStackTrace();
        }
        NetCore.NMSetCameraVdaPara(m_s64NetManage, stream.toByteArray(), stream.size());
    }

    /**
     * 发送get Camera参数命令
     */
    public void reqGetCameraPara(Handler handler) {
        // Its reply is decoded under 0x9101 when the length equals the StructCameraPara size.
        registerHandler(handler);
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMGetCameraPara(m_s64NetManage);
    }

    /**
     * 发送 set Camera命令
     *
     * @param handler the handler
     * @param data    the data
     */
    public void reqSetCameraPara(Handler handler, StructCameraPara data) {
        // Serializes the camera parameters and sends them over the current handle without calling
        // init.
        registerHandler(handler);
        ByteArrayOutputStream stream = null;
        try {
            stream = data.getByteArrayOutputStream();
        } catch (IOException e) {
    		e.printStackTrace();
        }
        NetCore.NMSetCameraPara(m_s64NetManage, stream.toByteArray(), stream.size());
    }

    /**
     * 向Tap通道和BIN通道发送二进制命令包
     *
     * @param data 二进制协议包
     */
    public void reqBin(byte[] data) {
        // Sends the whole array; its length is passed as the byte count.
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMReqBin(m_s64NetManage, data, data.length);
    }

    /**
     * 发送Json包到服务器
     *
     * @param data          the data
     * @param nMulticastTag flag
     */
    public void reqServerJson(byte[] data, int nMulticastTag) {
        // nMulticastTag is passed to the native layer unchanged.
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMReqServerJson(m_s64NetManage, data, data.length, nMulticastTag);
    }

    /**
     * 将请求的json字符串发给JNI
     *
     * @param data the data
     */
    public void reqJson(byte[] data) {
        // Opens the handle if needed, then passes the JSON bytes and their length.
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMReqJson(m_s64NetManage, data, data.length);
    }

    /**
     * 将下发的json字符串发给JNI
     *
     * @param data the data
     */
    public void reqDeviceJson(byte[] data) {
        if (0 == m_s64NetManage) {
            init();
        }
        // Logs the full payload as text before sending it.
        LogUtil.e("reqDeviceJson:" + new String(data));
        NetCore.NMReqDeviceJson(m_s64NetManage, data, data.length);
    }

    /**
     * 设置CMS信息
     *
     * @param data the data
     */
    public void setCmsUserInfo(StructCmsUserInfo data) {
        // Nothing is sent when serialization throws; the stream is not closed here.
        try {
            ByteArrayOutputStream stream = data.getByteArrayOutputStream();
            NetCore.NMSetCmsUserInfo(m_s64NetManage, stream.toByteArray(), stream.size());
        } catch (IOException e) {
    		e.printStackTrace();
        }
    }

    /**
     * 设置deviceID
     *
     * @param data the device id
     */
    public void setDeviceId(String data) {
        // Null or empty IDs are skipped, so no empty device ID ever reaches NetCore.
        if (!TextUtils.isEmpty(data)) {
            NetCore.NMSetDeviceInfo(m_s64NetManage, data);
        }
    }

    /**
     * 请求设备信息
     */
    public void reqGetDevInfo(Handler handler) {
        // The reply comes back as command 0x9800 and carries a StructDeviceInfo only when its
        // length matches that structure.
        registerHandler(handler);
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMGetDevInfo(m_s64NetManage);
    }


    /**
     * Req get smoke dev group.
     */
    public void reqGetSmokeDevGroup(Handler handler) {
        // Switch state pushed by the device arrives as command 0x9030 and goes to whichever
        // handler registered last.
        registerHandler(handler);
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMGetSmokeDevGroup(m_s64NetManage);

    }

    /**
     * Req ctrl smoke.
     */
    public void reqCtrlSmoke(int nIndex, int value) {
        // Registers no handler, so any reply goes to the last registered one.
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMCtrlSmoke(m_s64NetManage, nIndex, value);

    }

    /**
     * 格式化硬盘
     */
    public void formatHdd() {
        if (0 == m_s64NetManage) {
            init();
        }
        // Calls NetCore.NMFromatHdd under that spelling after opening the handle if needed.
        NetCore.NMFromatHdd(m_s64NetManage);
    }

    /**
     * Set PTZ.
     */
    public void setPtz(int x, int y) {
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMSetPtz(m_s64NetManage, x, y);
    }

    /**
     * Set Encrypt flag
     */
    public void setEncrypt(boolean bEncrypt) {
        if (0 == m_s64NetManage) {
            init();
        }
        NetCore.NMSetEncrypt(m_s64NetManage, bEncrypt);
    }

    /**
     * 请求设备上传bin包
     * @param data
     * @param tag
     */
    public void reqReqDeviceBin(byte[] data,int tag) {
		if (0 == m_s64NetManage) {
			init();
		}
		// Unlike the other request methods, no length is passed, only the array and tag.
		NetCore.NMReqDeviceBin(m_s64NetManage,data,tag);
    }

    /**
     * 请求XML登录
     */
    public void reqReqXmlLogin(byte[] data) {
        if (0 == m_s64NetManage) {
            init();
        }
        // The login reply comes back as XML labelled Login and may send one of the broadcasts in
        // NMCallBack.
        NetCore.NMReqXmlLogin(m_s64NetManage,data,data.length);

    }
}
