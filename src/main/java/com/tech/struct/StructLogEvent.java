/*
 * Collects one page of log query results: a log type, total and received counts, an error number,
 * a continue flag and the list of single log entries. addLog builds each entry and appends it to
 * the list that getList returns, so entries stay in the order they were added.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructLogEvent
{
    private int logType;
    private int total = 0;//总记录数
    private int offset = 0;//标识已经接收的数
    private int errNum;
    /**
     * Only stored here; it starts false, is set with setReqContinue and is read with
     * isReqContinue.
     */
    private boolean m_bReqContinue = false;

    /**
     * Starts empty and non-null; setList can replace it, and after a null replacement addLog would
     * throw.
     */
    private List<StructSingleLog> m_listSingleLog = new ArrayList<StructSingleLog>();

    /**
     * A non-static inner class, so each entry needs an enclosing StructLogEvent instance; addLog
     * supplies this.
     */
    public class StructSingleLog
    {
        private String logTime;             //日志时间
        private String logCid;              //cid
        /**
         * Exposed as getLogNum/setLogNum, not under its own name.
         */
        private int zoneNum;              //日志通道
        private int optCode;                //日志来源
        private int optType;                //日志类型
        private String operator;            //操作人
        private int logEvent;               //事件
        /**
         * areaName and devName have getters but no setters, so they are fixed once the constructor
         * runs.
         */
        private String areaName;			 //所属区域名称
        private String devName; 			//设备 名称

        public StructSingleLog(String logTime, String logCid, int zoneNum, int optCode, int optType, String operator, int logEvent, String areaName, String devName)
        {
            this.logTime = logTime;
            this.logCid = logCid;
            this.zoneNum = zoneNum;
            this.optCode = optCode;
            this.optType = optType;
            this.operator = operator;
            this.logEvent = logEvent;
            this.areaName = areaName;
            this.devName = devName;
        }

        public String getAreaName()
        {
            return areaName;
        }

        public String getDevName()
        {
            return devName;
        }

        public String getLogTime()
        {
            return logTime;
        }

        public void setLogTime(String logTime)
        {
            this.logTime = logTime;
        }

        public String getLogCid()
        {
            return logCid;
        }

        public void setLogCid(String logCid)
        {
            this.logCid = logCid;
        }

        public int getLogNum()
        {
            return zoneNum;
        }

        public void setLogNum(int logNum)
        {
            this.zoneNum = logNum;
        }

        public int getOptCode()
        {
            return optCode;
        }

        public void setOptCode(int optCode)
        {
            this.optCode = optCode;
        }

        public int getOptType()
        {
            return optType;
        }

        public void setOptType(int optType)
        {
            this.optType = optType;
        }

        public String getOperator()
        {
            return operator;
        }

        public void setOperator(String operator)
        {
            this.operator = operator;
        }

        public int getLogEvent()
        {
            return logEvent;
        }

        public void setLogEvent(int logEvent)
        {
            this.logEvent = logEvent;
        }
    }

    /**
     * Arguments go to the constructor in the same order; adding an entry does not update total or
     * offset.
     */
    public void addLog(String logTime, String logCid, int zoneNum, int optCode, int optType, String operator, int logEvent, String areaName, String devName)
    {
        StructSingleLog singleLog = new StructSingleLog(logTime, logCid, zoneNum, optCode, optType, operator, logEvent, areaName, devName);
        m_listSingleLog.add(singleLog);
    }

    public int getLogType()
    {
        return logType;
    }

    public void setLogType(int logType)
    {
        this.logType = logType;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public boolean isReqContinue()
    {
        return m_bReqContinue;
    }

    public void setReqContinue(boolean m_bReqContinue)
    {
        this.m_bReqContinue = m_bReqContinue;
    }

    public int getErrNum()
    {
        return errNum;
    }

    public void setErrNum(int errNum)
    {
        this.errNum = errNum;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes affect this object.
     */
    public List<StructSingleLog> getList()
    {
        return m_listSingleLog;
    }

    public void setList(List<StructSingleLog> listSingleLog)
    {
        m_listSingleLog = listSingleLog;
    }
}
