/*
 * Static helpers over one private SharedPreferences file named by FILE_NAME, shared by every
 * caller, for example MainActivity recording shown ads. put picks the typed setter from the
 * value's runtime type, and get picks the typed getter from the default's type. A value must
 * therefore be read back with a default of the type it was stored as. Each write is committed
 * synchronously.
 */
package com.fentazo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 类描述：SharedPreferences存储的工具类
 */
public class SaveUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "my_sp";
    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型
     * 然后根据类型调用不同的保存方法
     * @param context 上下文对象
     * @param key 存储节点名称
     * @param object 存储节点的值
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Example: put(ctx, "k", 5) stores an int, and get(ctx, "k", 0) reads it back. Reading it
        // with a Long default fails with a ClassCastException from SharedPreferences.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key,  (Long) object);
        } else {
            // Types other than those listed are saved as their String form.
            editor.putString(key, object == null ? null : object.toString());
        }
        // commit writes to disk on the calling thread and returns a success flag, which is not
        // checked here.
        editor.commit();
    }
    /**
     * 获取保存的数据
     * @param context 上下文对象
     * @param key SharedPreferences键值
     * @param defaultObject 获取不到时的默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // 根据对象的类型分别获取
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long)defaultObject);
        } else {
            // A null default or any other type returns null without reading, even if the key
            // exists.
            return null;
        }
    }
    /**
     * 移除某个key对应的数据
     */
    public static void remove(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }
    /**
     * 清空所有保存的数据
     */
    public static void clear(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
    /**
     * 查询某个Key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }
    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Returns every entry with the type it was stored as.
        return sp.getAll();
    }
}
