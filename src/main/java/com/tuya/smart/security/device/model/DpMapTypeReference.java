/*
 * Type token for parsing JSON into a LinkedHashMap<String, Object>, created for one GroupModel;
 * because it is a subclass, the full generic type is kept.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.alibaba.fastjson.TypeReference;

import java.util.LinkedHashMap;

/**
 * fastjson type token. Subclassing keeps the full generic type, so parsing yields a
 * LinkedHashMap<String, Object> that preserves key order.
 */
class DpMapTypeReference extends TypeReference<LinkedHashMap<String, Object>> {
    final GroupModel this$0;

    DpMapTypeReference(GroupModel groupModel) {
        this.this$0 = groupModel;
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }
}
