/*
 * Brings a FragmentManager's stack in line with a navigation back stack whose entry ids double as
 * fragment tags and back-stack entry names. submit skips the work when the top entry is already
 * the primary fragment. Otherwise it snapshots the outgoing screen, pops down to the highest entry
 * still present while exit animations play, then reuses that fragment or commits a new one.
 */
package presentation.feature.navigation

import android.os.Parcelable
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import arrow.core.Either
import navigation.BackStack
import grid.scene.GridSceneLink
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import kotlinx.coroutines.delay
import presentation.R
import presentation.core.fragment.BareboneFragment
import presentation.core.fragment.BaseFragment
import presentation.core.fragment.CardAnimationFragment
import screenstate.MediaProvider
import screenstate.AnalyticsScreenSnapshot
import screenstate.ScreenInfo
import transition.ExitAnimationAware

/** Tags of the entries on the fragment back stack. */
fun FragmentManager.getFragmentTags(): Set<String?> {
    // Names come in stack order, bottom first; duplicate names collapse into one, and unnamed
    // entries appear as null.
    val count = backStackEntryCount
    return (0 until count).asSequence()
        .map { getBackStackEntryAt(it) }
        .map { it.name }
        .toSet()
}

internal fun isCoreFragmentType(type: KClass<out Fragment>): Boolean {
    return type.isSubclassOf(CardAnimationFragment::class)
}

fun isTopEntryCurrent(backStack: BackStack, fragmentManager: FragmentManager): Boolean {
    val lastScreenTag = backStack.backStack
    val currentFragment = fragmentManager.primaryNavigationFragment
    // Entries [a, b] with a primary fragment tagged b give 1 == 1, so true; tagged a gives 0, so
    // false. An empty stack gives -1 == -1, which is also true.
    return lastScreenTag.indexOfLast { it.id == currentFragment?.tag } == backStack.backStack.lastIndex
}

private suspend fun FragmentManager.popBackStackWithExitAnimation(tag: String?, flags: Int) {
    val tags = getFragmentTags()
    // Stack tags [A, B, C] with tag B give [B, C]; an unknown tag drops every entry, so nothing
    // animates.
    val toDelay = tags.dropWhile { it != tag }
    // Without the inclusive flag the entry named by tag itself stays on the stack
    val exceptLast = (if (flags and FragmentManager.POP_BACK_STACK_INCLUSIVE == 0) toDelay.drop(1) else toDelay).toSet()
    val delays = fragments.filter { exceptLast.contains(it.tag) }.mapNotNull { (it as? ExitAnimationAware)?.playExitAnimation() }
    val longest = delays.maxOrNull()
    if (longest != null) {
        // Waits for the longest animation so that all of them finish before the pop removes their
        // fragments.
        delay(longest)
    }
    popBackStack(tag, flags)
}

suspend fun FragmentManager.submit(
    fragmentClassResolver: (Parcelable?) -> KClass<out Fragment>,
    parentFragment: Fragment,
    backStack: BackStack
): Either<Exception, Boolean> {
    return if (isTopEntryCurrent(backStack, this)) {
        return Either.Right(false)
    } else {
        val currentFocus = getPrimaryNavigationFragment()?.view?.findFocus()
        currentFocus?.apply {
            val imm = parentFragment.requireContext().getSystemService<InputMethodManager>()
            imm?.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        val previousFragment = primaryNavigationFragment
        // Captured before any pop, because the primary fragment changes afterwards; it is handed
        // on to the next screen as its previous screen info.
        val previousInfo = (previousFragment as? ScreenInfo)?.let {
            AnalyticsScreenSnapshot(
                it.playlist(),
                it.playlistId(),
                it.screen(),
                (previousFragment as? MediaProvider)?.media()
            )
        }
        val screenTags = backStack.backStack
        val currentTags = getFragmentTags()
        // The highest navigation entry that the fragment stack still holds; the entries above it
        // have no fragment yet.
        val result = screenTags.indexOfLast { currentTags.contains(it.id) }
        if (result == -1) {
            if (backStackEntryCount > 0) {
                // With no overlap, the whole fragment stack is cleared by popping inclusively from
                // its bottom entry.
                popBackStackWithExitAnimation(this.getBackStackEntryAt(0).name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } else {
            val entry = screenTags[result]
            // Pops everything above the matched entry and keeps that entry.
            popBackStackWithExitAnimation(entry.id, 0)
            // When the matched entry is the top one, popping has revealed it, so no fragment is
            // created; the parent's load is awaited and the revealed fragment receives the
            // snapshot.
            if (result == backStack.backStack.lastIndex) {
                (parentFragment as? BareboneFragment)?.awaitLoad()
                val currentFragment = (primaryNavigationFragment as? BaseFragment<*>)
                if (currentFragment != null) {
                    currentFragment.previousScreenInfo = previousInfo
                }
                return Either.Right(true)
            }
        }
        if (isDestroyed) {
            return Either.Left(RuntimeException("The fragment manager has been destroyed"))
        }

        val topEntry = backStack.backStack.lastOrNull()
        if (topEntry != null) {
            val extras = topEntry.extras ?: (topEntry.model as? GridSceneLink)?.defaultPlaylistId
            // The resolved class needs a constructor that can be called without arguments, or
            // createInstance throws.
            val fragment = fragmentClassResolver(topEntry.model).createInstance()
            val navId = topEntry.id
            // The entry id is also the tag and back-stack name used below, which the tag checks
            // above compare against.
            fragment.arguments = bundleOf(
                "nav_id" to navId,
                "nav_receiver_id" to topEntry.receiverId,
                "nav_argument" to topEntry.model,
                "previous_screen_info" to previousInfo,
                "nav_extras" to extras
            )
            commit {
                setReorderingAllowed(true)
                // Card fragments are added over the current fragment and leave it in place; other
                // fragments replace the container's content.
                if (fragment is CardAnimationFragment<*>) {
                    add(R.id.navigation_container, fragment, navId)
                } else {
                    replace(R.id.navigation_container, fragment, navId)
                }
                setPrimaryNavigationFragment(fragment)
                addToBackStack(navId)
            }
        }
        return Either.Right(true)
    }
}
