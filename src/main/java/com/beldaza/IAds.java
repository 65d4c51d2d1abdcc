/*
 * Calls an ads plugin must take. Each ad kind (native, banner, reward, splash, interstitial and
 * video interstitial) is loaded by an id and then shown, and native, banner, reward and splash ads
 * report to a ZQBAds.AdListener. Only reward ads expose their loading and ready state, so a caller
 * can check them before showing one.
 */
package com.beldaza;

import com.beldaza.plugin.ZQBAds;

/**
 * Ads plugin (factory type 18), reached through ZQBAds.
 */
public interface IAds {

    boolean isSupportMethod(String methodName);

    void setUserId(String userId);

    void loadNativeAd(String id, ZQBAds.AdListener listener);

    void showNativeAd(ZQBAds.AdListener listener);

    void hideNativeAd(ZQBAds.AdListener listener);

    void loadBannerAd(String id, ZQBAds.AdListener listener);

    void showBannerAd(ZQBAds.AdListener listener);

    void hideBannerAd(ZQBAds.AdListener listener);

    void loadRewardAd(String id, ZQBAds.AdListener listener);

    void showRewardAd(ZQBAds.AdListener listener);

    boolean isRewardAdLoading();

    boolean isRewardAdReady();

    void loadSplashAd(String id, ZQBAds.AdListener listener);

    void showSplashAd(ZQBAds.AdListener listener);

    void hideSplashAd(ZQBAds.AdListener listener);

    void loadInterstitialAd(String id, ZQBAds.AdListener listener);

    void showInterstitialAd();

    void loadVideoInterstitialAd(String id, ZQBAds.AdListener listener);

    void showVideoInterstitialAd();

    /**
     * Spelled onDestory, and an implementation must use that exact name to override it.
     */
    void onDestory();
}
