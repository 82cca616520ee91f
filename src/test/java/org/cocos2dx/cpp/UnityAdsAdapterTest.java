package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.UnityAdsAdapter.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdapterTest {
    private static final String GAME_ID = "4455667";
    private static final List<String> callbacks = ShadowUnityAdsAdapter.callbacks;
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        UnityAdsSetDebugMode(true);
        initialize(GAME_ID);
        // The list is static and shared by all tests, and it is cleared after initializing, so
        // only callbacks from the test body are checked.
        callbacks.clear();
    }

    private static void initialize(String gameId) {
        UnityAdsInitialize(gameId, true);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the captured log entries that contain the text, so a test can tell a message logged
     * once from one logged twice.
     */
    private static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void startHandsActivityToAdapter() {
        assertSame(activity, AppActivity.getActivity());
        assertSame(activity, activity_);
        assertTrue(UnityAdsIsInitialized());
    }

    @Test
    public void initializeCompletesOrShowsFailure() {
        assertTrue(isEnable("init"));
        initialize("abc");
        assertFalse(isEnable("init"));
        assertEquals("invalid gameId: abc", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logged("[INVALID_ARGUMENT] invalid gameId: abc"));
    }

    @Test
    public void showTellsGameTheCompletionOrdinal() {
        UnityAdsShow("show");
        UnityAdsShow("other");
        idle();
        // Each placement gets its own callback with 1, the ordinal of COMPLETED.
        assertEquals(List.of("showRewardAdsCallback(show, 1)", "showRewardAdsCallback(other, 1)"), callbacks);
        assertTrue(isEnable("show"));
    }

    @Test
    public void showRefusesEarlyEmptyAndRepeatedRequests() {
        UnityAdsInitialize("", false);
        assertEquals(1, logged("no gameId specified"));
        // After an empty gameId, this early show yields no callback, as the final list holds only
        // the twice entry.
        UnityAdsShow("early");
        idle();
        assertTrue(isEnable("early"));

        DisplayRewardedAd("");
        assertEquals(1, logged("Invalid placementID Error!"));

        // A second show of a placement whose first request is still pending is ignored, so only
        // one callback results.
        UnityAdsShow("twice");
        UnityAdsShow("twice");
        idle();
        assertEquals(List.of("showRewardAdsCallback(twice, 1)"), callbacks);
    }

    @Test
    public void failuresTellGameAndInitializeAgain() {
        UnityAdsShow("loadFail");
        assertFailureReported("loadFail", "load", "INITIALIZE_FAILED");
        callbacks.clear();
        ShadowLog.clear();
        UnityAdsShow("showFail");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFailureReported("showFail", "show", "NOT_INITIALIZED");
    }

    // A failing initialization fails the posted load or show; the adapter's own retry fails too.
    private static void assertFailureReported(String placementId, String verb, String error) {
        initialize("abc");
        assertEquals(List.of("failedToLoadRewardAdsCallback(" + placementId + ", not initialized)"), callbacks);
        assertTrue(ShadowToast.showedToast("Unable to " + verb + " ads: not initialized"));
        assertEquals(1, logged("[" + error + "] not initialized"));
        assertEquals(2, logged("초기화에 실패하였습니다"));
        // A valid initialization afterwards leaves the failed placement free again.
        initialize(GAME_ID);
        assertTrue(isEnable(placementId));
    }

    @Test
    public void isEnableOnlyWhenInitializedAndFree() {
        UnityAdsShow("busy");
        // A placement is busy from the show request until its queued answers have run; other
        // placements stay free.
        assertFalse(isEnable("busy"));
        assertTrue(isEnable("free"));
        idle();
        assertTrue(isEnable("busy"));
    }

    @Test
    public void reportsSdkStatus() {
        assertTrue(UnityAdsIsSupported());
        assertFalse(UnityAdsGetVersion().isEmpty());
        assertTrue(UnityAdsIsInitialized());
    }

    @Test
    public void debugModeGatesAdapterLog() {
        UnityAdsSetDebugMode(false);
        assertFalse(UnityAdsGetDebugMode());
        // The adapter's log of the debug-mode query appears only while debug mode is on: none
        // after switching it off, one after switching it back on.
        assertEquals(0, logged("UnityAdsGetDebugMode"));
        UnityAdsSetDebugMode(true);
        assertTrue(UnityAdsGetDebugMode());
        assertEquals(1, logged("UnityAdsGetDebugMode"));
    }
}
