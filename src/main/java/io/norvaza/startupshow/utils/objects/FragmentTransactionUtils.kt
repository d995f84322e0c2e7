/*
 * Builds, configures and commits a fragment transaction in one call: the public manageTransaction
 * begins a transaction, sets its animations, lets the chosen TransactionType add or replace the
 * fragment, then commits. Every fragment is tagged and named on the back stack by its class
 * string, so two instances of one class share a tag. BOTTOM_IF_NEW and CLEAR_STACK pop the back
 * stack synchronously while building, so those pops finish before the new transaction commits.
 */
package io.norvaza.startupshow.utils.objects

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import io.norvaza.startupshow.R
import java.io.Serializable

object FragmentTransactionUtils {

    fun manageTransaction(
        fragmentManager: FragmentManager,
        @IdRes containerId: Int,
        fragment: Fragment,
        transactionType: TransactionType,
        animationType: AnimationType
    ) {
        fragmentManager.beginTransaction()
            .run {
                // Animations are set first because setCustomAnimations applies only to operations
                // added to the transaction after it.
                manageAnimation(this, animationType)
                manageTransaction(this, fragmentManager, containerId, fragment, transactionType)
                // commit is asynchronous: the change runs later on the main thread, and it throws
                // if the manager's state was already saved.
                commit()
            }
    }

    private fun manageTransaction(
        fragmentTransaction: FragmentTransaction,
        fragmentManager: FragmentManager,
        @IdRes containerId: Int,
        fragment: Fragment,
        transactionType: TransactionType
    ) {
        when (transactionType) {
            TransactionType.REPLACE -> {
                replaceFragment(fragmentTransaction, containerId, fragment)
            }
            TransactionType.ADD_TO_STACK -> {
                addToStack(fragmentTransaction, containerId, fragment)
            }
            TransactionType.ADD_IF_NEW_TOP -> {
                addIfNewTop(fragmentTransaction, fragmentManager, containerId, fragment)
            }
            TransactionType.BOTTOM_IF_NEW -> {
                bottomIfNew(fragmentTransaction, fragmentManager, containerId, fragment)
            }
            TransactionType.CLEAR_STACK -> {
                clearStack(fragmentTransaction, fragmentManager, containerId, fragment)
            }
        }
    }

    private fun replaceFragment(
        fragmentTransaction: FragmentTransaction,
        @IdRes containerId: Int, fragment: Fragment
    ) {
        val tag = getTag(fragment)

        fragmentTransaction.replace(containerId, fragment, tag)
    }

    private fun addToStack(
        fragmentTransaction: FragmentTransaction,
        @IdRes containerId: Int, fragment: Fragment
    ) {
        val tag = getTag(fragment)

        fragmentTransaction
            .add(containerId, fragment, tag)
            .addToBackStack(tag)
    }

    private fun addIfNewTop(
        fragmentTransaction: FragmentTransaction,
        fragmentManager: FragmentManager,
        @IdRes containerId: Int, fragment: Fragment
    ) {
        val tag = getTag(fragment)
        // Reads the newest back-stack entry; with three entries this is index 2.
        val top = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)

        // Skips the add when a fragment of the same class is already on top, so repeated requests
        // do not stack duplicates.
        if (tag != top.name) {
            fragmentTransaction
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
        }
    }

    private fun bottomIfNew(
        fragmentTransaction: FragmentTransaction,
        fragmentManager: FragmentManager,
        @IdRes containerId: Int, fragment: Fragment
    ) {
        // Pops down to a single bottom entry, each pop completing immediately.
        while (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStackImmediate()
        }

        val tag = getTag(fragment)

        // If a fragment of this class still exists, such as the remaining bottom entry, nothing is
        // added. Otherwise the bottom entry is popped too and the fragment replaces the container
        // contents as the new only entry.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager.popBackStackImmediate()

            fragmentTransaction
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
        }
    }

    private fun clearStack(
        fragmentTransaction: FragmentTransaction,
        fragmentManager: FragmentManager,
        @IdRes containerId: Int, fragment: Fragment
    ) {
        // Empties the whole back stack so the new fragment ends up as its only entry.
        while (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStackImmediate()
        }

        val tag = getTag(fragment)

        fragmentTransaction
            .replace(containerId, fragment, tag)
            .addToBackStack(tag)
    }

    private fun manageAnimation(
        fragmentTransaction: FragmentTransaction,
        animationType: AnimationType
    ) {
        when (animationType) {
            AnimationType.NONE -> {
            }
            // Only the entering fragment slides in from the right; the other three slots use the
            // none animation.
            AnimationType.RIGHT_TO_LEFT -> {
                fragmentTransaction.setCustomAnimations(
                    R.anim.in_from_right,
                    R.anim.none,
                    R.anim.none,
                    R.anim.none
                )
            }
            AnimationType.SIDE_TO_SIDE -> {
                // Like RIGHT_TO_LEFT, but the fourth slot, the pop-exit animation, plays
                // out_from_left when this entry is popped.
                fragmentTransaction.setCustomAnimations(
                    R.anim.in_from_right,
                    R.anim.none,
                    R.anim.none,
                    R.anim.out_from_left
                )
            }
        }
    }

    /**
     * Class.toString() gives "class " followed by the fully qualified class name.
     */
    private fun getTag(fragment: Fragment) =
        fragment.javaClass.toString()

    enum class TransactionType : Serializable {
        REPLACE, ADD_TO_STACK, ADD_IF_NEW_TOP, BOTTOM_IF_NEW, CLEAR_STACK
    }

    enum class AnimationType : Serializable {
        NONE, RIGHT_TO_LEFT, SIDE_TO_SIDE
    }

}
