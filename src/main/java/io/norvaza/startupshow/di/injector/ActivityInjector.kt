/*
 * Lists the activity types the component can inject members into.
 */
package io.norvaza.startupshow.di.injector

import io.norvaza.startupshow.ui.activity.LoginActivity
import io.norvaza.startupshow.ui.activity.SplashActivity
import io.norvaza.startupshow.ui.activity.base.AbsActivity

interface ActivityInjector {
    fun inject(target: LoginActivity)
    fun inject(target: SplashActivity)
    /**
     * Injects only the members declared on AbsActivity and its supertypes.
     */
    fun inject(target: AbsActivity)
}
