/*
 * Hosts one fragment container that starts with a category list and pushes subcategory or
 * message-list fragments onto the back stack as items are clicked. Every navigation goes through
 * the inner AdmobAppUIControler. It decides whether an interstitial ad should come first; if so,
 * it parks the pending intent or fragment until the ad closes. On exit it can fall back to a Unity
 * ad instead. Two counters, list clicks and ads shown, are kept across recreation in the saved
 * instance state. Ads are skipped once two have been shown.
 */
package com.torleza.love_box;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pushtorefresh.storio3.sqlite.queries.RawQuery;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity
        implements CategoryListFragment.Callbacks,SubCategoryListFragment.Callbacks, IUnityAdsListener {

    private SharedPreferences mSettings;
    private final static String MY_SETTINGS = "my_settings";
    private final static String PREFERENCES_SHOW_MESSEGE = "showMessege1";

    private static String MY_SETTINGS_MESSEGE_ID = "messege_id";
    private MenuItem menuItem;
    private CharSequence mTitle;

    private int countListClick;
    private int countAdsShow;
    private AdsBannerControler mAdsBannerContrioler;
    private AdmobAppUIControler admobAppUIControler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Restore both counters so ad frequency carries over a configuration change; on first
        // launch there is no bundle and both stay at 0.
        if (savedInstanceState != null) {
            countListClick = savedInstanceState.getInt("countListClick");
            countAdsShow = savedInstanceState.getInt("countAdsShow");
        }

        if(admobAppUIControler==null)
            admobAppUIControler = new AdmobAppUIControler(this);

        // The banner controller is initialised once here and then driven by the resume, pause and
        // destroy callbacks below.
        if(mAdsBannerContrioler==null) {
            mAdsBannerContrioler = new AdsBannerControler(this);
            mAdsBannerContrioler.init();
        }

        // Passing this activity as the listener routes onUnityAdsFinish back here, where it counts
        // toward the two-ad cap.
        UnityAds.initialize(this, getString(R.string.unityAdsGameID), this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(" "+getString(R.string.app_name));
        getSupportActionBar().setHomeButtonEnabled(true);
        Log.i("toolbar",getSupportActionBar().getTitle().toString());

        // Toggles between the back arrow and the logo depending on whether any fragment sits on
        // the back stack. The home item then leads to onBackPressed.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Log.i("onBackStackChanged",""+getSupportFragmentManager().getBackStackEntryCount());
                if(getSupportFragmentManager().getBackStackEntryCount()>0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayUseLogoEnabled(false);
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
                }else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayUseLogoEnabled(true);
                }
            }
        });

        // Only on first creation is the root category list added. It uses replace without
        // addToBackStack, so it is the base entry that back never pops.
        if (savedInstanceState == null){
            mTitle = getSupportActionBar().getTitle();

            if (getSupportFragmentManager().getBackStackEntryCount()==0) {
                getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.container, CategoryListFragment.newInstance())
                        .commit();
            }
        } else {
            // After recreation the fragment manager restores the back stack without firing the
            // listener, so the up-arrow state is applied again by hand.
            if(getSupportFragmentManager().getBackStackEntryCount()>0) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mAdsBannerContrioler!=null)
            mAdsBannerContrioler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAdsBannerContrioler!=null)
            mAdsBannerContrioler.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdsBannerContrioler!=null)
            mAdsBannerContrioler.onDestroy();
    }

    /**
     * Stores the title that restoreActionBar later puts back, and clears any subtitle left by a
     * previous screen.
     */
    public void onSectionAttached(String title){
        mTitle=title;
        getSupportActionBar().setSubtitle(null);
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    /**
     * Counts the distinct categories in the given table to choose the next screen. For example, a
     * table whose rows use categories A and B yields 2 groups and opens the subcategory list. With
     * 0 or 1 group the message list opens directly for the whole table, with a null subcategory.
     */
    @Override
    public void onItemClickCategoryList(String mTableSql, String title) {
        Cursor cursor = StorIOSQLiteProvider.get(getApplicationContext()).get()
                .cursor()
                .withQuery(RawQuery.builder().query("SELECT category FROM " + mTableSql + " GROUP BY category").build())
                .prepare()
                .executeAsBlocking();

        int count = cursor.getCount();
        // Only the row count is needed, so the cursor is closed before navigating.
        cursor.close();
        if (count>1) {
            SubCategoryListFragment mFt= SubCategoryListFragment.newInstance(mTableSql,title);
            admobAppUIControler.show(false,null,mFt);
        }else{
            SmsCategoryListFragment mFt=SmsCategoryListFragment.newInstance(true, mTableSql,title,null);
            admobAppUIControler.show(false,null,mFt);
        }

    }

    @Override
    public void onItemClickSubCategoryList(String subCategory, String tableName, String title) {
        // The false flag with a subcategory opens the message list for that one category, unlike
        // the whole-table call above.
        SmsCategoryListFragment mFt=SmsCategoryListFragment.newInstance(false,tableName,title,subCategory);
        admobAppUIControler.show(false, null, mFt);
    }

    @Override
    public void onBackPressed() {

        // At the root, back first tries to show an exit ad. If an interstitial is displayed, the
        // method returns and the activity stays open; otherwise it finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if(admobAppUIControler.show(true,null,null))
                return;

            mSettings = getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
            int messegeId=mSettings.getInt(MY_SETTINGS_MESSEGE_ID, 0);
            finish();

        } else
            super.onBackPressed();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("countListClick", countListClick);
        outState.putInt("countAdsShow", countAdsShow);
        Log.i("onSaveInstanceState", "onSaveInstanceState");
    }

    /**
     * Writes the same two keys into the regular bundle, so restoring in onCreate works whichever
     * save variant ran.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        savedInstanceState.putInt("countListClick", countListClick);
        savedInstanceState.putInt("countAdsShow", countAdsShow);
        Log.i("onSaveInstanceState", "onSaveInstanceState");

    }

    /**
     * Wraps one interstitial ad. mIntent or mFt holds the navigation deferred while an ad is on
     * screen, and isExitApp stops preloading once the user is leaving.
     */
    private class AdmobAppUIControler{

        InterstitialAd interstitial;
        Intent mIntent;
        Fragment mFt;
        boolean isExitApp;

        public AdmobAppUIControler(Context context){
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(getString(R.string.ad_unit_id));

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    countAdsShow++;

                    if (mIntent != null) {
                        startActivity(mIntent);
                        mIntent=null;
                    } else if (mFt!=null) {
                        showFragment(mFt);
                    }

                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }

        private void requestNewInterstitial() {
            // Preloads only while fewer than two ads have been shown and the user is not exiting,
            // so no further requests are made after the cap.
            if(countAdsShow<2&&!isExitApp) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitial.loadAd(adRequest);
            }
        }

        /**
         * Returns true only when an interstitial was displayed, in which case navigation is
         * deferred to onAdClosed. In every other case it navigates immediately and returns false.
         */
        public boolean show(boolean mIsExitApp,Intent intent,Fragment ft){
            isExitApp=mIsExitApp;

            if (interstitial.isLoaded()){
                countListClick++;
                // Clicks are counted only while an ad is loaded. With clicks 1, 2, 3 … 10, the ad
                // shows on click 2 and on click 10 (if fewer than two have been shown); clicks 1
                // and 3 to 9 navigate directly. Exiting also shows it when under the cap.
                if((countListClick==2||countListClick%10==0||mIsExitApp)&&countAdsShow<2) {
                    mIntent = intent;
                    mFt = ft;
                    interstitial.show();
                    return true;
                }else {
                    if (intent != null) {
                        startActivity(intent);
                    } else if (ft!=null) {
                        showFragment(ft);
                    }

                    return false;
                }

            }

            // No ad is loaded and none is loading. On exit a ready Unity ad is tried; otherwise a
            // new load starts. Navigation still proceeds and false is returned, so onBackPressed
            // finishes even when the Unity ad starts.
            if(!interstitial.isLoading()) {
                if (isExitApp) {
                    if (UnityAds.isReady() && countAdsShow < 2) {
                        mIntent = intent;
                        mFt = ft;
                        UnityAds.show(MainActivity.this);
                    }
                }else requestNewInterstitial();

                if (intent != null) {
                    startActivity(intent);
                } else if (ft!=null) {
                    showFragment(ft);
                }

                return false;
            }else
            {
                if (isExitApp) {
                    if (UnityAds.isReady() && countAdsShow < 2) {
                        mIntent = intent;
                        mFt = ft;
                        UnityAds.show(MainActivity.this);
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                } else if (ft!=null) {
                    showFragment(ft);
                }

                return false;
            }
        }
    }

    /**
     * Adds to the back stack so back returns to the previous list. commitAllowingStateLoss avoids
     * the exception commit throws when this runs from an ad callback after state has been saved.
     */
    public void showFragment(Fragment mFt) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.container, mFt);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        Log.i("IUnityAdsListener", "onUnityAdsFinish");
        // Every finished Unity ad counts toward the two-ad cap, whether it was completed or
        // skipped.
        countAdsShow++;
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }
}
