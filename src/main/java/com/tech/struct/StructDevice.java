/*
 * Holds one device's settings and state as plain fields with paired getters and setters, with no
 * logic or validation between them; callers fill it and read it back.
 */
package com.tech.struct;

public class StructDevice
{
    int devNo;
    int type;
    int subType;
    int ctrlType;
    String name;
    String wlId;
	String mac;
    /**
     * Read and written through getDevStatus/setDevStatus, so the "status" accessors for this
     * action object are separate from the int status field below.
     */
    private StructDeviceAction deviceAction;
    /**
     * Starts at STATUS_OPEN (0) until setStatus is called; only 0 and 1 have named constants here.
     */
    int status = STATUS_OPEN;
    int areaNo;
    int isOnline;
    /**
     * Exposed as getBitStatus/setBitStatus rather than under its field name.
     */
    String ledbitStatus;
    int[] endpointStatus;
    public static final int STATUS_OPEN = 0;//开启状态(推开状态)
    public static final int STATUS_CLOSE = 1;//关闭状态(拉开状态)

    public StructDeviceAction getDevStatus()
    {
    	return deviceAction;
    }
    public void setDevStatus(StructDeviceAction action)
    {
    	this.deviceAction = action;
    }
	public String getDevMac()
	{
		return mac;
	}
	public void setDevMac(String mac)
	{
		this.mac = mac;
	}
	public int getDevNo()
    {
        return devNo;
    }

    public void setDevNo( int devNo )
    {
        this.devNo = devNo;
    }

    public String getWlId()
    {
        return wlId;
    }

    public void setWlId( String wlId )
    {
        this.wlId = wlId;
    }

    public int getType()
    {
        return type;
    }

    public void setType( int type )
    {
        this.type = type;
    }

    public int getSubType()
    {
        return subType;
    }

    public void setSubType( int subType )
    {
        this.subType = subType;
    }

    public int getCtrlType()
    {
        return ctrlType;
    }

    public void setCtrlType( int ctrlType )
    {
        this.ctrlType = ctrlType;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getAreaNo()
    {
        return areaNo;
    }

    public void setAreaNo( int areaNo )
    {
        this.areaNo = areaNo;
    }

    public int getIsOnline()
    {
        return isOnline;
    }

    public void setIsOnline( int isOnline )
    {
        this.isOnline = isOnline;
    }

    public String getBitStatus()
    {
        return ledbitStatus;
    }

    public void setBitStatus( String ledbitStatus )
    {
        this.ledbitStatus = ledbitStatus;
    }

    /**
     * The array is stored by reference, so later changes the caller makes to the same array show
     * through getEndpointStatus.
     */
    public void setEndpointStatus(int[] endpointStatus){
        this.endpointStatus=endpointStatus;
    }

    public  int[] getEndpointStatus(){
        return  this.endpointStatus;
    }

}
