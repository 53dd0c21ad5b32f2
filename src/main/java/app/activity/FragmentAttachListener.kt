package app.activity

import androidx.fragment.app.A_2

/**
 * Receives fragment attach and detach events through two callbacks.
 */
interface FragmentAttachListener {

  fun onFragmentAttached(fragment: A_2)

  fun onFragmentDetached(fragment: A_2)

}
