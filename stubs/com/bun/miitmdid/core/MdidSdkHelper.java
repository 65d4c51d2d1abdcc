// Stand-in for MSA's MdidSdkHelper (com.bun.miitmdid.core), the OAID SDK (reached by reflection from
// SdkCommonObject.getOAID and GameSdkObject.getOAID). InitSdk answers INIT_ERROR_RESULT_DELAY and
// then calls OnSupport on the main looper with a supplier whose OAID is derived from ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, final IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Supplier supplier = new Supplier(UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
        Log.d("MdidSdkHelper", "InitSdk isGetOAID=" + isGetOAID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, supplier);
            }
        });
        // Always this code here. The real MSA SDK may instead answer that the maker or device is
        // unsupported.
        return ErrorCode.INIT_ERROR_RESULT_DELAY;
    }

    // Public, so that callers can look getOAID up on its class by reflection.
    public static final class Supplier implements IdSupplier {
        private final String oaid;

        Supplier(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }
    }
}
