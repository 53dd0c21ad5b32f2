/*
 * Function object returning the fragment's activity, which throws when the fragment is unattached.
 */
package app.di2

import androidx.fragment.app.Fragment

class RequireActivityFunction(
    private val fragment: Fragment,
  ) : () -> Any {
    override fun invoke(): Any {
      return fragment.requireActivity()
    }
  }
