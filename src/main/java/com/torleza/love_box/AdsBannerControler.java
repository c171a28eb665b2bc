/*
 * Drives the banner ad in a host activity's layout. The constructor finds R.id.adView, init
 * requests an ad and shows the adViewAssistant view once one loads, and onResume, onPause and
 * onDestroy forward the activity lifecycle to the AdView. The host calls these from its matching
 * callbacks, and both views are looked up by id in the activity, so its content view must be set
 * before construction and init.
 */
package com.torleza.love_box;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

class AdsBannerControler {

    private Activity mActivity;
    private AdView mAdView;

    /**
     * If the content view is not yet set, findViewById returns null and init would then fail on
     * mAdView.
     */
    AdsBannerControler(Activity activity) {
        this.mActivity = activity;
        mAdView = mActivity.findViewById(R.id.adView);
    }

    /**
     * Tests the configured locale's language code with contains against a fixed list of two-letter
     * codes, so a German locale ("de") gives true.
     */
    public boolean checkMobFoxInnerRegion() {
        return mActivity.getResources().getConfiguration().locale.getLanguage().contains("en") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("de")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("zh") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("cs")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("nl") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("fr")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("it") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("ja")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("ko") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("pl")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("es") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("ar")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("ac") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("da")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("hr") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("bg")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("ar") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("es")
                || mActivity.getResources().getConfiguration().locale.getLanguage().contains("sv") || mActivity.getResources().getConfiguration().locale.getLanguage().contains("tr");
    }

    public void init() {

        final View adViewAssistant = mActivity.findViewById(R.id.adViewAssistant);

        // The request is built with one registered test device id before loading.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The helper view is only made visible here, after a successful load.
                adViewAssistant.setVisibility(View.VISIBLE);
                // keep the banner above other views so it receives touches
                mAdView.bringToFront();
            }
        });


    }

    public void onResume(){
        if(mAdView != null) mAdView.resume();
    }
    public void onPause(){
        if(mAdView != null) mAdView.pause();
    }
    public void onDestroy(){
        // Drops the activity reference before destroying the ad view, so the controller no longer
        // holds the activity.
        if(mActivity != null) mActivity = null;
        if(mAdView != null) mAdView.destroy();
    }
    
}
