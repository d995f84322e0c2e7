/*
 * Stand-in for the Cast framework's CastButtonFactory (com.google.android.gms.cast.framework), which
 * needs Google Play services and is not served. The real Cast button opens a route dialog to pick a
 * device; here there is one stand-in device, so a click on the button picks it directly: it starts a
 * session, or, while one is connected, ends it (and stops casting). The button is kept visible (the
 * stand-in device is always there), and the androidx route chooser it would open after the click is
 * replaced by one that closes itself at once.
 */
package com.google.android.gms.cast.framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public final class CastButtonFactory {

    private static final String TAG = "CastButtonFactory";

    private CastButtonFactory() {
    }

    /** When Cast cannot be set up (no OptionsProvider), the button is left as it is. */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        final SessionManager sessionManager;
        try {
            sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        } catch (IllegalStateException e) {
            Log.w(TAG, "Cast is not available", e);
            return;
        }
        button.setAlwaysVisible(true);
        button.setDialogFactory(new MediaRouteDialogFactory() {
            @Override
            public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
                return new ClosingChooserDialogFragment();
            }
        });
        button.setOnClickListener(view -> {
            if (sessionManager.getCurrentCastSession() == null) {
                sessionManager.startSession();
            } else {
                sessionManager.endCurrentSession(true);
            }
        });
    }

    /** The route chooser the button shows after a click; the click already picked, so it just closes. */
    public static final class ClosingChooserDialogFragment extends MediaRouteChooserDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A plain empty Dialog takes the place of the route list that the library's chooser
            // fragment shows, since onStart dismisses it at once.
            return new Dialog(requireContext());
        }

        @Override
        public void onStart() {
            super.onStart();
            dismissAllowingStateLoss();
        }
    }
}
