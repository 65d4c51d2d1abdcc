/*
 * Connects an external ad SDK singleton to plain listener callbacks and places template ads over
 * the host activity's content. Each public load or show call posts its work to a main-thread
 * handler. Each call also builds a fresh SDK AdListener for that request and relays every SDK
 * callback to the caller's listener after logging it. ShowNativeExpressFeedAd saves the context
 * and the placed view in fields. removeExpressAdView later reads those fields to take the view
 * down and then calls the SDK's onDestory. The two reward readiness checks are static and ask the
 * SDK directly on the calling thread.
 */
package com.u3d.plugins.zqbsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldaza.plugin.ZQBAds;

import java.util.Objects;

public class BeldaZaAdManager {
    public static String TAG = "BeldaZaAdManager";
    /**
     * Volatile so that the double-checked lock in getBeldaZaAdManager hands other threads a fully
     * constructed instance.
     */
    private static volatile BeldaZaAdManager _instance;
    /**
     * Template ad view currently attached by ShowNativeExpressFeedAd. It is replaced on each new
     * view and read by removeExpressAdView.
     */
    private View mExpressView;
    private Handler mHandler;
    /**
     * Context from the most recent ShowNativeExpressFeedAd call. removeExpressAdView casts it to
     * Activity, and it stays null until a show has been requested.
     */
    private Context mContext;

    /**
     * Runs synchronously on the caller's thread, unlike the posted methods, and returns whatever
     * the SDK reports at that moment.
     */
    public static boolean isRewardAdLoading(){
        Log.e(TAG, "isRewardAdLoading");
        return ZQBAds.getInstance().isRewardAdLoading();
    }

    public static boolean isRewardAdReady(){
        Log.e(TAG, "isRewardAdReady");
        return ZQBAds.getInstance().isRewardAdReady();
    }

    private BeldaZaAdManager() {

        if (mHandler == null) {
            // Bound to the main looper, so every posted runnable runs on the UI thread whatever
            // thread the caller used. That covers every SDK call and view change made below.
            mHandler = new Handler(Looper.getMainLooper());
        }

    }

    public static BeldaZaAdManager getBeldaZaAdManager() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (_instance == null) {
            synchronized (BeldaZaAdManager.class) {
                if (_instance == null) {
                    _instance = new BeldaZaAdManager();
                }
            }
        }
        return _instance;
    }

    /**
     * 加载 模板广告 & 展示
     *
     * @param width         广告宽
     * @param height        广告高
     * @param scale         广告缩放
     * @param splitX        X方向偏移
     * @param splitY        Y方向偏移
     * @param andCenter     居中
     * @param andBottom     底部
     * @param andRotate     是否需要旋转90度（部分U3D框架横竖屏问题）
     * @param context       Context
     * @param listener      广告回调
     */
    public void ShowNativeExpressFeedAd(final float width, final float height, final float scale, final float splitX, final float splitY, final boolean andCenter, final boolean andBottom, final boolean andRotate, final Context context, final TKVideoAdListener.INativeExpressAdListener listener) {

        // Returns after logging only, so the caller gets no callback at all when context or
        // listener is null.
        if (null == context || null == listener) {
            Log.e(TAG, "ShowNativeExpressAd error context or listener is null");
            return;
        }

        // Saved before posting so that removeExpressAdView can reach the activity later.
        mContext = context;

        Log.e(TAG, "ShowNativeExpressFeedAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // No ad id is passed here, unlike LoadNativeExpressFeedAd. requireNonNull throws
                // NullPointerException if the SDK returns no instance, because the inner
                // AdListener needs an enclosing SDK object.
                ZQBAds.getInstance().showNativeAd(Objects.requireNonNull(ZQBAds.getInstance()).new AdListener() {
                    @Override
                    public void onNativeAdClicked() {
                        super.onNativeAdClicked();
                        Log.e(TAG, "onNativeAdClicked");
                        if (listener != null) {
                            listener.onNativeAdClick();
                        }
                    }

                    @Override
                    public void onNativeAdFailed(int errorCode) {
                        Log.e(TAG, "onAdFailed:errorCode:" + errorCode);
                        if (listener != null) {
                            listener.onNativeAdFailed(errorCode);
                        }
                    }

                    @Override
                    public void onNativeAdLoaded() {
                        super.onNativeAdLoaded();
                        Log.e(TAG, "onNativeAdLoaded");
                        if (listener != null) {
                            listener.onNativeAdLoaded();
                        }
                    }

                    @Override
                    public void onNativeAdView(View view) {
                        Log.e(TAG, "onNativeAdViewSuccess");
                        if (listener != null) {
                            listener.onNativeAdView(view);
                        }

                        // Removes the previously placed template view before tracking the new one,
                        // so repeated shows do not stack views. The listener above is told about
                        // the view before it is attached. The cast requires context to be an
                        // Activity and throws ClassCastException otherwise.
                        removeAdView((Activity) context, mExpressView);
                        mExpressView = view;
                        Log.e(TAG, "onNativeAdViewSuccess\tview.width:" + width + "view.height:" + height);

                        FrameLayout.LayoutParams layoutParams;

                        // Fractional sizes are truncated before conversion, e.g. 320.9 becomes 320
                        // dp.
                        int widthInt = (int)width;
                        int heightInt = (int)height;

                        // Only the pair -1, -1 selects WRAP_CONTENT in both directions. Any other
                        // pair is converted from dp to pixels, e.g. 300 x 250 at density 2.0 gives
                        // 600.5 and 500.5, cast to 600 x 500 px.
                        if (-1 == widthInt && -1 == heightInt) {
                            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams = new FrameLayout.LayoutParams((int) dip2Px(context, widthInt), (int) dip2Px(context, heightInt));
                        }

                        // View scaling works around the view's pivot, the center by default, and
                        // does not change the layout size. The gravity and margins below therefore
                        // position the unscaled bounds.
                        mExpressView.setScaleX(scale);
                        mExpressView.setScaleY(scale);

                        // Without rotation, center takes precedence over bottom. With neither flag
                        // the gravity stays unspecified, which FrameLayout places at the top-start
                        // corner. Only splitY is applied in this branch, as a bottom margin, and
                        // splitX is not used here.
                        if (!andRotate) {
                            if (andCenter) {
                                layoutParams.gravity = Gravity.CENTER;
                            } else if (andBottom) {
                                layoutParams.gravity = Gravity.BOTTOM;
                            }

                            layoutParams.bottomMargin = (int) dip2Px(context, splitY);

                        } else {
                            // Rotates 90 degrees clockwise about the pivot. In this branch splitX
                            // and splitY become left and top margins and no gravity is set, so the
                            // offset is measured from the top-left of the content root.
                            mExpressView.setRotation(90f);
                            layoutParams.setMargins((int) dip2Px(context, splitX), (int) dip2Px(context, splitY), 0, 0);
                        }
                        // Attaches to the content root, so the ad overlays the activity's own
                        // views.
                        addAdView((Activity) context, mExpressView, layoutParams);
                    }
                });
            }
        });
    }

    /**
     * 加载 模板广告
     *
     * @param ad_id    广告id
     * @param listener 广告回调
     */
    public void LoadNativeExpressFeedAd(final String ad_id, final TKVideoAdListener.INativeExpressAdListener listener) {
        Log.e(TAG, "LoadNativeExpressFeedAd" + ad_id);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same requireNonNull rule as in ShowNativeExpressFeedAd.
                ZQBAds.getInstance().loadNativeAd(ad_id, Objects.requireNonNull(ZQBAds.getInstance()).new AdListener() {
                    @Override
                    public void onNativeAdClicked() {
                        super.onNativeAdClicked();
                        Log.e(TAG, "onNativeAdClicked");
                        if(listener != null)
                            listener.onNativeAdClick();
                    }

                    @Override
                    public void onNativeAdFailed(int errorCode) {
                        Log.e(TAG, "onAdFailed:errorCode:"+errorCode);
                        if(listener != null)
                            listener.onNativeAdFailed(errorCode);
                    }

                    @Override
                    public void onNativeAdLoaded() {
                        super.onNativeAdLoaded();
                        Log.e(TAG, "onNativeAdLoaded");
                        if(listener != null)
                            listener.onNativeAdLoaded();
                    }

                    @Override
                    public void onNativeAdView(View view) {
                        // Only relays the view. Unlike ShowNativeExpressFeedAd it neither records
                        // nor attaches it, so a view delivered here stays off screen unless the
                        // caller places it.
                        Log.e(TAG, "onNativeAdViewSuccess");
                        if(listener != null)
                            listener.onNativeAdView(view);
                    }
                });
            }
        });
    }

    /**
     * 移除 模板广告
     */
    public void removeExpressAdView() {
        Log.e(TAG, "removeExpressAdView");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the context and view saved by the last show. If no show ran, mContext is
                // null and removeAdView returns early, but onDestory still runs. mExpressView
                // keeps referring to the removed view afterwards.
                removeAdView((Activity) mContext, mExpressView);
                ZQBAds.getInstance().onDestory();
            }
        });
    }

    public void addAdView(Activity activity, View adView, ViewGroup.LayoutParams layoutParams) {
        // Does nothing when any argument is null or the activity has no content root.
        // ViewGroup.addView throws IllegalStateException if adView already has a parent.
        if (activity == null || adView == null || layoutParams == null) {
            return;
        }
        ViewGroup rootLayout = getRootLayout(activity);
        if (rootLayout == null) {
            return;
        }
        rootLayout.addView(adView, layoutParams);
    }

    //移除广告视图
    public void removeAdView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup rootLayout = getRootLayout(activity);
        if (rootLayout == null) {
            return;
        }
        rootLayout.removeView(view);
    }
    public ViewGroup getRootLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        // android.R.id.content is the FrameLayout holding the activity's content view, which is
        // why callers can pass FrameLayout.LayoutParams with gravity.
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private float dip2Px(Context ctx, float dp) {
        // Adding 0.5 before the callers' int cast rounds positive results to the nearest pixel.
        // For example, 7 dp at density 1.5 gives 11.0, cast to 11, and 10 dp gives 15.5, cast to
        // 15. Negative values truncate toward zero, so -10 dp at density 2.0 gives -19.5, cast to
        // -19.
        return dp * ctx.getResources().getDisplayMetrics().density + 0.5F;
    }

    /**
     * 加载 激励视频广告
     *
     * @param ad_id     广告id
     * @param listener  广告回调
     */
    public void loadRewardAd(final String ad_id, final TKVideoAdListener.IRewardAdListener listener) {
        Log.e(TAG, "loadRewardAd" + ad_id);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Six reward callbacks are overridden. Each one logs and then relays to the
                // caller's listener when that listener is non-null, and any other SDK callback
                // keeps the SDK's own behavior. The same requireNonNull rule applies as for
                // template ads.
                ZQBAds.getInstance().loadRewardAd(ad_id, Objects.requireNonNull(ZQBAds.getInstance()).new AdListener() {
                    @Override
                    public void onRewardAdClosed() {
                        Log.e(TAG, "onRewardAdClosed:");
                        if (listener != null) {
                            listener.onRewardAdClosed();
                        }
                    }

                    @Override
                    public void onRewardAdFailedToLoad(int errorCode) {
                        // super is called here and in onRewardedLoaded before relaying, but not in
                        // the other four reward callbacks.
                        super.onRewardAdFailedToLoad(errorCode);
                        Log.e(TAG, "onRewardAdFailedToLoad" + errorCode);
                        if (listener != null) {
                            listener.onRewardAdFailedToLoad(errorCode);
                        }
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        Log.e(TAG, "onRewardAdFailedToShow:errorCode:" + errorCode);
                        if (listener != null) {
                            listener.onRewardAdFailedToShow(errorCode);
                        }
                    }

                    @Override
                    public void onRewardAdOpened() {
                        Log.e(TAG, "onRewardAdOpened:");
                        if (listener != null) {
                            listener.onRewardAdOpened();
                        }
                    }

                    @Override
                    public void onRewarded(String rewardName) {
                        // The reward name is relayed unchanged.
                        Log.e(TAG, "onRewarded:" + rewardName);
                        if (listener != null) {
                            listener.onRewarded(rewardName);
                        }
                    }

                    @Override
                    public void onRewardedLoaded() {
                        super.onRewardedLoaded();
                        Log.e(TAG, "onRewardedLoadedSuccess");
                        if (listener != null) {
                            listener.onRewardedLoaded();
                        }
                    }
                });
            }
        });
    }

    /**
     * 展示 激励视频广告
     *
     * @param listener  广告回调
     */
    public void showRewardAd(final TKVideoAdListener.IRewardAdListener listener) {
        Log.e(TAG, "showRewardAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // No ad id is passed, so callers can check isRewardAdReady first. This call
                // registers its own listener, with the same six relayed callbacks as loadRewardAd.
                ZQBAds.getInstance().showRewardAd(Objects.requireNonNull(ZQBAds.getInstance()).new AdListener() {
                    @Override
                    public void onRewardAdClosed() {
                        Log.e(TAG, "onRewardAdClosed:");
                        if (listener != null) {
                            listener.onRewardAdClosed();
                        }
                    }

                    @Override
                    public void onRewardAdFailedToLoad(int errorCode) {
                        super.onRewardAdFailedToLoad(errorCode);
                        Log.e(TAG, "onRewardAdFailedToLoad" + errorCode);
                        if (listener != null) {
                            listener.onRewardAdFailedToLoad(errorCode);
                        }
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        Log.e(TAG, "onRewardAdFailedToShow:errorCode:" + errorCode);
                        if (listener != null) {
                            listener.onRewardAdFailedToShow(errorCode);
                        }
                    }

                    @Override
                    public void onRewardAdOpened() {
                        Log.e(TAG, "onRewardAdOpened:");
                        if (listener != null) {
                            listener.onRewardAdOpened();
                        }
                    }

                    @Override
                    public void onRewarded(String rewardName) {
                        Log.e(TAG, "onRewarded:" + rewardName);
                        if (listener != null) {
                            listener.onRewarded(rewardName);
                        }
                    }

                    @Override
                    public void onRewardedLoaded() {
                        // The same super-then-relay order as in loadRewardAd.
                        super.onRewardedLoaded();
                        Log.e(TAG, "onRewardedLoadedSuccess");
                        if (listener != null) {
                            listener.onRewardedLoaded();
                        }
                    }
                });
            }
        });
    }
}
