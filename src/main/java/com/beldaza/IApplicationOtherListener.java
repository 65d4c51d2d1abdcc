package com.beldaza;

import android.app.Application;
import android.content.res.Resources;

/**
 * Application delegate named in the meta-data (ZQ_APPLICATION_PROXY_OTHER_NAME) that may supply
 * system services and resources.
 */
public interface IApplicationOtherListener {

    /**
     * Takes the same service name the application's getSystemService is asked for.
     */
    Object getProxySystemService(Application application, String name);

    Resources getProxyResources(Application application);
}
