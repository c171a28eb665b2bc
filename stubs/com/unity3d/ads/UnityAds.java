// Stand-in for Unity Ads (an ad service, not rebuilt): initialize makes it ready without network,
// and show() reports start, then a completed finish, to the listener.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    private static final String PLACEMENT_ID = "video";
    private static IUnityAdsListener sListener;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private UnityAds() {
    }

    /**
     * The activity and gameId are ignored here, unlike Unity Ads, which uses the gameId to request
     * ads.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        listener.onUnityAdsReady(PLACEMENT_ID);
    }

    public static boolean isReady() {
        return sListener != null;
    }

    public static void show(Activity activity) {
        if (sListener == null) {
            return;
        }
        sListener.onUnityAdsStart(PLACEMENT_ID);
        sListener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
    }
}
