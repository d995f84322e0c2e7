/*
 * Declares members injection for the base fragment, the home screen and both video player fragment
 * types.
 */
package io.norvaza.startupshow.di.injector

import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.ui.fragment.home.HomeFragment
import io.norvaza.startupshow.ui.fragment.player.CastVideoPlayerFragment
import io.norvaza.startupshow.ui.fragment.player.exo.AbsVideoPlayerFragment

interface FragmentInjector {
    fun inject(target: AbsFragment)

    fun inject(target: HomeFragment)

    fun inject(target: CastVideoPlayerFragment)
    fun inject(target: AbsVideoPlayerFragment)
}
