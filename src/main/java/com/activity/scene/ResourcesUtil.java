/*
 * Reads a typed array resource into a plain array of the resource ids it lists.
 */
package com.activity.scene;

import android.content.Context;
import android.content.res.TypedArray;

public class ResourcesUtil {

    /**
     * 获取ArrayResources，以数组的方式
     *
     * @param context 上下文
     * @param id      资源id
     * @return 数组中各项的资源ID
     */
    public static int[] getArrayResources(Context context, int id) {
        TypedArray arr = context.getResources().obtainTypedArray(id);
        int[] iArr = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            // An entry that is not a resource reference yields the default, 0.
            iArr[i] = arr.getResourceId(i, 0);
        }
        // Recycles the TypedArray after reading; it must not be used afterwards.
        arr.recycle();
        return iArr;
    }
}
