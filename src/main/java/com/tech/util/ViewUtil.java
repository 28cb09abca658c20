/*
 * Static helpers for Android views. The setViewListener overloads look up an id in an activity or
 * a root view and attach a click listener. The size helpers read the system display metrics, and
 * toGrayScale redraws a bitmap through a colour filter.
 */
package com.tech.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * View helpers: find a view and set its click listener, screen sizes, grey icons.
 */
public class ViewUtil {

    public static View setViewListener(Activity activity, int s32Id, View.OnClickListener listener) {
        View view = activity.findViewById(s32Id);
        // findViewById returns null for an id it cannot find, and this line then throws
        // NullPointerException.
        view.setOnClickListener(listener);
        return view;
    }

    public static View setViewListener(View root, int s32Id, View.OnClickListener listener) {
        View view = root.findViewById(s32Id);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Screen width in px.
     */
    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(int s32Dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (s32Dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A grey copy of the bitmap (saturation 0), same size.
     */
    public static Bitmap toGrayScale(Bitmap bmpSrc) {
        Bitmap bmpGray = Bitmap.createBitmap(bmpSrc.getWidth(), bmpSrc.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 reduces each pixel to its grey level and keeps its alpha.
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(bmpGray).drawBitmap(bmpSrc, 0, 0, paint);
        return bmpGray;
    }
}
