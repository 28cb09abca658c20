package com.tech.struct;

/**
 * One name/value row of AdapterXmlParam; xmlVal is the value as the device sent it.
 */
public class StructXmlParam
{
    private String m_strXmlVal;
    private String m_strOptionName;

    public String getXmlVal()
    {
        return m_strXmlVal;
    }

    public void setXmlVal(String strXmlVal)
    {
        m_strXmlVal = strXmlVal;
    }

    public String getOptionName()
    {
        return m_strOptionName;
    }

    public void setOptionName(String strOptionName)
    {
        m_strOptionName = strOptionName;
    }
}
