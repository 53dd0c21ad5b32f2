package common

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/** The view model store owner of a fragment's view models: the fragment itself. */
class FragmentStoreOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = fragment
}
