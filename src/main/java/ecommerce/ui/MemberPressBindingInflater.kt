/*
 * Supplies the inflation function that MemberPressFragment returns as viewBindingFactory; one
 * shared object instance serves every fragment, and its arguments pass unchanged to the generated
 * inflate.
 */
package ecommerce.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import ecommerce.databinding.FragmentEcommerceBinding

/**
 * Inflate a [FragmentEcommerceBinding] for the [MemberPressFragment].
 */
object MemberPressBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentEcommerceBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentEcommerceBinding {
        return FragmentEcommerceBinding.inflate(inflater, container, attachToParent)
    }
}
