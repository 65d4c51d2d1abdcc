/*
 * Hooks an application delegate receives for the host Application's creation, base-context
 * attachment and configuration changes. Each call passes that Application, and the attach hook
 * also gets the base Context.
 */
package com.beldaza;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application delegate named in the meta-data (ZQ_APPLICATION_PROXY_NAME, ZQ_Game_Application).
 */
public interface IApplicationListener {

    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Application application, Configuration config);
}
