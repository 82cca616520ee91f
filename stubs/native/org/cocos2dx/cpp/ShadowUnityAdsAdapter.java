// Stand-in for the game's C++ side of UnityAdsAdapter's two native callbacks: records and logs each call.
package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(UnityAdsAdapter.class)
public class ShadowUnityAdsAdapter {
    public static final List<String> callbacks = new ArrayList<>();

    @Implementation
    protected static void failedToLoadRewardAdsCallback(String placementId, String errorMsg) {
        record("failedToLoadRewardAdsCallback(" + placementId + ", " + errorMsg + ")");
    }

    @Implementation
    protected static void showRewardAdsCallback(String placementId, int completionState) {
        record("showRewardAdsCallback(" + placementId + ", " + completionState + ")");
    }

    private static void record(String call) {
        callbacks.add(call);
        Log.i("NativeSide", call);
    }
}
