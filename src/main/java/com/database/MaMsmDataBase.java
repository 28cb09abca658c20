/*
 * Stores the alarm phone numbers, each a name and a number, and a log of SMS sent to or received
 * from them in one SQLite file. Each instance reaches the same lazily opened connection through
 * getDataBase. Numbers are read through a cursor in insertion order. Log rows are appended with a
 * type and a timestamp that the database fills in.
 */
package com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.MaApplication;

/**
 * Local store of the SMS alarm numbers (name and phone number of each alarm device) and the log of
 * the SMS exchanged with them. Every instance shares one open database.
 */
public class MaMsmDataBase extends SQLiteOpenHelper
{
    private static final String DB_NAME    = "MaMsmDataBase.db";
    private static final int    DB_VERSION = 1;

    private static final String TABLE_ALARM_TEL = "AlarmTel";
    private static final String TABLE_LOG       = "MsmLog";

    public static final String KEY_ALARM_NAME = "AlarmName";
    public static final String KEY_ALARM_TEL  = "AlarmTel";

    private static final String KEY_LOG_CONTENT = "Content";
    private static final String KEY_LOG_TYPE    = "Type";

    //日志类型：收到的短信
    public static final int LOG_RECV = 1;

    /**
     * Static, so every instance shares the same open connection.
     */
    private static SQLiteDatabase m_database;

    public MaMsmDataBase()
    {
        super(MaApplication.getContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE " + TABLE_ALARM_TEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_ALARM_NAME + " TEXT, " + KEY_ALARM_TEL + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_ALARM_NAME + " TEXT, "
                + KEY_ALARM_TEL + " TEXT, " + KEY_LOG_CONTENT + " TEXT, " + KEY_LOG_TYPE + " INTEGER, "
                + "Time TEXT DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    private SQLiteDatabase getDataBase()
    {
        // The class lock guards the static connection, which is reopened if it has been closed.
        synchronized (MaMsmDataBase.class)
        {
            if(null == m_database || !m_database.isOpen())
            {
                m_database = getWritableDatabase();
            }
            return m_database;
        }
    }

    //所有报警号码，按添加顺序
    public Cursor fetchDeviceAllData()
    {
        // The returned cursor stays open and must be closed by the caller. Its _id column is what
        // Android's CursorAdapter requires.
        return getDataBase().query(TABLE_ALARM_TEL, new String[]{"_id", KEY_ALARM_NAME, KEY_ALARM_TEL},
                null, null, null, null, "_id");
    }

    //记录一条短信日志
    public void insertLogData(String strName, String strTel, String strContent, int s32Type)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_ALARM_NAME, strName);
        values.put(KEY_ALARM_TEL, strTel);
        values.put(KEY_LOG_CONTENT, strContent);
        values.put(KEY_LOG_TYPE, s32Type);
        // The log row's Time comes from the column default. LOG_RECV marks a received SMS.
        getDataBase().insert(TABLE_LOG, null, values);
    }
}
