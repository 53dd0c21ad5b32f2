package app.activity

import androidx.fragment.app.B_2

/**
 * Receives fragment view creation and destruction through two callbacks.
 */
interface FragmentViewListener {

	fun onFragmentViewCreated(fragment: B_2)

	fun onFragmentViewDestroyed(fragment: B_2)

}
