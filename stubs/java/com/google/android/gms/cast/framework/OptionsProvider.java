/*
 * Stand-in for the Cast framework's OptionsProvider (com.google.android.gms.cast.framework), which needs
 * Google Play services and is not served. The app names its implementation in the manifest meta-data
 * com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME; CastContext creates it (public
 * no-argument constructor) and asks it for the options once.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public interface OptionsProvider {

    /**
     * The Cast framework's OptionsProvider also declares getAdditionalSessionProviders(Context);
     * this stub declares only getCastOptions.
     */
    CastOptions getCastOptions(Context context);
}
