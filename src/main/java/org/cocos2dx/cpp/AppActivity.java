/*
 * Keeps the created activity in its own static field and in UnityAdsAdapter.activity_, so static
 * code reaches it without an instance.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {
    private static AppActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        UnityAdsAdapter.activity_ = this;
    }

    public static AppActivity getActivity() {
        return activity;
    }
}
