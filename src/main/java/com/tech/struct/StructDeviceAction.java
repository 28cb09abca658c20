package com.tech.struct;

/**
 * Action state of a smart-home device, held by StructDevice (getDevStatus/setDevStatus); no
 * member of it is used.
 */
public class StructDeviceAction
{
}
