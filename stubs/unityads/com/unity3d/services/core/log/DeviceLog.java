// Stand-in for the Unity Ads SDK's device log: logs while debug mode is on.
package com.unity3d.services.core.log;

import android.util.Log;

import com.unity3d.ads.UnityAds;

public class DeviceLog {
    public static void debug(String message) {
        if (UnityAds.getDebugMode()) {
            Log.d("UnityAds", message);
        }
    }
}
