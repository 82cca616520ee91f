/*
 * Connects native game code to the Unity Ads SDK for rewarded video. UnityAdsInitialize stores the
 * game id and test flag, and initUnityAds turns true once the SDK reports success.
 * DisplayRewardedAd (or UnityAdsShow) then loads a placement, and the load listener shows it as
 * soon as it loads. A placement id stays in rewardAdsStateMap from the load request until load
 * failure, show failure or show completion, which blocks overlapping requests for that id.
 * Outcomes return to native code through failedToLoadRewardAdsCallback or showRewardAdsCallback,
 * and initialization errors trigger re-initialization with the stored settings.
 */
package org.cocos2dx.cpp;

import android.util.Log;
import android.widget.Toast;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.core.log.DeviceLog;

import java.util.HashMap;

public class UnityAdsAdapter {
    private static final String Tag = "Hell O City";
    private static String adUnitId = "rewardedVideo";
    /**
     * Read through getActivity for the SDK initialize and show calls, so it must be set before
     * either; toasts use AppActivity.getActivity() instead.
     */
    public static AppActivity activity_;
    /**
     * Set true only by onInitializationComplete; reset to false at the start of each
     * UnityAdsInitialize and on failure, so isEnable refuses requests while re-initializing.
     */
    private static boolean initUnityAds = false;
    /**
     * Remembered from the last UnityAdsInitialize with a non-empty id, so the listeners and
     * DisplayRewardedAd can re-initialize without the caller passing settings again.
     */
    private static String gameId_;
    private static boolean testMode_;
    /**
     * Keys are placement ids with a load or show in progress; only the presence of a key is
     * checked, never its value.
     */
    private final static HashMap<String, Boolean> rewardAdsStateMap = new HashMap<>();
    private static final IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            // Loading and showing are chained: every successful load is shown at once with default
            // options, and showListener reports the outcome.
            UnityAds.show(getActivity(), placementId, new UnityAdsShowOptions(), showListener);
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.e(Tag, "Unity Ads가 " + placementId + "에 대한 광고를 로드하지 못했습니다." +
                    " 다음의 원인: [" + error + "] " + message);
            Toast.makeText(AppActivity.getActivity(),"Unable to load ads: "+message, Toast.LENGTH_LONG).show();
            // Removing the key lets the same placement be requested again after this failure.
            rewardAdsStateMap.remove(placementId);
            failedToLoadRewardAdsCallback(placementId, message);
            // Only an initialization failure triggers re-initialization; other load errors are
            // just reported.
            if(UnityAds.UnityAdsLoadError.INITIALIZE_FAILED == error) {
                // 다시 초기화 진행
                UnityAdsInitialize(gameId_, testMode_);
            }
        }
    };
    private static final IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Toast.makeText(AppActivity.getActivity(),"Unable to show ads: "+message, Toast.LENGTH_LONG).show();
            Log.e(Tag, "Unity Ads가  " + placementId + "에 대한 광고를 표시하지 못했습니다." +
                    " 다음의 원인: [" + error + "] " + message);
            // Show failures reuse the load-failure native callback, so native code sees both
            // through one failure path.
            failedToLoadRewardAdsCallback(placementId, message);
            if(UnityAds.UnityAdsShowError.NOT_INITIALIZED == error ) {
                // 다시 초기화 진행
                UnityAdsInitialize(gameId_, testMode_);
            }
            rewardAdsStateMap.remove(placementId);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            Log.v(Tag, "onUnityAdsShowStart: " + placementId);
        }
        @Override
        public void onUnityAdsShowClick(String placementId) {
            Log.v(Tag, "onUnityAdsShowClick: " + placementId);
        }
        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            Log.v(Tag, "onUnityAdsShowComplete: " + placementId);
            rewardAdsStateMap.remove(placementId);
            if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                // 광고 재생완료
            } else {
                // 광고 재생 skip
            }
            // The completion state is passed as its enum ordinal, so native code must map numbers
            // in the order of UnityAdsShowCompletionState; completed and skipped views both arrive
            // here.
            showRewardAdsCallback(placementId, state.ordinal());
        }
    };

    public static native void failedToLoadRewardAdsCallback(String placementId, String errorMsg);
    public static native void showRewardAdsCallback(String placementId, int completionState);

    public static void DisplayRewardedAd(String placementId ) {
        // UnityAdsInitialize clears initUnityAds first and reports success through its listener,
        // so isEnable below sees true only if onInitializationComplete has already run; otherwise
        // this call starts initialization but loads nothing.
        if(!initUnityAds) UnityAdsInitialize(gameId_, testMode_);
        if (placementId != null && !placementId.isEmpty()) {
            // Example: with the SDK initialized and the map empty,
            // DisplayRewardedAd("rewardedVideo") marks the id and loads it; a second call before
            // that ad finishes finds the key and is ignored.
            if (isEnable(placementId)) {
                rewardAdsStateMap.put(placementId, false);
                DeviceLog.debug("[UnityAds] UnityAdsShow for placementID: " + placementId);
                UnityAds.load(placementId, loadListener);
                adUnitId = placementId;
            }
        } else
        {
            DeviceLog.debug("[UnityAds] Invalid placementID Error!");
        }
    }

    public static boolean UnityAdsGetDebugMode() {
        DeviceLog.debug("[UnityAds] UnityAdsGetDebugMode");
        return UnityAds.getDebugMode();
    }

    public static String UnityAdsGetVersion() {
        return UnityAds.getVersion();
    }

    public static void UnityAdsInitialize(String gameId, boolean testMode) {
        // Cleared before the gameId check, so a call with an empty id also leaves requests refused
        // until a later successful initialization.
        initUnityAds = false;

        DeviceLog.debug("[UnityAds] 유니티 애즈 초기화 합니다.");
        if (gameId != null && !gameId.isEmpty()) {
            gameId_ = gameId;
            testMode_ = testMode;
            UnityAds.initialize(getActivity(), gameId, testMode, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    // 초기화 완료
                    initUnityAds = true;
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    initUnityAds = false;
                    // 초기화 실패
                    Toast.makeText(AppActivity.getActivity(), message, Toast.LENGTH_LONG).show();
                    Log.e(Tag, "Unity Ads 초기화에 실패하였습니다. 다음의 원인: [" + error + "] " + message);
                }
            });
        } else
            {
                DeviceLog.debug("[UnityAds] UnityAdsInitialize failed, no gameId specified");
            }
    }

    public static boolean UnityAdsIsInitialized() {
        return UnityAds.isInitialized();
    }

    public static boolean UnityAdsIsSupported() {
        return UnityAds.isSupported();
    }

    public static void UnityAdsSetDebugMode(boolean debugMode) {
        UnityAds.setDebugMode(debugMode);
    }

    public static void UnityAdsShow(String placementId) {
        DisplayRewardedAd(placementId);
    }

    private static AppActivity getActivity() {
        return activity_;
    }

    /**
     * Returns true only when initialization has completed and the placement has no request in
     * progress, which keeps DisplayRewardedAd from overlapping loads of one placement.
     */
    public static boolean isEnable(String adUnitId) {
        if (!initUnityAds) {
            // 광고 초기화 안되었음
            return false;
        }

        if (rewardAdsStateMap.containsKey(adUnitId)) {
            // 이미 광고 사용중
            return false;
        }
        return true;
    }

}
