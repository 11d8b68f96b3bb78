/*
 * Gives a new mutable map matching the Map<String, Object> that AdApi's reporting calls take.
 */
package com.braratia.lite4.Controller.ads;

import java.util.HashMap;
import java.util.Map;

public class ParamsUtils {
    /**
     * 创建参数
     */
    public static final Map<String, Object> createParams() {
        return new HashMap<>();
    }
}
