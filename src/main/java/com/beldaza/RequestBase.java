package com.beldaza;

import com.beldaza.models.LoginData;

/**
 * Results flowing back into the SDK object: login and account-change outcomes and general results.
 */
public interface RequestBase {

    void onLoginedRequest(LoginData loginData, int type);

    void onChangeAccountRequest(LoginData loginData, int loginType);

    /**
     * methodName names the call the result belongs to, and ret is its result string.
     */
    void onRequest(String methodName, String ret);
}
