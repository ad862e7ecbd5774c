// Stand-in for Umeng's online-config listener; the MobclickAgent stand-in never calls it.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
