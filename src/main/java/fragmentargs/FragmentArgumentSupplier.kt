package fragmentargs

import screenstate.ScreenInfo

/**
 * A fragment's argument, read when it is needed (a view model's definition argument); [kind]
 * selects which one. 14: the link of the screen that the fragment shows (TalmeNoFragment: the
 * parental area's link).
 */
class FragmentArgumentSupplier(private val fragment: Any, private val kind: Int) : () -> Any {

    override fun invoke(): Any = when (kind) {
        14 -> (fragment as ScreenInfo).currentScreen.link
        else -> throw IllegalArgumentException("kind $kind")
    }
}
