/*
 * Gives the absolute path of an "upload" folder in the app's external files folder, or in internal
 * files storage when getExternalFilesDir returns null.
 */
package com.util;

import android.content.Context;

import com.MaApplication;

import java.io.File;

/**
 * Folders of the app's files.
 */
public class FileUtil
{
    //上传文件目录(末尾无"/")，由调用者创建
    public static String getUpLoadPath()
    {
        Context context = MaApplication.getContext();
        File fileRoot = context.getExternalFilesDir(null);
        if(null == fileRoot)
            fileRoot = context.getFilesDir();

        return new File(fileRoot, "upload").getAbsolutePath();
    }
}
