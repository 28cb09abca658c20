package com.util;

/**
 * What a screen asks of PermissionHelper: the permissions, the request code, and the answers.
 */
public interface PermissionInterface
{
    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
