/*
 * Passes ad requests for native, banner, reward, splash, interstitial and video interstitial ads
 * to an IAds plugin from PluginFactory, and turns the plugin's callbacks into JSON strings for the
 * application-wide SDK listener. Callers take the single instance from getInstance and must call
 * init before anything else; until then, or if the factory gave back null, each forwarding method
 * logs an error and does nothing, and each boolean query returns false. Most ad methods come in
 * two overloads: one passes the caller's own AdListener to the plugin, the other passes the shared
 * adListener field. That shared listener wraps each event in an envelope with code 35 and a nested
 * msg string, then hands it to MainApplication.
 */
package com.beldaza.plugin;

import android.util.Log;
import android.view.View;

import com.beldaza.IAds;
import com.beldaza.MainApplication;
import com.beldaza.PluginFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ZQBAds {

    /**
     * Holds the plugin from init. It stays null until init runs, and stays null if the factory
     * returned null. isPluginInited checks this null before every call to the plugin.
     */
    private IAds adsPlugin;
    /**
     * Set lazily by getInstance on its first call and reused after that.
     */
    private static ZQBAds instance;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private ZQBAds() {
    }

    /**
     * The value 18 goes to initPlugin as it stands. The cast lets a null result through, which
     * then leaves every later call gated off. A non-null object that does not implement IAds
     * throws ClassCastException here. Calling init again replaces the plugin reference.
     */
    public void init() {
        Log.d("ZQSDK PLUGIN", "ZQBAds init()");
        adsPlugin = (IAds) PluginFactory.getInstance().initPlugin(18);
    }

    /**
     * On the first call this creates the instance and stores it. Later calls return the same
     * object, so the adsPlugin set by init is shared by every caller.
     */
    public static ZQBAds getInstance() {
        if (instance == null) {
            instance = new ZQBAds();
        }

        return instance;
    }

    /**
     * Before init this returns false for any funcName. A caller therefore cannot tell an
     * unsupported method apart from a missing plugin.
     */
    public boolean isSupport(String funcName) {
        if (this.isPluginInited()) {
            return this.adsPlugin.isSupportMethod(funcName);
        }
        return false;
    }

    /**
     * Passes the caller's listener to the plugin, so that listener gets the events as method calls
     * and no JSON is produced. Compare loadNativeAd(String), which uses the shared adListener.
     */
    public void loadNativeAd(String id, AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadNativeAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadNativeAd(id, listener);
        }
    }

    /**
     * Like load, this needs the plugin; the listener given here may differ from the one used at
     * load time, and each is passed through unchanged.
     */
    public void showNativeAd(AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds showNativeAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showNativeAd(listener);
        }
    }

    public void hideNativeAd(AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds hideNativeAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.hideNativeAd(listener);
        }
    }

    /**
     * The banner overloads have the same shape as the native ones: load takes an id plus a
     * listener, while show and hide take only a listener.
     */
    public void loadBannerAd(String id, AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadBannerAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadBannerAd(id, listener);
        }
    }

    public void showBannerAd(AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds showBannerAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showBannerAd(listener);
        }
    }

    public void hideBannerAd(AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds hideBannerAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.hideBannerAd(listener);
        }
    }

    /**
     * The reward group has no hide method in either overload set. The plugin is asked to show
     * through showRewardAd only.
     */
    public void loadRewardAd(String id, AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadRewardAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadRewardAd(id, listener);
        }
    }

    public void showRewardAd(AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds showRewardAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showRewardAd(listener);
        }
    }

    /**
     * The splash group has load, show and hide, each with a caller-supplied listener.
     */
    public void loadSplashAd(String id, AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadSplashAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadSplashAd(id, listener);
        }
    }

    public void showSplashAd(AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds showSplashAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showSplashAd(listener);
        }
    }

    public void hideSplashAd(AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds hideSplashAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.hideSplashAd(listener);
        }
    }

    public void loadInterstitialAd(String id, AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadInterstitialAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadInterstitialAd(id, listener);
        }
    }

    /**
     * Takes no listener, so the same method serves both overload sets. Interstitials loaded
     * through either loadInterstitialAd overload are shown with this one call.
     */
    public void showInterstitialAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds showInterstitialAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showInterstitialAd();
        }
    }

    public void loadVideoInterstitialAd(String id, AdListener listener) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadVideoInterstitialAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadVideoInterstitialAd(id, listener);
        }
    }

    /**
     * Like showInterstitialAd, this has no listener parameter and therefore no second overload.
     */
    public void showVideoInterstitialAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds showVideoInterstitialAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showVideoInterstitialAd();
        }
    }

    /**
     * This overload and the others without a listener read the adListener field at call time. If
     * that field is reassigned first, the new listener is the one sent to the plugin.
     */
    public void loadNativeAd(String id) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadNativeAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadNativeAd(id, adListener);
        }
    }

    public void showNativeAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds showNativeAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showNativeAd(adListener);
        }
    }

    public void hideNativeAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds hideNativeAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.hideNativeAd(adListener);
        }
    }

    /**
     * Gives the shared adListener to the plugin, so reward events such as onRewarded reach the SDK
     * listener as JSON strings.
     */
    public void loadRewardAd(String id) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadRewardAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadRewardAd(id, adListener);
        }
    }

    public void showRewardAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds showRewardAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showRewardAd(adListener);
        }
    }

    public void loadBannerAd(String id) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadBannerAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadBannerAd(id, adListener);
        }
    }

    public void showBannerAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds showBannerAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showBannerAd(adListener);
        }
    }

    public void hideBannerAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds hideBannerAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.hideBannerAd(adListener);
        }
    }

    public void loadSplashAd(String id) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadSplashAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadSplashAd(id, adListener);
        }
    }

    public void showSplashAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds showSplashAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.showSplashAd(adListener);
        }
    }

    public void hideSplashAd() {
        Log.d("ZQSDK PLUGIN", "ZQBAds hideSplashAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.hideSplashAd(adListener);
        }
    }

    /**
     * No matching showInterstitialAd(String) or listener-free show variant is needed, since the
     * show call already takes no listener.
     */
    public void loadInterstitialAd(String id) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadInterstitialAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadInterstitialAd(id, adListener);
        }
    }

    public void loadVideoInterstitialAd(String id) {
        Log.d("ZQSDK PLUGIN", "ZQBAds loadVideoInterstitialAd()");
        if (this.isPluginInited()) {
            this.adsPlugin.loadVideoInterstitialAd(id, adListener);
        }
    }

    /**
     * The userId is added to the debug log line before the plugin check. It is logged even when
     * the plugin is missing and the call is then dropped.
     */
    public void setUserId(String userId) {
        Log.d("ZQSDK PLUGIN", "ZQBAds setUserId():" + userId);
        if (this.isPluginInited()) {
            this.adsPlugin.setUserId(userId);
        }
    }

    /**
     * Returns false when the plugin is missing, the same result as "not loading". A caller polling
     * this before init will never see true.
     */
    public boolean isRewardAdLoading() {
        Log.d("ZQSDK PLUGIN", "ZQBAds isRewardAdLoading()");
        if (this.isPluginInited()) {
            return this.adsPlugin.isRewardAdLoading();
        }
        return false;
    }

    /**
     * Returns false both when no reward ad is ready and when init has not run or failed.
     */
    public boolean isRewardAdReady() {
        Log.d("ZQSDK PLUGIN", "ZQBAds isRewardAdReady()");
        if (this.isPluginInited()) {
            return this.adsPlugin.isRewardAdReady();
        }
        return false;
    }

    /**
     * Passes the call to the plugin but leaves adsPlugin set. Later calls on this singleton still
     * reach the same plugin object unless init is called again.
     */
    public void onDestory() {
        Log.d("ZQSDK PLUGIN", "ZQBAds onDestory()");
        if (this.isPluginInited()) {
            this.adsPlugin.onDestory();
        }
    }

    /**
     * Logs an error on every gated call made without a plugin. Repeated calls before init
     * therefore produce one error line each.
     */
    private boolean isPluginInited() {
        if (this.adsPlugin == null) {
            Log.e("ZQSDK PLUGIN", "The Ads plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    /**
     * A public, non-final field, filled from an anonymous subclass when the instance is built. It
     * overrides only the loaded, failed and closed events, plus onRewarded and
     * onRewardAdFailedToShow. The events it does not override, such as onNativeAdClicked or
     * onRewardAdOpened, fall back to the no-op base methods and send nothing.
     */
    public ZQBAds.AdListener adListener = new ZQBAds.AdListener() {
        @Override
        public void onNativeAdLoaded() {
            // res is the envelope the SDK listener receives; msg describes the event and is put
            // into res as a string, not as a nested object.
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                // Every handler in this listener uses the same code 35. The receiver must tell
                // events apart by methodName inside msg.
                res.put("code", 35);
                msg.put("methodName", "onNativeAdLoaded");
                msg.put("methodParam", "none");
                // Storing msg.toString() makes msg an escaped string inside res. For example, the
                // result is
                // {"code":35,"msg":"{\"methodName\":\"onNativeAdLoaded\",\"methodParam\":\"none\"}"},
                // so a receiver has to parse twice.
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                // Only JSONException is caught below. An exception thrown by getElneraSdkListener,
                // by a null result from it, or by onResult reaches whoever called this callback.
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNativeAdFailed(int reason) {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onNativeAdFailed");
                // Adding "" turns the int into a string, so a reason of 3 is sent as
                // "methodParam":"3". Events that have no argument send the placeholder "none"
                // instead.
                msg.put("methodParam", reason + "");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNativeAdClosed() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onNativeAdClosed");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedLoaded() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onRewardedLoaded");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardAdFailedToLoad(int reason) {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onRewardAdFailedToLoad");
                // Load failures and show failures for reward ads have separate method names, both
                // carrying the reason as a string.
                msg.put("methodParam", reason + "");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardAdFailedToShow(int reason) {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onRewardAdFailedToShow");
                msg.put("methodParam", reason + "");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardAdClosed() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onRewardAdClosed");
                // This handler sends "blank" as its placeholder, while the other argument-less
                // events send "none". Any receiver matching on the placeholder has to accept both.
                msg.put("methodParam", "blank");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewarded(String order) {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onRewarded");
                // The order string is stored as given. With org.json, putting a null value removes
                // the key, so a null order gives a msg with no methodParam at all.
                msg.put("methodParam", order);
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdLoaded() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onInterstitialAdLoaded");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdFailed(int reason) {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onInterstitialAdFailed");
                // Same string conversion of the reason as the native and reward failure handlers.
                msg.put("methodParam", reason + "");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onInterstitialAdClosed");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoInterstitialAdLoaded() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onVideoInterstitialAdLoaded");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoInterstitialAdFailed(int reason) {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onVideoInterstitialAdFailed");
                msg.put("methodParam", reason + "");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoInterstitialAdClosed() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onVideoInterstitialAdClosed");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBannerAdLoaded() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onBannerAdLoaded");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBannerAdFailed(int reason) {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onBannerAdFailed");
                // Here the int reason is stored directly, so the serialized msg carries a bare
                // number, such as "methodParam":3, and not the quoted "3" sent by the native,
                // reward and interstitial failure handlers.
                msg.put("methodParam", reason);
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBannerAdClosed() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onBannerAdClosed");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSplashAdLoaded() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onSplashAdLoaded");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSplashAdFailed(int reason) {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onSplashAdFailed");
                // Like the banner failure, the reason stays a JSON number, not a string.
                msg.put("methodParam", reason);
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSplashAdClosed() {
            JSONObject res = new JSONObject();
            JSONObject msg = new JSONObject();

            try {
                res.put("code", 35);
                msg.put("methodName", "onSplashAdClosed");
                msg.put("methodParam", "none");
                res.put("msg", msg.toString());
                Log.d("ZQSDK PLUGIN", res.toString());
                MainApplication.getInstance().getElneraSdkListener().onResult(res.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * An inner, non-static class whose methods are all no-ops. A subclass overrides only the
     * events it needs. Because it is inner, each instance needs an enclosing ZQBAds; from outside,
     * write ZQBAds.getInstance().new AdListener() { ... }.
     */
    public class AdListener {
        public void onNativeAdLoaded() {
        }

        public void onNativeAdFailed(int reason) {
        }

        /**
         * The shared adListener does not override this method, so a native view sent here is
         * dropped unless a caller passes its own listener.
         */
        public void onNativeAdView(View view) {
        }

        /**
         * Not overridden by the shared adListener, so clicks send no JSON.
         */
        public void onNativeAdClicked() {
        }

        public void onNativeAdClosed() {
        }

        public void onRewardedLoaded() {
        }

        public void onRewardAdFailedToLoad(int reason) {
        }

        public void onRewardAdFailedToShow(int reason) {
        }

        /**
         * Not overridden by the shared adListener. Only the loaded, failed-to-load,
         * failed-to-show, closed and rewarded reward events are sent on.
         */
        public void onRewardAdOpened() {
        }

        public void onRewardAdClosed() {
        }

        /**
         * The order argument is the only string payload in this class. The shared adListener sends
         * it on as methodParam.
         */
        public void onRewarded(String order) {
        }

        public void onInterstitialAdLoaded() {
        }

        public void onInterstitialAdFailed(int reason) {
        }

        /**
         * The opened, impression, leave and clicked interstitial events are not overridden by the
         * shared adListener. A caller who needs them must pass its own listener to
         * loadInterstitialAd.
         */
        public void onInterstitialAdOpened() {
        }

        public void onInterstitialAdImpression() {
        }

        public void onInterstitialAdLeave() {
        }

        public void onInterstitialAdClosed() {
        }

        public void onInterstitialAdClicked() {
        }

        /**
         * Video interstitials have their own loaded, failed and closed events, separate from the
         * plain interstitial ones.
         */
        public void onVideoInterstitialAdLoaded() {
        }

        public void onVideoInterstitialAdFailed(int reason) {
        }

        public void onVideoInterstitialAdClosed() {
        }

        public void onBannerAdLoaded() {
        }

        public void onBannerAdFailed(int reason) {
        }

        public void onBannerAdClosed() {
        }

        public void onSplashAdLoaded() {
        }

        /**
         * The base method does nothing with reason; it is the shared adListener that sends it on
         * as a JSON number.
         */
        public void onSplashAdFailed(int reason) {
        }

        public void onSplashAdClosed() {
        }
    }
}
