package com.util;

import com.google.gson.Gson;

/**
 * JSON text to bean and back. The JSON keys are the bean's field names ("Ack", "L", "Id"...),
 * and nested inner-class beans and lists are filled as well.
 */
public class JsonUtil {
    private static final Gson m_gson = new Gson();

    public static String objectToString(Object object) {
        return m_gson.toJson(object);
    }

    public static <T> T stringToClass(String strJson, Class<T> cls) {
        return m_gson.fromJson(strJson, cls);
    }
}
