/*
 * Resolves a fragment's host activity. It throws if the fragment is not attached, because it uses
 * requireActivity.
 */
package di.android

import android.app.Activity
import androidx.fragment.app.Fragment
import org.kodein.di.DirectDI

object ActivityLookup : (DirectDI, Fragment) -> Activity {
    override fun invoke(p1: DirectDI, p2: Fragment): Activity = p2.requireActivity()
}
