/*
 * Turns a 4-character alarm event code into display text. Character 0 picks the plain or the
 * restore form, and the last three characters pick a string resource through getEventResId. Codes
 * 401 and 441 are handled on their own. Any code that is malformed or unknown gives "".
 */
package com.util;

import com.MaApplication;
import com.telleza.R;

/**
 * Text of an alarm event code. A code is 4 digits in the Contact ID way: the qualifier (1 new
 * event or opening, 3 restore or closing) then the 3-digit event.
 */
public class AlarmUtil
{
    //报警事件文字，未知事件返回""
    public static String getAlarmString(String strEventCode)
    {
        // A null code, or one whose length is not exactly 4, returns "" rather than throwing. Only
        // the length is checked, not whether the characters are digits.
        if(null == strEventCode || 4 != strEventCode.length())
            return "";

        char qualifier = strEventCode.charAt(0);
        String strEvent = strEventCode.substring(1);
        // These two events skip the table because each qualifier has its own resource instead of
        // the generic restore wording. So "1401" and "1441" both give alarm_event_disarm, "3401"
        // gives alarm_event_arm and "3441" gives alarm_event_stay.
        if("401".equals(strEvent) || "441".equals(strEvent))
        {
            if('1' == qualifier)
                return getString(R.string.alarm_event_disarm);
            if('3' == qualifier)
                return getString("401".equals(strEvent) ? R.string.alarm_event_arm : R.string.alarm_event_stay);
            return "";
        }

        // A result of 0 means the event is not in the table; Android resource ids are never 0.
        int s32ResId = getEventResId(strEvent);
        if(0 == s32ResId)
            return "";
        if('1' == qualifier)
            return getString(s32ResId);
        if('3' == qualifier)
            return MaApplication.getContext().getString(R.string.alarm_event_restore, getString(s32ResId));
        // A qualifier other than '1' or '3' gives "" even for an event that is in the table.
        return "";
    }

    private static String getString(int s32ResId)
    {
        return MaApplication.getContext().getString(s32ResId);
    }

    private static int getEventResId(String strEvent)
    {
        switch(strEvent)
        {
            case "100": return R.string.alarm_event_100;
            case "101": return R.string.alarm_event_101;
            case "110": return R.string.alarm_event_110;
            case "113": return R.string.alarm_event_113;
            case "120": return R.string.alarm_event_120;
            case "121": return R.string.alarm_event_121;
            case "130": return R.string.alarm_event_130;
            case "131": return R.string.alarm_event_131;
            case "132": return R.string.alarm_event_132;
            case "133": return R.string.alarm_event_133;
            case "134": return R.string.alarm_event_134;
            case "137": return R.string.alarm_event_137;
            case "151": return R.string.alarm_event_151;
            case "154": return R.string.alarm_event_154;
            case "301": return R.string.alarm_event_301;
            case "302": return R.string.alarm_event_302;
            case "601": return R.string.alarm_event_601;
            case "602": return R.string.alarm_event_602;
            // The 0 returned here is the not-found marker checked by getAlarmString.
            default:    return 0;
        }
    }
}
