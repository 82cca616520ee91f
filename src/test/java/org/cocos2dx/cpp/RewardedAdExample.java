/*
 * Exercises UnityAdsAdapter under Robolectric the way the game would: builds AppActivity, turns on
 * debug mode, initializes, shows each placement, then prints the recorded native callbacks, latest
 * toast and adapter status.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.UnityAdsAdapter.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The start: plays the game's part (see README).
@RunWith(RobolectricTestRunner.class)
public class RewardedAdExample {
    @Test
    public void run() {
        // Sends Log output, including the NativeSide lines from the shadow, to the console.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        UnityAdsSetDebugMode(true);
        UnityAdsInitialize(System.getProperty("gameId", "1234567"), true);
        // Runs the tasks queued on the main looper so work posted during initialization finishes
        // before the first show.
        shadowOf(Looper.getMainLooper()).idle();
        // -Dplacements=a,b shows a, then b, idling after each; without it only rewardedVideo is
        // shown.
        for (String placementId : System.getProperty("placements", "rewardedVideo").split(",")) {
            UnityAdsShow(placementId);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.printf("native callbacks: %s%nlatest Toast: %s%nUnityAdsIsInitialized: %s%n"
                        + "UnityAdsIsSupported: %s%nUnityAdsGetVersion: %s%n", ShadowUnityAdsAdapter.callbacks,
                ShadowToast.getTextOfLatestToast(), UnityAdsIsInitialized(), UnityAdsIsSupported(), UnityAdsGetVersion());
    }
}
