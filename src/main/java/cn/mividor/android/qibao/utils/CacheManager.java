/*
 * Holds process-wide static state: an object cache whose keys are built as "namespace:key", and a
 * list of activities that can all be finished in one call.
 */
package cn.mividor.android.qibao.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheManager {
    private static final HashMap<String, Object> cache = new HashMap<String, Object>();

    /**
     * Callers add and remove entries themselves; closeActivies finishes each activity but leaves
     * it in the list.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static void closeActivies(){
        for(Activity activity: activities){
            activity.finish();
        }
    }


    public static Object get(String namespace, String key) {
        // Keys are joined with a colon, e.g. ("user", "id") becomes "user:id".
        return cache.get(namespace + ":" + key);
    }

    public static void set(String namespace, String key, Object value) {
        cache.put(namespace + ":" + key, value);
    }

    public static void clearAllCache() {
        cache.clear();
    }

    public static void clearAssignCache(String namespace) {
        // Matching keys are collected first and removed in a second pass, because removing from
        // the key set while iterating it throws ConcurrentModificationException.
        ArrayList<String> temp = new ArrayList<String>();
        for (String key : cache.keySet()) {
            // The prefix test omits the colon, so namespace "pay" also clears "payment:x".
            if (key.startsWith(namespace)) {
                temp.add(key);
            }
        }
        for (String key : temp) {
            cache.remove(key);
        }
    }
}
