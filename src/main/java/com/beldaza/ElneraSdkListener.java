package com.beldaza;

/**
 * The game's side of the SDK: every result arrives as a JSON string.
 */
public interface ElneraSdkListener {

    void onInitComplete(String msg);

    void onResult(String msg);

    void onLoginResult(String msg);

    void onChangeAccountResult(String msg);

    void onLogoutResult(String msg);

    void onPayResult(String msg);

    /**
     * Unlike the other callbacks, exit carries no JSON message.
     */
    void onExitAppResult();
}
