package fragmentcollectors

import presentation.core.fragment.BareboneFragment

/**
 * Collectors of a screen's values into the fragment; [kind] selects which one runs. 24: a screen's
 * loading state (TalmeNoFragment): once it has loaded, the fragment reports itself loaded.
 */
class FragmentCollector(private val fragment: Any, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            24 -> if (value == false) (fragment as BareboneFragment).markAsLoaded()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
