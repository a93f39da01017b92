/*
 * Base settings screen for a subclass to complete: it builds a toolbar, apply and random buttons,
 * and an options pager with a page indicator, and runs Facebook and Admob ads around them.
 * onCreate requests the interstitials and a native ad, shows a loader dialog whose end triggers
 * the open interstitial, then calls the subclass hooks. Ad listeners set the loaded flags, and the
 * apply click handler and startMediation read those flags to pick an ad or to apply at once. The
 * first apply click applies directly. The next one shows the random interstitial once and may
 * postpone applying until that ad closes.
 */
package com.cylatra.application;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.cylatra.application.ads.AdTypes;
import com.cylatra.application.selector.OptionsPagerAdapter;
import com.cylatra.application.selector.WrapContentHeightViewPager;
import com.cylatra.application.selector.indicator.IndicatorAdapter;
import com.cylatra.template.R;

/**
 * Abstract activity that contains the basic layout for the settings activity
 * Must be subclassed by the app
 */

public abstract class SettingsActivityTemplate extends AppCompatActivity{

    //TODO Set the types of ads available in this App
    private NativeAd nativeAd;
    /**
     * applyWaitsForAd starts true and is cleared after the first ad attempt on apply or after an ad
     * click. AdmobInterApplyLoaded starts true and is cleared only when loading fails.
     */
    private boolean FBadLoaded, FBadLoadedOpen, applyWaitsForAd = true, AdmobInterApplyLoaded = true;
    /**
     * Cleared by onUserLeaveHint, so the open interstitial is skipped at the loader's end if the
     * user left the app meanwhile.
     */
    public boolean dialogFinished = true;
    private AdChoicesView adChoicesView;
    /**
     * mCount stays 1 until the random interstitial is first tried, apply becomes 1 after the first
     * apply click, and the extras hold intent values with -1 when absent.
     */
    private int mCount = 1, apply = 0, rateExtra, moreExtra;
    /**
     * The first is the open and default Admob interstitial; the second is used on apply.
     */
    private InterstitialAd mAdmobInterstitialAd, mAdmobInterstitialAd2;

    //TODO Adapt the AdTypes enum in your app to contain the ads you want

    private WrapContentHeightViewPager mPager;
    private com.facebook.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd mInterstitialAdOpen;

    protected Button mButtonApply;
    private Button mButtonRandom;

    protected OptionsPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsExceptionApplication.track("App opened", "open", "settings");

        // Must run before listenToAdClosing, which sets a listener on the second Admob
        // interstitial created here.
        requestAllAds();
        // Its listener looks up views from the layout set on the next line.
        showNativeAd(AdTypes.NATIVE);
        setContentView(R.layout.activity_settings);
        listenToAdClosing();

        // The loader is shown first so it covers the screen while the remaining setup runs.
        initLoader();
        initToolbar();
        initButtons();
        initPager();
        registerListeners();
        // Subclass hook that runs last, after the buttons and pager exist.
        firstTime();
    }

    private void requestAllAds() {
        //full screen ad
        requestNewInterstitialFacebook(AdTypes.INTERSTITIAL_OPEN);
        requestNewInterstitialFacebook(AdTypes.INTERSTITIAL_RANDOM);

        mAdmobInterstitialAd = new InterstitialAd(this);
        mAdmobInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobInterstitialAd.loadAd(adRequest);

        mAdmobInterstitialAd2 = new InterstitialAd(this);
        mAdmobInterstitialAd2.setAdUnitId(getResources().getString(R.string.admob_interstitial_id_apply));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdmobInterstitialAd2.loadAd(adRequest2);

    }

    private void listenToAdClosing() {
        // Closing the apply interstitial performs the postponed apply; a failed load clears the
        // flag so later clicks apply immediately.
        mAdmobInterstitialAd2.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                onApplyClickListener();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdmobInterApplyLoaded = false;
            }

        });

    }

    /**
     * Shows the Admob open interstitial if it is loaded
     */

    protected void showAdmobOpen(){
        // Shows nothing when the ad is not yet loaded.
        if (mAdmobInterstitialAd.isLoaded()) {
            mAdmobInterstitialAd.show();
        }
    }

    /**
     * Fallback used when the Facebook native ad fails to load.
     */
    private void initAdmobNative() {
        NativeExpressAdView adView = findViewById(R.id.adViewadmob);
        AdRequest request = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        //TODO Remove the addTestdevice before uploading your app
        adView.loadAd(request);

    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is emptied so only the custom title view shows the app title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getAppTitle());
        tvTitle.setTypeface(Util.getAppTypeface(getApplicationContext()));
        //set the custom Typeface from Util
    }

    protected void initButtons() {
        mButtonApply = findViewById(R.id.button_apply);
        mButtonRandom = findViewById(R.id.button_random);

        mButtonApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first click applies immediately and arms ads. On later clicks, applying
                // happens now only when neither interstitial is marked loaded or applyWaitsForAd is
                // false. Otherwise it waits for the ad to be dismissed.
                if (apply == 1){
                    if ((!FBadLoaded && !AdmobInterApplyLoaded) || !applyWaitsForAd)
                        onApplyClickListener();

                    // Trace: on the second click, with the Facebook ad loaded and applyWaitsForAd
                    // true, nothing is applied yet; the ad shows and its dismissal applies. On a
                    // third click, applyWaitsForAd is false, so it applies at once and no ad
                    // repeats because mCount is 0.
                    showRandomInterstitial();
                    // After this point, every later click applies immediately whatever the ad
                    // flags say.
                    applyWaitsForAd = false;
                }else {
                    // The first click applies with no ad and switches the button into ad mode.
                    onApplyClickListener();
                    apply = 1;
                }

            }
        });

        mButtonRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //shuffle Template
                randomize();
            }
        });
        mButtonApply.setTypeface(Util.getAppTypeface(getApplicationContext()));
        mButtonRandom.setTypeface(Util.getAppTypeface(getApplicationContext()));
    }


    protected String getAppTitle(){
        return getResources().getString(R.string.app_title);
    }



    abstract protected void onApplyClickListener();

    abstract public void randomize();


    protected void initPager() {

        mPager = findViewById(R.id.view_pager);
        // With N option entries, up to N pages stay alive on each side of the current page, so
        // option pages are not rebuilt when they scroll away.
        mPager.setOffscreenPageLimit(getResources().getStringArray(R.array.options).length);
        mPagerAdapter = new OptionsPagerAdapter(this);
        mPager.setAdapter(mPagerAdapter);
        // Adapters are registered after setAdapter, on the pager adapter already attached.
        mPagerAdapter.registerActorAdapter(getActorsAdapter());
        mPagerAdapter.registerBackgroundAdapter(getBackgroundsAdapter());

        final RecyclerView indicator = findViewById(R.id.recycler_indicator);
        indicator.setHasFixedSize(true);
        indicator.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(getApplicationContext(), mPager, getActorHint());
        indicator.setAdapter(indicatorAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The wrap-content pager is remeasured for the new page, and the indicator is
                // redrawn so its selection follows.
                mPager.reMeasureCurrentPage(position);
                indicator.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (getIntent() != null) {
            rateExtra = getIntent().getIntExtra("rate", -1);
            moreExtra = getIntent().getIntExtra("more", -1);
        }
        // Rate 4 opens page index 3 and more 3 opens index 2. Rate is checked first, so it wins
        // when both are present. A null intent leaves both at 0, so neither branch runs.
        if (rateExtra == 4) {
            mPager.setCurrentItem(3);
            AnalyticsExceptionApplication.track("Push notification", "open", "rate");
        } else if (moreExtra == 3) {
            mPager.setCurrentItem(2);
            AnalyticsExceptionApplication.track("Push notification", "open", "more apps");
        }
    }


    public abstract RecyclerView.Adapter getBackgroundsAdapter();

    public abstract RecyclerView.Adapter getActorsAdapter();

    public abstract Bitmap getActorHint();

    public abstract void registerListeners();

    protected abstract void firstTime();

    /**
     * initLoader() method instantiates a new loading dialog
     */
    private void initLoader(){
        // After about 12 seconds, the dialog runs the action below and then dismisses itself.
        LoaderDialog myDialog = new LoaderDialog(this);
        myDialog.show();
        myDialog.setOnFinishAction(new Runnable() {
            @Override
            public void run() {
                if (dialogFinished){
                    startMediation(AdTypes.INTERSTITIAL_OPEN);
                }
            }
        });
    }

    @Override
    protected void onUserLeaveHint() {
        dialogFinished = false;
        super.onUserLeaveHint();
    }

    /**
     * Creates and loads the Facebook interstitial for the given ad type
     */
    protected void requestNewInterstitialFacebook(AdTypes adType){
        // Each case replaces its field with a new ad object, attaches a listener that keeps the
        // matching loaded flag current, and starts loading.
        switch (adType){

            case INTERSTITIAL_OPEN:
                mInterstitialAdOpen = new com.facebook.ads.InterstitialAd(this, adType.getId());
                mInterstitialAdOpen.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        FBadLoadedOpen = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        FBadLoadedOpen = true;
                    }
                });
                mInterstitialAdOpen.loadAd();
                break;

            case INTERSTITIAL_RANDOM:
                mInterstitialAd = new com.facebook.ads.InterstitialAd(this, adType.getId());
                mInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Dismissing the random interstitial performs the postponed apply from the
                        // second click.
                        onApplyClickListener();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        // After an ad click, later apply clicks apply immediately instead of
                        // waiting for an ad.
                        applyWaitsForAd = false;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        FBadLoaded = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        FBadLoaded = true;
                    }
                });
                mInterstitialAd.loadAd();
                break;
        }

    }

    /**
     * Shows an interstitial: Facebook first and, if it is not loaded, Admob
     */
    protected void startMediation(AdTypes adType){


        // Each Facebook flag is cleared before show so the same ad is not shown twice. If neither
        // network is loaded, nothing is shown. For example, an open request with FBadLoadedOpen
        // false and the first Admob ad loaded shows the Admob ad. Any other type uses only the
        // first Admob interstitial.
        switch (adType){
            case INTERSTITIAL_OPEN:
                if (FBadLoadedOpen){
                    FBadLoadedOpen = false;
                    mInterstitialAdOpen.show();
                }else if (mAdmobInterstitialAd.isLoaded()) {
                    mAdmobInterstitialAd.show();
                }
                break;

            case INTERSTITIAL_RANDOM:
                if (FBadLoaded){
                    FBadLoaded = false;
                    mInterstitialAd.show();
                }
                else if (mAdmobInterstitialAd2.isLoaded()) {
                    mAdmobInterstitialAd2.show();
                }
                break;

            default:
                if (mAdmobInterstitialAd.isLoaded())
                    mAdmobInterstitialAd.show();
                break;
        }
    }

    /**
     * showRandomInterstitial method shows the random interstitial only on the first call
     */
    protected void showRandomInterstitial(){
        // mCount drops to 0 after the first try even when no ad was loaded, so the random
        // interstitial is tried only once per activity.
        if (mCount == 1){
            startMediation(AdTypes.INTERSTITIAL_RANDOM);
            mCount = 0;
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the random Facebook interstitial if it was created, before the activity is torn
        // down.
        if (mInterstitialAd != null)
            mInterstitialAd.destroy();
        super.onDestroy();
    }




    protected void showNativeAd(AdTypes adtype){


        // Each call replaces nativeAd, and the onAdLoaded check below compares against the field.
        nativeAd = new NativeAd(this, adtype.getId());
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // On failure, the Facebook container is hidden and an Admob native ad is loaded in
                // its place.
                findViewById(R.id.ad_unit).setVisibility(View.GONE);
                initAdmobNative();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // On success, the Admob view is hidden so only the Facebook ad shows.
                findViewById(R.id.adViewadmob).setVisibility(View.GONE);

                // Ignores a load callback for an ad object that a later call has replaced.
                if (ad != nativeAd) {
                    return;
                }

                RelativeLayout adViewFB = findViewById(R.id.ad_unit);
                ImageView nativeAdIcon = adViewFB.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adViewFB.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adViewFB.findViewById(R.id.native_ad_media);
                Button nativeAdCallToAction = adViewFB.findViewById(R.id.native_ad_call_to_action);

                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdTitle.setText(nativeAd.getAdTitle());

                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                nativeAdCallToAction.setTypeface(Util.getAppTypeface(getApplicationContext()));


                // The AdChoices view is added only once, so repeated loads do not stack copies in
                // the container.
                if (adChoicesView == null){
                adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                adViewFB.addView(adChoicesView);
                }

                // Registers the whole container so taps on it are handled as ad interactions.
                nativeAd.registerViewForInteraction(adViewFB);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

}
