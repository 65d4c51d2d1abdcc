package com.beldaza;

/**
 * Told by WebViewActivity when its page is closed.
 */
public interface WebViewListener {

    /**
     * Carries no result; payment outcomes go through WebViewCallback instead.
     */
    void onWebviewFinish();
}
