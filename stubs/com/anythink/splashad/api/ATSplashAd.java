// Stand-in for AnyThink's ATSplashAd (com.anythink.splashad.api). Loading always succeeds: the ad
// becomes ready and onAdLoaded(false) is posted on the main looper. show() puts a plain placeholder
// view ("广告") in the container and reports onAdShow with a fresh show id; a tap (onAdClick) or
// the end of its SHOW_MILLIS ends it with onAdDismiss. onDestory stops it.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ATSplashAd {
    private static final String TAG = "ATSplashAd";
    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATMediationRequestInfo requestInfo;
    private ATSplashAdListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private boolean ready;
    private View adView;
    private ATAdInfo adInfo;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (adView == null) {
                return;
            }
            handler.removeCallbacks(this);
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView = null;
            listener.onAdDismiss(adInfo, null);
        }
    };

    /**
     * The context is unused and fetchAdTimeout only reaches the log here; the AnyThink SDK uses
     * this timeout to bound the load and calls onAdLoadTimeout when it runs out.
     */
    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        this.listener = listener;
        Log.d(TAG, "placement " + placementId + ", load timeout " + fetchAdTimeout + "ms");
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * No network is asked and nothing can fail, so this stub never calls onAdLoadTimeout or
     * onNoAdError, which the AnyThink SDK gives when no ad fills in time.
     */
    public void loadAd() {
        Log.d(TAG, "loadAd " + placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            Log.d(TAG, "show: no ad ready");
            return;
        }
        ready = false;
        adInfo = new ATAdInfo(UUID.randomUUID().toString().replace("-", ""), placementId, requestInfo);
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(adInfo);
                dismiss.run();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(size("key_width"), size("key_height")));
        adView = view;
        listener.onAdShow(adInfo);
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }

    private int size(String key) {
        Object value = localExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView = null;
        }
        ready = false;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> defaultConfig) {
        Log.d(TAG, "default config for " + placementId + ": " + defaultConfig);
    }
}
