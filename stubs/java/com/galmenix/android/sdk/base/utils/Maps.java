// Stand-in for the video-doctor SDK's map helper (the real SDK is not served).
package com.galmenix.android.sdk.base.utils;

import java.util.HashMap;

public class Maps {
    public static <K, V> HashMap<K, V> of(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
