/*
 * Callback interface for being told when a fragment's view is created or destroyed.
 */
package app.activity

import androidx.fragment.app.Fragment

interface FragmentViewListener {

	fun onFragmentViewCreated(fragment: Fragment)

	fun onFragmentViewDestroyed(fragment: Fragment)

}
