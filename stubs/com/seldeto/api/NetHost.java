/*
 * Stand-in for what the native network core talks to: the alarm panel and the cloud server (neither
 * can be had here), as one small in-process host. Its state (account and password, areas,
 * sub-devices, scenes, stored XML parameters, position history, app-update information, device
 * info) is loaded once, when the first handle opens, from a JSON data file: the file named by the
 * system property host.data, else the class-path resource com/seldeto/api/host.json. NetCore hands
 * it each request; it answers with the reply body computed from the request and that state, and a
 * request that changes something changes the state for later answers. Framing is NetCore's part.
 */
package com.seldeto.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

class NetHost {

    // Ack of a device JSON reply
    static final int ACK_OK = 0;
    static final int ACK_UNKNOWN_CMD = 1;   // command not known
    static final int ACK_NO_DEVICE = 2;     // device id not this panel's
    static final int ACK_NO_ITEM = 3;       // no such area, sub-device or scene

    private static final String ERR_OK = "00";
    private static final String ERR_LOGIN = "01";   // wrong account or password
    private static final String ERR_NO_DEVICE = "02";   // device id neither the panel nor the account's
    private static final String ERR_NO_ITEM = "03";     // no such zone

    private static final int BYWAY_PAGE = 8;    // zones in one GetByWayEx answer

    private final JSONObject m_jsonState;
    private final HashMap<String, byte[]> m_hmPara = new HashMap<String, byte[]>();   // binary records

    private NetHost(JSONObject jsonState) {
        m_jsonState = jsonState;
    }

    static NetHost load() {
        String strPath = System.getProperty("host.data");
        try (InputStream in = strPath != null ? new FileInputStream(strPath)
                : NetHost.class.getResourceAsStream("host.json")) {
            if (in == null) {
                throw new IOException("host.json is not on the class path");
            }
            return new NetHost(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("host data " + strPath, e);
        }
    }

    // ---------------- XML (tap channel and login) ----------------

    /**
     * Reply to Root/second/third: the same labels with Err and the fields of the answer. null when
     * the request is not such XML.
     */
    byte[] answerXml(byte[] s8Xml) throws JSONException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(s8Xml));
        } catch (Exception e) {
            return null;
        }
        Element elementRoot = doc.getDocumentElement();
        Element elementSecond = getChildren(elementRoot).isEmpty() ? null : getChildren(elementRoot).get(0);
        if (elementSecond == null || getChildren(elementSecond).isEmpty()) {
            return null;
        }
        String strLabel = getChildren(elementSecond).get(0).getTagName();
        JSONObject jsonFields = readFields(getChildren(elementSecond).get(0));
        JSONObject jsonStore = m_jsonState.getJSONObject("xml");
        String strErr = ERR_OK;
        JSONObject jsonAnswer = new JSONObject();
        if (elementRoot.hasAttribute("DevId") && !m_jsonState.getString("devId").equals(elementRoot.getAttribute("DevId"))
                && !isListed(elementRoot.getAttribute("DevId"))) {
            strErr = ERR_NO_DEVICE;
        } else if ("Login".equals(strLabel)) {
            boolean bIsOk = m_jsonState.getString("account").equals(getValue(jsonFields.optString("Account")))
                    && m_jsonState.getString("password").equals(getValue(jsonFields.optString("Psw")));
            strErr = bIsOk ? ERR_OK : ERR_LOGIN;
        } else if ("GetByWayEx".equals(strLabel)) {
            jsonAnswer = getByWayEx(jsonStore.optJSONObject(strLabel), Math.max(toInt(getValue(jsonFields.optString("Offset"))), 0));
        } else if (strLabel.startsWith("Get")) {
            jsonAnswer = jsonStore.optJSONObject(strLabel) != null ? jsonStore.getJSONObject(strLabel) : jsonAnswer;
        } else if (strLabel.startsWith("Set")) {
            // Stored under the Get twin, field by field; the reply carries the fields sent
            String strGet = "Get" + strLabel.substring(3);
            JSONObject jsonStored = jsonStore.optJSONObject(strGet) != null ? jsonStore.getJSONObject(strGet) : new JSONObject();
            copyKeys(jsonFields, jsonStored);
            jsonStore.put(strGet, jsonStored);
            jsonAnswer = jsonFields;
            if ("SetByWay".equals(strLabel) && !setByWay(jsonStore.optJSONObject("GetByWayEx"), jsonFields)) {
                strErr = ERR_NO_ITEM;
            }
        } else if ("PreDistribute".equals(strLabel) && !isListed(getValue(jsonFields.optString("DevId")))) {
            strErr = ERR_NO_DEVICE;
        } else if ("OneKeyAlarm".equals(strLabel) && !m_jsonState.getString("account").equals(getValue(jsonFields.optString("Account")))) {
            strErr = ERR_LOGIN;     // an account the server does not know
        } else if ("OneKeyAlarm".equals(strLabel)) {
            // Where the recording goes: a receiver on this machine (UploadReceiver)
            JSONObject jsonAlarm = m_jsonState.getJSONObject("oneKeyAlarm");
            String strIp = InetAddress.getLoopbackAddress().getHostAddress();
            jsonAlarm.put("AlarmNumber", jsonAlarm.getInt("AlarmNumber") + 1);
            jsonAnswer.put("Ip", setStrValue(strIp));
            jsonAnswer.put("Port", "S32,0,65535|" + UploadReceiver.getPort());
            jsonAnswer.put("DbIp", setStrValue(strIp));
            jsonAnswer.put("DbPort", "S32,0,65535|" + jsonAlarm.getInt("DbPort"));
            jsonAnswer.put("AlarmNumber", setStrValue(String.valueOf(jsonAlarm.getInt("AlarmNumber"))));
        }
        // A request that tells where the phone is (Pos, OneKeyAlarm) adds to the position history
        String strLat = getValue(jsonFields.optString("Latitude"));
        String strLng = getValue(jsonFields.optString("Longitude"));
        if (!strLat.isEmpty() && !strLng.isEmpty()) {
            String strDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            m_jsonState.getJSONArray("positions").put(new JSONObject().put("lng", strLng).put("lat", strLat).put("dt", strDt));
        }

        StringBuilder sb = new StringBuilder("<").append(elementRoot.getTagName());
        if (elementRoot.hasAttribute("DevId")) {
            sb.append(" DevId=\"").append(escape(elementRoot.getAttribute("DevId"))).append('"');
        }
        sb.append("><").append(elementSecond.getTagName()).append("><").append(strLabel).append("><Err>").append(strErr).append("</Err>");
        appendFields(sb, jsonAnswer);
        sb.append("</").append(strLabel).append("></").append(elementSecond.getTagName()).append("></").append(elementRoot.getTagName()).append('>');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    // Whether strDevId is a device of the account's list (GetDevList)
    private boolean isListed(String strDevId) throws JSONException {
        JSONObject jsonDevList = m_jsonState.getJSONObject("xml").optJSONObject("GetDevList");
        JSONArray jsonDevs = jsonDevList == null ? null : jsonDevList.optJSONArray("Ln");
        for (int i = 0; jsonDevs != null && i < jsonDevs.length(); i++) {
            if (strDevId.equals(getValue(jsonDevs.getJSONObject(i).optString("DevId")))) {
                return true;
            }
        }
        return false;
    }

    // Total (all zones of the GetByWayEx list), the Offset asked and at most a page of zones from it
    private static JSONObject getByWayEx(JSONObject jsonByWayEx, int s32Offset) throws JSONException {
        JSONArray jsonZones = jsonByWayEx != null && jsonByWayEx.optJSONArray("Ln") != null ? jsonByWayEx.getJSONArray("Ln") : new JSONArray();
        JSONArray jsonPage = new JSONArray();
        for (int i = s32Offset; i < jsonZones.length() && jsonPage.length() < BYWAY_PAGE; i++) {
            jsonPage.put(jsonZones.get(i));
        }
        return new JSONObject().put("Total", "S32,0,0|" + jsonZones.length()).put("Offset", "S32,0,0|" + s32Offset).put("Ln", jsonPage);
    }

    // Bypass of zone Pos: bit 0x4 of that zone's Status in the GetByWayEx list; false when there is no such zone
    private static boolean setByWay(JSONObject jsonByWayEx, JSONObject jsonFields) throws JSONException {
        JSONArray jsonZones = jsonByWayEx == null ? null : jsonByWayEx.optJSONArray("Ln");
        int s32Pos = toInt(getValue(jsonFields.optString("Pos")));
        if (jsonZones == null || s32Pos < 0 || s32Pos >= jsonZones.length()) {
            return false;
        }
        JSONObject jsonZone = jsonZones.getJSONObject(s32Pos);
        String strStatus = jsonZone.optString("Status", "S32,0,0|0");
        int s32Status = toInt(getValue(strStatus));
        s32Status = "T".equals(getValue(jsonFields.optString("ByWay"))) ? s32Status | 0x4 : s32Status & ~0x4;
        jsonZone.put("Status", strStatus.substring(0, strStatus.indexOf('|') + 1) + s32Status);
        return true;
    }

    // An element's fields: text, or a list (an element whose children are the items)
    private static JSONObject readFields(Element element) throws JSONException {
        JSONObject jsonFields = new JSONObject();
        for (Element elementField : getChildren(element)) {
            if (getChildren(elementField).isEmpty()) {
                jsonFields.put(elementField.getTagName(), elementField.getTextContent());
            } else {
                JSONArray jsonItems = new JSONArray();
                for (Element elementItem : getChildren(elementField)) {
                    jsonItems.put(readFields(elementItem));
                }
                jsonFields.put(elementField.getTagName(), jsonItems);
            }
        }
        return jsonFields;
    }

    private static void appendFields(StringBuilder sb, JSONObject jsonFields) throws JSONException {
        for (Iterator<String> it = jsonFields.keys(); it.hasNext(); ) {
            String strKey = it.next();
            sb.append('<').append(strKey).append('>');
            JSONArray jsonItems = jsonFields.optJSONArray(strKey);
            if (jsonItems == null) {
                sb.append(escape(jsonFields.getString(strKey)));
            } else {
                for (int i = 0; i < jsonItems.length(); i++) {
                    sb.append("<Item>");
                    appendFields(sb, jsonItems.getJSONObject(i));
                    sb.append("</Item>");
                }
            }
            sb.append("</").append(strKey).append('>');
        }
    }

    private static List<Element> getChildren(Element element) {
        List<Element> listChild = new ArrayList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                listChild.add((Element) node);
            }
        }
        return listChild;
    }

    private static String setStrValue(String str) {
        return "STR," + str.getBytes(StandardCharsets.UTF_8).length + "|" + str;
    }

    // The value of a typed text "TYPE,args|value"
    private static String getValue(String strTyped) {
        return strTyped.substring(strTyped.indexOf('|') + 1);
    }

    private static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String escape(String str) {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------- JSON to the device ----------------

    /**
     * {"Cmd":<same>,"Ack":<0 or error>,…}. The device is the request's Id, else strDevId (the
     * handle's device).
     */
    String answerDeviceJson(String strDevId, byte[] s8Json) throws JSONException {
        JSONObject jsonReq;
        try {
            jsonReq = new JSONObject(new String(s8Json, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            jsonReq = new JSONObject();
        }
        int s32Cmd = jsonReq.optInt("Cmd");
        JSONObject jsonReply = new JSONObject().put("Cmd", s32Cmd).put("Ack", ACK_OK);
        if (!m_jsonState.getString("devId").equals(jsonReq.optString("Id", strDevId))) {
            return jsonReply.put("Ack", ACK_NO_DEVICE).toString();
        }
        JSONArray jsonAreas = m_jsonState.getJSONArray("areas");
        JSONArray jsonDevs = m_jsonState.getJSONArray("devices");
        JSONArray jsonScenes = m_jsonState.getJSONArray("scenes");
        int s32Area = find(jsonAreas, "A", jsonReq.opt("A"));
        int s32Dev = find(jsonDevs, "I", jsonReq.opt("I"));
        int s32Scene = find(jsonScenes, "B", jsonReq.opt("B"));
        int s32Ack = ACK_OK;
        switch (s32Cmd) {
            case 1101:  // area list
                jsonReply.put("L", jsonAreas);
                break;
            case 1102:  // area add, numbered after the last when no A is given
                if (s32Area >= 0) {
                    s32Ack = ACK_NO_ITEM;
                    break;
                }
                JSONObject jsonArea = new JSONObject().put("A", jsonReq.has("A") ? jsonReq.getInt("A") : getMax(jsonAreas, "A") + 1);
                copyKeys(jsonReq, jsonArea);
                jsonAreas.put(jsonArea);
                jsonReply.put("A", jsonArea.getInt("A"));
                break;
            case 1103:  // area delete
                s32Ack = remove(jsonAreas, s32Area);
                break;
            case 1104:  // area edit (N, S, T)
                s32Ack = edit(jsonAreas, s32Area, jsonReq);
                break;
            case 1201:  // sub-device list, without the linked areas X
                JSONArray jsonList = new JSONArray();
                for (int i = 0; i < jsonDevs.length(); i++) {
                    JSONObject jsonItem = new JSONObject(jsonDevs.getJSONObject(i).toString());
                    jsonItem.remove("X");
                    jsonList.put(jsonItem);
                }
                jsonReply.put("L", jsonList);
                break;
            case 1202:  // sub-device add
                if (s32Dev >= 0 || !jsonReq.has("I")) {
                    s32Ack = ACK_NO_ITEM;
                    break;
                }
                JSONObject jsonDev = new JSONObject();
                copyKeys(jsonReq, jsonDev);
                jsonDevs.put(jsonDev);
                break;
            case 1203:  // sub-device delete
                s32Ack = remove(jsonDevs, s32Dev);
                break;
            case 1204:  // sub-device edit (A, E, N, S, C)
            case 1402:  // switch control: S is the whole output mask of I
                s32Ack = edit(jsonDevs, s32Dev, jsonReq);
                break;
            case 1210:  // areas linked to a remote control
                if (s32Dev < 0) {
                    s32Ack = ACK_NO_ITEM;
                    break;
                }
                JSONArray jsonLinked = jsonDevs.getJSONObject(s32Dev).optJSONArray("X");
                jsonReply.put("L", jsonLinked != null ? jsonLinked : new JSONArray());
                break;
            case 1211:  // set them: L for I
                if (s32Dev < 0) {
                    s32Ack = ACK_NO_ITEM;
                    break;
                }
                jsonDevs.getJSONObject(s32Dev).put("X", jsonReq.optJSONArray("L") != null ? jsonReq.getJSONArray("L") : new JSONArray());
                break;
            case 1301:  // scene list, without the items L
                JSONArray jsonSceneList = new JSONArray();
                for (int i = 0; i < jsonScenes.length(); i++) {
                    JSONObject jsonItem = jsonScenes.getJSONObject(i);
                    jsonSceneList.put(new JSONObject().put("N", jsonItem.optString("N")).put("B", jsonItem.optInt("B"))
                            .put("K", jsonItem.optInt("K")).put("E", jsonItem.optBoolean("E")));
                }
                jsonReply.put("L", jsonSceneList);
                break;
            case 1302:  // scene control (E)
            case 1306:  // scene edit (N, K, L)
                s32Ack = edit(jsonScenes, s32Scene, jsonReq);
                break;
            case 1303:  // scene delete
                s32Ack = remove(jsonScenes, s32Scene);
                break;
            case 1304:  // one scene with its items
                if (s32Scene < 0) {
                    s32Ack = ACK_NO_ITEM;
                    break;
                }
                copyKeys(jsonScenes.getJSONObject(s32Scene), jsonReply);
                break;
            case 1305:  // scene add, numbered after the last
                JSONObject jsonScene = new JSONObject();
                copyKeys(jsonReq, jsonScene);
                jsonScene.put("B", getMax(jsonScenes, "B") + 1);
                jsonScenes.put(jsonScene);
                jsonReply.put("B", jsonScene.getInt("B"));
                break;
            default:
                s32Ack = ACK_UNKNOWN_CMD;
                break;
        }
        return jsonReply.put("Ack", s32Ack).toString();
    }

    // Index of the item whose key holds value, -1 when none
    private static int find(JSONArray jsonList, String strKey, Object value) throws JSONException {
        for (int i = 0; value != null && i < jsonList.length(); i++) {
            if (String.valueOf(value).equals(String.valueOf(jsonList.getJSONObject(i).opt(strKey)))) {
                return i;
            }
        }
        return -1;
    }

    private static int getMax(JSONArray jsonList, String strKey) throws JSONException {
        int s32Max = 0;
        for (int i = 0; i < jsonList.length(); i++) {
            s32Max = Math.max(s32Max, jsonList.getJSONObject(i).optInt(strKey));
        }
        return s32Max;
    }

    private static int edit(JSONArray jsonList, int s32Index, JSONObject jsonReq) throws JSONException {
        if (s32Index < 0) {
            return ACK_NO_ITEM;
        }
        copyKeys(jsonReq, jsonList.getJSONObject(s32Index));
        return ACK_OK;
    }

    private static int remove(JSONArray jsonList, int s32Index) {
        if (s32Index < 0) {
            return ACK_NO_ITEM;
        }
        jsonList.remove(s32Index);
        return ACK_OK;
    }

    // The keys of jsonFrom other than a request's envelope (Cmd, Id, User, Def)
    private static void copyKeys(JSONObject jsonFrom, JSONObject jsonTo) throws JSONException {
        for (Iterator<String> it = jsonFrom.keys(); it.hasNext(); ) {
            String strKey = it.next();
            if (!"Cmd".equals(strKey) && !"Id".equals(strKey) && !"User".equals(strKey) && !"Def".equals(strKey)) {
                jsonTo.put(strKey, jsonFrom.get(strKey));
            }
        }
    }

    // ---------------- JSON to the server ----------------

    /**
     * Answered by the request's "action" (getHistoryPos) or "opt" (UpdateAppReq); anything else
     * gets ret -1.
     */
    String answerServerJson(byte[] s8Json) throws JSONException {
        JSONObject jsonReq;
        try {
            jsonReq = new JSONObject(new String(s8Json, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            jsonReq = new JSONObject();
        }
        if (jsonReq.has("opt")) {
            JSONObject jsonRsp = new JSONObject().put("ret", -1);
            if ("UpdateAppReq".equals(jsonReq.getString("opt"))) {
                JSONObject jsonUpdate = m_jsonState.getJSONObject("appUpdate");
                jsonRsp.put("ret", 0).put("updateVersion", jsonUpdate.getString("updateVersion"))
                        .put("updateXml", jsonUpdate.getString("updateXml"));
            }
            return new JSONObject().put("opt", jsonReq.getString("opt")).put("response", jsonRsp).toString();
        }
        JSONObject jsonReply = new JSONObject().put("action", jsonReq.optString("action"))
                .put("userData", jsonReq.optString("userData")).put("ret", -1);
        if ("getHistoryPos".equals(jsonReq.optString("action"))) {
            // Positions within [beginDt, endDt], from offset, at most expectNum
            String strBegin = jsonReq.optString("beginDt");
            String strEnd = jsonReq.optString("endDt", "9999");
            int s32Offset = jsonReq.optInt("offset");
            int s32Expect = jsonReq.optInt("expectNum", Integer.MAX_VALUE);
            JSONArray jsonPositions = m_jsonState.getJSONArray("positions");
            JSONArray jsonItems = new JSONArray();
            int s32Sum = 0;
            for (int i = 0; i < jsonPositions.length(); i++) {
                String strDt = jsonPositions.getJSONObject(i).getString("dt");
                if (strDt.compareTo(strBegin) >= 0 && strDt.compareTo(strEnd) <= 0) {
                    if (s32Sum >= s32Offset && jsonItems.length() < s32Expect) {
                        jsonItems.put(jsonPositions.getJSONObject(i));
                    }
                    s32Sum++;
                }
            }
            jsonReply.put("ret", 0).put("sum", s32Sum);
            if (jsonReq.optInt("onlyReturnSum") != 1) {
                jsonReply.put("items", jsonItems);
            }
        }
        return jsonReply.toString();
    }

    // ---------------- binary ----------------

    // The stored record strName, zeros of s32Size bytes until one is set
    byte[] getPara(String strName, int s32Size) {
        byte[] s8Para = m_hmPara.get(strName);
        return s8Para != null ? s8Para : new byte[s32Size];
    }

    void setPara(String strName, byte[] s8Para) {
        m_hmPara.put(strName, s8Para);
    }

    /**
     * Device info, 160 bytes little-endian: the software version (128), one disk block (28), the
     * read status (4).
     */
    byte[] getDevInfo() throws JSONException {
        JSONObject jsonInfo = m_jsonState.getJSONObject("devInfo");
        JSONObject jsonDisk = jsonInfo.getJSONObject("disk");
        ByteBuffer buffer = ByteBuffer.allocate(160).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(jsonInfo.getInt("magic"));
        putString(buffer, jsonInfo.getString("uboot"), 16);
        putString(buffer, jsonInfo.getString("kernel"), 16);
        putString(buffer, jsonInfo.getString("app"), 16);
        putString(buffer, jsonInfo.getString("rootfs"), 16);
        putString(buffer, jsonInfo.getString("date"), 12);
        putString(buffer, jsonInfo.getString("hardWare"), 12);
        putString(buffer, jsonInfo.getString("deviceName"), 12);
        buffer.put((byte) jsonInfo.getInt("channel"));
        putString(buffer, jsonInfo.getString("sn"), 16);
        putString(buffer, "", 7);
        buffer.putInt(jsonDisk.getInt("exist")).putInt(jsonDisk.getInt("capacity")).putInt(jsonDisk.getInt("freeSpace"));
        putString(buffer, jsonDisk.getString("name"), 16);
        buffer.putInt(jsonInfo.getInt("readStatus"));
        return buffer.array();
    }

    // Fixed width, NUL-padded
    private static void putString(ByteBuffer buffer, String str, int s32Len) {
        byte[] s8Str = str.getBytes(StandardCharsets.ISO_8859_1);
        int s32Start = buffer.position();
        buffer.put(s8Str, 0, Math.min(s8Str.length, s32Len));
        buffer.position(s32Start + s32Len);
    }

    // Formatting empties the disk
    void formatHdd() throws JSONException {
        JSONObject jsonDisk = m_jsonState.getJSONObject("devInfo").getJSONObject("disk");
        jsonDisk.put("freeSpace", jsonDisk.getInt("capacity"));
    }

    // Switch state of each smoke detector, one int32 each
    byte[] getSmoke() throws JSONException {
        JSONArray jsonSmoke = m_jsonState.getJSONArray("smoke");
        ByteBuffer buffer = ByteBuffer.allocate(4 * jsonSmoke.length()).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < jsonSmoke.length(); i++) {
            buffer.putInt(jsonSmoke.getInt(i));
        }
        return buffer.array();
    }

    // The new state of detector s32Index, -1 when there is no such detector
    int ctrlSmoke(int s32Index, int s32Value) throws JSONException {
        JSONArray jsonSmoke = m_jsonState.getJSONArray("smoke");
        if (s32Index < 0 || s32Index >= jsonSmoke.length()) {
            return -1;
        }
        jsonSmoke.put(s32Index, s32Value);
        return s32Value;
    }
}
