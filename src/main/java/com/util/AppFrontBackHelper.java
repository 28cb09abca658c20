/*
 * Watches every activity of the application through lifecycle callbacks. A per-instance count of
 * started activities turns its 0→1 and 1→0 steps into onFront and onBack. A static count of main
 * screens that are created but not yet destroyed is exposed through isMainActivityAlive. The
 * callbacks only see events that come after register, so both counts stay right only if register
 * runs before any activity starts.
 */
package com.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.activity.defense.MaMainActivity;
import com.activity.smart.StMainActivity;

/**
 * Tells when the app comes to the front (first activity started) and goes to the back (last
 * activity stopped). It also counts the main screens alive in this process, for
 * AppUtil.isAppMainThreadAlive.
 */
public class AppFrontBackHelper
{
    /**
     * Static so that AppUtil can read it without an instance; register resets it to zero.
     */
    private static int m_s32MainActivityCount;     //存活的主界面个数

    private OnAppStatusListener m_listener;
    /**
     * Goes up on start and down on stop, so 0 means no activity of the app is visible.
     */
    private int m_s32StartedCount;                 //已启动(可见)的界面个数

    public void register(Application application, OnAppStatusListener listener)
    {
        m_listener = listener;
        m_s32MainActivityCount = 0;     //新的进程内还没有界面
        application.registerActivityLifecycleCallbacks(m_activityLifecycleCallbacks);
    }

    /**
     * Package-private so AppUtil can read it; true while at least one main screen has been created
     * and not yet destroyed.
     */
    static boolean isMainActivityAlive()
    {
        return m_s32MainActivityCount > 0;
    }

    private static boolean isMainActivity(Activity activity)
    {
        return activity instanceof MaMainActivity || activity instanceof StMainActivity;
    }

    private Application.ActivityLifecycleCallbacks m_activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks()
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            if(isMainActivity(activity))
                m_s32MainActivityCount++;
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            m_s32StartedCount++;
            // Only the 0→1 step calls onFront. When one activity opens another, the new one starts
            // before the old one stops, so the count never falls to 0 and no back/front pair is
            // reported.
            if(1 == m_s32StartedCount && null != m_listener)
                m_listener.onFront();
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            m_s32StartedCount--;
            // Mirrors onActivityStarted: only the step down to 0 reports that the app went to the
            // back.
            if(0 == m_s32StartedCount && null != m_listener)
                m_listener.onBack();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
            // Pairs with the increment in onActivityCreated, so finishing a main screen lowers the
            // count again.
            if(isMainActivity(activity))
                m_s32MainActivityCount--;
        }
    };

    public interface OnAppStatusListener
    {
        void onFront();

        void onBack();
    }
}
