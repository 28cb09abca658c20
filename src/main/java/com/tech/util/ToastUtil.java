/*
 * Shows a short toast with the application context from any thread: on the main thread it appears
 * at once, and from other threads it is posted to a Handler on the main looper.
 */
package com.tech.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.MaApplication;

/**
 * Short toasts through the application context; calls from other threads are posted to the main one.
 */
public class ToastUtil {

    public static void showTips(int s32ResId) {
        // The string is looked up at once on the calling thread; only showing the toast may be
        // posted.
        showTips(MaApplication.getContext().getString(s32ResId));
    }

    public static void showTips(final String strTips) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MaApplication.getContext(), strTips, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MaApplication.getContext(), strTips, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
