/*
 * Drives the NetManage singleton end to end against the device DEV_ID. In each test a request is
 * sent, and the test waits on the main looper for the message the worker thread posts to a
 * registered handler. setUp closes and reinitialises the singleton and registers two recording
 * handlers, one for main replies and one for area lists. Requests carry JSON, XML or binary
 * records, and NMCallBack is also fed hand-built packets to check how each command code is routed.
 * Replies are matched by message what, and each is taken off its list once read so a later await
 * finds the next one.
 */
package com.seldeto.manage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tech.struct.StructCameraPara;
import com.tech.struct.StructDeviceInfo;
import com.tech.struct.StructDocument;
import com.tech.struct.StructSmokeSwitch;
import com.tech.xml.XmlDevice;
import com.telleza.Await;
import com.telleza.R;
import com.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetManageTest {

    private static final String DEV_ID = "DEV0001";     // the panel of stubs/com/seldeto/api/host.json

    /**
     * Copies of every message the main handler received, in arrival order; tests remove the ones
     * they match, and some check that the list ends empty.
     */
    private final List<Message> m_listMain = new ArrayList<Message>();
    /**
     * Messages posted to the area handler, kept apart from m_listMain so the routing of list
     * replies can be checked.
     */
    private final List<Message> m_listArea = new ArrayList<Message>();
    private NetManage m_netManage;

    @Before
    public void setUp() {
        m_netManage = NetManage.getSingleton();
        m_netManage.close();    // replies still on their way to earlier tests' screens are dropped
        m_netManage.init();
        m_netManage.registerHandler(recorder(m_listMain));
        m_netManage.registerAreaHandler(recorder(m_listArea));
        // Every request made in the tests goes to the device set here.
        m_netManage.setDeviceId(DEV_ID);
    }

    // A handler on the main looper keeping a copy of each message (the looper recycles them)
    private static Handler recorder(final List<Message> list) {
        // The callback returns add's result, true, so the Handler treats each message as handled
        // and calls no handleMessage of its own.
        return new Handler(getMainLooper(), msg -> list.add(Message.obtain(msg)));
    }

    // Runs the main looper until the worker thread's reply of that kind has come
    private static Message await(List<Message> list, int s32What) {
        Await.await(() -> list.stream().anyMatch(msg -> msg.what == s32What));
        // Only the first matching message is taken and removed, so two replies of the same kind
        // are read in order by two calls.
        Message msg = list.stream().filter(item -> item.what == s32What).findFirst().get();
        list.remove(msg);
        return msg;
    }

    private JSONObject deviceJson(String strJson) throws Exception {
        m_netManage.reqDeviceJson(strJson.getBytes());
        // Replies to reqDeviceJson arrive as what 41226 with the JSON text as obj.
        return new JSONObject((String) await(m_listMain, 41226).obj);
    }

    // A binary reply packet: device id, header (0xaa55, length, command, 0), payload
    private static byte[] bin(int s32Command, byte[] s8Payload) {
        // For an empty payload the array is 40 bytes: 32 zero bytes of device id, then four
        // little-endian shorts, so 0xaa55 is stored as bytes 55 aa at offset 32.
        return ByteBuffer.allocate(40 + s8Payload.length).order(ByteOrder.LITTLE_ENDIAN).position(32)
                .putShort((short) 0xaa55).putShort((short) s8Payload.length).putShort((short) s32Command)
                .putShort((short) 0).put(s8Payload).array();
    }

    /**
     * Finds the entry whose area number A matches in the L array of an area list reply; null when
     * none matches.
     */
    private static JSONObject area(JSONObject jsonReply, int s32Num) throws Exception {
        JSONArray jsonAreas = jsonReply.getJSONArray("L");
        for (int i = 0; i < jsonAreas.length(); i++) {
            if (jsonAreas.getJSONObject(i).getInt("A") == s32Num) {
                return jsonAreas.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void armsAnAreaOfThePanel() throws Exception {
        String strList = "{\"Cmd\":1101,\"Id\":\"" + DEV_ID + "\",\"User\":\"alice\",\"Def\":\"JSON_AREA_LIST\"}";
        JSONObject jsonList = deviceJson(strList);
        assertEquals(1101, jsonList.getInt("Cmd"));
        assertEquals(0, jsonList.getInt("Ack"));
        JSONObject jsonArea = area(jsonList, 1);
        // Picks a state other than the current one so the re-read can prove the edit took effect:
        // S 3 becomes 1, any other S becomes 3.
        int s32Status = jsonArea.getInt("S") == 3 ? 1 : 3;     // arm, or disarm when armed

        // The area's name N and T are sent back unchanged, so only S differs.
        JSONObject jsonEdit = deviceJson("{\"Cmd\":1104,\"Id\":\"" + DEV_ID + "\",\"User\":\"alice\",\"Def\":\"JSON_AREA_EDIT\",\"N\":\""
                + jsonArea.getString("N") + "\",\"A\":1,\"S\":" + s32Status + ",\"T\":" + jsonArea.getInt("T") + "}");
        assertEquals(1104, jsonEdit.getInt("Cmd"));
        assertEquals(0, jsonEdit.getInt("Ack"));
        // The list is read again rather than relying on the edit's Ack alone.
        assertEquals(s32Status, area(deviceJson(strList), 1).getInt("S"));
    }

    @Test
    public void dispatchesXmlReplies() throws Exception {
        // Lists go to the area handler only; the jurisdiction is stored and sent nowhere; the rest
        // go to the main handler with their labels
        m_netManage.reqTap(XmlDevice.setSimplePara("Pat", "GetAreaList", new HashMap<String, String>()), 41222);
        // Index 2 of the reply's labels holds the command name, here GetAreaList.
        assertEquals("GetAreaList", ((StructDocument) await(m_listArea, 4660).obj).getArrayLabels()[2]);
        m_netManage.reqTap(XmlDevice.setSimplePara("Pat", "GetJurisdiction", new HashMap<String, String>()), 41222);
        m_netManage.reqTap(XmlDevice.setSimplePara(DEV_ID, "Client", "GetStreamType", new HashMap<String, String>()), 41222);
        // The first main reply must be GetStreamType, because the jurisdiction reply sent before
        // it reaches no handler.
        StructDocument sd = (StructDocument) await(m_listMain, 4660).obj;
        assertEquals("GetStreamType", sd.getArrayLabels()[2]);
        assertTrue(XmlDevice.parseReqIsSuccess(sd.getDocument(), sd.getArrayLabels()));
        assertTrue(m_listMain.isEmpty());
        // The stored jurisdiction is checked only by its length, over 65 characters, as proof that
        // the reply was saved.
        assertTrue(SharedPreferencesUtil.getJurisdictionData().length() > 65);
    }

    @Test
    public void broadcastsLogoutOnlyWhenTheLoginFails() throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Account", XmlDevice.setStrValue("alice"));
        map.put("Psw", XmlDevice.setPwdValue("wrong"));
        m_netManage.reqReqXmlLogin(XmlDevice.setSimplePara("Pat", "Login", map));
        StructDocument sd = (StructDocument) await(m_listMain, 4660).obj;
        assertFalse(XmlDevice.parseReqIsSuccess(sd.getDocument(), sd.getArrayLabels()));
        // the broadcast follows the handler's message on the core's thread
        Await.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        List<Intent> listIntent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent intent = listIntent.get(listIntent.size() - 1);
        assertEquals("ACTION_APP_LOGOUT", intent.getAction());
        // The extra carries the string resource id of the message to show.
        assertEquals(R.string.login_no_login, intent.getIntExtra("IT_DATA_KEY", 0));

        map.put("Psw", XmlDevice.setPwdValue("alice123"));
        // Broadcasts before this index belong to the failed login; only the later ones are
        // checked.
        int s32Count = listIntent.size();
        m_netManage.reqReqXmlLogin(XmlDevice.setSimplePara("Pat", "Login", map));
        sd = (StructDocument) await(m_listMain, 4660).obj;
        assertTrue(XmlDevice.parseReqIsSuccess(sd.getDocument(), sd.getArrayLabels()));
        listIntent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = s32Count; i < listIntent.size(); i++) {
            assertNotEquals("ACTION_APP_LOGOUT", listIntent.get(i).getAction());
        }
    }

    @Test
    public void getsAndSetsBinaryRecords() throws Exception {
        List<Message> list = new ArrayList<Message>();
        Handler handler = recorder(list);   // the req… methods with a handler take the replies over
        m_netManage.reqGetCameraPara(handler);
        Message msg = await(list, 37121);
        // arg2 carries the size of the record that was read, equal to StructCameraPara.getSize().
        assertEquals(StructCameraPara.getSize(), msg.arg2);
        StructCameraPara para = (StructCameraPara) msg.obj;
        // One channel title is changed so the set and a fresh get can be compared.
        para.getChannelPara()[3].setTitle("Door");
        m_netManage.reqSetCameraPara(handler, para);
        msg = await(list, 37121);
        assertEquals(0, msg.arg1);
        // A set reply carries arg1 0 and arg2 4 rather than a record.
        assertEquals(4, msg.arg2);
        m_netManage.reqGetCameraPara(handler);
        assertEquals("Door", ((StructCameraPara) await(list, 37121).obj).getChannelPara()[3].getTitle());

        m_netManage.reqGetDevInfo(handler);
        StructDeviceInfo info = (StructDeviceInfo) await(list, 38912).obj;
        assertEquals("V2.1.0", info.getEavsSoftwareVersion().getAppVersion());
        assertEquals("sda1", info.getEavsBlockDevInfo()[0].getDevName());

        m_netManage.reqGetSmokeDevGroup(handler);
        assertTrue(await(list, 36912).obj instanceof StructSmokeSwitch);
        // reqCtrlSmoke takes no handler, yet its reply lands in the list of the handler given to
        // reqGetSmokeDevGroup, and m_listMain stays empty.
        m_netManage.reqCtrlSmoke(2, 1);
        assertEquals(1, await(list, 36913).arg1);
        assertTrue(m_listMain.isEmpty());
    }

    @Test
    public void dispatchesEachBinaryCommand() throws Exception {
        m_netManage.NMCallBack(bin(0x9800, new byte[100]));
        m_netManage.NMCallBack(bin(0x9101, new byte[10]));
        m_netManage.NMCallBack(bin(0xa101, new byte[]{7, 0, 0, 0}));
        m_netManage.NMCallBack(bin(0xa10e, ("\0\0\0\0\0\0\0\0\0\0\0\0{\"Cmd\":1}").getBytes()));
        // This payload of 12 + 4 + 7 bytes is one byte shorter than the 24 of the next packet, so
        // no message comes of it.
        m_netManage.NMCallBack(bin(0xa107, new byte[12 + 4 + 7]));     // too short: not sent
        // The int 5 at payload offset 12 comes back as arg1 of what 41223.
        m_netManage.NMCallBack(bin(0xa107, ByteBuffer.allocate(12 + 4 + 8).order(ByteOrder.LITTLE_ENDIAN).putInt(12, 5).array()));
        // An unknown command, then a 20-byte packet that is shorter than the 40 bytes of id and
        // header; neither yields a message.
        m_netManage.NMCallBack(bin(0x1234, new byte[4]));
        m_netManage.NMCallBack(new byte[20]);
        // Runs all posted messages at once, since nothing here waits on a worker reply.
        shadowOf(getMainLooper()).idle();

        // Five of the eight packets yield messages; the short 0xa107, the unknown command and the
        // 20-byte packet yield none.
        assertEquals(5, m_listMain.size());
        assertEquals(38912, m_listMain.get(0).what);
        // Payloads of 100 and 10 bytes give messages with a null obj, and 0x9101 reports arg2 0.
        assertNull(m_listMain.get(0).obj);
        assertEquals(37121, m_listMain.get(1).what);
        assertNull(m_listMain.get(1).obj);
        assertEquals(0, m_listMain.get(1).arg2);
        assertEquals(7, m_listMain.get(2).arg1);
        // For 0xa10e the first 12 payload bytes are skipped and the rest is passed on as a string.
        assertEquals("{\"Cmd\":1}", m_listMain.get(3).obj);
        assertEquals(41223, m_listMain.get(4).what);
        assertEquals(5, m_listMain.get(4).arg1);
    }

    @Test
    public void reopensAClosedHandle() throws Exception {
        long s64Old = m_netManage.getManage();
        m_netManage.close();
        // After close, getManageEx reads 0.
        assertEquals(0, m_netManage.getManageEx());
        m_netManage.reqServerJson("{\"opt\":\"UpdateAppReq\"}".getBytes(), 0);
        // A server request opens a fresh handle by itself, different from the closed one.
        assertNotEquals(s64Old, m_netManage.getManageEx());
        assertEquals("120", new JSONObject((String) await(m_listMain, 4661).obj).getJSONObject("response").getString("updateVersion"));

        s64Old = m_netManage.getManageEx();
        // resetManage replaces the handle with a new non-zero one.
        m_netManage.resetManage();
        assertNotEquals(0, m_netManage.getManage());
        assertNotEquals(s64Old, m_netManage.getManageEx());
    }
}
