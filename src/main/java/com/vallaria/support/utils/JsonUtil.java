/*
 * Turns parameter maps and bean objects into org.json objects or text. mapToJson goes through
 * mapToJsonObject, and BeanToJson reads each instance field reflectively so that bean output has a
 * fixed key order.
 */
package com.vallaria.support.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts maps and beans to JSON. Keys keep the map's order; bean fields go in name order.
 */
public class JsonUtil {

    /**
     * Map转JSON字符串
     */
    public static String mapToJson(Map<String, Object> map) {
        return mapToJsonObject(map).toString();
    }

    /**
     * Map转JSONObject
     */
    public static JSONObject mapToJsonObject(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /**
     * 实体类转JSONObject，字段按名称排序（签名按key顺序计算）
     */
    public static JSONObject BeanToJson(Object bean) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Only the bean's own class is read; fields inherited from superclasses are left out.
        Field[] fields = bean.getClass().getDeclaredFields();
        // getDeclaredFields has no fixed order, so sorting by String.compareTo makes the key order
        // repeatable, e.g. fields orderId and money come out as money, then orderId.
        Arrays.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field f1, Field f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });
        for (Field field : fields) {
            // Static constants and compiler-made fields such as an inner class's outer reference
            // are not bean data.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                // A null field value leaves the key out, since JSONObject.put with null removes
                // the mapping.
                jsonObject.put(field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
