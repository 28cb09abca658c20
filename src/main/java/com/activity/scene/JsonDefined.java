/*
 * Holds the command codes that travel in the Cmd field of device JSON messages, grouped by
 * feature: alarm at 1000, areas from 1100, devices from 1200, scenes from 1301, switches from
 * 1400, video from 1500 and one-key modes from 1600. The constants are char, so each fits in 16
 * bits. They widen to int when passed to setCmd or JSONObject.put, or when used as case labels
 * against an int.
 */
package com.activity.scene;

public class JsonDefined {
    /**
     * Scene codes 1301 to 1306, the Cmd values MaSceneFragment sends and reads, e.g. 0x0517 is
     * 1303 for delete.
     */
    public static final char JSON_SCENE_LIST = 0x0515;
    public static final char JSON_SCENE_CTRL = 0x0516;
    public static final char JSON_SCENE_DEL = 0x0517;
    public static final char JSON_SCENE_ITEM_LIST = 0x0518;
    public static final char JSON_SCENE_ITEM_ADD = 0x0519;
    public static final char JSON_SCENE_ITEM_EDIT = 0x051A;

    /**
     * Scene item lists by kind take 1310 to 1312, in the same timer, relate, manual order that
     * MaSceneFragment uses for scene kinds 0, 1 and 2.
     */
    public static final char JSON_SCENE_ITEM_LIST_TIMER = 0x051E;
    public static final char JSON_SCENE_ITEM_LIST_RELATE = 0x051F;
    public static final char JSON_SCENE_ITEM_LIST_MANUAL = 0x0520;

    /**
     * Add by kind is 1320 to 1322 and edit by kind is 1330 to 1332. In these three blocks the tens
     * digit picks the operation and the last digit picks the kind.
     */
    public static final char JSON_SCENE_ITEM_ADD_TIMER = 0x0528;
    public static final char JSON_SCENE_ITEM_ADD_RELATE = 0x0529;
    public static final char JSON_SCENE_ITEM_ADD_MANUAL = 0x052A;

    public static final char JSON_SCENE_ITEM_EDIT_TIMER = 0x0532;
    public static final char JSON_SCENE_ITEM_EDIT_RELATE = 0x0533;
    public static final char JSON_SCENE_ITEM_EDIT_MANUAL = 0x0534;


    /**
     * Each group starts at a round code, here 1100, followed by its operations at 1101 to 1104.
     */
    public static final char JSON_AREA = 0x044C;
    public static final char JSON_AREA_LIST = 0x044D;
    public static final char JSON_AREA_ADD = 0x044E;
    public static final char JSON_AREA_DEL = 0x044F;
    public static final char JSON_AREA_EDIT = 0x0450;

    public static final char JSON_DEV = 0x04B0;
    public static final char JSON_DEV_LIST = 0x04B1;
    public static final char JSON_DEV_ADD = 0x04B2;
    public static final char JSON_DEV_DEL = 0x04B3;
    public static final char JSON_DEV_EDIT = 0x04B4;
    /**
     * Device search codes S, E and R take 1205 to 1207; the video group repeats the same three
     * suffixes at 1505 to 1507.
     */
    public static final char JSON_DEV_SEARCH_S = 0x04B5;
    public static final char JSON_DEV_SEARCH_E = 0x04B6;
    public static final char JSON_DEV_SEARCH_R = 0x04B7;

    public static final char JSON_SWITCH = 0x0578;
    public static final char JSON_SWITCH_CTRL = 0x0579;
    public static final char JSON_SWITCH_CTRL_EX = 0x057A;

    public static final char JSON_VIDEO = 0x05DC;
    public static final char JSON_VIDEO_LIST = 0x05DD;
    public static final char JSON_VIDEO_BIND = 0x05DE;
    /**
     * EDIT is 1504 and UNBIND is 1503, so the two are declared out of numeric order; go by the
     * values, not the line order, when adding codes.
     */
    public static final char JSON_VIDEO_EDIT = 0x05E0;
    public static final char JSON_VIDEO_UNBIND = 0x05DF;
    public static final char JSON_VIDEO_SEARCH_S = 0x05E1;
    public static final char JSON_VIDEO_SEARCH_E = 0x05E2;
    public static final char JSON_VIDEO_SEARCH_R = 0x05E3;
    public static final char JSON_VIDEO_CREATE = 0x05E4;
    public static final char JSON_VIDEO_CANCEL = 0x05E5;

    public static final char JSON_ONE_KEY = 0x0640;
    public static final char JSON_ONE_KEY_ARM = 0x0641;
    public static final char JSON_ONE_KEY_STAY = 0x0642;
    public static final char JSON_ONE_KEY_DISARM = 0x0643;

    public static final char JSON_ALARM = 0x03E8;
}
