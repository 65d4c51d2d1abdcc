package com.beldaza;

/**
 * Told by WebViewActivity how a web payment ended.
 */
public interface WebViewCallback {

    /**
     * isSuc tells whether the web payment succeeded; order is the order it was for.
     */
    void onWebviewPayFinish(boolean isSuc, String order);
}
