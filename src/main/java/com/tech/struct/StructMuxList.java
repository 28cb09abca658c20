/*
 * Holds one page of a list result in several shapes, a single string map, a list of string maps
 * and two string lists, plus total, offset and an error value kept as a string. Nothing here links
 * the collections; each is read and written on its own.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StructMuxList
{
    private int total;
    private int offset;
    /**
     * Unlike StructLogEvent, the error number is a String here and starts null.
     */
    private String errNum;
    /**
     * Reached through getMapLabel/setMapLabel rather than under its field name.
     */
    private HashMap<String ,String> mapFourLabel = new HashMap<String ,String>();
    /**
     * All four collections start empty and non-null, and the getters return them directly, so
     * edits by a caller change this object.
     */
    private List<HashMap<String ,String>> listMapLabelData = new ArrayList<HashMap<String ,String>>();
    private List<String > listStringData = new ArrayList<String>();
    private List<String > listStringName = new ArrayList<String>();

    public HashMap<String ,String> getMapLabel()
    {
        return mapFourLabel;
    }

    public void setMapLabel(HashMap<String ,String> mapFourLabel)
    {
        this.mapFourLabel = mapFourLabel;
    }

    public List<String > getStringData()
    {
        return listStringData;
    }

    public void setStringData(List<String > listStringData)
    {
        this.listStringData = listStringData;
    }

    public List<String > getStringName()
    {
        return listStringName;
    }

    public void setStringName(List<String > listStringName)
    {
        this.listStringName = listStringName;
    }

    public List<HashMap<String ,String>> getLabelData()
    {
        return listMapLabelData;
    }

    public void setLabelData(List<HashMap<String ,String>> listMapLabelData)
    {
        this.listMapLabelData = listMapLabelData;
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

    public String getErrNum()
    {
        return errNum;
    }

    public void setErrNum(String errNum)
    {
        this.errNum = errNum;
    }
}
