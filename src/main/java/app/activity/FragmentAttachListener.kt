/*
 * Callback interface for being told when a fragment attaches or detaches.
 */
package app.activity

import androidx.fragment.app.Fragment

interface FragmentAttachListener {

  fun onFragmentAttached(fragment: Fragment)

  fun onFragmentDetached(fragment: Fragment)

}
