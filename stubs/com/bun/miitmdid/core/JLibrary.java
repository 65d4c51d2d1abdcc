// Stand-in for MSA's JLibrary (com.bun.miitmdid.core), which loads the OAID SDK's native part at
// application start (reached by reflection from SdkMainApplication). Nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    public static void InitEntry(Context context) {
        Log.d("JLibrary", "InitEntry " + context.getPackageName());
    }
}
