/*
 * Calls the game SDK object must answer. They cover the platform id and current activity, setting
 * the main and game activities, application start and end, login (optionally by type), logout and
 * account switching. They also cover role events, score upload, payment, the toolbar and user
 * center, the back key, game fade and resume, and free-form callMethod messages.
 * getIsAntiAddiction and getOAID return void, so their answers must come back through callbacks.
 */
package com.beldaza;

import android.app.Activity;
import android.app.Application;

import com.beldaza.models.PayData;
import com.beldaza.models.PlayerData;

/**
 * What MainApplication asks of the game SDK object (SdkCommonObject and the channel's subclass).
 */
public interface SdkBase {

    interface LoginCode {
    }

    String getPlatformId();

    Activity getCurrentContext();

    void initCommonSdkObject(Activity activity);

    void setMainActivity(Activity activity);

    void setGameActivity(Activity activity);

    void onApplicationStart(Application application);

    void onApplicationTerminate();

    void login();

    void login(int type);

    void logout();

    void changeAccount();

    void setRestartWhenSwitchAccount(boolean restartWhenSwitchAccount);

    LoginCode getLoginCode();

    void createRole(PlayerData playerData);

    void enterGame(PlayerData playerData);

    void userUpLevel(PlayerData playerData);

    void uploadScore(String codeAlias, String score);

    void pay(PayData payData);

    void showToolBar();

    void destroyToolBar();

    void showUserCenter();

    void onKeyBack();

    void onActivityDestroy();

    void onGameFade();

    void onGameResume();

    void callMethod(String msg);

    void getIsAntiAddiction();

    void getOAID();
}
