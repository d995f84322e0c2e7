/*
 * Stand-in for the Cast framework's CastContext (com.google.android.gms.cast.framework), which needs
 * Google Play services and is not served. As with the real one, the manifest must name an
 * OptionsProvider in the application meta-data com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME,
 * otherwise getSharedInstance throws IllegalStateException (and the app runs without Cast). The
 * shared instance owns the one stand-in receiver and its SessionManager.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class CastContext {

    private static final String OPTIONS_PROVIDER_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager(new RemoteMediaClient());

    private CastContext() {
    }

    /** Throws IllegalStateException when the options provider is missing or fails; a later call tries again. */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // The options are only checked for null here and not kept; the library's CastContext
            // keeps them and offers them through getCastOptions, which this stub lacks.
            requireCastOptions(appContext);
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** Creates the manifest's OptionsProvider and asks it for options, as the real CastContext does. */
    private static CastOptions requireCastOptions(Context context) {
        String providerName;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            providerName = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot read the application meta-data", e);
        }
        if (providerName == null) {
            throw new IllegalStateException("No OptionsProvider: the manifest needs the application meta-data "
                    + OPTIONS_PROVIDER_KEY + " naming one");
        }
        try {
            OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
            CastOptions options = provider.getCastOptions(context);
            if (options == null) {
                throw new IllegalStateException(providerName + ".getCastOptions returned null");
            }
            return options;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create the OptionsProvider " + providerName, e);
        }
    }
}
