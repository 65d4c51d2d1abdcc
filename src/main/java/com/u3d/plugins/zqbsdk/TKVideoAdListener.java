package com.u3d.plugins.zqbsdk;

import android.view.View;

/**
 * 视频广告系列接口回调结果
 */
public interface TKVideoAdListener {

    /**
     *
     * 激励视频广告回调结果
     */
    interface IRewardAdListener{

        /**
         * 广告出错
         * @param code 错误码
         */
        void onNativeAdFailed(int code);

        /**
         * 广告加载结束，准备展示
         */
        void onNativeAdLoaded();


        /**
         *广告被展示
         */
        void onNativeAdView(View view);

        /**
         * 广告奖励回调
         * @param name 奖励名
         */
        void onRewarded(String name);


        /**
         * 广告关闭回调
         */
        void onRewardAdClosed();

        /**
         * 广告加载失败
         * @param code 错误码
         */
        void onRewardAdFailedToLoad(int code);

        /**
         * 广告展示失败
         * @param code 错误码
         */
        void onRewardAdFailedToShow(int code);

        /**
         * 广告打开
         */
        void onRewardAdOpened();

        /**
         * 广告加载结束
         */
        void onRewardedLoaded();
    }


    /**
     *
     * 原生模板广告回调结果
     */
    interface INativeExpressAdListener {

        /**
         * 广告出错
         * @param errcode 错误码
         */
        void onNativeAdFailed(int errcode);

        /**
         *广告加载结束，准备展示
         */
        void onNativeAdLoaded();

        /**
         *广告被展示
         */
        void onNativeAdView(View view);

        /**
         *广告被点击
         */
        void onNativeAdClick();
    }

}
