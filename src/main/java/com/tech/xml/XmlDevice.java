package com.tech.xml;

import com.MaApplication;
import com.tech.struct.StructMuxList;
import com.tech.util.ToastUtil;
import com.telleza.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML of the tap channel and its typed values.
 * A value is "TYPE,args|value": STR,len / PWD,len (len = UTF-8 bytes), S32,min,max, BIT,len, BOL
 * (T or F). A message is Root/second/third, e.g. Root/Client/GetStreamType, with one element per
 * field under the third label; a device request carries the device id as the root's DevId
 * attribute. A reply reports Err 00 on success. A list is a field (e.g. Ln) whose children are the
 * items, each with its own fields.
 */
public class XmlDevice {

    private static final String LABEL_ROOT = "Root";
    private static final String ATTR_DEV_ID = "DevId";
    private static final String LABEL_ERR = "Err";
    private static final String ERR_SUCCESS = "00";
    private static final String LABEL_LIST = "Ln";
    private static final String LABEL_TOTAL = "Total";
    private static final String LABEL_OFFSET = "Offset";
    private static final String LABEL_NAME = "Name";    // 列表项的名称

    // ---------------- typed values ----------------

    public static String setStrValue(String str) {
        return setLenValue("STR", str);
    }

    public static String setPwdValue(String str) {
        return setLenValue("PWD", str);
    }

    /**
     * Range 0,0: no range given.
     */
    public static String setS32Value(int s32Value) {
        return "S32,0,0|" + s32Value;
    }

    /**
     * Bits as text, rightmost char = bit 0, e.g. "0101".
     */
    public static String setBitValue(String strBits) {
        return setLenValue("BIT", strBits);
    }

    public static String setBolValue(boolean bValue) {
        return "BOL|" + (bValue ? "T" : "F");
    }

    private static String setLenValue(String strType, String str) {
        if (str == null) {
            str = "";
        }
        return strType + "," + str.getBytes(StandardCharsets.UTF_8).length + "|" + str;
    }

    /**
     * The value after the first '|' whatever the type; text without '|' is returned as it is,
     * null gives "".
     */
    public static String getStrValue(String strTyped) {
        if (strTyped == null) {
            return "";
        }
        int s32Pos = strTyped.indexOf('|');
        return s32Pos < 0 ? strTyped : strTyped.substring(s32Pos + 1);
    }

    /**
     * -1 when the value is absent or not a number.
     */
    public static int getS32Value(String strTyped) {
        try {
            return Integer.parseInt(getStrValue(strTyped).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 0 (no type bits) when the value is absent or not a number.
     */
    public static long getS64Value(String strTyped) {
        return changeStrToS64(getStrValue(strTyped));
    }

    /**
     * Plain decimal text; null or not a number gives 0.
     */
    public static int changeStrToS32(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long changeStrToS64(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------- requests ----------------

    public static byte[] setSimplePara(String strDevId, String strSecond, String strThird, HashMap<String, String> map) {
        return buildPara(strDevId, strSecond, strThird, map, null);
    }

    /**
     * Get request: one empty element per label.
     */
    public static byte[] setSimplePara(String strDevId, String strSecond, String strThird, String[] arrayLabel) {
        return buildPara(strDevId, strSecond, strThird, null, arrayLabel);
    }

    public static byte[] setSimplePara(String strDevId, String strSecond, String strThird, int s32ArrayRes) {
        return buildPara(strDevId, strSecond, strThird, null, getStringArray(s32ArrayRes));
    }

    /**
     * Server request (no device id).
     */
    public static byte[] setSimplePara(String strSecond, String strThird, HashMap<String, String> map) {
        return buildPara(null, strSecond, strThird, map, null);
    }

    public static byte[] setSimplePara(String strSecond, String strThird, HashMap<String, String> map, int s32ArrayRes) {
        return buildPara(null, strSecond, strThird, map, getStringArray(s32ArrayRes));
    }

    /**
     * Elements in the order of arrayOrder; a null value gives an empty element.
     */
    public static byte[] setSimpleParaOrderly(String strDevId, String strSecond, String strThird,
                                              HashMap<String, String> map, String[] arrayOrder) {
        return buildPara(strDevId, strSecond, strThird, map, arrayOrder);
    }

    /**
     * Sets the bypass of zone s32Pos, strVal "T" or "F".
     */
    public static byte[] setByway(String strDevId, int s32Pos, String strVal) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Pos", setS32Value(s32Pos));
        map.put("ByWay", "BOL|" + strVal);
        return buildPara(strDevId, "Host", "SetByWay", map, new String[]{"Pos", "ByWay"});
    }

    private static String[] getStringArray(int s32ArrayRes) {
        return MaApplication.getContext().getResources().getStringArray(s32ArrayRes);
    }

    // The labels of arrayOrder come first, then the other keys of the map
    private static byte[] buildPara(String strDevId, String strSecond, String strThird,
                                    HashMap<String, String> map, String[] arrayOrder) {
        Set<String> setLabel = new LinkedHashSet<String>();
        if (arrayOrder != null) {
            setLabel.addAll(Arrays.asList(arrayOrder));
        }
        if (map != null) {
            setLabel.addAll(map.keySet());
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append('<').append(LABEL_ROOT);
        if (strDevId != null && !strDevId.isEmpty()) {
            sb.append(' ').append(ATTR_DEV_ID).append("=\"").append(escape(strDevId)).append('"');
        }
        sb.append('>');
        sb.append('<').append(strSecond).append('>');
        sb.append('<').append(strThird).append('>');
        for (String strLabel : setLabel) {
            String strValue = map == null ? null : map.get(strLabel);
            sb.append('<').append(strLabel).append('>');
            if (strValue != null) {
                sb.append(escape(strValue));
            }
            sb.append("</").append(strLabel).append('>');
        }
        sb.append("</").append(strThird).append('>');
        sb.append("</").append(strSecond).append('>');
        sb.append("</").append(LABEL_ROOT).append('>');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String str) {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------- replies ----------------

    /**
     * null when the stream holds no well-formed XML.
     */
    public static Document parseInStreamToDoc(InputStream in) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Element names from the root down the first children, at most 3: [root, second, third].
     * Empty for a null document.
     */
    public static String[] getXmlLabel(Document doc) {
        List<String> listLabel = new ArrayList<String>();
        Element element = doc == null ? null : doc.getDocumentElement();
        while (element != null && listLabel.size() < 3) {
            listLabel.add(element.getTagName());
            element = getFirstChild(element);
        }
        return listLabel.toArray(new String[0]);
    }

    /**
     * The fields under the third label, name to raw typed value.
     */
    public static HashMap<String, String> parseThird(Document doc) {
        return getChildText(getThird(doc, getXmlLabel(doc)));
    }

    public static boolean parseReqIsSuccess(Document doc, String[] arrayLabels) {
        Element elementErr = getChild(getThird(doc, arrayLabels), LABEL_ERR);
        return elementErr != null && ERR_SUCCESS.equals(getStrValue(elementErr.getTextContent()));
    }

    public static void showXmlResultToastTips(Document doc, String[] arrayLabels) {
        ToastUtil.showTips(parseReqIsSuccess(doc, arrayLabels) ? R.string.all_ctrl_success : R.string.all_ctrl_fail);
    }

    /**
     * Every list under the third label, list name to its items (field name to raw typed value).
     */
    public static HashMap<String, List<HashMap<String, String>>> parseLnList(Document doc, String[] arrayLabels) {
        return parseLists(doc, arrayLabels, false);
    }

    /**
     * As parseLnList, with the type part of each value taken off.
     */
    public static HashMap<String, List<HashMap<String, String>>> parseLnListNoType(Document doc, String[] arrayLabels) {
        return parseLists(doc, arrayLabels, true);
    }

    /**
     * One page of the list Ln of a Host/GetXxx reply: Total, Offset, and for every item its data
     * (first field that is not Name, or the item's own text) and its Name, both raw typed.
     * null when the reply is another one or failed.
     */
    public static StructMuxList parseListDataThirdLabelEx(Document doc, String strSecond, String strThird) {
        String[] arrayLabels = getXmlLabel(doc);
        if (arrayLabels.length < 3 || !arrayLabels[1].equals(strSecond) || !arrayLabels[2].equals(strThird)
                || !parseReqIsSuccess(doc, arrayLabels)) {
            return null;
        }
        Element elementThird = getThird(doc, arrayLabels);
        HashMap<String, String> hmField = getChildText(elementThird);
        StructMuxList stMuxList = new StructMuxList();
        stMuxList.setTotal(getS32Value(hmField.get(LABEL_TOTAL)));
        stMuxList.setOffset(getS32Value(hmField.get(LABEL_OFFSET)));
        for (Element elementItem : getChildren(getChild(elementThird, LABEL_LIST))) {
            String strData = null;
            String strName = null;
            for (Element elementField : getChildren(elementItem)) {
                if (LABEL_NAME.equals(elementField.getTagName())) {
                    strName = elementField.getTextContent();
                } else if (strData == null) {
                    strData = elementField.getTextContent();
                }
            }
            if (getFirstChild(elementItem) == null) {
                strData = elementItem.getTextContent();
            }
            stMuxList.getStringData().add(strData == null ? "" : strData);
            stMuxList.getStringName().add(strName == null ? "" : strName);
        }
        return stMuxList;
    }

    private static HashMap<String, List<HashMap<String, String>>> parseLists(Document doc, String[] arrayLabels, boolean bNoType) {
        HashMap<String, List<HashMap<String, String>>> hmList = new HashMap<String, List<HashMap<String, String>>>();
        for (Element elementList : getChildren(getThird(doc, arrayLabels))) {
            if (getFirstChild(elementList) == null) {
                continue;   // a plain field, not a list
            }
            List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
            for (Element elementItem : getChildren(elementList)) {
                HashMap<String, String> hmItem = getChildText(elementItem);
                if (bNoType) {
                    for (Map.Entry<String, String> entry : hmItem.entrySet()) {
                        entry.setValue(getStrValue(entry.getValue()));
                    }
                }
                listItem.add(hmItem);
            }
            hmList.put(elementList.getTagName(), listItem);
        }
        return hmList;
    }

    // The element at the label path root/second/third, or null
    private static Element getThird(Document doc, String[] arrayLabels) {
        if (doc == null || arrayLabels == null || arrayLabels.length < 3) {
            return null;
        }
        Element elementRoot = doc.getDocumentElement();
        if (elementRoot == null || !elementRoot.getTagName().equals(arrayLabels[0])) {
            return null;
        }
        return getChild(getChild(elementRoot, arrayLabels[1]), arrayLabels[2]);
    }

    private static HashMap<String, String> getChildText(Element element) {
        HashMap<String, String> hmText = new HashMap<String, String>();
        for (Element elementChild : getChildren(element)) {
            hmText.put(elementChild.getTagName(), elementChild.getTextContent());
        }
        return hmText;
    }

    private static List<Element> getChildren(Element element) {
        List<Element> listChild = new ArrayList<Element>();
        if (element != null) {
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    listChild.add((Element) node);
                }
            }
        }
        return listChild;
    }

    private static Element getFirstChild(Element element) {
        List<Element> listChild = getChildren(element);
        return listChild.isEmpty() ? null : listChild.get(0);
    }

    private static Element getChild(Element element, String strName) {
        for (Element elementChild : getChildren(element)) {
            if (elementChild.getTagName().equals(strName)) {
                return elementChild;
            }
        }
        return null;
    }
}
