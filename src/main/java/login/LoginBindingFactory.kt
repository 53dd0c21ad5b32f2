/*
 * Supplies the login screen's view binding: a stateless singleton function that inflates
 * FragmentEcommerceLoginBinding with the given inflater, parent and attach flag, and serves as
 * LoginFragment's viewBindingFactory.
 */
package login

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.FragmentEcommerceLoginBinding

internal object LoginBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> FragmentEcommerceLoginBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentEcommerceLoginBinding {
        return FragmentEcommerceLoginBinding.inflate(layoutInflater, parent, attachToParent)
    }
}
