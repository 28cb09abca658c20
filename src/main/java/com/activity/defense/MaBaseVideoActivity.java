package com.activity.defense;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens of one device that host its fragments (scenes and others); the fragments
 * read the device from getDevId().
 */
public abstract class MaBaseVideoActivity extends FragmentActivity {
	public abstract String getDevId();
}
