/*
 * Holds the data for one settings row. Title, content and type come from the constructors, and
 * afterwards only the content and the enabled flag can be changed through setters.
 */
package com.tech.struct;

/**
 * One row of a settings list. The type picks the row layout in AdapterSimpleEdit and
 * MaSimpleEditAdapter; the other fields are bound as each type needs them.
 */
public class StructEditItem
{
    private int m_s32Type;
    private String m_strTitle;
    private String m_strContent;
    private String m_strTitleSub;
    private String m_strContentSub;
    private int m_s32IconRes;
    private int m_s32TitleRes;
    /**
     * 0 off, 1 on, 2 unknown, 3 unregistered
     */
    private int m_s32Status;
    /**
     * Editable rows show the arrow.
     */
    private boolean m_bIsEdit = true;
    /**
     * Starts false, so a row counts as disabled until setEnable(true) is called.
     */
    private boolean m_bIsEnable;
    private boolean m_bIsSelected;

    public StructEditItem(String strTitle, int s32Type)
    {
        // Content starts as null for rows that show only a title.
        this(strTitle, null, s32Type);
    }

    public StructEditItem(String strTitle, String strContent, int s32Type)
    {
        m_strTitle = strTitle;
        m_strContent = strContent;
        // The type is fixed once the row is built, because there is no setter for it.
        m_s32Type = s32Type;
    }

    public int getType()
    {
        return m_s32Type;
    }

    public String getTitle()
    {
        return m_strTitle;
    }

    public String getContent()
    {
        return m_strContent;
    }

    public void setContent(String strContent)
    {
        m_strContent = strContent;
    }

    public String getTitleSub()
    {
        return m_strTitleSub;
    }

    public String getContentSub()
    {
        return m_strContentSub;
    }

    public int getIconRes()
    {
        return m_s32IconRes;
    }

    public int getTitleRes()
    {
        return m_s32TitleRes;
    }

    public int getStatus()
    {
        return m_s32Status;
    }

    public boolean isEdit()
    {
        return m_bIsEdit;
    }

    public boolean isEnable()
    {
        return m_bIsEnable;
    }

    public void setEnable(boolean bIsEnable)
    {
        m_bIsEnable = bIsEnable;
    }

    public boolean isSelected()
    {
        return m_bIsSelected;
    }
}
