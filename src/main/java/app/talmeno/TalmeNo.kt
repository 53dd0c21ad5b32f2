package app.talmeno

import androidx.fragment.app.Fragment
import app.navigation2.Binding
import presentation.core.fragment.BaseFragment

fun BaseTalmeNoFragment<*>.findTalmeNoFragment(): TalmeNoFragment? {
    return generateSequence<Fragment>(this) { it.parentFragment }.firstOrNull { it is TalmeNoFragment } as TalmeNoFragment?
}

/**
 * Null when no TalmeNoFragment is found or it has no pending selection.
 */
fun BaseTalmeNoFragment<*>.findTalmeNoStyle(): Binding.Holder? {
    return findTalmeNoFragment()?.pendingSelection
}

/**
 * Works from any BaseFragment, repeating the lookup of findTalmeNoFragment.
 */
fun BaseFragment<*>.findAncestorTalmeNoStyle(): Binding.Holder? {
    val fragment = generateSequence<Fragment>(this) { it.parentFragment }.firstOrNull { it is TalmeNoFragment } as TalmeNoFragment?
    return fragment?.pendingSelection
}

/**
 * The page style of the parental area that shows this screen (null outside it, or before its
 * style is known): the screens style themselves with it when their view is created.
 */
fun BaseFragment<*>.getTalmeNoStyle(): Binding.Holder? = findAncestorTalmeNoStyle()
