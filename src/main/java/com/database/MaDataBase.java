/*
 * Keeps per-account device, area and handled-alarm-id tables in one SQLite file. Device and area
 * rows are tagged with the account and a kind (main, sub-network or shared). The save methods
 * replace only the main-kind rows of the current account inside a transaction. The fetch methods
 * return the rows of one kind as column-to-string maps in insertion order. Lookups by device id
 * search every kind and prefer main, then sub, then share.
 */
package com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.MaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Local store of the logged-in account: its devices (own, sub-network and shared ones), its areas
 * (main and sub-network) and the alarm ids already handled. Device and area rows belong to the
 * account they were saved under. Every instance shares one open database.
 */
public class MaDataBase extends SQLiteOpenHelper
{
    private static final String DB_NAME    = "MaDataBase.db";
    private static final int    DB_VERSION = 1;

    private static final String TABLE_DEVICE   = "Device";
    private static final String TABLE_AREA     = "Area";
    private static final String TABLE_ALARM_ID = "AlarmIdList";

    //设备/区域所属列表
    private static final int KIND_MAIN  = 0;     //主联网
    /**
     * The kind values double as lookup priority, because getDevValue sorts by Kind ascending, so
     * main (0) wins over sub (1), which wins over share (2).
     */
    private static final int KIND_SUB   = 1;     //子联网
    private static final int KIND_SHARE = 2;     //他人分享的设备

    private static final String KEY_ACCOUNT     = "Account";
    private static final String KEY_KIND        = "Kind";
    private static final String KEY_DEV_ID      = "DevId";
    private static final String KEY_DEV_ALIAS   = "DevAlias";
    private static final String KEY_DEV_TYPE    = "DevType";
    private static final String KEY_ALARM_STATE = "AlarmState";
    private static final String KEY_ALARM_ID    = "AlarmId";

    //设备表中与设备信息同名的列
    private static final String[] DEVICE_COLUMNS = {KEY_DEV_ID, KEY_DEV_ALIAS, KEY_DEV_TYPE, "DevState", KEY_ALARM_STATE,
            "Privacy", "SourceType", "Channels", "P2pId", "P2pUserPwd", "FromAccount", "AreaId"};
    private static final String[] AREA_COLUMNS = {"AreaId", "AreaName"};

    /**
     * Static, so every MaDataBase instance works on the same open connection.
     */
    private static SQLiteDatabase m_database;

    public MaDataBase()
    {
        super(MaApplication.getContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The join turns the column list into "DevId TEXT, DevAlias TEXT, … AreaId TEXT". The
        // UNIQUE constraint lets a device id appear once per account and kind, so one device can
        // hold a main row and a shared row at the same time.
        db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (" + KEY_ACCOUNT + " TEXT NOT NULL, " + KEY_KIND + " INTEGER NOT NULL, "
                + TextUtils.join(" TEXT, ", DEVICE_COLUMNS) + " TEXT, UNIQUE(" + KEY_ACCOUNT + ", " + KEY_KIND + ", " + KEY_DEV_ID + "))");
        // Areas have no unique constraint, so repeated area ids in a saved list are all kept.
        db.execSQL("CREATE TABLE " + TABLE_AREA + " (" + KEY_ACCOUNT + " TEXT NOT NULL, " + KEY_KIND + " INTEGER NOT NULL, "
                + TextUtils.join(" TEXT, ", AREA_COLUMNS) + " TEXT)");
        // The primary key rejects a second copy of an id; isInsertAlarmId depends on this.
        db.execSQL("CREATE TABLE " + TABLE_ALARM_ID + " (" + KEY_ALARM_ID + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    private SQLiteDatabase getDataBase()
    {
        // The class lock guards the static connection, which all instances share. It is opened
        // lazily and opened again if it was closed.
        synchronized (MaDataBase.class)
        {
            if(null == m_database || !m_database.isOpen())
            {
                m_database = getWritableDatabase();
            }
            return m_database;
        }
    }

    private static String getAccount()
    {
        String strAccount = MaApplication.getAccount();
        // SQLite cannot bind a null argument, so with no account logged in the queries match rows
        // saved under "" instead.
        return null == strAccount ? "" : strAccount;
    }

    private static String toArg(String strValue)
    {
        return null == strValue ? "" : strValue;
    }

    //设备是否为本账号(主联网或子联网)的设备
    public boolean isExistDevId(String strDevId)
    {
        return existDevice(strDevId, KIND_MAIN, KIND_SUB);
    }

    //设备是否为他人分享的设备
    public boolean isExistShareDevId(String strDevId)
    {
        // The same kind is passed twice so that the two-slot IN clause matches the shared kind
        // alone.
        return existDevice(strDevId, KIND_SHARE, KIND_SHARE);
    }

    //设备是否在两个列表之一中
    private boolean existDevice(String strDevId, int s32Kind1, int s32Kind2)
    {
        Cursor cursor = getDataBase().query(TABLE_DEVICE, new String[]{KEY_DEV_ID},
                KEY_ACCOUNT + " = ? AND " + KEY_DEV_ID + " = ? AND " + KEY_KIND + " IN (?, ?)",
                new String[]{getAccount(), toArg(strDevId), String.valueOf(s32Kind1), String.valueOf(s32Kind2)},
                null, null, null, "1");
        try
        {
            return cursor.moveToFirst();
        }
        finally
        {
            cursor.close();
        }
    }

    //设备某列的值，依次查主联网、子联网、分享设备；无此设备时为null
    private String getDevValue(String strColumn, String strDevId)
    {
        // Sorting by Kind with a limit of 1 returns the highest-priority row. The result is null
        // both when the device is absent and when that column is NULL.
        Cursor cursor = getDataBase().query(TABLE_DEVICE, new String[]{strColumn},
                KEY_ACCOUNT + " = ? AND " + KEY_DEV_ID + " = ?",
                new String[]{getAccount(), toArg(strDevId)}, null, null, KEY_KIND, "1");
        try
        {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    public String getDevAlias(String strDevId)
    {
        return toArg(getDevValue(KEY_DEV_ALIAS, strDevId));
    }

    public long getDevType(String strDevId)
    {
        try
        {
            // A missing device gives null, and Long.parseLong(null) throws NumberFormatException,
            // so a missing device, an empty value and a non-numeric value all yield 0. For
            // example, "12" yields 12.
            return Long.parseLong(getDevValue(KEY_DEV_TYPE, strDevId));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    //设备安撤防状态：1 撤防，2 在家布防，3 布防；未知为0
    public int getDevAlarmStatus(String strDevId)
    {
        try
        {
            // As with the type, anything unparsable, including a missing device, yields 0
            // (unknown). For example, "3" yields 3 (arm).
            return Integer.parseInt(getDevValue(KEY_ALARM_STATE, strDevId));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    //更新设备信息(本账号所有列表中的该设备)
    public void updateDevData(String strDevId, ContentValues values)
    {
        // Changes the device's rows of every kind for this account. The keys in values must be
        // column names of the Device table.
        getDataBase().update(TABLE_DEVICE, values, KEY_ACCOUNT + " = ? AND " + KEY_DEV_ID + " = ?",
                new String[]{getAccount(), toArg(strDevId)});
    }

    //保存报警Id，新Id返回true，已处理过的返回false
    public boolean isInsertAlarmId(String strAlarmId)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_ALARM_ID, toArg(strAlarmId));
        // With CONFLICT_IGNORE, a repeated id inserts nothing and insertWithOnConflict returns -1,
        // so only the first call for an id returns true. A null id is stored as "".
        return -1 != getDataBase().insertWithOnConflict(TABLE_ALARM_ID, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    //保存服务器返回的区域列表(主联网)，替换原有的
    public void saveAreaList(List<HashMap<String, String>> listArea)
    {
        // Only the main-kind areas of the current account are replaced; sub-network areas stay.
        saveAllData(TABLE_AREA, AREA_COLUMNS, listArea);
    }

    //保存服务器返回的设备列表(主联网)，替换原有的
    public void saveDevList(List<HashMap<String, String>> listDev)
    {
        saveAllData(TABLE_DEVICE, DEVICE_COLUMNS, listDev);
    }

    //只保存表中有的列
    private void saveAllData(String strTable, String[] strColumns, List<HashMap<String, String>> listData)
    {
        SQLiteDatabase db = getDataBase();
        // Running the delete and the inserts in one transaction means a failure part-way rolls
        // back to the previous list instead of leaving it half replaced.
        db.beginTransaction();
        try
        {
            // Only the current account's main-kind rows are cleared; sub and shared rows survive
            // every save.
            db.delete(strTable, KEY_ACCOUNT + " = ? AND " + KEY_KIND + " = ?", new String[]{getAccount(), String.valueOf(KIND_MAIN)});
            for(HashMap<String, String> hmData : listData)
            {
                ContentValues values = new ContentValues();
                values.put(KEY_ACCOUNT, getAccount());
                values.put(KEY_KIND, KIND_MAIN);
                for(String strColumn : strColumns)
                {
                    // Map keys that are not table columns are dropped. Columns missing from the
                    // map stay NULL and are later left out of the fetched maps.
                    if(hmData.containsKey(strColumn))
                        values.put(strColumn, hmData.get(strColumn));
                }
                // For devices, REPLACE resolves repeated DevIds within one list, so the later
                // entry replaces the earlier one.
                db.insertWithOnConflict(strTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark, endTransaction rolls everything back.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public List<HashMap<String, Object>> fetchDeviceAllData()
    {
        return fetchAllData(TABLE_DEVICE, DEVICE_COLUMNS, KIND_MAIN);
    }

    public List<HashMap<String, Object>> fetchSubDeviceAllData()
    {
        return fetchAllData(TABLE_DEVICE, DEVICE_COLUMNS, KIND_SUB);
    }

    public List<HashMap<String, Object>> fetchAreaAllData()
    {
        return fetchAllData(TABLE_AREA, AREA_COLUMNS, KIND_MAIN);
    }

    public List<HashMap<String, Object>> fetchSubAreaAllData()
    {
        return fetchAllData(TABLE_AREA, AREA_COLUMNS, KIND_SUB);
    }

    //按保存顺序取出列表，每行为 列名->字符串值(空值不放入)
    private List<HashMap<String, Object>> fetchAllData(String strTable, String[] strColumns, int s32Kind)
    {
        List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = getDataBase().query(strTable, strColumns, KEY_ACCOUNT + " = ? AND " + KEY_KIND + " = ?",
                new String[]{getAccount(), String.valueOf(s32Kind)}, null, null, "rowid");
        try
        {
            while(cursor.moveToNext())
            {
                HashMap<String, Object> hmData = new HashMap<String, Object>();
                // Cursor index i lines up with strColumns[i] because the projection is strColumns
                // itself.
                for(int i = 0; i < strColumns.length; i++)
                {
                    if(!cursor.isNull(i))
                        hmData.put(strColumns[i], cursor.getString(i));
                }
                listData.add(hmData);
            }
        }
        finally
        {
            cursor.close();
        }
        // Empty when the account has no rows of this kind.
        return listData;
    }
}
