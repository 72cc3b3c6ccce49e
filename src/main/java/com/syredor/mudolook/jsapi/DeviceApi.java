/*
 * Builds its service's init message in getInitJson: the service name as path, and under update the
 * fixed os name, Build.VERSION.RELEASE and Build.MODEL.
 */
package com.syredor.mudolook.jsapi;

import android.os.Build;

import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "deviceService" of the library page: reports the OS version and the device model.
 */
@Singleton
public class DeviceApi extends JsApiService {
    @Inject
    public DeviceApi() {
    }

    @Override
    public String getName() {
        return "deviceService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();
            json.put("path", getName());
            JSONObject update = new JSONObject();
            update.put("os", "Android");
            // RELEASE is the user-visible version string, not the numeric API level.
            update.put("osVersion", Build.VERSION.RELEASE);
            update.put("deviceModel", Build.MODEL);
            json.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // On a JSON error the partly built object is discarded: the failure is logged and null
            // is returned.
            json = null;
        }

        return json;
    }
}
