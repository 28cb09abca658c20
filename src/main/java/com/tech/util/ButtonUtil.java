/*
 * Calls ViewUtil.setViewListener and casts the view it finds to Button, so the id must belong to a
 * Button or the cast throws ClassCastException.
 */
package com.tech.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * Finds a button, sets its click listener and returns it.
 */
public class ButtonUtil {

    public static Button setButtonListener(Activity activity, int s32Id, View.OnClickListener listener) {
        return (Button) ViewUtil.setViewListener(activity, s32Id, listener);
    }

    public static Button setButtonListener(View root, int s32Id, View.OnClickListener listener) {
        return (Button) ViewUtil.setViewListener(root, s32Id, listener);
    }
}
