// Stand-in for the Unity Ads SDK: no ad servers; answers each call later on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;
    private static boolean debugMode;

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }
    public enum UnityAdsLoadError { INITIALIZE_FAILED }
    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, INVALID_ARGUMENT }
    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        initialized = false;
        post(() -> {
            String error = context == null ? "context is null"
                    : gameId == null || !gameId.matches("\\d+") ? "invalid gameId: " + gameId : null;
            initialized = error == null;
            if (initialized) listener.onInitializationComplete();
            else listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, error);
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        post(() -> {
            UnityAdsShowError error = !initialized ? UnityAdsShowError.NOT_INITIALIZED
                    : activity == null ? UnityAdsShowError.INVALID_ARGUMENT
                    : !loaded.remove(placementId) ? UnityAdsShowError.NOT_READY : null;
            if (error == null) {
                listener.onUnityAdsShowStart(placementId);
                // Every show that passes the checks completes at once as COMPLETED, with no
                // SKIPPED state or click, unlike the real SDK, which plays an ad first.
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            } else {
                listener.onUnityAdsShowFailure(placementId, error, error.name().toLowerCase().replace('_', ' '));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static String getVersion() {
        // A fixed string, not the real SDK's version.
        return "stand-in-1.0";
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        UnityAds.debugMode = debugMode;
    }
}
