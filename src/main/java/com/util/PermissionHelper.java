/*
 * Runs the runtime permission flow for one screen. requestPermissions checks each listed
 * permission and asks the system only for the missing ones. The screen's result callback then
 * passes its arguments to requestPermissionsResult, which reports success or failure through the
 * same PermissionInterface. The interface's request code ties the two calls together.
 */
package com.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at run time for the permissions a screen lists and tells it whether all were granted.
 */
public class PermissionHelper
{
    private Activity m_activity;
    private PermissionInterface m_permissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface)
    {
        m_activity = activity;
        m_permissionInterface = permissionInterface;
    }

    //只申请未授予的权限，全部已授予时直接成功
    public void requestPermissions()
    {
        List<String> listDenied = new ArrayList<String>();
        for(String strPermission : m_permissionInterface.getPermissions())
        {
            if(PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(m_activity, strPermission))
                listDenied.add(strPermission);
        }

        // When nothing is missing, success is reported at once and no system request is made.
        if(listDenied.isEmpty())
        {
            m_permissionInterface.requestPermissionsSuccess();
            return;
        }

        ActivityCompat.requestPermissions(m_activity, listDenied.toArray(new String[0]),
                m_permissionInterface.getPermissionsRequestCode());
    }

    //处理申请结果，不是本次申请的请求码返回false
    public boolean requestPermissionsResult(int s32RequestCode, String[] permissions, int[] grantResults)
    {
        if(s32RequestCode != m_permissionInterface.getPermissionsRequestCode())
            return false;

        // Android can deliver an empty result array when the request is interrupted, and that
        // counts as a failure. A single denied entry also fails the whole set.
        boolean bIsGranted = grantResults.length > 0;
        for(int s32Result : grantResults)
        {
            if(PackageManager.PERMISSION_GRANTED != s32Result)
                bIsGranted = false;
        }

        if(bIsGranted)
            m_permissionInterface.requestPermissionsSuccess();
        else
            m_permissionInterface.requestPermissionsFail();
        return true;
    }
}
