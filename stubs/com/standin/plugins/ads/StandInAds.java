/*
 * Stand-in for the third-party ads plugin (factory type 18) that packaging hands in behind ZQBAds:
 * each load fills on the main looper and reports loaded; each show puts a plain placeholder view
 * in the game activity's content frame (the native one, loaded first when none is, is handed to the
 * caller to place) and
 * reports through the listener; tapping a full-screen ad closes it (a reward ad then rewards).
 */
package com.standin.plugins.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldaza.IAds;
import com.beldaza.plugin.ZQBAds;

public class StandInAds implements IAds {
    private static final String TAG = "StandInAds";
    public static final int ERROR_NOT_READY = 1;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String userId;
    private String rewardAdId;
    private int rewardCount;
    private boolean rewardLoading, rewardReady;
    private boolean nativeLoaded, bannerLoaded, splashLoaded, interstitialLoaded, videoInterstitialLoaded;
    private View nativeView, bannerView, splashView, rewardView, interstitialView, videoInterstitialView;
    private ZQBAds.AdListener interstitialListener, videoInterstitialListener;

    public StandInAds(Activity activity) {
        this.activity = activity;
    }

    private TextView adView(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    /** Puts a placeholder over the game; height MATCH_PARENT for full-screen ads. */
    private View showOver(String text, int height, int gravity, View.OnClickListener onTap) {
        View view = adView(text);
        view.setOnClickListener(onTap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        return view;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        for (java.lang.reflect.Method m : IAds.class.getMethods()) {
            if (m.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
        this.userId = userId;
    }

    @Override
    public void loadNativeAd(String id, final ZQBAds.AdListener listener) {
        Log.d(TAG, "loadNativeAd " + id);
        handler.post(() -> {
            nativeLoaded = true;
            listener.onNativeAdLoaded();
        });
    }

    @Override
    public void showNativeAd(final ZQBAds.AdListener listener) {
        Log.d(TAG, "showNativeAd loaded=" + nativeLoaded);
        handler.post(() -> {
            if (!nativeLoaded) {
                // the native show loads its own ad when none is loaded ("load & show")
                listener.onNativeAdLoaded();
            }
            nativeLoaded = false;
            nativeView = adView("原生广告");
            nativeView.setOnClickListener(v -> listener.onNativeAdClicked());
            listener.onNativeAdView(nativeView);
        });
    }

    @Override
    public void hideNativeAd(final ZQBAds.AdListener listener) {
        Log.d(TAG, "hideNativeAd");
        handler.post(() -> {
            if (nativeView != null) {
                remove(nativeView);
                nativeView = null;
                listener.onNativeAdClosed();
            }
        });
    }

    @Override
    public void loadBannerAd(String id, final ZQBAds.AdListener listener) {
        Log.d(TAG, "loadBannerAd " + id);
        handler.post(() -> {
            bannerLoaded = true;
            listener.onBannerAdLoaded();
        });
    }

    @Override
    public void showBannerAd(final ZQBAds.AdListener listener) {
        Log.d(TAG, "showBannerAd loaded=" + bannerLoaded);
        handler.post(() -> {
            if (!bannerLoaded) {
                listener.onBannerAdFailed(ERROR_NOT_READY);
                return;
            }
            if (bannerView == null) {
                bannerView = showOver("横幅广告", ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, null);
            }
        });
    }

    @Override
    public void hideBannerAd(final ZQBAds.AdListener listener) {
        Log.d(TAG, "hideBannerAd");
        handler.post(() -> {
            if (bannerView != null) {
                remove(bannerView);
                bannerView = null;
                listener.onBannerAdClosed();
            }
        });
    }

    @Override
    public void loadRewardAd(String id, final ZQBAds.AdListener listener) {
        Log.d(TAG, "loadRewardAd " + id);
        rewardAdId = id;
        rewardLoading = true;
        handler.post(() -> {
            rewardLoading = false;
            rewardReady = true;
            listener.onRewardedLoaded();
        });
    }

    @Override
    public void showRewardAd(final ZQBAds.AdListener listener) {
        Log.d(TAG, "showRewardAd ready=" + rewardReady);
        handler.post(() -> {
            if (!rewardReady) {
                listener.onRewardAdFailedToShow(ERROR_NOT_READY);
                return;
            }
            rewardReady = false;
            rewardView = showOver("激励视频广告", ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, v -> {
                remove(rewardView);
                rewardView = null;
                listener.onRewarded(rewardAdId + "_" + userId + "_" + (++rewardCount));
                listener.onRewardAdClosed();
            });
            listener.onRewardAdOpened();
        });
    }

    @Override
    public boolean isRewardAdLoading() {
        return rewardLoading;
    }

    @Override
    public boolean isRewardAdReady() {
        return rewardReady;
    }

    @Override
    public void loadSplashAd(String id, final ZQBAds.AdListener listener) {
        Log.d(TAG, "loadSplashAd " + id);
        handler.post(() -> {
            splashLoaded = true;
            listener.onSplashAdLoaded();
        });
    }

    @Override
    public void showSplashAd(final ZQBAds.AdListener listener) {
        Log.d(TAG, "showSplashAd loaded=" + splashLoaded);
        handler.post(() -> {
            if (!splashLoaded) {
                listener.onSplashAdFailed(ERROR_NOT_READY);
                return;
            }
            splashLoaded = false;
            splashView = showOver("开屏广告", ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, v -> hideSplashAd(listener));
            // the splash closes by itself when its time is over
            handler.postDelayed(() -> hideSplashAd(listener), 5000);
        });
    }

    @Override
    public void hideSplashAd(final ZQBAds.AdListener listener) {
        Log.d(TAG, "hideSplashAd");
        handler.post(() -> {
            if (splashView != null) {
                remove(splashView);
                splashView = null;
                listener.onSplashAdClosed();
            }
        });
    }

    @Override
    public void loadInterstitialAd(String id, final ZQBAds.AdListener listener) {
        Log.d(TAG, "loadInterstitialAd " + id);
        interstitialListener = listener;
        handler.post(() -> {
            interstitialLoaded = true;
            listener.onInterstitialAdLoaded();
        });
    }

    @Override
    public void showInterstitialAd() {
        Log.d(TAG, "showInterstitialAd loaded=" + interstitialLoaded);
        handler.post(() -> {
            if (!interstitialLoaded) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdFailed(ERROR_NOT_READY);
                }
                return;
            }
            interstitialLoaded = false;
            final ZQBAds.AdListener listener = interstitialListener;
            interstitialView = showOver("插屏广告", ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, v -> {
                remove(interstitialView);
                interstitialView = null;
                listener.onInterstitialAdClicked();
                listener.onInterstitialAdClosed();
            });
            listener.onInterstitialAdOpened();
        });
    }

    @Override
    public void loadVideoInterstitialAd(String id, final ZQBAds.AdListener listener) {
        Log.d(TAG, "loadVideoInterstitialAd " + id);
        videoInterstitialListener = listener;
        handler.post(() -> {
            videoInterstitialLoaded = true;
            listener.onVideoInterstitialAdLoaded();
        });
    }

    @Override
    public void showVideoInterstitialAd() {
        Log.d(TAG, "showVideoInterstitialAd loaded=" + videoInterstitialLoaded);
        handler.post(() -> {
            if (!videoInterstitialLoaded) {
                if (videoInterstitialListener != null) {
                    videoInterstitialListener.onVideoInterstitialAdFailed(ERROR_NOT_READY);
                }
                return;
            }
            videoInterstitialLoaded = false;
            final ZQBAds.AdListener listener = videoInterstitialListener;
            videoInterstitialView = showOver("视频插屏广告", ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, v -> {
                remove(videoInterstitialView);
                videoInterstitialView = null;
                listener.onVideoInterstitialAdClosed();
            });
        });
    }

    @Override
    public void onDestory() {
        Log.d(TAG, "onDestory");
        handler.post(() -> {
            for (View view : new View[]{nativeView, bannerView, splashView, rewardView, interstitialView, videoInterstitialView}) {
                remove(view);
            }
            nativeView = bannerView = splashView = rewardView = interstitialView = videoInterstitialView = null;
            nativeLoaded = bannerLoaded = splashLoaded = interstitialLoaded = videoInterstitialLoaded = false;
            rewardLoading = rewardReady = false;
        });
    }
}
