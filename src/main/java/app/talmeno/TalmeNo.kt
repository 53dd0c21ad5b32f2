package app.talmeno

import app.navigation2.Binding
import presentation.core.fragment.BaseFragment

fun BaseTalmeNoFragment<*>.findTalmeNoFragment(): TalmeNoFragment? {
    return Vc.z_2.I(Vc.z_2.M(Vc.n_2.D(this) { it.parentFragment }) { it is TalmeNoFragment }) as TalmeNoFragment?
}

/**
 * Null when no TalmeNoFragment is found or it has no pending selection.
 */
fun BaseTalmeNoFragment<*>.findTalmeNoStyle(): Binding.PageStyle? {
    return findTalmeNoFragment()?.pendingSelection
}

/**
 * Works from any BaseFragment, repeating the lookup of findTalmeNoFragment.
 */
fun BaseFragment<*>.findAncestorTalmeNoStyle(): Binding.PageStyle? {
    val fragment = Vc.z_2.I(Vc.z_2.M(Vc.n_2.D(this) { it.parentFragment }) { it is TalmeNoFragment }) as TalmeNoFragment?
    return fragment?.pendingSelection
}
