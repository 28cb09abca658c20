package com.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.MaApplication;

/**
 * Whether the app holds a permission, checked with the application context.
 */
public class PermissionUtil
{
    public static boolean isHasAudioPermission()
    {
        return PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(MaApplication.getContext(), Manifest.permission.RECORD_AUDIO);
    }
}
